/*
 * Shows the user's simulated exam papers in a paged list with pull-to-refresh and load-more, and
 * lets the user open, create or delete a paper. initialize wires up the views and calls
 * autoRefresh, which runs onRefresh. onRefresh and onLoadMore set currentPage and call iniPaper,
 * which sends a request tagged 150005. The response comes back through handlerRespSuccess, which
 * takes out data.result and passes that array to the callback given in iniPaper. That callback
 * builds Homemodel rows, replaces or appends the adapter data, and shows or hides the empty-state
 * view.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.json.JSONArray
import org.json.JSONObject

/**
 * Row taps arrive in click(position) and taps on views inside a row arrive in click(view,
 * position), so the adapter must have both listeners set, as initialize does.
 */
class SimulatedActivity : BaseCompatActivity(), View.OnClickListener, OnLoadMoreListener, OnRefreshListener, BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener {
    override fun initLayout(): Int {
        return R.layout.simulated_activity
    }

    override fun initialize() {
        findViewById<TextView>(R.id.tv_title).setText("模拟考试")
        findViewById<TextView>(R.id.tv_CreatePaper).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_createSimulate).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        // This is the first access to mAdapter, so the lazy delegate creates the adapter here with
        // an empty list.
        findViewById<RecyclerView>(R.id.rv_column).setAdapter(mAdapter)
        findViewById<RecyclerView>(R.id.rv_column).setLayoutManager(LinearLayoutManager(this))
        findViewById<SmartRefreshLayout>(R.id.srl_paper).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.srl_paper).setOnRefreshListener(this)
        // The refresh listener is already attached, so autoRefresh runs onRefresh and loads the
        // first page without any user action.
        findViewById<SmartRefreshLayout>(R.id.srl_paper).autoRefresh()
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnChildClickListener(this)
    }

    private val mAdapter: HomeAdapter by lazy {
        HomeAdapter(this, ArrayList())
    }
    /**
     * The page number is 1-based and is shared by both paths: onRefresh resets it to 1 and
     * onLoadMore increments it before each request.
     */
    private var currentPage = 1
    private val pageSize = 10

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.tv_CreatePaper -> SimulateCreatePaperActivity.CreatePaper(this)
            R.id.tv_createSimulate -> SimulateCreatePaperActivity.CreatePaper(this)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        // For example, after pages 1 to 3 have loaded, a refresh sets the page to 1 and passes
        // type 0, so the 30 rows are replaced by the first 10.
        iniPaper(0)
        // The refresh animation ends after a fixed 1000 ms delay, whether or not the request has
        // finished.
        findViewById<SmartRefreshLayout>(R.id.srl_paper).finishRefresh(1000)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, going from page 1 to page 2 requests the second batch of pageSize (10)
        // papers, which iniPaper appends with type 1.
        currentPage++
        iniPaper(1)
        findViewById<SmartRefreshLayout>(R.id.srl_paper).finishLoadMore(1000)
    }

    override fun click(position: Int) {
        val item = mAdapter.getItem(position)
        SimulateCreatePaperActivity.openPaper(this, item.paperId)
    }

    override fun handlerRespSuccess(reqcode: Int, response: String, callback: clickCallback) {
        super.handlerRespSuccess(reqcode, response, callback)
        when (reqcode) {
            // Only the paper-list request code is parsed here. The delete request posted with
            // 160002 has no branch, so its response only reaches the superclass handler.
            150005 -> {
                Log.d("SIMULATE_PAPER_LIST", response)
                val jsObj = JSONObject(response);
                val jsObjData = jsObj.getJSONObject("data");
                val pylist = jsObjData.getJSONArray("result");
                // The callback receives a JSONArray, which the lambda in iniPaper casts back.
                callback.onClick(pylist);
            }
        }
    }

    // type 0 replaces the list, type 1 appends the next page
    private fun iniPaper(type: Int) {
        val params = HashMap<String, String>()
        params["currentPage"] = currentPage.toString()
        params["pageSize"] = pageSize.toString()
        // The list is filtered by the category id stored in SpTool.
        params["categoryId"] = SpTool.getCategoryId()
        get("https://gateway-pro.questionbank.example/question/v3/simulation/test/pager/list", params, "", 150005) {
            val papers = it as JSONArray
            val list = ArrayList<Homemodel>()
            if (papers.length() > 0) {
                for (i in 0 until papers.length()) {
                    try {
                        val model = Homemodel()
                        val paper = papers.getJSONObject(i)
                        model.viewType = 23
                        model.paperId = paper.getString("id")
                        model.paperName = paper.getString("name")
                        var best: Int=0
                        // A missing or non-integer score leaves the best score at 0 instead of
                        // skipping the paper.
                        try {
                            best = paper.getInt("score")
                        }catch (e:Exception){}
                        model.paperBestSroce = best
                        // If any of the remaining fields is missing, the outer catch runs and only
                        // that paper is left out of the list.
                        model.lastExamTime = paper.getString("time")
                        model.duration = paper.getInt("duration")
                        model.totalScore = paper.getInt("totalScore")
                        model.categoryId = paper.getString("categoryId")
                        list.add(model)
                    } catch (e: Exception) {
                    }

                }
            }
            when (type) {
                0 -> mAdapter?.setNewData(list)
                1 -> mAdapter?.LoadMore(list)
            }
            // This counts every row in the adapter after the replace or append. A load-more that
            // returns no papers keeps the list on screen, and the empty view appears only when
            // nothing has loaded at all.
            if (mAdapter.size > 0) {
                findViewById<LinearLayout>(R.id.ll_Paper_noData).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_Paper_noData).visibility = View.VISIBLE
            }

        }

    }

    companion object {
        /**
         * Opens this screen from any context.
         */
        fun start(context: Context) {
            val intent = Intent(context, SimulatedActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun click(view: View, position: Int) {
        when (view.id) {
            R.id.ll_paper -> {
                val item = mAdapter.getItem(position)
                SimulateCreatePaperActivity.openPaper(this, item.paperId)
            }
            R.id.delete -> {
                val jsObj = JsonObject()
                val jsArr = JsonArray()
                // The request body has the form {"ids":[paperId]}, with one id per delete.
                jsArr.add(mAdapter.getItem(position).paperId)
                jsObj.add("ids", jsArr)
                postJson("https://gateway-pro.questionbank.example/question/v3/simulation/test/pager/delete", jsObj.toString(), "", 160002)
                // The row is removed locally right after the post is sent, without waiting for the
                // server's response.
                mAdapter.removeItem(position)
                mAdapter.notifyItemChanged(position)
            }
        }
    }

}
