/*
 * Lists question-bank questions for the stored category, ten per page, with pull-to-refresh,
 * load-more and links to create a question or see one's own. getlist posts the page request with
 * code 110000. The two-argument handlerRespSuccess unwraps data.records, and AddList turns them
 * into Homemodel rows that are appended to the adapter. Each new row starts with a placeholder
 * nickname and an empty avatar. AddList then requests author details with code 5000, and the
 * three-argument handlerRespSuccess turns those into a UserBean for the callback that fills the
 * row in. The current field holds the page: refresh clears the list and resets it, and load-more
 * increments it.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.model.UserBean
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.ui.NewActivity.SixTypeQuestion.IssueActivity
import com.zalberia.doorknowquestionbank.ui.questionbank.QuestionBankAnswerCreateActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

class QuestionsActivity : BaseCompatActivity(), View.OnClickListener, OnLoadMoreListener,
    OnRefreshListener, BaseAdapter.OnItemClickListener {
    private val mAdapter by lazy {
        HomeAdapter(this, ArrayList())
    }
    /**
     * Page size and page number, sent in the request body as size and current.
     */
    private val size = 10
    private var current = 1
    override fun initialize() {
        InitOnclick()
        InitView()
    }

    private fun InitView() {
        findViewById<RecyclerView>(R.id.rv_question).adapter = mAdapter
        // Fires onRefresh to load the first page; this works only because initialize runs
        // InitOnclick first, which attaches the refresh listener.
        findViewById<SmartRefreshLayout>(R.id.SmartRefresh).autoRefresh()
    }

    private fun InitOnclick() {
        findViewById<TextView>(R.id.tv_title).setText("集题广益")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_myQuestions).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_createQuestion).setOnClickListener(this)
        findViewById<SmartRefreshLayout>(R.id.SmartRefresh).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.SmartRefresh).setOnLoadMoreListener(this)
        mAdapter.setOnItemClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the three views registered in InitOnclick are handled; any other id falls through.
        when (v!!.id) {
            R.id.iv_back -> finish()
            R.id.ll_createQuestion -> {
                // The create screen is opened with the single question type.
                IssueActivity.start(this, Homemodel.QTypebean.single)
            }
            R.id.tv_myQuestions ->
                MyQuestions.start(this)
        }
    }

    override fun click(position: Int) {
        val itemNew = mAdapter.getItem(position)
        // Opens the tapped question using the stored category name and the row's qId.
        QuestionBankAnswerCreateActivity.start(
            this,
            SpTool.getCategoryName(),
            itemNew.qId
        )
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        findViewById<SmartRefreshLayout>(R.id.SmartRefresh).finishLoadMore(1000)
        // The page number grows before the request, and AddList appends the response.
        current += 1
        getlist()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // AddList always appends, so clearing here is what makes a refresh replace the list
        // instead of adding page 1 again.
        if (mAdapter.getData().size > 0) {
            mAdapter.clear()
        }
        findViewById<SmartRefreshLayout>(R.id.SmartRefresh).finishRefresh(1000)
        current = 1
        getlist()
    }

    private fun getlist() {
        val upJson = JsonObject()
        // categoryId is read from SpTool on every request, so it follows the currently stored
        // category.
        upJson.addProperty("categoryId", SpTool.getCategoryId())
        upJson.addProperty("current", current)
        upJson.addProperty("size", size)
        val param = upJson.toString()
        postJson(
            "https://gateway.example/social/v3/gather/question/pageForSucc",
            param,
            "",
            110000
        )
    }

    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        // Only code 110000 is handled here, and its records array goes to AddList.
        if (reqcode == 110000) {
            val record = JSONObject(response)
            val data = record.getJSONObject("data")
            val records = data.getJSONArray("records")
            AddList(records)
        }
    }

    override fun handlerRespSuccess(reqcode: Int, response: String, callback: clickCallback) {
        super.handlerRespSuccess(reqcode, response, callback)
        // Code 5000 is the author lookup from AddList: the data field is mapped to a UserBean and
        // passed to that request's callback.
        if (reqcode == 5000) {
            val json = JSONObject(response)
            val userBean = Gson().fromJson(json.getString("data"), UserBean::class.java)
            callback.onClick(userBean)
        }
    }

    private fun AddList(arr: JSONArray) {
        Log.d("CreateQuestion", arr.toString())
        // Visibility is set from this page alone: zero records show the empty view and any records
        // hide it.
        if (arr.length() == 0) {
            println("adasd" + arr)
            findViewById<View>(R.id.question_null_data).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.question_null_data).visibility = View.GONE
        }
        val lst = ArrayList<Homemodel>()
        val num = arr.length()
        var i = 0
        if (num > 0) {
            while (i < num) {
                val mdel = Homemodel()
                val obj = arr.getJSONObject(i)
                // The placeholder nickname and the empty qHeader mark the row for the author
                // lookup below.
                mdel.viewType = 5
                mdel.qnickName = "示例学员"
                mdel.qHeader = ""
                mdel.qId = obj.getString("id")
                mdel.qTime = obj.getString("createTime")
                mdel.qRightNum = obj.getInt("exerciseRightCount")
                // The wrong count is total minus right, floored at 0: total 8 and right 5 give 3,
                // while total 3 and right 5 give 0.
                mdel.qErrorNum =
                    if (obj.getInt("exerciseTotalCount") - obj.getInt("exerciseRightCount") < 0) 0 else obj.getInt(
                        "exerciseTotalCount"
                    ) - obj.getInt("exerciseRightCount")
                mdel.qFrom = SpTool.getCategoryName()
                mdel.author = obj.getString("author")
                val stem = obj.getString("stem")
                // Removes every literal "#$" from the stem before it is used as the title.
                mdel.qTitle = stem.replace("#\$", "")
                mdel.analysis = obj.getString("analysis")
                mdel.answer = obj.getString("answer")
                // The whole raw record is also kept as a string next to the parsed fields.
                mdel.question = obj.toString()
                mdel.qType = obj.getInt("questionType")
                lst.add(mdel)
                i++
            }
        }
        mAdapter.LoadMore(lst)
        // Fetch author avatar and nickname for every item still showing the placeholder
        val size = mAdapter.getSize()
        if (size > 0) {
            // The scan covers every adapter row, not just this page, so a row whose lookup
            // returned nothing is requested again after the next page loads.
            for (j in 0 until size) {
                val itemNew = mAdapter.getItem(j)
                if (itemNew.qHeader.length == 0) {
                    get(
                        "https://gateway.example/user/v1/member/query/details/" + itemNew.author,
                        HashMap(),
                        "",
                        5000
                    ) {
                        Log.d("ExcellentChoiceActivity", "AddList: $it")
                        if (it != null) {
                            val obj = it as UserBean
                            // The row changes only when both the avatar and the nickname are
                            // present; j is the row index captured when the request was made, and
                            // it selects the row to redraw.
                            if (obj.headImgUrl != null && obj.nickName != null) {
                                itemNew.qHeader = obj.headImgUrl!!
                                itemNew.qnickName = obj.nickName!!
                                mAdapter.notifyItemChanged(j)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initLayout(): Int {
        return R.layout.questions_activity
    }

    companion object {
        /**
         * Opens the screen with no extras, because the category comes from SpTool.
         */
        fun start(context: Context) {
            val intent = Intent(context, QuestionsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
