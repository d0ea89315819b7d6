/*
 * Starts HostActivity with InciteTodayBenefitsActivityWrapper named in its extras and checks the
 * page from end to end. The title is shown, and a fragment's ListView fills from one /tasks
 * response whose request carries the user id and slot id. The row's button opens a
 * MiniAppTaskDialog, recreating the activity keeps one fragment, and back finishes the activity.
 */
package com.elvenor.advlib.__remote__.ui.incite.open;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.elvenor.advlib.__remote__.ui.incite.MiniAppTaskDialog;
import com.elvenor.advlib.ui.front.HostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testutil.*;

public class InciteTodayBenefitsActivityWrapperTest extends BackendTest {
    @Test
    public void pageListsTasksOpensTaskDialogAndBackFinishes() {
        // The response holds a single task, so the list must have exactly one row.
        backend.serve("/tasks", "{code:1,data:[{app_name:Mini,coin:9,steps:[]}]}");
        ActivityController<HostActivity> page = Robolectric.buildActivity(HostActivity.class, new Intent(app, HostActivity.class)
                .putExtra(HostActivity.EXTRA_WRAPPER, InciteTodayBenefitsActivityWrapper.class.getName())
                .putExtra("qk_user_id", "u7").putExtra("adslotid", "slot9")).setup();
        HostActivity activity = page.get();
        assertNotNull(text(activity.getWindow().getDecorView(), "精选应用-试玩领福利"));
        // The root view of the first fragment is the list itself.
        ListView list = (ListView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        Wait.until(() -> list.getAdapter() != null);
        assertEquals(1, list.getCount());
        assertTrue(count("/tasks", "slot9") == 1 && count("/tasks", "u7") == 1);

        // The row is built through the adapter rather than taken from the laid-out children, and
        // clicking its button must show the dialog.
        text(list.getAdapter().getView(0, null, list), "去试玩").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MiniAppTaskDialog);
        activity = page.recreate().get(); // a rotation: one list again
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        // Back is sent as a key-down to the recreated activity, which must then be finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
