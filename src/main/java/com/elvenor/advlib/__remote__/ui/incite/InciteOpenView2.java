/*
 * Builds in code a white rounded card holding a close mark, a bold title that names the app, a
 * countdown line and a wide orange open button, and reports taps and the end of the countdown to a
 * listener. The countdown is a Runnable that the view posts to itself once a second: attaching to
 * a window starts it, while detaching, closing or opening removes it. The listener must not be
 * null, because both clicks and the countdown end call it.
 */
package com.elvenor.advlib.__remote__.ui.incite;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvenor.advlib.__remote__.core.proto.utils.PixelUtils;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.helper.util.Background;

/**
 * Content of InciteOpenDialog2: a close button, the app name, a countdown that ticks each second
 * while the view is attached, and the open button.
 */
public class InciteOpenView2 extends LinearLayout {

    public interface InciteOpenViewEventListener2 {
        void onOpenClick();

        void onCloseClick();

        void countDownEnd();
    }

    private final InciteOpenViewEventListener2 mListener;
    private final TextView mCountDownView;
    /**
     * Seconds still to show. The value drops only while mTick runs and is kept across a detach, so
     * re-attaching resumes from where the countdown stopped.
     */
    private int mSecondsLeft;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // The count drops before it is shown, so starting from 3 the text reads 2 after one
            // second and 1 after two; countDownEnd fires on the third tick and 0 is never shown.
            mSecondsLeft--;
            if (mSecondsLeft <= 0) {
                mListener.countDownEnd();
            } else {
                showCountDown();
                // The tick reposts itself only while seconds remain, so the chain ends on its own
                // once countDownEnd has run.
                postDelayed(this, 1000);
            }
        }
    };

    public InciteOpenView2(Context context, String appName, int countDownSeconds, InciteOpenViewEventListener2 listener) {
        super(context);
        mListener = listener;
        mSecondsLeft = countDownSeconds;
        int dp16 = PixelUtils.dp2px(context, 16);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(dp16, dp16 / 2, dp16, dp16);
        // The card's corner radius is 8dp, half the 16dp padding; the open button below uses the
        // full 16dp.
        setBackground(Background.build().radius(dp16 / 2).color(Color.WHITE).createBackground());

        TextView close = text(context, "×", 22, Color.GRAY);
        LayoutParams closeLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeLp.gravity = Gravity.END;
        addView(close, closeLp);

        TextView title = text(context, "打开" + appName + "领金币", 18, Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        addView(title);
        mCountDownView = text(context, "", 14, Color.GRAY);
        mCountDownView.setPadding(0, dp16 / 2, 0, dp16);
        addView(mCountDownView);
        // Shows the starting count at once, a second before the first tick.
        showCountDown();

        TextView open = text(context, "立即打开", 16, Color.WHITE);
        open.setPadding(0, dp16 / 2, 0, dp16 / 2);
        open.setBackground(Background.build().radius(dp16).color(Color.parseColor("#FF7F00")).createBackground());
        addView(open, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the pending tick first, so countDownEnd cannot follow a close; the open
                // button does the same.
                removeCallbacks(mTick);
                mListener.onCloseClick();
            }
        });
        open.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCallbacks(mTick);
                mListener.onOpenClick();
            }
        });
    }

    private static TextView text(Context context, String text, int sizeSp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(sizeSp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private void showCountDown() {
        mCountDownView.setText(mSecondsLeft + "秒后自动打开");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A start of zero or less never ticks, so countDownEnd is never called in that case.
        if (mSecondsLeft > 0) {
            postDelayed(mTick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the tick that is already queued, so it cannot fire the listener after the view
        // is gone.
        removeCallbacks(mTick);
    }
}
