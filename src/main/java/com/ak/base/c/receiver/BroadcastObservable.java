/*
 * A process-wide singleton that turns system broadcasts into observable events. One static
 * IntentReceiver is registered with the application context for every filter. For each accepted
 * action it posts a ReceiveTask to the main thread, and notifyReceived sets the change flag and
 * notifies observers. Per-action intervals and next-allowed times limit how often each action is
 * passed on.
 */
package com.ak.base.c.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.ak.core.thread.TaskDispatcher;
import com.ak.base.c.observer.EventData;
import com.ak.base.c.observer.Observable;
import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;
import com.ak.base.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

public final class BroadcastObservable extends Observable {
    private static final Object lock = new Object();
    private static BroadcastObservable instance = null;
    private static IntentReceiver receiver;
    private Map<String, Long> intervals;
    private Map<String, Long> lastTriggerTimes;

    private BroadcastObservable() {
        if (receiver == null) {
            receiver = new IntentReceiver();
        }

        this.intervals = new HashMap<>();
        this.lastTriggerTimes = new HashMap<>();
        // With interval -1, the stored time after an acceptance is one millisecond in the past, so
        // every later broadcast of that action passes.
        this.registerAction("android.net.conn.CONNECTIVITY_CHANGE");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        // Package broadcasts carry a package: data URI, so the filter must declare that scheme to
        // match them.
        intentFilter.addDataScheme("package");
        this.registerReceiver2(intentFilter, -1L);
    }

    public static BroadcastObservable getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BroadcastObservable();
                }
            }
        }

        return instance;
    }

    public final void registerReceiver2(IntentFilter intentFilter, long interval) {
        // Both maps are keyed by the filter's first action only. The start time is now, so a
        // broadcast arriving in the same millisecond as registration is dropped.
        this.intervals.put(intentFilter.getAction(0), interval);
        this.lastTriggerTimes.put(intentFilter.getAction(0), TimeUtils.currentTimeMillis());
        IntentReceiver intentReceiver = receiver;
        try {
            AppContext.getContext().registerReceiver(intentReceiver, intentFilter);
        } catch (Throwable e) {
            // A failed registration is only logged, and its throttle entries stay in place.
            AkLog.logThrowable(e);
        }

    }

    public final void registerAction(String action) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        this.registerReceiver2(intentFilter, -1L);
    }

    /** Tells the observers of one received broadcast; each broadcast marks the change it delivers. */
    final void notifyReceived(EventData eventData) {
        // Without this flag, the notification below would deliver nothing.
        this.setChanged();
        this.notifyObservers(eventData);
    }

    final class IntentReceiver extends BroadcastReceiver {
        private IntentReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    String action = intent.getAction();
                    // Throttle each action by its registered interval
                    if (!TextUtils.isEmpty(action) && TimeUtils.currentTimeMillis() > BroadcastObservable.this.lastTriggerTimes.get(action)) {
                        // Stores the next allowed time. With interval 5000 and a broadcast
                        // accepted at t=1000, the entry becomes 6000, so a broadcast at t=4000 is
                        // dropped and one at t=6001 passes.
                        BroadcastObservable.this.lastTriggerTimes.put(action, TimeUtils.currentTimeMillis() + BroadcastObservable.this.intervals.get(action));
                        // Work for an accepted broadcast is posted to the main thread rather than
                        // done inside onReceive.
                        TaskDispatcher.postToMain(new ReceiveTask(this, "onreceiver", intent));
                    }
                } catch (Throwable e) {
                    AkLog.devThrowable(e);
                }

            }
        }
    }
}
