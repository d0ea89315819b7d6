/*
 * Checks that TBLiteTaskLayout takes its top tip text and its background image from a TBTipBean,
 * with the image fetched from the test backend.
 */
package com.elvenor.advlib.__remote__.business.tblite.card;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.ui.incite.JsonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import testutil.BackendTest;
import testutil.Wait;

public class TBLiteTaskLayoutTest extends BackendTest {

    @Test
    public void cardFromStyleWithTipTextAndBackground() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG is enough to produce a BitmapDrawable background.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        backend.serve("/bg.png", 200, png.toByteArray());
        TBLiteTaskLayout layout = new TBLiteTaskLayout(app);
        layout.setTBTipBean(JsonUtils.parseJsonToBean("{backGroundImgUrl:'" + backend.url() + "/bg.png',topTip:'新人专享'}", TBTipBean.class));
        layout.updateUI(new AdsObject(), new HashMap<>());
        assertEquals("新人专享", layout.getTopTip().getText().toString());
        // The image arrives asynchronously, so the test polls until the background is a bitmap.
        Wait.until(() -> layout.getBackgroundImgLayout().getBackground() instanceof BitmapDrawable);
        layout.updateUI(new AdsObject(), new HashMap<>()); // the cached bitmap comes on the next frame
        // Idling after onDestroy runs whatever the layout still had posted to the main thread.
        layout.onDestroy();
        ShadowLooper.idleMainLooper();
    }
}
