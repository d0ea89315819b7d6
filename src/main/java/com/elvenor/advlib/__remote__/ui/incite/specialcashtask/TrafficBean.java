package com.elvenor.advlib.__remote__.ui.incite.specialcashtask;

/**
 * A stored snapshot of an app's traffic (bytes) and when it was taken (ms).
 */
public class TrafficBean {

    private long time;
    private long triffic;

    public long getTime() {
        return time;
    }

    public long getTriffic() {
        return triffic;
    }
}
