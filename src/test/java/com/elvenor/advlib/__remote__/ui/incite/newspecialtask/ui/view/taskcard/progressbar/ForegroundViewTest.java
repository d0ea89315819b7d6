/*
 * Checks the animations of a task-card progress bar. ForegroundView slides its first child in from
 * the left, with its second child trailing one parent width behind. NodeView shows its label and
 * swaps its background image when its scale animation repeats. The backend serves 1x1 PNGs for the
 * four images the views fetch, and a paused Choreographer lets the test step frames by moving the
 * looper clock.
 */
package com.elvenor.advlib.__remote__.ui.incite.newspecialtask.ui.view.taskcard.progressbar;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.function.BooleanSupplier;

import testutil.*;

public class ForegroundViewTest extends BackendTest {
    // Moves the clock while waiting: frames run and stop holding back the images.
    private static void waitFor(BooleanSupplier condition) {
        Wait.until(() -> {
            idleMainLooper(20, MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    @Test
    public void foregroundSlidesAndNodeScalesToFinish() {
        png("bg_special_progressbar_2.png", "fg_special_progressbar.png", "icbg_special_progressbar_node_1.png",
                "icbg_special_progressbar_node_2.png");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // A fixed 300 by 40 parent gives the slide a known width for the offset checked below.
        activity.setContentView(parent, new FrameLayout.LayoutParams(300, 40));
        // A paused Choreographer runs one frame per idle call.
        ShadowChoreographer.setPaused(true);
        ForegroundView fg = new ForegroundView(activity);
        NodeView node = new NodeView(activity, "1", false);
        parent.addView(fg);
        parent.addView(node);
        // Six one-second idles run six frames, after which the slide must be partway, between 30
        // and 100 px.
        for (int i = 0; i < 6; i++) {
            idleMainLooper(1000, MILLISECONDS);
        }
        float x = fg.getChildAt(0).getX();
        assertTrue(x > 30 && x < 100);
        // The second child stays one parent width, 300 px, to the left of the first, within 1 px.
        assertEquals(x - 300, fg.getChildAt(1).getX(), 1);
        assertEquals("1", node.getText().toString());
        waitFor(() -> fg.getBackground() != null && fg.getChildAt(1).getBackground() != null
                && node.getBackground() != null);
        // Kept so the test can check by identity that the animation replaced the background.
        Drawable unfinished = node.getBackground();
        node.getScaleAnimation().start();
        // The repeat at the smallest scale loads the finished image.
        waitFor(() -> node.getBackground() != unfinished
                && backend.requests("/nsdk/res/imgstatic/icbg_special_progressbar_node_2.png").size() == 1);
    }
}
