/*
 * Runs the bargain-app task flow for ads whose stash carries the taobao_lite flag, through one
 * lazily created instance: the ad result triggers a status query, a completed task triggers a coin
 * request, and a rewarded task hides the ad. Task state per member lives in stateMap, where
 * getStatePair picks the entry by the ad's put type, so isComplete and isAddCoin only see data
 * after refreshState has stored it. reportPostClick sends attribution requests with up to three
 * attempts. Once one succeeds, comingFront re-queries status for the last ad passed to onAdResult.
 * The weak complete view from the latest renderView is where retry and coin-fail controls are
 * attached and hidden.
 */
package com.elvenor.advlib.__remote__.business.tblite;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.elvenor.advlib.__remote__.business.AdMaterialCacheManager;
import com.elvenor.advlib.__remote__.core.coreutils.CoreConstant;
import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.__remote__.core.proto.utils.FactoryUtils;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.util.HandlerUtil;
import com.elvenor.advlib.__remote__.ui.banner.json2view.Paser;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.utils.AdsObjectHelper;
import com.elvenor.advlib.__remote__.ui.incite.AddCoinToastNew;
import com.elvenor.advlib.__remote__.ui.incite.HttpLite;
import com.elvenor.advlib.__remote__.ui.incite.JsonUtils;
import com.elvenor.advlib.__remote__.ui.incite.ResponseBody;
import com.elvenor.advlib.__remote__.ui.incite.ToastUtils;
import com.elvenor.advlib.__remote__.ui.incite.TraceRcvBean;
import com.elvenor.advlib.__remote__.utils.LogMan;
import com.elvenor.advlib.__remote__.utils.Preconditions;
import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.ui.banner.ADBanner;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 淘宝特价版功能相关逻辑
 */

public class TBLiteManager {

    /**
     * Key read both from the ad's stash and from a request's extra Bundle to mark an ad or request
     * as part of this flow.
     */
    public static String PARAMS_TAOBAO_LITE = "taobao_lite";
    public static String PARAMS_TELEPHONE = "telephone";

    private static String HOST_TEST = "http://backend-qa.example/external/tbtj/callback_log";
    private static String HOST_PRD = "https://api.example/external/tbtj/callback_log";

    /**
     * Chosen once, when the class loads, from CoreConstant.UNSTABLE_VERSION; refreshState posts
     * task-status queries to this address.
     */
    public static String HOST = CoreConstant.UNSTABLE_VERSION ? HOST_TEST : HOST_PRD;

    /**
     * Prefixes joined with a member id to build stateMap keys; put type 1 uses the first prefix
     * and put type 2 the second.
     */
    private static String TAOBAO_LITE_FIRST = "taobao_lite_first";
    private static String TAOBAO_LITE_SENCOND = "taobao_lite_sencond";


    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private volatile static TBLiteManager sManager;

    /**
     * 状态
     * 第1个值表示任务是否完成，为true时还需要判断是否要加金币
     * 第2个值表示是否领取了金币，没领取才会调用加金币逻辑
     */
    private ConcurrentHashMap<String, Pair<Boolean, Boolean>> stateMap = new ConcurrentHashMap<>();
    /**
     * Set only when a coin grant succeeds; failure toasts are skipped within 5 s of it, and since
     * it starts at 0 the first failure always toasts.
     */
    private long mLastToastTime;
    /**
     * Written by the attribution callback and read by comingFront, which may run on other threads,
     * hence volatile.
     */
    private volatile boolean isPostClickSuccess;
    private AdsObject mAdsObject;
    /**
     * Replaced on every renderView, so hiding, coin retry and the retry button always act on the
     * most recently rendered ad's views; it is null until the first render.
     */
    private WeakReference<View> mWeakCompleteView;
    private TraceRcvBean mTraceRcvBean;
    /**
     * Per ad slot, true once tryLoadAdFromCache has been asked for that slot; onAdResult then
     * leaves that slot's cache entry alone.
     */
    private ConcurrentHashMap<String, Boolean> mUseCache = new ConcurrentHashMap<>();

    private TBLiteManager() {
    }

    /**
     * Default listener passed to refreshState by onAdResult and tryFinish; both success outcomes
     * hide the current ad, and a failed grant turns the complete view into a retry control.
     */
    private TBStateListener mTBStateListener = new TBStateListener() {
        @Override
        public void addCoinSuccess() {
            if (mWeakCompleteView != null && mWeakCompleteView.get() != null) {
                hideAD(mWeakCompleteView.get());
            }
        }

        @Override
        public void addCoinFail(String coinUrl, AdsObject adsObject) {
            // sManager is the single instance, so this delegates to the outer addCoinFail with
            // this listener, letting a manual retry report success back here.
            sManager.addCoinFail(coinUrl, adsObject, this);
        }

        @Override
        public void notComplete() {

        }

        @Override
        public void haveAddCoin() {
            if (mWeakCompleteView != null && mWeakCompleteView.get() != null) {
                hideAD(mWeakCompleteView.get());
            }
        }

        @Override
        public void onException() {

        }
    };


    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two racing threads from each creating one.
     */
    public static TBLiteManager getInstance() {
        if (sManager == null) {
            synchronized (TBLiteManager.class) {
                if (sManager == null) {
                    sManager = new TBLiteManager();
                }
            }
        }
        return sManager;
    }


    /**
     * view渲染可通过获取parse
     *
     * @param adsObject
     * @param paser
     */
    public void renderView(@NonNull AdsObject adsObject, @NonNull Paser paser, View adBanner) {

        // Does nothing unless the ad is flagged for this flow and has a member id; both views are
        // then looked up by id in the parsed layout, so the layout must contain "complete_view"
        // and "rootview".
        String memberId = getMemberId(adsObject);
        if (!isTaoBaoLite(adsObject) || TextUtils.isEmpty(memberId)) {
            return;
        }
        LogMan.wqculog("淘宝特价版：渲染");
        final View completeView = paser.getViewById("complete_view");
        View rootView = paser.getViewById("rootview");
        // Kept weakly so holding a view of a finished ad does not keep that view in memory.
        mWeakCompleteView = new WeakReference<>(completeView);
        //加过金币后不显示广告
        if (isAddCoin(adsObject, memberId)) {
            // A member already rewarded sees nothing: the root view is hidden at once, and the
            // enclosing banner's parent is hidden in a task posted to the main handler rather than
            // inline.
            rootView.setVisibility(View.GONE);

            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    hideAD(completeView);

                }
            });

        } else if (isComplete(adsObject, memberId)) {
            completeView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends every post-click URL of the ad; a URL without callback_url makes the encode call
     * throw, and the catch below then ends the loop, so later URLs are not sent.
     */
    public void reportPostClick(@NonNull AdsObject adsObject) {

        if (adsObject.native_material == null) {
            return;
        }

        try {
            List<String> postClk = adsObject.native_material.post_clk;

            if (Preconditions.isNotBlank(postClk)) {

                for (String url : postClk) {

                    URI uri = URI.create(url);

                    String query = uri.getRawQuery();

                    //解析出来的参数是decode后的参数
                    Map<String, Object> paramsMap = HttpLite.generateParams(query);

                    String callbackUrl = (String) paramsMap.remove("callback_url");

                    //这里进行了url encode
                    String callbackUrlTemp = "callback_url=" + URLEncoder.encode(callbackUrl);

                    String newPostParams = HttpLite.flattenParams(paramsMap);

                    // The rebuilt URL keeps only scheme, host, port, path and the remaining query;
                    // user info and fragment of the original are not carried over.
                    String newUrl = new StringBuilder()
                            .append(uri.getScheme())
                            .append("://")
                            .append(uri.getHost())
                            .append(uri.getPort() == -1 ? "" : ":" + uri.getPort())
                            .append(uri.getPath())
                            .append("?")
                            .append(newPostParams).toString();

                    Map map = new FactoryUtils.MapFactory<String, Object>()
                            .append("hl_req_body_proto", "x-www-form-urlencoded")
                            .append("hl_form_params", callbackUrlTemp)
                            .getMap();

                    // Overwritten for each URL, so a final failure is reported with the ids of
                    // whichever ad called this last.
                    mTraceRcvBean = new TraceRcvBean(adsObject.getSearchID(), adsObject.getIdeaId());
                    postClickUrl(newUrl, map, 1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * time counts attempts, starting at 1; success requires a non-null response whose enrollment
     * bean reports is_success, and anything else goes to reportClickFail with the same count.
     */
    private void postClickUrl(final String postUrl, final Map params, final int time) {

        HttpLite.get().doPost(postUrl, params, new HttpLite.HttpCallback<TBLiteClickResponse>() {
            @Override
            public void onSuccess(TBLiteClickResponse response) {

                // A null response counts as a failure.
                if (response != null) {
                    TBLiteClickResponse.LtaoEnrollmentReportResponseBean bean = response.getLtao_enrollment_report_response();
                    if (bean != null && bean.isIs_success()) {

                        LogMan.wqculog("淘宝特价版归因上报成功:" + bean.getRequest_id());
                        // Only marks success; the status query runs later when comingFront sees
                        // this flag.
                        isPostClickSuccess = true;
                        View retryBtn = getRetryBtn();
                        if (retryBtn != null) {
                            retryBtn.setVisibility(View.GONE);
                        }

                    } else {
                        TBLiteClickResponse.ErrorResponseBean errorResponse = response.getError_response();
                        if (errorResponse != null) {
                            LogMan.wqculog("淘宝特价版归因上报失败,失败信息：");
                            try {
                                LogMan.wqculog(false, JsonUtils.beanToJson(errorResponse));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        reportClickFail(postUrl, params, time);

                    }
                } else {
                    reportClickFail(postUrl, params, time);
                }

            }

            @Override
            public void onFail(Exception e) {

                reportClickFail(postUrl, params, time);
            }
        });

    }


    /**
     * Attempts 1 and 2 retry at once with time+1, so three requests are sent in all; after the
     * third failure the failure is reported, a toast shown and the retry button revealed.
     */
    private void reportClickFail(String postUrl, Map params, int time) {
        if (time < 3) {
            postClickUrl(postUrl, params, time + 1);
        } else {
            LogMan.wqculog("淘宝特价版归因上报失败");
            TBLiteReportHelper.reportPostClickFail(mTraceRcvBean);
            ToastUtils.showBottomLong(ContextUtils.getAppContext(), "网络异常，请点击重试");

            View view = getRetryBtn();
            if (view != null) {
                view.setVisibility(View.VISIBLE);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A manual retry passes 3, so if it fails it goes straight back to this
                        // failure branch instead of retrying automatically.
                        postClickUrl(postUrl, params, 3);
                    }
                });
            }

        }

    }

    /**
     * The retry button is a sibling of the complete view, found by the tag "retry" in the same
     * parent; null when no complete view is held.
     */
    private View getRetryBtn() {
        if (mWeakCompleteView != null && mWeakCompleteView.get() != null) {
            ViewGroup parent = (ViewGroup) mWeakCompleteView.get().getParent();
            return parent.findViewWithTag("retry");
        }

        return null;
    }

    //任务是否完成
    private boolean isComplete(@NonNull AdsObject adsObject, String memberId) {
        // Both this and isAddCoin treat a missing entry or an unsupported put type as false.
        Pair<Boolean, Boolean> pair = getStatePair(adsObject, memberId);
        return pair == null ? false : pair.first;
    }

    private boolean isAddCoin(@NonNull AdsObject adsObject, String memberId) {
        Pair<Boolean, Boolean> pair = getStatePair(adsObject, memberId);
        return pair == null ? false : pair.second;
    }

    /**
     * Put type 1 reads the first-prefix key and type 2 the second, e.g. member "42" with type 1
     * reads "taobao_lite_first42"; other types log and return null.
     */
    private Pair<Boolean, Boolean> getStatePair(@NonNull AdsObject adsObject, String memberId) {
        int type = adsObject.getPutType();
        Pair<Boolean, Boolean> pair = null;
        if (type == 1) {
            pair = stateMap.get(getFirstKey(memberId));
        } else if (type == 2) {
            pair = stateMap.get(getSecondKey(memberId));
        } else {
            LogMan.wqculog("淘宝特价版：非拉新和拉活");
        }

        return pair;
    }

    /**
     * Remembers the ad for comingFront and starts a status refresh; the raw response is cached per
     * slot unless the slot is flagged as served from cache, in which case the flag is left set and
     * nothing is written.
     */
    public void onAdResult(@NonNull AdsObject adsObject, String adRespStr) {

        if (isTaoBaoLite(adsObject)) {
            mAdsObject = adsObject;
            refreshState(adsObject, mTBStateListener);

            Boolean valueFromCache = mUseCache.get(adsObject.getAdslotId());
            if (valueFromCache == null || !valueFromCache) {
                mUseCache.put(adsObject.getAdslotId(), false);
                AdMaterialCacheManager.getInstance().putAdMaterialToCache(adsObject.getAdslotId(), adRespStr);
            }
        }
    }

    /**
     * Flags the slot before reading so the matching onAdResult does not overwrite the cache; the
     * read passes 1 * 60 * 60 * 1000 = 3,600,000 ms. Returns "" when the request is not flagged or
     * has no slot id.
     */
    public String tryLoadAdFromCache(AdRequestParam adRequestParam) {

        if (isTaoBaoLite(adRequestParam)) {
            String slotID;
            if (!TextUtils.isEmpty(slotID = getAdSlotId(adRequestParam))) {
                mUseCache.put(slotID, true);
                return AdMaterialCacheManager.getInstance().getAdMaterialFromCache(slotID, 1 * 60 * 60 * 1000L);
            }
        }

        return "";
    }


    /**
     * Reads and clears the flag, so one successful attribution leads to one status refresh; with
     * nothing from onAdResult yet, tryFinish returns at once.
     */
    public void comingFront() {
        if (isPostClickSuccess) {
            isPostClickSuccess = false;
            tryFinish(mAdsObject);
        }
    }

    private String getAdSlotId(AdRequestParam adRequestParam) {


        return adRequestParam == null ? "" : adRequestParam.getAdslotID();
    }


    /**
     * Skips members already rewarded so no status request is sent for them.
     */
    private void tryFinish(AdsObject adsObject) {
        if (adsObject == null) {
            return;
        }

        String memberId = getMemberId(adsObject);
        if (!isTaoBaoLite(adsObject) || TextUtils.isEmpty(memberId) || isAddCoin(adsObject, memberId)) {
            return;
        }

        refreshState(adsObject, mTBStateListener);
    }


    /**
     * False when the stash has no entry for the key.
     */
    public boolean isTaoBaoLite(@NonNull AdsObject adsObject) {
        return adsObject.getStash(PARAMS_TAOBAO_LITE, false);
    }


    /**
     * False when the request has no extra Bundle or the Bundle lacks the key.
     */
    public boolean isTaoBaoLite(@NonNull AdRequestParam adRequestParam) {
        Bundle extraBundle = adRequestParam.getExtraBundle();
        if (extraBundle != null) {
            return extraBundle.getBoolean(PARAMS_TAOBAO_LITE, false);
        }

        return false;
    }


    private void comeException(TBStateListener listener) {
        if (listener != null) {
            listener.onException();
        }
    }

    /**
     * 刷新状态
     *
     * @param adsObject
     * @param listener
     */
    public void refreshState(final AdsObject adsObject, final TBStateListener listener) {
        // Null or unflagged ads and a missing member id end in onException; an already rewarded
        // member ends in haveAddCoin without any request.
        if (adsObject == null || !isTaoBaoLite(adsObject)) {
            comeException(listener);
            return;
        }

        LogMan.wqculog("刷新淘宝特价版任务状态");
        final String memberId = getMemberId(adsObject);
        final String adslotId = adsObject.getAdslotId();
        if (TextUtils.isEmpty(memberId)) {
            LogMan.wqculog("淘宝特价版：用户id为空");
            comeException(listener);
            return;
        }

        if (isAddCoin(adsObject, memberId)) {
            if (listener != null) {
                listener.haveAddCoin();
            }
            return;
        }


        // Posted fields: member id, ad slot id and CoreConstant.QUKANTSID.
        Map params = new HashMap();
        params.put("member_id", memberId);
        params.put("adslot_id", adslotId);
        params.put("tsid", CoreConstant.QUKANTSID);
        HttpLite.get().doPost(HOST, params, new HttpLite.HttpCallback<TBState>() {
            @Override
            public void onSuccess(TBState response) {
                if (response == null) {
                    comeException(listener);
                    return;
                }

                LogMan.wqculog("淘宝特价版任务状态返回:");
                try {
                    LogMan.wqculog(false, JsonUtils.beanToJson(response));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // A non-zero code or missing data returns without calling the listener, and
                // stateMap keeps its previous entries.
                if (response.getCode() != 0) {
                    return;
                }

                TBState.DataBean data = response.getData();
                if (data == null) {
                    return;
                }

                // Both entries are stored whatever this ad's put type: the xindeng data under the
                // first key and the cideng data under the second, each as (is_callback,
                // is_reward).
                Pair<Boolean, Boolean> xPair = new Pair<Boolean, Boolean>(data.getXindeng().isIs_callback(), data.getXindeng().isIs_reward());
                stateMap.put(getFirstKey(memberId), xPair);

                Pair<Boolean, Boolean> cPair = new Pair<Boolean, Boolean>(data.getCideng().isIs_callback(), data.getCideng().isIs_reward());
                stateMap.put(getSecondKey(memberId), cPair);


                // Re-read from the stored pairs: rewarded gives haveAddCoin, called back but not
                // rewarded asks for coins, otherwise notComplete.
                if (isAddCoin(adsObject, memberId)) {
                    if (listener != null) {
                        listener.haveAddCoin();
                    }
                } else if (isComplete(adsObject, memberId)) {
                    addCoin(data, adsObject, listener);
                } else {
                    if (listener != null) {
                        listener.notComplete();
                    }

                }

            }
        });
    }


    /**
     * Takes the coin URL and ignore flag for this ad's put type; any other type leaves the URL
     * empty, so the method returns without a request.
     */
    private void addCoin(@NonNull TBState.DataBean data, @NonNull AdsObject adsObject, final TBStateListener listener) {

        int type = adsObject.getPutType();

        String coinUrl = "";
        boolean ignoreReward = false;
        if (type == 1) {
            coinUrl = data.getXindeng().getCoin_url();
            ignoreReward = data.getXindeng().isIgnore_reward();
        } else if (type == 2) {
            coinUrl = data.getCideng().getCoin_url();
            ignoreReward = data.getCideng().isIgnore_reward();
        }


        // Returns silently when there is no URL or the reward is ignored; the listener is not
        // called.
        if (TextUtils.isEmpty(coinUrl) || ignoreReward) {
            return;
        }

        final String coinUrlAssist = coinUrl;
        HttpLite.get().doGet(coinUrl, null, new HttpLite.HttpCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {

                if (response != null) {
                    if (response.getCode() == 1) {
                        addCoinSuccess(adsObject, listener);
                    } else {
                        // Only code 1 counts as a grant; any other code shows the server's
                        // message, at most once within 5 s of a success toast, and reports the URL
                        // for a manual retry.
                        if (System.currentTimeMillis() - mLastToastTime > 5 * 1000) {
                            ToastUtils.showShort(ContextUtils.getAppContext(), response.getMessage());
                        }

                        if (listener != null) {
                            listener.addCoinFail(coinUrlAssist, adsObject);
                        }
                    }

                }
            }

            @Override
            public void onFail(Exception e) {

                if (System.currentTimeMillis() - mLastToastTime > 5 * 1000) {
                    ToastUtils.showShort(ContextUtils.getAppContext(), "加金币失败");
                }

                if (listener != null) {
                    listener.addCoinFail(coinUrlAssist, adsObject);
                }


            }
        });
    }


    /**
     * Returns before toasting, notifying or updating state when the ad has no native material.
     */
    private void addCoinSuccess(@NonNull AdsObject adsObject, TBStateListener listener) {

        if (adsObject.native_material == null) {
            return;
        }
        mLastToastTime = System.currentTimeMillis();

        AddCoinToastNew addCoinToastNew = new AddCoinToastNew(ContextUtils.getAppContext());
        addCoinToastNew.show(adsObject.native_material.tbtj_coin, "领取成功");

        if (listener != null) {
            listener.addCoinSuccess();
        }

        // Marks the task done and rewarded locally, so later renders hide the ad and refreshState
        // skips the network until a query stores fresh data.
        int type = adsObject.getPutType();
        if (type == 1) {
            stateMap.put(getFirstKey(getMemberId(adsObject)), new Pair<Boolean, Boolean>(true, true));
        } else if (type == 2) {
            stateMap.put(getSecondKey(getMemberId(adsObject)), new Pair<Boolean, Boolean>(true, true));
        }


    }


    /**
     * Hides the parent of the ADBanner found for the view, not the banner itself; nothing happens
     * if no banner is found or the parent is not a View.
     */
    private void hideAD(View v) {

        ADBanner adBanner = AdsObjectHelper.getADBanner(v);
        if (adBanner != null) {
            ViewParent viewParent = adBanner.getParent();
            if (viewParent instanceof View) {
                ((View) viewParent).setVisibility(View.GONE);
            }
        }

    }


    /**
     * Shows the complete view and makes a tap repeat the same GET; code 1 goes through
     * addCoinSuccess, anything else shows a toast with no 5 s limit.
     */
    private void addCoinFail(final String coinUrl, final AdsObject adsObject, final TBStateListener listener) {
        if (mWeakCompleteView != null && mWeakCompleteView.get() != null) {
            mWeakCompleteView.get().setVisibility(View.VISIBLE);
            mWeakCompleteView.get().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HttpLite.get().doGet(coinUrl, null, new HttpLite.HttpCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody response) {
                            if (response != null) {
                                if (response.getCode() == 1) {
                                    addCoinSuccess(adsObject, listener);
                                } else {
                                    ToastUtils.showShort(ContextUtils.getAppContext(), "加金币失败");
                                }
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.showShort(ContextUtils.getAppContext(), "加金币失败");
                        }
                    });
                }
            });
        }

    }

    /**
     * Empty string when the stash has no "memberid"; callers treat empty as "not a member".
     */
    private String getMemberId(AdsObject adsObject) {
        return adsObject.getStash("memberid", "");
    }


    /**
     * Plain concatenation, e.g. "42" gives "taobao_lite_sencond42".
     */
    private String getSecondKey(String memberId) {
        return TAOBAO_LITE_SENCOND + memberId;
    }


    private String getFirstKey(String memberId) {
        return TAOBAO_LITE_FIRST + memberId;
    }


}
