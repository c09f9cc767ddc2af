/*
 * Keeps the latest battery level, plug state, voltage and temperature from battery-changed
 * broadcasts in a lazily created singleton. Creating it subscribes it to BroadcastObservable and
 * registers the receiver. update then overwrites the four fields, which the getters read back
 * unchanged.
 */
package com.ak.base.utils;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.ak.base.c.observer.EventData;
import com.ak.base.c.observer.Observable;
import com.ak.base.c.observer.Observer;
import com.ak.base.c.receiver.BroadcastObservable;
import com.ak.base.log.AkLog;
import com.lucan.ajtools.annotations.AJDebug;

public final class BatteryMonitor implements Observer {

    private static BatteryMonitor instance;
    /**
     * Each reading stays -1 until the first broadcast arrives, and update also stores -1 for any
     * extra that the intent lacks.
     */
    private int level = -1;
    private int plugged = -1;
    private int voltage = -1;
    private int temperature = -1;

    @AJDebug
    private BatteryMonitor() {
        // Subscribes under the battery-changed tag, then registers a receiver whose filter matches
        // only that action, passing 3,600,000 ms (one hour) as the second argument.
        BroadcastObservable.getInstance().addObserverWithTags(this, Intent.ACTION_BATTERY_CHANGED);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        BroadcastObservable.getInstance().registerReceiver2(intentFilter, 1 * 60 * 60 * 1000L);
    }

    public static BatteryMonitor getInstance() {
        if (instance == null) {
            instance = new BatteryMonitor();
        }
        return instance;
    }

    public final int getLevel() {
        return level;
    }

    public final int getPlugged() {
        return plugged;
    }

    public final int getVoltage() {
        return voltage;
    }

    public final int getTemperature() {
        return temperature;
    }

    @Override // com.ak.base.c.observer.Observer
    public final boolean getSync() {
        return true;
    }

    @Override // com.ak.base.c.observer.Observer
    public final void update(Observable observable, EventData eventData) {
        // Intents with any other action, or a null data field, are ignored and the previous
        // readings stay in place.
        Intent intent = (Intent) eventData.data;
        if (intent != null && Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            try {
                // Level is relative to EXTRA_SCALE, which is not stored. Temperature arrives in
                // tenths of a degree Celsius and voltage in millivolts, as BatteryManager reports
                // them.
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
            } catch (Throwable th) {
                AkLog.devThrowable(th);
            }
        }
    }
}
