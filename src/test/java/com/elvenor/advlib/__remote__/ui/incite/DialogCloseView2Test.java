/*
 * Draws DialogCloseView2 into a bitmap using native graphics after setSize(50) makes it measure to
 * 50 dp square, then samples pixel alpha to check for an X shape.
 */
package com.elvenor.advlib.__remote__.ui.incite;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.elvenor.advlib.__remote__.core.proto.utils.PixelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogCloseView2Test {

    @Test
    public void measuredToSizeAndDrawsX() {
        DialogCloseView2 view = new DialogCloseView2(RuntimeEnvironment.getApplication());
        view.setSize(50);
        // Both specs are 0, which means UNSPECIFIED, so the measured size comes from setSize
        // alone.
        view.measure(0, 0);
        int size = PixelUtils.dp2px(view.getContext(), 50);
        assertEquals(size, view.getMeasuredWidth());
        assertEquals(size, view.getMeasuredHeight());
        view.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The top byte is alpha: a point just off the centre along the diagonal must be painted,
        // and the top middle, away from both strokes, must be clear; if size were 100 px, these
        // points would be (45,45) and (50,10).
        assertNotEquals(0, bitmap.getPixel(size / 2 - size / 20, size / 2 - size / 20) >>> 24);
        assertEquals(0, bitmap.getPixel(size / 2, size / 10) >>> 24);
    }
}
