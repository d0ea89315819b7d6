/*
 * Renders a progress-bar node as centred text over one of two loaded background images, chosen by
 * a finished flag. Styling and the initial flag are applied in a posted task, so until that task
 * runs the view has no text or background. The two animation getters build AnimatorSets but do not
 * start them; callers start and cancel them. The scale animation also switches the node to its
 * finished background partway through.
 */
package com.elvenor.advlib.__remote__.ui.incite.newspecialtask.ui.view.taskcard.progressbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.elvenor.advlib.__remote__.core.proto.utils.RunnableFactory;

public class NodeView extends AppCompatTextView {

    private String text;
    /**
     * Stays false until the posted constructor task applies the value that was passed in.
     */
    private boolean isFinish = false;
    private static final String bgUrl = "http://cdn.sdkassets.example/nsdk/res/imgstatic/icbg_special_progressbar_node_1.png";
    private static final String bgUrl2 = "http://cdn.sdkassets.example/nsdk/res/imgstatic/icbg_special_progressbar_node_2.png";

    public NodeView(Context context, String text, boolean isFinish) {
        super(context);
        this.text = text;
        post(new RunnableFactory.SafeRunnable() {
            @Override
            public void Run() {
                setTextColor(Color.parseColor("#BF5535"));
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                setGravity(Gravity.CENTER);
                setText(text);
                setFinish(isFinish);
            }
        });
    }

    /**
     * Shrinks the view to 60% and back, 150 ms each way, for 300 ms in total. o1's single repeat
     * fires at the smallest size, and that is where the finished background is swapped in, so the
     * change happens while the node is shrunk.
     */
    public AnimatorSet getScaleAnimation() {
        ObjectAnimator o1 = ObjectAnimator.ofFloat(this, "scaleX", 1, 0.6f);
        o1.setRepeatMode(ValueAnimator.REVERSE);
        o1.setRepeatCount(1);
        o1.setDuration(150);

        ObjectAnimator o2 = ObjectAnimator.ofFloat(this, "scaleY", 1, 0.6f);
        o2.setRepeatMode(ValueAnimator.REVERSE);
        o2.setRepeatCount(1);
        o2.setDuration(150);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(o1, o2);
        o1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                setFinish(true);
            }
        });
        return set;
    }

    /**
     * Pulses between 100% and 120% size, 500 ms each way, with infinite repeats, so the set runs
     * until the caller cancels it.
     */
    public AnimatorSet getBreathAnimation() {
        ObjectAnimator o1 = ObjectAnimator.ofFloat(this, "scaleX", 1, 1.2f);
        o1.setRepeatMode(ValueAnimator.REVERSE);
        o1.setRepeatCount(ObjectAnimator.INFINITE);
        o1.setDuration(500);

        ObjectAnimator o2 = ObjectAnimator.ofFloat(this, "scaleY", 1, 1.2f);
        o2.setRepeatMode(ValueAnimator.REVERSE);
        o2.setRepeatCount(ObjectAnimator.INFINITE);
        o2.setDuration(500);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(o1, o2);
        return set;
    }


    /**
     * Only swaps the background image: true selects the second image and false the first, and
     * repeating a value sets the same image again.
     */
    public void setFinish(boolean finish) {
        isFinish = finish;
        if (isFinish) {
            ViewUtil.setBbackgroundUrl(this, bgUrl2);
        } else {
            ViewUtil.setBbackgroundUrl(this, bgUrl);
        }
    }
}
