/*
 * Shows the lock screen by inflating its layout into a LockScreenDragLayout and acting on the
 * layout's pull callbacks. The clock text is set once at creation and does not update while the
 * activity stays open. The hint hides while a pull is under way and comes back when the pull is
 * cancelled, and a completed pull finishes the activity.
 */
package com.elvenor.advlib.trdparty.unionset.apply;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.elvenor.advlib.R;
import com.elvenor.advlib.trdparty.unionset.apply.common.LockScreenSdkManager;

/**
 * The lock screen opened on screen off: the time and a hint; pulling the content up past the
 * threshold closes it.
 */
public class LockScreenActivity extends Activity implements LockScreenDragLayout.Callback {
    private View hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LockScreenDragLayout dragLayout = new LockScreenDragLayout(this);
        // The drag layout is passed as parent only for layout params, and the view is not
        // attached; it is added explicitly below.
        View content = getLayoutInflater().inflate(R.layout.union_lock_screen, dragLayout, false);
        ((TextView) content.findViewById(R.id.union_lock_time))
                .setText(DateFormat.format("HH:mm", System.currentTimeMillis()));
        hint = content.findViewById(R.id.union_lock_hint);
        // Sound effects follow the shared audio switch, so after closeAudioLooper has run, neither
        // view plays click sounds.
        boolean sound = !LockScreenSdkManager.isAudioClosed();
        dragLayout.setSoundEffectsEnabled(sound);
        content.setSoundEffectsEnabled(sound);
        dragLayout.addView(content);
        // The content view is what the drag layout moves during a pull.
        dragLayout.setScrollView(content);
        dragLayout.setCallback(this);
        setContentView(dragLayout);
    }

    @Override
    public void onPullStart(LockScreenDragLayout dragLayout) {
        hint.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPullComplete(LockScreenDragLayout dragLayout) {
        finish();
    }

    @Override
    public void onPullCancel(LockScreenDragLayout dragLayout) {
        hint.setVisibility(View.VISIBLE);
    }
}
