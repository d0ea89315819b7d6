/*
 * Polls a test condition, running queued main-thread tasks before each check and sleeping 20 ms
 * between checks, and fails the test once ten seconds pass.
 */
package testutil;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds (background HTTP delivers on the main thread). */
public final class Wait {
    private Wait() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Draining the looper before each check lets results posted to the main thread land
            // first.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is tested only after a check, so a condition met late still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
