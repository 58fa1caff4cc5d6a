/*
 * Starts the app's libraries as the process starts, and keeps the Application in a static field
 * for code that has no context of its own. Storage, networking, utilities and the WeChat API start
 * on every launch. Push and IM start only when SpTool reports the privacy policy accepted, and
 * only that branch saves 1 through saveThreePartyInit.
 */
package com.zalberia.doorknowquestionbank

import android.app.Application
import android.content.Context
import android.util.Log
import cn.jpush.im.android.api.JMessageClient
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.blankj.utilcode.util.Utils
import com.lzy.okgo.OkGo
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.zalberia.doorknowquestionbank.tool.ConfigConstant
import com.zalberia.doorknowquestionbank.tool.SpTool

/**
 * The Application: holds the context that the tools read through getContext() and starts the
 * libraries they use.
 */
class CsApp : Application() {
    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context
    }

    override fun onCreate() {
        super.onCreate()
        // Set first. As context is lateinit, getContext() throws
        // UninitializedPropertyAccessException if anything calls it before this line runs.
        context = this
        MMKV.initialize(this)
        OkGo.getInstance().init(this)
        Utils.init(this)
        WXAPIFactory.createWXAPI(this, ConfigConstant.WX_APP_ID, true).registerApp(ConfigConstant.WX_APP_ID)
        // Push and IM read device ids, so they start only once the privacy policy was accepted.
        if (SpTool.getPrivacyStatus()) {
            PushServiceFactory.init(this)
            // Registration finishes asynchronously and either outcome is only logged, so the IM
            // init below runs without waiting for it.
            PushServiceFactory.getCloudPushService().register(this, object : CommonCallback {
                override fun onSuccess(response: String?) {
                    Log.d("CsApp", "push registered: $response")
                }

                override fun onFailed(errorCode: String?, errorMessage: String?) {
                    Log.e("CsApp", "push register failed: $errorCode $errorMessage")
                }
            })
            JMessageClient.init(this)
            SpTool.saveThreePartyInit(1)
        }
    }
}
