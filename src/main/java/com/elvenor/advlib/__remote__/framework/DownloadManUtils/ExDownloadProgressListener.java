/*
 * Turns each DownloadMan status change into an indicator state and a percentage. It pushes both to
 * the optional bar's trigger and to the helper's indicator, and sends the finish and fail reports.
 * On finish it creates an InstallMan for the downloaded file and hands it to the helper before
 * calling install. DownloadMan posts these calls on the main thread, so the UI updates here need
 * no thread switch.
 */
package com.elvenor.advlib.__remote__.framework.DownloadManUtils;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.ui.elements.DownloadBar;
import com.elvenor.advlib.__remote__.ui.elements.IProgressIndicator;
import com.elvenor.advlib.__remote__.ui.elements.IProgressIndicator.ProgressIndicatorState;

/**
 * Mirrors a download into a bar's trigger and the helper's indicator, reports its end, and on
 * finish hands the file to a new InstallMan (told to the helper) and installs it.
 */
public class ExDownloadProgressListener implements DownloadMan.DownloadProgressListener {

    public interface LastDownloadByteChangeListener {
        IProgressIndicator getProgressIndicator();

        void onInstallManSpawned(InstallMan installMan);
    }

    private final AdsObject mAdsObject;
    private final DownloadBar mBar;
    private final LastDownloadByteChangeListener mHelper;

    /** bar may be null (a dialog whose style has no bar). */
    public ExDownloadProgressListener(AdsObject adsObject, DownloadBar bar, LastDownloadByteChangeListener helper) {
        mAdsObject = adsObject;
        mBar = bar;
        mHelper = helper;
    }

    @Override
    public void onDownloadChanged(DownloadMan man, int status, long downloaded, long total) {
        // FINISHED maps to Finished and RUNNING to Downloading; both PAUSED and FAILED map to
        // Pause.
        ProgressIndicatorState state = status == DownloadMan.STATUS_FINISHED ? ProgressIndicatorState.Finished
                : status == DownloadMan.STATUS_RUNNING ? ProgressIndicatorState.Downloading : ProgressIndicatorState.Pause;
        // A percentage from 0 to 100, e.g. 2500 of 10000 bytes gives 25; an unknown total of 0
        // shows 0.
        float progress = total > 0 ? downloaded * 100f / total : 0;
        if (mBar != null) {
            mBar.getDownloadTrigger().setProgressAndState(state, progress);
        }
        // The indicator is asked for anew on each change, and a null one is skipped.
        IProgressIndicator indicator = mHelper.getProgressIndicator();
        if (indicator != null) {
            indicator.setProgressAndState(state, progress);
        }
        if (status == DownloadMan.STATUS_FINISHED) {
            DownloadReportHelper.reportDownloadEvent(mAdsObject, "DOWNLOAD_FINISH");
            InstallMan installMan = man.newInstallMan();
            mHelper.onInstallManSpawned(installMan);
            installMan.install();
        } else if (status == DownloadMan.STATUS_FAILED) {
            DownloadReportHelper.reportDownloadEvent(mAdsObject, "DOWNLOAD_FAIL");
        }
    }
}
