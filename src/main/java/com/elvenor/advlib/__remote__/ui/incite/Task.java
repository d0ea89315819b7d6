package com.elvenor.advlib.__remote__.ui.incite;

import java.util.List;

/**
 * One incentive task of the task list (a Gson bean): the app to try, its steps and its state.
 */
public class Task {
    private String task_id;
    private String app_name;
    /** The app that runs the mini app. */
    private String package_name;
    private String feature;
    private int coin;
    /** 1 = in progress, 2 = finished. */
    private int task_state;
    private List<TaskStep> steps;
    /** The button text of the task ("领取", "继续试玩", ...). */
    private String downloadStatus;

    public String getTask_id() {
        return task_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getFeature() {
        return feature;
    }

    public int getCoin() {
        return coin;
    }

    public int getTask_state() {
        return task_state;
    }

    public void setTask_state(int task_state) {
        this.task_state = task_state;
    }

    public List<TaskStep> getSteps() {
        return steps;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
