/*
 * Shows the results of a question search for the text passed in as CONTENT, loaded either from the
 * search endpoint or, when IS_HISTORY is set, from the history endpoint. Up to five results become
 * numbered tabs in a horizontal strip, each backed by a page in a ViewPager, plus an extra "more"
 * page when the server returns more than five. Tab clicks go through changeFragment and swipes go
 * through SearchPageChangeListener; both move fragmentPos and the checked tab together. When TYPE
 * is not 0 the window is resized into a bottom-anchored panel that can be dragged by titleDrag,
 * and a ChatBottomView appears one second after initialize.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ScreenUtils
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.home.HomeSearchDetailTitleBean
import com.zalberia.doorknowquestionbank.tool.ChatBottomView
import com.zalberia.doorknowquestionbank.tool.DensityUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.NewActivity.MoreQuestionFragment
import com.zalberia.doorknowquestionbank.ui.home.adapter.HomeSearchDetailTitleAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.home_search_detail_activity.*
import kotlinx.android.synthetic.main.include_takephoto_bottom.view.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the touch listener for titleDrag, set in onAttachedToWindow, and as the click listener
 * for tv_search_text.
 */
class HomeSearchDetailActivity : BaseBackActivity(), View.OnTouchListener, View.OnClickListener {
    /*新样式*/
    private var x = 0f
    private var y = 0f
    /**
     * Touch offset inside titleDrag captured on ACTION_DOWN and reset to 0 on ACTION_UP.
     */
    private var startX = 0f
    private var startY = 0f
    /**
     * The decor view and its layout params. They are set only in onAttachedToWindow when type is
     * not 0, and updatePosition dereferences lp with !!.
     */
    private var view: View? = null
    private var lp: WindowManager.LayoutParams? = null
    /**
     * Display height taken in onAttachedToWindow; updatePosition uses half of it as an offset.
     */
    var height = 0
    private var defaultY = 0
    /**
     * These defaults are replaced in onAttachedToWindow by the screen width and by the screen
     * height minus 150.
     */
    var mActivityWindowWidth = 600
    var mActivityWindowHeight = 500
    var width = 0 //浮窗大小
    /**
     * Becomes true only after the one-second timer in Time has run its callback.
     */
    var IsCanDestory = false
    var pView: ChatBottomView? = null

    override fun initLayout(): Int {
        return R.layout.home_search_detail_activity
    }

    override fun initTitle(): String? {
        return ""
    }

    /**
     * Starts empty; formatData fills it through setNewData.
     */
    private val titleAdapter by lazy { HomeSearchDetailTitleAdapter(this, ArrayList()) }
    private val fragmentArr by lazy { ArrayList<Fragment>() }
    /**
     * These extras are written by start(); missing extras fall back to false and 0.
     */
    private val isHistory by lazy { intent.getBooleanExtra("IS_HISTORY", false) }
    private val content by lazy { intent.getStringExtra("CONTENT") }
    private val type by lazy { intent.getIntExtra("TYPE", 0) }
    private var fragmentPos = 0
    override fun initialize() {
        rv_title.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_title.adapter = titleAdapter
        // Both requests are asynchronous, so the listeners set below are in place before any
        // result arrives.
        if (isHistory) {
            historyApi()
        } else {
            searchApi()
        }
        titleAdapter.setOnItemClickListener { pos -> changeFragment(pos) }
        tv_pagerTitle.text = "关键词：" + content
        tv_search_text.setOnClickListener(this)
        if (type == 0) {//旧的
            titleDrag.visibility = View.GONE
            include_title.visibility = View.VISIBLE
        } else {//新的
            titleDrag.visibility = View.VISIBLE
            include_title.visibility = View.GONE
            // Waits one second before showing the bottom popup; any exception from addview is
            // swallowed so the activity keeps running.
            Time {
                try {
                    addview()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Builds and shows the bottom popup; its close button and its take-photo button both finish
     * this activity.
     */
    private fun addview() {
        pView = ChatBottomView(
            this,
            R.layout.include_takephoto_bottom
        )
        pView!!.show()
        val location = IntArray(2)
        pView!!.getLocationInWindow(location)
        //获取在当前窗口内的绝对坐标
        if (location[0] < ScreenUtils.getScreenHeight() + DensityUtils.dp2px(
                this,
                46f
            )
        ) {
            pView!!.updateY(ScreenUtils.getScreenHeight())
        }
        pView!!.iv_modal_close_bottom.setOnClickListener { view: View? -> finish() }
        pView!!.tv_takePhoto_now.setOnClickListener { finish() }
    }

    /**
     * A 1000 ms timer with a 1000 ms interval, used only for its onFinish. It calls the callback
     * with an empty string and then sets IsCanDestory.
     */
    private fun Time(mCallBack: clickCallback) {
        object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                mCallBack.onClick("")
                IsCanDestory = true
            }
        }.start()
    }

    /**
     * Page index 5 exists only when formatData appended MoreQuestionFragment after five result
     * pages (indices 0 to 4). ViewPager clamps a larger index to its last page, and it ignores the
     * call while no adapter is set.
     */
    override fun onClick(v: View?) {
        if (v!!.id == R.id.tv_search_text) {
            vp_search.currentItem = 5
        }
    }

    /**
     * Moves the window only when type is exactly 1, and always returns true so titleDrag consumes
     * every event. The values 0, 2 and 1 passed to updatePosition equal ACTION_DOWN, ACTION_MOVE
     * and ACTION_UP.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (type == 1) {
            x = event!!.rawX
            y = event.rawY
            Log.d("TouchListener", "------X: $x------Y:$y")
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.x
                    startY = event.y
                    updatePosition(0)
                }
                MotionEvent.ACTION_MOVE -> {
                    updatePosition(2)
                }
                MotionEvent.ACTION_UP -> {
                    updatePosition(1)
                    startX = 0f
                    startY = startX
                }
                else -> {
                }
            }
        }
        return true
    }

    /**
     * Example with screen height 2000, mActivityWindowHeight 1850, height 2000 and a relative y of
     * 600: 925 - 1000 + 600 = 525, so boxY = 1475. lp.height is 1850/8*7 = 1617, so the candidate
     * lp.y is -142.
     */
    private fun updatePosition(action: Int) {
        val x = (x - startX).toInt()
        val y = (y - startY).toInt()
        Log.i("TouchListener", "计算位置:$x $y")
        // screenY and boxY are computed with the same formula, so they are always equal.
        val screenY = ScreenUtils.getScreenHeight() - (mActivityWindowHeight / 2 - height / 2 + y)
        val mScreenY_View = screenY - lp!!.height

        //高度的设置和够不到的状态
        val boxY = ScreenUtils.getScreenHeight() - (mActivityWindowHeight / 2 - height / 2 + y)
        when (action) {
            MotionEvent.ACTION_DOWN -> windowManager.updateViewLayout(
                view,
                lp
            )
            MotionEvent.ACTION_MOVE -> {
                // lp.y changes only while boxY lies strictly between 2/8 and 7/8 of
                // mActivityWindowHeight; the integer division gives 462 and 1617 for a height of
                // 1850. Outside that band the window keeps its last y, but the layout is still
                // re-applied.
                if (boxY > mActivityWindowHeight / 8 * 2 && boxY < mActivityWindowHeight / 8 * 7) {
                    lp!!.y = mScreenY_View
                } else if (boxY > mActivityWindowHeight / 8 * 2) {
                }
                windowManager.updateViewLayout(view, lp)
            }
            MotionEvent.ACTION_UP -> {
                if (boxY > mActivityWindowHeight / 8 * 2 && boxY < mActivityWindowHeight / 8 * 7) {
                    lp!!.y = mScreenY_View
                } else if (boxY > mActivityWindowHeight / 8 * 2) {
                }
                windowManager.updateViewLayout(view, lp)
            }
        }
    }

    /**
     * For type 0 nothing here runs. Otherwise the window becomes a full-width panel anchored to
     * the bottom and 7/8 of mActivityWindowHeight tall. Assigning flags this way replaces any
     * flags that were set before.
     */
    override fun onAttachedToWindow() {
        if (type == 0) return//旧的
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        width = wm.defaultDisplay.width
        height = wm.defaultDisplay.height
        super.onAttachedToWindow()
        view = window.decorView
        lp = view!!.layoutParams as WindowManager.LayoutParams
        lp!!.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        lp!!.gravity = Gravity.BOTTOM
        mActivityWindowWidth = ScreenUtils.getScreenWidth()
        mActivityWindowHeight = ScreenUtils.getScreenHeight() - 150
        lp!!.width = mActivityWindowWidth
        lp!!.height = mActivityWindowHeight / 8 * 7
        defaultY = lp!!.y
        windowManager.updateViewLayout(view, lp)
        // The drag listener is attached only after lp is set, so updatePosition never sees a null
        // lp.
        titleDrag.setOnTouchListener(this)
    }

    /**
     * Called from tab clicks; clicking the tab that is already selected does nothing.
     */
    private fun changeFragment(pos: Int) {
        if (fragmentPos != pos) {
            defaultTitleStyle()
            // fragmentPos is updated before currentItem changes, so onPageSelected sees an equal
            // position and skips restyling and the title-text update; the title text is set here.
            fragmentPos = pos
            checkedTitleStyle()
            tv_pagerTitle.text = "关键词：" + content
            vp_search.currentItem = fragmentPos
        }
    }

    /**
     * fragmentPos can be 5, the extra page, which has no tab of its own. Any exception from the
     * lookup or the update is ignored so the page change still completes.
     */
    private fun defaultTitleStyle() {
        try {
            titleAdapter.getItem(fragmentPos).checked = false
            titleAdapter.notifyItemChanged(fragmentPos)
        } catch (e: Exception) {
        }
    }

    private fun checkedTitleStyle() {
        try {
            titleAdapter.getItem(fragmentPos).checked = true
            titleAdapter.notifyItemChanged(fragmentPos)
        } catch (e: Exception) {
        }
    }

    /**
     * Requests the first page with a page size of 6 so that formatData can tell whether more than
     * five results exist.
     */
    private fun searchApi() {
        val jsonObject = JSONObject()
        jsonObject.put("pageSize", 6)
        jsonObject.put("queryContent", content)
        jsonObject.put("categoryId", SpTool.categoryId)
        jsonObject.put("startPage", 1)
        OkGo.post<String>("https://gateway.example/question/v1/app/get/es/query/result")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .upJson(jsonObject).execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    //token 更换
                    val token: String? = response!!.headers().get("x-authorize-token")
                    // If the response carries a new token, the token is saved and the same request
                    // is sent again; the body of this response is not used. This repeats for as
                    // long as responses carry the header.
                    if (!TextUtils.isEmpty(token)) {
                        SpTool.saveToken(token!!)
                        searchApi()
                    } else {
                        // verifyJson is inherited from the base activity; when it returns false,
                        // processing stops here.
                        if (!verifyJson(response.body())) {
                            return
                        }
                        val json = JSONObject(response.body()).getString("data")
                        formatData(json)
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    showError(response?.exception?.message.toString())
                }
            })
    }

    /**
     * With 6 elements, count is 5: tabs "1" to "5" are created with "1" checked, five detail pages
     * are built from the element strings, and the "more" page is added. With 3 elements there are
     * three tabs and no extra page. With none, a toast is shown and the activity closes.
     */
    private fun formatData(json: String) {
        val jsonArr = JSONArray(json)
        val count = if (jsonArr.length() > 5) 5 else jsonArr.length()  //最大5个top
        if (count == 0) {
            ToastTool.show("暂无相关试题")
            finish()
        } else {
            val list = ArrayList<HomeSearchDetailTitleBean>()
            for (i in 0 until count) {
                jsonArr.getJSONObject(i)
                val bean = HomeSearchDetailTitleBean()
                bean.checked = i == 0
                bean.name = (i + 1).toString()
                list.add(bean)
                fragmentArr.add(HomePhotoSearchDetailFragment.newInstance(jsonArr.getString(i)))
            }
            if (jsonArr.length() > 5) {
                fragmentArr.add(MoreQuestionFragment.newInstance(content ?: ""))
                tv_search_text.text = "更多"
            }
            titleAdapter.setNewData(list)
            // The adapter reads fragmentArr directly, so it is created only after the list is
            // complete.
            vp_search.adapter = SearchFragmentAdapter(supportFragmentManager)
            vp_search.setOnPageChangeListener(SearchPageChangeListener())
            vp_search.currentItem = fragmentPos
        }
    }

    /**
     * content is placed into the URL path. Token renewal, verification and parsing follow the same
     * steps as in searchApi.
     */
    private fun historyApi() {
        val url = String.format(
            "https://gateway.example/question/v1/app/get/photograph/query/history/result/list/%s",
            content
        )
        OkGo.get<String>(url)
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    //token 更换
                    val token: String? = response!!.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(token)) {
                        SpTool.saveToken(token!!)
                        historyApi()
                    } else {
                        if (!verifyJson(response.body())) {
                            return
                        }
                        val json = JSONObject(response.body()).getString("data")
                        formatData(json)
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    showError(response?.exception?.message.toString())
                }
            })
    }

    inner class SearchFragmentAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragmentArr[position]
        }

        override fun getCount(): Int {
            return fragmentArr.size
        }

    }

    /**
     * Handles swipes. It keeps the checked tab in step with the page and shows the "other results"
     * title on page 5.
     */
    inner class SearchPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            if (position != fragmentPos) {
                defaultTitleStyle()
                fragmentPos = position
                checkedTitleStyle()
                if (position == 5) {
                    tv_pagerTitle.text = "其他搜索结果"
                } else {
                    tv_pagerTitle.text = "关键词：" + content
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    companion object {
        /**
         * Launches this activity with the three extras read lazily above.
         */
        fun start(context: Context, content: String, isHistory: Boolean, type: Int) {
            val intent = Intent(context, HomeSearchDetailActivity::class.java)
            intent.putExtra("CONTENT", content)
            intent.putExtra("IS_HISTORY", isHistory)
            intent.putExtra("TYPE", type)
            context.startActivity(intent)
        }
    }
}
