package com.elvenor.advlib.__remote__.ui.incite;

/**
 * EventBus payload: an event code and its object.
 */
public class EventMsg {
    public int what;
    public Object obj;

    public EventMsg(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }
}
