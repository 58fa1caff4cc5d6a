/*
 * Shows a privacy consent dialog that a touch outside cannot cancel; its text and two policy links
 * fall back to built-in defaults. Cancel and OK both forward the tapped view to
 * DialogSelectListener and then dismiss, so the listener tells them apart by view id. The privacy
 * and service labels open WebActivity with the matching URL and leave the dialog open.
 */
package com.zalberia.doorknowquestionbank.ui.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.ui.WebActivity

class PrivacyDialog(context: Context, contentSrt: String?, privacyUrls: String?, serviceUrls: String?) :
    Dialog(context, R.style.DialogTheme), DialogInterface.OnDismissListener {
    private var contentStrs = ""
    private var privacyUrl: String = "https://www.questionbank.example/ysxy.html"
    private var serviceUrl: String = "https://www.questionbank.example/zcxy.html"

    init {
        // A null or empty argument keeps the default: the privacy_content string resource for the
        // text and the preset URLs for the links.
        this.contentStrs = if (!contentSrt.isNullOrEmpty()) contentSrt else context.getString(R.string.privacy_content)
        this.privacyUrl = if (!privacyUrls.isNullOrEmpty()) privacyUrls else privacyUrl
        this.serviceUrl = if (!serviceUrls.isNullOrEmpty()) serviceUrls else serviceUrl
    }

    private var contentView: TextView? = null
    private var listener: DialogSelectListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacy_dialog)
        contentView = findViewById(com.lihang.R.id.content)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.privacy_btn_cancle)?.setOnClickListener {
            listener?.onChildViewClick(it)
            dismiss()
        }

        findViewById<TextView>(R.id.privacy_btn_ok)?.setOnClickListener {
            listener?.onChildViewClick(it)
            dismiss()
        }

        findViewById<TextView>(R.id.privacy_str)?.setOnClickListener {
            WebActivity.start(context, "隐私政策", privacyUrl)
        }

        findViewById<TextView>(R.id.service_str)?.setOnClickListener {
            WebActivity.start(context, "服务协议", serviceUrl)
        }
        // The text is applied in onCreate after the layout is inflated, so the values resolved in
        // the constructor are what the dialog shows.
        findViewById<TextView>(R.id.content)?.text=contentStrs
    }

    fun bindListener(call: DialogSelectListener?) {
        listener = call
    }

    override fun onDismiss(dialog: DialogInterface?) {
        listener = null
    }
}
