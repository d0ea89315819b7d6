/*
 * Builds a GradientDrawable filled with one color and rounded corners; radius sets all four
 * corners at once, and the top setters then override single corners.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.helper.util;

import android.graphics.drawable.GradientDrawable;

import java.util.Arrays;

/**
 * Builds a solid rounded-rectangle background: Background.build().radius(px).color(c).createBackground().
 */
public class Background {

    public static Build build() {
        return new Build();
    }

    public static class Build {
        // top-left, top-right, bottom-right, bottom-left
        private final float[] mRadii = new float[4];
        private int mColor;

        public Build radius(int px) {
            Arrays.fill(mRadii, px);
            return this;
        }

        public Build topLeftRadius(int px) {
            mRadii[0] = px;
            return this;
        }

        public Build topRightRadius(int px) {
            mRadii[1] = px;
            return this;
        }

        public Build color(int argb) {
            // mColor stays 0, fully transparent, if color is never called.
            mColor = argb;
            return this;
        }

        public GradientDrawable createBackground() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(mColor);
            // setCornerRadii wants eight values, an x and a y radius per corner in the order
            // top-left, top-right, bottom-right, bottom-left, so each stored radius is repeated.
            drawable.setCornerRadii(new float[]{mRadii[0], mRadii[0], mRadii[1], mRadii[1],
                    mRadii[2], mRadii[2], mRadii[3], mRadii[3]});
            return drawable;
        }
    }
}
