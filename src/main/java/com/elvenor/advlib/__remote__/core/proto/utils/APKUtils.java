package com.elvenor.advlib.__remote__.core.proto.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class APKUtils {
    /**
     * The label of an installed app; the package name itself when it is not installed.
     */
    public static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
