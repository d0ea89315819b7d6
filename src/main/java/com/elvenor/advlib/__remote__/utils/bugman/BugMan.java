/*
 * Sends a caught exception to the report URL as a GET with no callback, so nothing observes the
 * result.
 */
package com.elvenor.advlib.__remote__.utils.bugman;

import com.elvenor.advlib.__remote__.core.ICliFactory;
import com.elvenor.advlib.__remote__.framework.report.flow.MapBuilder;
import com.elvenor.advlib.__remote__.ui.incite.HttpLite;

/**
 * Reports a caught exception to the report URL.
 */
public class BugMan {
    /**
     * Only the source's class name is sent, or null when there is no source. The throwable is
     * reduced to its toString, so no stack trace is included.
     */
    public static void asyncReportException(Object source, String key, String message, Throwable e) {
        HttpLite.get().doGetRequest(ICliFactory.urlReport, new MapBuilder().put("t", "report_exception")
                .put("opt_key", key)
                .put("opt_source", source == null ? null : source.getClass().getName())
                .put("opt_reason", message)
                .put("opt_exception", String.valueOf(e))
                .build(), null);
    }
}
