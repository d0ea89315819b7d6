/*
 * Builds and shows a short, centred toast whose custom view stacks two white lines, a large coin
 * amount over a smaller caption, on a rounded, translucent dark panel. Each call to show builds a
 * new view and a new Toast, so calls share nothing except the context.
 */
package com.elvenor.advlib.__remote__.ui.incite;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvenor.advlib.__remote__.core.proto.utils.PixelUtils;

/**
 * Centered toast with the coins added and a short text under them.
 */
public class AddCoinToastNew {

    private final Context mContext;

    public AddCoinToastNew(Context context) {
        mContext = context;
    }

    public void show(String coin, String text) {
        // The same 16dp value is used for both the padding and the corner radius, so the corners
        // curve only across the padded edge.
        int padding = PixelUtils.dp2px(mContext, 16);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // An alpha of 0xCC is 204 of 255, so the panel is about 80% opaque black.
        background.setColor(0xCC000000);
        background.setCornerRadius(padding);
        layout.setBackground(background);
        // The coin string is shown as given, so coin "30" becomes "+30金币".
        layout.addView(createText("+" + coin + "金币", 20));
        layout.addView(createText(text, 14));

        Toast toast = new Toast(mContext);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    private TextView createText(String text, int sizeSp) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        // setTextSize takes scaled pixels, so 20 and 14 follow the user's font scale.
        textView.setTextSize(sizeSp);
        textView.setTextColor(Color.WHITE);
        return textView;
    }
}
