/*
 * Holds a url per request and passes it to the shared ImageLoader, which sets the bitmap on an
 * ImageView or hands it to a callback.
 */
package com.elvenor.advlib.__remote__.framework.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Fluent entry to ImageLoader: with().url(u).into(imageView) or .asBitmap(callback).
 */
public class ImageLoaderHelper {

    public static Request with() {
        return new Request();
    }

    public static class Request {
        private String mUrl;

        public Request url(String url) {
            mUrl = url;
            return this;
        }

        public void into(final ImageView imageView) {
            // The bitmap is set on the main thread; a failed load leaves the view unchanged.
            ImageLoader.get().load(mUrl, imageView::setImageBitmap);
        }

        public void asBitmap(BitmapCallback<Bitmap> callback) {
            ImageLoader.get().load(mUrl, callback);
        }
    }
}
