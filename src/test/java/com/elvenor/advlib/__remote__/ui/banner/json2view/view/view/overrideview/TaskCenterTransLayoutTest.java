/*
 * Tests two layouts that each hold a default view and a complete view and swap them by hiding the
 * default and showing the complete one. TaskCenterTransLayout swaps either at once, when the key
 * stored under sp_last_complete_task equals its ad view key, or later, when the EventBus posts an
 * event with what 119 and that key. ViewTransLayout swaps on a direct transCommonView call and
 * then stores its key under sp_last_bidding_click_task. The helpers rebuild the shared def and
 * complete fields for each new layout, so swapped() always checks the latest pair.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.__remote__.framework.UniBundle;
import com.elvenor.advlib.__remote__.ui.incite.EventBus;
import com.elvenor.advlib.__remote__.ui.incite.EventMsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterTransLayoutTest {
    private Activity activity;
    private View def, complete;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        ContextUtils.init(activity);
    }

    /**
     * The complete view starts GONE in every case, and only the default's visibility varies, so
     * viewTrans can start from an already hidden default.
     */
    private void views(int defVisibility) {
        def = new View(activity);
        def.setVisibility(defVisibility);
        complete = new View(activity);
        complete.setVisibility(View.GONE);
    }

    /**
     * True only for default GONE and complete VISIBLE; both visible or both hidden counts as not
     * swapped.
     */
    private boolean swapped() {
        return def.getVisibility() == View.GONE && complete.getVisibility() == View.VISIBLE;
    }

    private TaskCenterTransLayout taskCenter(String key) {
        TaskCenterTransLayout layout = new TaskCenterTransLayout(activity);
        views(View.VISIBLE);
        layout.setDefView(def);
        layout.setCompleteView(complete);
        // The key is set after both views, and the k1 case expects the swap to have happened by
        // the time this returns.
        layout.setAdViewKey(key);
        return layout;
    }

    private ViewTransLayout viewTrans(int defVisibility) {
        ViewTransLayout layout = new ViewTransLayout(activity);
        views(defVisibility);
        layout.setDefView(def);
        layout.setCompleteView(complete);
        layout.setAdViewKey("b1");
        return layout;
    }

    @Test
    public void taskCenterOnStoredKeyOrEvent119() {
        UniBundle.putString("sp_last_complete_task", "k1");
        taskCenter("k1");
        assertTrue(swapped());
        // This layout is placed in the activity before events are posted; an event with what 10
        // and the same key must leave it unswapped, while what 119 swaps it.
        activity.setContentView(taskCenter("k2"));
        EventBus.get().postEvent(new EventMsg(10, "k2"));
        assertFalse(swapped());
        EventBus.get().postEvent(new EventMsg(119, "k2"));
        assertTrue(swapped());
    }

    @Test
    public void viewTransDirectCallStoresKey() {
        // With the default already GONE, the call neither swaps nor writes the key; with it
        // VISIBLE, it swaps and stores b1.
        viewTrans(View.GONE).transCommonView();
        assertFalse(swapped());
        assertEquals("", UniBundle.getString("sp_last_bidding_click_task", ""));
        viewTrans(View.VISIBLE).transCommonView();
        assertTrue(swapped());
        assertEquals("b1", UniBundle.getString("sp_last_bidding_click_task", ""));
    }
}
