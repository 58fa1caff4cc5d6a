/*
 * Starts a course purchase. Both methods first check the stored mobile number: if it is empty they
 * show a toast and open the phone-binding screen. checkBuy then opens PayforActivity, and
 * checkBuy2 opens HomeConfirmOrderActivity through startByVideo.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper

import android.content.Context
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.home.HomeBindMobileActivity
import com.zalberia.doorknowquestionbank.ui.home.HomeConfirmOrderActivity
import com.zalberia.doorknowquestionbank.ui.mine.PayforActivity

object CheckBuyHelper {

    /**
     * 跳转确认支付页面
     */
    fun checkBuy(context: Context,courseId:String,type:Int){
        //判断是否绑定手机号
        //判断是否绑定手机号
        if (SpTool.getMobile()!!.length == 0) {
            ToastTool.showLong("请您绑定手机号后再购买哦！")
            HomeBindMobileActivity.start(context)
        }
        // Runs whether or not the binding screen was opened. getMobile returning null throws
        // before this point.
        PayforActivity.start(context,courseId,type)
    }
    fun checkBuy2(context: Context,courseId:String,type:Int){
        //判断是否绑定手机号
        //判断是否绑定手机号
        if (SpTool.getMobile()!!.length == 0) {
            ToastTool.showLong("请您绑定手机号后再购买哦！")
            HomeBindMobileActivity.start(context)
        }
        HomeConfirmOrderActivity.startByVideo(context,courseId,type)
    }
}
