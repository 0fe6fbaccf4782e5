package com.selsadex.tnp.utils.text;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class StringUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * A new random string on each call, fit for a file name.
     */
    public static String randomString() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The current time in the given SimpleDateFormat pattern.
     */
    public static String convertNowToString(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
