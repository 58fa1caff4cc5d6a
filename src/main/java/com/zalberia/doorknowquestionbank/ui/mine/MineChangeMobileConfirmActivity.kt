/*
 * Lets the user replace the account's phone number by requesting an SMS code for the new number,
 * then submitting the number and code together. Both buttons go through onClick. Each request
 * first checks the number field and shows a toast instead of sending when it is empty or fails
 * RegexTool.isMobile. A successful code request starts a countdown that disables the code button;
 * timeDisposable holds that subscription, and disposeTime cancels it before a new countdown and in
 * onDestroy. A successful change stores the number through SpTool, posts a RefreshUserInfoBus on
 * the default EventBus and closes the screen.
 */
package com.zalberia.doorknowquestionbank.ui.mine

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.bus.RefreshUserInfoBus
import com.zalberia.doorknowquestionbank.tool.RegexTool
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.mine_change_mobile_confirm_activity.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class MineChangeMobileConfirmActivity : BaseBackActivity(), View.OnClickListener {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MineChangeMobileConfirmActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Countdown length in seconds, held as a Byte. time counts down from here to 0 and is set back
     * to this value when it reaches 0.
     */
    private val timeTotal: Byte = 10
    private var time: Byte = timeTotal
    private var timeDisposable: Disposable? = null


    override fun initLayout() = R.layout.mine_change_mobile_confirm_activity

    override fun initTitle() = "更换手机号"

    override fun initialize() {
        initClick()

    }

    private fun initClick() {
        tv_submit.setOnClickListener(this)

        tv_getSmsCode.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v!!.id) {

            R.id.tv_submit -> {
                changeMobileApi()
            }

            R.id.tv_getSmsCode -> {
                getSmsCodeApi()
            }
        }
    }

    /**
     * Checks run in order: empty number, number format, empty code, then code shorter than 6
     * characters. The first failure shows its toast and returns. For example, code "12345" shows
     * "验证码错误", while codes of 6 or more characters pass.
     */
    private fun changeMobileApi() {
        val mobile = et_mobile.text.toString().trim()
        val code = et_code.text.toString().trim()
        if (TextUtils.isEmpty(mobile)) {
            ToastTool.show("请输入新手机号")
            return
        }
        if (!RegexTool.isMobile(mobile)) {
            ToastTool.show("请输入正确的手机号")
            return
        }
        if (TextUtils.isEmpty(code)) {
            ToastTool.show("请输入验证码")
            return
        }
        if (code.length < 6) {
            ToastTool.show("验证码错误")
            return
        }

        // The new number and the code travel as path segments of a PUT request.
        val format = String.format("https://gateway.example/user/v1/app/update/phone/%s/%s", mobile, code)

        OkGo.put<String>(format)
                .headers("x-authorize-token", SpTool.token)
                .headers("version", "3.0.1")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        // 检查返回的Token值，如果有返回，保存到本地，重新请求
                        val tokenResponse = response!!.headers().get("x-authorize-token")
                        // Saves the new token and runs changeMobileApi again, which reads and
                        // checks both fields anew.
                        if (!TextUtils.isEmpty(tokenResponse)) {
                            SpTool.saveToken(tokenResponse!!)
                            changeMobileApi()
                            return
                        }

                        //检查Json数据
                        if (!verifyJson(response.body())) {
                            return
                        }

                        // The number is saved locally only after the server response passes
                        // verifyJson.
                        ToastTool.show("修改成功")
                        SpTool.saveMobile(mobile)
                        val  bus = RefreshUserInfoBus()
                        EventBus.getDefault().post(bus)
                        MineChangeMobileConfirmActivity@finish()
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        showError(response?.message().toString())
                    }
                })

    }


    //获取验证码
    private fun getSmsCodeApi() {
        val mobile = et_mobile.text.toString().trim()
        if (TextUtils.isEmpty(mobile)) {
            ToastTool.show("请输入新手机号")
            return
        }
        if (!RegexTool.isMobile(mobile)) {
            ToastTool.show("请输入正确的手机号")
            return
        }
        if (TextUtils.isEmpty(mobile)) {
            ToastTool.show("请输入手机号码")
        } else if (!RegexTool.isMobile(mobile)) {
            ToastTool.show("手机号码格式不正确")
        } else {
            // This request sends no token header.
            val format = String.format("https://gateway.example/user/v3/app/send/sms/%s/%s", "1", et_mobile.text.toString())
            OkGo.get<String>(format)
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {

                            //检查Json数据
                            if (!verifyJson(response!!.body())) {
                                return
                            }
                            val json = JSONObject(response.body())
                            // Success is judged by the JSON field code being the string "1". Any
                            // other value shows the server's message instead, and no countdown
                            // starts.
                            if (json.getString("code") == "1") {
                                ToastTool.show("发送成功")
                                getSmsCode()
                            } else {
                                val message = json.getString("message")
                                ToastTool.show(message)
                            }
                        }

                        override fun onError(response: Response<String>?) {
                            super.onError(response)
                            showError(response?.message().toString())
                        }
                    })
        }
    }

    //计时器
    private fun getSmsCode() {
        // Cancels any running countdown first, so pressing send again does not run two timers at
        // once.
        disposeTime()
        // The interval first emits one second after subscribing. Ticks are delivered on the main
        // thread through observeOn, so the view updates there. doOnSubscribe shows "10s" and
        // disables the button; ten ticks later, about 10 s, the label returns and the button is
        // enabled again.
        timeDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    tv_getSmsCode.isEnabled = false
                    tv_getSmsCode.text = "${time}s"
                }
                .subscribe {
                    time--
                    tv_getSmsCode.text = "${time}s"
                    if (time.toInt() == 0) {
                        // Disposing inside its own subscriber stops further ticks. Resetting time
                        // makes the next countdown start from timeTotal again.
                        timeDisposable!!.dispose()
                        tv_getSmsCode.text = "重新获取"
                        tv_getSmsCode.isEnabled = true
                        time = timeTotal
                    }
                }
    }


    /**
     * Cancels the countdown before the activity is torn down, so no tick touches the views
     * afterwards.
     */
    override fun onDestroy() {
        disposeTime()
        super.onDestroy()
    }

    /**
     * Can be called at any time: it does nothing when no countdown exists, and it clears the field
     * so a later call is a no-op.
     */
    private fun disposeTime() {
        if (timeDisposable != null) {
            if (!timeDisposable!!.isDisposed) {
                timeDisposable!!.dispose()
            }
            timeDisposable = null
        }
    }

}
