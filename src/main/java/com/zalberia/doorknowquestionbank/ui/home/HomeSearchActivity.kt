/*
 * Search screen that sends the typed keyword to a paged search endpoint and lists the results,
 * while keeping past keywords in a local SQLite "history" table shown in a second list with a
 * title row. Typing fires searchApi with task 0, which never records history, while the search
 * button, pull-to-refresh and load-more pass task 1, which inserts the keyword first. pageNumber
 * is shared state: new searches and refresh reset it to 1, load-more increments it, and every
 * request sends it as pageNo. searchGeneration is raised on each edit and captured per request so
 * that replies to requests made before a later edit are discarded. The showRefresh and
 * showLoadMore flags record which pull indicator closeRefersh must finish when a reply or error
 * arrives.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.home.HomeSearchBean
import com.zalberia.doorknowquestionbank.database.MySQLiteOpenHelper_two
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.home.adapter.HomeSearchAdapter
import com.zalberia.doorknowquestionbank.ui.home.adapter.HomeSearchHistoryAdapter
import com.zalberia.doorknowquestionbank.ui.home.adapter.HomeSearchHistoryTitleAdapter
import com.zalberia.doorknowquestionbank.ui.home.adapter.Off_Online
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.home_search_activity.*

import org.json.JSONArray
import org.json.JSONObject

class HomeSearchActivity : BaseBackActivity(), View.OnClickListener,
    OnRefreshListener, OnLoadMoreListener {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, HomeSearchActivity::class.java))
        }
    }

    /**
     * Set by onRefresh and cleared by closeRefersh, so only a refresh started by the user gets
     * finishRefresh.
     */
    private var showRefresh: Boolean = false

    /**
     * Set by onLoadMore and cleared by closeRefersh in the same way as showRefresh.
     */
    private var showLoadMore: Boolean = false

    private var pageNumber: Int = 1

    private val pageSize: Int = 10

    private var keywords: String = ""

    /**
     * Each request captures this counter, and onSuccess drops the reply if the counter has moved
     * since then.
     */
    private var searchGeneration: Int = 0

    private val mAdapter by lazy { HomeSearchAdapter(this, mutableListOf()) }

    /**
     * Rows that select22 reads from the history table and hands to the history adapter.
     */
    val data = arrayListOf<HomeSearchBean>()

    /**
     * Counts the rows select22 reads, so zero means the table was empty; the task parameter of
     * searchApi is a separate value.
     */
    var task: Int = 0

    /**
     * Backing list for the placeholder row that h() shows after the history is deleted.
     */
    val data_a = arrayListOf<HomeSearchBean>()

    private val Adapter_history by lazy { HomeSearchHistoryAdapter(this, mutableListOf()) }

    private val Title_Adapter_history by lazy { HomeSearchHistoryTitleAdapter(this, mutableListOf()) }

    private var ta :Int? = null

    override fun initLayout(): Int {
        return R.layout.home_search_activity
    }

    override fun initTitle(): String {
        return ""
    }

    override fun initialize() {
        onchange_text()  //监听搜索具体内容
        select22()   //初始化查询 历史搜索内容
        tv_search.setOnClickListener(this) //搜索按钮
        iv_clear.setOnClickListener(this)   //删除搜索框内容按钮
        srl_search.setOnRefreshListener(this)  //刷新
        srl_search.setOnLoadMoreListener(this)
        rv_search.layoutManager = LinearLayoutManager(this)
        rv_search.adapter = mAdapter
        rv_lishi.layoutManager = LinearLayoutManager(this)   //历史搜索adapter
        rv_lishi.adapter = Adapter_history
        title_h.layoutManager = LinearLayoutManager(this)
        title_h.adapter = Title_Adapter_history
        // Opens course detail with the id of the tapped result.
        mAdapter.setOnItemClickListener {
            HomeCourseDetailActivity.start(this, mAdapter.getItem(it).id)
        }
        Adapter_history.setOnItemClickListener {           //点击单个item 填充搜索框
            val history = Adapter_history.data[it].search_history
            // The placeholder row is not copied into the box; setText fires onTextChanged, which
            // starts a task-0 search for the history text.
            if (history != "暂无历史搜索") {
                et_search.text.clear()
                et_search.setText(history)
            }
        }
        Adapter_history.setOnItemLongClickListener {                            //暂时没用
        }
        // Tapping the title row opens the confirm dialog that can wipe the history table.
        Title_Adapter_history.setOnItemClickListener {                         //点击删除所有历史记录
            online()
        }
    }

    private fun onchange_text() {                             //搜索框内容监听
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Runs on every keystroke. Each change clears all three lists and asks for new results
            // with task 0, so typing never writes to the history table. pageNumber goes back to 1
            // here.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                keywords = et_search.text.toString()
                pageNumber = 1
                // Example: typing "a" then "b" quickly raises the counter to 2, so the reply for
                // "a", which captured 1, is ignored.
                searchGeneration++
                if (TextUtils.isEmpty(keywords)) {              //搜索框内容为空的时候
                    mAdapter.clear()
                    Adapter_history.clear()
                    Title_Adapter_history.clear()
                } else {
                    mAdapter.clear()    //有内容的的时候
                    Adapter_history.clear()
                    Title_Adapter_history.clear()
                    searchApi(0)            //请求 搜索数据
                }

            }

        })


    }

    fun online() {  //删除历史 弹窗

        // Dims the window to alpha 0.6 while the dialog is up; both button listeners set alpha
        // back to 1.
        var lp = window.attributes
        lp.alpha = 0.6f
        window.attributes = lp
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val myDialog = Off_Online(this, R.style.MyDialog)
        myDialog.setTitle("删除历史搜索")
        myDialog.setMessage("是否删除历史搜索")
        myDialog.setYesOnclickListener("返回") {//取消自定义dialog的显示
            myDialog.dismiss()
            lp.alpha = 1f
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // Order here: clear both history lists, delete every row from the table, then let h() show
        // the placeholder row.
        myDialog.setNoOnclickListener("确定") {  //删除历史记录
                Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show()
                Adapter_history.clear()
                Title_Adapter_history.clear()
                delete_wancheng_two()
                h()
                myDialog.dismiss()
                lp.alpha = 1f
                window.attributes = lp
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            myDialog.show()

        }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_search -> {  //点击搜索按钮 加载数据 删除历史搜索adapter
                // Restarts at page 1 and passes task 1, so this keyword is stored in the history
                // table before the request.
                pageNumber = 1
                mAdapter.clear()
                Adapter_history.clear()
                Title_Adapter_history.clear()
                mAdapter.notifyDataSetChanged()
                searchApi(1)
            }
            R.id.iv_clear -> {   //点击xxx 删除已输入的数据
                // Clearing the text fires onTextChanged's empty branch, which also clears both
                // history lists.
                et_search.setText("")
                mAdapter.clear()
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {  //加载数据
        showLoadMore = true
        // Example: after page 1, this sends pageNo 2 with the same keyword, and formatData appends
        // the results; task 1 also inserts the keyword again.
        pageNumber++
        searchApi(1)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {    // 刷新
        showRefresh = true
        mAdapter.clear()
        mAdapter.notifyDataSetChanged()
        pageNumber = 1
        searchApi(1)
    }

    private fun searchApi(task: Int) {                                                   //check  一些 东西  （搜索 内容）putJSON 请求网络 数据
        keywords = et_search.text.toString()
        // An empty keyword shows a toast and returns before any request or history write.
        if (TextUtils.isEmpty(keywords)) {
            ToastTool.show("请输入关键字")
            return
        }
        // Snapshot of searchGeneration for the stale-reply check in onSuccess.
        val generation = searchGeneration
        if (task != 0) {
            // A failed history insert is swallowed so the search request still goes out.
            try {
                add_history()
            } catch (e: Exception) {
            }
        }


        val json = JSONObject()
        json.put("examinationId", "")
        json.put("keyword", keywords)
        json.put("pageNo", pageNumber)
        json.put("pageSize", pageSize)
        OkGo.post<String>("https://api.example/question/v1/setmeal/setmeal/list")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .upJson(json)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // Runs before the generation check, so the pull indicators stop even when the
                    // reply is discarded.
                    closeRefersh()
                    if (generation != searchGeneration) {
                        return
                    }
                    // A new token in the reply headers is saved and the same request is sent again
                    // with that token; the body of this reply is not used.
                    val newToken = response!!.headers()["x-authorize-token"]
                    if (!TextUtils.isEmpty(newToken)) {
                        SpTool.saveToken(newToken!!)
                        searchApi(task)
                        return
                    }

                    // verifyJson comes from the base class; a body it rejects leaves the list
                    // unchanged.
                    if (!verifyJson(response.body())) {
                        return
                    }
                    val jsonObject = JSONObject(response.body())
                    // Passes the keywords field as it is when the reply arrives; the empty-result
                    // toast checks the raw "data" string for exactly "[]".
                    formatData(jsonObject.getString("data"), keywords)
                    if (jsonObject.getString("data") == "[]") {
                        Toast.makeText(applicationContext, "暂无相关试题", 500).show()
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // On error only the indicators stop; the list keeps what it already shows.
                    closeRefersh()
                }
            })
    }

    /**
     * Builds one bean for each object in the array; getString or getJSONArray throws JSONException
     * when a field is missing, which stops the whole page. Results are appended through LoadMore,
     * so callers clear the adapter first when a fresh list is needed.
     */
    private fun formatData(dataJson: String, keywords: String) {
        val jsonArray = JSONArray(dataJson)
        val dataBeans = mutableListOf<HomeSearchBean>()
        for (i in 0 until jsonArray.length()) {
            val data = jsonArray.getJSONObject(i)
            val dataBean = HomeSearchBean()
            dataBean.id = data.getString("id")
            dataBean.buyNumber = data.getString("buyNumber")
            dataBean.categoryNumber = data.getString("categoryNumber")
            dataBean.summary = data.getString("summary")
            dataBean.name = data.getString("name")
            dataBean.keywords = keywords
            val tagList = data.getJSONArray("tagList")
            for (j in 0 until tagList.length()) {
                dataBean.tagList.add(tagList.getString(j))
            }
            dataBeans.add(dataBean)
        }
        mAdapter.LoadMore(dataBeans)
    }

    /**
     * Finishes only the indicators whose flags are set, then resets those flags.
     */
    private fun closeRefersh() {
        if (showRefresh) {
            srl_search.finishRefresh()
            showRefresh = false
        }
        if (showLoadMore) {
            srl_search.finishLoadMore()
            showLoadMore = false
        }
    }
    /**
     * Inserts one row with the current keyword as name; repeated keywords add repeated rows, and
     * select22 reads them with distinct.
     */
    fun add_history(){
        val test =
            MySQLiteOpenHelper_two(applicationContext, 2)
        val rdb = test.readableDatabase
        val values = ContentValues()
        values.put("name", keywords)
        rdb.insert("history", null, values)
        rdb.close()
    }
    /**
     * Deleting with a null where clause removes every row in the history table.
     */
    fun delete_wancheng_two(){

        val test = MySQLiteOpenHelper_two(
            applicationContext, 2
        )
        val rdb = test.readableDatabase
        rdb.delete("history", null, null)
        rdb.close()
    }
    /**
     * Fills the history list from the distinct names in the table, or with a placeholder row when
     * the table is empty. The title adapter gets rows only when history exists, so the delete-all
     * row appears only then.
     */
    fun select22() {

        val test = MySQLiteOpenHelper_two(applicationContext, 2)
        val rdb = test.readableDatabase

        //将历史输入数据展示出来
        val data_history = mutableListOf<HomeSearchBean>()
        val cursor = rdb.rawQuery("select distinct name from history", null)
        task = 0
        while(cursor.moveToNext()){
            val name = cursor.getString(cursor.getColumnIndex("name"))
            val histroyBean = HomeSearchBean().apply {
                search_history = name
                if (name == "") {
                }
            }
            task++
            data.add(histroyBean)
        }

        if (task == 0) {
            Adapter_history.clear()
            val histroyBean = HomeSearchBean().apply {
                search_history = "暂无历史搜索"
            }
            data.add(histroyBean)

        } else {
            // A single empty bean makes the title list show exactly one row.
            data_history.add(HomeSearchBean())

            Title_Adapter_history.setNewData(data_history)
        }
            Adapter_history.setNewData(data)
        rdb.close()


    }
    /**
     * Replaces the history list with a single placeholder row after deletion.
     */
    fun h(){
        Adapter_history.clear()
        val histroyBean = HomeSearchBean().apply {
            search_history = "暂无历史搜索"
        }
        data_a.add(histroyBean)
        Adapter_history.setNewData(data_a)
    }

}
