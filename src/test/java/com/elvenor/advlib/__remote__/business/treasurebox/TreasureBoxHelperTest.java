/*
 * Checks the TreasureBoxHelper getters that read treasure-task flags and keys from a request's
 * extra Bundle and from an ad's stash.
 */
package com.elvenor.advlib.__remote__.business.treasurebox;

import static com.elvenor.advlib.__remote__.business.treasurebox.TreasureBoxHelper.*;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.ui.incite.JsonUtils;
import com.elvenor.advlib.core.AdRequestParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TreasureBoxHelperTest {

    private static String read(Bundle extra) {
        // The five results are joined with single spaces into one string to compare.
        AdRequestParam p = new AdRequestParam("s", extra);
        return isIgnoreCache(p) + " " + isDoneFromServer(p) + " " + isTreasureBoxReset(p) + " " + getTaskKey(p) + " "
                + getDefaultMaterialStyleKey(p);
    }

    @Test
    public void readsRequestExtraBundleAndAdStash() {
        Bundle extra = new Bundle();
        extra.putBoolean("treasure_task_cache_ignore", true);
        extra.putBoolean("treasure_task_done", true);
        extra.putBoolean("treasure_task_reset", true);
        extra.putString("treasure_task_key", "cash");
        extra.putString("default_material_style_key", "st");
        assertEquals("true true true cash st", read(extra));
        // With null extras the three flags read false and both keys read as empty strings, which
        // leaves two trailing spaces.
        assertEquals("false false false  ", read(null));
        // This is the stash variant; a treasure_task_key of cash makes isCashTask true.
        AdsObject ad = JsonUtils.parseJsonToBean("{stash:{treasure_task_done:true,treasure_task_key:'cash',"
                + "default_material_style_key:'st'}}", AdsObject.class);
        assertEquals("true true cash st", isDoneFromServer(ad) + " " + isCashTask(ad) + " " + getTaskKey(ad) + " "
                + getDefaultMaterialStyleKey(ad));
    }
}
