/*
 * Shows the user's C-coin balance and a paged list of coin records, with pull-to-refresh and
 * load-more from the SmartRefresh layout. initialize wires the listeners and adapter, then fires
 * the balance and detail requests. Refresh resets to page 1, empties the list and fetches both
 * again, while load-more only advances the page and fetches details. The showRefresh and
 * showLoadMore flags record which gesture is pending, so closeRefresh ends only that animation
 * once a detail response arrives. Each request sends the stored token, and if a response carries a
 * new token header, it is saved and the same request is sent again before the body is read.
 */
package com.zalberia.doorknowquestionbank.ui.mine

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.mine.MineCCoinBean
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.ui.mine.adapter.MineCCoinAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.mine_c_coin_activity.*
import org.json.JSONArray
import org.json.JSONObject

class MineCCoinActivity : BaseBackActivity(), OnRefreshListener, OnLoadMoreListener {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MineCCoinActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Records per page. Together with pageNumber it forms the last two path segments of the detail
     * URL, so page 2 requests ".../detail/2/10".
     */
    private val pageSize = 10
    /**
     * Counts from 1. Refresh sets it back to 1 and load-more increases it. A failed later page
     * decreases it again, so the next load-more asks for the same page.
     */
    private var pageNumber = 1

    /**
     * Set by the gesture callbacks and cleared by closeRefresh. The balance request never reads
     * them.
     */
    private var showRefresh = false
    private var showLoadMore = false

    // 适配器
    private val mAdapter by lazy { MineCCoinAdapter(this, ArrayList()) }


    override fun initLayout() = R.layout.mine_c_coin_activity

    override fun initTitle() = "我的C币"

    override fun initialize() {
        //刷新
        srl_record.setOnRefreshListener(this)
        srl_record.setOnLoadMoreListener(this)

        //recyclerview
        LibUtils.configRecyclerView(rv_record, LinearLayoutManager(this))
        rv_record.adapter = mAdapter

        // 接口
        cCoinTotalApi()
        cCoinDetailApi()
    }

    /**
     * The adapter is emptied and notified before the requests go out, so old rows vanish at once.
     * Resetting pageNumber makes the detail request fetch the first page.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // 刷新
        pageNumber = 1
        mAdapter.clear()
        mAdapter.notifyDataSetChanged()
        showRefresh = true

        cCoinDetailApi()
        cCoinTotalApi()
    }

    /**
     * pageNumber is raised before the call because cCoinDetailApi reads it when building the URL.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // 更多
        pageNumber++
        showLoadMore = true
        cCoinDetailApi()
    }

    // 取消刷新
    private fun closeRefresh() {
        // Called only from the detail callbacks, and only finishes the animation whose flag is
        // set. A refresh therefore stops spinning when the record list answers, not when the
        // balance does.
        if (showRefresh) {
            srl_record.finishRefresh()
            showRefresh = false
        }

        if (showLoadMore) {
            srl_record.finishLoadMore()
            showLoadMore = false
        }
    }


    // 获取C币总数
    private fun cCoinTotalApi() {
        // Reads data.currentUseCoin from the response and shows it in tv_cBalance.
        OkGo.get<String>("https://gateway.example/user/v1/coin/amount")
                .headers("x-authorize-token", SpTool.token)
                .headers("version", "3.0.1")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {

                        // 检查返回的Token值，如果有返回，保存到本地，重新请求
                        val tokenResponse = response!!.headers().get("x-authorize-token")
                        // When a new token comes back, the body of this response is ignored and
                        // the request is repeated with the saved token.
                        if (!TextUtils.isEmpty(tokenResponse)) {
                            SpTool.saveToken(tokenResponse!!)
                            cCoinTotalApi()
                            return
                        }

                        //检查Json数据
                        if (!verifyJson(response.body())) {
                            return
                        }
                        val json = JSONObject(response.body())
                        val data = json.getJSONObject("data")

                        tv_cBalance.text = data.getString("currentUseCoin").toString()
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        showError(response?.exception?.message.toString())

                    }
                })

    }

    //获取C币详情
    private fun cCoinDetailApi() {
        // The URL is built when the call is made, so it uses whatever pageNumber holds at that
        // moment.
        val format = String.format("https://gateway.example/user/v1/coin/amount/detail/%s/%s", pageNumber, pageSize)

        OkGo.get<String>(format)
                .headers("x-authorize-token", SpTool.token)
                .headers("version", "3.0.1")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        // Ends the pending animation first, so it stops even when the token branch
                        // repeats the request or the JSON check fails.
                        closeRefresh()

                        // 检查返回的Token值，如果有返回，保存到本地，重新请求
                        val tokenResponse = response!!.headers().get("x-authorize-token")
                        if (!TextUtils.isEmpty(tokenResponse)) {
                            SpTool.saveToken(tokenResponse!!)
                            cCoinDetailApi()
                            return
                        }


                        //检查Json数据
                        if (!verifyJson(response.body())) {
                            // Rolls back the page a load-more just advanced. Page 1 is never
                            // lowered.
                            if (pageNumber > 1) pageNumber--
                            return
                        }
                        val json = JSONObject(response.body())

                        // data is taken as a string and parsed as a JSON array in formatCCoin.
                        val data = json.getString("data")
                        formatCCoin(data)
                    }

                    override fun onError(response: Response<String>?) {
                        if (pageNumber > 1) pageNumber--
                        closeRefresh()
                        super.onError(response)
                        showError(response?.exception?.message.toString())
                    }
                })
    }

    /**
     * Turns each record into an item row and puts a separator row between records. For example, 3
     * records give item, line, item, line, item, which is 5 rows.
     */
    private fun formatCCoin(json: String) {
        val jsonArr = JSONArray(json)
        val size = jsonArr.length()
        val list = ArrayList<MineCCoinBean>()

        for (index in 0 until size) {
            val jsonO = jsonArr.getJSONObject(index)
            val item = MineCCoinBean().apply {
                viewType = mAdapter.typeItem

                coinValue = jsonO.getInt("coinValue")
                operationType = jsonO.getInt("operationType")
                id = jsonO.getString("id")
                note = jsonO.getString("note")
                createTime = jsonO.getString("createTime")
            }
            list.add(item)

            // 所有的数据都添加一条线，除了最后一条
            if (size - 1 != index) {
                val line = MineCCoinBean().apply {
                    viewType = mAdapter.typeLine
                }
                list.add(line)
            }
        }

        // The same call is used for the first page after a refresh and for later pages.
        mAdapter.LoadMore(list)

    }

}
