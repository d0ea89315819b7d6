package com.elvenor.advlib.ui.front;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

/**
 * The SDK's activity for pages written as RealActivityWrapper: EXTRA_WRAPPER names the wrapper
 * class, which gets this activity, is initialised and receives the key events.
 */
public class HostActivity extends FragmentActivity {
    public static final String EXTRA_WRAPPER = "wrapper";

    private RealActivityWrapper mWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved state: the wrapper rebuilds its page and fragments in init().
        super.onCreate(null);
        // The wrapper pages draw their own title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            Class<?> cls = Class.forName(getIntent().getStringExtra(EXTRA_WRAPPER));
            mWrapper = (RealActivityWrapper) cls.getConstructor(Activity.class).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        mWrapper.init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mWrapper != null && mWrapper.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
