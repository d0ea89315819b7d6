package com.elvenor.advlib.__remote__.ui.incite.specialcashtask;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.__remote__.ui.incite.TraceRcvBean;
import com.elvenor.advlib.__remote__.utils.LogMan;
import com.elvenor.advlib.__remote__.utils.network.NetUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs a task event of an ad and sends it as a report.
 */
public class WqculogUtil {

    /**
     * Writes a task event to the debug log and sends it as a tracking report on the rcv channel
     * under the wqculog category. adsObject must be non-null because it supplies the package name
     * and the report's trace context. Title, detail and extra go in as given, including nulls.
     */
    public static void logEvent(AdsObject adsObject, String title, String detail, String extra) {
        LogMan.wqculog(title + ":" + detail);
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("detail", detail);
        map.put("extra", extra);
        map.put("package", adsObject.getPackageName());
        // The ad's search id and idea id become the report's trace context.
        NetUtils.AsyncRcvReport(ContextUtils.getAppContext(),
                new TraceRcvBean(adsObject.getSearchID(), adsObject.getIdeaId()), "wqculog", map);
    }
}
