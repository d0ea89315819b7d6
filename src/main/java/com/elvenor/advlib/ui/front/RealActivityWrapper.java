package com.elvenor.advlib.ui.front;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * A page of the SDK that runs inside HostActivity: the host creates it with itself, calls init()
 * and forwards its key events.
 */
public class RealActivityWrapper {
    protected Activity mActivity;
    protected Intent mIntent;

    public RealActivityWrapper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Reads the host's intent; subclasses build their page after calling super.
     */
    public void init() {
        mIntent = mActivity.getIntent();
    }

    /** True when the wrapper handled the key; the base handles none. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
