/*
 * Loads a fixed public filing-query page into the text_br layout's WebView. The default
 * WebViewClient keeps link taps inside that WebView instead of opening a browser, and JavaScript
 * stays at WebView's default of off.
 */
package com.zalberia.doorknowquestionbank.ui.mine

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity

/**
 * The app's filing information: the national ICP filing query page.
 */
class MineBeianActivity : BaseBackActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MineBeianActivity::class.java))
        }
    }

    override fun initLayout(): Int = R.layout.text_br

    override fun initTitle(): String = "备案信息"

    override fun initialize() {
        val webView = findViewById<WebView>(R.id.web_text)
        webView.webViewClient = WebViewClient()
        webView.loadUrl("https://beian.miit.gov.cn/")
    }
}
