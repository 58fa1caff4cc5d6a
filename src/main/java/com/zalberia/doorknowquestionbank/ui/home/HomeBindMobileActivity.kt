/*
 * Two buttons share one click handler, which first checks the typed mobile. The SMS button
 * requests a code with type "1". The submit button posts the mobile and code with the saved token.
 * On a successful bind the mobile is saved locally, the ToolData flags of the screens waiting on
 * it are answered, and the screen closes. Whether a reply succeeded is judged by verifyJson from
 * the base activity.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.content.Context
import android.content.Intent
import android.view.View
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.RegexTool
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.home_bind_mobile_activity.*
import org.json.JSONObject

/**
 * Binds a mobile to the signed-in account, which a WeChat sign-in leaves without one: the mobile,
 * the SMS code the backend sends to it, then the binding. Afterwards the screens that sent the
 * user here carry on: ActivationDialog (its "MineActivation" flag) and MineQuestionBankActivity
 * ("MineQuestion" 1).
 */
class HomeBindMobileActivity : BaseBackActivity(), View.OnClickListener {

    companion object {
        fun start(context: Context) {
            // The new-task flag lets callers start it from a context that is not an Activity.
            context.startActivity(Intent(context, HomeBindMobileActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun initLayout() = R.layout.home_bind_mobile_activity

    override fun initTitle() = "绑定手机号"

    override fun initialize() {
        tv_getSmsCode.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val mobile = et_mobile.text.toString().trim()
        // The mobile is checked before the view id, so both buttons refuse a bad number before
        // anything else happens.
        if (!RegexTool.isMobile(mobile)) {
            ToastTool.show("请输入正确的手机号")
            return
        }
        // v is not null here, since only the two buttons set in initialize use this listener.
        when (v!!.id) {
            R.id.tv_getSmsCode -> OkGo.get<String>(String.format(HttpConstant.LOGIN_GET_SMS_CODE, "1", mobile))
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        // The toast shows only when verifyJson accepts the body. Nothing else is
                        // done here for a rejected reply.
                        if (verifyJson(response.body())) ToastTool.show("发送成功")
                    }
                })
            R.id.tv_submit -> bindApi(mobile, et_code.text.toString().trim())
        }
    }

    private fun bindApi(mobile: String, code: String) {
        if (code.isEmpty()) {
            ToastTool.show("请输入验证码")
            return
        }
        // The token header names the signed-in account that the mobile is bound to.
        OkGo.post<String>(HttpConstant.HOME_BIND_MOBILE)
            .headers("x-authorize-token", SpTool.getToken())
            .upJson(JSONObject().put("mobile", mobile).put("code", code))
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    if (!verifyJson(response.body())) return
                    // The mobile is saved before finish, so the screens shown next can read it.
                    SpTool.saveMobile(mobile)
                    val data = ToolData.getInstance()
                    // Each flag is answered only when its screen set it. For example, MineQuestion
                    // 1 leads to MineQuestionRight 2.
                    if (data.get(this@HomeBindMobileActivity, "MineActivation", false) == true) {
                        data.put(this@HomeBindMobileActivity, "MineActivationRight", true)
                    }
                    if (data.get(this@HomeBindMobileActivity, "MineQuestion", 0) == 1) {
                        data.put(this@HomeBindMobileActivity, "MineQuestionRight", 2)
                    }
                    ToastTool.show("绑定成功")
                    finish()
                }
            })
    }
}
