/*
 * Base for full-screen dialogs with a fixed title bar and a body supplied by subclasses. The
 * constructor first builds the content: a light grey vertical LinearLayout holding a white 42dp
 * bar, followed by whatever createBottomView returns. The bar has the title centered and a back
 * icon on the left that dismisses the dialog. The constructor then makes the window transparent
 * and stretches it to match the parent in both directions.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.PixelUtils;
import com.elvenor.advlib.__remote__.framework.Ch4omeFw.dialog.SafeDialog;
import com.elvenor.advlib.__remote__.framework.imageloader.ImageLoaderHelper;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.utils.ValueUtils;

public abstract class FullScreenDialog extends SafeDialog {

    protected AdsObject mAdsObject;

    public FullScreenDialog(@NonNull Context context, String title, AdsObject adsObject) {
        super(context);
        mAdsObject = adsObject;
        // createBottomView runs here, inside the superclass constructor. A subclass's own fields
        // are still at their default values when it is called; only mAdsObject and the context are
        // ready.
        initContentView(title);
        initSetting();
    }

    private void initSetting() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Setting both sides to MATCH_PARENT lets the window fill the screen instead of taking
            // the theme's default dialog size.
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
    }

    private void initContentView(String title) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(linearLayout,layoutParams);

        RelativeLayout top = new RelativeLayout(getContext());
        top.setBackgroundColor(Color.WHITE);
        int topSize = (int) ValueUtils.dp2px(getContext(), 42);
        ViewGroup.LayoutParams topViewLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topSize);
        RelativeLayout.LayoutParams paramsTop = new RelativeLayout.LayoutParams(topViewLayout);
        // The 1dp bottom margin leaves a strip of the grey background showing as a divider under
        // the white bar.
        paramsTop.bottomMargin = PixelUtils.dp2px(getContext(),1);
        top.setLayoutParams(paramsTop);

        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.parseColor("#323232"));
        textView.setText(title);
        textView.setTextSize(17f);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(layoutParams1);
        top.addView(textView);

        ImageView move = new ImageView(getContext());
        // The back icon is fetched through ImageLoaderHelper, so it stays blank until the image
        // has loaded.
        ImageLoaderHelper.with().url("http://cdn.example/nsdk/res/imgstatic/ic_back_navigation.png").into(move);
        int dp2px = (int) ValueUtils.dp2px(getContext(),26);
        // The icon is 26dp square, centered vertically and placed 15dp from the left edge.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(dp2px, dp2px);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.leftMargin = (int)ValueUtils.dp2px(getContext(),15);
        move.setLayoutParams(layoutParams2);
        move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        top.addView(move);
        linearLayout.addView(top);
        // A null body is allowed and leaves just the title bar over the grey background.
        View bottomView = createBottomView();
        if(bottomView!=null){
            linearLayout.addView(bottomView);
        }
    }

    @Nullable
    protected abstract View createBottomView();

}
