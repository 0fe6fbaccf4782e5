/*
 * Converts density-independent pixels to screen pixels from the display metrics of the context's
 * resources, either rounded to an int or left as a float.
 */
package com.selsadex.tnp.utils.hardware;

import android.content.Context;
import android.util.DisplayMetrics;

public class ConvertUtil {

    /**
     * Dips to whole pixels, rounded; e.g. 8dp at density 3 gives 24.
     */
    public static int convertDips2Pixels(Context context, float dips) {
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline without rounding; e.g. 8dp at 480 dpi gives
     * 24.0.
     */
    public static float convertDpToPixel(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }
}
