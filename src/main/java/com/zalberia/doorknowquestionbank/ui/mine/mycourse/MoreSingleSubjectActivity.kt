/*
 * Shows a list of courses for the student idea ids stored in MMKV, narrowed by a class tag picked
 * from a drop-down list and a subject tag picked in a side panel. initialize sets up the list,
 * both pickers and the refresh handler, then fetchCourseTag fills columnList and subjectList,
 * which the pickers display. mTagList is the shared filter state: slot 1 holds the class code and
 * slot 2 the subject code. Each filter change and each pull-to-refresh calls getPlayerList. That
 * call joins the tags, posts a page request and, on a zero result code, replaces the list and
 * shows or hides the empty view.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.codingending.popuplayout.PopupLayout
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.tool.DisplayUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.MyCourseListItemTwoAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.MyListAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.Children
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.DialogColumnBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.PlayerListBean
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mmkv.MMKV

import org.json.JSONObject

class MoreSingleSubjectActivity : BaseBackActivity(), OnRefreshListener {

    /**
     * Sent as currentPage in every course request and reset to 1 on each refresh.
     */
    private var coursePage = 1
    private val pageSize = 499

    private val mMyCourseListItemTwoAdapter by lazy {
        MyCourseListItemTwoAdapter(this@MoreSingleSubjectActivity, arrayListOf())
    }

    /**
     * Read once when the activity is constructed, cast to HashSet, then joined with commas into
     * the studentIdeaIds field of each course request.
     */
    private val studentIdeaList =
        MMKV.defaultMMKV().decodeStringSet("studentIdeaList") as HashSet<String>

    /**
     * Filter slots read by getPlayerList: index 1 is the class code and index 2 the subject code,
     * with null meaning no filter on that slot.
     */
    lateinit var mTagList: Array<String?>
    private lateinit var subjectMenuListAdapter: BaseAdapter<Children>

    private lateinit var columnList: ArrayList<Children>
    private lateinit var subjectList: ArrayList<Children>
    private lateinit var listPopupWindowAdapter: MyListAdapter
    private lateinit var listPopupWindow: ListPopupWindow
    private lateinit var popupLayout: PopupLayout

    /**
     * Adapter position of the checked subject, or -1 when none is checked; the subject adapter
     * compares it against each row while binding.
     */
    var selectPos: Int = -1
    override fun initLayout(): Int = R.layout.recommend_courses_activity

    override fun initTitle(): String = "全部课程"

    companion object {
        /**
         * Builds the launch intent and puts the given ids under the EXAMINATION_ID extra.
         */
        fun start(context: Context, studentIdeaIds: ArrayList<String>) {
            val intent = Intent(context, MoreSingleSubjectActivity::class.java)
            intent.putStringArrayListExtra("EXAMINATION_ID",studentIdeaIds)
            context.startActivity(intent)
        }
    }

    override fun initialize() {
        // Must be created before any listener or refresh reaches getPlayerList, since that method
        // indexes slots 1 and 2 directly.
        mTagList = arrayOfNulls(3)
        initClick()
        // Created before the popups are built because both adapters hold these same list objects,
        // so children added later by fetchCourseTag appear in those adapters.
        columnList = arrayListOf()
        subjectList = arrayListOf()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mMyCourseListItemTwoAdapter
        findViewById<SmartRefreshLayout>(R.id.srl_subject).autoRefresh()
        initPopupWindow()
        initPopupLayout()
        fetchCourseTag()
        findViewById<SmartRefreshLayout>(R.id.srl_subject).setOnRefreshListener(this@MoreSingleSubjectActivity)
    }

    private fun initPopupWindow() {
        // Index 0 is a fixed "全部课程" entry with a null code; fetched class children are appended
        // after it.
        columnList.add(
            0,
            Children(0, null, "", "", "", false, "", "全部课程", null, "", 0, "", "", "")
        )
        listPopupWindow = ListPopupWindow(this)
        listPopupWindowAdapter = MyListAdapter(
            columnList,
            this
        )
        listPopupWindow.setAdapter(listPopupWindowAdapter)
        listPopupWindow.width = ListPopupWindow.MATCH_PARENT
        listPopupWindow.height = ListPopupWindow.WRAP_CONTENT
        listPopupWindow.anchorView = findViewById<RadioButton>(R.id.all_class_radio)
        listPopupWindow.isModal = true
        listPopupWindow.verticalOffset = 50
        listPopupWindow.setBackgroundDrawable(ColorDrawable())
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM)
        // For example, picking a class whose code is " A1 " stores "A1" in slot 1, while picking
        // the first entry clears slot 1. Either way the list reloads at once and the radio button
        // shows the picked name.
        listPopupWindow.setOnItemClickListener { parent, view, position, id ->
            findViewById<RadioButton>(R.id.all_class_radio).text = columnList[position].name
            if (columnList[position].code != null) {
                mTagList[1] = columnList[position].code!!.trim()
                getPlayerList(mTagList)
            } else {
                mTagList[1] = null
                getPlayerList(mTagList)
            }
            listPopupWindow.dismiss()
        }
    }

    private fun initPopupLayout() {
        initSubjectAdapter()
        val view =
            LayoutInflater.from(this).inflate(R.layout.filter_dialog, null, false)
        view.apply {
            findViewById<RecyclerView>(R.id.subject_list_recycle).layoutManager =
                GridLayoutManager(this@MoreSingleSubjectActivity, 2)
            findViewById<RecyclerView>(R.id.subject_list_recycle).adapter =
                subjectMenuListAdapter
        }
        popupLayout = PopupLayout.init(this, view)
        // Sizes are measured in pixels and converted to dp: full screen height, and 80 percent of
        // screen width, so a 1000 px wide screen gives 800 px before conversion.
        popupLayout.setHeight(DisplayUtils.px2dp(this, ScreenUtils.getScreenHeight()), true)
        popupLayout.setWidth(DisplayUtils.px2dp(this, ScreenUtils.getScreenWidth() * 0.8f), true)
        popupLayout.setUseRadius(true)
        // Clears both filter slots and the selection, then rebuilds the whole panel through
        // initPopupLayout so a fresh subject adapter shows nothing checked before the unfiltered
        // list reloads.
        view.findViewById<Button>(R.id.cancel_btn).setOnClickListener {
            mTagList[1] = null
            mTagList[2] = null
            selectPos = -1
            popupLayout.dismiss()
            this@MoreSingleSubjectActivity.initPopupLayout()
            getPlayerList(mTagList)
        }
        // Applies the subject code already stored in slot 2 when its checkbox was tapped, so the
        // list reloads only when the panel is confirmed.
        view.findViewById<Button>(R.id.sure_btn).setOnClickListener {
            getPlayerList(mTagList)
            popupLayout.dismiss()
        }
    }

    private fun initClick() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<RadioButton>(R.id.all_class_radio).setOnClickListener {
            listPopupWindow.show()
        }
        findViewById<RadioButton>(R.id.filter_btn).setOnClickListener {
            Log.d("MyCourseActivity>>>", "initClick: " + subjectList.size)
            popupLayout.show(PopupLayout.POSITION_RIGHT)
        }
    }

    /**
     * The spinner is closed after a fixed one second delay, whether or not the request has
     * finished.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh(1000)
        coursePage = 1
        getPlayerList(mTagList)
    }


    /**
     * The tag string takes its value from slots 1 and 2 only: both null gives "", only class "A"
     * gives "A", only subject "B" gives "B", and both give "A,B". mTagList always has three slots,
     * so the check against an empty array is passed on every call.
     */
    private fun getPlayerList(tag: Array<String?>) {
        var courseTag = ""
        if (!tag.contentEquals(arrayOf<String?>())) {
            if (tag[1] == null) {
                if (tag[2] != null) {
                    courseTag = tag[2].toString()
                }
            } else {
                if (tag[2] == null) {
                    if (tag[1] != null) {
                        courseTag = tag[1].toString()
                    }
                } else {
                    courseTag = tag[1] + "," + tag[2]
                }

            }

        }
        val jsonObject = JSONObject()
        jsonObject.put("currentPage", coursePage)
        jsonObject.put("pageSize", pageSize)
        jsonObject.put("studentIdeaIds", studentIdeaList.joinToString(","))
        jsonObject.put("tagList", courseTag)
        Log.d("MyCourseActivity>>>", "mssagetPlayerList: " + jsonObject)
        // Sends the filter as a JSON body with the saved token in the x-authorize-token header; a
        // failed request leaves the list and count as they were.
        OkGo.post<String>("https://gateway-pro.example/app-api/v3/api/kc/course-page/")
            .headers("x-authorize-token", SpTool.getToken())
            .upJson(jsonObject)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    Log.d("MyCourseActivity>>>", "mssagetPlayerList: " + response.body())
                    val playerListBean =
                        Gson().fromJson<PlayerListBean>(response.body(), PlayerListBean::class.java)
                    // Only result code 0 updates the screen; any other code keeps the current list
                    // and count.
                    if (playerListBean.code == 0) {
                        findViewById<TextView>(R.id.course_num_text).text =
                            "共" + playerListBean.`object`.total + "个课程"
                        // Replaces the adapter's data instead of appending, so each call shows one
                        // page from scratch.
                        mMyCourseListItemTwoAdapter.setNewData(playerListBean.`object`.records)
                        if (playerListBean.`object`.records.isEmpty()) {
                            findViewById<ConstraintLayout>(R.id.null_simple).visibility = View.VISIBLE
                        }else{
                            findViewById<ConstraintLayout>(R.id.null_simple).visibility = View.GONE
                        }

                    }
                }
            })
    }

    /**
     * This local set shadows the field of the same name and is read from MMKV again for the tag
     * request.
     */
    private fun fetchCourseTag() {
        val studentIdeaList: Set<String> =
            MMKV.defaultMMKV().decodeStringSet("studentIdeaList")
        val list: List<String> = ArrayList(studentIdeaList)
        val tagList: MutableMap<String, String> = HashMap()

        tagList["studentIdeaIds"] = list.joinToString(",")
        // The three flags are sent as the query string value "true".
        tagList["tree"] = true.toString()
        tagList["all"] = true.toString()
        tagList["courseTags"] = true.toString()
        Log.d("MyCourseActivity>>>", "fetchCourseTag>>>>: $tagList")

        OkGo.get<String>("https://gateway-pro.example/app-api/v3/api/kc/course-tags/")
            .params(tagList)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val dialogColumnBean =
                        Gson().fromJson<DialogColumnBean>(
                            response.body(),
                            DialogColumnBean::class.java
                        )
                    // Children are sorted by their parent group's name: children of "班级" go to the
                    // class drop-down list and children of "科目" to the subject panel; children of
                    // other groups are only logged.
                    dialogColumnBean.`object`.forEach { obj ->
                        obj.children.forEach { child ->
                            Log.d(
                                "MyCourseActivity>>>",
                                "fetchCourseTag: ${obj.name} ${child.name}"
                            )
                            if (obj.name == "班级") {
                                columnList.add(child)
                            }
                            if ( obj.name == "科目") {
                                subjectList.add(child)
                            }
                            Log.d(
                                "MyCourseActivity>>>",
                                "fetchCourseTag: ${obj.code} ${obj.name}"
                            )
                        }
                    }
                }
            })
    }

    private fun initSubjectAdapter() {
        // Built over the subjectList object itself, so subjects fetched after this point are part
        // of this adapter's data.
        subjectMenuListAdapter = object : BaseAdapter<Children>(this,subjectList) {
            override fun initLayout(viewType: Int): Int  = R.layout.subject_menu_item

            override fun convert(holder: BaseHolder, item: Children, position: Int) {
                val subjectTv = holder.getView<CheckBox>(R.id.sub_tx)
                // A tap records the row as selected and its code in slot 2, then rebinds every row
                // so only this one stays checked.
                subjectTv.setOnClickListener {
                    selectPos = position
                    mTagList[2] = item.code
                    notifyDataSetChanged()
                }
                // The checked state is set again on every bind because holders are reused, so a
                // recycled row would otherwise keep an old check mark.
                holder.getView<CheckBox>(R.id.sub_tx).isChecked = selectPos == position
                holder.setText(R.id.sub_tx, item.name)
            }
        }
    }
}
