/*
 * Base class for adapters that turn one DSP's ad model into the SDK's ad calls; subclasses bind
 * event views, video, splash and reward video, and report bidding results. The constructor copies
 * the model and search id from the fill entity. report() sends an event on the bidding channel
 * with the slot id, the subclass's name and a video flag.
 */
package com.elvenor.advlib.trdparty.unionset.common;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvenor.advlib.__remote__.ui.incite.TraceRcvBean;
import com.elvenor.advlib.__remote__.utils.network.NetUtils;
import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.IMultiAdObject;
import com.elvenor.advlib.trdparty.unionset.network.AdInfoEntity;
import com.elvenor.advlib.ui.banner.ADBanner;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapts one DSP's ad model to the SDK's common ad API: binding, events and their reports.
 */
public abstract class AbsAdConvertor {
    protected final AdInfoEntity observerEntity;
    private final AdRequestParam param;
    protected final Object adModel;
    protected final String searchId;
    /**
     * This class never sets it, so it stays null unless a subclass assigns it.
     */
    protected Object dspAdModelWrapper;
    /**
     * Both flags start false, and only subclasses read or set them.
     */
    protected boolean isShowReported;
    protected boolean isClickReported;
    private IMultiAdObject.ADStateListener adStateListener;

    public AbsAdConvertor(AdInfoEntity observerEntity, AdRequestParam param) {
        this.observerEntity = observerEntity;
        this.param = param;
        // observerEntity must be non-null, and its fields are final, so these copies always match
        // it.
        this.adModel = observerEntity.getDspAdModel();
        this.searchId = observerEntity.getSearchId();
    }

    public abstract boolean canHandleAdModel(Object adModel);

    public abstract ViewGroup convertAdEventView(ViewGroup container, IMultiAdObject.ADEventListener adEventListener);

    public abstract void convertVideoView(ADBanner adBanner, ViewGroup viewGroup, IMultiAdObject.ADEventListener adEventListener);

    public abstract void onShowSplashView(ViewGroup viewGroup, IMultiAdObject.SplashEventListener splashEventListener);

    public abstract void reportBiddingResult();

    public abstract void onShowRewardVideo(Activity activity);

    /**
     * Its return value becomes the dsp field of every report.
     */
    public abstract String getConvertorName();

    public IMultiAdObject.ADStateListener getAdStateListener() {
        return adStateListener;
    }

    public void setAdStateListener(IMultiAdObject.ADStateListener adStateListener) {
        this.adStateListener = adStateListener;
    }

    /** Sends one ad event of this DSP to the bidding report log. */
    protected void report(String event, boolean isVideo) {
        // getReportBaseData returns a new map on each call, so adding is_video here affects only
        // this report.
        Map<String, String> data = getReportBaseData();
        data.put("is_video", isVideo ? "1" : "0");
        // The trace context holds the search id with idea id 0, and the bidding channel accepts a
        // null context.
        NetUtils.AsyncBidsdkRcvReport(null, new TraceRcvBean(searchId, 0), event, data);
    }

    /**
     * A subclass can override this to add fields that every one of its reports carries.
     */
    protected Map<String, String> getReportBaseData() {
        Map<String, String> data = new HashMap<>();
        data.put("adslotid", param.getAdslotID());
        data.put("dsp", getConvertorName());
        return data;
    }
}
