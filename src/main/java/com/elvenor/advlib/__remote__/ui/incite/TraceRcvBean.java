package com.elvenor.advlib.__remote__.ui.incite;

/**
 * The tracking context of a report: search id and idea (creative) id.
 */
public class TraceRcvBean {
    public String searchId;
    public int ideaId;

    public TraceRcvBean(String searchId, int ideaId) {
        this.searchId = searchId;
        this.ideaId = ideaId;
    }
}
