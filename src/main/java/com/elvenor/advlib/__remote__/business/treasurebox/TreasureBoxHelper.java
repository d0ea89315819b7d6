/*
 * Static accessors that read treasure-box task flags and keys from an ad request's extra Bundle,
 * or from values stashed on an AdsObject, using key constants from TreasureBoxManager. When the
 * Bundle is absent, the boolean readers return false and the string readers return an empty
 * string. Missing Bundle keys give the same defaults, because Bundle.getBoolean defaults to false
 * and the string reads pass "".
 */
package com.elvenor.advlib.__remote__.business.treasurebox;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.core.AdRequestParam;

public class TreasureBoxHelper {

    public static boolean isIgnoreCache(AdRequestParam adRequestParam) {
        Bundle extraBundle = adRequestParam.getExtraBundle();
        if (extraBundle != null) {
            return extraBundle.getBoolean(TreasureBoxManager.PARAMS_TREASURE_TASK_CACHE_IGNORE);
        }
        return false;
    }

    /**
     * The stash default of false means an ad never marked by the server counts as not done.
     */
    public static boolean isDoneFromServer(@NonNull AdsObject adsObject) {
        return adsObject.getStash(TreasureBoxManager.PARAMS_TREASURE_TASK_DONE, false);
    }

    public static boolean isDoneFromServer(AdRequestParam adRequestParam) {
        Bundle extraBundle = adRequestParam.getExtraBundle();
        if (extraBundle != null) {
            return extraBundle.getBoolean(TreasureBoxManager.PARAMS_TREASURE_TASK_DONE);
        }
        return false;
    }

   public static boolean isTreasureBoxReset(AdRequestParam adRequestParam) {
        Bundle extraBundle = adRequestParam.getExtraBundle();
        if (extraBundle != null) {
            return extraBundle.getBoolean(TreasureBoxManager.PARAMS_TREASURE_TASK_RESET);
        }
        return false;
    }

     /**
      * A null ad counts as not a cash task; otherwise the stashed task key, "" when unset, is
      * compared with TASK_KEY_CASH.
      */
     public static boolean isCashTask(AdsObject adsObject) {
        if (adsObject == null) {
            return false;
        }
        String taskKey = getTaskKey(adsObject);
        return TextUtils.equals(TreasureBoxManager.TASK_KEY_CASH, taskKey);
    }

    /**
     * TextUtils.equals accepts nulls, so a null key matches only if TASK_KEY_CASH is also null.
     */
    public static boolean isCashTask(String taskKey) {
        return TextUtils.equals(taskKey, TreasureBoxManager.TASK_KEY_CASH);
    }

    public static String getTaskKey(@NonNull AdsObject adsObject) {
        return adsObject.getStash(TreasureBoxManager.PARAMS_TREASURE_TASK_KEY,"");
    }

    public static String getTaskKey(AdRequestParam adRequestParam) {
        Bundle extraBundle = adRequestParam.getExtraBundle();
        if (extraBundle != null) {
            return extraBundle.getString(TreasureBoxManager.PARAMS_TREASURE_TASK_KEY,"");
        }
        return "";
    }

    public static String getDefaultMaterialStyleKey(AdRequestParam adRequestParam) {
        Bundle extraBundle = adRequestParam.getExtraBundle();
        if (extraBundle != null) {
            return extraBundle.getString(TreasureBoxManager.PARAMS_DEFAULT_MATERIAL_STYLE_KEY,"");
        }
        return "";
    }

    public static String getDefaultMaterialStyleKey(@NonNull AdsObject adsObject) {
        return adsObject.getStash(TreasureBoxManager.PARAMS_DEFAULT_MATERIAL_STYLE_KEY,"");
    }
}
