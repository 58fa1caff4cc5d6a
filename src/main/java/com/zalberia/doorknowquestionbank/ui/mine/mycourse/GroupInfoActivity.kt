/*
 * Shows the detail screen of one chat group: its members, its notices and buttons that open the
 * answer, timetable, download and materials screens. start() passes the group id and name as
 * extras, and onCreate() builds the views, wires the clicks and sends the group-info request.
 * handlerRespSuccess() takes the "object" string out of each response and hands it, with the
 * request code, to Formatdata(). The group-info result stores SGroupId and courseId and only then
 * sends the member-list and notice-list requests. Buttons that need those values either check for
 * null or stay hidden until the data arrives.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity2
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.HeaderToP
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.GroupListAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.NoticeAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.GroupListBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.ListBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity.AnswerActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity.BroadActivity

import kotlinx.android.synthetic.main.message_group_info.*

import org.json.JSONArray
import org.json.JSONObject

class GroupInfoActivity : BaseCompatActivity2() {
    /**
     * Raw JSON text of the whole member list, kept so the full list can be handed to
     * GroupListUserActivity; it stays null until the member-list response arrives.
     */
    private var ListUser: String? = null
    /**
     * Group id string from the group-info response; the member and notice URLs and the answer and
     * materials screens all use it.
     */
    private var SGroupId: String? = null
    /**
     * Falls back to -1 when the extra is missing, and the info URL is then built with -1.
     */
    private val GroupID by lazy { intent.getLongExtra(GROUPID, -1L) }
    private val GroupName by lazy { intent.getStringExtra(GROUPNAME) }
    private val UserListAdapter by lazy { GroupListAdapter(this, java.util.ArrayList()) }
    private val mNoticeAdapter by lazy { NoticeAdapter(this, java.util.ArrayList()) }
    /**
     * Request codes, each sent as the second and fourth GET arguments; handlerRespSuccess() picks
     * its branch by matching them.
     */
    private val GroupUserList = 10050
    private val GroupInfo = 10049
    private val GroupInfoMessage = 10048
    private val GroupNotice = 10047
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.message_group_info)
        // Hidden until the member-list branch sets ListUser, so the "more members" tap cannot run
        // before that value exists.
        MoreListUser.visibility = View.GONE
        ListOther.visibility = View.GONE
        InitView()
        onclick()
        CenterViewOnclick()
    }

    /**
     * Filled from the group-info response; timetable and video download read it at tap time, so an
     * early tap sends whatever value it holds then.
     */
    private var courseId = ""

    private fun CenterViewOnclick() {
        answerquestion.setOnClickListener {
            //答疑
            SGroupId?.let { AnswerActivity.start(this, "group", it, true, courseId) }
        }
        timetable.setOnClickListener {
            //直播课表
            BroadActivity.startTable(this, "直播课表", courseId,true)
        }
        handoutdownload.setOnClickListener {
            //视频下载
            BroadActivity.startTable(this, "视频下载", courseId,true)
        }
        datadownload.setOnClickListener {
            //资料下载
            SGroupId?.let { ClassifyListActivity.start(this, it, courseId) }

        }
    }

    private fun onclick() {
        MoreListUser.setOnClickListener {
            //更多群成员
            GroupListUserActivity.start(this, ListUser!!)
        }
    }

    /**
     * description：初始化标题栏与列表
     */
    private fun InitView() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = GroupName.toString()
        Recycle()
    }

    /**
     * description：设置列表并请求群的详细信息
     */
    private fun Recycle() {
        // Five columns, matching the at most five members the member-list branch adds.
        UserList.layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
        UserList.adapter = UserListAdapter

        NoticeRecycle.layoutManager = LinearLayoutManager(this)
        NoticeRecycle.adapter = mNoticeAdapter
        // The only request sent at startup; the member and notice requests are sent from its
        // response.
        GET(this, GroupInfo, "https://gateway.example/cswx-api/v3/api/chat/group/info/" + GroupID, GroupInfo, false)
    }


    /**
     * description：网络返回的回调
     */
    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        when (reqcode) {
            GroupInfo -> {
                // getString throws JSONException if "object" is missing, so a response without it
                // never reaches Formatdata().
                val jsonObject = JSONObject(response)
                val GroupInfoData = jsonObject.getString("object")
                Formatdata(GroupInfoData, reqcode)
            }
            GroupUserList -> {
                val jsonObject = JSONObject(response)
                val GroupListData = jsonObject.getString("object")
                Formatdata(GroupListData, reqcode)
            }
            GroupInfoMessage -> {
                val jsonObject = JSONObject(response)
                val GroupInfoMessageData = jsonObject.getString("object")
                Formatdata(GroupInfoMessageData, reqcode)
            }
            GroupNotice -> {
                val jsonObject = JSONObject(response)
                val GroupInfoMessageData = jsonObject.getString("object")
                Formatdata(GroupInfoMessageData, reqcode)
            }
            else -> {
            }
        }
    }

    /**
     * description：网络返回结果处理
     */
    private fun Formatdata(json: String, reqcode: Int) {
        if (reqcode == GroupInfo) {
            SGroupId = JSONObject(json).getString("id")
            courseId = JSONObject(json).getString("courseId")
            // Both follow-up requests wait for this response because their URLs need the server's
            // group id.
            GET(this, GroupUserList, "https://gateway.example/cswx-api/v3/api/chat/group/member/list/" + SGroupId, GroupUserList, true)
            GET(this, GroupNotice, "https://gateway.example/cswx-api/v3/api/chat/group/notice/list/" + SGroupId, GroupNotice, false)
        } else if (reqcode == GroupUserList) {
            //用户列表，最多显示前5个
            val Array = JSONArray(json)
            ListUser = json
            // EndNum is the last index, and UserNum clamps it to 4, so at most five entries are
            // read. With 12 members, EndNum is 11 and UserNum is 4; entries 0 to 4 are shown and
            // the label reads "12 人". With an empty array, EndNum is -1, the loop never runs and
            // the label reads "0 人".
            val EndNum = Array.length() - 1
            val listBeans: MutableList<GroupListBean> = java.util.ArrayList()
            val UserNum: Int
            UserNum = if (EndNum > 4) {
                4
            } else {
                EndNum
            }
            // The count comes from the full array, not from the five entries shown.
            groupnumber.text = (EndNum + 1).toString() + " 人"
            MoreListUser.visibility = View.VISIBLE
            ListOther.visibility = View.VISIBLE
            var i = 0
            while (i <= UserNum) {
                val `object` = Array.getJSONObject(i++)
                val listBean = GroupListBean()
                val listname = `object`.getString("loginName")
                listBean.listName = listname
                val listimg = `object`.getString("avatar")
                listBean.listImg = HeaderToP.Header(listimg)
                val listid = `object`.getString("loginId")
                listBean.listId = listid
                val role = `object`.getString("role")
                listBean.role = role
                listBeans.add(listBean)
            }
            // setNewData replaces the adapter's items rather than appending, so a repeated
            // response does not add duplicates.
            UserListAdapter.setNewData(listBeans)
        } else if (reqcode == GroupInfoMessage) {
            //用户
        } else if (reqcode == GroupNotice) {
            //群公告
            val Array = JSONArray(json)
            val EndNum = Array.length() - 1
            val listBeans: MutableList<ListBean> = java.util.ArrayList()
            var i = 0
            // Unlike the member list, every notice is read, with no limit.
            while (i <= EndNum) {
                val `object` = Array.getJSONObject(i++)
                val listBean = ListBean()
                val listid = `object`.getString("id")
                listBean.noticeid = listid
                val listname = `object`.getString("content")
                listBean.noticeBody = listname
                val listime = `object`.getString("createTime")
                listBean.noticeTime = listime
                val listimg = `object`.getString("authorInfo")
                // authorInfo arrives as a nested JSON string and is parsed again to get the
                // author's avatar and nickname.
                val jsj = JSONObject(listimg)
                val ssh = jsj.getString("avatar")
                // The avatar path is prefixed with HttpConstant.IMG_HOST, whereas member avatars
                // go through HeaderToP.Header instead.
                val img = HttpConstant.IMG_HOST + ssh
                listBean.IMG = img
                val personname = jsj.getString("nickname")
                listBean.sendNoticeName = personname
                listBeans.add(listBean)
            }
            mNoticeAdapter.setNewData(listBeans)
        }
    }

    companion object {
        private const val GROUPID = "GROUPID"
        private const val GROUPNAME = "GROUPNAME"

        /**
         * description：进入该页面
         */
        fun start(context: Context, ID: Long, GroupName: String) {
            // The id goes in as a Long extra, which the GroupID getLongExtra read expects.
            val starter = Intent(context, GroupInfoActivity::class.java)
            starter.putExtra(GROUPID, ID)
            starter.putExtra(GROUPNAME, GroupName)
            context.startActivity(starter)
        }
    }
}
