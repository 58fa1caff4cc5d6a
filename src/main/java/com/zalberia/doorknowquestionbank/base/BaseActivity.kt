/*
 * Builds each subclass activity from hooks in a fixed order in onCreate: layout, title, EventBus
 * registration, initialize, then status bar. onDestroy unregisters EventBus and disposes the Rx
 * subscriptions collected through addDisposable. The verifyJson helpers read a response's "code"
 * and toast its "message" on failure. On code 4007 they run loginOut, which wipes the stored
 * session and shows a forced-offline dialog. RSA helpers and window-flag helpers complete the set.
 */
package com.zalberia.doorknowquestionbank.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.tool.Base64Utils
import com.zalberia.doorknowquestionbank.tool.NetworkUtils
import com.zalberia.doorknowquestionbank.tool.RSAUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.MainActivity
import com.zalberia.doorknowquestionbank.ui.home.adapter.Off_Online
import com.google.gson.Gson
import com.jaeger.library.StatusBarUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.InputStream
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Created on the first addDisposable call and reset to null in onDestroy, so it stays null for
     * activities that never add one.
     */
    private var mCompositeDisposable: CompositeDisposable? = null

    protected val gson: Gson by lazy {
        Gson()
    }

    private var tvTitle: TextView? = null
    /**
     * Read after initialize(), so a subclass may set it to false there to skip initStatusBar.
     */
    var IsNeedStatusBar = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 skips setContentView; initLayout() is called twice, so it must return the same id
        // both times.
        if (-1 != initLayout()) {
            setContentView(initLayout())
        }
        // Runs after setContentView because setTitle looks up tv_title in the inflated layout.
        if (!TextUtils.isEmpty(initTitle())) {
            setTitle(initTitle()!!)
        }
        // usedEventBus() is asked again in onDestroy, so it must give the same answer there or
        // registration and unregistration fall out of step.
        if (usedEventBus()) {
            EventBus.getDefault().register(this)
        }
        initFeedBack()
        initialize()
        if (IsNeedStatusBar) {
            initStatusBar()
        }
    }

    /**
     * 设置状态栏
     */

    protected open fun initStatusBar() {
        StatusBarUtil.setColor(
            this,
            ContextCompat.getColor(this, R.color.status_bar_default)
        )
        StatusBarUtil.setLightMode(this)
    }

    /**
     * 设置透明状态栏
     */
    protected open fun makeStatusBarTransparent() {
        // On Lollipop and later, the layout flags let content draw beneath a status bar colored
        // transparent; older versions only get translucent status and navigation flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

            val decorView = window.decorView
            // ORs into the existing flags so that earlier system UI settings are kept.
            decorView.systemUiVisibility = decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    /**
     * Return -1 to set no content view.
     */
    protected abstract fun initLayout(): Int
    protected abstract fun initTitle(): String?
    protected abstract fun initialize()
    protected open fun usedEventBus(): Boolean {
        return false
    }

    private fun initFeedBack() {
    }

    /**
     * 设置Title，必须在setContentView后调用
     *
     */
    protected fun setTitle(title: String) {
        // The view is looked up once and then cached; if the layout has no such id, tvTitle!!
        // throws.
        if (tvTitle == null) {
            tvTitle = findViewById(com.aliyun.vodplayer.R.id.tv_title)
        }

        tvTitle!!.text = title
    }

    protected fun addDisposable(disposable: Disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }

        mCompositeDisposable!!.add(disposable)
    }

    override fun onDestroy() {
        unregisterEventBus()
        unregisterDisposable()

        super.onDestroy()
    }

    private fun unregisterEventBus() {
        if (usedEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun unregisterDisposable() {
        // Disposes, clears and nulls in that order, so an addDisposable after this starts a fresh
        // container rather than one that disposes everything added to it.
        if (mCompositeDisposable != null) {
            if (!mCompositeDisposable!!.isDisposed) {
                mCompositeDisposable!!.dispose()
            }

            mCompositeDisposable!!.clear()

            mCompositeDisposable = null
        }
    }



    /**
     * Returns true only for code 1. Code 4007 logs the user out, and any other code logs and
     * toasts "message". A missing "code" or "message", or text that is not a JSON object, throws
     * JSONException and shows the format-error toast; e.g. {"code":2} with no message gives that
     * toast.
     */
    protected fun verifyJson(json: String): Boolean {

        try {
            val `object` = JSONObject(json)
     
            if (1 == `object`.getInt("code")) {
                return true
            } else {
                if (4007 == `object`.getInt("code")) {
                    loginOut()
                } else {
                    Log.d(TAG, "verifyJson: " + `object`.getString("message"))
                    Toast.makeText(this, `object`.getString("message"), Toast.LENGTH_SHORT).show()
                }
            }

        } catch (e: JSONException) {
            Toast.makeText(this, "数据格式错误", Toast.LENGTH_SHORT).show()
        }

        return false
    }
    /**
     * Same flow as verifyJson, except that code 0 counts as success.
     */
    protected fun verifyJson2(json: String): Boolean {

        try {
            val `object` = JSONObject(json)

            if (0 == `object`.getInt("code")) {
                return true
            } else {
                if (4007 == `object`.getInt("code")) {
                    loginOut()
                } else {
                    Log.d(TAG, "verifyJson: " + `object`.getString("message"))
                    Toast.makeText(this, `object`.getString("message"), Toast.LENGTH_SHORT).show()
                }
            }

        } catch (e: JSONException) {
            Toast.makeText(this, "数据格式错误", Toast.LENGTH_SHORT).show()
        }

        return false
    }

    protected fun setFullScreen() {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * requestWindowFeature only works before content is set, and onCreate sets it, so a subclass
     * must call this before super.onCreate.
     */
    protected fun setNoTitleStatus() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * RSA-encrypts the UTF-8 bytes with the asset public key and returns Base64. decrypt reverses
     * this with pkcs8_private_key.pem, which only the server holds, so in the app it throws.
     */
    protected fun encryption(text:String):String{
        // Reads and parses the public key from assets on every call.
        val public_key:InputStream = resources.assets.open("rsa_public_key.pem")
        var publicKey = RSAUtils.loadPublicKey(public_key)
        //加密
        var encryptByte = RSAUtils.encryptData(text.toByteArray(), publicKey)
        //加密后的数据转为base64，解密时也要先用base64解码
        return Base64Utils.encode(encryptByte)
    }
    @Throws(Exception::class)
    protected fun decrypt(text: String):String{

        val private_key :InputStream= resources.assets.open("pkcs8_private_key.pem")
        var privateKey = RSAUtils.loadPrivateKey(private_key)
        var decryptByte =  RSAUtils.decryptData(Base64Utils.decode(text), privateKey)
        return String(decryptByte)
    }

    /**
     * 强制下线
     */
    fun online_aaa() {
        // Login status is saved as false before the dialog shows, whichever button is pressed
        // later.
        SpTool.saveLoginStatus(false)
        val activity = this
        val lp = activity.window.attributes
        // Dims the window to 0.6 alpha while the dialog shows; both buttons restore 1 before
        // returning to MainActivity with 1, which opens the login.
        lp.alpha = 0.6f
        activity.window.attributes = lp
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        val online = Off_Online(this@BaseActivity, R.style.MyDialog)
        online.setTitle("强制下线")
        online.setMessage("你的账号在其他设备登录")
        online.setYesOnclickListener("返回") {
            lp.alpha = 1f
            activity.window.attributes = lp
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            MainActivity.start(activity, 1)
            online.dismiss() // 关闭对话框
        }
        online.setNoOnclickListener("重新登录") {


            lp.alpha = 1f
            activity.window.attributes = lp
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            MainActivity.start(activity, 1)
            online.dismiss()
        }
        online.show()
    }
    /**
     * 退出登录
     */
    protected fun loginOut() {
        // Clears every stored session field, then shows the forced-offline dialog, whose buttons
        // return to MainActivity with 1.
        SpTool.saveHeadPortrait("")
        SpTool.saveNickname("")
        SpTool.saveSex(0)
        SpTool.saveStudentId("")
        SpTool.saveToken("")
        SpTool.saveMobile("")
        SpTool.saveCategoryId("")
        SpTool.saveLoginStatus(false)
        SpTool.saveUserId("")
        SpTool.saveDefaultCategoryStatus(false)
        unbindAccountPush()
        online_aaa()
    }
    /**
     * 请求错误时显示
     */
    protected fun showError(errorMessage: String) {
        // A toast appears only when there is no network connection; while connected, nothing is
        // shown.
        if (!NetworkUtils.isConnected(this)) {
            val mes=this.resources.getString(R.string.no_network_connection_yet)
            ToastTool.show(mes)
        }
    }

    private fun unbindAccountPush() {
    }
}
