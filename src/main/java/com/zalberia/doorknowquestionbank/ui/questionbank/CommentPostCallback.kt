/*
 * Takes the JSON reply for a new comment and builds a comment row from its id, content, flag and
 * createTime, plus the signed-in user's profile from SpTool. It puts the row at the top of the
 * answer screen's comment adapter and redraws the list. It reaches that screen through
 * outer.owner, whose commentAdapter must be set by then.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.tool.SpTool
import org.json.JSONObject

/**
 * Turns the server's reply into a type 4 row showing the current user's name, avatar and id.
 */
class CommentPostCallback(private val outer: PostCommentCallback) : clickCallback {
    override fun onClick(it: Any?) {
        // A reply that is not a JSONObject throws here.
        val json = it as JSONObject

        val bean = Homemodel()
        bean.viewType = 4
        // getString and getBoolean throw JSONException for a missing key, so a reply lacking any
        // of the four fields stops here before the list changes.
        bean.commentId = json.getString("id")
        bean.commentContent = json.getString("content")
        bean.commentIsFabulous = json.getBoolean("flag")
        // A new comment starts with a count of 0.
        bean.commentFabulous = 0
        bean.commentTime = json.getString("createTime")
        bean.commentName = SpTool.getNickname()
        bean.commentHeader = SpTool.getHeadPortrait()
        bean.authorId = SpTool.getUserId()

        val adapter = outer.owner.commentAdapter!!
        // For the first comment, hide the empty view and show the list.
        if (adapter.size <= 0) {
            val layout: LinearLayout = outer.owner.findViewById(R.id.ll_nodate)
            layout.visibility = View.GONE

            val view: RecyclerView = outer.owner.findViewById(R.id.rv_question_comment)
            view.visibility = View.VISIBLE
            adapter.addItem(bean)
        } else {
            // With one or two rows the new comment goes on top. With three or more it also goes
            // on top, so the count grows, for example 3 becomes 4.
            when (adapter.size) {
                in 1..2 -> adapter.addItem(0, bean)
                else -> adapter.addItem(0, bean)
            }
        }
        adapter.notifyDataSetChanged()
    }

}
