package com.elvenor.advlib.__remote__.utils.network;

import android.content.Context;

import com.elvenor.advlib.__remote__.core.ICliFactory;
import com.elvenor.advlib.__remote__.ui.incite.HttpLite;
import com.elvenor.advlib.__remote__.ui.incite.TraceRcvBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Asynchronous tracking reports: GETs to the report URL with the fields as query parameters.
 */
public class NetUtils {
    public static void AsyncRcvReport(Context context, TraceRcvBean bean, String category, Map<String, String> extra) {
        report("rcv", bean, category, extra);
    }

    /** The bidding SDK's channel; context may be null. */
    public static void AsyncBidsdkRcvReport(Context context, TraceRcvBean bean, String category, Map<String, String> extra) {
        report("bidsdk_rcv", bean, category, extra);
    }

    /** One report GET on the given channel; ReportHelper's traces use it too. */
    public static void report(String channel, TraceRcvBean bean, String category, Map<String, ?> extra) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("channel", channel);
        params.put("t", category);
        params.put("search_id", bean.searchId);
        params.put("idea_id", bean.ideaId);
        if (extra != null) {
            params.putAll(extra);
        }
        HttpLite.get().doGetRequest(ICliFactory.urlReport, params, null);
    }
}
