/*
 * Converts dp to whole pixels by the display density, rounding.
 */
package klib;

import android.content.Context;

public class convert {
    public static int DpToPixels(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
