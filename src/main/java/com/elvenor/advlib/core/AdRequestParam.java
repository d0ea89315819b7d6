package com.elvenor.advlib.core;

import android.os.Bundle;

/**
 * An ad request's parameters: the slot id and the extra bundle with feature flags.
 */
public class AdRequestParam {
    private final String adslotID;
    private final Bundle extraBundle;

    public AdRequestParam(String adslotID, Bundle extraBundle) {
        this.adslotID = adslotID;
        this.extraBundle = extraBundle;
    }

    public String getAdslotID() {
        return adslotID;
    }

    public Bundle getExtraBundle() {
        return extraBundle;
    }
}
