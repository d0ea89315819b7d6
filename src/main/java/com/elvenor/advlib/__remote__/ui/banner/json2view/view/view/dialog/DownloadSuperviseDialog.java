/*
 * Shows a JSON-styled download prompt whose DownloadBar2 starts or pauses an ad's download and
 * mirrors its progress. The constructor inflates the cached "downloadsupervisedialog" style and
 * wires the close button, the prompt text and the bar. bindDownloadListener then attaches a
 * progress listener to the ad's DownloadMan and calls updateDownloadState to restore the bar from
 * the stored download record. onStop detaches that listener, and progress pushed through
 * setProgressAndState goes straight to the bar's trigger.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.response.presenter.chain.ClickBehaviorConfig;
import com.elvenor.advlib.__remote__.core.proto.utils.APKUtils;
import com.elvenor.advlib.__remote__.framework.Ch4omeFw.callback.ChromeDownloadListener;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.DownloadEntity;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.DownloadMan;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.ExDownloadProgressListener;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.InstallMan;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.db.DownloadDao;
import com.elvenor.advlib.__remote__.ui.banner.json2view.Paser;
import com.elvenor.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.elvenor.advlib.__remote__.ui.banner.json2view.cache.JsonCache;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;
import com.elvenor.advlib.__remote__.ui.elements.DownloadBar;
import com.elvenor.advlib.__remote__.ui.elements.IProgressIndicator;
import com.elvenor.advlib.__remote__.ui.elements.ProgressIndicatorDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observable;

public class DownloadSuperviseDialog extends ProgressIndicatorDialog {

    protected AdsObject mAdsObject;
    /**
     * Null when the style is not cached or has no "downloadbar" view; updateDownloadState and
     * setProgressAndState check for that.
     */
    private DownloadBar2 mDownloadBar;

    public DownloadSuperviseDialog(@NonNull Context context, AdsObject adsObject) {
        super(context);
        mAdsObject = adsObject;
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        Paser paser = new Paser(context, adsObject, null);
        JsonStyleBean json = JsonCache.hasLocalJsonWithRecode("downloadsupervisedialog");
        if (json != null) {
            View view = paser.json2vieWithRecode(json);
            setContentView(view);
            initView(context, adsObject, paser);
        }
    }

    private void initView(Context context, AdsObject adsObject, Paser paser) {
        ImageView close = (ImageView) paser.getViewById("close");
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        TextView textView = (TextView) paser.getViewById("prompt");
        String appName = APKUtils.getAppName(context, context.getPackageName());
        if (textView != null) {
            textView.setText("请允许“" + appName + "”安装应用");
        }

        mDownloadBar = (DownloadBar2) paser.getViewById("downloadbar");
        if (mDownloadBar != null) {
            // The trigger may pause a running download and shows no dialog of its own.
            mDownloadBar.getDownloadTrigger().canPause = true;
            mDownloadBar.getDownloadTrigger().setShowDialog(false);
            mDownloadBar.getDownloadTrigger().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adsObject != null) {
                        // The tap starts the download at the ad's click url, with this bar as the
                        // indicator and the click-event flag turned off.
                        ClickBehaviorConfig clickBehaviorConfig = new ClickBehaviorConfig.Builder()
                                .addAdsObject(adsObject)
                                .addIsPostClickEvent(false)
                                .addStartDownload(context, mDownloadBar, adsObject.getClickUrl(), true)
                                .build();
                        clickBehaviorConfig.doClick(mDownloadBar);
                    }
                }
            });
        }

        // 点击外部不能取消
        setCanceledOnTouchOutside(false);
    }

    /**
     * Set by bindDownloadListener and read by onStop. A second bind replaces both fields, so only
     * the latest listener is the one removed.
     */
    private DownloadMan dman;
    private ExDownloadProgressListener downloadListener;

    @Override
    public void bindDownloadListener(String url) {

        // Without an ad or its native material, nothing is bound and the bar keeps its current
        // state.
        if (mAdsObject != null && mAdsObject.native_material != null) {

            String cUrl = mAdsObject.native_material.c_url;
            // For interaction_type 1, the url passed in selects the DownloadMan; otherwise the
            // material's c_url does. updateDownloadState always uses the passed url.
            if (mAdsObject.native_material.interaction_type == 1) {
                cUrl = url;
            }

            dman = mAdsObject.initDman(getContext(), cUrl);
            downloadListener =
                    new ExDownloadProgressListener(mAdsObject, mDownloadBar, new MLastDownloadByteChangeListener(mDownloadBar));
            dman.setDownloadProgressListener(downloadListener);
            updateDownloadState(url);
        }
    }

    /**
     * Hands a newly spawned InstallMan to the ad and to the bar. Both are held weakly, so this
     * listener does not keep them alive.
     */
    public static class MLastDownloadByteChangeListener implements ExDownloadProgressListener.LastDownloadByteChangeListener {

        public WeakReference<AdsObject> adsObjectWeakReference;
        public WeakReference<IProgressIndicator> progressIndicatorWeakReference;
        public WeakReference<DownloadBar> downloadBarWeakReference;

        /**
         * This form leaves the ad reference null, so onInstallManSpawned only updates the bar.
         */
        public MLastDownloadByteChangeListener(DownloadBar downloadBar) {
            this.downloadBarWeakReference = new WeakReference<DownloadBar>(downloadBar);
        }

        public MLastDownloadByteChangeListener(DownloadBar downloadBar, AdsObject adsObject) {
            this.downloadBarWeakReference = new WeakReference<DownloadBar>(downloadBar);
            this.adsObjectWeakReference = new WeakReference<>(adsObject);
        }

        public void setProgressIndicatorWeakReference(IProgressIndicator progressIndicatorWeakReference) {
            this.progressIndicatorWeakReference = new WeakReference<>(progressIndicatorWeakReference);
        }

        @Override
        public IProgressIndicator getProgressIndicator() {
            if (progressIndicatorWeakReference != null && progressIndicatorWeakReference.get() != null) {
                return progressIndicatorWeakReference.get();
            }
            return null;
        }

        @Override
        public void onInstallManSpawned(InstallMan installMan) {
            if (installMan != null && adsObjectWeakReference != null && adsObjectWeakReference.get() != null) {
                adsObjectWeakReference.get().setmInstallMan(installMan);
            }
            if (installMan != null && downloadBarWeakReference != null && downloadBarWeakReference.get() != null) {
                downloadBarWeakReference.get().setInstallMan(installMan);
            }
        }
    }

    /**
     * The restored look depends on the stored status. A finished record shows 100, and a paused or
     * failed one shows its partial size as paused progress.
     */
    public void updateDownloadState(String clickUrl) {
        if (!TextUtils.isEmpty(clickUrl)) {
            // The record is found by the key derived from the click url. With no record, the bar
            // is left as it is; with no bar, nothing is restored.
            String key = mAdsObject.getDownloadKey(clickUrl);
            DownloadEntity downloadEntity = DownloadDao.getInstance(getContext()).queryByDownloadKey(key);
            if (downloadEntity != null && mDownloadBar != null) {
                File f = new File(downloadEntity.storagePath, downloadEntity.fileName);
                switch (downloadEntity.status) {
                    case DownloadMan.STATUS_FINISHED:
                        // A finished record whose file was deleted or is a different size leaves
                        // the bar unchanged.
                        if (f.exists() && f.length() == downloadEntity.contentLength) {
                            mDownloadBar.getDownloadTrigger().setProgressAndState(IProgressIndicator.ProgressIndicatorState.Finished, 100);
                        }
                        break;
                    case DownloadMan.STATUS_PAUSED:
                    case DownloadMan.STATUS_FAILED:
                        // 已下载部分按暂停状态显示进度
                        // A record whose length is not known yet (0) leaves the bar as it is.
                        if (f.exists() && downloadEntity.contentLength > 0) {
                            // This is whole-percent integer math: 512 of 2048 bytes gives 51200 /
                            // 2048 = 25, shown as 25.0. Multiplying before dividing keeps small
                            // fractions from rounding to 0.
                            float percent = f.length() * 100L / downloadEntity.contentLength;
                            mDownloadBar.getDownloadTrigger().setProgressAndState(IProgressIndicator.ProgressIndicatorState.Pause, percent);
                        }
                        break;
                    case DownloadMan.STATUS_RUNNING:
                        DownloadMan memeoryDownloadMan = DownloadMan.getDownloadMan(key);
                        if (memeoryDownloadMan != null) {
                            List<DownloadMan.DownloadProgressListener> downloadProgressListeners =
                                    memeoryDownloadMan.getDownloadProgressListener();
                            if (downloadProgressListeners != null) {
                                for (int i = 0; i < downloadProgressListeners.size(); i++) {
                                    DownloadMan.DownloadProgressListener downloadProgressListener = downloadProgressListeners.get(i);
                                    if (downloadProgressListener != null && downloadProgressListener instanceof ChromeDownloadListener) {
                                        break;
                                    }
                                }
                            }

                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {

    }

    /**
     * Detaching on stop stops the DownloadMan from updating this dialog's bar after it is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (dman != null && downloadListener != null) {
            dman.removeListener(downloadListener);
        }
    }

    @Override
    public void setProgress(float progress) {
    }

    @Override
    public void setProgressAndState(IProgressIndicator.ProgressIndicatorState state, float progress) {
        if (mDownloadBar != null && mDownloadBar.getDownloadTrigger() != null) {
            mDownloadBar.getDownloadTrigger().setProgressAndState(state, progress);
        }
    }
}
