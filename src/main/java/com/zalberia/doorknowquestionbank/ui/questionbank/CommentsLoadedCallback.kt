/*
 * Turns a JSON array of comments into adapter rows and shows them, then fills in each row with
 * author details and a preview of its replies. Each comment triggers one author lookup. A comment
 * that has no replies yet also triggers one request for the first page of three replies, and each
 * reply in that preview then gets its own nickname lookup. These responses change the rows in
 * place and refresh one item by index. The empty or non-empty view state is set right after the
 * rows are set, before any of these responses return.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.model.UserBean
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONObject

/**
 * 评论数据加载完适配器渲染回调
 */
internal class CommentsLoadedCallback(private val activity: QuestionBankAnswerCreateActivity) : clickCallback {
    /**
     * it must be the JSONArray of comments; an empty array yields no rows and takes the
     * empty-state branch.
     */
    override fun onClick(it: Any?) {
        val arr = it as JSONArray
        val data = ArrayList<Homemodel>()
        for (i in 0..arr.length() - 1) {
            val `object` = arr.getJSONObject(i)
            val commentData = Homemodel()
            commentData.viewType = 4
            commentData.commentId = `object`.getString("id")
            commentData.commentContent = `object`.getString("content")
            commentData.commentIsFabulous = `object`.getBoolean("flag")
            var number = 0
            // A missing or non-integer like count falls back to 0 instead of aborting the whole
            // list.
            number = try {
                `object`.getInt("likeupNum")
            } catch (e: Exception) {
                0
            }
            commentData.commentFabulous = number
            commentData.commentTime = `object`.getString("createTime")
            // This placeholder name stays until the author lookup below replaces it.
            commentData.commentName = "示例学员"
            commentData.authorId = `object`.getString("author")
            // Only the last row carries the see-all label.
            if (i == arr.length() - 1) {
                commentData.isLastComment = "查看全部评论"
            }
            data.add(commentData)
        }
        //添加数据到评论列表
        activity.commentAdapter!!.setNewData(data)
        //界面数据加载完成
        activity.commentAdapter!!.data.forEachIndexed { index, bean ->
            activity.get(
                "https://gateway.app.example/user/v1/member/query/details/${bean.authorId}",
                HashMap(), "",
                5000,
                object : clickCallback {
                    override fun onClick(it: Any?) {
                        val userBean = it as UserBean
                        // Only a row without a header is filled, so a row that already has a
                        // header keeps its values; null fields in the user leave the current
                        // values in place.
                        if (bean.commentHeader.isNullOrEmpty()) {
                            bean.commentName = userBean.nickName ?: bean.commentName
                            bean.commentHeader = userBean.headImgUrl ?: bean.commentHeader
                            bean.authorId = userBean.id ?: bean.authorId
                            activity.commentAdapter!!.notifyItemChanged(index)
                        }
                    }

                })
            // Rows that already hold replies are not fetched again.
            if (bean.callBackList.isNullOrEmpty()) {
                val json1 = JsonObject()
                json1.addProperty("infoSourceType", "SOURCE_TYPE_COMMENT")
                json1.addProperty("infoSourceId", bean.commentId)
                json1.addProperty("current", 1)
                json1.addProperty("size", 3)
                activity.postJson(
                    "https://gateway.app.example/social/v3/info/comment/pageForExt",
                    json1.toString(),
                    "",
                    100,
                    object : clickCallback {
                        override fun onClick(it: Any?) {
                            val json = it as JSONObject
                            val records = json.getJSONArray("records")
                            val list = ArrayList<Homemodel>()
                            var number = 0
                            // number is the last index to read: 0 records gives -1 and an empty
                            // loop, 1 gives 0, 2 gives 1, and 3 or more gives 2.
                            if (records.length() <= 2) {
                                number = records.length() - 1
                            } else {
                                number = 2
                            }
                            for (i in 0..number) {
                                val any = records.getJSONObject(i)
                                val homemodel = Homemodel()
                                homemodel.viewType = 51
                                // The third slot holds a count marker with the server's total
                                // instead of a reply, so 5 records with total 5 give [r0, r1,
                                // marker(5)].
                                if (i == 2) {
                                    homemodel.commentNumber = json.getInt("total")
                                    list.add(homemodel)
                                    break
                                }
                                homemodel.commentTime = any.getString("createTime")
                                homemodel.content = any.getString("content")
                                homemodel.landlordName = "示例学员"
                                homemodel.childAuthorId = any.getString("author")
                                list.add(homemodel)
                            }
                            // An empty result leaves the row's reply list untouched.
                            if (list.size > 0) {
                                bean.callBackList = list
                                activity.commentAdapter!!.notifyItemChanged(index)
                            }
                            for (j in 0..list.size - 1) {
                                // Skips the count marker, which has no author.
                                if (j == 2) continue
                                activity.get(
                                    "https://gateway.app.example/user/v1/member/query/details/${list.get(j).childAuthorId}",
                                    HashMap(), "",
                                    5000,
                                    object : clickCallback {
                                        override fun onClick(it: Any?) {
                                            val userBean = it as UserBean
                                            // The entry is read from the row when the response
                                            // arrives, so it updates whatever sits at index j at
                                            // that moment.
                                            val homemodel = bean.callBackList!!.get(j)
                                            homemodel.landlordName = userBean.nickName ?: homemodel.landlordName
                                            activity.commentAdapter!!.notifyItemChanged(index)
                                        }

                                    })
                            }
                        }

                    })
            }
        }
        // data here is the list just set, so this check reflects the fresh comments.
        if (activity.commentAdapter!!.data.size > 0) {
            activity.findViewById<RecyclerView>(R.id.rv_question_comment).visibility =
                View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.ll_nodate).visibility =
                View.GONE
        } else {
            activity.findViewById<ImageView>(R.id.iv_nodata).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tv_nodate).text = "暂无相关评论"
        }
    }

}
