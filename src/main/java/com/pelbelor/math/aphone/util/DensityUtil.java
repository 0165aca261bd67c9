/*
 * A stateless helper that converts dp to pixels.
 */
package com.pelbelor.math.aphone.util;

import android.content.Context;

public class DensityUtil {

    /**
     * Converts dp to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds the result, so 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
