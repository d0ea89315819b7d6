/*
 * Finds the ad banner that encloses a view by walking up from the view through its parents.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.utils;

import android.view.View;
import android.view.ViewParent;

import com.elvenor.advlib.ui.banner.ADBanner;

public class AdsObjectHelper {

    /**
     * The ADBanner that is v or holds it, else null.
     */
    public static ADBanner getADBanner(View v) {
        while (v != null) {
            if (v instanceof ADBanner) {
                return (ADBanner) v;
            }
            ViewParent parent = v.getParent();
            // The walk stops when the parent is not a View, such as the root of an attached
            // hierarchy, or when a detached view has no parent.
            v = parent instanceof View ? (View) parent : null;
        }
        return null;
    }
}
