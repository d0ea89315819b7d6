package com.elvenor.advlib.__remote__.business.treasurebox;

import static com.elvenor.advlib.__remote__.business.treasurebox.TreasureBoxHelper.*;
import static org.junit.Assert.assertEquals;

import android.content.*;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.__remote__.framework.UniBundle;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.utils.LocalBroadCastMgr;
import com.elvenor.advlib.__remote__.ui.incite.JsonUtils;
import com.elvenor.advlib.core.AdRequestParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.*;
import java.util.concurrent.TimeUnit;

/** TreasureBoxHelper's readers and MiSuTreasureBoxManager's task broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class TreasureBoxHelperTest {

    private static String read(Bundle extra) {
        AdRequestParam p = new AdRequestParam("s", extra);
        return isIgnoreCache(p) + " " + isDoneFromServer(p) + " " + isTreasureBoxReset(p) + " " + getTaskKey(p) + " "
                + getDefaultMaterialStyleKey(p);
    }

    private static AdsObject ad(String json) {
        return JsonUtils.parseJsonToBean(json, AdsObject.class);
    }

    @Test
    public void readsRequestExtraBundleAndAdStash() {
        Bundle extra = new Bundle();
        extra.putBoolean("treasure_task_cache_ignore", true);
        extra.putBoolean("treasure_task_done", true);
        extra.putBoolean("treasure_task_reset", true);
        extra.putString("treasure_task_key", "cash");
        extra.putString("default_material_style_key", "st");
        assertEquals("true true true cash st", read(extra));
        assertEquals("false false false  ", read((Bundle) null));
        AdsObject ad = ad("{stash:{treasure_task_done:true,treasure_task_key:'cash',default_material_style_key:'st'}}");
        assertEquals("true true cash st", isDoneFromServer(ad) + " " + isCashTask(ad) + " " + getTaskKey(ad) + " "
                + getDefaultMaterialStyleKey(ad));
    }

    private static String sent(String slotId, String taskId) {
        return "0{\"cpc_aid\":\"" + slotId + "\",\"task_id\":\"" + taskId + "\",\"source\":\"together_treasurebox\"}";
    }

    @Test
    public void miSuTasksCompleteAsLocalBroadcasts() {
        Context ctx = RuntimeEnvironment.getApplication();
        ContextUtils.init(ctx);
        List<String> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getStringExtra("status") + intent.getStringExtra("extra"));
            }
        }, new IntentFilter(LocalBroadCastMgr.actionMap.get("action_special_task")));
        UniBundle.putString("package__com.x.game", "{time:" + (System.currentTimeMillis() - 60000) + ",triffic:0}");
        MiSuTreasureBoxManager manager = MiSuTreasureBoxManager.getInstance();
        // no traffic under Robolectric: the server flag passes the play
        manager.beginOneMinutePlay(ad("{package_name:'com.x.game',stash:{ifnot_check_traffic:true}}"));
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(0, got.size());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        manager.sendLandPageTaskComplete();
        manager.sendInstallTaskComplete("9001673");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(sent("9001672", "10003"), sent("9001674", "10006"), sent("9001673", "10005")), got);
    }
}
