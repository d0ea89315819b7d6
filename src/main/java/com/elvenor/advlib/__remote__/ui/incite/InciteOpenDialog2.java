/*
 * Shows a centred dialog that counts down and then launches an advertised app, granting coins and
 * sending tracking reports on open, close or countdown end. Values read from the AdsObject feed
 * both the reports and the launch. A broadcast receiver registered in onCreate and unregistered in
 * onStop flags home-key and screen-off events. When onCurrentActivityStopped fires, a check 800 ms
 * later reports a successful open only if this dialog started the launch, neither flag is set and
 * the screen is on. onCurrentActivityResumed clears all three flags.
 */
package com.elvenor.advlib.__remote__.ui.incite;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.__remote__.core.proto.utils.PixelUtils;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.util.HandlerUtil;
import com.elvenor.advlib.__remote__.framework.report.flow.MapBuilder;
import com.elvenor.advlib.__remote__.framework.report.flow.ReportHelper;
import com.elvenor.advlib.__remote__.ui.behavior.AddCoinBehavior;
import com.elvenor.advlib.__remote__.utils.LogMan;
import com.elvenor.advlib.__remote__.utils.bugman.BugMan;
import com.elvenor.advlib.__remote__.utils.network.NetUtils;

import java.util.HashMap;
import java.util.Map;

public class InciteOpenDialog2 extends LifeCycleDialog {

    public static final String TAG = InciteOpenDialog2.class.getSimpleName();

    private InciteOpenView2 mContainer;
    private Context mContext;

    private String mSearchId;
    private String mMemberId;
    private String mPackageName;
    private String mAppName;
    private int mCoinType;
    private int mIdeaId;
    private String mFeature;

    /**
     * Set by the receiver when a screen-off broadcast arrives; read in isOpenSuccess.
     */
    private boolean isScreenOff;
    /**
     * Set by the receiver on a close-system-dialogs broadcast, which the home key sends.
     */
    private boolean isHomeClick;
    /**
     * True once this dialog launched the target app; isOpenSuccess consumes it.
     */
    private boolean mIsOpen;

    public InciteOpenDialog2(@NonNull Context context, AdsObject adsObject) {
        super(context);
        this.mContext = context;
        init(context, adsObject);
    }

    private void init(Context context, AdsObject adsObject) {
        // The dialog width is fixed at 288dp, and its height wraps the content view.
        int width = PixelUtils.dp2px(context, 288);
        mAppName = "";
        if (adsObject != null) {
            mSearchId = adsObject.getSearchID();
            mCoinType = adsObject.getCoinType();
            mMemberId = (String) adsObject.getStash("memberid");
            mPackageName = adsObject.getPackageName();
            mAppName = adsObject.getAppName();
            mFeature = adsObject.getExpFeature();
            mIdeaId = adsObject.getIdeaId();
        }
        // Falls back to a generic name when the ad is null or has no app name, so the view always
        // gets non-empty text.
        if (TextUtils.isEmpty(mAppName)) {
            mAppName = "该应用";
        }
        // The countdown length defaults to 9. The first matching experiment flag, in the order
        // checked, picks 3, 6 or 9; with no ad or no flag it stays 9.
        int countDownTime = 9;
        if (adsObject != null) {
            if (adsObject.hasExpFeature("100231")) {
                countDownTime = 3;
            } else if (adsObject.hasExpFeature("100232")) {
                countDownTime = 6;
            } else if (adsObject.hasExpFeature("100233")) {
                countDownTime = 9;
            }
        }
        // Open click and countdown end take the same path and differ only in the report event ids.
        // Close only reports and dismisses, so it grants no coins and does no launch.
        mContainer = new InciteOpenView2(context, mAppName, countDownTime, new InciteOpenView2.InciteOpenViewEventListener2() {
            @Override
            public void onOpenClick() {
                LogMan.d(TAG, "onOpenClick");
                // Setting mIsOpen before the launch lets the delayed check in isOpenSuccess credit
                // this launch.
                mIsOpen = true;
                report(mContext, "ec6", "INCITE_OPEN_DIALOG_OPEN_CLICK");
                addCoin(mContext);
                ContextUtils.startActivity(mContext, mPackageName);
                dismiss();
            }

            @Override
            public void onCloseClick() {
                LogMan.d(TAG, "onCloseClick");
                report(mContext, "ec8", "INCITE_OPEN_DIALOG_CLOSE_CLICK");
                dismiss();
            }

            @Override
            public void countDownEnd() {
                LogMan.d(TAG, "countDownEnd");
                mIsOpen = true;
                report(mContext, "ec7", "INCITE_OPEN_DIALOG_COUNT_DOWN");
                addCoin(mContext);
                ContextUtils.startActivity(mContext, mPackageName);
                dismiss();
            }
        });

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mContainer, lp);
        getWindow().setGravity(Gravity.CENTER);
        // The transparent window background means only the container's own drawing shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Sends each event through two channels: an async receive report under apkdown with the event
     * name as op1, and a trace keyed by leaderEventId. With a null ad, mMemberId is null and goes
     * into both maps as is.
     */
    public void report(Context context, String leaderEventId, String event) {
        Map<String, String> extra = new HashMap<>();
        extra.put("op1", event);
        extra.put("opt_memberid", mMemberId);
        NetUtils.AsyncRcvReport(context, new TraceRcvBean(mSearchId, mIdeaId), "apkdown", extra);
        ReportHelper.getInstance().trace("apkdown", leaderEventId, new TraceRcvBean(mSearchId, mIdeaId), new MapBuilder().put("opt_memberid", mMemberId).build());
    }

    @Override
    protected void onCurrentActivityResumed(Activity activity) {
        // Coming back to the activity voids any earlier launch or interruption, so all flags
        // reset.
        isHomeClick = false;
        isScreenOff = false;
        mIsOpen = false;
    }

    @Override
    protected void onCurrentActivityStopped(final Activity activity) {
        // The 800 ms delay gives the screen-off and close-system-dialogs broadcasts time to arrive
        // before isOpenSuccess reads the flags.
        HandlerUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isOpenSuccess(activity);
            }
        }, 800);
    }

    public void isOpenSuccess(Activity activity) {
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = powerManager.isScreenOn();
        // The stop counts as a successful open only when this dialog did the launch, neither home
        // key nor screen off was seen, and the screen is still on.
        if (mIsOpen && !isScreenOff && !isHomeClick && isScreenOn) {
            // Clearing mIsOpen first keeps a second stop from reporting the same open twice.
            mIsOpen = false;
            Map<String, String> extra = new HashMap<>();
            extra.put("op1", "INCITE_OPEN_SUCCESS");
            extra.put("opt_memberid", mMemberId);
            extra.put("opt_appname", mAppName);
            extra.put("opt_pacakge", mPackageName);
            NetUtils.AsyncRcvReport(activity.getApplicationContext(), new TraceRcvBean(mSearchId, mIdeaId), "apkdown", extra);

            // The same map is reused, so the second report carries the same member id, app name
            // and package, and only op1 changes.
            extra.put("op1", "OPEN_APP_SUCCESS");
            NetUtils.AsyncRcvReport(activity.getApplicationContext(), new TraceRcvBean(mSearchId, mIdeaId), "apkdown", extra);

            try {
                // This runs from a delayed post, so the dialog may no longer be showing. Any
                // exception from dismiss is printed and ignored.
                if (isShowing()) {
                    dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
    }

    public void addCoin(Context context) {
        // Credits coins through the application context, with the idea id turned into a string;
        // the value 120 is passed through unchanged.
        AddCoinBehavior.addCoinWithSearchId(context.getApplicationContext(), mSearchId, "" + mIdeaId, mMemberId, 120);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered in each onCreate. onStop unregisters it, and the try there reports and
        // swallows the error if unregistering fails.
        getContext().registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            getContext().unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            BugMan.asyncReportException(this, "exp_InciteOpenDialog_onStop", e.getMessage(), e);
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only sets flags. isOpenSuccess reads them later, and onCurrentActivityResumed clears
            // them.
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                //点击Home键
                isHomeClick = true;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                isScreenOff = true;
            }
        }
    };
}
