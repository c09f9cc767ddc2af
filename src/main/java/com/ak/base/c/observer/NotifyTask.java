package com.ak.base.c.observer;

/**
 * Delivers one event to one observer when run.
 */
final class NotifyTask implements Runnable {
    private final Observable observable;
    private final Observer observer;
    private final EventData eventData;

    NotifyTask(Observable observable, Observer observer, EventData eventData) {
        this.observable = observable;
        this.observer = observer;
        this.eventData = eventData;
    }

    @Override
    public void run() {
        observer.update(observable, eventData);
    }
}
