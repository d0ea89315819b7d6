/*
 * Sets a view's background from an image URL, loaded asynchronously through the SDK's image
 * loader.
 */
package com.elvenor.advlib.__remote__.ui.incite.newspecialtask.ui.view.taskcard.progressbar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.elvenor.advlib.__remote__.framework.imageloader.BitmapCallback;
import com.elvenor.advlib.__remote__.framework.imageloader.ImageLoaderHelper;

public class ViewUtil {
    /**
     * Loads the image and makes it the view's background when it arrives.
     */
    public static void setBbackgroundUrl(final View view, String url) {
        ImageLoaderHelper.with().url(url).asBitmap(new BitmapCallback<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource) {
                // The captured view gets the bitmap whenever it arrives, even if the view has been
                // reused or detached by then; the drawable takes the view's resources for density
                // scaling.
                view.setBackground(new BitmapDrawable(view.getResources(), resource));
            }
        });
    }
}
