/*
 * Receives a loaded resource; ImageLoader invokes it on the main thread.
 */
package com.elvenor.advlib.__remote__.framework.imageloader;

public interface BitmapCallback<T> {
    void onResourceReady(T resource);
}
