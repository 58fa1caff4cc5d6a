/*
 * Shows a dialog where the user enters an activation code and checks that code against the backend
 * through OkGo. Tapping the activation button first calls the host's ActivationLisenter. It then
 * verifies the code at once when the stored "ll" value is "1", or otherwise asks the backend
 * whether a mobile number is bound and verifies only if one is. A successful check opens
 * MineActivationActivity with the package details. An unbound account has its typed code saved and
 * is sent to the bind-mobile screen, so the code is prefilled when the dialog is created again.
 */
package com.zalberia.doorknowquestionbank.ui.mine

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyboardShortcutGroup
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.ui.home.HomeBindMobileActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

/**
 * myDialog is passed to Dialog as its theme resource.
 */
class ActivationDialog(context: Context, myDialog: Int) : Dialog(context, myDialog), View.OnClickListener {
    private var myClipboard: ClipboardManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activation_dialog)
        InitView()
        EventInit()
        // Restores the code that stata_bind saved before opening the bind-mobile screen, so the
        // user need not type it again.
        val t = ToolData.getInstance().get(context, "codema", "")
        findViewById<EditText>(R.id.ActivationText).setText(t.toString())
    }

    /**
     * Both handlers do nothing unless the matching listener was set before the user taps.
     */
    private fun EventInit() {
        findViewById<TextView>(R.id.GoActivation).setOnClickListener {
            if (ActivationclickListener != null) {
                ActivationclickListener!!.onActivation()
                // The host callback runs before any request, and "ll" is read on each tap, so a
                // change to it applies to the next tap.
                if (ToolData.getInstance().get(context, "ll", "") == "1") {
                    Verification()
                } else {
                    stata_bind()
                }
            }
        }
        findViewById<ImageView>(R.id.CancleActiavationDialog).setOnClickListener {
            if (noCancleclickListener != null) {
                noCancleclickListener!!.onCancle()
            }
        }
    }

    /**
     * The current text of the code field is sent as the last path segment, together with the
     * stored token and a version header.
     */
    private fun Verification() {
        OkGo.get<String>("https://gateway-pro.backend.example/order/v1/app/pay/courseActivate/" + findViewById<EditText>(R.id.ActivationText).text)
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // A refreshed token in the headers is stored and the response is not evaluated further
                    val token = response!!.headers()["x-authorize-token"]
                    if (!TextUtils.isEmpty(token)) {
                        SpTool.saveToken(token!!)
                        return
                    }
                    // The body is parsed again for each read, and only a "code" of "1" leads on.
                    // For a body such as {"code":"1","data":{"setmealName":"A","setmealId":"7"}},
                    // the activity receives "A", "7", the data object as a JSON string, and the
                    // typed code.
                    if (JSONObject(response.body()).getString("code") == "1") {
                        val setmealName =
                            JSONObject(JSONObject(response.body()).getString("data")).getString("setmealName")
                        val setmealId =
                            JSONObject(JSONObject(response.body()).getString("data")).getString("setmealId")
                        // Here data is read as a string and passed on without parsing, so the
                        // activity gets the whole object.
                        val json = JSONObject(response.body()).getString("data")
                        MineActivationActivity.start(
                            context,
                            setmealName,
                            setmealId,
                            json,
                            findViewById<EditText>(R.id.ActivationText).text.toString()
                        )
                    } else {
                        ToastTool.show("激活码无效")
                    }
                    // Runs after both branches and logs data, or an empty string when the key is
                    // absent.
                    Log.d(
                        "codeactivation",
                        JSONObject(response.body()).optString("data")
                    )
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // When response is null, message() is skipped and the toast shows the text
                    // "null".
                    ToastTool.show(response?.message().toString())
                }
            })
    }

    /**
     * Set through setActivationclickListener. While it is null, the activation button does
     * nothing.
     */
    private var ActivationclickListener: ActivationLisenter? = null
    /**
     * Clicks are handled by the lambdas set in EventInit, so this interface method has no body.
     */
    override fun onClick(v: View) {
    }

    interface ActivationLisenter {
        fun onActivation()
    }

    fun setActivationclickListener(lisenter: ActivationLisenter) {
        ActivationclickListener = lisenter
    }

    /**
     * Set through setCancleclickListener. The cancel handler does not dismiss the dialog itself,
     * so closing is left to onCancle.
     */
    private var noCancleclickListener: CancleLisenter? = null

    interface CancleLisenter {
        fun onCancle()
    }

    fun setCancleclickListener(noCancleclickListener: CancleLisenter) {
        this.noCancleclickListener = noCancleclickListener
    }

    private fun InitView() {}

    /**
     * Uses the same headers as Verification. A data value of "false" stops the activation, and any
     * other value goes on to Verification.
     */
    private fun stata_bind() {
        OkGo.get<String>("https://gateway-pro.backend.example/user/v1/app/query/bind/2")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // A refreshed token in the headers is stored and the bind state is queried again
                    val token = response!!.headers()["x-authorize-token"]
                    if (!TextUtils.isEmpty(token)) {
                        SpTool.saveToken(token!!)
                        stata_bind()
                        return
                    }
                    if (JSONObject(response.body()).getString("data") == "false") {
                        ToastTool.show("绑定手机不可为空")
                        // The typed code and a true "MineActivation" flag are stored before
                        // leaving, and onCreate reads "codema" back.
                        ToolData.getInstance()
                            .put(context, "codema", findViewById<EditText>(R.id.ActivationText).text.toString())
                        ToolData.getInstance().put(context, "MineActivation", true)
                        HomeBindMobileActivity.start(context)
                    } else {
                        Verification()
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastTool.show(response?.message().toString())
                }
            })
    }

    /**
     * Only forwards to Dialog.
     */
    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        super.setOnCancelListener(listener)
    }

    /**
     * Left empty, so the dialog offers no keyboard shortcuts.
     */
    override fun onProvideKeyboardShortcuts(
        data: MutableList<KeyboardShortcutGroup>,
        menu: Menu?,
        deviceId: Int
    ) {
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

}
