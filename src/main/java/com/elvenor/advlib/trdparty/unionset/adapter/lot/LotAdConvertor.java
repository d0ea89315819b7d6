/*
 * Wraps a third-party ad object behind the shared AbsAdConvertor contract, under the name "LOT",
 * but only when DspReflectSupportUtils.isSupportLot() is true and the object's class name begins
 * with cn.privenex. Each entry point first re-runs canHandleAd on the adModel field, then casts it
 * to ILotAdObjectProxy to bind a view or show a reward video. Proxy callbacks are passed on to the
 * caller's listener, and the first exposure and the first click each send one report, guarded by
 * the inherited isShowReported and isClickReported flags. Bidding results are sent tagged with the
 * same "LOT" name that getConvertorName returns.
 */
package com.elvenor.advlib.trdparty.unionset.adapter.lot;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.privenex.bridge.api.ILotAdObjectProxy;

import com.elvenor.advlib.__remote__.ui.incite.TraceRcvBean;
import com.elvenor.advlib.__remote__.utils.network.NetUtils;
import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.IMultiAdObject;
import com.elvenor.advlib.trdparty.unionset.common.AbsAdConvertor;
import com.elvenor.advlib.trdparty.unionset.network.AdInfoEntity;
import com.elvenor.advlib.trdparty.unionset.network.BiddingConfig;
import com.elvenor.advlib.trdparty.unionset.utils.DspReflectSupportUtils;
import com.elvenor.advlib.ui.banner.ADBanner;

import java.util.Map;

/**
 * Adapts ads whose model class lives under the cn.privenex package to the common convertor API, under
 * the name "LOT".
 */
public class LotAdConvertor extends AbsAdConvertor {

    public LotAdConvertor(AdInfoEntity observerEntity, AdRequestParam param) {
        super(observerEntity, param);
        // adModel is the field inherited from AbsAdConvertor, and it is read here only after the
        // super constructor has run.
        this.dspAdModelWrapper = new LotAdModelWrapper(adModel);
    }

    /**
     * Returns true only when all three checks pass: the support flag is on, the model is non-null,
     * and its runtime class name starts with "cn.privenex". A class in cn.privenex.bridge passes,
     * and a class in any other package is rejected.
     */
    public static boolean canHandleAd(Object adModel) {
        if (!DspReflectSupportUtils.isSupportLot()
                || adModel == null) {
            return false;
        }
        if (!adModel.getClass().getName().startsWith("cn.privenex")) {
            return false;
        }

        return true;
    }


    @Override
    public boolean canHandleAdModel(Object adModel) {
        return canHandleAd(adModel);
    }

    @Override
    public ViewGroup convertAdEventView(final ViewGroup container, final IMultiAdObject.ADEventListener adEventListener) {
        // Returns null for a rejected model. Otherwise it returns the same container, which is
        // bound only when the model implements ILotAdObjectProxy.
        if (!canHandleAd(adModel)) {
            return null;
        }

        if (adModel instanceof ILotAdObjectProxy) {
            ((ILotAdObjectProxy) adModel).setADStateListener(new ILotAdObjectProxy.ADStateListener() {
                @Override
                public void onAdEvent(int i, @NonNull Bundle bundle) {
                    // The state listener is looked up when each event arrives rather than captured
                    // at bind time, so one set after binding still receives events, and events are
                    // dropped while it is null.
                    if (getAdStateListener() != null) {
                        getAdStateListener().onAdEvent(i, bundle);
                    }
                }
            });
            ((ILotAdObjectProxy) adModel).bindView(container, new ILotAdObjectProxy.ADEventListener() {
                @Override
                public void onADExposed() {
                    if (adEventListener != null) {
                        adEventListener.onADExposed();
                        // The report sits inside the listener null check, so dspShow is sent only
                        // when a caller listener exists, and the flag limits it to the first
                        // exposure on this convertor instance.
                        if (!isShowReported) {
                            isShowReported = true;
                            report("dspShow", false);
                        }
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    if (adEventListener != null) {
                        adEventListener.onAdFailed(s);
                    }
                }

                @Override
                public void onAdClick() {
                    if (adEventListener != null) {
                        adEventListener.onAdClick();
                        // Same once-only rule as exposure: dspClick goes out on the first click
                        // that has a listener present.
                        if (!isClickReported) {
                            isClickReported = true;
                            report("dspClick", false);
                        }
                    }
                }
            });
        }

        return container;
    }

    @Override
    public void convertVideoView(ADBanner adBanner, ViewGroup viewGroup, IMultiAdObject.ADEventListener adEventListener) {

    }

    @Override
    public void onShowSplashView(ViewGroup viewGroup, IMultiAdObject.SplashEventListener splashEventListener) {

    }

    @Override
    public void reportBiddingResult() {
        if (!canHandleAd(adModel)) {
            return;
        }
        // When the base data map is null, the extra fields are skipped, but the report is still
        // sent with a null map.
        Map<String, String> customMap = getReportBaseData();
        if (customMap != null) {
            customMap.put("opt_winner", "LOT");
            customMap.put("opt_exp_id", BiddingConfig.getInstance().getExpIds());
            customMap.put("opt_rank_adnum", String.valueOf(observerEntity.getRankAdCount()));
        }
        TraceRcvBean rcvBean = new TraceRcvBean(searchId, 0);
        NetUtils.AsyncBidsdkRcvReport(null, rcvBean, "sdk_bidding_result", customMap);
    }

    @Override
    public void onShowRewardVideo(Activity activity) {
        // Does nothing when the model is rejected or does not implement the proxy interface.
        if (canHandleAd(adModel) && adModel instanceof ILotAdObjectProxy) {
            ((ILotAdObjectProxy) adModel).showRewardVideo(activity);
        }
    }

    @Override
    public String getConvertorName() {
        return "LOT";
    }
}
