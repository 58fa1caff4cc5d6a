/*
 * Shows a paged list of topics for the column id passed in by start(), with pull-to-refresh,
 * load-more, a top bar that fades in while scrolling and a tap that opens the topic's detail
 * screen. initialize() wires the listeners and calls autoRefresh, which runs onRefresh: it clears
 * the adapter, resets currentPage to 1 and calls initTopiclist. The reply to that request comes
 * back through handlerRespSuccess under request code 120001, and initData turns the records into
 * beans and appends them. onRefresh and onLoadMore share currentPage and mAdapter, and each
 * request sends the current page number.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ScreenUtils
import com.zalberia.doorknowquestionbank.NewAdapter.DiscoverChildAdapter
import com.zalberia.doorknowquestionbank.NewAdapter.bean.DiscoverNewBean
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.tool.FastBlurUtil
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.community_activity.*

import org.json.JSONArray
import org.json.JSONObject

class CommunityActivity : BaseCompatActivity(), OnRefreshListener,
    OnLoadMoreListener, View.OnClickListener,
    NestedScrollView.OnScrollChangeListener,
    BaseAdapter.OnItemClickListener {
    companion object {
        /**
         * The id is stored under the key "columnId", which the lazy columnId reads back; callers
         * must pass a non-null id because initTopiclist asserts it with !!.
         */
        fun start(context: Context, columnId: String?) {
            val intent = Intent(context, CommunityActivity::class.java)
            intent.putExtra("columnId", columnId)
            context.startActivity(intent)
        }
    }

    /**
     * Starts empty; every page of results is appended through LoadMore, and only onRefresh clears
     * it.
     */
    private val mAdapter: DiscoverChildAdapter by lazy {
        DiscoverChildAdapter(this, ArrayList())
    }
    /**
     * Lazy, so the intent is first read when the first request is built, after the activity has
     * received its intent.
     */
    private val columnId: String? by lazy {
        intent.getStringExtra("columnId")
    }
    /**
     * Reset to 1 by onRefresh and incremented by onLoadMore before each request.
     */
    private var currentPage: Int = 1
    private val pageSize: Int = 6
    /**
     * initView must run before autoRefresh so that the refresh listener is registered when the
     * automatic refresh fires and loads page one.
     */
    override fun initialize() {
        initView()
        SmartRefresh_cm.autoRefresh()
    }


    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        // Only the code that initTopiclist sends is handled; the body must hold data.records,
        // otherwise org.json throws a JSONException.
        if (reqcode == 120001) {
            val obj = JSONObject(response)
            var arr = obj.getJSONObject("data").getJSONArray("records")
            initData(arr)
        }
    }


    /**
     * All values are sent as strings; for example, after one load-more the map holds currentPage
     * "2" and pageSize "6", and searchDetails is always "true".
     */
    private fun initTopiclist() {
        val map = HashMap<String, String>()
        map["columnId"] = columnId!!
        map["examId"] = SpTool.getExaminationId()
        map["tradeId"] = SpTool.getIndustryId()
        map["currentPage"] = currentPage.toString()
        map["pageSize"] = pageSize.toString()
        map["searchDetails"] = true.toString()
        get("https://gateway.example/social/v3/help/list/topic", map, "", 120001)
    }

    /**
     * Each record needs id, coverImage, name, focusCount, dynamicCount and introduction, or
     * getString/getInt throws; an empty array appends nothing.
     */
    private fun initData(json: JSONArray) {

        var mlist: MutableList<DiscoverNewBean>? = ArrayList()
        for (i in 0 until json.length()) {
            val bean = DiscoverNewBean()
            val jsonObject = json.getJSONObject(i)
            // Each topic uses the adapter's typeList row layout.
            bean.viewType = mAdapter.typeList
            val topicId = jsonObject.getString("id")
            bean.topicId = topicId
            val coverImage = jsonObject.getString("coverImage")
            bean.leftImg = coverImage
            val topicTitle = jsonObject.getString("name")
            bean.eText = topicTitle
            val focusCount = jsonObject.getInt("focusCount")
            bean.follows = focusCount
            val dynamicCount = jsonObject.getInt("dynamicCount")
            bean.participates = dynamicCount
            val introduction = jsonObject.getString("introduction")
            bean.bText = introduction
            mlist!!.add(bean)
        }
        // Appends rather than replaces, so a refresh relies on the clear() in onRefresh.
        mAdapter.LoadMore(mlist!!)
    }

    private fun initView() {
        SmartRefresh_cm.setOnRefreshListener(this)
        SmartRefresh_cm.setOnLoadMoreListener(this)

        var  mipmap:Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources,R.mipmap.community_img)
            ,ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight(),false)
        FastBlurUtil.toBlur(mipmap,10)
        // Pull-to-refresh uses a MaterialHeader indicator.
        val materialHeader = MaterialHeader(this)
        SmartRefresh_cm.setRefreshHeader(materialHeader)
        rv_community.layoutManager = LinearLayoutManager(this)
        rv_community.adapter = mAdapter
        iv_back.setOnClickListener(this)
        //滚动条
        scroll.setOnScrollChangeListener(this)
        mAdapter.setOnItemClickListener(this)
    }

    override fun initLayout(): Int {
        return R.layout.community_activity
    }

    override fun onClick(v: View?) {
        // Only the back icon is handled, and it closes the screen.
        when (v!!.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }

    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // The fade distance is the header image height; if that height is 0, the range 1..0 is
        // empty and any positive scroll goes straight to the opaque branch.
        val top=iv_topBk.height
            //如果滑动的Y轴为0，顶栏透明，返回按钮设为白色，清空标题
            if (scrollY<=0){
                tb_topBar.setBackgroundColor(ContextCompat.getColor(this,R.color.transparent))
                iv_back.setImageResource(R.mipmap.ic_back_white)
                tv_title.text = ""
            }
            //如果滑动的Y轴区间为（1,top）
            else if (scrollY in 1..top){
                // The background alpha grows with the scroll offset; for example, top=400 and
                // scrollY=100 give fraction 0.25 and alpha (0.25*255).toInt() = 63. The back icon
                // and title keep whatever the last branch set.
                val fraction: Float = scrollY.toFloat()/top
                var color = Color.argb((fraction * 255).toInt(), 255, 255, 255)
                tb_topBar.setBackgroundColor(color)
                tb_topBar.alpha = 1f
            }
            //滑动的Y轴大于顶部图片高度
            else{
                tb_topBar.setBackgroundColor(ContextCompat.getColor(this,R.color.white))
                iv_back.setImageResource(R.mipmap.ic_back)
                tv_title.text = "话题社区"
            }
    }

    /**
     * The tapped row's topicId is passed to the detail screen.
     */
    override fun click(position: Int) {
        val bean = mAdapter.getItem(position)
        CmDetailActivity.start(
            this,
            bean.topicId
        )
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The footer closes after 1000 ms whether or not the reply has arrived.
        SmartRefresh_cm.finishLoadMore(1000)
        currentPage++
        initTopiclist()
    }

    /**
     * The list is cleared and the page reset before the request, so page one rebuilds the list
     * from scratch.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        SmartRefresh_cm.finishRefresh(1000)
        mAdapter.clear()
        currentPage = 1
        initTopiclist()
    }


}
