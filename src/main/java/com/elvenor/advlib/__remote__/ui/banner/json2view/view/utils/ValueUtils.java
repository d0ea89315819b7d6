/*
 * Converts density-independent pixels to pixels for the display of a given context.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.utils;

import android.content.Context;
import android.util.TypedValue;

public class ValueUtils {

    public static float dp2px(Context context, float dp) {
        // The result is an unrounded float; for example, 10dp at density 2.0 gives 20.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
