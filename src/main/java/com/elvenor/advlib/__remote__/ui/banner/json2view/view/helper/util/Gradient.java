/*
 * Collects gradient settings as text and builds a GradientDrawable; settings left unset default to
 * a linear top-to-bottom gradient with radius 0.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.helper.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.elvenor.advlib.__remote__.ui.banner.json2view.view.utils.ValueUtils;

/**
 * Builds a gradient from style text: colors "#a-#b", type "LINEAR_GRADIENT", "RADIAL_GRADIENT" or
 * "SWEEP_GRADIENT", an orientation name such as "LEFT_RIGHT", and a gradient radius in dp.
 */
public class Gradient {

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private int[] mColors;
        private int mType = GradientDrawable.LINEAR_GRADIENT;
        private GradientDrawable.Orientation mOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
        private float mRadius;

        Builder(Context context) {
            mContext = context;
        }

        public Builder colors(String colors) {
            // Example: "#FF0000-#0000FF" yields two colors, red then blue, in the order written.
            String[] parts = colors.split("-");
            mColors = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                // Each part must be a form Color.parseColor accepts, or it throws
                // IllegalArgumentException.
                mColors[i] = Color.parseColor(parts[i].trim());
            }
            return this;
        }

        public Builder gradientType(String type) {
            if ("RADIAL_GRADIENT".equals(type)) {
                mType = GradientDrawable.RADIAL_GRADIENT;
            } else if ("SWEEP_GRADIENT".equals(type)) {
                mType = GradientDrawable.SWEEP_GRADIENT;
            } else {
                mType = GradientDrawable.LINEAR_GRADIENT;
            }
            return this;
        }

        public Builder orientation(String orientation) {
            // Must be an exact Orientation constant name such as "LEFT_RIGHT"; other names throw
            // IllegalArgumentException and null throws NullPointerException.
            mOrientation = GradientDrawable.Orientation.valueOf(orientation);
            return this;
        }

        public Builder gradientRadius(String radius) {
            // Parsed as float dp and converted to pixels by ValueUtils; non-numeric text throws
            // NumberFormatException.
            mRadius = ValueUtils.dp2px(mContext, Float.parseFloat(radius));
            return this;
        }

        public GradientDrawable buildGradientDrawable() {
            GradientDrawable drawable = new GradientDrawable(mOrientation, mColors);
            drawable.setGradientType(mType);
            // The gradient radius only matters for a radial gradient; linear and sweep gradients
            // ignore it.
            drawable.setGradientRadius(mRadius);
            return drawable;
        }
    }
}
