/*
 * Turns submitted comment text into a JSON request tied to the owning activity's question and
 * posts it through that activity.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank

import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.google.gson.JsonObject

class PostCommentCallback(val owner: QuestionBankAnswerCreateActivity) : clickCallback {
    override fun onClick(it: Any?) {
        val upJson = JsonObject()
        upJson.addProperty("infoSourceId", owner.intent.getStringExtra("QuestionId"))
        upJson.addProperty("infoSourceType", "SOURCE_TYPE_QUESTION")
        // Kotlin's toString on a null value yields the text "null", so a missing input is sent as
        // that word.
        upJson.addProperty("content", it.toString())
        // CommentPostCallback handles the server's reply to this request.
        owner.postJson("https://gateway-pro.example/social/v3/info/comment/add", upJson.toString(), "", 130001, CommentPostCallback(this))
    }

}
