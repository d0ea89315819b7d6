/*
 * Tests when InciteOpenDialog2 launches its target app and what it reports. Every dialog is built
 * on one shared host activity, which is created on first use along with a /coin response and a
 * launcher entry for com.demo. Pressing the open button or letting the count-down run out launches
 * the app, and stopping the host afterwards is when OPEN_APP_SUCCESS is sent. A screen-off or
 * close-system-dialogs broadcast before the open keeps that open from being credited, and
 * exp_feature picks the count-down length.
 */
package com.elvenor.advlib.__remote__.ui.incite;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testutil.*;

public class InciteOpenDialog2Test extends BackendTest {
    /**
     * Null until the first show; later shows reuse it so that one pause and stop can credit
     * several launches.
     */
    private ActivityController<Activity> host;

    private InciteOpenDialog2 show(String features) {
        if (host == null) {
            backend.serve("/coin", "{code:1,coin:120}");
            installApp("com.demo");
            host = Robolectric.buildActivity(Activity.class).setup();
        }
        InciteOpenDialog2 dialog = new InciteOpenDialog2(host.get(), JsonUtils.parseJsonToBean(
                "{package_name:com.demo,exp_feature:'" + features + "',stash:{memberid:m1}}", AdsObject.class));
        dialog.show();
        return dialog;
    }

    private void openAndStop(InciteOpenDialog2 dialog) {
        // The success report is tied to this cycle: open, then pause and stop, a second of idle
        // time, and restart and resume.
        text(dialog.getWindow().getDecorView(), "立即打开").performClick();
        host.pause().stop();
        idleMainLooper(1, SECONDS);
        host.restart().resume();
    }

    @Test
    public void openOrCountDownLaunchesAndReportsSuccessOnceUnlessScreenOffOrHome() {
        // Only the pass with the empty action, which no receiver handles, may be credited, so the
        // success count must settle at exactly 1.
        for (String action : new String[]{Intent.ACTION_SCREEN_OFF, Intent.ACTION_CLOSE_SYSTEM_DIALOGS, ""}) {
            InciteOpenDialog2 dialog = show("");
            app.sendBroadcast(new Intent(action));
            idleMainLooper();
            openAndStop(dialog);
            assertFalse(dialog.isShowing());
        }
        assertEquals("com.demo", started());
        Wait.until(() -> count("/report", "OPEN_APP_SUCCESS") == 1);
        // Each pair holds exp_feature and the count-down in seconds; for example, 100233,100232
        // gives 6, so the dialog is still shown at 5 s and gone at 6 s.
        for (String[] c : new String[][]{{"", "9"}, {"100233,100232", "6"}, {"100232,100231", "3"}}) {
            InciteOpenDialog2 dialog = show(c[0]);
            idleMainLooper(Integer.parseInt(c[1]) - 1, SECONDS);
            assertTrue(dialog.isShowing());
            idleMainLooper(1, SECONDS);
            assertFalse(dialog.isShowing());
        }
        InciteOpenDialog2 dialog = show("");
        // The × button only dismisses the dialog; this is the single CLOSE_CLICK in the totals
        // below.
        text(dialog.getWindow().getDecorView(), "×").performClick();
        assertFalse(dialog.isShowing());
        // The three count-down launches are credited at the next stop; the earlier open is not again.
        host.pause().stop();
        idleMainLooper(1, SECONDS);
        // The totals cover the whole test: three OPEN_CLICK from the first loop, three COUNT_DOWN
        // and three ec6 from the second, one CLOSE_CLICK, and six /coin requests carrying memberid
        // m1.
        Wait.until(() -> count("/report", "OPEN_APP_SUCCESS") == 4 && count("/report", "COUNT_DOWN") == 3
                && count("/report", "OPEN_CLICK") == 3 && count("/report", "event=ec6") == 3
                && count("/report", "CLOSE_CLICK") == 1 && count("/coin", "memberid=m1") == 6);
    }
}
