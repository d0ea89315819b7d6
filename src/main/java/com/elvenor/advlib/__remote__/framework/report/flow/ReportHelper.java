package com.elvenor.advlib.__remote__.framework.report.flow;

import android.content.Context;

import com.elvenor.advlib.__remote__.framework.imageloader.DiskLruImageCache;
import com.elvenor.advlib.__remote__.ui.incite.TraceRcvBean;
import com.elvenor.advlib.__remote__.utils.network.NetUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The report flow: keeps each module's report config (from ReportUpdateModule) and sends traces.
 */
public class ReportHelper {
    private static final ReportHelper INSTANCE = new ReportHelper();

    /** Module key ("common", "feed", ...) to the content of its config file. */
    final Map<String, String> configCache = new ConcurrentHashMap<>();

    public static ReportHelper getInstance() {
        return INSTANCE;
    }

    public void updateConfigFileCache(String moduleKey, String fileContent) {
        configCache.put(moduleKey, fileContent);
    }

    /** The path of a file in the report config directory. */
    public String createFilePath(Context context, String fileName) {
        return new File(DiskLruImageCache.getDiskCacheDir(context, "reportConfigDir"), fileName).getAbsolutePath();
    }

    /** Sends one trace event as a report GET. */
    public void trace(String category, String leaderEventId, TraceRcvBean bean, Map<String, ?> extra) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("opt_leader_event", leaderEventId);
        if (extra != null) {
            params.putAll(extra);
        }
        NetUtils.report("trace", bean, category, params);
    }
}
