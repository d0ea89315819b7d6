/*
 * Singleton that turns treasure-box task progress into completion messages sent as local
 * broadcasts. For the one-minute play task, beginOneMinutePlay records the target app's traffic as
 * a baseline and schedules a single check one minute later on the main looper. If traffic has
 * grown, or the ad skips the traffic check, a second test runs against a per-package snapshot
 * stored in UniBundle. That test needs the same calendar day, at least one elapsed minute and more
 * traffic. Landing-page and install completions are broadcast directly. Every message carries a
 * JSON extra with task id, slot id and a fixed source, plus status "0".
 */
package com.elvenor.advlib.__remote__.business.treasurebox;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.__remote__.framework.UniBundle;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.utils.LocalBroadCastMgr;
import com.elvenor.advlib.__remote__.ui.incite.newspecialtask.helper.TrafficHelper;
import com.elvenor.advlib.__remote__.ui.incite.specialcashtask.TrafficBean;
import com.elvenor.advlib.__remote__.ui.incite.specialcashtask.WqculogUtil;
import com.elvenor.advlib.__remote__.utils.JSONPaser;
import com.elvenor.advlib.__remote__.utils.LogMan;
import com.elvenor.advlib.__remote__.utils.common.TrafficUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class MiSuTreasureBoxManager {

    /**
     * Bundle keys of the completion broadcast; PACKAGE is the prefix of the UniBundle key holding
     * each package's traffic snapshot as JSON.
     */
    public static String STATUS = "status";
    public static String EXTRA = "extra";
    public static String PACKAGE = "package__";

    /**
     * The holder class is only initialized on the first call, and JVM class initialization makes
     * that creation happen once.
     */
    public static MiSuTreasureBoxManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {

        @SuppressLint("StaticFieldLeak")
        private static final MiSuTreasureBoxManager INSTANCE = new MiSuTreasureBoxManager();
    }

    /**
     * Slot ids are paired with task ids for the broadcast extra; the fake play slot has no task id
     * and is reported as the play-one-minute task.
     */
    public static String DOWNLOAD_SLOT_ID = "9001673";
    public static String  DOWNLOAD_TASK_ID = "10005";
    public static String LANDPAGE_SLOT_ID = "9001674";
    public static String  LANDPAGE_TASK_ID = "10006";
    public static String PLAY_ONE_MINUTE_SLOT_ID = "9001672";
    public static String PLAY_ONE_MINUTE_TASK_ID = "10003";
    public static String FAKE_PLAY_ONE_MINUTE_SLOT_ID = "9001699";
    /**
     * Delay in milliseconds before the play check (60 * 1000 = one minute); it is read each time a
     * countdown is scheduled.
     */
    public int TIME_INTERVAL = 60 * 1000;
    @Nullable
    private AdsObject mAdsObject;
    /**
     * Traffic baseline taken when the countdown starts; it is reset to 0 after a successful check.
     */
    private long mThirdAppData = 0;

    /**
     * Bound to the main looper, so mCountRun always runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Example: with a baseline of 1000 and current usage of 1500, the difference of 500 passes;
     * with current usage of 1000 it fails and is logged. A null ad always fails.
     */
    private boolean checkOneMinute() {
        boolean pass = false;
        if (mAdsObject != null) {
            final long currentTriffic = TrafficUtils.getTargetTrafficUsed(ContextUtils.getAppContext(),
                    mAdsObject.getPackageName());
            pass = (currentTriffic - mThirdAppData > 0);
            // For ads that skip the traffic check, the check passes however the traffic changed.
            if (TrafficHelper.ifnotCheckTraffic(mAdsObject)) {
                pass = true;
            }
            if (!pass) {
                LogMan.wqculog(false,"checkOneMinute flag = false , currentTraffic = "+currentTriffic +" , mThirdAppData = "+mThirdAppData);
            }
        }
        return pass;
    }

    private final Runnable mCountRun = new Runnable() {
        @Override
        public void run() {
            // The check runs once per countdown; a failed check is not reposted, so only a new
            // beginOneMinutePlay starts another.
            boolean complete = checkOneMinute();
            if (complete) {
                mThirdAppData = 0;
                // mAdsObject is non-null here, since checkOneMinute returns false for a null ad.
                checkTargetTrafficUsed(mAdsObject.getPackageName());
                WqculogUtil.logEvent(mAdsObject,"米速宝箱试玩任务完成","上报REPORT_USE_APP_ONE_MIN","");
                mHandler.removeCallbacks(this);
            }
        }
    };

    public void beginOneMinutePlay(@NonNull AdsObject adsObject) {
        // Cancelling first keeps at most one countdown pending when plays begin back to back.
        mHandler.removeCallbacks(mCountRun);
        mAdsObject = adsObject;
        final String packageName = adsObject.getPackageName();
        // The ad is stored even with an empty package name, but then no countdown starts.
        if (!TextUtils.isEmpty(packageName)) {
            mHandler.postDelayed(mCountRun, TIME_INTERVAL);
            mThirdAppData = TrafficUtils.getTargetTrafficUsed(ContextUtils.getAppContext(), packageName);
            LogMan.wqculog("开始米速宝箱计时试玩，当前流量消耗：" + mThirdAppData);
        }
    }

    /**
     * Silently stops when the package name is empty, when no snapshot is stored, or when the
     * snapshot fails to parse.
     */
    private void checkTargetTrafficUsed(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        String json = UniBundle.getString(PACKAGE + packageName, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        TrafficBean trafficBean = JSONPaser.parseObject(json, TrafficBean.class);
        if (trafficBean == null) {
            return;

        }

        // Whole minutes since the snapshot, truncated: 150000 ms gives 2.5, cast to 2; anything
        // under 60000 ms gives 0 and blocks completion.
        int distancemsTime = (int)((System.currentTimeMillis()-trafficBean.getTime())*1.0/60000.0);
        long distance = TrafficUtils.getTargetTrafficUsed(ContextUtils.getAppContext(),packageName) - trafficBean.getTriffic();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        String firstData = simpleDateFormat.format(new Date(trafficBean.getTime()));
        String secondData = simpleDateFormat.format(new Date());
        // Dates are compared as yyyy-MM-dd text, so a snapshot at 23:59 and a check at 00:01 count
        // as different days.
        boolean isSameDay = TextUtils.equals(firstData, secondData);
        if (TrafficHelper.ifnotCheckTraffic(mAdsObject)) {
            // Forcing a positive distance leaves only the day and elapsed-minute conditions for
            // ads that skip the traffic check.
            distance = 1;
        }
        if (isSameDay && distancemsTime >= 1 && distance > 0) {

            sendOneMinutePlayTaskComplete();
        }
    }

    /**
     * Sent without any checks whenever it is called.
     */
    public void sendLandPageTaskComplete() {
        sendTaskComplete(LANDPAGE_TASK_ID,LANDPAGE_SLOT_ID);
        LogMan.wqculog("米速宝箱跳转落地页任务完成");
    }

    /**
     * Only the download slot and the fake play slot produce a message; any other slot id is
     * ignored.
     */
    public void sendInstallTaskComplete(String slotId) {
        if (TextUtils.equals(slotId,DOWNLOAD_SLOT_ID)) {
            sendTaskComplete(DOWNLOAD_TASK_ID,DOWNLOAD_SLOT_ID);
            LogMan.wqculog("米速宝箱安装应用任务完成");
        }  else if( TextUtils.equals(slotId,FAKE_PLAY_ONE_MINUTE_SLOT_ID)) {
              sendOneMinutePlayTaskComplete();
          }
       }

    private void sendOneMinutePlayTaskComplete() {
        sendTaskComplete(PLAY_ONE_MINUTE_TASK_ID,PLAY_ONE_MINUTE_SLOT_ID );
        LogMan.wqculog("米速宝箱试玩1分钟任务完成");
    }

    /**
     * Example: taskId "10005" with its slot gives an extra holding task_id, cpc_aid and source
     * keys. The broadcast action is looked up from LocalBroadCastMgr.actionMap by name.
     */
    private void sendTaskComplete(String taskId, String slotId) {
        HashMap<String,String> map = new HashMap<>();
        map.put("task_id",taskId);
        map.put("cpc_aid",slotId);
        map.put("source","together_treasurebox");
        String extra = new JSONObject(map).toString();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA,extra);
        bundle.putString(STATUS,"0");
        String action_special_task = LocalBroadCastMgr.actionMap.get("action_special_task");
        LocalBroadCastMgr.sendMessage(ContextUtils.getAppContext(),action_special_task,bundle);

    }
}
