/*
 * Receives callbacks from the WeChat SDK. onCreate and onNewIntent pass the launching intent to
 * IWXAPI.handleIntent, which calls back onReq for requests from the app and onResp for results of
 * login, share, subscribe, mini-program and business-view calls. onResp records share outcome
 * flags through ToolData, shows result details in a toast for several response types, and posts
 * the login code on EventBus as LoginWeChatBus. Both callbacks finish the activity afterwards.
 * MyHandler parses a JSON result carried in a message, and online shows a dimmed share-success
 * dialog.
 */
package com.zalberia.doorknowquestionbank.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.WindowManager
import android.widget.Toast

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.bean.bus.LoginWeChatBus
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.ui.MainActivity
import com.zalberia.doorknowquestionbank.ui.home.adapter.Off_Online
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mm.opensdk.utils.Log

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * 功能：微信回调页面
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Created in onCreate. onNewIntent dereferences it with !!, so it relies on onCreate having
     * run first.
     */
    private var api: IWXAPI? = null
    /**
     * MyHandler holds this activity only through a weak reference.
     */
    private var handler: MyHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The false argument turns off the SDK's app signature check.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        handler = MyHandler(this)
        // Exceptions from handleIntent are printed and swallowed, so onCreate still completes.
        try {
            val intent = intent
            api!!.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest intent before that intent is handed to
        // the SDK.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        // Only the two message commands are handled. Other request types fall through, and the
        // activity still finishes.
        when (req.type) {
            ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX -> goToGetMsg()
            // The cast assumes that a COMMAND_SHOWMESSAGE_FROM_WX request is a
            // ShowMessageFromWX.Req.
            ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX -> goToShowMsg(req as (ShowMessageFromWX.Req))
            else -> {
            }
        }
        finish()
    }


    override fun onResp(resp: BaseResp) {


        // This check is independent of resp.type. Unsupported, denied and cancelled results store
        // share_task "no", while any successful response, including a login, stores login_task
        // "yes". Other codes store nothing.
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_UNSUPPORT
            , BaseResp.ErrCode.ERR_AUTH_DENIED//分享拒绝
            , BaseResp.ErrCode.ERR_USER_CANCEL//分享取消
            -> run {
                ToolData.getInstance().put(applicationContext, "share_task", "no")
            }
            BaseResp.ErrCode.ERR_OK -> {//分享成功
                ToolData.getInstance().put(applicationContext, "login_task", "yes")
            }
            else -> {
            }
        }

        // Each type check below casts resp to the matching SDK response class and formats its
        // fields into a long toast. The blocks are independent, and at most one of them matches a
        // given type.
        if (resp.type == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
            val openId = (resp as (SubscribeMessage.Resp)).openId
            val template_id = resp.templateID
            val scene = resp.scene
            val action = resp.action
            val reserved = resp.reserved
            val text = String.format(
                "openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s",
                openId,
                template_id,
                scene,
                action,
                reserved
            )
            Toast.makeText(this, text, Toast.LENGTH_LONG).show()
        }

        if (resp.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            val launchMiniProgramResp = resp as WXLaunchMiniProgram.Resp
            val openId = launchMiniProgramResp.openId
            val extInfo = launchMiniProgramResp.extMsg
            val errStr = launchMiniProgramResp.errStr

            val text = String.format(
                "openid=%s\nextMsg=%s\nerrStr=%s",
                openId, extInfo, errStr
            )
            Toast.makeText(this, text, Toast.LENGTH_LONG).show()
        }

        if (resp.type == ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW) {
            val launchMiniProgramResp = resp as WXOpenBusinessView.Resp
            val openId = launchMiniProgramResp.openId
            val extInfo = launchMiniProgramResp.extMsg
            val errStr = launchMiniProgramResp.errStr
            val businessType = launchMiniProgramResp.businessType

            val text = String.format(
                "openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s",
                openId, extInfo, errStr, businessType
            )
            Toast.makeText(this, text, Toast.LENGTH_LONG).show()
        }


        if (resp.type == ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW) {
            val response = resp as WXOpenBusinessWebview.Resp
            val businessType = response.businessType

            val errStr = response.resultInfo
            val errCode = response.errCode


            val text = String.format(
                "businessType=%d\nresultInfo=%s\nret=%d",
                businessType, errStr, errCode
            )


            Toast.makeText(this, text, Toast.LENGTH_LONG).show()
        }

        // The authorization code goes out as LoginWeChatBus on the default EventBus. The post
        // happens whatever errCode was, so subscribers receive the code exactly as returned.
        if (resp.type == ConstantsAPI.COMMAND_SENDAUTH) {
            val code = (resp as SendAuth.Resp).code
            val loginBus = LoginWeChatBus()
            loginBus.code = code
            EventBus.getDefault().post(loginBus)
        }

        // Every response ends the activity, which exists only to receive the callback.
        finish()
    }

    private fun goToGetMsg() {
    }

    /**
     * The cast below assumes mediaObject is a WXAppExtendObject and throws ClassCastException
     * otherwise.
     */
    private fun goToShowMsg(showReq: ShowMessageFromWX.Req) {
        val wxMsg = showReq.message
        val obj = wxMsg.mediaObject

        val msg = StringBuffer()
        msg.append("description: ")
        msg.append(wxMsg.description)
        msg.append("\n")
        msg.append("extInfo: ")
        msg.append((obj as WXAppExtendObject).extInfo)
        msg.append("\n")
        msg.append("filePath: ")
        msg.append(obj.filePath)
    }


    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates it, which
     * is onCreate's thread.
     */
    private class MyHandler internal constructor(wxEntryActivity: WXEntryActivity) : Handler() {

        private val wxEntryActivityWeakReference: WeakReference<WXEntryActivity>

        init {
            // 使用弱引用避免Handler泄露.这里的泛型参数可以不是Activity，也可以是Fragment等
            wxEntryActivityWeakReference = WeakReference(wxEntryActivity)
        }

        /**
         * Only what == 1 is handled. The bundle's "result" string is parsed as JSON for openid,
         * access_token, refresh_token and scope. Malformed text or a missing key raises
         * JSONException, which is logged.
         */
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) { //获取openid成功
                val bundle = msg.data

                try {
                    val resp = JSONObject(bundle.getString("result"))
                    val openid = resp.getString("openid")
                    val accessToken = resp.getString("access_token")
                    val refreshToken = resp.getString("refresh_token")
                    val scope = resp.getString("scope")

                } catch (e: JSONException) {
                    Log.e("MicroMsg.WXEntryActivity", e.message)
                }

            }
        }

    }


    /**
     * Dims this window to alpha 0.6 behind a share-success dialog. Both buttons store share_lable
     * "no" and restore alpha to 1.
     */
    fun online() {
        val params = window.attributes
        params.alpha = 0.6f
        window.attributes = params
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val online = Off_Online(this@WXEntryActivity, R.style.MyDialog)
        online.setTitle("分享成功")
        online.setMessage("恭喜您！分享成功，赶快去体验吧")
        // "返回" only dismisses the dialog and restores the window.
        online.setYesOnclickListener("返回") {
            ToolData.getInstance().put(this@WXEntryActivity, "share_lable", "no")
            online.dismiss()
            params.alpha = 1f
            window.attributes = params
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // "确定" finishes this activity and opens MainActivity with 2 before dismissing the dialog.
        online.setNoOnclickListener("确定") {
            ToolData.getInstance().put(this@WXEntryActivity, "share_lable", "no")
            finish()
            MainActivity.start(this@WXEntryActivity, 2)
            online.dismiss()
            params.alpha = 1f
            window.attributes = params
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        online.show()
    }
}
