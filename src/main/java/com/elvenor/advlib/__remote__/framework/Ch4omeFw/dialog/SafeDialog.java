package com.elvenor.advlib.__remote__.framework.Ch4omeFw.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A Dialog whose show and dismiss never crash the host, e.g. when its activity is already gone.
 */
public class SafeDialog extends Dialog {

    public SafeDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
