package com.elvenor.advlib.__remote__.ui.incite.open;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Base of the "open the app to get coins" notifications: keeps the context and the style number
 * and creates the notification channel they post on.
 */
public class InciteOpenNotification {
    public static final String CHANNEL_ID = "incite_open_notification";

    protected Context mContext;
    protected int mStyle;

    public InciteOpenNotification(Context context, int style) {
        mContext = context;
        mStyle = style;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "试玩领金币", NotificationManager.IMPORTANCE_HIGH));
        }
    }
}
