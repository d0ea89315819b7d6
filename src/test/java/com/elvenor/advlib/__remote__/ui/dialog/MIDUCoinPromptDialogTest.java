/*
 * Tests the two buttons of MIDUCoinPromptDialog against the backend started by the base class.
 * Each tap dismisses the dialog, only the close button sets isClose, and each tap sends one
 * /report request carrying its own event name and the ad's search_id. tap builds a fresh activity
 * and dialog for every press.
 */
package com.elvenor.advlib.__remote__.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.__remote__.ui.incite.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.StandInBackend;
import testutil.BackendTest;
import testutil.Wait;

public class MIDUCoinPromptDialogTest extends BackendTest {

    /**
     * The ad is parsed from JSON so that its search_id is s9, and the button is found by its exact
     * text anywhere under the decor view.
     */
    private MIDUCoinPromptDialog tap(String button) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ContextUtils.init(activity);
        MIDUCoinPromptDialog dialog = new MIDUCoinPromptDialog(activity,
                JsonUtils.parseJsonToBean("{\"search_id\":\"s9\"}", AdsObject.class));
        dialog.show();
        text(dialog.getWindow().getDecorView(), button).performClick();
        return dialog;
    }

    @Test
    public void closeSetsIsCloseAndContinueDoesNot() {
        MIDUCoinPromptDialog closed = tap("关闭下载");
        assertTrue(closed.isClose());
        assertFalse(closed.isShowing());
        // Waiting for the first report before the second tap keeps index 0 as the close event and
        // index 1 as the continue event in the loop below.
        Wait.until(() -> backend.requests("/report").size() == 1);
        MIDUCoinPromptDialog continued = tap("继续下载");
        assertFalse(continued.isClose());
        assertFalse(continued.isShowing());
        Wait.until(() -> backend.requests("/report").size() == 2);
        String[] events = {"t=CLOSE_DIALOG_CLOSE_CLICK", "t=CLOSE_DIALOG_CONTINUE_CLICK"};
        for (int i = 0; i < 2; i++) {
            StandInBackend.Request r = backend.requests("/report").get(i);
            assertTrue(r.query, r.query.contains(events[i]) && r.query.contains("search_id=s9"));
        }
    }
}
