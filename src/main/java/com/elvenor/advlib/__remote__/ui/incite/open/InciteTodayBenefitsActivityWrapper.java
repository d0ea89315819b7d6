/*
 * Activity wrapper that shows a single page: a navigation bar above a rounded white card that
 * holds the benefits fragment for the ad slot passed in the intent. init stores the user id for
 * the app store fragment, then builds the layout and replaces the activity's content with it. The
 * back key finishes the activity, and the event still goes on to the base wrapper.
 */
package com.elvenor.advlib.__remote__.ui.incite.open;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elvenor.advlib.__remote__.core.proto.utils.PixelUtils;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.helper.util.Background;
import com.elvenor.advlib.__remote__.ui.incite.AppStoreFragment;
import com.elvenor.advlib.__remote__.ui.incite.NavigationBar;
import com.elvenor.advlib.ui.front.RealActivityWrapper;

public class InciteTodayBenefitsActivityWrapper extends RealActivityWrapper {

    public InciteTodayBenefitsActivityWrapper(Activity activity) {
        super(activity);
    }


    @Override
    public void init() {
        super.init();
        String userId = mIntent.getStringExtra("qk_user_id");
        String posId = mIntent.getStringExtra("adslotid");
        // Only a non-empty id overwrites the static value, so an intent without one keeps any id
        // set earlier in the process.
        if (!TextUtils.isEmpty(userId)) {
            AppStoreFragment.sUserId = userId;
        }

        inciteTodayBenefits(posId);
    }

    private void inciteTodayBenefits(String posId) {
        // The card container gets this fixed id so the fragment transaction can find it once the
        // layout is set as the content.
        final int contentViewId = 10086;
        LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        NavigationBar navigationBar = new NavigationBar(mActivity);
        navigationBar.close.setText("");
        navigationBar.title.setText("精选应用-试玩领福利");
        navigationBar.setBackgroundColor(Color.WHITE);
        linearLayout.addView(navigationBar);

        FrameLayout frameLayout = new FrameLayout(mActivity);
        frameLayout.setBackgroundColor(Color.WHITE);
        frameLayout.setId(contentViewId);
        Context applicationContext = mActivity.getApplicationContext();

        InciteTodayBenefitsFragment inciteTodayBenefitsFragment = new InciteTodayBenefitsFragment();
        Bundle bundle = new Bundle();
        // A missing extra puts null here, and the fragment then receives a null slot id.
        bundle.putString("adslotid", posId);
        inciteTodayBenefitsFragment.setArguments(bundle);

        // Only a FragmentActivity gets the fragment; any other host shows an empty card.
        if (mActivity instanceof FragmentActivity) {
            FragmentManager supportFragmentManager = ((FragmentActivity) mActivity).getSupportFragmentManager();
            FragmentTransaction ft = supportFragmentManager.beginTransaction();
            ft.add(contentViewId, inciteTodayBenefitsFragment);
            // commit schedules the transaction instead of running it now, so by the time it
            // executes, setContentView below has put the container with contentViewId into the
            // view hierarchy.
            ft.commit();
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT
                , FrameLayout.LayoutParams.MATCH_PARENT
        );
        // Margins of 16 dp at top and bottom and 12 dp at the sides, together with the 6 dp corner
        // radius below, set the card apart from the page background.
        layoutParams.topMargin = PixelUtils.dp2px(applicationContext, 16);
        layoutParams.leftMargin = PixelUtils.dp2px(applicationContext, 12);
        layoutParams.rightMargin = PixelUtils.dp2px(applicationContext, 12);
        layoutParams.bottomMargin = PixelUtils.dp2px(applicationContext, 16);
        GradientDrawable gradientDrawable = Background.build().radius(PixelUtils.dp2px(applicationContext, 6))
                .color(Color.WHITE).createBackground();
        ViewCompat.setBackground(frameLayout, gradientDrawable);
        // In a vertical LinearLayout under the navigation bar, MATCH_PARENT height makes the card
        // fill the space left below the bar.
        linearLayout.addView(frameLayout, layoutParams);
        linearLayout.setBackgroundColor(Color.parseColor("#F6F7F9"));

        mActivity.setContentView(linearLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity only if it is not already finishing, and the event is passed
        // to the base wrapper either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
