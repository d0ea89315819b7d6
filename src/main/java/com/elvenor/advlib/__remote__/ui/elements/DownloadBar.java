package com.elvenor.advlib.__remote__.ui.elements;

import android.content.Context;
import android.widget.FrameLayout;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.DownloadMan;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.InstallMan;

/**
 * The SDK's download bar: a trigger view showing the download's state and progress, which a tap
 * turns into the next download step. Keeps the InstallMan of the finished file.
 */
public abstract class DownloadBar extends FrameLayout {

    protected InstallMan mInstallMan;

    public DownloadBar(Context context) {
        super(context);
    }

    public abstract IProgressIndicator getDownloadTrigger();

    /** The step for a tap on the trigger, for the download of man. */
    public abstract void onTap(DownloadMan man, AdsObject adsObject);

    public void setInstallMan(InstallMan installMan) {
        mInstallMan = installMan;
    }
}
