/*
 * Base class for the app's fragments: it inflates a subclass-chosen layout, runs subclass setup
 * once the host activity is ready, and tears down EventBus registration and the loading dialog in
 * onDestroy. Network helpers (get, post, postJson, put) optionally show a shared loading dialog,
 * send the request through OkHttpUtils, and route each result to handlerRespSuccess or
 * handlerRespFailed, tagged with the caller's reqcode so one override can tell several requests
 * apart. The isDestroy flag, set at the end of onDestroy, makes those handlers return early for
 * responses that arrive after the fragment is gone. Permission requests go through
 * EasyPermissions, and verifyJson checks the server's response envelope.
 */
package com.zalberia.doorknowquestionbank.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.zalberia.doorknowquestionbank.CsApp
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.tool.NetworkUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.easypermissions.AppSettingsDialog
import com.zalberia.doorknowquestionbank.tool.easypermissions.EasyPermissions
import com.zalberia.doorknowquestionbank.tool.httpUtil.OkHttpUtils
import com.zalberia.doorknowquestionbank.tool.httpUtil.StringCallback
import com.zalberia.doorknowquestionbank.ui.MainActivity
import com.zalberia.doorknowquestionbank.ui.widget.LoadingDialog
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

abstract class BaseFragment : Fragment() {
    private var mGson: Gson? = null
    private var mCompositeDisposable: CompositeDisposable? = null
    /**
     * Read by the response handlers; it turns true only after onDestroy has run its cleanup, so
     * late callbacks skip all UI work.
     */
    protected var isDestroy = false //异步请求回调在该页面已被销毁的情况下的标志位

    /**
     * One dialog per fragment, created on first use by showLoadingDialog and reused afterwards.
     */
    protected var dialogLoad: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // A subclass returns -1 from initLayout to inflate nothing, which falls back to Fragment's
        // default view; any other value is inflated as a layout resource without attaching it to
        // the container.
        return if (-1 != initLayout()) {
            inflater.inflate(initLayout(), container, false)
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    protected abstract fun initLayout(): Int

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The isRegistered check keeps a second onActivityCreated call from registering twice,
        // which EventBus rejects with an exception.
        if (usedEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Runs after EventBus registration, so subclass setup can already receive events and
        // safely use the activity and the inflated view.
        initialize()
    }

    protected abstract fun initialize()

    /**
     * Cleanup comes before isDestroy is set: subscribers are unregistered and the dialog is
     * dismissed first, then later network callbacks see the flag and return.
     */
    override fun onDestroy() {
        unregisterEventBus()
        unregisterDisposable()
        dismissLoadingDialog()
        super.onDestroy()
        isDestroy = true
    }

    /**
     * Subclasses override this to return true when they declare EventBus subscriber methods;
     * registration and unregistration both depend on it.
     */
    protected open fun usedEventBus(): Boolean {
        return false
    }

    private fun unregisterEventBus() {
        if (usedEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Disposes pending subscriptions if any were added, then drops the container so a second call
     * does nothing.
     */
    private fun unregisterDisposable() {
        if (mCompositeDisposable != null) {
            if (!mCompositeDisposable!!.isDisposed) {
                mCompositeDisposable!!.dispose()
            }
            mCompositeDisposable!!.clear()
            mCompositeDisposable = null
        }
    }

    /**
     * Saved by PermissionsTask and reused as the explanation text in the settings dialog shown by
     * onPermissionsDenied.
     */
    private var permissionContent: String? = null
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        // Forwards the system result to EasyPermissions, which is expected to report grant or
        // denial back to this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, context)
    }

    /**
     * 权限申请
     *
     * @param permissionContent 权限说明
     * @param requestCode       请求码
     * @param perms             权限列表
     * @return 是否已获得授权, true 表示已获得, false 表示未获得.
     */
    fun PermissionsTask(permissionContent: String, requestCode: Int,
                        vararg perms: String?): Boolean {
        // Stored before the check so onPermissionsDenied has the text even when the request is
        // answered later.
        this.permissionContent = permissionContent
        // Returns true at once only when every listed permission is already held; otherwise a
        // request is started and the answer arrives asynchronously.
        if (EasyPermissions.hasPermissions(CsApp.getContext(), *perms)) {
            return true
        }

        EasyPermissions.requestPermissions(this, permissionContent, requestCode, *perms)
        return false
    }

    fun onPermissionsGranted(requestCode: Int, perms: List<String>) {}
    fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Only a permanent denial opens the app-settings dialog, since the system will no longer
        // prompt; a plain denial is silent. permissionContent must have been set by an earlier
        // PermissionsTask call.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this as Fragment, permissionContent!!).setTitle("权限申请")
                    .setPositiveButton("去设置")
                    .setNegativeButton(getString(R.string.cancel), null)
                    .setRequestCode(requestCode)
                    .build().show()
        }
    }

    /**
     * 验证json
     *
     * @param json 传递的参数
     */
    protected fun verifyJson(json: String): Boolean {
        // Returns true only when the top-level "code" is 1. For {"code":4007} the user is logged
        // out and false is returned; any other code toasts the "message" field; a missing field or
        // malformed JSON throws JSONException and shows the format-error toast instead.
        try {
            val jsonObject = JSONObject(json)
            if (1 == jsonObject.getInt("code")) {
                return true
            } else if (4007 == jsonObject.getInt("code")) {
                loginOut()
            } else {
                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
            }
        } catch (e: JSONException) {
            Toast.makeText(context, "数据格式错误", Toast.LENGTH_SHORT).show()
        }
        return false
    }

    /**
     * Clears every stored profile and session value through SpTool, then reopens MainActivity;
     * context!! means the fragment must still be attached when this is called.
     */
    protected fun loginOut() {
        SpTool.saveHeadPortrait("")
        SpTool.saveNickname("")
        SpTool.saveSex(0)
        SpTool.saveStudentId("")
        SpTool.saveToken("")
        SpTool.saveLoginStatus(false)
        SpTool.saveMobile("")
        SpTool.saveCategoryId("")
        SpTool.saveUserId("")
        SpTool.saveDefaultCategoryStatus(false)
        unbindAccountPush()
        MainActivity.start(context!!, 1)
    }

    protected fun showError(errorMessage: String) {
        // With no connection the generic no-network string is shown instead of the raw error text.
        if (!NetworkUtils.isConnected(context)) {
            val noNetworkConnectionYet = resources.getString(R.string.no_network_connection_yet)
            ToastTool.show(noNetworkConnectionYet)
        } else {
            ToastTool.show("error message: $errorMessage")
        }
    }

    /**
     * Lazily creates one Gson instance per fragment and returns the same one on later calls.
     */
    protected val gson: Gson
        get() {
            if (mGson == null) {
                mGson = Gson()
            }
            return mGson as Gson
        }

    /**
     * Same as the next overload with isShowLoading false, so no dialog is shown.
     */
    protected operator fun get(url: String, params: Map<String, String>, dialogMessage: String,
                               reqcode: Int) {
        get(url, params, dialogMessage, reqcode, false)
    }

    protected operator fun get(url: String, params: Map<String, String>, dialogMessage: String,
                               reqcode: Int, isShowLoading: Boolean) {
        // The dialog is shown before the request is sent; the response handlers dismiss it.
        if (isShowLoading) {
            showLoadingDialog(dialogMessage)
        }
        OkHttpUtils.getInstance(context).get(url, params, object : StringCallback() {
            public override fun onSuccess(response: String) {
                // reqcode is passed through unchanged so an override of handlerRespSuccess can
                // branch on which request finished.
                handlerRespSuccess(reqcode, response)
            }

            public override fun onError(call: Call, e: Exception) {
                handlerRespFailed(reqcode, call, e, isShowLoading)
            }
        })
    }

    protected operator fun get(url: String, params: Map<String, String>, dialogMessage: String,
                               reqcode: Int, callback: clickCallback) {
        get(url, params, dialogMessage, reqcode, false, callback)
    }

    /**
     * Like the GET above, but the caller's clickCallback travels to the three-argument
     * handlerRespSuccess for the override to use.
     */
    protected operator fun get(url: String, params: Map<String, String>, dialogMessage: String,
                               reqcode: Int, isShowLoading: Boolean, callback: clickCallback) {
        if (isShowLoading) {
            showLoadingDialog(dialogMessage)
        }
        OkHttpUtils.getInstance(context).get(url, params, object : StringCallback() {
            public override fun onSuccess(response: String) {
                handlerRespSuccess(reqcode, response, callback)
            }

            public override fun onError(call: Call, e: Exception) {
                handlerRespFailed(reqcode, call, e, isShowLoading)
            }
        })
    }

    /**
     * POST overloads mirror the GET ones: the short forms default isShowLoading to false, and
     * results reach the same handlers.
     */
    protected fun post(url: String, params: Map<String, String>, dialogMessage: String,
                       reqcode: Int) {
        post(url, params, dialogMessage, reqcode, false)
    }

    protected fun post(url: String, params: Map<String, String>, dialogMessage: String,
                       reqcode: Int, isShowLoading: Boolean) {
        if (isShowLoading) {
            showLoadingDialog(dialogMessage)
        }
        OkHttpUtils.getInstance(context).post(url, params, object : StringCallback() {
            public override fun onSuccess(response: String) {
                handlerRespSuccess(reqcode, response)
            }

            public override fun onError(call: Call, e: Exception) {
                handlerRespFailed(reqcode, call, e, isShowLoading)
            }
        })
    }

    protected fun post(url: String, params: Map<String, String>, dialogMessage: String,
                       reqcode: Int, callback: clickCallback) {
        post(url, params, dialogMessage, reqcode, false, callback)
    }

    protected fun post(url: String, params: Map<String, String>, dialogMessage: String,
                       reqcode: Int, isShowLoading: Boolean, callback: clickCallback) {
        if (isShowLoading) {
            showLoadingDialog(dialogMessage)
        }
        OkHttpUtils.getInstance(context).post(url, params, object : StringCallback() {
            public override fun onSuccess(response: String) {
                handlerRespSuccess(reqcode, response, callback)
            }

            public override fun onError(call: Call, e: Exception) {
                handlerRespFailed(reqcode, call, e, isShowLoading)
            }
        })
    }

    /**
     * Sends json as a raw body via OkHttpUtils.postJson rather than as form parameters; otherwise
     * it behaves like post.
     */
    protected fun postJson(url: String, json: String, dialogMessage: String, reqcode: Int) {
        postJson(url, json, dialogMessage, reqcode, false)
    }

    protected fun postJson(url: String, json: String, dialogMessage: String, reqcode: Int,
                           isShowLoading: Boolean) {
        if (isShowLoading) {
            showLoadingDialog(dialogMessage)
        }
        OkHttpUtils.getInstance(context).postJson(url, json, object : StringCallback() {
            public override fun onSuccess(response: String) {
                handlerRespSuccess(reqcode, response)
            }

            public override fun onError(call: Call, e: Exception) {
                handlerRespFailed(reqcode, call, e, isShowLoading)
            }
        })
    }

    fun postJson(url: String, json: String, dialogMessage: String, reqcode: Int,
                           callback: clickCallback) {
        postJson(url, json, dialogMessage, reqcode, false, callback)
    }

    protected fun postJson(url: String, json: String, dialogMessage: String, reqcode: Int,
                           isShowLoading: Boolean, callback: clickCallback) {
        if (isShowLoading) {
            showLoadingDialog(dialogMessage)
        }
        OkHttpUtils.getInstance(context).postJson(url, json, object : StringCallback() {
            public override fun onSuccess(response: String) {
                handlerRespSuccess(reqcode, response, callback)
            }

            public override fun onError(call: Call, e: Exception) {
                handlerRespFailed(reqcode, call, e, isShowLoading)
            }
        })
    }

    /**
     * PUT also takes a JSON body string and follows the same loading-dialog and handler flow.
     */
    protected fun put(url: String, json: String, dialogMessage: String, reqcode: Int) {
        put(url, json, dialogMessage, reqcode, false)
    }

    protected fun put(url: String, json: String, dialogMessage: String, reqcode: Int,
                      isShowLoading: Boolean) {
        if (isShowLoading) {
            showLoadingDialog(dialogMessage)
        }
        OkHttpUtils.getInstance(context).put(url, json, object : StringCallback() {
            public override fun onSuccess(response: String) {
                handlerRespSuccess(reqcode, response)
            }

            public override fun onError(call: Call, e: Exception) {
                handlerRespFailed(reqcode, call, e, isShowLoading)
            }
        })
    }

    protected fun put(url: String, json: String, dialogMessage: String, reqcode: Int,
                      callback: clickCallback) {
        put(url, json, dialogMessage, reqcode, false, callback)
    }

    protected fun put(url: String, json: String, dialogMessage: String, reqcode: Int,
                      isShowLoading: Boolean, callback: clickCallback) {
        if (isShowLoading) {
            showLoadingDialog(dialogMessage)
        }
        OkHttpUtils.getInstance(context).put(url, json, object : StringCallback() {
            public override fun onSuccess(response: String) {
                handlerRespSuccess(reqcode, response, callback)
            }

            public override fun onError(call: Call, e: Exception) {
                handlerRespFailed(reqcode, call, e, isShowLoading)
            }
        })
    }

    /**
     * The base version only dismisses the dialog if the fragment is still alive; subclasses
     * override it to parse the response for their reqcode.
     */
    protected open fun handlerRespSuccess(reqcode: Int, response: String) {
        if (isDestroy) {
            return
        }
        dismissLoadingDialog()
    }

    /**
     * Variant reached from the overloads that take a clickCallback; the base version ignores the
     * callback and only dismisses the dialog.
     */
    protected open fun handlerRespSuccess(reqcode: Int, response: String,
                                          callback: clickCallback) {
        if (isDestroy) {
            return
        }
        dismissLoadingDialog()
    }

    /**
     * All request kinds report failures here; the base version only dismisses the dialog when the
     * fragment is still alive.
     */
    open fun handlerRespFailed(reqcode: Int, call: Call, e: Exception, isShowLoading: Boolean) {
        if (isDestroy) {
            return
        }
        dismissLoadingDialog()
    }

    /**
     * @param message 提示信息
     */
    private fun showLoadingDialog(message: String) {
        // Needs an attached context the first time, because the dialog is built from context!!.
        if (dialogLoad == null) {
            dialogLoad = LoadingDialog(context!!)
        }
        dialogLoad?.show()
    }

    /**
     * 隐藏加载对话框
     */
    private fun dismissLoadingDialog() {
        // Does nothing when no dialog was ever created, so onDestroy and every response handler
        // can call it unconditionally.
        dialogLoad?.dismiss()
    }

    private fun unbindAccountPush() {
    }
}
