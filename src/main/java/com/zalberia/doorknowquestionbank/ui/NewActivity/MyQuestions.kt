/*
 * Shows the current user's own questions as a paged list with pull-to-refresh and load-more, and
 * routes taps on each question by its review status. The shared currentPage ties refresh,
 * load-more and the request body together: refresh resets it to 1 and calls AddList(0), and
 * load-more increments it and calls AddList(1). AddList posts the category, page and size.
 * handlerRespSuccess unwraps data.records for code 110003 and hands it to the request's callback.
 * That callback turns each record into a Homemodel and then either replaces or appends the adapter
 * data.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.NewActivity.SixTypeQuestion.IssueActivity
import com.zalberia.doorknowquestionbank.ui.questionbank.QuestionBankAnswerCreateActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.my_questions.*
import org.json.JSONArray
import org.json.JSONObject

/**
 * 我出的题
 */
class MyQuestions : BaseCompatActivity(),View.OnClickListener,OnRefreshListener,OnLoadMoreListener,
    BaseAdapter.OnItemClickListener,BaseAdapter.OnChildClickListener{
    companion object{
        fun start(context: Context)=context.startActivity(Intent(context,MyQuestions::class.java))
    }

    //我的题列表适配器
    private val mAdapter by lazy {
        // Starts with an empty list; rows only arrive through AddList, via setNewData or LoadMore.
        HomeAdapter(this,ArrayList())
    }

    //每页条数
    private val pageSize=5

    //当前页
    private var currentPage=1

    override fun initialize() {
        initOnclick()
        rv_questions.adapter=mAdapter
        // Runs last so the adapter is attached and the refresh listener registered; the auto
        // refresh then reaches onRefresh and loads page 1.
        SmartRefresh.autoRefresh()
    }

    private fun initOnclick() {
        tv_title.text = "我出的题"
        iv_back.setOnClickListener(this)
        tv_createQuestions.setOnClickListener(this)
        SmartRefresh.setOnLoadMoreListener(this)
        SmartRefresh.setOnRefreshListener(this)
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnChildClickListener(this)
    }


    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.iv_back->{
                finish()
            }
            R.id.tv_createQuestions->{
                // The create button opens the issuing screen with Homemodel.QTypebean.single as
                // the starting question type.
                IssueActivity.start(this,Homemodel.QTypebean.single)
            }
        }
    }

    /**
     * A tap on a whole row opens answering only for an approved question, passing
     * SpTool.categoryName and its qId. Failed and pending reviews only show a toast, and any other
     * examineType value does nothing.
     */
    override fun click(position: Int) {
        //出题-列表子项点击事件,跳转到审核状态请求处理
        val item = mAdapter.getItem(position)
        val examineType=item.examineType
        when (examineType) {
            Homemodel.QexamineBean.examineFaild -> {
                //审核失败
                ToastTool.show("审核失败不可做题")
            }
            Homemodel.QexamineBean.examining -> {
                //审核中
                ToastTool.show("审核中不可做题")
            }
            Homemodel.QexamineBean.examineSuccess -> {
                //审核成功
                QuestionBankAnswerCreateActivity.start(this,SpTool.categoryName ,item.qId)
            }
        }
    }


    override fun click(view: View?, position: Int) {
        when (view!!.id) {
            // The left area of a row follows the same review-status rules as a tap on the whole
            // row in click(position).
            R.id.ll_left -> {
                val item = mAdapter.getItem(position)
                val type = item.examineType
                //审核类型，跳转逻辑
                when (type) {
                    Homemodel.QexamineBean.examineFaild -> {
                        //审核失败
                        ToastTool.show("审核失败不可做题")
                    }
                    Homemodel.QexamineBean.examining -> {
                        //审核中
                        ToastTool.show("审核中不可做题")
                    }
                    Homemodel.QexamineBean.examineSuccess -> {
                        //审核成功
                        QuestionBankAnswerCreateActivity.start(this,SpTool.categoryName , item.qId)
                    }
                }
            }
            R.id.tv_delete -> {
                //删除题目
                val parame = JsonObject()
                val json = JsonArray()
                // The body carries a single id in an array, for example {"ids":["<qId>"]}, for the
                // row that was tapped.
                json.add(mAdapter.getItem(position).qId)
                parame.add("ids",json)
                // Request code 110004 has no branch in handlerRespSuccess here, which only acts on
                // 110003.
                postJson("https://gateway.example/social/v3/gather/question/deleteByIds", parame.toString(), "", 110004)
                // The row is removed from the adapter straight after posting, without waiting for
                // the server response.
                mAdapter.removeItem(position)
                mAdapter.notifyItemChanged(position)
            }
            // The editor gets the row's question type from the adapter's data list and its id from
            // getItem.
            R.id.tv_edit->{
                //跳转到编辑题目
                IssueActivity.EdQuestion(this,(mAdapter.data[position] as Homemodel).qType,mAdapter.getItem(position).qId)
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The footer animation is closed after a 1000 ms delay, independent of when the page
        // arrives.
        SmartRefresh.finishLoadMore(1000)
        // The page is advanced before the request is built, so after the first refresh (page 1) a
        // load-more sends current=2.
        currentPage++
        AddList(1)
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        SmartRefresh.finishRefresh(1000)
        // Going back to page 1 makes AddList(0) replace the whole list rather than append to it.
        currentPage=1
        AddList(0)
    }

    override fun handlerRespSuccess(reqcode: Int, response: String, callback: clickCallback) {
        super.handlerRespSuccess(reqcode, response, callback)
        if (reqcode==110003){
            Log.d("HOME_MYQUESTION_LIST",response)
            // Only the data.records array reaches the callback, so the block in AddList receives a
            // JSONArray.
            callback.onClick(JSONObject(response).getJSONObject("data").getJSONArray("records"))

        }
    }

    /**
     * 判断模式
     * @param type 类型 0 刷新 1 加载更多
     */
    private fun AddList(type:Int) {
        // The categoryId from SpTool filters the list, and current/size select the page, for
        // example current=2 and size=5 for rows 6 to 10.
        val obj = JsonObject()
        obj.addProperty("categoryId", SpTool.categoryId)
        obj.addProperty("current",currentPage)
        obj.addProperty("size",pageSize)
        postJson("https://gateway.example/social/v3/gather/question/pageForMy",obj.toString(),"",110003){ paper ->
            paper as JSONArray
            val dataList = ArrayList<Homemodel>()
            // An empty first page shows the placeholder view; a page with records hides it.
            if (paper.length() == 0 && type == 0) {
                //空处理
                findViewById<View>(R.id.my_question_null).visibility=View.VISIBLE
            } else if (paper.length() > 0) {
                findViewById<View>(R.id.my_question_null).visibility=View.GONE
            }
            // An empty load-more page adds nothing and leaves the placeholder's visibility as it
            // was.
            if (paper.length()>0){
                for (i in 0 until paper.length()){
                    val  homemodel= Homemodel()
                    val json=paper.getJSONObject(i)
                    homemodel.viewType = 6
                    // The author's nickname, avatar and category come from SpTool rather than from
                    // the record.
                    homemodel.qnickName=SpTool.nickname
                    homemodel.qHeader=SpTool.headPortrait
                    homemodel.qId = json.getString("id")
                    homemodel.qTime = json.getString("createTime")
                    homemodel.qRightNum = json.getInt("exerciseRightCount")
                    // Wrong answers are total minus right, floored at 0: a total of 10 with 7
                    // right gives 3, and a total of 4 with 6 right gives 0.
                    homemodel.qErrorNum = if (json.getInt("exerciseTotalCount") - json.getInt("exerciseRightCount") < 0) 0
                    else json.getInt("exerciseTotalCount")-json.getInt("exerciseRightCount")
                    homemodel.qFrom=SpTool.categoryName
                    homemodel.author=json.getString("author")
                    // Every "#$" sequence is removed from the stem before it is shown as the
                    // title.
                    homemodel.qTitle=json.getString("stem").replace("#$","")
                    homemodel.analysis=json.getString("analysis")
                    homemodel.answer=json.getString("answer")
                    // The whole record is kept as a JSON string alongside the parsed fields.
                    homemodel.question=json.toString()
                    homemodel.qType=json.getInt("questionType")
                    // Only the three listed checkStatus strings are recognised, and any other
                    // value is treated as still under review.
                    homemodel.examineType=when(json.getString("checkStatus")){
                        "CHECH_STATUS_FAIL"->{
                            Homemodel.QexamineBean.examineFaild
                        }
                        "CHECH_STATUS_SUCC"->{
                            Homemodel.QexamineBean.examineSuccess
                        }
                        "CHECH_STATUS_NEW"->{
                            Homemodel.QexamineBean.examining
                        }
                        else ->{
                            //默认未审核
                            Homemodel.QexamineBean.examining
                        }
                    }
                    // The failure reason is read only for failed reviews, and getString throws if
                    // that key is absent.
                    if (homemodel.examineType == Homemodel.QexamineBean.examineFaild) {
                        //审核失败，需要显示审核失败理由
                        homemodel.examineText=json.getString("checkFailReason")
                    }
                    dataList.add(homemodel)
                }
            }
            // Type 0 (refresh) replaces the adapter data and type 1 (load-more) appends to it; any
            // other value builds the list but discards it.
            when(type){
                0->{
                    mAdapter.setNewData(dataList)
                }
                1->{
                    mAdapter.LoadMore(dataList)
                }
            }
        }

    }

    override fun initLayout() = R.layout.my_questions
}
