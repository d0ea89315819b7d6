/*
 * Pairs a Dialog with activity lifecycle callbacks. The constructor registers the dialog through
 * ContextUtils; the callbacks compare each event's activity by reference with the one activity
 * fixed at construction; the destroy callback unregisters the dialog from that activity's
 * Application. Subclasses override the two hooks, and every other callback does nothing.
 */
package com.elvenor.advlib.__remote__.ui.incite;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;

/**
 * A Dialog that follows the activity it was opened on (its context, else the top activity): it
 * keeps hearing that activity's resume and stop after being dismissed, until the activity is
 * destroyed.
 */
public class LifeCycleDialog extends Dialog implements Application.ActivityLifecycleCallbacks {
    /**
     * If this is null, no activity matches it, so the hooks never run.
     */
    private final Activity mCurrentActivity;

    public LifeCycleDialog(Context context) {
        super(context);
        // When the context is an application or a wrapped context, the top activity may not be the
        // one that shows the dialog.
        mCurrentActivity = context instanceof Activity ? (Activity) context : ContextUtils.getTopActivity();
        ContextUtils.addLifecycleListener(this);
    }

    // Hooks for subclasses.
    protected void onCurrentActivityResumed(Activity activity) {
    }

    protected void onCurrentActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The check compares references, so events from every other activity are ignored.
        if (activity == mCurrentActivity) {
            onCurrentActivityResumed(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == mCurrentActivity) {
            onCurrentActivityStopped(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == mCurrentActivity) {
            // This is the only unregister call in the class, so the dialog keeps listening after
            // dismiss until its activity is destroyed.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
