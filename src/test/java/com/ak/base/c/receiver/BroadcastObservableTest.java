package com.ak.base.c.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;

import com.ak.base.TestSupport;
import com.ak.base.c.observer.EventData;
import com.ak.base.c.observer.Observable;
import com.ak.base.c.observer.Observer;
import com.ak.base.context.AppContext;
import com.ak.base.utils.BatteryMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BroadcastObservableTest {
    private final List<EventData> seen = new CopyOnWriteArrayList<>();
    private final List<Boolean> onMain = new CopyOnWriteArrayList<>();
    /** Keeps each event it gets, and whether it got it on the main thread. */
    private final Observer observer = new Observer() {
        @Override
        public boolean getSync() {
            return false;
        }

        @Override
        public void update(Observable observable, EventData eventData) {
            seen.add(eventData);
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        }
    };

    @Before
    public void freshContext() throws Exception {
        TestSupport.freshContext();
    }

    @Test
    public void broadcastBecomesAnEventTaggedWithItsAction() throws Exception {
        BroadcastObservable observable = BroadcastObservable.getInstance();
        observable.addObserverWithTags(observer, "test.action.PING");
        IntentFilter filter = new IntentFilter("test.action.PING");
        observable.registerReceiver2(filter, -1L);
        Thread.sleep(5);

        AppContext.getContext().sendBroadcast(new Intent("android.intent.action.UNRELATED"));
        AppContext.getContext().sendBroadcast(new Intent("test.action.PING").putExtra("n", 7));
        TestSupport.until(eventsSeen(1));
        assertEquals(1, seen.size());
        assertEquals("test.action.PING", seen.get(0).tag);
        assertEquals(7, ((Intent) seen.get(0).data).getIntExtra("n", 0));
        assertTrue(onMain.get(0));
        observable.removeObserver(observer);

        // BatteryMonitor reads the battery broadcast through the same observable.
        final BatteryMonitor monitor = BatteryMonitor.getInstance();
        Thread.sleep(5);
        AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 305));
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return monitor.getLevel() == 42;
            }
        });
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, monitor.getPlugged());
        assertEquals(4100, monitor.getVoltage());
        assertEquals(305, monitor.getTemperature());
    }

    @Test
    public void twoBroadcastsArrivingTogetherReachTheObserverEach() throws Exception {
        BroadcastObservable observable = BroadcastObservable.getInstance();
        observable.addObserver(observer);
        Thread.sleep(5);

        AppContext.getContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app")));
        TestSupport.until(eventsSeen(2));
        assertEquals(ConnectivityManager.CONNECTIVITY_ACTION, seen.get(0).tag);
        assertEquals(Intent.ACTION_PACKAGE_ADDED, seen.get(1).tag);
        observable.removeObserver(observer);
    }

    private BooleanSupplier eventsSeen(final int count) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return seen.size() >= count;
            }
        };
    }
}
