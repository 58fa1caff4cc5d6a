/*
 * Builds an exam picker that combines an expandable list of industries and their exams, two
 * collapsible lists of the user's purchased courses and question banks, and a keyword search.
 * initialize wires up the views and fires three independent GET requests, and each callback fills
 * its own adapter when it arrives. industryApi parses every industry and child into the flattened
 * allData list but gives mAdapter only the top-level rows. Row clicks then copy an industry's
 * children from allData into the adapter or remove them again. The two purchase sections share the
 * single flag field for their show/hide state, and the screen closes when a RefreshBrushBus event
 * is posted.
 */
package com.zalberia.doorknowquestionbank.ui.brush

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.bean.brush.BrushChooseIndustryBean
import com.zalberia.doorknowquestionbank.bean.bus.RefreshBrushBus
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.ui.brush.adapter.BrushChooseIndustryAdapter
import com.zalberia.doorknowquestionbank.ui.brush.adapter.PurBankAdapter
import com.zalberia.doorknowquestionbank.ui.brush.adapter.PurchaseAdapter
import com.zalberia.doorknowquestionbank.ui.brush.bean.BankData
import com.zalberia.doorknowquestionbank.ui.brush.bean.BrushChooseBean
import com.zalberia.doorknowquestionbank.ui.brush.bean.MyBankQuestionChoiceActivity
import com.zalberia.doorknowquestionbank.ui.brush.bean.PurchaseBankBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.MyCourseActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.Course
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.MyCourseListBean
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class BrushChooseIndustryActivity : BaseCompatActivity(), View.OnClickListener {

    /**
     * Filled by Gson from the same response body that industryApi then parses by hand with
     * JSONObject.
     */
    private var mBrushChooseBean: BrushChooseBean? = null

    companion object {
        /**
         * The flag is stored under the extra "IS_LOGIN" and read back lazily by isLogin, which is
         * forwarded to the search and exam screens.
         */
        fun start(context: Context, LOGIN: Boolean,//是否登录
        ) {
            val intent = Intent(context, BrushChooseIndustryActivity::class.java)
            intent.putExtra("IS_LOGIN", LOGIN)
            context.startActivity(intent)
        }
    }

    /**
     * Holds only the rows on screen: industry and interval rows, plus the rows of any industry
     * that is currently expanded.
     */
    private val mAdapter: BrushChooseIndustryAdapter by lazy { BrushChooseIndustryAdapter(this, ArrayList()) }

    /**
     * Full flattened list in display order. For an industry A with children X and Y it holds A,
     * A's industry line, X, a child line, Y, then an interval row.
     */
    private val allData: ArrayList<BrushChooseIndustryBean> by lazy { ArrayList() }

    private val isLogin: Boolean by lazy { intent.getBooleanExtra("IS_LOGIN", false) }

    /**
     * Shared by both purchase sections: 1 after a toggle hid a list, 0 after a toggle showed one.
     */
    private var flag = 0

    private val purchaseAdapter: PurchaseAdapter by lazy { PurchaseAdapter(this, ArrayList()) }
    private val purBankAdapter: PurBankAdapter by lazy { PurBankAdapter(this, ArrayList()) }
    private val courseList: ArrayList<Course> by lazy { ArrayList() }
    private val bankList: ArrayList<BankData> by lazy { ArrayList() }
    /**
     * Assigned only inside the response callbacks, and only when the payload is non-null.
     */
    private lateinit var myCourseNameList: MutableList<String>
    private lateinit var myBankNameList: MutableList<String>
    private val TAG = "BrushChooseActivity"

    /**
     * Closes this screen whenever a RefreshBrushBus is posted; it is handled on the main thread,
     * and the activity unregisters in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBrush(bean: RefreshBrushBus) {
        finish()
    }

    override fun initialize() {
        // Runs first so both purchase lists start hidden, with flag at 1, before any response can
        // fill them.
        purchaseClick()
        courseListApi()
        purchaseBankApi()
        initClick()
        usedEventBus()

        // Vertical scrolling is switched off for the industry list.
        findViewById<RecyclerView>(R.id.rv_industry).layoutManager = object : LinearLayoutManager(this@BrushChooseIndustryActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.rv_industry).adapter = mAdapter
        findViewById<RecyclerView>(R.id.purchase_details_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.purchase_details_recycler).adapter = purchaseAdapter
        findViewById<RecyclerView>(R.id.pur_bank_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.pur_bank_recycler).adapter = purBankAdapter
        // Industry rows toggle open and closed, child rows open the exam, and clicks on line or
        // interval rows do nothing.
        mAdapter.setOnItemClickListener { position ->
            val bean = mAdapter.getItem(position)
            if (bean.viewType == mAdapter.typeIndustry) {
                if (bean.expanded) {
                    // Collapse: drop every row that belongs to this industry
                    bean.expanded = false
                    // Walks backward from the last row down to the clicked one so that removeAt
                    // never shifts rows still to be checked. The clicked row and the interval rows
                    // have no fatherId, so they stay.
                    var i = mAdapter.getItemCount() - 1
                    while (i >= position) {
                        val b = mAdapter.getItem(i)
                        // isEmpty treats both a null and an empty fatherId as having no parent.
                        if (!TextUtils.isEmpty(b.fatherId)) {
                            if (b.fatherId == bean.id) {
                                mAdapter.data.removeAt(i)
                            }
                        }
                        i--
                    }
                    mAdapter.notifyDataSetChanged()
                } else {
                    // Expand: insert the children found after this industry in allData
                    bean.expanded = true
                    mAdapter.notifyItemChanged(position)
                    // Walks allData from the end back to the clicked industry, so rows that come
                    // before it are never visited, and rows of later industries are skipped by the
                    // fatherId test.
                    var i = allData.size - 1
                    while (i >= 0) {
                        val b = allData[i]
                        if (b.viewType == bean.viewType && b.id == bean.id) {
                            break
                        }
                        if (b.fatherId == bean.id) {
                            // Each match goes in at position + 1, so the backward walk restores
                            // the original order: inserting Y, line, X, A-line in turn yields A,
                            // A-line, X, line, Y.
                            mAdapter.data.add(position + 1, b)
                        }
                        i--
                    }

                }
                // Refreshes the whole list after either branch.
                mAdapter.notifyDataSetChanged()
            } else if (bean.viewType == mAdapter.typeChildIndustry) {
                // Opens the exam with the child's id and the login flag, and stores the child's
                // kaoshi value under "exama" through ToolData.
                BrushNoSearchActivity.start(this, bean.id, isLogin)
                ToolData.getInstance().put(applicationContext, "exama", bean.kaoshi)

            }

        }
        industryApi()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_title).text = "选择考试"
    }

    private fun initClick() {
        findViewById<TextView>(R.id.tv_search).setOnClickListener(this)
        // A course row opens MyCourseActivity with 1 and the course's studentIdeaId, and a bank
        // row opens MyBankQuestionChoiceActivity with its BankData.
        purchaseAdapter.setOnItemClickListener { position ->
            MyCourseActivity.start(this, 1, (purchaseAdapter.data[position] as Course).studentIdeaId)
        }

        purBankAdapter.setOnItemClickListener { position ->
            MyBankQuestionChoiceActivity.start(this, purBankAdapter.data[position] as BankData)
        }

    }

    override fun onClick(it: View) {
        when (it.id) {
            R.id.tv_search -> {
                // The keyword is trimmed first, so input of spaces alone counts as empty, shows
                // the toast and starts no search.
                val strS = findViewById<EditText>(R.id.et_keywords).text.toString().trim()
                if (TextUtils.isEmpty(strS)) {
                    ToastTool.show("请输入关键字搜索")
                    return
                }
                BrushSearchActivity.start(this, strS, isLogin)
            }
        }

    }

    /**
     * Fetches industries with their child exams, rebuilds allData and shows the collapsed list.
     */
    private fun industryApi() {
        OkGo.get<String>("https://gateway.example/order/v1/top/category")
                .headers("x-authorize-token", SpTool.getToken())
                .headers("version", "3.0.1")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        // A refreshed token comes back in the header: store it and request again
                        val token = response.headers()["x-authorize-token"]
                        if (!TextUtils.isEmpty(token)) {
                            SpTool.saveToken(token!!)
                            industryApi()
                            return
                        }
                        if (response.body() == null) return
                        mBrushChooseBean = Gson().fromJson(response.body(), BrushChooseBean::class.java)
                        val jo = JSONObject(response.body())
                        println("AAAAAAAA" + response.body())
                        val code = jo.getInt("code")
                        // Only code 1 builds rows; any other code leaves the list as it was.
                        if (code == 1) {
                            val list = ArrayList<BrushChooseIndustryBean>()
                            val jd = jo.getJSONArray("data")
                            // Walks data backward and prepends every row, so both allData and list
                            // end up in the same order as the JSON; j takes the current index
                            // before i is decremented.
                            var i = jd.length() - 1
                            while (i >= 0) {
                                val j = i--
                                val c = jd.getJSONObject(j)
                                val b = BrushChooseIndustryBean()
                                b.viewType = mAdapter.typeIndustry
                                b.showName = c.getString("showName")
                                b.id = c.getString("id")
                                b.expanded = false
                                b.icon = c.getString("icon")
                                val brushLinkBean = BrushChooseIndustryBean()
                                brushLinkBean.viewType = mAdapter.typeItemInterval
                                // The interval row is prepended before the children, so it ends up
                                // after the last child of this industry.
                                allData.add(0, brushLinkBean)
                                list.add(0, brushLinkBean)
                                val ja = c.getJSONArray("list")
                                var k = ja.length() - 1
                                while (k >= 0) {
                                    val l = k--
                                    val childJ = ja.getJSONObject(l)
                                    // A child line is added for every child except the last, so
                                    // lines only ever sit between children: three children give
                                    // child, line, child, line, child.
                                    if (l != ja.length() - 1) {
                                        val bb = BrushChooseIndustryBean()
                                        bb.viewType = mAdapter.typeChildIndustryLine
                                        bb.fatherId = b.id
                                        allData.add(0, bb)
                                    }
                                    val childB = BrushChooseIndustryBean()
                                    childB.viewType = mAdapter.typeChildIndustry
                                    childB.showName = (childJ.getString("showName"))
                                    childB.id = (childJ.getString("id"))
                                    // fatherId comes from the child's own JSON, and expand and
                                    // collapse find children only when it equals the industry id.
                                    childB.fatherId = (childJ.getString("fatherId"))
                                    childB.kaoshi = (childJ.getString("tkProductExaminationId"))
                                    allData.add(0, childB)
                                    // Only the first two children feed the summary. Because l = 1
                                    // is handled before l = 0, the text reads child 0, four
                                    // spaces, child 1, four spaces, then the earlier description.
                                    if (l < 2) {
                                        b.description = childB.showName + "    " + b.description
                                    }
                                }
                                // The industry line and then the industry itself are prepended
                                // last, so they come before the children.
                                val bb = BrushChooseIndustryBean()
                                bb.viewType = mAdapter.typeIndustryLine
                                bb.fatherId = b.id
                                allData.add(0, bb)
                                allData.add(0, b)
                                // list gets only industry and interval rows, so every industry
                                // starts collapsed.
                                list.add(0, b)
                            }
                            mAdapter.setNewData(list)
                        }
                    }
                })
    }

    private fun courseListApi() {
        // Asks only for assets with status "effective".
        val params = HashMap<String, String>()
        params["assetsStatus"] = "effective"
        OkGo.get<String>("https://gateway.example/cswx-api/v3/api/cu/assets/course/list")
                .headers("x-authorize-token", SpTool.getToken())
                .headers("version", "3.0.1")
                .params(params)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        Log.d(TAG, "courseListApi: ${response.body()}")
                        val courseBean = Gson().fromJson(response.body(), MyCourseListBean::class.java)
                        // A null object leaves the adapter and the header text unchanged.
                        if (courseBean.`object` != null) {
                            myCourseNameList = mutableListOf()
                            val mData = courseBean.`object`
                            for (data in mData) {
                                // courseList is appended to here and is not cleared in this file.
                                courseList.add(data.course)
                                myCourseNameList.add(data.course.name)
                            }
                            purchaseAdapter.setNewData(courseList)
                            // The header shows the first two names joined by a space, or the only
                            // name; an empty list leaves the text as it was.
                            if (myCourseNameList.size > 1) {
                                findViewById<TextView>(R.id.tv_purchase).text = myCourseNameList[0] + " " + myCourseNameList[1]
                            } else if (myCourseNameList.size == 1) {
                                findViewById<TextView>(R.id.tv_purchase).text = myCourseNameList[0]
                            }
                        }

                    }
                })
    }

    private fun purchaseBankApi() {
        OkGo.get<String>("https://gateway.example/question/v3/select/question/manager")
                .headers("x-authorize-token", SpTool.getToken())
                .headers("version", "3.0.1")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {

                        // Same flow as courseListApi, for question banks: a non-null data list
                        // fills purBankAdapter and the tv_pur_bank summary.
                        val bankBean = Gson().fromJson(response.body(), PurchaseBankBean::class.java)
                        Log.d(TAG, "purchaseBankApi: ${response.body()}")
                        if (bankBean.data != null) {
                            myBankNameList = mutableListOf()
                            val mData = bankBean.data
                            for (data in mData) {
                                bankList.add(data)
                                myBankNameList.add(data.name)
                            }
                            purBankAdapter.setNewData(bankList)
                            if (myBankNameList.size > 1) {
                                findViewById<TextView>(R.id.tv_pur_bank).text = myBankNameList[0] + " " + myBankNameList[1]
                            } else if (myBankNameList.size == 1) {
                                findViewById<TextView>(R.id.tv_pur_bank).text = myBankNameList[0]
                            }

                        }

                    }
                })
    }

    /**
     * Sets the start state of both purchase sections and attaches their toggle listeners.
     */
    private fun purchaseClick() {

        // flag starts at 0, so the call from initialize takes this branch: both arrows point up,
        // both lists are hidden, and flag becomes 1.
        if (flag == 0) {
            findViewById<ImageView>(R.id.iv_industryShow).setBackgroundResource(R.mipmap.brush_choose_industry_up)
            findViewById<ImageView>(R.id.iv_bank).setBackgroundResource(R.mipmap.brush_choose_industry_up)
            findViewById<RecyclerView>(R.id.purchase_details_recycler).visibility = View.GONE
            findViewById<RecyclerView>(R.id.pur_bank_recycler).visibility = View.GONE
            flag = 1
        } else {
            findViewById<ImageView>(R.id.iv_industryShow).setBackgroundResource(R.mipmap.brush_choose_industry_down)
            findViewById<ImageView>(R.id.iv_bank).setBackgroundResource(R.mipmap.brush_choose_industry_down)
            findViewById<RecyclerView>(R.id.purchase_details_recycler).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.pur_bank_recycler).visibility = View.GONE
            flag = 0
        }

        // Both listeners read and flip the same flag. After start, with flag at 1, tapping the
        // course header shows courses and sets flag to 0; a tap on the bank header then sees 0,
        // keeps the bank list hidden and sets flag back to 1.
        findViewById<LinearLayout>(R.id.purchase_layout).setOnClickListener {
            if (flag == 0) {
                findViewById<ImageView>(R.id.iv_industryShow).setBackgroundResource(R.mipmap.brush_choose_industry_up)
                findViewById<RecyclerView>(R.id.purchase_details_recycler).visibility = View.GONE
                flag = 1
            } else {
                findViewById<ImageView>(R.id.iv_industryShow).setBackgroundResource(R.mipmap.brush_choose_industry_down)
                findViewById<RecyclerView>(R.id.purchase_details_recycler).visibility = View.VISIBLE
                flag = 0
            }
        }
        findViewById<LinearLayout>(R.id.purchase_bank_layout).setOnClickListener {
            if (flag == 0) {
                findViewById<ImageView>(R.id.iv_bank).setBackgroundResource(R.mipmap.brush_choose_industry_up)
                findViewById<RecyclerView>(R.id.pur_bank_recycler).visibility = View.GONE
                flag = 1
            } else {
                findViewById<ImageView>(R.id.iv_bank).setBackgroundResource(R.mipmap.brush_choose_industry_down)
                findViewById<RecyclerView>(R.id.pur_bank_recycler).visibility = View.VISIBLE
                flag = 0
            }
        }
    }

    override fun initLayout(): Int {
        return R.layout.brush_choose_industry_activity
    }

    override fun usedEventBus(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from the default EventBus so refreshBrush is no longer called after the
        // activity is destroyed.
        EventBus.getDefault().unregister(this)
    }

}
