package com.elvenor.advlib.__remote__.framework.DownloadManUtils;

import android.content.Context;

import com.elvenor.advlib.__remote__.framework.DownloadManUtils.db.DownloadDao;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.util.HandlerUtil;
import com.elvenor.advlib.__remote__.utils.LogMan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads one url into the SDK's download directory on a background thread, resuming a part
 * file, keeps its DownloadEntity in DownloadDao and tells the listeners on the main thread.
 * One manager per download key.
 */
public class DownloadMan {

    public static final int STATUS_FINISHED = 55981;
    /** Stopped by pause(), or left running by an earlier process; part of the file is kept. */
    public static final int STATUS_PAUSED = 47789;
    /** Stopped by an error; part of the file is kept. */
    public static final int STATUS_FAILED = 64206;
    public static final int STATUS_RUNNING = 64222;

    private static final Map<String, DownloadMan> sManagers = new HashMap<>();

    public interface DownloadProgressListener {
        void onDownloadChanged(DownloadMan man, int status, long downloaded, long total);
    }

    private final Context mContext;
    private final String mUrl;
    private final DownloadEntity mEntity;
    private final List<DownloadProgressListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile boolean mPauseRequested;

    private DownloadMan(Context context, String url, String key) {
        mContext = context.getApplicationContext();
        mUrl = url;
        DownloadEntity entity = DownloadDao.getInstance(mContext).queryByDownloadKey(key);
        if (entity == null) {
            entity = new DownloadEntity();
            entity.downloadKey = key;
            entity.storagePath = new File(mContext.getFilesDir(), "advlib_download").getPath();
            entity.fileName = key + ".apk";
        } else if (entity.status == STATUS_RUNNING) {
            // Left running by an earlier process: stored as paused, as reopened bars read it
            entity.status = STATUS_PAUSED;
            DownloadDao.getInstance(mContext).save(entity);
        }
        mEntity = entity;
    }

    /** The registered manager for the url's key, created and registered when there is none. */
    public static synchronized DownloadMan obtain(Context context, String url) {
        String key = keyOf(url);
        DownloadMan man = sManagers.get(key);
        if (man == null) {
            man = new DownloadMan(context, url, key);
            sManagers.put(key, man);
        }
        return man;
    }

    public static synchronized DownloadMan getDownloadMan(String downloadKey) {
        return sManagers.get(downloadKey);
    }

    /** The download key of a url: the hex md5 of the url. */
    public static String keyOf(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<DownloadProgressListener> getDownloadProgressListener() {
        return mListeners;
    }

    public void setDownloadProgressListener(DownloadProgressListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(DownloadProgressListener listener) {
        mListeners.remove(listener);
    }

    private File getFile() {
        return new File(mEntity.storagePath, mEntity.fileName);
    }

    /** An InstallMan for this download's file, as recorded. */
    public InstallMan newInstallMan() {
        return new InstallMan(mContext, getFile());
    }

    /** Whether the file on disk has the recorded length. */
    public synchronized boolean isFileComplete() {
        return getFile().length() == mEntity.contentLength;
    }

    public synchronized int getStatus() {
        return mEntity.status;
    }

    /** Starts the download, or resumes a part file; a running download is left alone. */
    public synchronized void start() {
        if (mEntity.status != STATUS_RUNNING) {
            mEntity.status = STATUS_RUNNING;
            mPauseRequested = false;
            new Thread(this::download, "advlib-download").start();
        }
    }

    /** Stops a running download after its current chunk, keeping the part file. */
    public void pause() {
        mPauseRequested = true;
    }

    private void download() {
        File file = getFile();
        // A part file shorter than the recorded length is resumed; anything else starts over.
        long done = file.length() < mEntity.contentLength ? file.length() : 0;
        long total = mEntity.contentLength;
        HttpURLConnection conn = null;
        try {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code == 200) {
                done = 0;
            } else if (code != 206) {
                throw new IOException("HTTP " + code);
            }
            total = done + conn.getContentLengthLong();
            changed(STATUS_RUNNING, done, total, true);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, done > 0)) {
                byte[] buf = new byte[8192];
                for (int n; !mPauseRequested && (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    long before = done * 100 / total;
                    done += n;
                    if (done * 100 / total != before) {
                        changed(STATUS_RUNNING, done, total, false);
                    }
                }
            }
            if (mPauseRequested) {
                changed(STATUS_PAUSED, done, total, true);
            } else if (done < total) {
                throw new IOException("ended at " + done + " of " + total + " bytes");
            } else {
                changed(STATUS_FINISHED, done, done, true);
            }
        } catch (Exception e) {
            LogMan.i("DownloadMan", mUrl + " failed: " + e);
            changed(STATUS_FAILED, file.length(), total, true);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void changed(int status, long downloaded, long total, boolean store) {
        synchronized (this) {
            mEntity.status = status;
            mEntity.contentLength = total;
        }
        if (store) {
            DownloadDao.getInstance(mContext).save(mEntity);
        }
        HandlerUtil.getMainHandler().post(() -> {
            for (DownloadProgressListener listener : mListeners) {
                listener.onDownloadChanged(this, status, downloaded, total);
            }
        });
    }
}
