/*
 * Shows one message in detail and marks it as read. The starter passes a message ID, a messageType
 * and a defId. initialize reads them and sends two independent asynchronous requests, with no
 * ordering between them. messagecontext picks an endpoint by messageType, parses the reply into
 * the matching bean and adds a fragment built from it to frl_content. changetask posts the
 * read-state update and sends it again whenever the server returns a new token.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.content.Context
import android.content.Intent
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.home.HomeMessageContent
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.ui.home.Bean.AnsMessageBean
import com.zalberia.doorknowquestionbank.ui.home.Bean.ErrorMessageBean
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

/**
 * <p>
 * desc: 消息详情
 */

class HomeMessageDetailActivity : BaseBackActivity() {
    var messageBean: AnsMessageBean? = null

    /**
     * 5 and 6 select the analysis and error-correction details keyed by defId; any other value,
     * including the default 0, uses the general message detail keyed by id.
     */
    var messageType: Int = 0

    /**
     * Message ID from the ID extra; empty when the extra is absent.
     */
    var id = ""

    var defId = ""

    companion object {
        /**
         * setMealId is stored under the ID extra and becomes the message id read in initialize.
         */
        fun start(context: Context, setMealId: String, messageType: Int, defId: String) {
            val starter = Intent(context, HomeMessageDetailActivity::class.java)
            starter.putExtra("ID", setMealId)
            starter.putExtra("messageType", messageType)
            starter.putExtra("defId", defId)

            context.startActivity(starter)
        }
    }

    override fun initialize() {
        this.id = intent.getStringExtra("ID") ?: ""
        this.defId = intent.getStringExtra("defId") ?: ""
        messageType = intent.getIntExtra("messageType", 0)
        messagecontext()
        changetask()
    }

    private fun messagecontext() {
        // For example, messageType 6 with defId "42" requests the error-correction path ending in
        // 42, while messageType 0 appends id to the general path instead.
        val url = when (messageType) {
            5 -> "https://gateway.example/question/v1/app/get/analysis/" + defId
            6 -> "https://gateway.example/question/v1/app/get/error/correction/" + defId
            else -> "https://gateway.example/user/v1/app/get/message/particulars/" + id
        }

        // The token header is read from SpTool on each call, so a token saved by changetask
        // applies to later requests.
        OkGo.get<String>(
            url
        )
            .headers(
                "x-authorize-token",
                SpTool.getToken()
            )
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // A reply that fails verifyJson adds no fragment, so the content frame stays
                    // empty.
                    if (verifyJson(response!!.body())) {
                        // Types 5 and 6 parse only the data field of the reply.
                        val result = JSONObject(response.body()).getString("data")
                        when (messageType) {
                            5 -> {
                                // An empty data field returns without adding a fragment.
                                if (result.isNullOrEmpty()) return

                                val messageBean = gson.fromJson(
                                    result,
                                    AnsMessageBean::class.java
                                )
                                addFragment(
                                    R.id.frl_content, ExamAnsMessageFragment.startFragment(
                                        messageBean
                                    ), null
                                )
                            }
                            6 -> {
                                if (result.isNullOrEmpty())
                                    return

                                val messageBean = gson.fromJson(
                                    result,
                                    ErrorMessageBean::class.java
                                )
                                addFragment(
                                    R.id.frl_content, ExamErrorMessageFragment.startFragment(
                                        messageBean
                                    ), null
                                )
                            }
                            else -> {
                                // Unlike types 5 and 6, this parses the whole response body, so
                                // HomeMessageContent is mapped from the outer envelope.
                                val messageContent = gson.fromJson(
                                    response.body(),
                                    HomeMessageContent::class.java
                                )

                                addFragment(
                                    R.id.frl_content, CommenMessageFragment.startFragment(
                                        messageContent
                                    ), null
                                )
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // When the response carries no exception, the text shown is "null", since
                    // toString is applied to the nullable message.
                    showError(response?.exception?.message.toString())
                }
            })
    }

    /**
     * The path uses the ID extra read straight from the intent, and the JSON body carries the same
     * value under id.
     */
    private fun changetask() {
        val json = JSONObject()
        json.put("id", id)
        OkGo.post<String>(
            "https://gateway.example/user/v1/app/update/message/read/state/" + intent.getStringExtra(
                "ID"
            )
        )
            .headers(
                "x-authorize-token",
                SpTool.getToken()
            )
            .headers("version", "3.0.1")
            .upJson(json)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // A token header that LibUtils.isNewToken accepts is saved and the whole
                    // update is sent again with it; the body of this response is then ignored.
                    val xAuthorize = response!!.headers()["x-authorize-token"]
                    //判断是否为新的token 并保存
                    if (LibUtils.isNewToken(xAuthorize)) {
                        SpTool.saveToken(xAuthorize!!)
                        changetask()
                        return
                    }
                    if (verifyJson(response.body())) {
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                }
            })
    }


    override fun initTitle(): String {
        return "消息详情"
    }

    override fun initLayout(): Int {
        return R.layout.home_message_detail_activity
    }
}
