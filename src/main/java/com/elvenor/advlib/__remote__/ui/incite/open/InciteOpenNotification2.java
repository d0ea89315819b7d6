/*
 * Posts an app-trial reward notification in one of four forms, chosen by which experiment feature
 * codes the ad carries. setCoin must be called before show, because the coin amount is baked into
 * the text when a variant is built. Each variant writes to the shared notification and remoteViews
 * fields and hands them to notifyNotification under that variant's fixed ID. Image-load callbacks
 * later change remoteViews or build the notification and post again under the same ID, which
 * replaces the shown notification instead of adding another. Every path catches Throwable, so a
 * failure is logged and no notification appears.
 */
package com.elvenor.advlib.__remote__.ui.incite.open;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.__remote__.core.proto.utils.DeviceUtils;
import com.elvenor.advlib.__remote__.framework.imageloader.BitmapCallback;
import com.elvenor.advlib.__remote__.framework.imageloader.ImageLoader;
import com.elvenor.advlib.__remote__.framework.imageloader.ImageLoaderHelper;
import com.elvenor.advlib.__remote__.utils.LogMan;
import com.elvenor.advlib.ui.resid.ResourceID;

public class InciteOpenNotification2 extends InciteOpenNotification {

    public static final String TAG = "InciteOpenNotification2";

    /**
     * Each variant has its own notification ID, so different variants never replace one another,
     * while repeated posts of one variant update it in place.
     */
    private static final int NOTIFY_ID_V1 = 100128;
    /**
     * Stays null if init failed, and then notifyNotification does nothing.
     */
    private NotificationManagerCompat notificationManagerCompat;

    /**
     * Shared by every variant and every image callback; each post sends whatever this field holds
     * at that moment.
     */
    private Notification notification;
    private RemoteViews remoteViews;

    /**
     * Setup errors are swallowed so construction always completes; on failure the manager is left
     * null.
     */
    public InciteOpenNotification2(Context context) {
        super(context, 5);
        try {
            init(context);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static final String URL_ICON_GOLD = "http://cdn.sdkassets.example/nsdk/res/imgstatic/icon_add_gold_2.png";

    private void init(Context context) {
        try {
            notificationManagerCompat = NotificationManagerCompat.from(context);
            // Preloads the coin icon that V1 and V2 later request through the image loader.
            ImageLoader.get().preload(URL_ICON_GOLD);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to 0, which would show as "+0" or zero coins if show runs before setCoin.
     */
    private int coin;

    public void setCoin(final int coin) {
        this.coin = coin;
    }

    /**
     * A null ad returns early. Otherwise the feature codes are checked in this fixed order and
     * only the first match is shown, so an ad carrying both 100181 and 100190 gets V1. With no
     * match, nothing is posted.
     */
    public void show(final Context context, final AdsObject adsObject, final PendingIntent pendingIntent) {
        try {
            if (adsObject == null) {
                LogMan.d(TAG, "adsObejct 为 null");
                return;
            }
            if (adsObject.hasExpFeature("100181")) {
                LogMan.d(TAG, "show 显示v1版本的通知");
                showV1(context, adsObject, pendingIntent);
            } else if (adsObject.hasExpFeature("100182")) {
                LogMan.d(TAG, "show 显示v2版本的通知");
                showV2(context, adsObject, pendingIntent);
            } else if (adsObject.hasExpFeature("100189")) {
                LogMan.d(TAG, "show 显示v3版本的通知");
                showV3(context, adsObject, pendingIntent);
            } else if (adsObject.hasExpFeature("100190")) {
                LogMan.d(TAG, "show 显示v4版本的通知");
                showV4(context, adsObject, pendingIntent);
            } else {
                LogMan.d(TAG, "show() 没有功能号");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogMan.d(TAG, "show() push有问题 " + e.getMessage());
        }
    }


    private static final int NOTIFY_ID_V4 = 100131;

    /**
     * Nothing is posted until the ad's logo finishes loading: the notification is built inside the
     * callback, with the logo as its large icon, and then posted under NOTIFY_ID_V4.
     */
    private void showV4(Context context, AdsObject adsObject, PendingIntent pendingIntent) {
        try {
            String url = adsObject.native_material.app_logo;
            ImageLoaderHelper.with().url(url)
                    .asBitmap(new BitmapCallback<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource) {
                            // On API 26 and later, the post only appears if a notification channel
                            // with this id exists.
                            notification = new NotificationCompat.Builder(context, "incite_open_notification")
                                    .setSmallIcon(context.getApplicationInfo().icon)
                                    .setLargeIcon(resource)
                                    .setContentTitle("点我领" + coin + "金币")
                                    .setContentText("试玩" + adsObject.getAppName() + "5秒后，打开趣头条领金币~")
                                    .setAutoCancel(true)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                                    .setOngoing(false)
                                    .setContentIntent(pendingIntent)
                                    .setAutoCancel(true)
                                    .build();
                            notifyNotification(NOTIFY_ID_V4);
                        }
                    });

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static final int NOTIFY_ID_V2 = 100129;

    /**
     * Builds a standard notification synchronously, with the host app's own icon as the large icon
     * and the highest priority, so it posts once and has no image callbacks.
     */
    private void showV3(final Context context, AdsObject adsObject, PendingIntent pendingIntent) {
        try {
            // May be null when the app icon is not a BitmapDrawable; the builder then receives a
            // null large icon.
            Bitmap bitmap = getAppBitmap();
            notification = new NotificationCompat.Builder(context, "incite_open_notification")
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setLargeIcon(bitmap)
                    .setContentTitle("趣头条送" + coin + "金币")
                    .setContentText("试玩" + adsObject.getAppName() + "5秒后，打开趣头条领金币~")
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setOngoing(false)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();

            notifyNotification(NOTIFY_ID_V3);

        } catch (Throwable t) {
            t.printStackTrace();
            LogMan.d(TAG, "showV3 异常 " + t.getMessage());
        }
    }


    private static final int NOTIFY_ID_V3 = 100130;

    /**
     * Uses a custom layout that holds the app name and the coin amount and posts it at once. It
     * posts again under the same ID when the coin icon loads, so the image appears.
     */
    private void showV2(final Context context, AdsObject adsObject, PendingIntent pendingIntent) {
        try {
            // Only a dark notification theme on devices from one named manufacturer selects the
            // plain V2 layout; every other case uses the white-background layout.
            boolean isDarkNotification = DeviceUtils.isDarkNotificationTheme(context);
            if (isDarkNotification) {
                if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                    remoteViews = new RemoteViews(context.getPackageName(), ResourceID.INCITEOPEN_PUSH_V2);
                } else {
                    remoteViews = new RemoteViews(context.getPackageName(), ResourceID.INCITEOPEN_PUSH_V2_WHITE_BG);
                }
            } else {
                remoteViews = new RemoteViews(context.getPackageName(), ResourceID.INCITEOPEN_PUSH_V2_WHITE_BG);
            }

            remoteViews.setTextViewText(ResourceID.INCITEOPEN_TV_TITLE_V2, "试玩" + adsObject.getAppName());
            remoteViews.setTextViewText(ResourceID.INCITEOPEN_TV_COIN_NUM_V2, "+" + coin);
            ImageLoaderHelper.with().url(URL_ICON_GOLD)
                    .asBitmap(new BitmapCallback<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource) {
                            // A null bitmap skips the update, leaving the icon slot as the layout
                            // defines it.
                            if (resource != null) {
                                remoteViews.setImageViewBitmap(ResourceID.INCITEOPEN_IMG_COIN_V2, resource);
                                notifyNotification(NOTIFY_ID_V2);
                            }
                        }
                    });

            notification = new NotificationCompat.Builder(context, "incite_open_notification")
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setCustomContentView(remoteViews)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setOngoing(false)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();

            notifyNotification(NOTIFY_ID_V2);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    private static final String URL_CLICK = "http://cdn.sdkassets.example/nsdk/res/imgstatic/icon_get_coin_with_click.png";

    /**
     * Works like V2 but with three images: the app logo, the coin icon and a click hint load
     * independently. Each successful load sets its image and reposts under NOTIFY_ID_V1, so the
     * notification fills in as the loads finish, in any order.
     */
    private void showV1(final Context context, AdsObject adsObject, PendingIntent pendingIntent) {
        try {
            // There are three cases: a dark theme on the named manufacturer uses the V1 layout, a
            // dark theme elsewhere uses the white-background layout, and a light theme uses the V1
            // layout with its title and content text recoloured.
            boolean isDarkNotification = DeviceUtils.isDarkNotificationTheme(context);
            if (isDarkNotification) {
                if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                    remoteViews = new RemoteViews(context.getPackageName(), ResourceID.INCITEOPEN_PUSH_V1);
                } else {
                    remoteViews = new RemoteViews(context.getPackageName(), ResourceID.INCITEOPEN_PUSH_V1_WHITE_BG);
                }
            } else {
                remoteViews = new RemoteViews(context.getPackageName(), ResourceID.INCITEOPEN_PUSH_V1);
                remoteViews.setTextColor(ResourceID.INCITEOPEN_TV_TITLE, Color.parseColor("#BABABA"));
                remoteViews.setTextColor(ResourceID.INCITEOPEN_TV_CONTENT, Color.parseColor("#FEFFFF"));
            }
            remoteViews.setTextViewText(ResourceID.INCITEOPEN_TV_TITLE,
                    "试玩" + adsObject.getAppName());
            remoteViews.setTextViewText(ResourceID.INCITEOPEN_TV_COIN_NUM, "+" + coin);
            {
                String url = adsObject.native_material.app_logo;
                ImageLoaderHelper.with().url(url)
                        .asBitmap(new BitmapCallback<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource) {
                                if (resource != null) {
                                    remoteViews.setImageViewBitmap(ResourceID.INCITEOPEN_IMG_APP_LOGO, resource);
                                    notifyNotification(NOTIFY_ID_V1);
                                }
                            }
                        });
            }

            {
                ImageLoaderHelper.with().url(URL_ICON_GOLD)
                        .asBitmap(new BitmapCallback<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource) {
                                if (resource != null) {
                                    remoteViews.setImageViewBitmap(ResourceID.INCITEOPEN_IMG_COIN, resource);
                                    notifyNotification(NOTIFY_ID_V1);
                                }
                            }
                        });
            }

            {
                ImageLoaderHelper.with().url(URL_CLICK)
                        .asBitmap(new BitmapCallback<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource) {
                                if (resource != null) {
                                    remoteViews.setImageViewBitmap(ResourceID.INCITEOPEN_IMG_CLICK, resource);
                                    notifyNotification(NOTIFY_ID_V1);
                                }
                            }
                        });
            }

            // Posted at low priority, unlike the high or max priority of the other variants.
            notification = new NotificationCompat.Builder(context, "incite_open_notification")
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setCustomContentView(remoteViews)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setOngoing(false)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();
            notifyNotification(NOTIFY_ID_V1);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Posting again with an ID that is already shown replaces that notification. A null manager
     * skips the post, and any error from the platform call is caught and logged.
     */
    private void notifyNotification(int notifyID) {
        try {
            if (notificationManagerCompat != null) {
                notificationManagerCompat.notify(notifyID, notification);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogMan.d(TAG, "notifyNotification 异常 notifyId => " + notifyID);
        }
    }

    /**
     * Reads the host app's launcher icon through the application context. It returns null when the
     * package lookup fails, or when the icon is any drawable type other than BitmapDrawable,
     * because the cast then throws and the catch discards the error.
     */
    public static Bitmap getAppBitmap() {
        Bitmap bitmap = null;
        try {
            PackageManager pm = ContextUtils.getAppContext().getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(ContextUtils.getAppContext()
                    .getPackageName(), 0);
            Drawable drawable = pm.getApplicationIcon(applicationInfo);
            BitmapDrawable bd = (BitmapDrawable) drawable;
            bitmap = bd.getBitmap();
        } catch (Throwable e) {
        }
        return bitmap;
    }
}
