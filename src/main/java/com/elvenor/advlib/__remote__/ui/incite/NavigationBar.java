/*
 * Lays out in code a full-width 48dp bar with a left-aligned close text and a centred bold title.
 * A tap on close finishes the hosting activity only when the bar was built with an Activity
 * context. Both text views are public, so callers can set the title or replace the close action.
 */
package com.elvenor.advlib.__remote__.ui.incite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvenor.advlib.__remote__.core.proto.utils.PixelUtils;

/**
 * A 48dp title bar: "close" on the left finishes the page's activity, the title is centred.
 */
public class NavigationBar extends FrameLayout {
    public TextView close;
    public TextView title;

    public NavigationBar(Context context) {
        super(context);
        int dp12 = PixelUtils.dp2px(context, 12);
        // These params take effect when a parent adds the bar without params of its own; a parent
        // of another type converts them to its own kind, keeping the width and the 48dp height.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, PixelUtils.dp2px(context, 48)));

        close = new TextView(context);
        close.setText("关闭");
        close.setTextSize(15);
        close.setTextColor(Color.DKGRAY);
        close.setGravity(Gravity.CENTER_VERTICAL);
        // The horizontal padding and the full-height box widen the area that responds to a tap.
        close.setPadding(dp12, 0, dp12, 0);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ContextWrapper around an activity fails this check, and the tap then does
                // nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });

        title = new TextView(context);
        title.setTextSize(17);
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // The title is centred across the whole bar, not in the space to the right of close, so a
        // long title can run under the close text.
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
