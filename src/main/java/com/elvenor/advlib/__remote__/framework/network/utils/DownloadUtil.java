package com.elvenor.advlib.__remote__.framework.network.utils;

import android.content.Context;

import com.elvenor.advlib.__remote__.framework.imageloader.DiskLruImageCache;
import com.elvenor.advlib.__remote__.framework.network.Response;
import com.elvenor.advlib.__remote__.utils.network.HttpJobMsg;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a URL into a file of a cache sub-directory, one job at a time on a background
 * thread; the listener is called on that thread.
 */
public class DownloadUtil {
    private static final DownloadUtil INSTANCE = new DownloadUtil();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "DownloadUtil");
        t.setDaemon(true);
        return t;
    });

    public interface DownloadListener {
        /** Decides whether the fetched response replaces the local file; false fails the job. */
        boolean onDownloadVerified(Response response, File file);

        void onDownloadSuccess(File file, String fileContent);

        void onDownloadFailed(Exception e);
    }

    public static DownloadUtil getInstance() {
        return INSTANCE;
    }

    public void download(final Context context, final HttpJobMsg request, final String dirName,
                         final String fileName, final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(DiskLruImageCache.getDiskCacheDir(context, dirName), fileName);
                Response response;
                try {
                    response = request.execute();
                    // The listener compares with the local copy, so one (empty) must exist.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                } catch (IOException e) {
                    listener.onDownloadFailed(e);
                    return;
                }
                if (!listener.onDownloadVerified(response, file)) {
                    listener.onDownloadFailed(new Exception("file verification failed!"));
                    return;
                }
                String content = response.body().string();
                if (!IOUtils.string2File(content, file.getAbsolutePath())) {
                    listener.onDownloadFailed(new IOException("cannot write " + file));
                    return;
                }
                listener.onDownloadSuccess(file, content);
            }
        });
    }
}
