/*
 * One screen serves two flows, picked by the TYPE extra: registering and resetting a password. The
 * SMS request sends type 2 or 3 and, once accepted, starts a 60-second countdown on the code
 * button. Submit validates the fields, encrypts the password with the base activity's encryption,
 * and sends it by POST for registration or by PUT for a reset. Success posts the mobile on
 * EventBus and closes the screen, and errors from either request go to showError.
 */
package com.zalberia.doorknowquestionbank.ui.login

import android.content.Context
import android.content.Intent
import android.view.View

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.bus.LoginRegisteredSuccessBus
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.RegexTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.login_registered_activity.*

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 注册 / 重置密码: phone, SMS code and a new password. On success LoginRegisteredSuccessBus hands
 * the phone back to LoginActivity.
 */
class LoginRegisteredActivity : BaseBackActivity(), View.OnClickListener {

    companion object {
        /**
         * type -128 注册，127 重置密码
         */
        fun start(context: Context, type: Byte) {
            val intent = Intent(context, LoginRegisteredActivity::class.java)
            intent.putExtra("TYPE", type)
            context.startActivity(intent)
        }
    }

    /**
     * Only the byte 127 means reset. A missing extra defaults to -128, so anything else registers.
     * lazy reads the intent on first use.
     */
    private val isReset: Boolean by lazy { intent.getByteExtra("TYPE", -128) == 127.toByte() }
    /**
     * A Byte is enough for 60. time counts down from this value and is set back to it when the
     * countdown ends.
     */
    private val timeTotal: Byte = 60
    private var time: Byte = timeTotal
    /**
     * Kept so that a new countdown or onDestroy can stop the running one.
     */
    private var timeDisposable: Disposable? = null

    override fun initLayout() = R.layout.login_registered_activity

    override fun initTitle() = if (isReset) "重置密码" else "注册"

    override fun initialize() {
        tv_getSmsCode.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_getSmsCode -> getSmsCodeApi()
            R.id.tv_submit -> submitApi()
        }
    }

    //获取验证码: 2 注册，3 重置密码
    private fun getSmsCodeApi() {
        val mobile = et_mobile.text.toString().trim()
        if (!RegexTool.isMobile(mobile)) {
            ToastTool.show("手机号码格式不正确")
            return
        }
        OkGo.get<String>(String.format(HttpConstant.LOGIN_GET_SMS_CODE, if (isReset) "3" else "2", mobile))
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // The countdown starts only for an accepted reply, so a rejected request
                    // leaves the button usable at once.
                    if (!verifyJson(response!!.body())) return
                    ToastTool.show("发送成功")
                    countDown()
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    showError(response?.exception?.message.toString())
                }
            })
    }

    /**
     * 提交注册 / 重置密码，密码与登录一样加密
     */
    private fun submitApi() {
        val mobile = et_mobile.text.toString().trim()
        val code = et_code.text.toString().trim()
        // The password is not trimmed, so leading or trailing spaces count toward its length and
        // are sent as typed.
        val password = et_password.text.toString()
        // Checks run in order and stop at the first failure, so only one toast shows: mobile
        // format, then a code of at least 6 characters, then a password of at least 6.
        when {
            !RegexTool.isMobile(mobile) -> ToastTool.show("手机号码格式不正确")
            code.length < 6 -> ToastTool.show("验证码错误")
            password.length < 6 -> ToastTool.show("密码不能少于6位")
            else -> {
                val jsonObject = JSONObject()
                jsonObject.put("mobile", mobile)
                jsonObject.put("code", code)
                jsonObject.put("credential", encryption(password))
                val callback = object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        if (!verifyJson(response!!.body())) return
                        ToastTool.show(if (isReset) "密码重置成功" else "注册成功")
                        EventBus.getDefault().post(LoginRegisteredSuccessBus().also { it.mobile = mobile })
                        finish()
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        showError(response?.exception?.message.toString())
                    }
                }
                if (isReset) OkGo.put<String>(HttpConstant.MINE_CHANGE_PASSWORD).upJson(jsonObject).execute(callback)
                else OkGo.post<String>(HttpConstant.LOGIN_REGISTERED).upJson(jsonObject).execute(callback)
            }
        }
    }

    //计时器
    private fun countDown() {
        // Stopping an earlier countdown keeps two timers from decrementing time at once.
        timeDisposable?.dispose()
        // interval first emits after one second, so doOnSubscribe shows the full "60s" straight
        // away. Each tick then takes one off: 59s, 58s, down to 0. At 0 the subscription disposes
        // itself, the button becomes usable again with retry text, and time goes back to 60.
        timeDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                tv_getSmsCode.isEnabled = false
                tv_getSmsCode.text = "${time}s"
            }
            .subscribe {
                time--
                tv_getSmsCode.text = "${time}s"
                if (time.toInt() == 0) {
                    timeDisposable!!.dispose()
                    tv_getSmsCode.text = "重新获取"
                    tv_getSmsCode.isEnabled = true
                    time = timeTotal
                }
            }
    }

    override fun onDestroy() {
        // Disposing here keeps later ticks from touching the views of a destroyed screen.
        timeDisposable?.dispose()
        super.onDestroy()
    }
}
