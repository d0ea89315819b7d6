/*
 * Tests how LotAdConvertor binds a LotAdObject to a container view and forwards its events. Only
 * an AdInfoEntity that wraps a LotAdObject yields a bound view. Exposures, clicks and the reward
 * video's states reach the event listener and the state listener, and reportBiddingResult adds one
 * bidding report. The /report log must hold exactly three requests, so each exposure and click is
 * reported once even when the listener hears it twice.
 */
package com.elvenor.advlib.trdparty.unionset.adapter.lot;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvenor.advlib.__remote__.framework.UniBundle;
import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.IMultiAdObject;
import com.elvenor.advlib.trdparty.unionset.network.AdInfoEntity;
import com.elvenor.advlib.trdparty.unionset.network.BiddingConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.StandInBackend;
import cn.privenex.ads.LotAdObject;
import testutil.*;

public class LotAdConvertorTest extends BackendTest {
    @Test
    public void bindsLotAdAndReportsEachEventOnce() {
        // These experiment ids must reach the bidding report, URL-encoded as 7%2C8.
        UniBundle.putString(BiddingConfig.KEY_EXP_IDS, "7,8");
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(activity);
        List<Object> events = new ArrayList<>();
        IMultiAdObject.ADEventListener listener = new IMultiAdObject.ADEventListener() {
            public void onADExposed() { events.add("exposed"); }
            public void onAdFailed(String msg) { }
            public void onAdClick() { events.add("click"); }
        };
        AdRequestParam param = new AdRequestParam("slot9", null);
        // An entity holding a plain Object is not a Lot ad, so no view is returned.
        assertNull(new LotAdConvertor(new AdInfoEntity(new Object(), "s0", 1), param).convertAdEventView(container, listener));
        LotAdConvertor convertor = new LotAdConvertor(new AdInfoEntity(new LotAdObject(), "s1", 3), param);
        assertEquals(container, convertor.convertAdEventView(container, listener));
        convertor.setAdStateListener((event, bundle) -> events.add(event));
        activity.setContentView(container);
        idleMainLooper();
        // Hiding the container and showing it again gives the listener a second exposure.
        container.setVisibility(View.GONE);
        idleMainLooper();
        container.setVisibility(View.VISIBLE);
        idleMainLooper();
        // Two clicks give two listener callbacks but only one dspClick report.
        container.performClick();
        container.performClick();
        // The reward video shows as a dialog, and showing and then dismissing it adds states 1 and
        // 2 through the state listener.
        convertor.onShowRewardVideo(activity);
        ShadowDialog.getLatestDialog().dismiss();
        idleMainLooper();
        assertEquals("[exposed, exposed, click, click, 1, 2]", events.toString());

        convertor.reportBiddingResult();
        Wait.until(() -> backend.requests("/report").size() >= 3);
        String log = "";
        for (StandInBackend.Request r : backend.requests("/report")) {
            log += r.query + "\n";
        }
        // Exactly three reports are expected: one dspShow, one dspClick and one bidding result.
        assertEquals(log, 3, log.split("\n").length);
        for (String s : new String[]{"t=dspShow&search_id=s1", "t=dspClick&", "t=sdk_bidding_result&search_id=s1",
                "opt_winner=LOT", "opt_exp_id=7%2C8", "opt_rank_adnum=3"}) {
            assertTrue(s, log.contains(s));
        }
    }
}
