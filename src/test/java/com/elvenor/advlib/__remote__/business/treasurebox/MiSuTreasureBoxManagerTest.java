/*
 * Checks that MiSuTreasureBoxManager reports finished tasks as local broadcasts on the
 * special-task action: a one-minute play, a landing page and an install. The play check needs a
 * stored traffic snapshot for the package and a clock advanced by a full minute. The other two are
 * sent when the looper next idles.
 */
package com.elvenor.advlib.__remote__.business.treasurebox;

import static org.junit.Assert.assertEquals;

import android.content.*;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.__remote__.framework.UniBundle;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.utils.LocalBroadCastMgr;
import com.elvenor.advlib.__remote__.ui.incite.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.*;
import java.util.concurrent.TimeUnit;

/** Instrumented so that the manager's System.currentTimeMillis follows Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.elvenor.advlib.__remote__.business.treasurebox")
public class MiSuTreasureBoxManagerTest {

    private static String sent(String slotId, String taskId) {
        // The expected broadcast is the status "0" followed by the extra JSON, which names the
        // slot, the task and the together_treasurebox source.
        return "0{\"cpc_aid\":\"" + slotId + "\",\"task_id\":\"" + taskId + "\",\"source\":\"together_treasurebox\"}";
    }

    @Test
    public void tasksCompleteAsLocalBroadcasts() {
        Context ctx = RuntimeEnvironment.getApplication();
        ContextUtils.init(ctx);
        List<String> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Status and extra are joined so that each broadcast is one string to compare.
                got.add(intent.getStringExtra("status") + intent.getStringExtra("extra"));
            }
        }, new IntentFilter(LocalBroadCastMgr.actionMap.get("action_special_task")));
        // the snapshot is taken now; the check a minute later falls on the same day
        long now = System.currentTimeMillis();
        // Setting the Robolectric clock to the real time keeps the manager's time in step with the
        // snapshot's time.
        SystemClock.setCurrentTimeMillis(now);
        UniBundle.putString("package__com.x.game", "{time:" + now + ",triffic:0}");
        MiSuTreasureBoxManager manager = MiSuTreasureBoxManager.getInstance();
        // no traffic under Robolectric: the server flag passes the play
        manager.beginOneMinutePlay(JsonUtils.parseJsonToBean("{package_name:'com.x.game',stash:{ifnot_check_traffic:true}}",
                AdsObject.class));
        // After 59 seconds nothing has been sent. One more second reaches the minute and sends the
        // play broadcast.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(0, got.size());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        manager.sendLandPageTaskComplete();
        manager.sendInstallTaskComplete("9001673");
        ShadowLooper.idleMainLooper();
        // The order follows the calls: play, landing page, then install with the slot id passed
        // in.
        assertEquals(Arrays.asList(sent("9001672", "10003"), sent("9001674", "10006"), sent("9001673", "10005")), got);
    }
}
