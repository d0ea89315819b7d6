/*
 * Walks MiniAppTaskDialog through a two-step task. The action button launches the installed mini
 * app, marks the first step done, posts two EventBus messages with what 10 and sends a finish
 * request to /coin. After updateButton, the same button claims the award, which sends an award
 * request and closes the dialog. The dialog reuses one TextView for every label, so the test keeps
 * a single reference.
 */
package com.elvenor.advlib.__remote__.ui.incite;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.*;

import testutil.*;

public class MiniAppTaskDialogTest extends BackendTest {
    @Test
    public void actionPlaysMiniAppFinishesStepsThenClaimsAward() {
        backend.serve("/coin", "{code:1,coin:9}");
        installApp("com.mini");
        // A static user id that the final wait expects in both /coin requests.
        AppStoreFragment.sUserId = "u1";
        Task task = JsonUtils.parseJsonToBean("{package_name:com.mini,steps:[{status:5,title:a},{status:5}]}", Task.class);
        MiniAppTaskDialog dialog = new MiniAppTaskDialog(Robolectric.buildActivity(Activity.class).setup().get(), task, 3, "f");
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        TextView button = text(root, "去试玩");
        List<Object> events = new ArrayList<>();
        Observer observer = (o, msg) -> events.add(((EventMsg) msg).what);
        EventBus.get().register(observer);
        button.performClick();
        assertEquals("com.mini", started());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        EventBus.get().unRegister(observer);
        // The ✓ prefix on step a's title shows that the first step was marked done; the observer
        // is removed after one second, so only messages from the click and that second are
        // counted.
        assertTrue(text(root, "继续试玩") == button && text(root, "✓ a") != null && events.equals(List.of(10, 10)));
        Wait.until(() -> count("/coin", "action=finish") == 1);

        dialog.updateButton("可领取", task);
        assertEquals("领取金币", button.getText().toString());
        // Besides relabelling the button, updateButton sets the second step's state to 150.
        assertEquals(150, task.getSteps().get(1).getStep_state());
        button.performClick();
        Wait.until(() -> !dialog.isShowing() && count("/coin", "action=award") == 1 && count("/coin", "u1") == 2);
    }
}
