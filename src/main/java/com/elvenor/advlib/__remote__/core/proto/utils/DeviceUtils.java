package com.elvenor.advlib.__remote__.core.proto.utils;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceUtils {
    /** Notifications are dark when the system runs in night mode. */
    public static boolean isDarkNotificationTheme(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }
}
