/*
 * Builds a centered dialog with a transparent background from a cached JSON style layout. The
 * constructor looks up the style; when it exists, Paser inflates it and the result becomes the
 * content view. initView then finds the optional "close", "prompt" and "click_view" views by id.
 * Only a tap on click_view reports onSuccess to the listener before dismissing; the close button
 * just dismisses.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvenor.advlib.__remote__.base.listener.StateListener;
import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.APKUtils;
import com.elvenor.advlib.__remote__.ui.banner.json2view.Paser;
import com.elvenor.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.elvenor.advlib.__remote__.ui.banner.json2view.cache.JsonCache;
import com.elvenor.advlib.__remote__.ui.incite.LifeCycleDialog;

public class ClickSuperviseDialog extends LifeCycleDialog {
    /**
     * Read when click_view is tapped, so it may be set any time before that; when it is null, the
     * tap only dismisses.
     */
    private StateListener stateListener;

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public ClickSuperviseDialog(@NonNull Context context, AdsObject adsObject) {
        this(context, adsObject, "dspdownloadsupervisedialog");
    }

    public ClickSuperviseDialog(@NonNull Context context, AdsObject adsObject, String system_style_id) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        Paser paser = new Paser(context, adsObject, null);
        // With no cached style, the dialog gets no content view and none of the listeners below
        // are attached.
        JsonStyleBean json = JsonCache.hasLocalJsonWithRecode(system_style_id);
        if (json != null) {
            View view = paser.json2vieWithRecode(json);
            setContentView(view);
            initView(context, paser);
        }
    }

    private void initView(Context context, Paser paser) {
        ImageView close = (ImageView) paser.getViewById("close");
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        TextView textView = (TextView) paser.getViewById("prompt");
        String appName = APKUtils.getAppName(context, context.getPackageName());
        if (textView != null) {
            // The text asks the user to allow "<app name>" to install apps, using this app's own
            // label.
            textView.setText("请允许“" + appName + "”安装应用");
        }

        View clickView = paser.getViewById("click_view");
        if (clickView != null) clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateListener != null) {
                    stateListener.onSuccess();
                }
                dismiss();
            }
        });
        // Taps outside the dialog don't dismiss it, so within the dialog only the close and
        // click_view views end it.
        setCanceledOnTouchOutside(false);
    }

}
