package com.elvenor.advlib.__remote__.ui.incite;

import java.util.Observable;
import java.util.Observer;

/**
 * In-process bus for incentive task events; observers get each EventMsg in update().
 */
public class EventBus extends Observable {
    private static final EventBus sInstance = new EventBus();

    public static EventBus get() {
        return sInstance;
    }

    public void register(Observer observer) {
        addObserver(observer);
    }

    public void unRegister(Observer observer) {
        deleteObserver(observer);
    }

    public void postEvent(EventMsg msg) {
        setChanged();
        notifyObservers(msg);
    }
}
