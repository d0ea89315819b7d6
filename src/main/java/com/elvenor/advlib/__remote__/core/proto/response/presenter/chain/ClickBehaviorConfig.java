package com.elvenor.advlib.__remote__.core.proto.response.presenter.chain;

import android.content.Context;
import android.view.View;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.DownloadMan;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.DownloadReportHelper;
import com.elvenor.advlib.__remote__.ui.elements.DownloadBar;

/**
 * What a click on an ad view does: post the click event, and the download step of a bar.
 */
public class ClickBehaviorConfig {

    private AdsObject mAdsObject;
    private boolean mPostClickEvent;
    private Context mContext;
    private DownloadBar mDownloadBar;
    private String mDownloadUrl;
    private boolean mStartDownload;

    /** Runs the click of view: the click report when asked for, then the bar's download step. */
    public void doClick(View view) {
        if (mPostClickEvent) {
            DownloadReportHelper.reportDownloadEvent(mAdsObject, "CLICK");
        }
        if (mStartDownload) {
            mDownloadBar.onTap(DownloadMan.obtain(mContext, mDownloadUrl), mAdsObject);
        }
    }

    public static class Builder {
        private final ClickBehaviorConfig mConfig = new ClickBehaviorConfig();

        public Builder addAdsObject(AdsObject adsObject) {
            mConfig.mAdsObject = adsObject;
            return this;
        }

        public Builder addIsPostClickEvent(boolean postClickEvent) {
            mConfig.mPostClickEvent = postClickEvent;
            return this;
        }

        /** A click takes the download step of bar for url when startDownload is true. */
        public Builder addStartDownload(Context context, DownloadBar bar, String url, boolean startDownload) {
            mConfig.mContext = context;
            mConfig.mDownloadBar = bar;
            mConfig.mDownloadUrl = url;
            mConfig.mStartDownload = startDownload;
            return this;
        }

        public ClickBehaviorConfig build() {
            return mConfig;
        }
    }
}
