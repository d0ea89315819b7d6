/*
 * Checks ClickSuperviseDialog built from its shipped style. The message names the host app, the
 * confirm child calls the state listener and dismisses, and the first child dismisses. An unknown
 * style name gives empty content.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.dialog;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvenor.advlib.__remote__.core.proto.utils.APKUtils;
import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickSuperviseDialogTest {

    private static ViewGroup content(ClickSuperviseDialog dialog) {
        // The style's root view is the first child of the window's content frame.
        return dialog.findViewById(android.R.id.content);
    }

    @Test
    public void shippedStyle() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ContextUtils.init(activity);
        int[] success = {0};
        ClickSuperviseDialog dialog = new ClickSuperviseDialog(activity, null);
        dialog.setStateListener(() -> success[0]++);
        dialog.show();
        // Children by index: 0 closes, 1 is the message, 2 confirms.
        ViewGroup root = (ViewGroup) content(dialog).getChildAt(0);
        assertEquals("请允许“" + APKUtils.getAppName(activity, activity.getPackageName()) + "”安装应用",
                ((TextView) root.getChildAt(1)).getText().toString());
        root.getChildAt(2).performClick();
        assertEquals(1, success[0]);
        assertFalse(dialog.isShowing());

        dialog = new ClickSuperviseDialog(activity, null);
        dialog.show();
        ((ViewGroup) content(dialog).getChildAt(0)).getChildAt(0).performClick();
        assertFalse(dialog.isShowing());

        // No style named nostyle exists, so nothing is added to the content.
        assertEquals(0, content(new ClickSuperviseDialog(activity, null, "nostyle")).getChildCount());
    }
}
