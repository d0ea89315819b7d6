package com.elvenor.advlib.__remote__.ui.incite;

/**
 * One step of a task (a Gson bean). status is the kind of step (5 = try the mini app); step_state
 * is its progress (150 = award to claim, 200 = done).
 */
public class TaskStep {
    private int status;
    private int step_state;
    private String title;

    public int getStatus() {
        return status;
    }

    public int getStep_state() {
        return step_state;
    }

    public void setStep_state(int step_state) {
        this.step_state = step_state;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFinish() {
        return step_state == 200;
    }
}
