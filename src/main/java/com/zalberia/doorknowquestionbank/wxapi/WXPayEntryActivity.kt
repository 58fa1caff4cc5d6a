/*
 * Receives payment results from the WeChat SDK and republishes them on EventBus. init passes the
 * launching intent to the lazily created IWXAPI. The SDK then calls onResp, which maps the error
 * code to a WeChatPayResultBus code and finishes the activity.
 */
package com.zalberia.doorknowquestionbank.wxapi

import com.zalberia.doorknowquestionbank.base.old.BaseActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus

/**
 * 功能：微信支付回调页面
 */
class WXPayEntryActivity : BaseActivity(),IWXAPIEventHandler {

    /**
     * Created on first use in init, once the activity context exists.
     */
    private val api : IWXAPI by lazy {
        WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID")
    }

    override fun init() {
        api.handleIntent(intent,this)
    }

    override fun onReq(req: BaseReq?) {

    }
    override fun initLayout(): Int? {
        return null
    }

    override fun initView() {

    }

    override fun initTitle(): String {
        return ""
    }

    /**
     * errCode 0 maps to code 1, -1 to 2, and -2 to 3; for example, a cancelled payment arrives as
     * -2 and is posted as 3. Other codes and a null resp post nothing, but the activity finishes
     * in every case.
     */
    override fun onResp(resp: BaseResp?) {
        if(resp != null){
            val weChatPayResultBus = WeChatPayResultBus()
            if (resp.errCode == 0) { //支付成功
                weChatPayResultBus.code = 1
                EventBus.getDefault().post(weChatPayResultBus)
            } else if (resp.errCode == -1) { //支付失败
                weChatPayResultBus.code = 2
                EventBus.getDefault().post(weChatPayResultBus)
            } else if (resp.errCode == -2) { //取消支付
                weChatPayResultBus.code = 3
                EventBus.getDefault().post(weChatPayResultBus)
            }
        }
        finish()
    }
}
