package com.zalberia.doorknowquestionbank

import android.app.Application
import android.content.Context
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
        context = this
        MMKV.initialize(this)
        OkGo.getInstance().init(this)
        Utils.init(this)
        WXAPIFactory.createWXAPI(this, ConfigConstant.WX_APP_ID, true).registerApp(ConfigConstant.WX_APP_ID)
        SpTool.saveThreePartyInit(1)
    }
}
