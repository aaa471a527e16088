/*
 * Posts one reminder notification while the meeting runs in the background; tapping it reopens the
 * activity class of the context passed in. The constructor registers the channel, and the chained
 * setters only store title, text and icon. showNotification reads those fields at the moment it is
 * called, so set them first. Every post uses the same id, so a new reminder replaces the earlier
 * one instead of stacking.
 */
package com.bravodex.meetingui.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 会议在后台时的提醒通知（如点名），点击回到会议界面
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "meeting_notify";
    private static final int NOTIFY_ID = 0x3a1;

    private final Context context;
    private final NotificationManager manager;
    private String contentTitle;
    private String contentText;
    /**
     * Must be set to a valid drawable before showNotification, since the system rejects a
     * notification without a valid small icon.
     */
    private int smallIcon;

    public NotificationHelper(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O, so older versions skip this and post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
    }

    public NotificationHelper setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    public NotificationHelper setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public NotificationHelper setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public void showNotification() {
        Intent intent = new Intent(context, context.getClass());
        // SINGLE_TOP reuses the activity when it is already on top instead of starting a second
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent that is refreshed
        // on each post; FLAG_IMMUTABLE is required from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(smallIcon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFY_ID, builder.build());
    }

    public void cancelAllNotification() {
        // cancelAll clears every notification this app has posted, not only the reminder.
        manager.cancelAll();
    }
}
