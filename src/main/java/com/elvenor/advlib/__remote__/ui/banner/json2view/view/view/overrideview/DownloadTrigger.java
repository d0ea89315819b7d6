package com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

import com.elvenor.advlib.__remote__.ui.elements.IProgressIndicator;

/**
 * The tappable part of DownloadBar2: a button whose fill follows the progress and whose text tells
 * the state ("立即下载", the percent, "继续 n%" when stopped, "安装" when finished).
 */
public class DownloadTrigger extends TextView implements IProgressIndicator {

    /** Whether a tap on a running download pauses it. */
    public boolean canPause;
    /** Whether a pause first asks the user with MIDUCoinPromptDialog. */
    boolean showDialog = true;
    private float mProgress;
    private final Paint mFill = new Paint();

    public DownloadTrigger(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#7F1B89ED"));
        mFill.setColor(Color.parseColor("#1B89ED"));
        setText("立即下载");
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    @Override
    public void setProgress(float progress) {
        setProgressAndState(ProgressIndicatorState.Downloading, progress);
    }

    @Override
    public void setProgressAndState(ProgressIndicatorState state, float progress) {
        mProgress = progress;
        int percent = (int) progress;
        setText(state == ProgressIndicatorState.Finished ? "安装"
                : state == ProgressIndicatorState.Pause ? "继续 " + percent + "%" : percent + "%");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mFill);
        super.onDraw(canvas);
    }
}
