/*
 * Requests the question's detail by appending the id extra to the detail endpoint.
 * handlerRespSuccess then puts data.title in the title bar and renders data.content as HTML in the
 * text_br layout's WebView.
 */
package com.zalberia.doorknowquestionbank.ui.mine

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import org.json.JSONObject

/**
 * One common question's answer, loaded by its id.
 */
class MineCustomerDetailActivity : BaseBackActivity() {
    companion object {
        fun start(context: Context, id: String) {
            context.startActivity(Intent(context, MineCustomerDetailActivity::class.java).putExtra("id", id))
        }
    }

    override fun initLayout(): Int = R.layout.text_br

    override fun initTitle(): String = "问题详情"

    override fun initialize() {
        get(HttpConstant.MINE_CUSTOMER_QUESTION_DETAIL + intent.getStringExtra("id"), HashMap(), "", 0)
    }

    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        // getJSONObject and getString throw JSONException when data, title or content is absent
        // from the reply.
        val data = JSONObject(response).getJSONObject("data")
        setTitle(data.getString("title"))
        // With a null base URL the content loads as about:blank, so relative links and images in
        // it have no site to resolve against.
        findViewById<WebView>(R.id.web_text).loadDataWithBaseURL(null, data.getString("content"), "text/html", "utf-8", null)
    }
}
