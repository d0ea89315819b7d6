/*
 * Tests the lock-screen feature in two parts. LockScreenHelper reads a JSON config from UniBundle
 * and, once a host activity has been created, starts LockScreenActivity on a screen-off broadcast,
 * provided the switch is on, the process is the main one and the brand is not blacklisted. The
 * drag layout of LockScreenActivity is then driven with synthetic touches and scroll frames to
 * find when an upward pull finishes the activity. reset clears the singleton and the static audio
 * flag, and it is also called mid-test to start over.
 */
package com.elvenor.advlib.trdparty.unionset.apply;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.elvenor.advlib.__remote__.core.ICliFactory;
import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.__remote__.framework.UniBundle;
import com.elvenor.advlib.trdparty.unionset.apply.common.LockScreenSdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LockScreenHelperTest {
    /**
     * Config with the switch on and no blacklists.
     */
    private static final String ON = "{\"isOn\":1}";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Cleared by reflection so that each run builds a new helper and starts with audio not
        // closed.
        ReflectionHelpers.setStaticField(LockScreenHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(LockScreenSdkManager.class, "audioClosed", false);
        ContextUtils.init(app);
    }

    /**
     * Runs the main looper so receivers act, then takes the next started activity; taking it
     * consumes it, so a later call sees only new starts.
     */
    private boolean screenOffOpensLock() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        return started != null && started.getComponent().getClassName().endsWith(".LockScreenActivity");
    }

    private boolean start(String config) {
        UniBundle.putString(LockScreenHelper.KEY_CONFIG, config);
        // Creating an activity is what starts the helper here; before one exists, a screen-off
        // opens nothing.
        Robolectric.buildActivity(Activity.class).create(); // a host app activity
        return screenOffOpensLock();
    }

    @Test
    public void sdkStartOpensLockScreenOnScreenOff() throws Exception {
        UniBundle.putString(LockScreenHelper.KEY_CONFIG, ON);
        ContextUtils.init(app);
        assertFalse(screenOffOpensLock()); // no activity yet
        assertTrue(start(ON));
        // Calling startWork again on a running helper must not lead to a second start for one
        // screen-off.
        LockScreenHelper.getInstance().startWork();
        assertTrue(screenOffOpensLock());
        assertNull(shadowOf(app).getNextStartedActivity()); // onStart ran once
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager()
                .getActivityInfo(new ComponentName(app, LockScreenActivity.class), 0).launchMode); // one at a time
    }

    @Test
    public void processAndSwitchGates() {
        // Outside the main process, nothing starts.
        ICliFactory.isMainProcess = false;
        assertFalse(start(ON));
        ICliFactory.isMainProcess = true;
        // Only an isOn value of 1 turns the feature on.
        assertFalse(start("{\"isOn\":2}"));
        assertFalse(start(ON)); // the switched-off run counted
        reset();
        assertFalse(start("{\"isOn\":\"yes\"}")); // unparsable: off, the host's activity is created
    }

    @Test
    public void brandBlacklistAndAudioAll() {
        // Brand matching ignores case, so Acme is blocked by the ACME entry.
        ShadowBuild.setBrand("Acme");
        assertFalse(start("{\"isOn\":1,\"brandBlackList\":[\"x\",\"ACME\"]}"));
        reset();
        // The value all in the audio blacklist leaves the lock screen working but turns off sound
        // effects on its drag layout.
        assertTrue(start("{\"isOn\":1,\"audioBrandBlackList\":[\"all\"]}"));
        assertFalse(dragLayout(lockScreen()).isSoundEffectsEnabled());
    }

    private static Activity lockScreen() {
        return Robolectric.buildActivity(LockScreenActivity.class).setup().get();
    }

    private static ViewGroup dragLayout(Activity lock) {
        // The drag layout is the first child of the content frame, and its own first child is the
        // panel that moves.
        return (ViewGroup) lock.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
    }

    /** Drags up height/part in 4 moves stepMs apart; true if the lock screen closed. */
    private static boolean dragUp(Activity lock, int part, long stepMs) {
        // Heights go 0, a quarter, a half, three quarters and the whole of h/part, then lift at
        // that height; for example, h 800 and part 2 give 0, 100, 200, 300, 400, 400.
        int h = dragLayout(lock).getHeight();
        return drag(lock, new long[]{0, stepMs, 2 * stepMs, 3 * stepMs, 4 * stepMs, 5 * stepMs},
                0, h / part / 4, h / part * 2 / 4, h / part * 3 / 4, h / part, h / part);
    }

    /** Touches down, moves and lifts at the given times and heights above the middle. */
    private static boolean drag(Activity lock, long[] times, int... ups) {
        ViewGroup layout = dragLayout(lock);
        int h = layout.getHeight();
        for (int i = 0; i < times.length; i++) {
            // The first event is a down, the last is an up and all between are moves; x stays at
            // 9, and y is measured upward from the middle.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == times.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(0, times[i], action, 9, h / 2 - ups[i], 0));
        }
        // Each frame sleeps 16 ms and calls computeScroll, about 1.6 s in all, so any settling
        // scroll ends before isFinishing is read.
        for (int i = 0; i < 99; i++) { // frames
            SystemClock.sleep(16);
            layout.computeScroll();
        }
        return lock.isFinishing();
    }

    @Test
    public void pullUpPastThresholdClosesLockScreen() {
        // Half the height pulled slowly passes the threshold, while an eighth in 10 ms steps
        // closes only through its speed.
        assertTrue(dragUp(lockScreen(), 2, 400));
        assertTrue(dragUp(lockScreen(), 8, 10)); // fling
        Activity lock = lockScreen();
        // A fifth pulled slowly falls short, and the panel settles back to top 0.
        assertFalse(dragUp(lock, 5, 400));
        assertEquals(0, dragLayout(lock).getChildAt(0).getTop());
        Activity back = lockScreen();
        int h = dragLayout(back).getHeight();
        // The pull rises to a fifth, then drops to a seventh in quick steps, and the downward
        // speed at release keeps the screen open.
        assertFalse(drag(back, new long[]{0, 400, 800, 810, 820, 830}, 0, h / 8, h / 5, h / 6, h / 7, h / 7)); // flung back
    }
}
