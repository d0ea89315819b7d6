/*
 * Decides whether a cached JSON style entry fits a requested style. handleAd chains four checks
 * with &&, so each check runs only after the ones before it pass. The checks are an exact styleId,
 * an optional type, an optional interaction_type, and a minimum-version gate. A lookup error is
 * printed and becomes a rejection, not a thrown exception.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.cache;

import android.text.TextUtils;

import com.elvenor.advlib.__remote__.core.proto.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCacheHelper {

    public static boolean handleAd(final JSONObject jsonObject,
                                   String styleId,
                                   int type,
                                   String interaction_type) {
        // styleId must match exactly. type and interaction_type pass when they are absent or
        // empty. type is compared as text, so an int 2 matches a stored "2" or 2.
        return handleStyleId(jsonObject, styleId)
                && handleType(jsonObject, String.valueOf(type))
                && handleInteractionType(jsonObject, interaction_type)
                && handleMinsdkVersion(jsonObject);
    }

    // 比对 最低版本
    private static boolean handleMinsdkVersion(JSONObject jsonObject) {
        // A missing minSdkVersion key makes get throw, so the entry is rejected. Double and
        // Integer values are used directly; any other type, such as a Long or a string like "3.2",
        // is read through its text.
        try {
            Object minSdkVersion = jsonObject.get("minSdkVersion");
            double minSdkVersionCode;
            if (minSdkVersion instanceof Double) {
                minSdkVersionCode = (double) minSdkVersion;
            } else if (minSdkVersion instanceof Integer) {
                minSdkVersionCode = new Double((Integer) minSdkVersion);
            } else {
                String minSdkVersionString = minSdkVersion.toString();
                minSdkVersionCode = Double.valueOf(minSdkVersionString);
            }

            // A value of 0 means no limit. Otherwise the entry passes only when the number parsed
            // from StringUtils.TrimVersion("3.430") is at least minSdkVersion.
            return minSdkVersionCode == 0 || //处理默认值
                    Double.valueOf(StringUtils.TrimVersion("3.430")) >= minSdkVersionCode;//判断

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An absent or empty interaction_type in the entry accepts any request. A present value must
     * equal the argument exactly, so a null argument then fails.
     */
    private static boolean handleInteractionType(JSONObject jsonObject, String interaction_type) {
        boolean valid = true;
        if (jsonObject.has("interaction_type")) {
            String string = null;
            try {
                string = jsonObject.getString("interaction_type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            valid = TextUtils.isEmpty(string) || string.equals(interaction_type);
        }
        return valid;
    }

    private static boolean handleType(JSONObject jsonObject, String type) {
        boolean valid = true;
        if (jsonObject.has("type")) {
            String string = null;
            try {
                string = jsonObject.getString("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            valid = TextUtils.isEmpty(string) || string.equals(type);
        }
        return valid;
    }

    /**
     * Unlike the other keys, styleId is required: a missing key throws and yields false. equals
     * compares the stored object, so a numeric styleId never matches the String argument.
     */
    private static boolean handleStyleId(JSONObject jsonObject, String styleId) {
        boolean isEquals = false;
        try {
            isEquals = jsonObject.get("styleId").equals(styleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isEquals;
    }
}
