/*
 * Splash screen that decides where each launch goes. When the privacy agreement has not been
 * accepted, it loads the privacy texts from the app-config endpoint and waits for the dialog;
 * otherwise it waits about two seconds on a timer. Both paths end in pretreatment, which routes to
 * the guide, login or the main screen. A logged-in user without a saved default category instead
 * gets a purchase lookup that ends in the industry chooser. Accepting privacy also creates the
 * notification channel, recorded in SpTool.
 */
package com.zalberia.doorknowquestionbank.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.old.BaseActivity
import com.zalberia.doorknowquestionbank.tool.JsonUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.ui.brush.BrushChooseIndustryActivity
import com.zalberia.doorknowquestionbank.ui.login.IsBuy
import com.zalberia.doorknowquestionbank.ui.login.LoginActivity
import com.zalberia.doorknowquestionbank.ui.widget.PrivacyDialog
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class LaunchActivity : BaseActivity() {
    /**
     * Number of one-second ticks before routing; with 2, the first tick leaves 1 and the second
     * reaches 0, about two seconds after start.
     */
    private val defaultCount: Int = 2
    private var count: Int = defaultCount

    override fun initTitle(): String {
        return ""
    }

    override fun initView() {}

    override fun init() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0)
        // No countdown on this path; pretreatment runs only after the privacy dialog is answered.
        if (!SpTool.privacyStatus) {
            allQuestionApi()
        } else {
            beginCountdown()
        }
        if (!SpTool.userPush) {
            SpTool.saveUserPush(1)
        }
    }

    override fun initLayout(): Int? {
        return R.layout.launch_activity
    }

    private fun beginCountdown() {
        // interval emits its first value after one second and then every second on a background
        // scheduler; values are delivered on the main thread so routing can start activities.
        Observable.interval(1000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(aLong: Any) {
                    count--
                    if (count == 0) {
                        pretreatment()
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {}
            })
    }

    private fun pretreatment() {
        // An unfinished guide takes priority over login state, and login is checked before the
        // default category.
        if (!SpTool.getIsGuideFinished()) {
            GuideActivity.start(this)
            finish()
        } else if (SpTool.loginStatus) {
            if (SpTool.defaultCategoryStatus) {
                MainActivity.start(this)
                finish()
            } else {
                getDefaultBoughtApi()
            }
        } else {
            LoginActivity.start(this)
            finish()
        }
    }

    private fun getDefaultBoughtApi() {
        OkGo.get<String>("https://gateway.app.example/order/v1/member/order/setmeal").headers("x-authorize-token", SpTool.token)
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    // A refreshed token in the response header is saved and the same request is
                    // sent again with it, skipping this response's body.
                    val newToken = response.headers()["x-authorize-token"]
                    if (!TextUtils.isEmpty(newToken)) {
                        SpTool.saveToken(newToken!!)
                        getDefaultBoughtApi()
                        return
                    }
                    if (!verifyJson(response.body())) return
                    val jsonObject = JSONObject(response.body())
                    // An empty data array means no purchases. Otherwise the raw array text is
                    // posted as a sticky IsBuy event, so the chooser can receive it even though it
                    // registers after the post. Both cases open the chooser with true.
                    if (jsonObject.getJSONArray("data").length() == 0) {
                        BrushChooseIndustryActivity.start(this@LaunchActivity, true)
                    } else {
                        val isBuy = IsBuy()
                        val string = jsonObject.getString("data")
                        isBuy.data = string
                        EventBus.getDefault().postSticky(isBuy)
                        BrushChooseIndustryActivity.start(this@LaunchActivity, true)
                    }
                    finish()
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // A failed lookup still moves on to the chooser after showing the message.
                    showError(response?.exception?.message.toString())
                    BrushChooseIndustryActivity.start(this@LaunchActivity, true)
                    finish()
                }
            })
    }

    private fun allQuestionApi() {
        OkGo.get<String>("https://gateway.app.example/social/v3/system/config/details/app-config").headers("x-authorize-token", SpTool.token)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    // Reads data.value, then the three privacy texts inside it, and passes them to
                    // the dialog.
                    val data = JsonUtils.getJsonString(response.body(), "data")
                    val value = JsonUtils.getJsonString(data, "value")
                    val content = JsonUtils.getJsonString(value, "privacy-content")
                    val agreement = JsonUtils.getJsonString(value, "privacy-agreement")
                    val serviceStr = JsonUtils.getJsonString(value, "registration-protocol")
                    showPrivacyDialog(content, agreement, serviceStr)
                }

                override fun onError(response: Response<String>) {
                    super.onError(response)
                    showError(response.exception.message)
                    // The dialog is still shown, with empty texts, so the user can answer it and
                    // routing continues.
                    showPrivacyDialog("", "", "")
                }
            })
    }

    private fun showPrivacyDialog(content: String, agreement: String, serviceStr: String) {
        val privacyDialog = PrivacyDialog(this, content, agreement, serviceStr)
        // Only the OK button records acceptance and sets up push. Any other button also proceeds
        // but leaves privacyStatus false, so the dialog appears again on the next launch.
        privacyDialog.bindListener { v ->
            when (v.id) {
                R.id.privacy_btn_ok -> {
                    SpTool.savePrivacyStatus(true)
                    // isInitPush is set only by createNotificationChannel, so on Android 8.0 and
                    // later the channel is set up once.
                    if (!SpTool.isInitPush) {
                        initPush()
                    }
                    pretreatment()
                }
                else -> {
                    pretreatment()
                }
            }
        }
        privacyDialog.show()
    }

    private fun initPush() {
        Log.i("BaseApplication", "initPush: ")
        //适配8.0通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val channelId = "doorknowquestionbank"
            val channelName = "notification channel"
            val importance = NotificationManager.IMPORTANCE_HIGH
            createNotificationChannel(
                notificationManager, channelId, channelName, importance
            )
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createNotificationChannel(
        notificationManager: NotificationManager,
        channelId: String,
        channelName: String,
        importance: Int,
    ) {
        val channel = NotificationChannel(channelId, channelName, importance)
        channel.description = "notification description"
        channel.enableLights(true)
        channel.lightColor = Color.RED
        channel.enableVibration(true)
        // In Android's vibration pattern format, values alternate wait and vibrate durations in
        // milliseconds, starting with a wait.
        val longArrays = longArrayOf(100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L)
        channel.vibrationPattern = longArrays
        notificationManager.createNotificationChannel(channel)
        SpTool.setInitPush(1)
    }
}
