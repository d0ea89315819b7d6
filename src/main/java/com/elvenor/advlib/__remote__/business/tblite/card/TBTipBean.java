package com.elvenor.advlib.__remote__.business.tblite.card;

/**
 * Texts and images of the TB lite task card.
 */
public class TBTipBean {

    private String backGroundImgUrl;
    private String topTip;

    public String getBackGroundImgUrl() {
        return backGroundImgUrl;
    }

    public String getTopTip() {
        return topTip;
    }
}
