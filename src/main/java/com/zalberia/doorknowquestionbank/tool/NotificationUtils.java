/*
 * Each instance holds one notification's id, icon and texts, and notifyed builds and posts it
 * through the NotificationManager. The id is both the notification id and the request code of the
 * tap intent, so notifications with different ids keep separate intents. The channel constants are
 * shared by every instance.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * One local notification (a push message or the forced-logout notice). Tapping it opens the app;
 * a second notification with the same id replaces the first.
 */
public class NotificationUtils {
    private static final String CHANNEL_ID = "cstk_message";
    private static final String CHANNEL_NAME = "消息通知";

    private final Context context;
    private final int id;
    private final int smallIcon;
    private final String title;
    private final String text;

    public NotificationUtils(Context context, int id, int smallIcon, String title, String text) {
        // Keeping the application context means this object never holds on to an activity.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.id = id;
        this.smallIcon = smallIcon;
        this.title = title;
        this.text = text;
    }

    /**
     * Posts the notification. From Android 8 on it goes to the app's message channel, made here on
     * first use.
     */
    public void notifyed() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        // A channel, once made, keeps its settings. Later calls find it and leave it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // BigTextStyle lets the expanded notification show all of text, which the collapsed line
        // cuts off. Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        // The launch intent is null when the app has no launcher activity, and then the
        // notification has no tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            // Recent Android releases reject a PendingIntent without a mutability flag, so
            // FLAG_IMMUTABLE is added. FLAG_UPDATE_CURRENT replaces the extras of an existing
            // intent with the same request code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= PendingIntent.FLAG_IMMUTABLE;
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch, flags));
        }
        // Posting again with an id that is still showing updates that notification in place.
        manager.notify(id, builder.build());
    }
}
