// Stand-in for Aliyun push's MessageReceiver (com.alibaba.sdk.android.push), which Maven Central does
// not serve. The push service cannot deliver here; instead the app's receiver subclass is sent an
// intent, and onReceive turns it into the callback the SDK would make:
//  - ACTION_NOTIFICATION_OPENED -> onNotificationOpened(title, summary, extraMap)
//  - ACTION_NOTIFICATION_REMOVED -> onNotificationRemoved(messageId)
//  - any other action (ACTION_RECEIVE): with a "content" extra -> onMessage(CPushMessage with the
//    messageId, appId, title, content and traceInfo extras); otherwise -> onNotification(title,
//    summary, the intent's other string extras).
// A test delivers a push message with, for example:
//   receiver.onReceive(context, new Intent(MessageReceiver.ACTION_RECEIVE)
//       .putExtra(MessageReceiver.EXTRA_TITLE, "t").putExtra(MessageReceiver.EXTRA_CONTENT, json));
// or by sending that intent to the receiver declared in the manifest.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_APP_ID = "appId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_TRACE_INFO = "traceInfo";
    public static final String EXTRA_MAP = "extraMap";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String title = text(intent, EXTRA_TITLE);
        String summary = text(intent, EXTRA_SUMMARY);
        if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotificationOpened(context, title, summary, text(intent, EXTRA_MAP));
        } else if (ACTION_NOTIFICATION_REMOVED.equals(action)) {
            onNotificationRemoved(context, text(intent, EXTRA_MESSAGE_ID));
        } else if (intent.hasExtra(EXTRA_CONTENT)) {
            CPushMessage message = new CPushMessage();
            message.setMessageId(intent.getStringExtra(EXTRA_MESSAGE_ID));
            message.setAppId(intent.getStringExtra(EXTRA_APP_ID));
            message.setTitle(title);
            message.setContent(text(intent, EXTRA_CONTENT));
            message.setTraceInfo(intent.getStringExtra(EXTRA_TRACE_INFO));
            onMessage(context, message);
        } else {
            Map<String, String> extraMap = new HashMap<>();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value instanceof String && !EXTRA_TITLE.equals(key) && !EXTRA_SUMMARY.equals(key)) {
                        extraMap.put(key, (String) value);
                    }
                }
            }
            onNotification(context, title, summary, extraMap);
        }
    }

    /** A string extra, or "" when the intent has none (the app's callbacks take non-null text). */
    private static String text(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        return value == null ? "" : value;
    }

    /** A pushed message arrived. */
    protected void onMessage(Context context, CPushMessage message) {
    }

    /** A notification arrived. */
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    /**
     * This stub's onReceive never calls this, whereas the Aliyun SDK calls it when a notification
     * that has no open action is clicked.
     */
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    /**
     * This stub never calls this either, whereas the Aliyun SDK calls it for a notification that
     * arrives while the app is open and is set to be handled inside the app.
     */
    protected void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }
}
