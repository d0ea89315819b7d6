package com.elvenor.advlib.__remote__.ui.incite;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * One line of the steps list: the step's title, marked when the step is done.
 */
public class StepStateView extends TextView {
    private final TaskStep mStep;

    public StepStateView(Context context, TaskStep step) {
        super(context);
        mStep = step;
        setTextSize(14);
        setPadding(0, 8, 0, 8);
        showState();
    }

    /** Every step of the task is passed in; only this view's own step changes it. */
    public void finishStep(TaskStep step) {
        if (step == mStep) {
            showState();
        }
    }

    private void showState() {
        boolean finish = mStep.isFinish();
        setText((finish ? "✓ " : "○ ") + mStep.getTitle());
        setTextColor(finish ? Color.parseColor("#21B24B") : Color.DKGRAY);
    }
}
