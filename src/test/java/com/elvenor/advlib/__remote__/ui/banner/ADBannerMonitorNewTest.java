/*
 * Checks that ADBannerMonitorNew calls its show callback once, when the banner first becomes
 * visible, and not again on later layouts or scrolls.
 */
package com.elvenor.advlib.__remote__.ui.banner;

import static org.junit.Assert.*;

import android.app.Activity;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.ui.incite.JsonUtils;
import com.elvenor.advlib.ui.banner.ADBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ADBannerMonitorNewTest {
    private int shows;
    // held here: the monitor keeps it weakly
    private final ADBannerMonitorNew.OnShowCallback callback = () -> shows++;

    @Test
    public void onShowOnceWhenVisible() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ADBanner banner = new ADBanner(activity);
        AdsObject ad = JsonUtils.parseJsonToBean("{\"exp_feature\":\"100010\"}", AdsObject.class);
        ADBannerMonitorNew monitor = new ADBannerMonitorNew(ad, banner, callback);
        // The monitor is registered before setContentView so that the first layout pass reaches
        // it.
        banner.getViewTreeObserver().addOnGlobalLayoutListener(monitor);
        activity.setContentView(banner);
        // Idling the looper runs the layout that makes the banner visible.
        ShadowLooper.idleMainLooper();
        assertEquals(1, shows);
        // A new layout pass and a scroll event must leave the count at one.
        banner.requestLayout();
        ShadowLooper.idleMainLooper();
        monitor.onScrollChanged();
        assertEquals(1, shows);
    }
}
