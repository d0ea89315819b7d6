/*
 * Converts dp to pixels with the display density, rounding to the nearest pixel: 10dp at density
 * 1.5 gives 15.
 */
package com.elvenor.advlib.__remote__.core.proto.utils;

import android.content.Context;

public class PixelUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
