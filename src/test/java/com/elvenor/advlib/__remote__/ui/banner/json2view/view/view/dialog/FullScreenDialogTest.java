/*
 * Checks a FullScreenDialog shown in an activity: a subclass supplies the bottom view through
 * createBottomView, and the test walks the content view to a column whose first child is a title
 * bar with the title text and whose second child is that same bottom view.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.dialog;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullScreenDialogTest {
    /**
     * Set inside the overridden createBottomView so the placed child can be compared by identity.
     */
    private View bottom;

    @Test
    public void bottomUnderTitleAndBackDismisses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FullScreenDialog dialog = new FullScreenDialog(activity, "Title", null) {
            @Override
            protected View createBottomView() {
                return bottom = new View(getContext());
            }
        };
        dialog.show();
        ViewGroup column = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup titleBar = (ViewGroup) column.getChildAt(0);
        assertEquals("Title", ((TextView) titleBar.getChildAt(0)).getText().toString());
        assertSame(bottom, column.getChildAt(1));
        // The title bar's second child acts as the back control, and clicking it must dismiss the
        // dialog.
        titleBar.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
    }
}
