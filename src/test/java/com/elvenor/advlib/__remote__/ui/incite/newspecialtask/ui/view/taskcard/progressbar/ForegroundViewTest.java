package com.elvenor.advlib.__remote__.ui.incite.newspecialtask.ui.view.taskcard.progressbar;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import testutil.*;

public class ForegroundViewTest extends BackendTest {
    // A paused Choreographer runs one frame per idle call.
    private static void idle(int times, long ms) {
        for (int i = 0; i < times; i++) {
            ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        }
    }

    // Moves the clock while waiting: frames run and stop holding back the images.
    private static void waitFor(BooleanSupplier condition) {
        Wait.until(() -> {
            idle(1, 20);
            return condition.getAsBoolean();
        });
    }

    @Test
    public void foregroundSlidesAndNodeShowsFinish() {
        png("bg_special_progressbar_2.png", "fg_special_progressbar.png", "icbg_special_progressbar_node_1.png",
                "icbg_special_progressbar_node_2.png");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent, new FrameLayout.LayoutParams(300, 40));
        ShadowChoreographer.setPaused(true);
        ForegroundView fg = new ForegroundView(activity);
        NodeView node = new NodeView(activity, "1", false);
        parent.addView(fg);
        parent.addView(node);
        idle(1, 100);
        assertEquals(-300, fg.getChildAt(1).getX(), 1);
        idle(6, 1000);
        float x = fg.getChildAt(0).getX();
        assertTrue(x > 30 && x < 100);
        assertEquals(x - 300, fg.getChildAt(1).getX(), 1);
        assertEquals("1", node.getText().toString());
        assertEquals(Color.parseColor("#BF5535"), node.getCurrentTextColor());
        waitFor(() -> fg.getBackground() != null && fg.getChildAt(1).getBackground() != null && node.getBackground() != null);
        Drawable unfinished = node.getBackground();
        node.setFinish(true);
        waitFor(() -> node.getBackground() != unfinished);
    }
}
