package com.elvenor.advlib.__remote__.ui.incite;

import android.content.Context;

import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.__remote__.ui.behavior.AddCoinBehavior;

import java.util.HashMap;
import java.util.Map;

/**
 * The work behind a TaskDialog: opens the task's mini app, claims its award and adds its coins
 * through the coin URL.
 */
public class TaskDialogPresenter {
    private final TaskDialog mDialog;
    private final String mFeature;

    public TaskDialogPresenter(TaskDialog dialog, String feature) {
        mDialog = dialog;
        mFeature = feature;
    }

    public void openMiniApp(Context context, Task task) {
        ContextUtils.startActivity(context, task.getPackage_name());
    }

    /** Claims the award; on success the task is finished and the dialog closes. */
    public void getNewAward(Context context, final Task task) {
        AddCoinBehavior.addCoin(context, params(task, "award"), new Runnable() {
            @Override
            public void run() {
                task.setTask_state(2);
                mDialog.updateButton("已完成", task);
                mDialog.dismiss();
            }
        });
    }

    public void addCoin(Context context, Task task) {
        AddCoinBehavior.addCoin(context, params(task, "finish"), null);
    }

    private Map<String, Object> params(Task task, String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("task_id", task.getTask_id());
        params.put("memberid", AppStoreFragment.sUserId);
        params.put("feature", mFeature);
        params.put("action", action);
        return params;
    }
}
