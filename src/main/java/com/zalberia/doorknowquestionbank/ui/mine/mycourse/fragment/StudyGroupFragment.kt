/*
 * Lists a course's chat entries: a group chat row plus one row per teacher. On initialize it reads
 * the stored WeChat user id, sets up the RecyclerView and sends two GET requests, one for the
 * group of this source and user and one for the teacher list. handlerRespSuccess matches each
 * reply by request code and hands its "object" payload to formatJSONGroup. formatJSONGroup adds
 * rows to the shared adapter and shows or hides the empty-state view. Tapping a row opens
 * GroupInfoActivity, but only for the group row.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment2
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.GroupInfoActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.ChatListAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.GroupBean
import com.tencent.mmkv.MMKV
import org.json.JSONArray
import org.json.JSONObject

class StudyGroupFragment : BaseFragment2() {
    companion object {
        /**
         * Puts the source id and page into the fragment arguments, where the lazy SourceId reads
         * it back. Build the fragment through this method, because SourceId throws on null
         * arguments.
         */
        fun newInstance(SourceId: String, page: Int): StudyGroupFragment {
            val fragment = StudyGroupFragment()
            val args = Bundle()

            args.putString("SourceId", SourceId)
            args.putInt("PAGE", page)

            fragment.arguments = args
            return fragment
        }
    }

    private val SourceId by lazy { arguments!!.getString("SourceId") }
    /**
     * Built on first use with an empty list, so a context must already be attached. Both responses
     * and the click handler share this one adapter.
     */
    private val mAdapter by lazy { ChatListAdapter(context!!, mutableListOf()) }
    private var UserId = "" as String
    /**
     * Request codes that tell the two replies apart in handlerRespSuccess.
     */
    private val GetGroupListCode = 515151
    private val GetSingleListCode = 121215
    private var mWxUserId: String = ""
    private val TAG = "StudyGroup"
    override fun initialize() {
        // mWxUserId keeps its empty default when nothing is stored under "wxUserId".
        if (MMKV.defaultMMKV().decodeString("wxUserId") != null) {
            mWxUserId = MMKV.defaultMMKV().decodeString("wxUserId") as String
        }
        initRecycle()
        onclick()
    }

    private fun onclick() {
        mAdapter.setOnItemClickListener {
            retrievalLocalList(it)
        }
    }

    private fun initRecycle() {
        // The view must already exist, because the !! throws if initialize runs before
        // onCreateView returned a view.
        view?.findViewById<RecyclerView>(R.id.GroupListRecycle)!!.run {
            layoutManager = LinearLayoutManager(
                this@StudyGroupFragment.context!!
            )
        }
        view?.findViewById<RecyclerView>(R.id.GroupListRecycle)!!.run {
            adapter = mAdapter
        }
        UserId = ToolData.getInstance()[context!!, "id", ""].toString()
        Log.d(TAG, "InitRecycle: ${UserId}  ${SourceId} ${SpTool.getUserId()}")
        // Both requests go out together, so their replies can arrive in either order. The group
        // row is inserted at index 0 and the teacher rows are appended, so the group stays on top
        // whichever reply comes first.
        GET(
            context,
            GetGroupListCode,
            "https://gateway.example/v3/api/chat/group/list/${SourceId}/${SpTool.getUserId()}",
            GetGroupListCode,
            false
        )
        GET(
            context,
            GetSingleListCode,
            "https://gateway.example/v3/api/teacher/list/${SourceId}",
            GetGroupListCode,
            false
        )


    }

    override fun handlerRespSuccess(reqcode: Int, response: String?) {

        super.handlerRespSuccess(reqcode, response)

        // A body that is not JSON, or has no "object" field, throws here and is not caught in this
        // method.
        if (reqcode == GetGroupListCode) {

            val obj = JSONObject(response).getString("object")

            formatJSONGroup(obj, "Group")
            Log.d(TAG, "GetGroupListCode: ${response}")
        } else if (reqcode == GetSingleListCode) {
            val obj = JSONObject(response).getString("object")

            formatJSONGroup(obj, "Single")
            Log.d(TAG, "GetSingleListCode: ${response}")
        }

    }

    private fun formatJSONGroup(json: String, type: String) {
        // The group payload is a single object. isMemberAdd 1 sets memberAdd true and any other
        // value sets it false. The avatar is a relative path joined to IMG_HOST. If any field is
        // missing, the row is silently dropped.
        if (type == "Group") {
            try {
                val his = JSONObject(json)
                val tempBean = GroupBean().apply {
                    viewType = mAdapter.group
                    memberAdd = his.getInt("isMemberAdd") == 1
                    this.type = his.getInt("type")
                    messageCode = his.getString("code")
                    messageName = his.getString("name")
                    messageID = his.getString("id")
                    messageavatar = HttpConstant.IMG_HOST + his.getString("avatar")
                }
                mAdapter.addItem(0, tempBean)
            } catch (e: Exception) {
            }
        }
        // The teacher payload is an array, and each entry has its own try. A bad entry is skipped
        // without losing the rest. Role 1 adds "（班主任）" and any other role adds "（讲师）", so name "A"
        // with role 2 shows as "A（讲师）".
        if (type == "Single") {
            try {
                val single = mutableListOf<GroupBean>()
                val jsonArray = JSONArray(json)
                for (i in 0 until jsonArray.length()) {
                    try {
                        val his: JSONObject = jsonArray.getJSONObject(i)
                        val tempBean = GroupBean().apply {
                            viewType = mAdapter.single
                            messageName =
                                his.getString("name") + if (his.getInt("role") == 1) {
                                    "（班主任）"
                                } else {
                                    "（讲师）"
                                }
                            name = his.getString("name")
                            messageID = his.getString("id")
                            messageavatar = HttpConstant.IMG_HOST + his.getString("avatar")
                        }
                        single.add(tempBean)
                    } catch (e: Exception) {
                    }
                }
                mAdapter.LoadMore(single)
            } catch (e: Exception) {
            }
        }
        // Runs after every reply, even when parsing failed. The empty-state view stays visible
        // until at least one row exists.
        if (mAdapter.data.size == 0) {
            view?.findViewById<ConstraintLayout>(R.id.null_simple)!!.visibility = View.VISIBLE
        } else {
            view?.findViewById<ConstraintLayout>(R.id.null_simple)!!.visibility = View.GONE
        }
    }

    private fun retrievalLocalList(pos: Int) {
        val item = mAdapter.getItem(pos)
        // Only group rows respond to a tap. messageCode must be numeric, or toLong throws
        // NumberFormatException.
        if (item.viewType == mAdapter.group) GroupInfoActivity.start(context!!, item.messageCode.toLong(), item.messageName)
    }

    override fun initLayout(): Int = R.layout.study_group_list_fragment

}
