/*
 * Stand-in for the Lot ad SDK's bridge API (cn.privenex, outside code that no registry serves):
 * only the members the SDK calls.
 */
package cn.privenex.bridge.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface ILotAdObjectProxy {

    void setADStateListener(ADStateListener listener);

    void bindView(ViewGroup container, ADEventListener listener);

    void showRewardVideo(Activity activity);

    interface ADStateListener {
        void onAdEvent(int event, @NonNull Bundle bundle);
    }

    interface ADEventListener {
        void onADExposed();

        void onAdFailed(String msg);

        void onAdClick();
    }
}
