package com.elvenor.advlib.trdparty.unionset.apply.common;

import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;

/**
 * State the lock screen shares with its helper: the app's activities and the lock screen's audio.
 */
public class LockScreenSdkManager {
    private static volatile boolean audioClosed;

    /** True while the app has a live activity (ContextUtils tracks them). */
    public static boolean isExistActivity() {
        return ContextUtils.getActivityCount() > 0;
    }

    /** From now on the lock screen plays no sound. */
    public static void closeAudioLooper() {
        audioClosed = true;
    }

    public static boolean isAudioClosed() {
        return audioClosed;
    }
}
