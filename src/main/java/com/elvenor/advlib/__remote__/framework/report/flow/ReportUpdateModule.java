/*
 * Downloads the report configuration in three stages, all into the "reportConfigDir" folder. The
 * stages run as a chain of callbacks: trace.json is saved as verification_md5.txt, and its text
 * names the file saved as verification.txt. verifyConfigFile then reads that file, and
 * downloadConfigFile fetches each listed config into "<key>_config.txt" and pushes it to
 * ReportHelper's cache. Each stage starts the next only from its success callback, so the order is
 * fixed by DownloadUtil's callbacks. A download failure is sent as a report_defect request. A
 * failed config download also restores or deletes verification_md5.txt, using the text held in the
 * singleton's shared field.
 */
package com.elvenor.advlib.__remote__.framework.report.flow;

import android.content.Context;
import android.text.TextUtils;

import com.elvenor.advlib.__remote__.core.ICliFactory;
import com.elvenor.advlib.__remote__.framework.imageloader.DiskLruImageCache;
import com.elvenor.advlib.__remote__.framework.network.Response;
import com.elvenor.advlib.__remote__.framework.network.utils.DownloadUtil;
import com.elvenor.advlib.__remote__.framework.network.utils.IOUtils;
import com.elvenor.advlib.__remote__.ui.incite.HttpLite;
import com.elvenor.advlib.__remote__.ui.incite.JsonUtils;
import com.elvenor.advlib.__remote__.utils.LogMan;
import com.elvenor.advlib.__remote__.utils.network.HttpJobMsg;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUpdateModule {

    /**
     * volatile makes the double-checked locking in getInstance work, because a thread never sees a
     * reference to a partly built instance.
     */
    private volatile static ReportUpdateModule instance;

    /**
     * Holds the text of verification_md5.txt as captured when the md5 check found a difference.
     * The field is shared by every download on this singleton and is never cleared here, so a
     * rollback uses the most recent capture.
     */
    private String mTempVerificationFileStr;

    private ReportUpdateModule() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ReportUpdateModule getInstance() {
        if (instance == null) {
            synchronized (ReportUpdateModule.class) {
                if (instance == null) {
                    instance = new ReportUpdateModule();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the chain by fetching urlReportConfig + "trace.json" into verification_md5.txt. The
     * downloaded text is then used as the md5 that names the next file.
     */
    public void downloadVerificationMd5File(Context context) {
        HttpJobMsg request = new HttpJobMsg(ICliFactory.urlReportConfig + "trace.json");
        DownloadUtil.getInstance().download(context, request,
                "reportConfigDir", "verification_md5.txt", new DownloadUtil.DownloadListener() {

                    @Override
                    public boolean onDownloadVerified(Response response, File file) {
                        // Stays false when the two streams match or when any exception is thrown,
                        // so only a confirmed difference reports true back to DownloadUtil.
                        boolean changed = false;
                        try {
                            LogMan.i("HttpClient", "downloadVerificationMd5File#onDownloadVerified#md5 = " + response.body().string());
                            if (!IOUtils.contentEquals(response.body().stream(), new FileInputStream(file))) {
                                // Keeps the text that the file holds at check time, so
                                // downloadConfigFile can write it back if a later config download
                                // fails.
                                mTempVerificationFileStr = IOUtils.file2String(file);
                                LogMan.i("HttpClient", "已缓存校验文件md5 = " + mTempVerificationFileStr);
                                changed = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return changed;
                    }

                    @Override
                    public void onDownloadSuccess(File file, String fileContent) {
                        LogMan.i("HttpClient", "downloadVerificationMd5File#DownloadSuccess#file.getName() = " + file.getName() + ", file.length() = " + file.length());
                        // The downloaded text is used unchanged as the md5, so content "abc" makes
                        // the next request urlReportConfig + "abc.json".
                        downloadVerificationFile(context, fileContent);
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        LogMan.i("HttpClient", "downloadVerificationMd5File#DownloadFailed#e.getMessage() = " + e.getMessage());
                        // A failure whose message is exactly "file verification failed!" is only
                        // logged. Every other failure is also sent as a report_defect request.
                        if (!"file verification failed!".equals(e.getMessage())) {
                            HttpLite.get().doGetRequest(ICliFactory.urlBugManReportHttps,
                                    new MapBuilder().put("t", "report_defect")
                                            .put("opt_method", "ReportUpdateModule#downloadVerificationMd5File")
                                            .put("opt_reason", "onDownloadFailed, e.getMessage() = " + e.getMessage())
                                            .put("opt_v", "3.430").build(), null);
                        }
                    }
                });
    }


    /**
     * Fetches "<md5>.json" into verification.txt and passes its text to verifyConfigFile.
     */
    public void downloadVerificationFile(Context context, String md5) {
        HttpJobMsg request = new HttpJobMsg(ICliFactory.urlReportConfig + String.format("%s.json", md5));
        DownloadUtil.getInstance().download(context, request,
                "reportConfigDir", "verification.txt", new DownloadUtil.DownloadListener() {

                    @Override
                    public boolean onDownloadVerified(Response response, File file) {
                        // Always true, so this file is accepted without any comparison against a
                        // local copy.
                        return true;
                    }

                    @Override
                    public void onDownloadSuccess(File file, String fileContent) {
                        LogMan.i("HttpClient", "downloadVerificationFile#DownloadSuccess#file.getName() = " + file.getName() + ", file.length() = " + file.length());
                        verifyConfigFile(context, fileContent);
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        LogMan.i("HttpClient", "downloadVerificationFile#DownloadFailed#e.getMessage() = " + e.getMessage());
                        HttpLite.get().doGetRequest(ICliFactory.urlBugManReportHttps,
                                new MapBuilder().put("t", "report_defect")
                                        .put("opt_method", "ReportUpdateModule#downloadVerificationFile")
                                        .put("opt_reason", "onDownloadFailed, e.getMessage() = " + e.getMessage())
                                        .put("opt_v", "3.430").build(), null);
                    }
                });
    }


    /**
     * A config file is downloaded when its local copy's "version" differs from the listed md5. It
     * is also downloaded when there is no local copy and the md5 is non-empty. A missing "android"
     * object adds no entries. Any exception, such as a missing "module" object or an unreadable
     * local file, stops the remaining keys. The exception is swallowed.
     */
    public void verifyConfigFile(Context context, String jsonStr) {
        try {
            VerificationBean bean = JsonUtils.parseJsonToBean(jsonStr, VerificationBean.class);
            File directory = DiskLruImageCache.getDiskCacheDir(context, "reportConfigDir");
            File localCommonConfigFile = new File(directory, "common_config.txt");
            if (localCommonConfigFile.exists()) {
                if (isVersionChanged(localCommonConfigFile, bean.module.common)) {
                    downloadConfigFile(context, "common_config.txt", bean.module.common);
                }
            } else if (!TextUtils.isEmpty(bean.module.common)) {
                downloadConfigFile(context, "common_config.txt", bean.module.common);
            }
            LogMan.i("HttpClient", "verifyConfigFile#common_md5 = " + bean.module.common);

            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject moduleJsonObject = jsonObject.optJSONObject("module");
            JSONObject androidJsonObject = jsonObject.optJSONObject("android");
            // Android-specific entries are merged into (and override) the module entries
            Iterator<String> androidKeys = androidJsonObject != null ? androidJsonObject.keys() : Collections.<String>emptyIterator();
            while (androidKeys.hasNext()) {
                String key = androidKeys.next();
                // put replaces a module entry with the same name. optString turns non-string
                // values into text, so the number 5 becomes "5".
                moduleJsonObject.put(key, androidJsonObject.optString(key));
            }
            Iterator<String> moduleKeys = moduleJsonObject.keys();
            while (moduleKeys.hasNext()) {
                String key = moduleKeys.next();
                String value = moduleJsonObject.optString(key);
                // Example: key "user" with value "f00" checks reportConfigDir/user_config.txt and,
                // when needed, downloads urlReportConfig + "f00.json" into it.
                String fileName = key + "_config.txt";
                File tempConfigFile = new File(directory, fileName);
                // A key containing path parts such as "../x" resolves outside the directory, so it
                // is skipped and the loop goes on with the next key.
                if (!isInsideDirectory(directory, tempConfigFile)) {
                    LogMan.i("HttpClient", "verifyConfigFile#skip key = " + key);
                    continue;
                }
                if (tempConfigFile.exists()) {
                    if (isVersionChanged(tempConfigFile, value)) {
                        downloadConfigFile(context, fileName, value);
                    }
                } else if (!TextUtils.isEmpty(value)) {
                    downloadConfigFile(context, fileName, value);
                }
                LogMan.i("HttpClient", "verifyConfigFile#" + key + "_md5 = " + value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            // The trailing separator stops a sibling such as ".../reportConfigDir2/a" from
            // matching the base ".../reportConfigDir".
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Parses the local file as JSON and compares its "version" field with version. A null file or
     * an empty version gives false. A missing field gives null, which differs from any non-empty
     * version, so the result is true. Invalid JSON throws a JSONException to the caller.
     */
    private boolean isVersionChanged(File localFile, String version) throws JSONException {
        boolean changed = false;
        if (localFile != null && !TextUtils.isEmpty(version)) {
            String localFileStr = IOUtils.file2String(localFile);
            // A "version" value that is not a String throws a ClassCastException, which reaches
            // the catch in verifyConfigFile.
            String localVersion = (String) new JSONObject(localFileStr).opt("version");
            if (!TextUtils.equals(localVersion, version)) {
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Fetches "<md5>.json" into reportConfigDir/fileName. Success refreshes ReportHelper's cache,
     * and failure reports the error and restores or deletes verification_md5.txt.
     */
    public void downloadConfigFile(Context context, String fileName, String md5) {
        HttpJobMsg request = new HttpJobMsg(ICliFactory.urlReportConfig + String.format("%s.json", md5));
        DownloadUtil.getInstance().download(context, request,
                "reportConfigDir", fileName, new DownloadUtil.DownloadListener() {

                    @Override
                    public boolean onDownloadVerified(Response response, File file) {
                        return true;
                    }

                    @Override
                    public void onDownloadSuccess(File file, String fileContent) {
                        LogMan.i("HttpClient", "downloadConfigFile#DownloadSuccess#file.getName() = " + file.getName() + ", file.length() = " + file.length());
                        // Files whose names start with "verification" are saved to disk but never
                        // pushed into the cache.
                        if (!fileName.startsWith("verification")) {
                            // The cache key is the text before the first underscore:
                            // "common_config.txt" gives "common", and "ad_show_config.txt" gives
                            // "ad".
                            ReportHelper.getInstance().updateConfigFileCache(fileName.split("_")[0], fileContent);
                        }
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        LogMan.i("HttpClient", "downloadConfigFile#DownloadFailed#e.getMessage() = " + e.getMessage());
                        HttpLite.get().doGetRequest(ICliFactory.urlBugManReportHttps,
                                new MapBuilder().put("t", "report_defect")
                                        .put("opt_method", "ReportUpdateModule#downloadConfigFile")
                                        .put("opt_reason", "onDownloadFailed, e.getMessage() = " + e.getMessage())
                                        .put("opt_v", "3.430").build(), null);
                        // Roll back the md5 file so the next check retries the download
                        if (!TextUtils.isEmpty(mTempVerificationFileStr)) {
                            // Writes the captured text back to the path that ReportHelper builds
                            // for verification_md5.txt.
                            IOUtils.string2File(mTempVerificationFileStr, ReportHelper.getInstance().createFilePath(context, "verification_md5.txt"));
                            LogMan.i("HttpClient", "已回滚校验文件md5 = " + mTempVerificationFileStr);
                        } else {
                            // With no captured text to restore, the md5 file is deleted instead.
                            File file = new File(ReportHelper.getInstance().createFilePath(context, "verification_md5.txt"));
                            // The log call is wrapped so that any Throwable it raises cannot stop
                            // the delete below.
                            try {
                                LogMan.wqculog("下载失败后删除md5校验异常文件:" + file.getAbsolutePath());
                            } catch (Throwable ignored) {
                            }
                            file.delete();
                        }
                    }
                });
    }
}
