/*
 * Shows a titled web page whose title and address travel as the "title" and "url" extras set by
 * start. The title feeds the base activity's toolbar, the address is loaded into the layout's
 * WebView, and the toolbar's back icon closes the screen.
 */
package com.zalberia.doorknowquestionbank.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.old.BaseActivity

/**
 * A titled in-app web page, such as the privacy policy and the service agreement.
 */
class WebActivity : BaseActivity() {

    companion object {
        fun start(context: Context, title: String, url: String) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("title", title).putExtra("url", url))
        }
    }

    override fun initLayout(): Int? {
        return R.layout.web_activity
    }

    override fun initTitle(): String {
        // A missing extra falls back to an empty string, so a bad start gives a blank title
        // instead of a crash.
        return intent.getStringExtra("title") ?: ""
    }

    override fun initView() {
        findViewById<View>(R.id.back_toolbar_iv_back).setOnClickListener { finish() }
    }

    override fun init() {
        val webView = findViewById<WebView>(R.id.webview)
        // Links inside the page open here rather than in a browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
