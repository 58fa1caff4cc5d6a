/*
 * Shows a group's members as a sectioned list built from a JSON array string that the launching
 * intent carries. The start helper stores that string as the "data" extra, and the activity reads
 * it lazily. onCreate then wires up the back button, the title and the search entry, and fills the
 * RecyclerView once. Each member is sorted into a list for its role, and the adapter gets a header
 * followed by that role's members, in admin, teacher, student order. The search screen is opened
 * with the same unparsed JSON string.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity2
import com.zalberia.doorknowquestionbank.tool.HeaderToP
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.GroupUserListAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.GroupListBean

import org.json.JSONArray
import org.json.JSONObject

class GroupListUserActivity : BaseCompatActivity2() {
    companion object {
        /**
         * The string should be a JSON array of objects with role, loginName and avatar fields. It
         * is not checked here, so a bad string only shows up when the activity builds its list.
         */
        fun start(context: Context, data: String) {
            var starter = Intent(context, GroupListUserActivity::class.java);
            starter.putExtra("data", data)
            context.startActivity(starter);
        }
    }

    /**
     * Read from the intent on first access. It is null when the extra is absent, and the search
     * click then passes an empty string instead.
     */
    private val data by lazy {
        intent.getStringExtra("data")
    }

    /**
     * One adapter instance that starts empty. Add_DATA appends rows to it, and its contentView and
     * titleView values tag each row's view type.
     */
    private val listAdapter by lazy {
        GroupUserListAdapter(this, ArrayList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.userlist_activity)
        InitView()
        onclick()
    }

    private fun onclick() {
        findViewById<LinearLayout>(R.id.search).setOnClickListener {
            SearchListActivity.start(this, data ?: "")
        }
    }

    private fun InitView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).setText("群成员")

        InitRecycle()
    }

    private fun InitRecycle() {
        findViewById<RecyclerView>(R.id.UserList).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.UserList).adapter = listAdapter

        // Runs only once, during onCreate, so the list shows the data as it was at launch.
        Add_DATA()

    }

    // Groups members by role (1, 2: admin; 3: student; 4: teacher) and lists each group under a titled header
    private fun Add_DATA() {
        val array = JSONArray(data)
        // Each counter always equals the size of the matching list. It decides whether that
        // section appears and gives the number shown in its header.
        var staff = 0
        var teatcher = 0
        var student = 0
        val staffList = ArrayList<GroupListBean>()
        val teatcherList = ArrayList<GroupListBean>()
        val studentList = ArrayList<GroupListBean>()
        for (i in 0 until array.length()) {
            val `object`: JSONObject = array.getJSONObject(i) as JSONObject
            // The role is read as a string and converted with toInt, so a non-numeric role throws
            // NumberFormatException. A numeric role outside 1 to 4 matches no branch, and that
            // member gets no row.
            when (`object`.getString("role").toInt()) {
                1 -> {
                    val listBean = GroupListBean()
                    listBean.viewType = listAdapter.contentView
                    listBean.listName = `object`.getString("loginName")
                    listBean.listImg = HeaderToP.Header(`object`.getString("avatar")!!)
                    listBean.role = `object`.getString("role")
                    staff++
                    staffList.add(listBean)
                }
                2 -> {
                    val listBean = GroupListBean()
                    listBean.viewType = listAdapter.contentView
                    listBean.listName = `object`.getString("loginName")
                    listBean.listImg = HeaderToP.Header(`object`.getString("avatar")!!)
                    listBean.role = `object`.getString("role")
                    staff++
                    staffList.add(listBean)
                }
                3 -> {
                    val listBean = GroupListBean()
                    listBean.viewType = listAdapter.contentView
                    listBean.listName = `object`.getString("loginName")
                    listBean.listImg = HeaderToP.Header(`object`.getString("avatar")!!)
                    listBean.role = `object`.getString("role")
                    student++
                    studentList.add(listBean)
                }
                4 -> {
                    val listBean = GroupListBean()
                    listBean.viewType = listAdapter.contentView
                    listBean.listName = `object`.getString("loginName")
                    listBean.listImg = HeaderToP.Header(`object`.getString("avatar")!!)
                    listBean.role = `object`.getString("role")
                    teatcher++
                    teatcherList.add(listBean)
                }
            }
        }
        // Sections follow this fixed order whatever the input order, and a role with no members
        // gets no header. For example, roles [3, 1, 3] give the header "管理员（1 人）" and one admin,
        // then the header "学员（2 人）" and two students.
        if (staff != 0) {
            val listBean = GroupListBean()
            listBean.viewType = listAdapter.titleView
            listBean.titleText = "管理员（" + staff + " 人）"
            listAdapter.addItem(listBean)
            // The header is added before LoadMore appends the members, so each header sits
            // directly above its own rows.
            listAdapter.LoadMore(staffList)
        }
        if (teatcher != 0) {
            val listBean = GroupListBean()
            listBean.viewType = listAdapter.titleView
            listBean.titleText = "老师（" + teatcher + " 人）"
            listAdapter.addItem(listBean)
            listAdapter.LoadMore(teatcherList)
        }
        if (student != 0) {
            val listBean = GroupListBean()
            listBean.viewType = listAdapter.titleView
            listBean.titleText = "学员（" + student + " 人）"
            listAdapter.addItem(listBean)
            listAdapter.LoadMore(studentList)
        }
    }

}
