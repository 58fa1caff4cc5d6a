/*
 * Handles push SDK callbacks by extending its MessageReceiver. onMessage turns each custom
 * message's JSON content into a PushBean with Gson and, for a forced-logout type, opens
 * MainActivity. loginOut clears the stored user profile through SpTool, unbinds the push account,
 * and then starts MainActivity from the application context. The notification callbacks only log
 * or do nothing.
 */
package com.zalberia.doorknowquestionbank.receiver

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.util.Log

import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.zalberia.doorknowquestionbank.CsApp
import com.zalberia.doorknowquestionbank.receiver.bean.PushBean
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.MainActivity
import com.google.gson.Gson
import com.google.gson.JsonParseException

import org.json.JSONException
import org.json.JSONObject

/**
 * 阿里云通知、消息推送类
 * */
open class AliPushReceiver : MessageReceiver() {

    private val NOTIFICATION_ID_1 = 1
    private var LargeBitmap: Bitmap? = null
    private var myNotification: Notification? = null
    private var myManager: NotificationManager? = null
    val REC_TAG = "receiver"
    private var body_mes = ""

    override fun onMessage(context: Context, cPushMessage: CPushMessage) {
        val content = cPushMessage.content
        // A malformed payload becomes null here, and Gson also returns null for empty content.
        // Either way the elvis return drops the message before anything is logged.
        val bean = try {
            Gson().fromJson(content, PushBean::class.java)
        } catch (e: JsonParseException) {
            null
        } ?: return
        Log.d("MPS:AgooMessageReceiver", "onMessage: "+bean.msg_type)
        // The comparison is exact and case-sensitive. Any other msg_type is logged and then
        // ignored.
        if (bean.msg_type == "LOGIN_OFF_LINE"){
            MainActivity.start(context,10)
        }
    }

    /**
     * 解绑阿里的账号
     * */
    private fun unbindAccountPush(){
        // The unbind finishes asynchronously. A toast shows the success string, or the second
        // (message) argument on failure.
        PushServiceFactory.getCloudPushService().unbindAccount(object : CommonCallback {

            override fun onSuccess(s: String) {
                ToastTool.show(s)
            }

            override fun onFailed(s: String, s1: String) {
                ToastTool.show(s1)
            }
        })
    }

    /**
     * 清除用户登录信息
     * */
    protected fun loginOut() {
        // Each stored field is reset to an empty string, 0 or false, so later reads through SpTool
        // see a logged-out user. The push unbind below is only started, not awaited, so
        // MainActivity opens before its callback arrives.
        SpTool.saveHeadPortrait("")
        SpTool.saveNickname("")
        SpTool.saveSex(0)
        SpTool.saveStudentId("")
        SpTool.saveToken("")
        SpTool.saveLoginStatus(false)
        SpTool.saveMobile("")
        SpTool.saveCategoryId("")
        SpTool.saveUserId("")
        SpTool.saveDefaultCategoryStatus(false)
        unbindAccountPush()
        val context = CsApp.getContext()
        // The application context is used because no receiver context reaches this method. The !!
        // throws if CsApp has no context yet.
        MainActivity.start(context!!,1)
    }

    @Throws(JSONException::class)
    private fun ReadJsonObject(json: String): String {
        val jsonObject = JSONObject(json)
        val msg_Type: String = jsonObject.getString("msg_type")
        return msg_Type
    }

    @Throws(JSONException::class)
    private fun ReadJsonObiect_body(json: String): String {
        val jsonObject = JSONObject(json)
        val body: String = jsonObject.getString("body")
        return body
    }

    override fun onNotificationOpened(
        context: Context,
        title: String,
        summary: String,
        extraMap: String
    ) {
        // Opened notifications are only logged, at error level, with their title, summary and
        // extras.
        Log.e(
            "MyMessageReceiver", "onNotificationOpened, title: " + title + ", summary: " + summary
                    + ", extraMap:" + extraMap
        )
    }

    override fun onNotificationClickedWithNoAction(
        context: Context,
        title: String,
        summary: String,
        extraMap: String
    ) {
        // Clicks without an action are likewise only logged.
        Log.e(
            "MyMessageReceiver",
            "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap
        )
    }

    /**
     * The body is empty, so this override does no app-side handling of in-app notifications.
     */
    override fun onNotificationReceivedInApp(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: MutableMap<String, String>?,
        openType: Int,
        openActivity: String?,
        openUrl: String?
    ) {

    }

    override fun onNotificationRemoved(context: Context, messageId: String) {
        // A removed notification is logged without its messageId.
        Log.e("MyMessageReceiver", "onNotificationRemoved")
    }

    /**
     * This override is also empty, so arriving notifications get no handling here.
     */
    override fun onNotification(
        context: Context,
        title: String,
        summary: String,
        extraMap: MutableMap<String, String>
    ) {

    }
}
