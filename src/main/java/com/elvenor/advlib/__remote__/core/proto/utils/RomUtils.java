package com.elvenor.advlib.__remote__.core.proto.utils;

import android.os.Build;

public class RomUtils {
    /** True when the phone's brand or manufacturer is this one (any case). */
    public static boolean check(String brand) {
        return brand != null && (brand.equalsIgnoreCase(Build.BRAND) || brand.equalsIgnoreCase(Build.MANUFACTURER));
    }
}
