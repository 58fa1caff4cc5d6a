/*
 * Lets the user edit their nickname. initialize fills the field from the stored nickname, the
 * clear icon empties it, and submit sends a PUT with the stored head image and sex plus the typed
 * name. After a verified response the screen posts a refresh event, stores the new nickname and
 * closes. If the response carries a token header, that token is saved and the request is sent
 * again with it.
 */
package com.zalberia.doorknowquestionbank.ui.mine

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.bus.RefreshUserInfoBus
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.mine_nickname_update_activity.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class MineNicknameUpdateActivity : BaseBackActivity(), View.OnClickListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MineNicknameUpdateActivity::class.java))
        }
    }

    override fun initLayout(): Int = R.layout.mine_nickname_update_activity

    override fun initTitle(): String = "用户名"

    override fun initialize() {
        initClick()

        et_nickname.setText(SpTool.getNickname())
    }

    private fun initClick() {
        iv_clear.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_clear -> et_nickname.setText("")
            R.id.tv_submit -> changeNicknameApi()
        }
    }

    private fun changeNicknameApi() {
        val nickname = et_nickname.text.toString()

        // Whitespace-only input such as "   " is rejected here, but the text that gets sent and
        // saved is not trimmed.
        if (TextUtils.isEmpty(nickname.trim())) {
            ToastTool.show("请输入您要修改的昵称")
            return
        }

        val jsonObject = JSONObject()

        jsonObject.put("cityId", "")
        jsonObject.put("headImg", SpTool.getHeadPortrait())
        jsonObject.put("nickName", et_nickname.text.toString())
        jsonObject.put("sex", SpTool.getSex())

        OkGo.put<String>("https://gateway.questionbank.example/user/v1/app/update/nick/name")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .upJson(jsonObject)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    // A refreshed token in the response means the request is repeated with it
                    val token = response.headers()["x-authorize-token"]
                    // The retry rereads the field and the newly saved token, so the same edit is
                    // sent again. verifyJson and the success steps run only for a response that
                    // carries no token.
                    if (!TextUtils.isEmpty(token)) {
                        SpTool.saveToken(token!!)
                        changeNicknameApi()
                        return
                    }
                    // verifyJson comes from the base class; a false result returns here without
                    // posting the event, saving or closing.
                    if (!verifyJson(response.body())) return

                    //发送通知 刷新个人信息数据
                    EventBus.getDefault()
                        .post(RefreshUserInfoBus())

                    // The stored nickname changes only after a verified response, and it is what
                    // initialize shows on the next visit.
                    SpTool.saveNickname(et_nickname.text.toString())

                    ToastTool.show("修改成功")
                    finish()
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // A null response or a null exception message becomes the text "null" through
                    // toString.
                    showError(response?.exception?.message.toString())
                }
            })
    }
}
