/*
 * Draws a loaded background image with two copies of a foreground image sliding across it in an
 * endless loop. The constructor only posts init, which loads the images, adds both overlay
 * children and then starts the animation. startAnimation reads the parent's width, so the view
 * must have a View parent by the time the posted work runs. The AnimatorSet is the shared state:
 * detaching cancels it and reattaching starts it again from the beginning, while before init has
 * run the set is null and both hooks do nothing.
 */
package com.elvenor.advlib.__remote__.ui.incite.newspecialtask.ui.view.taskcard.progressbar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.elvenor.advlib.__remote__.core.proto.utils.RunnableFactory;

/**
 * 动图
 */
public class ForegroundView extends FrameLayout {

    private static final String bgUrl = "http://cdn.sdkassets.example/nsdk/res/imgstatic/bg_special_progressbar_2.png";
    private static final String fgUrl = "http://cdn.sdkassets.example/nsdk/res/imgstatic/fg_special_progressbar.png";
    /**
     * Holds the two overlay children; each is offset by one parent width from the other, so
     * together they cover a continuous strip.
     */
    private View[] views = new View[2];
    private AnimatorSet animatorSet;
    /**
     * Time in milliseconds for one pass across one parent width.
     */
    private int animationDur = 20 * 1000;

    public ForegroundView(@NonNull Context context) {
        super(context);
        post(new RunnableFactory.SafeRunnable() {
            @Override
            public void Run() {
                init();
            }
        });
    }

    public void init() {
        ViewUtil.setBbackgroundUrl(this, bgUrl);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        for (int i = 0; i < views.length; i++) {
            views[i] = new View(getContext());
            views[i].setLayoutParams(layoutParams);
            ViewUtil.setBbackgroundUrl(views[i], fgUrl);
            addView(views[i]);
        }
        startAnimation();
    }

    public void startAnimation() {
        // If the parent has not been laid out yet, w is 0 and both animators run from 0 to 0, so
        // nothing moves.
        int w = ((View) getParent()).getWidth();
        views[0].setX(0);
        views[1].setX(0 - w);
        // Both animators share one duration and a linear interpolator, which keeps views[1]
        // exactly w behind views[0]. With w = 300, at 10 s views[0] sits at 150 and views[1] at
        // -150. On restart both jump back together, so the seam is never exposed.
        ObjectAnimator o1 = ObjectAnimator.ofFloat(views[0], "X", 0,
                w);
        o1.setRepeatMode(ValueAnimator.RESTART);
        o1.setRepeatCount(ObjectAnimator.INFINITE);
        o1.setDuration(animationDur);

        ObjectAnimator o2 = ObjectAnimator.ofFloat(views[1], "X", 0 - w,
                0);
        o2.setRepeatMode(ValueAnimator.RESTART);
        o2.setRepeatCount(ObjectAnimator.INFINITE);
        o2.setDuration(animationDur);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(o2, o1);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    public void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
