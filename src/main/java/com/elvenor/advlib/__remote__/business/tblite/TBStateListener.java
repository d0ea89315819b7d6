package com.elvenor.advlib.__remote__.business.tblite;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;

/**
 * Result of a TB lite task-state refresh or coin award.
 */
public interface TBStateListener {

    void addCoinSuccess();

    void addCoinFail(String coinUrl, AdsObject adsObject);

    void notComplete();

    void haveAddCoin();

    void onException();
}
