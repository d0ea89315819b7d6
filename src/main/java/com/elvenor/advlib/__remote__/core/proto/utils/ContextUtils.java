/*
 * Keeps the SDK's global Android state in static fields: the application context, a count of
 * activities created and not yet destroyed, and a weak reference to the last resumed activity.
 * init fills these fields and registers a lifecycle tracker that keeps the count and the top
 * activity current. The getters return null or zero until init runs. addLifecycleListener also
 * needs init first, because it registers on the stored Application.
 */
package com.elvenor.advlib.__remote__.core.proto.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.elvenor.advlib.__remote__.core.ICliFactory;
import com.elvenor.advlib.trdparty.unionset.apply.LockScreenHelper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Holds the application context and tracks the app's activities. init is the SDK's start.
 */
public class ContextUtils {
    private static Context sAppContext;
    private static Application sApp;
    private static int sActivityCount;
    /**
     * Weak, so a finished activity can still be collected; it starts empty, so getTopActivity
     * gives null.
     */
    private static WeakReference<Activity> sTopActivity = new WeakReference<>(null);

    private static final Application.ActivityLifecycleCallbacks TRACKER = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Counts each created activity and calls LockScreenHelper startWork again, as init
            // does.
            sActivityCount++;
            LockScreenHelper.getInstance().startWork();
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The last resumed activity becomes the top one.
            sTopActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            sActivityCount--;
            // Clears the top only when the destroyed activity is the top one, so destroying a
            // background activity keeps the current top.
            if (sTopActivity.get() == activity) {
                sTopActivity = new WeakReference<>(null);
            }
        }
    };

    /**
     * Starts the SDK: keeps the application context, sets the main-process flag, tracks the
     * activities and starts the lock-screen feature. Calling it again replaces the context.
     */
    public static void init(Context context) {
        // The cast requires the application context to be an Application.
        Application app = (Application) context.getApplicationContext();
        // Unregistering the tracker from the previous Application keeps a repeated init from
        // counting each event twice.
        if (sApp != null) {
            sApp.unregisterActivityLifecycleCallbacks(TRACKER);
        }
        sApp = app;
        sAppContext = app;
        // The count restarts at zero, so destroying an activity created before this call can push
        // it below zero.
        sActivityCount = 0;
        sTopActivity = new WeakReference<>(null);
        // The main process is the one whose name equals the package name; a null name from
        // getProcessName gives false.
        ICliFactory.isMainProcess = app.getPackageName().equals(getProcessName(app));
        app.registerActivityLifecycleCallbacks(TRACKER);
        LockScreenHelper.getInstance().startWork();
    }

    private static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This list may be null, and then no name is found.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // null when no listed process has the current pid.
        return null;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static int getActivityCount() {
        return sActivityCount;
    }

    public static Activity getTopActivity() {
        return sTopActivity.get();
    }

    public static void addLifecycleListener(Application.ActivityLifecycleCallbacks callbacks) {
        // Throws NullPointerException before init, because sApp is still null.
        sApp.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Launches the app with this package name, if it has a launch intent.
     */
    public static void startActivity(Context context, String packageName) {
        // The intent is null when the package is not installed or has no launcher entry, and then
        // nothing starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a non-activity context, such as the application, start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
