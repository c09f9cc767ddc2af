/*
 * Keeps one DownloadNotification per caller id and shows each state change on screen by rebuilding
 * and reposting it through the system NotificationManager. The constructor registers the five
 * click actions with BroadcastObservable. Each state method follows the same steps: look up the
 * id, create the entry if it is missing, change its state, then post it again under the offset id.
 * Every public method first checks ApkInstaller.hasNotificationCompat() and swallows failures, so
 * any problem ends with no notification rather than an exception for the caller.
 */
package com.ak.torch.base.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.os.CountDownTimer;

import com.ak.base.c.receiver.BroadcastObservable;
import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;
import com.ak.base.utils.ApkInstaller;

import java.util.concurrent.ConcurrentHashMap;

public final class DownloadNotificationManager {
    /**
     * Keys are the caller's raw ids, while the system notification uses the value from
     * getNotificationId().
     */
    private ConcurrentHashMap<Integer, DownloadNotification> notifications = new ConcurrentHashMap<>();
    final NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Each new manager registers the same five actions again.
     */
    public DownloadNotificationManager() {
        BroadcastObservable.getInstance().registerAction(DownloadNotification.clickActionPause);
        BroadcastObservable.getInstance().registerAction(DownloadNotification.clickActionRunning);
        BroadcastObservable.getInstance().registerAction(DownloadNotification.clickActionFinish);
        BroadcastObservable.getInstance().registerAction(DownloadNotification.clickActionError);
        BroadcastObservable.getInstance().registerAction(DownloadNotification.clickActionNotInstall);
    }

    /**
     * The method is synchronized, so two callers cannot both create an entry for one id. For an id
     * that already exists, reset() only clears the completed flag and nothing is reposted. The
     * method returns null when NotificationCompat is unavailable or creation throws.
     */
    public final DownloadNotification createNotification(int notificationId, String name) {
        synchronized (this) {
            DownloadNotification instance = null;
            try {
                if (ApkInstaller.hasNotificationCompat()) {
                    if (notifications.containsKey(notificationId)) {
                        AkLog.devDebug("重复添加下载通知...");
                        instance = notifications.get(notificationId);
                        if (instance != null) {
                            instance.reset();
                        }
                    } else {
                        instance = new DownloadNotification(notificationId, name);
                        notifications.put(notificationId, instance);
                        // The first post shows only the title and icon, with no progress bar yet.
                        notificationManager.notify(instance.getNotificationId(), instance.getBuilder().build());
                    }
                }
            } catch (Exception ignore) {
                // The other methods do not check for null. Their next call on the instance throws
                // a NullPointerException, which their own catch swallows, so nothing is shown.
                instance = null;
            }
            return instance;
        }
    }

    public final void cancelNotification(int notificationId) {
        try {
            if (ApkInstaller.hasNotificationCompat()) {
                DownloadNotification instance = notifications.get(notificationId);
                if (instance != null) {
                    // The two-argument remove deletes the entry only while the id still maps to
                    // this instance. The system notification is then cancelled by its offset id.
                    notifications.remove(notificationId, instance);
                    notificationManager.cancel(instance.getNotificationId());
                }
            }
        } catch (Exception ignore) {
        }
    }

    public final void updateProgress(int notificationId, int progress, String name) {
        try {
            if (ApkInstaller.hasNotificationCompat()) {
                DownloadNotification instance = notifications.get(notificationId);
                if (instance == null) {
                    instance = createNotification(notificationId, name);
                }
                instance.setProgress(progress);
                // The builder is built and posted again after every change, because the builder
                // alone does not update the screen.
                notificationManager.notify(instance.getNotificationId(), instance.getBuilder().build());
            }
        } catch (Exception ignore) {
        }
    }

    public final void pauseNotification(int notificationId, String name) {
        try {
            if (ApkInstaller.hasNotificationCompat()) {
                DownloadNotification instance = notifications.get(notificationId);
                if (instance == null) {
                    instance = createNotification(notificationId, name);
                }
                instance.setPaused();
                notificationManager.notify(instance.getNotificationId(), instance.getBuilder().build());
            }
        } catch (Exception ignore) {
        }
    }

    public final void resumeNotification(int notificationId, String name) {
        try {
            if (ApkInstaller.hasNotificationCompat()) {
                DownloadNotification instance = notifications.get(notificationId);
                if (instance == null) {
                    instance = createNotification(notificationId, name);
                }
                instance.setResumed();
                notificationManager.notify(instance.getNotificationId(), instance.getBuilder().build());
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * This method has no try block. CountDownTimer relies on a Handler, so this method must be
     * called on a thread that has a Looper.
     */
    public final void startPendingAnimation(int notificationId, String name) {
        if (ApkInstaller.hasNotificationCompat()) {
            DownloadNotification instance = notifications.get(notificationId);
            if (instance == null) {
                instance = createNotification(notificationId, name);
            }
            final DownloadNotification notification = instance;
            // marks the notification completed once the short timer runs out
            new CountDownTimer(200, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    try {
                        notification.setCompleted();
                        notificationManager.notify(notification.getNotificationId(), notification.getBuilder().build());
                    } catch (Exception ignore) {
                    }
                }
            }.start();
        }
    }

    public final void showError(int notificationId, String name) {
        try {
            if (ApkInstaller.hasNotificationCompat()) {
                DownloadNotification instance = notifications.get(notificationId);
                if (instance == null) {
                    instance = createNotification(notificationId, name);
                }
                instance.setError();
                notificationManager.notify(instance.getNotificationId(), instance.getBuilder().build());
            }
        } catch (Exception ignore) {
        }
    }

    public final void showInstalled(int notificationId, String name) {
        try {
            if (ApkInstaller.hasNotificationCompat()) {
                DownloadNotification instance = notifications.get(notificationId);
                if (instance == null) {
                    instance = createNotification(notificationId, name);
                }
                // The download name is also passed as the title. This method catches Throwable, so
                // Errors are swallowed too, not only Exceptions.
                instance.setInstalled(name);
                notificationManager.notify(instance.getNotificationId(), instance.getBuilder().build());
            }
        } catch (Throwable ignore) {
        }
    }
}
