/*
 * Keeps a map from each registered observer to its tag filter and delivers EventData to them once
 * a change has been flagged. A caller marks a change with setChanged, then notifyObservers or
 * dispatchNotification copies the map under this object's lock, clears the flag, and passes the
 * event to each observer whose tag list is empty or contains the event's tag. Delivery runs inline
 * or is handed to AppContext.execute2, and observers whose getSync returns true are updated while
 * holding their own monitor.
 */
package com.ak.base.c.observer;

import android.os.Looper;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Observable {
    /**
     * Keys are observers and values their tag lists, where an empty list means no filter.
     * Additions and tag changes lock this object, while removeObserver relies only on the map's
     * own concurrency.
     */
    ConcurrentHashMap<Observer, List<Object>> observers = new ConcurrentHashMap<>();
    private boolean changed = false;

    public Observable() {
    }

    /**
     * Delivers one event to one observer. Membership is rechecked so an observer removed after the
     * snapshot was taken is skipped. With canUseThreadPool set and the call off the main thread,
     * the update goes to a task through AppContext.execute2; otherwise update runs on the caller's
     * thread.
     */
    private void notifyObserver(Observer observer, EventData eventData, boolean canUseThreadPool) {
        if (!observer.getSync()) {
            if (this.observers.containsKey(observer)) {
                if (canUseThreadPool && Looper.myLooper() != Looper.getMainLooper()) {
                    AppContext.execute2(new NotifyTask(this, observer, eventData));
                } else {
                    observer.update(this, eventData);
                }
            }
        } else {
            // Sync observers are checked and updated while holding their own monitor, so two
            // inline deliveries to the same sync observer cannot overlap.
            synchronized (observer) {
                if (this.observers.containsKey(observer)) {
                    if (canUseThreadPool && Looper.myLooper() != Looper.getMainLooper()) {
                        AppContext.execute2(new SyncNotifyTask(this, observer, eventData));
                    } else {
                        observer.update(this, eventData);
                    }
                }
            }
        }

    }

    /**
     * Must be called before each notification, because dispatchNotification delivers nothing while
     * the flag is false.
     */
    protected final void setChanged() {
        this.changed = true;
    }

    public final void addObserver(Observer observer) {
        if (observer == null) {
            throw new NullPointerException("QHObserver == null");
        } else {
            synchronized (this) {
                // Adding an observer twice keeps its existing tag list rather than replacing it.
                if (!this.observers.containsKey(observer)) {
                    this.observers.put(observer, new ArrayList<>());
                }
            }

        }
    }

    public final void addObserverWithTags(Observer observer, Object... tags) {
        if (observer == null) {
            throw new NullPointerException("QHObserver == null || tags == null");
        } else {
            this.addObserver(observer);
            synchronized (this) {
                if (this.observers.containsKey(observer)) {
                    // This list is the same object the map holds, so tags added here apply from
                    // the next dispatch on, and the observer then only gets events whose tag is in
                    // it.
                    List<Object> filterMarks = this.observers.get(observer);

                    for (int i = 0; i <= 0; ++i) {
                        Object tag;
                        try {
                            tag = tags[0];
                        } catch (Throwable e) {
                            throw new IllegalMonitorStateException();
                        }
                        if (!filterMarks.contains(tag)) {
                            filterMarks.add(tag);
                        }
                    }
                }
            }

        }
    }

    public final void notifyObservers(EventData eventData) {
        // On the main thread the flag is true, but notifyObserver's hand-off branch also needs a
        // non-main looper, so it still updates inline. Off the main thread the flag is false, so
        // through this method each update runs on the calling thread.
        boolean canUseThreadPool = Looper.myLooper() == Looper.getMainLooper();
        this.dispatchNotification(eventData, canUseThreadPool);
    }

    public final void dispatchNotification(EventData eventData, boolean canUseThreadPool) {
        try {
            synchronized (this) {
                ConcurrentHashMap<Observer, List<Object>> snapshot = null;
                // The flag is consumed here, so a second call without a new setChanged delivers
                // nothing.
                if (this.changed) {
                    this.changed = false;
                    if (this.observers != null && !this.observers.isEmpty()) {
                        // Iterating a copy lets observers be added or removed during delivery
                        // without disturbing this pass.
                        snapshot = new ConcurrentHashMap<>();
                        snapshot.putAll(this.observers);
                    }
                }

                if (snapshot != null && !snapshot.isEmpty()) {
                    for (Map.Entry<Observer, List<Object>> entry : snapshot.entrySet()) {
                        // Observers without tags receive every event; tagged ones only matching events
                        if (entry.getValue().size() == 0) {
                            this.notifyObserver(entry.getKey(), eventData, canUseThreadPool);
                        } else if (entry.getValue().contains(eventData.tag)) {
                            this.notifyObserver(entry.getKey(), eventData, canUseThreadPool);
                        }
                    }
                }

                if (snapshot != null) {
                    snapshot.clear();
                }
            }
        } catch (Throwable e) {
            // Any failure, including one thrown by an inline update, is logged and ends the
            // remaining deliveries of this pass.
            AkLog.devThrowable(e);
        }
    }

    public final void clearObserverTags(Observer observer) {
        if (observer == null) {
            throw new NullPointerException("QHObserver == null");
        } else {
            synchronized (this) {
                // Emptying the list makes the observer receive every event again, not none.
                if (this.observers.containsKey(observer)) {
                    (this.observers.get(observer)).clear();
                }
            }

        }
    }

    public final void removeObserver(Observer observer) {
        if (observer != null) {
            // Not synchronized, so an observer removed during a dispatch is skipped if
            // notifyObserver has not reached it yet.
            this.observers.remove(observer);
        } else {
            AkLog.debug("AkObservable deleteQHObserver(akObserver),akObserver can not be null");
        }
    }
}
