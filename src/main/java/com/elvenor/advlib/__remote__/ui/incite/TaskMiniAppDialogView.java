/*
 * Builds the mini-app task dialog's body in code as a vertical layout with a bold title, a column
 * of step rows taken from the task, and an orange rounded action button. The steps column and the
 * button are kept in package-visible fields so code in the same package can reach them after
 * construction.
 */
package com.elvenor.advlib.__remote__.ui.incite;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvenor.advlib.__remote__.core.proto.utils.PixelUtils;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.helper.util.Background;

/**
 * Body of the mini-app task dialog: the app name, one StepStateView per step with the award icon
 * after them (stepsView), and the action button.
 */
public class TaskMiniAppDialogView extends LinearLayout {
    LinearLayout stepsView;
    TextView actionBtn;

    public TaskMiniAppDialogView(Context context, Task task) {
        super(context);
        // The 16dp value sets the outer padding and the steps' bottom padding, and half of it
        // gives the steps' top padding and the button's vertical padding.
        int dp16 = PixelUtils.dp2px(context, 16);
        setOrientation(VERTICAL);
        setPadding(dp16, dp16, dp16, dp16);
        setMinimumWidth(PixelUtils.dp2px(context, 280));

        TextView title = new TextView(context);
        title.setText("试玩" + task.getApp_name());
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        addView(title);

        stepsView = new LinearLayout(context);
        stepsView.setOrientation(VERTICAL);
        stepsView.setPadding(0, dp16 / 2, 0, dp16);
        for (TaskStep step : task.getSteps()) {
            stepsView.addView(new StepStateView(context, step));
        }
        // NewStepStateView takes no step, so the award row is added once after all the task's
        // steps, even when the task has none.
        stepsView.addView(new NewStepStateView(context));
        addView(stepsView);

        actionBtn = new TextView(context);
        // An empty or null download status falls back to the default trial label; otherwise the
        // stored status text is shown unchanged.
        actionBtn.setText(TextUtils.isEmpty(task.getDownloadStatus()) ? "去试玩" : task.getDownloadStatus());
        actionBtn.setTextSize(16);
        actionBtn.setTextColor(Color.WHITE);
        actionBtn.setGravity(Gravity.CENTER);
        actionBtn.setPadding(0, dp16 / 2, 0, dp16 / 2);
        actionBtn.setBackground(Background.build().radius(dp16).color(Color.parseColor("#FF7F00")).createBackground());
        addView(actionBtn);
    }
}
