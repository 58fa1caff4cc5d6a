/*
 * Sends a web link card to a WeChat chat through the WeChat open SDK. initshare is the only public
 * entry: it creates the IWXAPI client, registers the app id with WeChat, then builds and sends the
 * share request, in that order. The api field stays null until initshare runs, and the safe calls
 * on it then skip registration and sending without an error.
 */
package com.zalberia.doorknowquestionbank.tool

import android.content.Context
import android.graphics.Bitmap

import com.zalberia.doorknowquestionbank.R
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class share {
    private val appId = "YOUR_WECHAT_APP_ID" // 填应用AppId
    private var api: IWXAPI? = null // IWXAPI是第三方app和微信通信的openapi接口
    private var LargeBitmap: Bitmap? = null

    fun initshare(context: Context, url: String, title: String, body: String) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, appId, false)
        regToWx()
        share_link_friends(url, context, title, body)
    }

    /**
     * 将该app注册到微信
     */
    private fun regToWx() {
        // 将该app注册到微信
        api?.registerApp(appId)
    }

    private fun share_link_friends(
        url: String, context: Context, title: String,
        body: String
    ) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = body
        // The launcher icon is decoded again on every share and converted into the thumbnail
        // bytes.
        msg.thumbData = Util.bmpToByteArray(NBSBitmapFactoryInstrumentation.decodeResource(context.resources,R.mipmap.ic_launcher),true)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession // 分享到微信会话
        req.userOpenId = appId
        api?.sendReq(req)
    }

    private fun buildTransaction(type: String): String? {
        // The id is the type followed by the current time in milliseconds, so two shares started
        // in the same millisecond get the same id.
        return type + System.currentTimeMillis()
    }
}
