/*
 * Runs a paged keyword search against a remote question-and-answer service and keeps a local list
 * of past search terms in SQLite. Typing in the box or tapping the search label calls searchPost.
 * Its callback parses the nested JSON into DetailsBean rows and gives them to dataAdapter, either
 * as a new list or appended, depending on the state code passed through. When the box is emptied,
 * the history list is rebuilt from the CurrencyHistory table instead. currentPage is shared
 * between the load-more listener and searchPost, which resets it to 1 for each new search.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.HeaderToP
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.HuidaItemAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.DetailsBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.database.helper.MySQLiteOpenHelper
import com.google.android.flexbox.FlexboxLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.search_answer_activity.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 搜索答疑
 */
class SearchAnswerActivity : BaseCompatActivity() {

    override fun initLayout(): Int {
        return R.layout.search_answer_activity

    }

    /**
     * Both lists get their adapters before the listeners are set, because the listeners and the
     * history loader write straight into those adapters; the flexbox manager lets history entries
     * wrap across rows.
     */
    override fun initialize() {

        search_recycle.setAdapter(historyAdapter)
        search_recycle.setLayoutManager(FlexboxLayoutManager(this))

        Questionrecycle.setAdapter(dataAdapter)
        Questionrecycle.setLayoutManager(LinearLayoutManager(this))

        back.setOnClickListener {
            finish()
        }

        onclick()

        // 加载历史
        add_data_recycle_histry()

    }

    private fun onclick() {
        clear_history.setOnClickListener {
            showNormalDialog()
        }

        // An empty box only shows a toast; otherwise the keyword is searched and also recorded, so
        // repeated taps insert repeated rows, which selectHistorySearch later collapses with
        // distinct.
        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            val search_data = et_search.text.toString()
            if (search_data.isEmpty()) {
                ToastTool.showShort("请输入搜索内容")
            } else {
                searchPost(search_data,search)
                addHistorySearch(search_data)
            }
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Every change that leaves text in the box starts a fresh search with state search, so
            // results restart at page 1; clearing the box hides the empty-result marker and
            // reloads history.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length > 0) {
                    searchPost(et_search.text.toString(),search)
                    search_recycle.visibility = View.GONE
                } else {
                    search_recycle.visibility = View.VISIBLE
                    null_data.visibility = View.GONE
                    add_data_recycle_histry()
                }
            }

        })


        // Only load-more is used; pull-to-refresh stays off, so new results come from typing or
        // tapping search.
        SmartRefreshs.setEnableRefresh(false)
        // 加载更多
        SmartRefreshs.setOnLoadMoreListener(OnLoadMoreListener {
            // The page is raised before the request and searchPost leaves it alone for
            // searchLoadMore: after a search on page 1, the first load-more asks for page 2 with 5
            // items.
            currentPage += 1
            val search_data = et_search.text.toString()
            searchPost(search_data,searchLoadMore)
        })

        historyAdapter.setOnItemClickListener() { position ->
            val item_histry_name = historyAdapter.data[position].item_histry_name
            // Setting the text fires onTextChanged, and that is what runs the search for the
            // chosen history entry.
            et_search.setText(item_histry_name)
        }
    }

    /**
     * 显示对话框
     */
    private fun showNormalDialog() {
        // Confirming deletes every stored search term and empties the history list.
        val normalDialog = AlertDialog.Builder(this)
        normalDialog.setTitle("")
        normalDialog.setTitle("删除提示")
        normalDialog.setMessage("是否删除本地历史记录?")
        normalDialog.setPositiveButton("确定") { dialog, which ->
            //选择true的时候的业务逻辑
            deleteHistorySearch()
            dialog.dismiss()
        }
        normalDialog.setNegativeButton("取消") { dialog, which ->
            //选择false的时候的业务逻辑
            { dialog.dismiss() }
        }
        // 显示
        normalDialog.show()
    }

    /**
     * These two codes only need to differ; they tell add_data_message_mine whether to replace the
     * result list or append to it.
     */
    val search = 111111
    val searchLoadMore = 111112
    var currentPage = 1//页号
    var pageSize = 5//条数
    /**
     * Sends page, page size and keyword as query parameters in an asynchronous GET; the history
     * title is hidden at once, before any response arrives.
     */
    private fun searchPost(keyWords: String,state:Int) {
        // 新的搜索从第一页开始
        if (state == search) {
            currentPage = 1
        }
        val params: MutableMap<String, String> = mutableMapOf()
        params["currentPage"] = currentPage.toString()
        params["pageSize"] = pageSize.toString()
        params["searchKey"] = keyWords
        OkGo.get<String>("https://gateway-pro.quizbank.example/cswx-api/v3/api/search/mentoring")
            .params(params)
            .execute(object : StringCallback() {
                // The response's "object" field is read as a string and parsed again downstream; a
                // body without that field makes getString throw JSONException.
                override fun onSuccess(response: Response<String>) {
                    val body = response.body()
                    val jsonObject_ALL = JSONObject(body)
                    val jsonObject_string =
                        jsonObject_ALL.getString("object")
                    add_data_message_mine(jsonObject_string,state)
                }
            })
        title_histry.visibility = View.GONE
    }

    /**
     * Reads the "content" array from the page object; each element's questionAuthor and
     * answerAuthor are read as strings and then parsed into objects for nickname and headerUrl.
     */
    @Throws(JSONException::class)
    private fun add_data_message_mine(message: String, state: Int) {

        val arrayList: java.util.ArrayList<DetailsBean> = ArrayList()
        val jsonObject_ALL = JSONObject(message)
        val jsonObject_string = jsonObject_ALL.getString("content")
        val jsonArray: JSONArray = JSONArray(jsonObject_string)

        for (i in 0 until jsonArray.length()) {
            val jsonObject: JSONObject = jsonArray.getJSONObject(i)
            val questionAuthor = jsonObject.getString("questionAuthor")
            val answerAuthor = jsonObject.getString("answerAuthor")

            val jsonObject_questionAuthor: JSONObject = JSONObject(questionAuthor)
            val jsonObject_answerAuthor: JSONObject = JSONObject(answerAuthor)
            val detailsBean = DetailsBean().apply {
                val string = jsonObject_questionAuthor.getString("nickname")
                user_question_name = string

                val message_context_data = jsonObject.getString("answer")
                teacher_message_context = message_context_data

                val message_context = jsonObject.getString("question")
                user_message_context = message_context

                // Every parsed row is given the same replied status text.
                question_number = "已回复"

                // 回答时间
                jsonObject.getLong("createTime")

                val string1: String = jsonObject_questionAuthor.getString("headerUrl")
                var result: String? = null
                val string2: String = jsonObject_answerAuthor.getString("headerUrl")
                var result_answer: String? = null
                // When judgeHeader returns false the path is prefixed with IMG_HOST, so a header
                // of "a.png" becomes IMG_HOST + "a.png"; otherwise the value is used as given. The
                // answerer's avatar follows the same rule.
                if (!HeaderToP.judgeHeader(string1)) {
                    val img_host = HttpConstant.IMG_HOST
                    result = img_host + string1
                } else {
                    result = string1
                }
                user_question_img = result
                if (!HeaderToP.judgeHeader(string2)) {
                    val img_host = HttpConstant.IMG_HOST
                    result_answer = img_host + string2
                } else {
                    result_answer = string2
                }
                teacher_img = result_answer


                val string_name_teacher = jsonObject_answerAuthor.getString("nickname")
                teacher_names = string_name_teacher

                // Labels are optional: a missing or malformed "labels" value ends tag collection
                // silently, and the row is still added with the tags read so far.
                try {
                    val tags = jsonObject.getString("labels")
                    val jsonArray_tags: JSONArray = JSONArray(tags)
                    for (j in 0 until jsonArray_tags.length()) {
                        val name: String = jsonArray_tags.getJSONObject(j).getString("name")
                        question_lable!!.add(name)
                    }
                } catch (e: Exception) {
                }

            }

            arrayList.add(detailsBean)
        }

        // A new search replaces the list and, when the page is empty, shows the empty marker and
        // turns off load-more; a non-empty page hides the marker and turns load-more on. Load-more
        // pages are appended.
        when (state) {
            search -> {
                dataAdapter.setNewData(arrayList)
                SmartRefreshs.finishRefresh()
                // For a JSONArray, comparing its text with "[]" amounts to testing for zero
                // elements.
                if (jsonArray.toString() == "[]") {
                    null_data.visibility = View.VISIBLE
                } else {
                    null_data.visibility = View.GONE
                }

                if (jsonArray.toString() == "[]") {
                    SmartRefreshs.setEnableLoadMore(false)
                } else {
                    SmartRefreshs.setEnableLoadMore(true)
                }
            }

            searchLoadMore -> {
                // 加载更多
                dataAdapter.LoadMore(arrayList)
                SmartRefreshs.finishLoadMore()
            }
        }
    }

    /* 历史记录adapter */
    private val historyAdapter: HuidaItemAdapter by lazy {
        HuidaItemAdapter(this, ArrayList())
    }

    /**
     * 加载搜索历史
     */
    private fun add_data_recycle_histry() {
        // Emptying the result list first keeps history and old search results from showing
        // together; any error from clear is ignored.
        try {

            dataAdapter.clear()
        } catch (e: Exception) {
        }
        var viewType: Int
        val detailsBeans: java.util.ArrayList<DetailsBean> = ArrayList()
        // 添加历史搜索记录
        val name_list = selectHistorySearch()
        for (name in name_list) {
            val detailsBean = DetailsBean().apply {
                // The history view type from historyAdapter marks each bean so the adapter draws
                // it as a history entry.
                viewType = historyAdapter.histryViewtype
                this.viewType = viewType
                item_histry_name = name
            }
            detailsBeans.add(detailsBean)
        }
        // The history title is shown only when at least one stored term exists.
        if (name_list.size > 0) {
            title_histry.visibility = View.VISIBLE
        } else {
            title_histry.visibility = View.GONE
        }
        historyAdapter.setNewData(detailsBeans)
    }

    /* 数据adapter */
    private val dataAdapter: HuidaItemAdapter by lazy {
        HuidaItemAdapter(this, ArrayList())
    }

    /**
     * 添加搜索历史
     */
    private fun addHistorySearch(name: String) {
        // A helper is opened for each call; one row holding the term is inserted into
        // CurrencyHistory and the database is closed again.
        val DB_UserDatabase: MySQLiteOpenHelper = MySQLiteOpenHelper(this)
        val sqLiteDatabase: SQLiteDatabase = DB_UserDatabase.getReadableDatabase()
        val values: ContentValues = ContentValues()
        values.put("name", name)
        sqLiteDatabase.insert("CurrencyHistory", null, values)
        sqLiteDatabase.close()
    }

    /**
     * 检索搜索历史
     */
    private fun selectHistorySearch(): ArrayList<String> {
        val name_list = ArrayList<String>()
        val DB_UserDatabase: MySQLiteOpenHelper =
            MySQLiteOpenHelper(this)
        val sqLiteDatabase: SQLiteDatabase = DB_UserDatabase.readableDatabase
        // distinct collapses terms inserted more than once into a single entry; no ORDER BY is
        // given, so the order is whatever SQLite returns.
        val cursor: Cursor = sqLiteDatabase.rawQuery(
            "select distinct "
                    + "name" + " from " + "CurrencyHistory", null
        )
        while (cursor.moveToNext()) {
            val name = cursor.getString(cursor.getColumnIndex("name"))
            name_list.add(name)
        }
        sqLiteDatabase.close()
        return name_list
    }

    /**
     * 删除搜索历史
     */
    private fun deleteHistorySearch() {
        val DB_UserDatabase: MySQLiteOpenHelper =
            MySQLiteOpenHelper(this)
        val sqLiteDatabase: SQLiteDatabase = DB_UserDatabase.readableDatabase
        // A null where clause deletes every row in CurrencyHistory.
        sqLiteDatabase.delete("CurrencyHistory", null, null)
        sqLiteDatabase.close()
        try {
            historyAdapter.clear()
        } catch (e: Exception) {
        }
        ToastTool.show("清除成功")
        title_histry.visibility = View.GONE
    }

    companion object {
        /**
         * Starts this screen from any context, with no extras in the intent.
         */
        fun start(context: Context) {
            val intent = Intent(context, SearchAnswerActivity::class.java)
            context.startActivity(intent)
        }
    }

}
