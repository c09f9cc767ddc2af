package com.ak.base.c.observer;

/**
 * Delivers one event to a sync observer under its monitor, skipping it if the observer was removed
 * before the task ran.
 */
final class SyncNotifyTask implements Runnable {
    private final Observable observable;
    private final Observer observer;
    private final EventData eventData;

    SyncNotifyTask(Observable observable, Observer observer, EventData eventData) {
        this.observable = observable;
        this.observer = observer;
        this.eventData = eventData;
    }

    @Override
    public void run() {
        synchronized (observer) {
            if (observable.observers.containsKey(observer)) {
                observer.update(observable, eventData);
            }
        }
    }
}
