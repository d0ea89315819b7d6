/*
 * Tests the rules by which JsonCacheHelper.handleAd accepts a style JSON for a style id, an ad
 * type and an interaction type, starting with the shipped tblitecardtask asset.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.cache;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class JsonCacheHelperTest {

    private boolean fits(String json) throws Exception {
        // Every case is checked against style id s, type 2 and interaction type "1".
        return JsonCacheHelper.handleAd(new JSONObject(json), "s", 2, "1");
    }

    @Test
    public void shippedStyleFitsAndRules() throws Exception {
        JSONObject style = new JSONObject(new Scanner(RuntimeEnvironment.getApplication().getAssets()
                .open("json2view/tblitecardtask.json"), "UTF-8").useDelimiter("\\A").next());
        assertTrue(JsonCacheHelper.handleAd(style, "tblitecardtask", 1, "1"));
        // A numeric styleId fails. Type and interaction type match as a string or a number and
        // pass when empty, but a different value fails. minSdkVersion 3.4 or '3.43' passes, while
        // 3.5 or none fails.
        assertTrue(fits("{styleId:'s',type:'2',interaction_type:'1',minSdkVersion:3.4}"));
        assertTrue(fits("{styleId:'s',type:'',interaction_type:'',minSdkVersion:'3.43'}"));
        assertFalse(fits("{styleId:1,minSdkVersion:0}"));
        assertFalse(fits("{styleId:'s',type:'1',minSdkVersion:0}"));
        assertTrue(fits("{styleId:'s',type:2,interaction_type:1,minSdkVersion:0}"));
        assertFalse(fits("{styleId:'s',type:1,minSdkVersion:0}"));
        assertFalse(fits("{styleId:'s',interaction_type:'2',minSdkVersion:0}"));
        assertFalse(fits("{styleId:'s',minSdkVersion:3.5}"));
        assertFalse(fits("{styleId:'s'}"));
    }
}
