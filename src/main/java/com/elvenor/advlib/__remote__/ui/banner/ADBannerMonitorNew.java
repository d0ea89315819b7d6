/*
 * Watches a banner view through scroll, global-layout and attach callbacks, and calls
 * OnShowCallback.onShow once part of the banner is visible and the ad has feature "100010". The
 * view and the callback are held weakly, so a collected one silently stops the checks.
 */
package com.elvenor.advlib.__remote__.ui.banner;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.ResponseUtils;

import java.lang.ref.WeakReference;

public class ADBannerMonitorNew implements ViewTreeObserver.OnScrollChangedListener, ViewTreeObserver.OnGlobalLayoutListener, View.OnAttachStateChangeListener {
    /**
     * This Rect is reused by every scroll and layout visibility check.
     */
    private final Rect rect = new Rect();
    /**
     * Gates the scroll and layout path. It starts as whether the feature is present and is cleared
     * by callback(), so that path fires onShow at most once.
     */
    private boolean enable;
    private String mExpFeature;
    private WeakReference<View> bannerView;

    private WeakReference<OnShowCallback> callback;

    public ADBannerMonitorNew(@NonNull AdsObject adsObject, View bannerView, OnShowCallback onShowCallback) {
        this.bannerView = new WeakReference<>(bannerView);
        enable = adsObject.hasExpFeature("100010");
        mExpFeature = adsObject.getExpFeature();
        this.callback = new WeakReference<>(onShowCallback);

    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // The attach path checks only v's visibility and ignores enable, so each re-attach while
        // visible calls onShow again.
        if (v.getLocalVisibleRect(new Rect())) {
            callback();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }

    @Override
    public void onGlobalLayout() {
        executeOnShow();
    }

    @Override
    public void onScrollChanged() {
        executeOnShow();
    }

    private void executeOnShow() {
        View banner = bannerView.get();
        if (enable && banner != null) {
            boolean visible = banner.getLocalVisibleRect(rect);
            if (ResponseUtils.hasExpFeature(mExpFeature, "100010") && visible) {
                callback();
            }
        }
    }

    public void callback() {
        // When the callback has been collected nothing happens, and enable keeps its value.
        if (callback != null && callback.get() != null) {
            enable = false;
            callback.get().onShow();
        }
    }

    public interface OnShowCallback {
        void onShow();
    }

}
