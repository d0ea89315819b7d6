/*
 * Lets the user drag one designated child vertically through ViewDragHelper. On release, the child
 * either settles a full layout height off screen or snaps back to its start. Touch events flow
 * from onInterceptTouchEvent and onTouchEvent into the helper, which calls into ViewDragCallback,
 * and computeScroll then drives the settle animation frame by frame. The Callback gets onPullStart
 * on capture, onPullCancel when a release is too short or flung back, and onPullComplete as a
 * completing settle reaches the off-screen position.
 */
package com.elvenor.advlib.trdparty.unionset.apply;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class LockScreenDragLayout extends FrameLayout {
    private final ViewDragHelper dragger = ViewDragHelper.create(LockScreenDragLayout.this, 1f, new ViewDragCallback());
    private View scrollView;
    private Callback callback;

    /**
     * Off-screen target distances, reset to the current layout height on each capture attempt.
     */
    private int outSideScreenMoveDownLength;
    private int outSideScreenMoveUpLength;
    /**
     * Set on release when a pull counts as complete and cleared only on cancel. They let
     * onViewPositionChanged tell a completing settle apart from an ordinary drag.
     */
    private boolean isUpComplete;
    private boolean isDownComplete;

    private final int minimumFlingVelocity;

    public LockScreenDragLayout(Context context) {
        super(context);
        minimumFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public interface Callback {

        void onPullStart(LockScreenDragLayout dragLayout);

        void onPullComplete(LockScreenDragLayout dragLayout);

        void onPullCancel(LockScreenDragLayout dragLayout);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setScrollView(View scrollView) {
        this.scrollView = scrollView;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragger.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragger.processTouchEvent(ev);
        // Returning true keeps the rest of the gesture routed here, so the helper sees every move
        // and the final up event.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling advances the settle animation by one step. Reposting keeps it running
        // until the helper reports that it is done.
        if (dragger.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class ViewDragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            outSideScreenMoveUpLength = getHeight();
            outSideScreenMoveDownLength = getHeight();
            return child == scrollView;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Positive tops are clamped to 0, so dragging cannot move the view below its start;
            // only upward dragging moves it.
            return top >= 0 ? 0 : top;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero range lets the helper count vertical movement past touch slop as a drag,
            // even over clickable content.
            return getHeight();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (callback != null) {
                callback.onPullStart(LockScreenDragLayout.this);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Fires as the settle carries the view a full height away, for example to a top of
            // -1920 in a 1920-pixel tall layout.
            if (callback != null && ((isUpComplete && top <= -outSideScreenMoveDownLength)
                    || (isDownComplete && top >= outSideScreenMoveDownLength))) {
                callback.onPullComplete(LockScreenDragLayout.this);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int limit;
            // A fast fling needs much less travel. In a 1400-pixel tall layout the threshold is
            // 100 pixels after a fling, but 466 after a slow release.
            if (Math.abs(yvel) > minimumFlingVelocity) {
                limit = getHeight() / 14;
            } else {
                limit = getHeight() / 3;
            }
            // A fling back toward the start cancels, however far the view was dragged.
            if (Math.abs(releasedChild.getTop()) > limit && yvel * releasedChild.getTop() >= 0) {
                if (releasedChild.getTop() > 0) {
                    isDownComplete = true;
                    dragger.settleCapturedViewAt(0, outSideScreenMoveDownLength);
                } else {
                    isUpComplete = true;
                    dragger.settleCapturedViewAt(0, -outSideScreenMoveUpLength);
                }
                // invalidate leads to computeScroll, which starts running the settle toward the
                // chosen target.
                invalidate();
            } else {
                isDownComplete = isUpComplete = false;
                if (callback != null) {
                    callback.onPullCancel(LockScreenDragLayout.this);
                }
                dragger.settleCapturedViewAt(0, 0);
                invalidate();
            }
        }
    }
}
