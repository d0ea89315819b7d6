package com.elvenor.advlib.__remote__.framework.DownloadManUtils;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.__remote__.ui.incite.TraceRcvBean;
import com.elvenor.advlib.__remote__.utils.network.NetUtils;

import java.util.Collections;

/**
 * Download funnel reports: the event is the report category, with the ad's ids and package.
 */
public class DownloadReportHelper {

    public static void reportDownloadEvent(AdsObject adsObject, String event) {
        NetUtils.AsyncRcvReport(ContextUtils.getAppContext(),
                new TraceRcvBean(adsObject.getSearchID(), adsObject.getIdeaId()), event,
                Collections.singletonMap("package_name", adsObject.getPackageName()));
    }
}
