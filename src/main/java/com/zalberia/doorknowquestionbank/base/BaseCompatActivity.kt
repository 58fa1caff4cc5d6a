/*
 * Base activity that sets up the screen, optional EventBus registration and a loading dialog, then
 * offers GET, form POST, JSON POST and PUT helpers that send requests through OkHttpUtils. Each
 * request carries an integer reqcode that is handed back to handlerRespSuccess or
 * handlerRespFailed, so a subclass can tell which request finished by overriding those hooks. When
 * isShowLoading is true the dialog is shown before the request is sent, and each base response
 * hook dismisses it unless the activity has already been destroyed. onCreate must run before any
 * helper is used, since it creates the dialog that the helpers and hooks touch.
 */
package com.zalberia.doorknowquestionbank.base

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.aliyun.utils.VcPlayerLog
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.tool.httpUtil.OkHttpUtils
import com.zalberia.doorknowquestionbank.tool.httpUtil.StringCallback
import com.zalberia.doorknowquestionbank.ui.widget.LoadingDialog

import okhttp3.Call

import org.greenrobot.eventbus.EventBus

/**
 * Activity 基类
 */
abstract class BaseCompatActivity : AppCompatActivity() {

    /**
     * Created in onCreate; calling showLoadingDialog or dismissLoadingDialog before onCreate
     * throws UninitializedPropertyAccessException because the field is lateinit.
     */
    private lateinit var dialog: LoadingDialog
    /**
     * Set at the end of onDestroy and read by the response hooks, so a response arriving after
     * destruction skips dismissing the dialog.
     */
    private var isDestroy: Boolean = false
    /**
     * Stays null until onCreate and is non-null from then on, which lets the dialog constructor
     * use mContext!! safely.
     */
    protected var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only filled in when still null, so a value assigned to mContext before this point is
        // kept.
        if (mContext == null) {
            mContext = this
        }
        // Created before setContentView and initialize, so subclasses may start requests with a
        // loading dialog from inside initialize.
        dialog = LoadingDialog(mContext!!)
        // initLayout is called twice here; returning -1 skips setContentView, leaving the subclass
        // to build its own content.
        if (-1 != initLayout()) {
            setContentView(initLayout())
        }

        // Registration happens after the layout is set and before initialize, so subscriber
        // methods can already receive events while initialize runs.
        if (usedEventBus()) {
            EventBus.getDefault().register(this)
        }
        // Called last, after the layout, dialog and EventBus setup are all in place.
        initialize()
    }

    protected abstract fun initialize()

    protected abstract fun initLayout(): Int

    /**
     * Read in onCreate and again in onDestroy, so an override must return the same value both
     * times or the unregister call will not match the register call.
     */
    protected open fun usedEventBus(): Boolean {
        return false
    }

    private fun unregisterEventBus() {
        if (usedEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no EventBus event reaches the activity while it is
        // being torn down.
        this.unregisterEventBus()
        super.onDestroy()
        // Set after super.onDestroy, so responses handled during the superclass teardown still see
        // false.
        isDestroy = true
    }

    /**
     * 透明状态栏
     */
    protected open fun makeStatusBarTransparent() {
        // Below API 19 nothing changes; API 21 and up take the first branch, and API 19 to 20 take
        // the translucent-flag branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // Keeps the existing UI flags and adds LAYOUT_STABLE and LAYOUT_FULLSCREEN, so content
            // is laid out under the status bar, which is then painted transparent.
            val option = (window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT

        } else {
            // Before Lollipop statusBarColor is not available, so the system translucent status
            // flag is the only means of getting the effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    protected open fun isStrangePhone(): Boolean {
        var isStrange = false
        // Because && binds tighter than ||, the "V4" and "m1metal" checks match only together with
        // their manufacturer, while the other devices match on the device name alone.
        if (Build.DEVICE == "mx5" || Build.DEVICE == "Redmi Note2" || Build.DEVICE == "Z00A_1"
            || Build.DEVICE == "hwH60-L02" || Build.DEVICE == "hermes" || Build.DEVICE == "V4" && Build.MANUFACTURER == "Meitu"
            || Build.DEVICE == "m1metal" && Build.MANUFACTURER == "Meizu"
        ) {
            isStrange = true
        } else {
            isStrange = false
        }
        VcPlayerLog.e("lfj1115 ", " Build.Device = " + Build.DEVICE + " , isStrange = " + isStrange)
        return isStrange
    }

    /**
     * Short overloads in this class pass isShowLoading as false, so no dialog appears unless the
     * longer form is called with true.
     */
    protected fun get(url: String, params: Map<String, String>, dialogMessage: String, reqcode: Int) {
        this.get(url, params, dialogMessage, reqcode, false)
    }

    /**
     * HTTP get 请求
     * @param url 请求的地址
     * @param params [params] 参数
     * @param dialogMessage 请求loading 消息
     * @param reqcode 请求码，在handlerRespFailed 、handlerRespSuccess 中也会通过此参数回传
     * @param isShowLoading 是否显示加载窗口
     */
    protected fun get(
        url: String,
        params: Map<String, String>,
        dialogMessage: String,
        reqcode: Int, isShowLoading: Boolean
    ) {
        if (isShowLoading) {
            showLoadingDialog(dialogMessage)
        }

        // The anonymous StringCallback captures reqcode and isShowLoading, so the same values
        // reach the hook for this request even when several requests are in flight.
        OkHttpUtils.getInstance(this).get(url, params, object : StringCallback() {
            override fun onSuccess(response: String) {
                handlerRespSuccess(reqcode, response)
            }

            override fun onError(call: Call, e: Exception) {
                handlerRespFailed(reqcode, call, e, isShowLoading)
            }

        })
    }

    /**
     * Callback overloads route success to the three-argument handlerRespSuccess, so the
     * clickCallback is available to a subclass override; failure goes to the same
     * handlerRespFailed as the plain form.
     */
    protected fun get(url: String, params: Map<String, String>, dialogMessage: String, reqcode: Int, callback: clickCallback) {
        this.get(url, params, dialogMessage, reqcode, false, callback)
    }

    /**
     * HTTP get 请求
     * @param url 请求的地址
     * @param params [params] 参数
     * @param dialogMessage 请求loading 消息
     * @param reqcode 请求码，在handlerRespFailed 、handlerRespSuccess 中也会通过此参数回传
     * @param isShowLoading 是否显示加载窗口
     */
    fun get(
        url: String,
        params: Map<String, String>,
        dialogMessage: String,
        reqcode: Int, isShowLoading: Boolean,
        callback: clickCallback
    ) {
        if (isShowLoading) {
            showLoadingDialog(dialogMessage)
        }

        OkHttpUtils.getInstance(this).get(url, params, object : StringCallback() {
            override fun onSuccess(response: String) {
                handlerRespSuccess(reqcode, response, callback)
            }

            override fun onError(call: Call, e: Exception) {
                handlerRespFailed(reqcode, call, e, isShowLoading)
            }

        })
    }

    protected fun post(url: String, params: Map<String, String>, dialogMessage: String, reqcode: Int) {
        this.post(url, params, dialogMessage, reqcode, false)
    }

    /**
     * HTTP post 请求
     * @param url 请求的地址
     * @param params [params] 参数
     * @param dialogMessage 请求loading 消息
     * @param reqcode 请求码，在handlerRespFailed(callback) 、handlerRespSuccess(callback) 中也会通过此参数回传
     * @param isShowLoading 是否显示加载窗口
     */
    protected fun post(
        url: String,
        params: Map<String, String>, dialogMessage: String,
        reqcode: Int, isShowLoading: Boolean
    ) {
        if (isShowLoading) {
            showLoadingDialog(dialogMessage)
        }

        // Sends the params map through OkHttpUtils.post, while postJson below passes a ready-made
        // JSON string instead.
        OkHttpUtils.getInstance(this).post(url, params, object : StringCallback() {
            override fun onSuccess(response: String) {
                handlerRespSuccess(reqcode, response)
            }

            override fun onError(call: Call, e: Exception) {
                handlerRespFailed(reqcode, call, e, isShowLoading)
            }
        })
    }

    protected fun post(url: String, params: Map<String, String>, dialogMessage: String, reqcode: Int, callback: clickCallback) {
        this.post(url, params, dialogMessage, reqcode, false, callback)
    }

    /**
     * HTTP post 请求
     * @param url 请求的地址
     * @param params [params] 参数
     * @param dialogMessage 请求loading 消息
     * @param reqcode 请求码，在handlerRespFailed(callback) 、handlerRespSuccess(callback) 中也会通过此参数回传
     * @param isShowLoading 是否显示加载窗口
     */
    protected fun post(
        url: String,
        params: Map<String, String>, dialogMessage: String,
        reqcode: Int, isShowLoading: Boolean,
        callback: clickCallback
    ) {
        if (isShowLoading) {
            showLoadingDialog(dialogMessage)
        }

        OkHttpUtils.getInstance(this).post(url, params, object : StringCallback() {
            override fun onSuccess(response: String) {
                handlerRespSuccess(reqcode, response, callback)
            }

            override fun onError(call: Call, e: Exception) {
                handlerRespFailed(reqcode, call, e, isShowLoading)
            }
        })
    }

    protected fun postJson(url: String, json: String, dialogMessage: String, reqcode: Int) {
        this.postJson(url, json, dialogMessage, reqcode, false)
    }

    /**
     * HTTP post 请求
     * @param url 请求的地址
     * @param json Json字符串
     * @param dialogMessage 请求loading 消息
     * @param reqcode 请求码，在handlerRespFailed(callback) 、handlerRespSuccess(callback) 中也会通过此参数回传
     * @param isShowLoading 是否显示加载窗口
     */
    protected fun postJson(
        url: String,
        json: String, dialogMessage: String,
        reqcode: Int, isShowLoading: Boolean
    ) {
        if (isShowLoading) {
            showLoadingDialog(dialogMessage)
        }

        // The json string is handed over unchanged, so the caller must serialize the body before
        // calling.
        OkHttpUtils.getInstance(this).postJson(url, json, object : StringCallback() {
            override fun onSuccess(response: String) {
                handlerRespSuccess(reqcode, response)
            }

            override fun onError(call: Call, e: Exception) {
                handlerRespFailed(reqcode, call, e, isShowLoading)
            }
        })
    }

    protected fun postJson(url: String, json: String, dialogMessage: String, reqcode: Int, callback: clickCallback) {
        this.postJson(url, json, dialogMessage, reqcode, false, callback)
    }

    /**
     * HTTP post 请求
     * @param url 请求的地址
     * @param json Json字符串
     * @param dialogMessage 请求loading 消息
     * @param reqcode 请求码，在handlerRespFailed(callback) 、handlerRespSuccess(callback) 中也会通过此参数回传
     * @param isShowLoading 是否显示加载窗口
     */
    protected fun postJson(
        url: String,
        json: String, dialogMessage: String,
        reqcode: Int, isShowLoading: Boolean,
        callback: clickCallback
    ) {
        if (isShowLoading) {
            showLoadingDialog(dialogMessage)
        }

        OkHttpUtils.getInstance(this).postJson(url, json, object : StringCallback() {
            override fun onSuccess(response: String) {
                handlerRespSuccess(reqcode, response, callback)
            }

            override fun onError(call: Call, e: Exception) {
                handlerRespFailed(reqcode, call, e, isShowLoading)
            }
        })
    }

    protected fun put(url: String, json: String, dialogMessage: String, reqcode: Int) {
        this.put(url, json, dialogMessage, reqcode, false)
    }

    /**
     * HTTP put 请求
     * @param url 请求的地址
     * @param json Json字符串
     * @param dialogMessage 请求loading 消息
     * @param reqcode 请求码，在handlerRespFailed(callback) 、handlerRespSuccess(callback) 中也会通过此参数回传
     * @param isShowLoading 是否显示加载窗口
     */
    protected fun put(
        url: String,
        json: String,
        dialogMessage: String,
        reqcode: Int,
        isShowLoading: Boolean
    ) {
        if (isShowLoading) {
            showLoadingDialog(dialogMessage)
        }

        // Takes a JSON string like postJson but goes through OkHttpUtils.put; success and failure
        // are routed the same way.
        OkHttpUtils.getInstance(this).put(url, json, object : StringCallback() {
            override fun onSuccess(response: String) {
                handlerRespSuccess(reqcode, response)
            }

            override fun onError(call: Call, e: Exception) {
                handlerRespFailed(reqcode, call, e, isShowLoading)
            }
        })
    }

    protected fun put(url: String, json: String, dialogMessage: String, reqcode: Int, callback: clickCallback) {
        this.put(url, json, dialogMessage, reqcode, false, callback)
    }

    /**
     * HTTP put 请求
     * @param url 请求的地址
     * @param json Json字符串
     * @param dialogMessage 请求loading 消息
     * @param reqcode 请求码，在handlerRespFailed(callback) 、handlerRespSuccess(callback) 中也会通过此参数回传
     * @param isShowLoading 是否显示加载窗口
     */
    protected fun put(
        url: String,
        json: String,
        dialogMessage: String,
        reqcode: Int,
        isShowLoading: Boolean,
        callback: clickCallback
    ) {
        if (isShowLoading) {
            showLoadingDialog(dialogMessage)
        }

        OkHttpUtils.getInstance(this).put(url, json, object : StringCallback() {
            override fun onSuccess(response: String) {
                handlerRespSuccess(reqcode, response, callback)
            }

            override fun onError(call: Call, e: Exception) {
                handlerRespFailed(reqcode, call, e, isShowLoading)
            }
        })
    }

    /**
     * 请求成功后调用，子类可重写这个方法，来实现请求成功后的操作
     * @param reqcode 用于区分哪个请求，在之前请求HTTP 请求时指定
     * @param response 返回的数据
     */
    protected open fun handlerRespSuccess(reqcode: Int, response: String) {
        // Overrides should call super so the dialog is dismissed; once destroyed, the dialog is
        // left untouched.
        if (isDestroy) {
            return
        }
        dismissLoadingDialog()
    }

    /**
     * The base version does not invoke callback; only a subclass override can act on it, and it
     * should call super so the dialog is dismissed.
     */
    protected open fun handlerRespSuccess(reqcode: Int, response: String, callback: clickCallback) {
        if (isDestroy) {
            return
        }
        dismissLoadingDialog()

    }

    /**
     * 请求失败后调用，子类可重写这个方法，来实现请求失败后的操作
     * @param reqcode 用于区分哪个请求，在之前请求HTTP 请求时指定
     * @param call 失败调用的对象
     * @param e 错误
     */
    open fun handlerRespFailed(reqcode: Int, call: Call, e: Exception, isShowLoading: Boolean) {
        // isShowLoading is passed through so an override can tell whether this request opened the
        // dialog; the base version dismisses it either way.
        if (isDestroy) {
            return
        }
        dismissLoadingDialog()
    }


    private fun showLoadingDialog(message: String) {
        // Only the dialog is shown; message is not passed into it here.
        dialog.show()
    }

    fun dismissLoadingDialog() {
        // Called by every response hook whether or not this request showed the dialog, and public
        // so callers outside the request flow can close it too.
        dialog.dismiss()
    }

}
