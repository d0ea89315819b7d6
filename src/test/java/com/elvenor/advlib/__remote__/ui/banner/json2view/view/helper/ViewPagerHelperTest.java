/*
 * Checks that ViewPagerHelper applies a style's offscreenPageLimit to a ViewPager and ignores
 * limits that are not positive integers.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.helper;

import static org.junit.Assert.*;

import androidx.viewpager.widget.ViewPager;

import com.elvenor.advlib.__remote__.ui.banner.json2view.Paser;
import com.elvenor.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerHelperTest {

    private JsonStyleBean style(String limit) {
        // The limit goes in as a string property.
        return new Gson().fromJson("{view:{widget:'ViewPager',properties:{offscreenPageLimit:'" + limit
                + "'}}}", JsonStyleBean.class);
    }

    @Test
    public void styleLimitApplied() {
        Paser paser = new Paser(RuntimeEnvironment.getApplication(), null, null);
        // Building through Paser gives a pager with a limit of 3.
        assertEquals(3, ((ViewPager) paser.json2vieWithRecode(style("3"))).getOffscreenPageLimit());
    }

    @Test
    public void badLimitLeftAlone() {
        // Zero, negative, non-numeric and empty values all leave the earlier limit of 4. Passing 0
        // or -2 to ViewPager itself would instead set its minimum of 1.
        for (String limit : new String[]{"0", "-2", "x", ""}) {
            ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
            pager.setOffscreenPageLimit(4);
            new ViewPagerHelper(style(limit).view, pager).setViewProperties();
            assertEquals(4, pager.getOffscreenPageLimit());
        }
    }
}
