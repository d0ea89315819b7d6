package com.elvenor.advlib.__remote__.ui.incite;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Base dialog of one incentive task: shows the subclass's content view; the presenter does the
 * work (opening the app, awards, coins).
 */
public abstract class TaskDialog extends Dialog {
    protected TaskDialogPresenter mPresenter;
    protected Context pAppContext;
    protected int mPosition;

    public TaskDialog(Context context, Task task, int position, String feature) {
        super(context);
        pAppContext = context.getApplicationContext();
        mPosition = position;
        mPresenter = new TaskDialogPresenter(this, feature);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentView(context, task));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    protected abstract View getContentView(Context context, Task task);

    /** Marks the step done and reports the task's progress. */
    public abstract void updateTaskStep(Task task, TaskStep step);

    /** Shows the button state of the task ("领取", "打开", ...). */
    public abstract void updateButton(String installStatus, Task task);
}
