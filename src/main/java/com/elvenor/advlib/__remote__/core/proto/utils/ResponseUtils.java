/*
 * Checks whether a comma-separated experiment list contains an id, comparing each trimmed entry
 * exactly: "7, 12" contains "12" but not "1".
 */
package com.elvenor.advlib.__remote__.core.proto.utils;

import android.text.TextUtils;

public class ResponseUtils {
    /**
     * True when the comma-separated feature string lists featureId.
     */
    public static boolean hasExpFeature(String expFeature, String featureId) {
        // Null or empty on either side gives false.
        if (TextUtils.isEmpty(expFeature) || TextUtils.isEmpty(featureId)) {
            return false;
        }
        for (String id : expFeature.split(",")) {
            if (featureId.equals(id.trim())) {
                return true;
            }
        }
        return false;
    }
}
