/*
 * Launches WeChat payment through the open SDK from the fields of a WXPayBean. If the WeChat
 * client is missing or its API level is below the threshold in check, it shows a toast and sends
 * nothing.
 */
package com.zalberia.doorknowquestionbank.ui.mine.tools

import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.WXPayBean
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

class WXPayTool {
    companion object {
        /**  微信支付的工具函数  */
        fun wechatPay(payInfo: WXPayBean, mWXApi: IWXAPI) {
            // The check runs before any request is built, so an unsupported client never gets a
            // partial request.
            if (!check(mWXApi)) {
                ToastTool.show("当前版本过低或未安装微信客户端")
                return
            }
            val req = PayReq()

            // Each bean field is copied unchanged, so the request carries exactly the values the
            // sign was issued with.
            req.appId = payInfo.appid
            req.partnerId = payInfo.partnerid
            req.prepayId = payInfo.prepayid
            req.nonceStr = payInfo.noncestr
            req.timeStamp = payInfo.timestamp
            req.packageValue = payInfo.packageX
            req.sign = payInfo.sign

            // The return value of sendReq is not checked.
            mWXApi.sendReq(req)
        }

        /**  如果没安装微信或当前版本不支持微信支付则返回false  */
        private fun check(mWXApi: IWXAPI): Boolean {
            // minimum WeChat API level that supports payment
            return mWXApi.isWXAppInstalled && mWXApi.wxAppSupportAPI >= 570425345
        }
    }
}
