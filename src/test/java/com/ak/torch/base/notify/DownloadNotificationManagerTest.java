package com.ak.torch.base.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ak.base.TestSupport;
import com.ak.base.c.observer.EventData;
import com.ak.base.c.observer.Observable;
import com.ak.base.c.observer.Observer;
import com.ak.base.c.receiver.BroadcastObservable;
import com.ak.base.context.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationManagerTest {
    @Before
    public void fresh() throws Exception {
        TestSupport.freshContext();
        NotificationConfig.setPackageName("torch");
    }

    @Test
    public void progressIsShownAndAClickReachesTheObserver() throws Exception {
        final List<EventData> clicks = new CopyOnWriteArrayList<>();
        Observer observer = new Observer() {
            @Override
            public boolean getSync() {
                return false;
            }

            @Override
            public void update(Observable observable, EventData eventData) {
                clicks.add(eventData);
            }
        };
        DownloadNotificationManager manager = new DownloadNotificationManager();
        BroadcastObservable.getInstance().addObserverWithTags(observer, DownloadNotification.clickActionRunning);
        Thread.sleep(5);

        manager.updateProgress(7, 40, "Demo App");
        NotificationManager nm = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(10007);
        assertEquals(40, shown.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(100, shown.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals("Demo App", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));

        shown.contentIntent.send();
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !clicks.isEmpty();
            }
        });
        assertEquals("torch.engine.download.notification_click_action_running", clicks.get(0).tag);
        Intent click = (Intent) clicks.get(0).data;
        assertEquals(7, click.getIntExtra("notificationId", 0));
        assertEquals("Demo App", click.getStringExtra("name"));
        BroadcastObservable.getInstance().removeObserver(observer);
    }
}
