package com.elvenor.advlib.trdparty.unionset.network;

/**
 * One DSP fill: the DSP's ad model, the search id of the request and how many ads took part in
 * the ranking.
 */
public class AdInfoEntity {
    private final Object dspAdModel;
    private final String searchId;
    private final int rankAdCount;

    public AdInfoEntity(Object dspAdModel, String searchId, int rankAdCount) {
        this.dspAdModel = dspAdModel;
        this.searchId = searchId;
        this.rankAdCount = rankAdCount;
    }

    public Object getDspAdModel() {
        return dspAdModel;
    }

    public String getSearchId() {
        return searchId;
    }

    public int getRankAdCount() {
        return rankAdCount;
    }
}
