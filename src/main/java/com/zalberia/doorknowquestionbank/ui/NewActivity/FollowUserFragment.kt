/*
 * Shows a pull-to-refresh list that combines recommended users with the paged list of followed
 * users, and lets the user open a profile or toggle following. A refresh resets currentPage to 1,
 * clears the adapter and rebuilds the list in a fixed order: a header bar, the recommended users,
 * a separator line and a second bar, then page 1 of followed users. Each step is appended only
 * after the previous request answers. Load-more raises currentPage and appends the next page.
 * Responses come back through handlerRespSuccess, which picks the JSON array by request code and
 * passes it to the block given to get.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalberia.doorknowquestionbank.NewAdapter.DiscoverChildAdapter
import com.zalberia.doorknowquestionbank.NewAdapter.bean.DiscoverNewBean
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.json.JSONArray
import org.json.JSONObject

class FollowUserFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Created on first access with an empty list, so the context must be attached by then;
     * initView, called from initialize, touches it first.
     */
    private val mAdapter: DiscoverChildAdapter by lazy { DiscoverChildAdapter(context!!, ArrayList()) }

    override fun initLayout(): Int {
        return R.layout.follow_fragment
    }

    override fun initialize() {
        initView()
        // autoRefresh calls onRefresh through the listener set in initView, so initView must run
        // before it or the first load would not start.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_follow).autoRefresh()
    }

    /**
     * One-based page index sent as currentPage; onRefresh resets it and onLoadMore raises it.
     */
    private var currentPage = 1

    private var pageSize = 20

    private val TAG = "FollowUserFragment"
    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_Recycle).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_Recycle).layoutManager= LinearLayoutManager(context!!)
        mAdapter.setOnItemClickListener(onitemclick())
        mAdapter.setOnChildClickListener(onChildclick())
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_follow).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_follow).setOnLoadMoreListener(this)
    }

    private fun onChildclick(): BaseAdapter.OnChildClickListener {
        // i is the adapter position of the tapped row; item is read first so that the same object
        // is flipped and redrawn.
        return BaseAdapter.OnChildClickListener { view, i ->
            val item = mAdapter.getItem(i)
            when (view.id) {
                R.id.ll_right_more -> {
                    PushFocusActivity.start(context!!)
                }
                R.id.tv_Follow -> {
                    // Flips the follow flag locally and redraws the row before sending; the body
                    // is a JSON object whose ids array holds this one user id, with
                    // focusSourceType set to user.
                    var parame= JsonObject()
                    item.isFollow = !item.isFollow
                    mAdapter.notifyItemChanged(i)
                    val arrayid = JsonArray()
                    arrayid.add(mAdapter.getItem(i).userId)
                    parame.add("ids",arrayid)
                    parame.addProperty("focusSourceType", "user")
                    val userId = parame.toString()
                    // The reply to this request is not routed in handlerRespSuccess, which only
                    // handles the two list request codes.
                    postJson("https://gateway.example/social/v3/action/focus", userId, "", 0x01D4C4)
                }
                else -> {
                }
            }
        }
    }

    private fun onitemclick(): BaseAdapter.OnItemClickListener {
        return BaseAdapter.OnItemClickListener { position ->
            val item = mAdapter.getItem(position)
            // Only rows of the followUser type open a profile; bars and separator rows do nothing
            // on tap.
            when (item.viewType) {
                mAdapter.followUser -> {
                    UserDetailActivity.start(context!!,item.userId)

                }

                else ->{

                }
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The loading indicator is closed after a fixed 1000 ms delay, whether or not the page has
        // arrived.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_follow).finishLoadMore(1000)
        // The page is raised before the request, so the first load-more after a refresh asks for
        // page 2.
        currentPage++
        initData(1)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_follow).finishRefresh(1000)
        // Resetting to 1 before initData(0) restarts the followed list at its first page of 20.
        currentPage = 1
        initData(0)
    }

    /**
     * A flag of 0 rebuilds the whole list and a flag of 1 appends one more page of followed users;
     * any other value does nothing.
     */
    private fun initData(flag:Int){
        val datas = ArrayList<DiscoverNewBean>()
        when (flag) {
            0 -> {
                // The adapter is cleared at once, but new rows are added only when the recommend
                // request answers, so the list stays empty until then.
                mAdapter.clear()
                val bean = DiscoverNewBean()
                bean.viewType = mAdapter.interestedbar
                // The header bar bean waits in datas and reaches the adapter together with the
                // recommended users in the first LoadMore.
                datas.add(bean)

                //用户推荐
                val params1 = HashMap<String,String>()
                get("https://gateway.example/social/v3/help/user/random/recommend", params1, "", 130006) {
                    // it is the top-level data array that handlerRespSuccess passes on for request
                    // code 130006.
                    for (i in 0 until (it as JSONArray).length()) {
                        val bean2 = DiscoverNewBean()
                        val json = it.getJSONObject(i)
                        bean2.viewType=mAdapter.followUser//显示用户
                        val s= json.getString("headImgUrl")
                        bean2.userHeader=s
                        val un= json.getString("nickName")
                        bean2.userName=un
                        val id= json.getString("id")
                        bean2.userId=id
                        // Recommended rows hide the bottom area, while followed rows show it.
                        bean2.isShowBottom=false
                        val c=json.getString("studentNumber")
                        bean2.userSimple="学号："+c
                        datas.add(bean2)
                    }
                    val bean1 = DiscoverNewBean()
                    bean1.viewType=mAdapter.typeLine10dp
                    datas.add(bean1)

                    val bean2 = DiscoverNewBean()
                    bean2.viewType=mAdapter.followsbar
                    datas.add(bean2)

                    // Appends the header bar, the recommended users, the line and the second bar
                    // in that order; the followed list is requested only after this, so it always
                    // lands below them.
                    mAdapter.LoadMore(datas)
                    // With currentPage 1 and pageSize 20, this asks for the first 20 followed
                    // users; searchDetail is sent as the string true.
                    val params = HashMap<String,String>()
                    params.put("currentPage",currentPage.toString())
                    params.put("pageSize",pageSize.toString())
                    params.put("searchDetail","true")
                    Log.d(TAG, "initData: $pageSize $currentPage")
                    get("https://gateway.example/social/v3/help/user/focus/list/personal/focus", params, "", 130011) {
                        val datas = ArrayList<DiscoverNewBean>()
                        for (i in 0 until (it as JSONArray).length()) {
                            val bean = DiscoverNewBean()
                            val json = (it as JSONArray).getJSONObject(i)
                            bean.viewType=mAdapter.followUser//显示用户
                            val s= json.getString("headImgUrl")
                            bean.userHeader=s
                            val un= json.getString("nickName")
                            bean.userName=un
                            bean.isShowBottom=true
                            // isFollow is true only when isFocus is present, not null and true; a
                            // missing or null isFocus gives false.
                            bean.isFollow= !json.isNull("isFocus")&&json.getBoolean("isFocus")
                            val c="学号："+json.getString("studentNumber")
                            bean.userSimple=c
                            val id= json.getString("id")
                            bean.userId=id
                            // In this refresh path, a missing field makes getString or getInt
                            // throw, which ends the loop before LoadMore is reached.
                            bean.dynamicNum=json.getInt("dynamicCount")
                            bean.fans=json.getInt("focused")
                            datas.add(bean)
                        }
                        mAdapter.LoadMore(datas)

                    }
                }
            }
            1 -> {
                val params = HashMap<String,String>()
                params.put("currentPage",currentPage.toString())
                params.put("pageSize",pageSize.toString())
                params.put("searchDetail","true")
                Log.d(TAG, "initData2: $pageSize $currentPage")
                get("https://gateway.example/social/v3/help/user/focus/list/personal/focus", params, "", 130011) {
                    val datas = ArrayList<DiscoverNewBean>()
                    for (i in 0 until (it as JSONArray).length()) {
                        // In the load-more path each row is wrapped in try, so a row with a
                        // missing field is skipped and the rest are still added.
                        try {
                            val bean = DiscoverNewBean()
                            val json = (it as JSONArray).getJSONObject(i)
                            bean.viewType=mAdapter.followUser//显示用户
                            val s= json.getString("headImgUrl")
                            bean.userHeader=s
                            val un= json.getString("nickName")
                            bean.userName=un
                            bean.isShowBottom=true
                            bean.isFollow= !json.isNull("isFocus")&&json.getBoolean("isFocus")
                            val c="学号："+json.getString("studentNumber")
                            bean.userSimple=c
                            val id= json.getString("id")
                            bean.userId=id
                            bean.dynamicNum=json.getInt("dynamicCount")
                            bean.fans=json.getInt("focused")
                            datas.add(bean)
                        } catch (e: Exception) {
                        }
                    }
                    // The page is appended even when it is empty, so an empty page leaves the list
                    // unchanged.
                    mAdapter.LoadMore(datas)

                }
            }
        }
    }

    override fun handlerRespSuccess(reqcode: Int, response: String, callback: clickCallback) {
        // The base handler runs first, and then the payload is routed by request code.
        super.handlerRespSuccess(reqcode, response, callback)
        if (reqcode==130006){
            //为你推荐用户
            Log.d("DISCOVER_USER_PUSH", response)
            val json = JSONObject(response)
            // For 130006 the array is the top-level data field.
            callback.onClick(json.getJSONArray("data"))
        }
        if (reqcode==130011){
            //关注的用户列表
            Log.d("DISCOVER_FOCUS_LIST", response)
            val json = JSONObject(response)
            // For 130011 the paged result sits under data.records, so only records is passed on;
            // if either key is missing, the JSONObject getters throw.
            callback.onClick(json.getJSONObject("data").getJSONArray("records"))
        }
    }
}
