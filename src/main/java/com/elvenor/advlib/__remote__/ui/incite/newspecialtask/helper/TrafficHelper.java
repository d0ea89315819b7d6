package com.elvenor.advlib.__remote__.ui.incite.newspecialtask.helper;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;

public class TrafficHelper {

    /**
     * The server lets a task pass without the traffic check by a stash flag.
     */
    public static boolean ifnotCheckTraffic(AdsObject adsObject) {
        return adsObject != null && adsObject.getStash("ifnot_check_traffic", false);
    }
}
