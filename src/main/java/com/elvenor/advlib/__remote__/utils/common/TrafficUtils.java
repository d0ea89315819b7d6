package com.elvenor.advlib.__remote__.utils.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

public class TrafficUtils {

    /**
     * Bytes received and sent by the app's uid since boot; 0 when the app is not installed, and
     * an unsupported reading counts as 0.
     */
    public static long getTargetTrafficUsed(Context context, String packageName) {
        try {
            int uid = context.getPackageManager().getApplicationInfo(packageName, 0).uid;
            return Math.max(0, TrafficStats.getUidRxBytes(uid)) + Math.max(0, TrafficStats.getUidTxBytes(uid));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
