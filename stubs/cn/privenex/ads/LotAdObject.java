/*
 * Stand-in for one ad model of the Lot ad SDK (outside code): binds a container (exposure each
 * time it becomes shown, click on tap) and shows the reward video as a plain dialog.
 */
package cn.privenex.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.privenex.bridge.api.ILotAdObjectProxy;

public class LotAdObject implements ILotAdObjectProxy {
    public static final int EVENT_VIDEO_SHOW = 1;
    public static final int EVENT_VIDEO_CLOSE = 2;

    private ADStateListener stateListener;
    private boolean shown;

    @Override
    public void setADStateListener(ADStateListener listener) {
        stateListener = listener;
    }

    @Override
    public void bindView(final ViewGroup container, final ADEventListener listener) {
        container.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            boolean now = container.isShown();
            if (now && !shown) {
                listener.onADExposed();
            }
            shown = now;
        });
        container.setOnClickListener(v -> listener.onAdClick());
    }

    @Override
    public void showRewardVideo(Activity activity) {
        Dialog dialog = new Dialog(activity);
        TextView video = new TextView(activity);
        video.setText("reward video");
        dialog.setContentView(video);
        dialog.setOnDismissListener(d -> sendEvent(EVENT_VIDEO_CLOSE));
        dialog.show();
        sendEvent(EVENT_VIDEO_SHOW);
    }

    private void sendEvent(int event) {
        if (stateListener != null) {
            stateListener.onAdEvent(event, new Bundle());
        }
    }
}
