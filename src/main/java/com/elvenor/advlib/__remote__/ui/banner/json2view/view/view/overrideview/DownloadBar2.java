package com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.content.Context;
import android.content.DialogInterface;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.DownloadMan;
import com.elvenor.advlib.__remote__.ui.dialog.MIDUCoinPromptDialog;
import com.elvenor.advlib.__remote__.ui.elements.DownloadBar;

/**
 * The download bar of the json2view styles (widget "DownloadBar"): one DownloadTrigger filling it.
 */
public class DownloadBar2 extends DownloadBar {

    private final DownloadTrigger mTrigger;

    public DownloadBar2(Context context) {
        super(context);
        mTrigger = new DownloadTrigger(context);
        addView(mTrigger, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public DownloadTrigger getDownloadTrigger() {
        return mTrigger;
    }

    /**
     * Running: pauses when the trigger allows it, after the prompt when the trigger shows its
     * dialog. Finished (here or before) with the whole file on disk: installs it. Otherwise starts
     * or resumes.
     */
    @Override
    public void onTap(final DownloadMan man, AdsObject adsObject) {
        int status = man.getStatus();
        if (status == DownloadMan.STATUS_RUNNING) {
            if (mTrigger.canPause && !mTrigger.showDialog) {
                man.pause();
            } else if (mTrigger.canPause) {
                // Pauses only when the user picks "关闭下载" in the prompt.
                final MIDUCoinPromptDialog prompt = new MIDUCoinPromptDialog(getContext(), adsObject);
                prompt.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (prompt.isClose()) {
                            man.pause();
                        }
                    }
                });
                prompt.show();
            }
        } else if (status == DownloadMan.STATUS_FINISHED && man.isFileComplete()) {
            man.newInstallMan().install();
        } else {
            man.start();
        }
    }
}
