/*
 * Shows course packages for each student-idea id stored in MMKV, and lets the user open a
 * package's detail screen. On start or pull-to-refresh, getStudentIdeaIdList sends one
 * package-list request per id. processNetWorkData turns each record into a ChildBean and appends
 * it to the adapter straight away. It then starts a course-detail request and two requests per
 * lecture, and their callbacks fill in more fields on that same bean. The adapter's data list is
 * the only shared state, and asynchronous callbacks change it in whatever order responses arrive.
 * Clicks post the tapped bean as a sticky EventBus event, which stays held for a later subscriber,
 * and open CourseDetailActivity.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.Foo
import com.zalberia.doorknowquestionbank.tool.HeaderToP
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.CourseDetailActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.ExcellentChoiceItemAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ChildBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.CheckBuyHelper
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.LoginType
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.excellent_choice_activity.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements OnRefreshListener so that smartRefresh calls onRefresh on a pull-down.
 */
class ExcellentChoiceActivity : BaseBackActivity(), OnRefreshListener {
    /**
     * Starts empty. Items are only appended, through addItem, as package-list responses are
     * parsed.
     */
    private val mAdapter: ExcellentChoiceItemAdapter by lazy { ExcellentChoiceItemAdapter(this, ArrayList()) }
    /**
     * Sent as currentPage. This class only reads it, so every request asks for page 1.
     */
    private var page = 1

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, ExcellentChoiceActivity::class.java)
            context.startActivity(intent)
        }

    }

    override fun initLayout(): Int {
        return R.layout.excellent_choice_activity
    }

    /**
     * The adapter is attached before the first fetch, so beans appended by response callbacks go
     * into a list that is already shown.
     */
    override fun initialize() {
        rv_recycle.layoutManager = LinearLayoutManager(this)
        rv_recycle.adapter = mAdapter
        smartRefresh.setOnRefreshListener(this)
        getStudentIdeaIdList()
        onclickRecycle()
    }

    override fun initTitle(): String {
        return "精品课程"
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The indicator is closed after a 2000 ms delay, whatever the requests return. The list is
        // cleared first because processNetWorkData only appends, so without the clear the
        // refetched packages would be added again.
        smartRefresh.finishRefresh(2000)
        if (mAdapter.data.size > 0) {
            mAdapter.clear()
        }
        getStudentIdeaIdList()
    }

    private fun onclickRecycle() {
        // In this branch the screen starts before the sticky post. Because the event is sticky, it
        // is still held after the post.
        mAdapter.setOnItemClickListener {
            CourseDetailActivity.startPush(this, 0, false)
            val childBean = mAdapter.data[it] as ChildBean
            EventBus.getDefault().postSticky(childBean)
        }
        mAdapter.setOnChildClickListener { v, position ->
            when (v.id) {
                R.id.shadow_bg_two -> {
                    val d = mAdapter.data[position] as ChildBean
                    // id_list holds the record's defaultCourseId, and it is passed to the purchase
                    // check with LoginType.VEDIO.
                    CheckBuyHelper.checkBuy(this, d.id_list, LoginType.VEDIO)
                }
                R.id.chos -> {
                    //详细选课
                    val d = mAdapter.data[position] as ChildBean
                    EventBus.getDefault().postSticky(d)//通过EventBus传数据到下一页
                    CourseDetailActivity.startChoose(this, 0, false)
                }
                R.id.xiangqing -> {
                    val d = mAdapter.data[position] as ChildBean
                    EventBus.getDefault().postSticky(d)
                    CourseDetailActivity.startChoose(this, 0, false)


                }
                // The three thumbnail ids pass 0, 1 or 2 to startPush, matching the first, second
                // or third lecture slot that processNetWorkData filled.
                R.id.home_push_item_one_img_one, R.id.v_home_shop_item_tv_one -> {
                    //每项的点击
                    val d = mAdapter.data[position] as ChildBean
                    EventBus.getDefault().postSticky(d)//通过EventBus传数据到下一页
                    CourseDetailActivity.startPush(this, 0, false)
                }
                R.id.home_push_item_one_img_two -> {
                    val d = mAdapter.data[position] as ChildBean
                    EventBus.getDefault().postSticky(d)//通过EventBus传数据到下一页
                    CourseDetailActivity.startPush(this, 1, false)
                }
                R.id.home_push_item_one_img_three -> {
                    val d = mAdapter.data[position] as ChildBean
                    EventBus.getDefault().postSticky(d)//通过EventBus传数据到下一页
                    CourseDetailActivity.startPush(this, 2, false)
                }

                else -> {
                }
            }
        }

    }

    //请求网络
    private fun getExcellentChoiceListApi(studentIdeaId: String) {
        // pageSize is sent as the string "20", while currentPage is sent as a number.
        var obj = JSONObject()
        obj.put("currentPage", page)
        obj.put("pageSize", "20")
        obj.put("studentIdeaId", studentIdeaId)

        var url = "https://api.example/cswx-api/v3/api/kc/app/course/package-list"
        OkGo.post<String>(url)
            .upJson(obj)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    Log.d(TAG, "onSuccess: ${response.body()}")
                    // verifyJson2 decides whether the body is parsed. When it returns false,
                    // nothing is added for this studentIdeaId.
                    if (verifyJson2(response.body())) {
                        val result = JSONObject(response.body()).getString("object")
                        processNetWorkData(result)
                    }
                }
            })
    }

    private fun getPushClassDetail(childBean: ChildBean) {
        // id_list comes from the record's defaultCourseId.
        var url = "https://api.example/cswx-api/v3/api/kc/course/detail/${childBean.id_list}"
        OkGo.get<String>(url)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val result = JSONObject(response.body()).getString("object")
                    addDataClassDetail(result, childBean)
                }
            })
    }

    /**
     * Nothing is requested, and the list stays as it is, if third-party setup is not done or the
     * stored set is missing or empty. With several ids, their packages are appended in whatever
     * order the responses arrive.
     */
    private fun getStudentIdeaIdList() {
        if (SpTool.isThreePartyInit()) {
            if (MMKV.defaultMMKV().decodeStringSet("studentIdeaList") != null) {
                val mutableSet = MMKV.defaultMMKV().decodeStringSet("studentIdeaList")
                if (mutableSet.isNotEmpty()) {
                    val studentIdeaIdList = MMKV.defaultMMKV().decodeStringSet("studentIdeaList")
                    studentIdeaIdList.forEach {
                        getExcellentChoiceListApi(it) //请求网络
                    }
                }
            }
        }
    }

    /**
     * 处理网络返回的数据
     */
    private fun processNetWorkData(responseData: String) {
        // Filled in step with the loop, so mList[i] is always the bean built in the current pass.
        val mList = ArrayList<ChildBean>()
        val classChildRecords = JSONObject(responseData).getString("records")
        Log.d("-------img--------", classChildRecords)
        val classChildRecordsObj = JSONArray(classChildRecords)
        // Catches any failure. A malformed record ends the loop, but the records before it stay in
        // the adapter and their detail requests are already started.
        try {
            for (i in 0 until classChildRecordsObj.length()) {
                val childBean = ChildBean()
                val obj = classChildRecordsObj.getJSONObject(i)
                childBean.id = obj.getString("id")
                childBean.id_list = obj.getString("defaultCourseId") //去查详情的地址
                childBean.sort = obj.getString("sort")
                childBean.priceLow = obj.getString("priceLow")
                childBean.priceUp = obj.getString("priceUp")
                childBean.title_class = obj.getString("name")
                // Both arrays are read at the same index j. If recommendedLectureArray is shorter
                // than recommendedLecture, getJSONObject throws and the catch ends the whole loop.
                val classRecordsArr = JSONArray(obj.getString("recommendedLecture"))
                val arr2 = JSONArray(obj.getString("recommendedLectureArray"))
                for (j in 0 until classRecordsArr.length()) {
                    val classRecObj = classRecordsArr.getJSONObject(j)
                    val kcLecture = JSONObject(classRecObj.getString("entity"))
                    childBean.VedioId.add(kcLecture.getString("videoId"))
                    childBean.VedioNameList.add(classRecObj.getString("name"))
                    childBean.IsFree.add(kcLecture.getBoolean("isFree"))
                    childBean.coverUrl.add(kcLecture.getString("coverUrl"))

                    val arr2Obj = arr2.getJSONObject(j)
                    childBean.courseId.add(arr2Obj.getString("courseId"))
                    childBean.ChapterId.add(arr2Obj.getString("chapterId"))
                    childBean.LectureId.add(classRecObj.getString("id"))
                    // Placeholders of 0 are added at index j before formatVideoDetail runs. This
                    // is needed because its callbacks write to WatchTimes[j] and FreeWatchTime[j],
                    // which must already exist.
                    childBean.WatchTimes.add(0)
                    childBean.FreeWatchTime.add(0)
                    var url = "https://api.example/cswx-api/v3/api/kc/curriculum/" + classRecObj.getString("entityId")
                    var lectureId = classRecObj.getString("id")
                    formatVideoDetail(childBean, url, j, lectureId)
                    // Only the first three lectures fill the img and play_time slots. For example,
                    // with 5 lectures the lists hold 5 entries, but only img_one to img_three are
                    // set.
                    when (j) {
                        0 -> {
                            childBean.img_one = kcLecture.getString("coverUrl")
                            childBean.play_time_one = Foo.change2(kcLecture.getInt("duration"))
                        }
                        1 -> {
                            childBean.img_two = kcLecture.getString("coverUrl")
                            childBean.play_time_two = Foo.change2(kcLecture.getInt("duration"))
                        }
                        2 -> {
                            childBean.img_three = kcLecture.getString("coverUrl")
                            childBean.play_time_three = Foo.change2(kcLecture.getInt("duration"))
                        }
                    }
                }
                mList.add(childBean)
                // Added before the detail and lecture responses arrive. Those callbacks then
                // change this same object in place.
                mAdapter.addItem(childBean)
                // Shows null_simple only while the adapter is empty, and it is re-evaluated only
                // when a record is added.
                if (mAdapter.data.size == 0) {
                    null_simple.visibility = View.VISIBLE
                } else {
                    null_simple.visibility = View.GONE
                }
                val bean = mList[i]
                getPushClassDetail(bean)

            }
        } catch (e: Throwable) {
        }
    }

    /**
     * 请求每节课的观看时长与免费时长：
     * /curriculum/{id}
     * /lecture/detail/{id}
     */
    private fun formatVideoDetail(item: ChildBean, url: String, i: Int, lectureId: String) {

        // The two requests run on their own, and either may finish first. Neither callback calls
        // notifyDataSetChanged, so their values appear on a later redraw, such as the one
        // addDataClassDetail triggers.
        OkGo.get<String>(url)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val result = JSONObject(response.body()).getString("object")
                    Log.d("a-a-aa-a", result)
                    val resultObj = JSONObject(result)
                    // opt returns null for a missing key, which gives 0 here. For example,
                    // {"watchTime":125} stores 125. An explicit JSON null also ends up as 0,
                    // because optInt cannot convert it.
                    item.WatchTimes[i] = if (resultObj.opt("watchTime") != null) {
                        resultObj.optInt("watchTime")
                    } else {
                        0
                    }
                }
            })

        var url = "https://api.example/cswx-api/v3/api/kc/lecture/detail/" + lectureId
        OkGo.get<String>(url)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val result = JSONObject(response.body()).getString("object")
                    Log.d("a-a--a", result)
                    val resultObj = JSONObject(result)
                    // Follows the same rule as watchTime: a missing key, or a value that can't be
                    // read as a number, stores 0.
                    item.FreeWatchTime[i] = if (resultObj.opt("freeSeconds") != null) {
                        resultObj.optInt("freeSeconds")
                    } else {
                        0
                    }
                }
            })
    }

    /**
     * 处理网络返回的第二个接口数据
     */
    private fun addDataClassDetail(result: String, item: ChildBean) {
        // If any of these keys is missing, getString throws. The catch then skips the remaining
        // fields and the notify.
        try {
            val detailObj = JSONObject(result)
            val peoNum = detailObj.getString("soldCount")
            item.people_number = peoNum

            val desc = detailObj.getString("detailsDesc")
            item.bottom_detail = desc

            val desc2 = detailObj.getString("introduction")
            item.introduction = desc2

            val descRemark = detailObj.getString("soldInstructions")
            item.soldInstructions = descRemark

            // A missing icon leaves only IMG_HOST. If judgeHeader accepts the icon value, it is
            // used as it is; otherwise IMG_HOST is put in front of it.
            item.img_zero = if (detailObj.opt("icon") != null) {
                if (HeaderToP.judgeHeader(detailObj.getString("icon"))) {
                    (detailObj.getString("icon"))
                } else {
                    (HttpConstant.IMG_HOST + detailObj.getString("icon"))
                }
            } else {
                (HttpConstant.IMG_HOST!!)
            }
            // Redraws the whole list, because the bean's adapter position is not tracked here.
            mAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

}
