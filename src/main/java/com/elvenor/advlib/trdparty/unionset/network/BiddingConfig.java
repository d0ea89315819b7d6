package com.elvenor.advlib.trdparty.unionset.network;

import com.elvenor.advlib.__remote__.framework.UniBundle;

/**
 * Client bidding config, read from the SDK's stored remote config.
 */
public class BiddingConfig {
    public static final String KEY_EXP_IDS = "bidding_exp_ids";
    private static final BiddingConfig INSTANCE = new BiddingConfig();

    public static BiddingConfig getInstance() {
        return INSTANCE;
    }

    /** Comma-separated ids of the bidding experiments this client is in. */
    public String getExpIds() {
        return UniBundle.getString(KEY_EXP_IDS, "");
    }
}
