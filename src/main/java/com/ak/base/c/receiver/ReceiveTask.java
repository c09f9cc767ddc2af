package com.ak.base.c.receiver;

import android.content.Intent;

import com.ak.base.c.observer.EventData;
import com.ak.core.thread.PriorityTask;

/**
 * Turns one received broadcast into an event tagged with its action; it is posted to the main
 * thread, so observers get it there.
 */
final class ReceiveTask extends PriorityTask {
    private final Intent intent;

    ReceiveTask(BroadcastObservable.IntentReceiver receiver, String name, Intent intent) {
        super(name, 99);
        this.intent = intent;
    }

    @Override
    public void run() {
        BroadcastObservable.getInstance().notifyReceived(new EventData(intent, intent.getAction()));
    }
}
