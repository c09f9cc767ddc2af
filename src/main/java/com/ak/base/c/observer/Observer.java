package com.ak.base.c.observer;

/**
 * Receives the events of an Observable it was added to. A sync observer has its deliveries
 * serialized on its own monitor.
 */
public interface Observer {
    boolean getSync();

    void update(Observable observable, EventData eventData);
}
