/*
 * Tells whether a Date falls on today's or yesterday's calendar day in the default time zone, by
 * comparing year and day of year.
 */
package com.selsadex.tnp.utils.text;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static boolean isToday(Date date) {
        return isSameDay(date, Calendar.getInstance());
    }

    public static boolean isYesterday(Date date) {
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls the year too, so on 1 January yesterday is the last day of the
        // previous year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(date, yesterday);
    }

    private static boolean isSameDay(Date date, Calendar day) {
        Calendar calendar = Calendar.getInstance();
        // Comparing YEAR as well as DAY_OF_YEAR keeps the same day of another year from matching.
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }
}
