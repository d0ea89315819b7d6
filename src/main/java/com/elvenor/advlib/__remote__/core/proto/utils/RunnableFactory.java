package com.elvenor.advlib.__remote__.core.proto.utils;

import android.util.Log;

public class RunnableFactory {
    /**
     * A Runnable whose body (Run) cannot crash the thread it runs on: a throw is logged.
     */
    public abstract static class SafeRunnable implements Runnable {
        @Override
        public final void run() {
            try {
                Run();
            } catch (Throwable t) {
                Log.w("SafeRunnable", t);
            }
        }

        public abstract void Run();
    }
}
