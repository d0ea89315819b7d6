/*
 * Sends tracking reports of TB lite events through the asynchronous NetUtils report, using the
 * application context.
 */
package com.elvenor.advlib.__remote__.business.tblite;

import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.__remote__.ui.incite.TraceRcvBean;
import com.elvenor.advlib.__remote__.utils.network.NetUtils;

/**
 * Tracking reports of TB lite events.
 */
public class TBLiteReportHelper {

    /**
     * Needs ContextUtils.init to have run first; before that the context passed is null.
     */
    public static void reportPostClickFail(TraceRcvBean bean) {
        NetUtils.AsyncRcvReport(ContextUtils.getAppContext(), bean, "tblite_post_click_fail", null);
    }
}
