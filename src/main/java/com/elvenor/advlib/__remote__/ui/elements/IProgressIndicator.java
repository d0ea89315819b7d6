package com.elvenor.advlib.__remote__.ui.elements;

/**
 * Anything that shows a download's state and progress (0 to 100).
 */
public interface IProgressIndicator {

    enum ProgressIndicatorState {
        Downloading, Pause, Finished
    }

    void setProgress(float progress);

    void setProgressAndState(ProgressIndicatorState state, float progress);
}
