/*
 * Singleton helper for the lock-screen feature, built on AbsNuclearHelper. It reads its config
 * from the stored remote config. On start it registers a screen-off receiver on the application
 * context, and that receiver opens LockScreenActivity in a new task.
 */
package com.elvenor.advlib.trdparty.unionset.apply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.__remote__.framework.UniBundle;
import com.elvenor.advlib.__remote__.utils.JSONPaser;
import com.elvenor.advlib.trdparty.unionset.network.BaseNuclearEntity;

/**
 * The lock-screen feature: once started, each screen off opens LockScreenActivity.
 */
public class LockScreenHelper extends AbsNuclearHelper {
    /** Key of the lock-screen entry (a BaseNuclearEntity as JSON) in the stored remote config. */
    public static final String KEY_CONFIG = "nuclear_lock_screen";
    private static LockScreenHelper instance;

    /**
     * The method is synchronized so that lazy creation yields one instance across threads.
     */
    public static synchronized LockScreenHelper getInstance() {
        if (instance == null) {
            instance = new LockScreenHelper();
        }
        return instance;
    }

    @Override
    protected BaseNuclearEntity getCurNuclearEntity() {
        // A missing key yields an empty string, and JSONPaser returns null for it as well as for
        // malformed JSON.
        return JSONPaser.parseObject(UniBundle.getString(KEY_CONFIG, ""), BaseNuclearEntity.class);
    }

    @Override
    protected void onStart(@NonNull BaseNuclearEntity entity) {
        // The receiver is kept in no field, so it stays registered with the application context,
        // and each call to onStart adds another.
        ContextUtils.getAppContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // NEW_TASK is required because the start comes from a receiver's context, not from
                // an activity.
                context.startActivity(new Intent(context, LockScreenActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }
}
