package com.elvenor.advlib.__remote__.framework.imageloader;

import android.content.Context;

import java.io.File;

public class DiskLruImageCache {
    /** A named sub-directory of the app's cache directory. */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        return new File(context.getCacheDir(), uniqueName);
    }
}
