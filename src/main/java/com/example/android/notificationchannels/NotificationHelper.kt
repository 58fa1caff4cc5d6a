/*
 * Creates two notification channels as soon as it is constructed, then builds and posts
 * notifications on them. Each getNotification method returns a builder tied to one channel id from
 * the companion object. The caller may adjust the builder before passing it to notify, which
 * builds it and posts it under the given id. The channels must exist before a notification is
 * posted, which the init block ensures by creating them during construction.
 */
package com.example.android.notificationchannels

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.zalberia.doorknowquestionbank.R

class NotificationHelper(ctx: Context) : ContextWrapper(ctx) {
    /**
     * Holds the large icon decoded by the most recent getNotification call. Each call replaces it.
     */
    private var LargeBitmap: Bitmap? = null


    /**
     * Looked up lazily, on first use, which is inside init.
     */
    private val manager: NotificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * The platform keeps a channel that already exists, so constructing another helper does not
     * reset settings the user has changed.
     */
    init {
        val primaryChannel =
            NotificationChannel(PRIMARY_CHANNEL, getString(R.string.pgy_app_id), NotificationManager.IMPORTANCE_DEFAULT)
        // Configure the notification channel.
        primaryChannel.lightColor = Color.GREEN
        primaryChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        //在创建的通道上调用此方法
        manager.createNotificationChannel(primaryChannel)

        // High importance, and its content is visible on the lock screen. The primary channel uses
        // default importance and private lock-screen content.
        val secondaryChannel = NotificationChannel(
            SECONDARY_CHANNEL,
            getString(com.lihang.R.string.abc_action_bar_up_description),
            NotificationManager.IMPORTANCE_HIGH
        )
        secondaryChannel.lightColor = Color.BLUE
        secondaryChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        //在创建的通道上调用此方法
        manager.createNotificationChannel(secondaryChannel)


    }

    /**
     * Builds for the primary channel. Auto-cancel removes the notification when it is tapped.
     */
    fun getNotification1(title: String, body: String): Notification.Builder {
        LargeBitmap = BitmapFactory.decodeResource(resources,com.baidu.ocr.ui.R.mipmap.ic_launcher)
        return Notification.Builder(applicationContext, PRIMARY_CHANNEL)
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(smallIcon)
            .setLargeIcon(LargeBitmap)
            .setAutoCancel(true)
    }

    /**
     * Same as getNotification1, but for the higher-importance secondary channel, and it also
     * stamps the current time.
     */
    fun getNotification2(title: String, body: String): Notification.Builder {
        LargeBitmap = BitmapFactory.decodeResource(resources,com.baidu.ocr.ui.R.mipmap.ic_launcher)
        return Notification.Builder(applicationContext, SECONDARY_CHANNEL)
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(smallIcon)
            .setLargeIcon(LargeBitmap)
            .setAutoCancel(true)
            .setWhen(System.currentTimeMillis())
    }

    /**
     * Posting again with an id that is already showing replaces that notification rather than
     * adding a second one.
     */
    fun notify(id: Int, notification: Notification.Builder) {
        manager.notify(id, notification.build())
    }

    private val smallIcon: Int
        get() = R.mipmap.ic_launcher_round

    /**
     * These ids link the builders to the channels created in init, so each must match a created
     * channel.
     */
    companion object {
        val PRIMARY_CHANNEL = "default"
        val SECONDARY_CHANNEL = "second"
    }
}
