/*
 * Builds the content of a task dialog for a mini-app trial task: a white rounded card holding the
 * task's steps and an action button, with a close glyph below it. The button either claims a
 * reward or opens the mini app. After an open, a 1000 ms delayed post relabels the button and
 * completes each step whose status is 5. updateTaskStep marks a step done, refreshes the step
 * views, sets the task state from whether every step is finished, credits coins when they all are,
 * and posts event 10. updateButton mirrors label changes into the optional list adapter.
 */
package com.elvenor.advlib.__remote__.ui.incite;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.elvenor.advlib.__remote__.core.proto.utils.PixelUtils;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.util.HandlerUtil;
import com.elvenor.advlib.__remote__.ui.incite.taskcenter.InciteListFragment;
import com.elvenor.advlib.__remote__.utils.LogMan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiniAppTaskDialog extends TaskDialog {
    private TaskMiniAppDialogView mMiniAppDialogView;
    /**
     * Set only by the second constructor; updateButton skips the adapter when it is null.
     */
    private InciteListFragment.InciteListAdapter inciteListAdapter;

    public MiniAppTaskDialog(@NonNull Context context, Task task, int positon,String feature) {
        super(context, task, positon,feature);
    }

    public MiniAppTaskDialog(@NonNull Context context, Task task, int positon, InciteListFragment.InciteListAdapter adapter) {
        // This constructor takes the feature from the task itself.
        super(context, task, positon,task.getFeature());
        inciteListAdapter = adapter;
    }

    @Override
    protected View getContentView(final Context context, final Task task) {
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        mMiniAppDialogView = new TaskMiniAppDialogView(context, task);
        float radius = PixelUtils.dp2px(context, 6);
        // Eight values give each of the four corners the same x and y radius of 6dp.
        float[] outerRadius = {radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadius, null, null);
        ShapeDrawable bgDrawable = new ShapeDrawable(roundRectShape);
        bgDrawable.getPaint().setColor(Color.WHITE);
        bgDrawable.getPaint().setStyle(Paint.Style.FILL);
        mMiniAppDialogView.setBackgroundDrawable(bgDrawable);
        ll.addView(mMiniAppDialogView);
        DialogCloseView dialogCloseView = new DialogCloseView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the close glyph 44dp below the card.
        params.topMargin = PixelUtils.dp2px(context, 44);
        ll.addView(dialogCloseView, params);
        dialogCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mMiniAppDialogView.actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label picks the action: text containing 领取 claims the reward, and any
                // other text starts the trial.
                if (mMiniAppDialogView.actionBtn.getText().toString().contains("领取")) {
                    mPresenter.getNewAward(context, task);
                } else {
                    LogMan.wqculog("试玩模块");

                    //试玩模块
                    mPresenter.openMiniApp(context, task);
                    // After 1000 ms the button is relabelled through updateButton with 打开, and
                    // each step whose status is 5 is completed; steps with other statuses are left
                    // as they are.
                    HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateButton("打开", task);

                            List<TaskStep> steps = task.getSteps();
                            for (TaskStep step : steps) {
                                if (step.getStatus() == 5) {
                                    updateTaskStep(task, step);
                                }
                            }
                        }
                    }, 1000);

                }
            }
        });
        return ll;
    }


    @Override
    public void updateTaskStep(Task task, TaskStep step) {
        // The step is set to 200 before the views are updated, so the index-3 check below sees it
        // as completed.
        step.setStep_state(200);
        if (mMiniAppDialogView != null && mMiniAppDialogView.stepsView != null) {
            ViewGroup vg = mMiniAppDialogView.stepsView;
            // Every StepStateView child receives the same step.
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (child instanceof StepStateView) {
                    ((StepStateView) child).finishStep(step);
                }
                //第四个小程序已完成
                if (step.getStatus() == 51
                        && step.getStep_state() == 200
                        && i == 3) {
                    // The child at index 3 is made fully opaque only for a status-51 step and only
                    // if it is an ImageView; other children keep their alpha.
                    if (child instanceof ImageView) {
                        child.setAlpha(1);
                    }
                }
            }
        }
        // Task state 2 needs every step to report isFinish, and any unfinished step gives state 1.
        // An empty step list counts as finished.
        boolean isFinish = true;
        List<TaskStep> steps = task.getSteps();
        for (TaskStep s : steps) {
            if (!s.isFinish()) {
                isFinish = false;
            }
        }
        if (isFinish) {
            task.setTask_state(2);
            //加币
            if (mPresenter != null) {
                LogMan.wqculog("小程序领取奖励:" + task.getApp_name());
                // Coins are credited through pAppContext from the base class, and only when
                // mPresenter exists.
                mPresenter.addCoin(pAppContext, task);
            }
        } else {
            task.setTask_state(1);
        }

        // Event 10 carries the task object, the step's status code and mPosition.
        Map<String, Object> map = new HashMap<>();
        map.put("task", task);
        map.put("step", step.getStatus());
        map.put("position", mPosition);
        EventBus.get().postEvent(new EventMsg(10, map));
    }

    @Override
    public void updateButton(String installStatus, Task task) {
        // The list row is updated first, with the same status text as the dialog.
        if (inciteListAdapter != null) {
            inciteListAdapter.updateButton(installStatus, task);
        }

        // Claim state: the label changes, the last step's icon switches, and the last step gets
        // state 150 while the task's download status becomes 领取.
        if (installStatus.contains("领取")) {
            mMiniAppDialogView.actionBtn.setText("领取金币");
            int childCount = mMiniAppDialogView.stepsView.getChildCount();
            // The last child of stepsView is treated as the reward step. With no children,
            // getChildAt(-1) returns null, which fails the instanceof check.
            final View child = mMiniAppDialogView.stepsView.getChildAt(childCount - 1);
            if (child instanceof NewStepStateView) {
                String imgUrl = "http://cdn.adsdk.example/nsdk/res/imgstatic/appstore_mini_app_award_selected.png";
                ((NewStepStateView) child).updateIcon(imgUrl);
            }

            List<TaskStep> steps = task.getSteps();
            // An empty step list makes get(-1) throw here.
            TaskStep taskStep = steps.get(steps.size() - 1);
            taskStep.setStep_state(150);
            task.setDownloadStatus("领取");

        } else if (installStatus.contains("打开")) {
            // A label containing 打开 means the trial has started, so the button now offers to
            // continue. Labels matching neither branch change nothing beyond the adapter.
            mMiniAppDialogView.actionBtn.setText("继续试玩");
            task.setDownloadStatus("继续试玩");

        }
    }
}
