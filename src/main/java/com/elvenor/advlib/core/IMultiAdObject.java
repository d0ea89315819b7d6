package com.elvenor.advlib.core;

import android.os.Bundle;

/**
 * The SDK's public multi-ad object; here only its callback types.
 */
public interface IMultiAdObject {

    interface ADEventListener {
        void onADExposed();

        void onAdFailed(String msg);

        void onAdClick();
    }

    /** Receives the ad's state events (reward video shown, closed and so on). */
    interface ADStateListener {
        void onAdEvent(int event, Bundle bundle);
    }

    interface SplashEventListener {
    }
}
