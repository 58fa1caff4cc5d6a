/*
 * Shows an HTML string in a WebView under a titled back bar: start() puts the content and title
 * into the intent, and initTitle and initialize read them back when the screen builds.
 */
package com.zalberia.doorknowquestionbank.ui.mine

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity

/**
 * An about-us article: its title and its HTML content.
 */
class MineZSDLActivity : BaseBackActivity() {
    companion object {
        fun start(context: Context, content: String, title: String) {
            context.startActivity(Intent(context, MineZSDLActivity::class.java).putExtra("content", content).putExtra("title", title))
        }
    }

    override fun initLayout(): Int = R.layout.text_br

    override fun initTitle(): String = intent.getStringExtra("title") ?: ""

    override fun initialize() {
        // A missing content extra loads an empty page instead of failing.
        findViewById<WebView>(R.id.web_text).loadDataWithBaseURL(null, intent.getStringExtra("content") ?: "", "text/html", "utf-8", null)
    }
}
