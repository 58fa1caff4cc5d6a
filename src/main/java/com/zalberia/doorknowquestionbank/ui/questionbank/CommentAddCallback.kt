/*
 * Posts a reply to the comment at a fixed adapter position. Once the server answers, it adds the
 * reply to that comment's local reply list so the reply shows without reloading. The list follows
 * the layout built by CommentsLoadedCallback: up to two replies at indexes 0 and 1, then a count
 * marker at index 2 whose commentNumber is the total. The add request runs first. The list edit
 * and notifyItemChanged happen only inside its response callback.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank

import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.google.gson.JsonObject
import org.json.JSONObject

/**
 * 评论添加回调
 */
internal class CommentAddCallback(
    private val outer: CommentInputHandler,
    private val position: Int
) : clickCallback {
    /**
     * it is the typed reply text. position is read when the request is built and again when the
     * response arrives, so the reply attaches to whichever comment sits at that position by then.
     */
    override fun onClick(it: Any?) {
        val upJson1 = JsonObject()
        upJson1.addProperty(
            "infoSourceId",
            outer.activity.commentAdapter!!.getItem(position).commentId
        )
        upJson1.addProperty("infoSourceType", "SOURCE_TYPE_COMMENT")
        upJson1.addProperty("content", it.toString())
        outer.activity.postJson(
            "https://gateway.app.example/social/v3/info/comment/add",
            upJson1.toString(),
            "",
            130001,
            object : clickCallback {
                override fun onClick(it: Any?) {
                    // The response is the created reply, read for its createTime, content and
                    // author.
                    val any = it as JSONObject
                    //添加回复数据成功，动态展示评论回复
                    val comment = outer.activity.commentAdapter!!.getItem(position)
                    // This empty list becomes the comment's reply list only when the comment has
                    // none, which sends a first reply to the size-0 branch.
                    var callBackList = ArrayList<Homemodel>()
                    //首次回复评论
                    if (comment.callBackList == null) {
                        comment.callBackList = callBackList
                    }
                    // The list size decides where the reply goes: 0 or 1 appends it, 2 adds the
                    // count marker and overwrites index 0, and anything larger overwrites index 0
                    // and bumps the marker.
                    when (comment.callBackList!!.size) {
                        //第一次回复该评论
                        0 -> {
                            val homemodel = Homemodel()
                            homemodel.viewType = 5
                            //发表时间
                            homemodel.commentTime = any.getString("createTime")
                            //发表内容
                            homemodel.content = any.getString("content")
                            //楼主名称
                            homemodel.landlordName = SpTool.getNickname()
                            //楼主id
                            homemodel.childAuthorId = any.getString("author")
                            comment.callBackList!!.add(homemodel)
                        }
                        //不是第一次回复，且回复条数小于三条
                        1 -> {
                            val homemodel = Homemodel()
                            homemodel.viewType = 5
                            //发表时间
                            homemodel.commentTime = any.getString("createTime")
                            //发表内容
                            homemodel.content = any.getString("content")
                            //楼主名称
                            homemodel.landlordName = SpTool.getNickname()
                            //楼主id
                            homemodel.childAuthorId = any.getString("author")
                            comment.callBackList!!.add(homemodel)
                        }
                        //不是第一次回复，且回复条数大于一条小于三条
                        2 -> {
                            //新增条数标识
                            val number = Homemodel()
                            number.viewType = 5
                            //展示的条数
                            number.commentNumber = 3
                            // Example: replies [a, b] become [a, b, marker(3)], and overwriting
                            // index 0 then gives [new, b, marker(3)].
                            callBackList.add(number)
                            comment.callBackList!!.add(number)

                            val homemodel = Homemodel()
                            //发表时间
                            homemodel.commentTime = any.getString("createTime")
                            //发表内容
                            homemodel.content = any.getString("content")
                            //楼主名称
                            homemodel.landlordName = SpTool.getNickname()
                            //楼主id
                            homemodel.childAuthorId = any.getString("author")
                            comment.callBackList!!.set(0, homemodel)
                        }
                        //不是第一次回复，且回复条数大于等于三条
                        else -> {
                            val homemodel = Homemodel()
                            //发表时间
                            homemodel.commentTime = any.getString("createTime")
                            //发表内容
                            homemodel.content = any.getString("content")
                            //楼主名称
                            homemodel.landlordName = SpTool.getNickname()
                            //楼主id
                            homemodel.childAuthorId = any.getString("author")
                            comment.callBackList!!.set(0, homemodel)
                            //获要展示的条数对象
                            val number = outer.activity.commentAdapter!!.getItem(position).callBackList!!.get(2)
                            // Index 2 must hold the count marker; for example [x, b, marker(3)]
                            // becomes [new, b, marker(4)].
                            number.commentNumber = number.commentNumber + 1
                        }
                    }
                    //动态展示最新评论
                    outer.activity.commentAdapter!!.notifyItemChanged(position)
                }
            })
    }

}
