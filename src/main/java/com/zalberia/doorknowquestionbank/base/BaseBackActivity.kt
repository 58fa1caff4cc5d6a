/*
 * Gives screens a shared back action, one loading dialog, permission checks and HTTP helpers. Each
 * get, post, postJson and put call can show the dialog, sends through the OkHttpUtils instance,
 * and passes the caller's request code to handlerRespSuccess or handlerRespFailed. Those handlers
 * close the dialog and are the hooks subclasses override. After onDestroy sets isDestroy, the
 * handlers return early. Fragment helpers add or replace fragments, with an optional back-stack
 * entry.
 */
package com.zalberia.doorknowquestionbank.base

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.zalberia.doorknowquestionbank.CsApp
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.tool.easypermissions.EasyPermissions
import com.zalberia.doorknowquestionbank.tool.httpUtil.OkHttpUtils
import com.zalberia.doorknowquestionbank.tool.httpUtil.StringCallback
import com.zalberia.doorknowquestionbank.ui.widget.LoadingDialog
import okhttp3.Call

/**
 * 带返回处理、网络请求、加载框和权限申请的基础Activity
 */
abstract class BaseBackActivity : BaseActivity() {
    /**
     * Created on first use by showLoadingDialog and then reused, so one dialog serves every
     * request.
     */
    protected var dialogLoad: LoadingDialog? = null

    //此页面是否已销毁
    protected var isDestroy = false
    protected val beginTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // If the layout has no view with this id, the lookup yields null and the exception is
            // swallowed. Screens without the toolbar back button still open normally.
            findViewById<View>(R.id.back_toolbar_iv_back).setOnClickListener { onBack() }
        } catch (e: Exception) {
        }
    }

    protected fun onBack() {
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The hardware back key and the toolbar button both go through onBack. Returning true
            // stops the default back handling.
            onBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun PermissionsTask(
        permissionContent: String,
        requestCode: Int,
        vararg perms: String
    ): Boolean {
        this.permissionContent = permissionContent
        // Returns true at once if every permission in perms is already granted. Otherwise it
        // starts a request and returns false, so the caller must wait for the request's outcome.
        if (EasyPermissions.hasPermissions(CsApp.getContext(), *perms)) {
            return true
        }
        EasyPermissions.requestPermissions(
            this,
            permissionContent,
            requestCode,
            *perms
        )
        return false
    }

    //记录最近一次权限申请的说明内容
    private var permissionContent: String? = null
    /**
     * Shorthand for the full get that always shows the loading dialog.
     */
    protected operator fun get(
        url: String,
        params: Map<String, String>,
        dialogMessage: String,
        reqcode: Int
    ) {
        get(url, params, dialogMessage, reqcode, true)
    }

    protected operator fun get(
        url: String,
        params: Map<String, String>,
        dialogMessage: String,
        reqCode: Int,
        isShowLoading: Boolean
    ) {
        if (isShowLoading) showLoadingDialog(dialogMessage)
        // The request code is captured by the callback, so when several requests are in flight the
        // handler can tell which one answered.
        OkHttpUtils.getInstance(this).get(url, params, object : StringCallback() {
            override fun onSuccess(response: String) {
                handlerRespSuccess(reqCode, response)
            }

            override fun onError(call: Call, e: Exception) {
                handlerRespFailed(reqCode, call, e, isShowLoading)
            }
        })
    }

    /**
     * post json
     */
    protected fun postJson(url: String, json: String, dialogMessage: String, reqcode: Int) {
        // Same as the full postJson with the loading dialog shown.
        postJson(url, json, dialogMessage, reqcode, true)
    }

    protected fun postJson(
        url: String,
        json: String,
        dialogMessage: String,
        reqCode: Int,
        isShowLoading: Boolean
    ) {
        if (isShowLoading) showLoadingDialog(dialogMessage)
        OkHttpUtils.getInstance(this).postJson(url, json, object : StringCallback() {
            override fun onSuccess(response: String) {
                handlerRespSuccess(reqCode, response)
            }

            override fun onError(call: Call, e: Exception) {
                handlerRespFailed(reqCode, call, e, isShowLoading)
            }
        })
    }

    protected fun post(
        url: String,
        params: Map<String, String>,
        dialogMessage: String,
        reqcode: Int
    ) {
        // Same as the full post with the loading dialog shown.
        post(url, params, dialogMessage, reqcode, true)
    }

    /***
     *
     * @param isShowLoading 是否显示弹框
     */
    protected fun post(
        url: String,
        params: Map<String, String>,
        dialogMessage: String,
        reqcode: Int,
        isShowLoading: Boolean
    ) {
        if (isShowLoading) showLoadingDialog(dialogMessage)
        OkHttpUtils.getInstance(this).post(url, params, object : StringCallback() {
            override fun onSuccess(response: String) {
                handlerRespSuccess(reqcode, response)
            }

            override fun onError(call: Call, e: Exception) {
                handlerRespFailed(reqcode, call, e, isShowLoading)
            }
        })
    }

    protected fun put(url: String, json: String, reqcode: Int) {
        // Unlike the other shorthands, PUT defaults to no loading dialog.
        put(url, json, reqcode, false)
    }

    /**
     * PUT
     */
    protected fun put(url: String, json: String, reqcode: Int, isShowLoading: Boolean) {
        if (isShowLoading) {
            showLoadingDialog("")
        }
        OkHttpUtils.getInstance(this).put(url, json, object : StringCallback() {
            override fun onSuccess(response: String) {
                handlerRespSuccess(reqcode, response)
            }

            override fun onError(call: Call, e: Exception) {
                handlerRespFailed(reqcode, call, e, isShowLoading)
            }
        })
    }

    /**
     * Subclasses override this to parse the response by reqcode. The base only closes the dialog,
     * and does nothing once the activity is destroyed.
     */
    open fun handlerRespSuccess(reqcode: Int, response: String) {
        if (isDestroy) return
        dismissLoadingDialog()
    }

    open fun handlerRespFailed(
        reqcode: Int,
        call: Call,
        e: Exception,
        isShowLoading: Boolean
    ) {
        // Failure handling matches success: after destruction nothing runs, otherwise the dialog
        // closes.
        if (isDestroy) return
        dismissLoadingDialog()
    }

    fun showLoadingDialog(message: String) {
        if (dialogLoad == null) {
            dialogLoad = LoadingDialog(this)
        }
        dialogLoad!!.show()
    }

    fun dismissLoadingDialog() {
        // Does nothing if no dialog was ever created.
        if (dialogLoad != null) dialogLoad!!.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Set after super.onDestroy so that responses arriving later are ignored by the handlers.
        isDestroy = true
    }

    fun addFragment(layoutId: Int, fragment: BaseFragment, isAdd: String?) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            .add(layoutId, fragment)
        // A non-null isAdd becomes the back-stack name, so pressing back undoes the add. With null
        // the fragment stays until it is removed.
        if (isAdd != null) transaction.addToBackStack(isAdd)
        transaction.commit()
    }

    fun replaceFragment(layoutId: Int, fragment: BaseFragment, isAdd: String?) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            .replace(layoutId, fragment)
        // Same back-stack rule as addFragment: with null the replaced fragment cannot be restored
        // by back.
        if (isAdd != null) transaction.addToBackStack(isAdd)
        transaction.commit()
    }
}
