/*
 * Tracks one download's notification by keeping a NotificationCompat.Builder and changing its
 * title, icon, progress bar and tap action as the download runs, pauses, finishes, fails or
 * reaches the install state. Each state method changes the builder under the instance lock and
 * then calls updateContent. updateContent attaches a broadcast PendingIntent whose action names
 * the state and whose extras carry the raw id and the name. None of these methods posts anything:
 * the caller must build the builder and notify after each change. A completed flag is set by
 * finish, install and error and cleared by reset, and it stops pause and resume from replacing
 * those states.
 */
package com.ak.torch.base.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;
import com.ak.base.utils.ApkInstaller;

public final class DownloadNotification {
    private NotificationCompat.Builder builder;
    /**
     * These strings are built once, when the class is initialised, from the current
     * NotificationConfig.packageName. NotificationConfig.setPackageName must run before this class
     * is first used, or the prefix stays at its earlier value.
     */
    public final static String clickActionError = "" + NotificationConfig.packageName + ".engine.download.notification_click_action_error";
    public final static String clickActionPause = "" + NotificationConfig.packageName + ".engine.download.notification_click_action_pause";
    public final static String clickActionRunning = "" + NotificationConfig.packageName + ".engine.download.notification_click_action_running";
    public final static String clickActionFinish = "" + NotificationConfig.packageName + ".engine.download.notification_click_action_finish";
    public final static String clickActionNotInstall = "" + NotificationConfig.packageName + ".engine.download.notification_click_action_not_install";
    private int notificationId;
    private String name;
    private boolean completed = false;

    /**
     * The channel id and name are used only on the API 26+ path, and every instance shares this
     * one channel at low importance.
     */
    private String channelId = "ak_channel";
    private String channelName = "ak_name";

    public DownloadNotification(int notificationId, String name) {
        this.notificationId = notificationId;
        // A null or empty name becomes "", so the title and the "name" extra are never null.
        this.name = TextUtils.isEmpty(name) ? "" : name;
        //初始化NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= 26 && ApkInstaller.hasChannelIdApi()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // Calling this for every new notification causes no harm, because the platform
                // keeps an existing channel with the same id instead of adding a second one.
                notificationManager.createNotificationChannel(channel);
            }
            builder = new NotificationCompat.Builder(AppContext.getContext());
            try {
                // hasChannelIdApi found the support library's setChannelId (26.0.0 and later),
                // which the library built against here lacks, so it is called by reflection.
                NotificationCompat.Builder.class.getMethod("setChannelId", String.class).invoke(builder, channelId);
            } catch (Exception ignore) {
            }
        } else {
            builder = new NotificationCompat.Builder(AppContext.getContext());
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download);
        // Auto-cancel is off, so a tap leaves the notification shown and only sends the broadcast.
        builder.setAutoCancel(false);
        builder.setTicker("");
        builder.setContentTitle("" + this.name + "");
        completed = false;
    }

    /**
     * The request code is the offset id, so each download gets its own PendingIntent. Intents with
     * the same code and action are merged, and FLAG_UPDATE_CURRENT refreshes their extras.
     * FLAG_IMMUTABLE stops the receiver from changing the intent.
     */
    private void updateContent(String title, String action) {
        synchronized (this) {
            final Intent intent = new Intent(action);
            // The extra holds the caller's raw id without idBase, so a receiver can look up the
            // manager's map directly.
            intent.putExtra("notificationId", this.notificationId);
            intent.putExtra("name", this.name);
            // Limiting the broadcast to this app's package keeps other apps from receiving the
            // tap.
            intent.setPackage(AppContext.getContext().getPackageName());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), getNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentTitle(title);
            builder.setContentIntent(pendingIntent);
        }
    }

    public final int getNotificationId() {
        // With idBase 10000 and id 7 this returns 10007. Before NotificationConfig.setPackageName
        // runs, idBase is 0 and the result is just 7.
        return NotificationConfig.idBase + notificationId;
    }

    public final void setProgress(int progress) {
        synchronized (this) {
            AkLog.devDebug("setProgress:" + progress);
            // Clamps the value to 0..100 for a fixed-size bar, so 150 becomes 100 and -5 becomes
            // 0.
            int progressSize = progress > 100 ? 100 : progress;
            progressSize = progressSize < 0 ? 0 : progressSize;
            builder.setProgress(100, progressSize, false);
            // This method does not check completed. A progress update that arrives after finish or
            // error sets the tap action back to running.
            updateContent("" + name + "", clickActionRunning);
        }
    }

    /**
     * Unlike setCompleted, this uses the caller's title in place of the stored name, and it sends
     * the not-install action.
     */
    public final void setInstalled(String title) {
        synchronized (this) {
            AkLog.devDebug("setInstallNotice");
            completed = true;
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
            builder.setProgress(100, 100, false);
            updateContent(title, clickActionNotInstall);
        }
    }

    /**
     * Returns the live shared builder, without taking the lock, so the caller can build and post
     * it after a state change.
     */
    public final NotificationCompat.Builder getBuilder() {
        return builder;
    }

    public final void setPaused() {
        synchronized (this) {
            // Skipped once the download is completed, so a late pause cannot replace the finish,
            // error or install action.
            if (!completed) {
                updateContent("" + name + "", clickActionPause);
            }
        }
    }

    public final void setResumed() {
        synchronized (this) {
            AkLog.devDebug("setContinue");
            if (!completed) {
                updateContent("" + name + "", clickActionRunning);
            }
        }
    }

    public final void setCompleted() {
        synchronized (this) {
            AkLog.devDebug("setCompleted");
            completed = true;
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
            builder.setProgress(100, 100, false);
            updateContent("" + name + "", clickActionFinish);
        }
    }

    /**
     * Keeps the current icon and progress bar, and only the title and action change.
     */
    public final void setError() {
        synchronized (this) {
            completed = true;
            updateContent("" + name + "", clickActionError);
        }
    }

    /**
     * Only clears the flag. The icon, bar and intent stay as they are until the next state call.
     */
    public final void reset() {
        synchronized (this) {
            completed = false;
        }
    }
}
