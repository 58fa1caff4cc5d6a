/*
 * Shows one course's classrooms as a horizontal strip of tabs kept in step with a ViewPager of
 * per-classroom fragments. The "STATA" extra picks the mode: which classroomType is requested,
 * which fragment type each page gets, and whether the download bar shows. Each reply is turned
 * into BroadBean rows, page fragments and tab names, which are appended to fragmentArr and
 * data_name. Tab clicks and page swipes both update the checked tab, center it, and store the
 * index under the "page" key in ToolData. onResume reads that key back, and finish resets it to 0.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity

import android.content.Context
import android.content.Intent
import android.text.Html
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.ui.mine.adapter.newadapter.Broad_Adapter_activity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.DownloadActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.TopDialog
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.BroadBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment.BroadChildFragment
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment.DownLoadFragment
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.broad_activity.*

import org.json.JSONArray
import org.json.JSONObject

class BroadActivity : BaseCompatActivity() {
    /**
     * Index of the page last moved to by a tab click or swipe; onPageSelected skips re-centering
     * when the new page equals it.
     */
    private var fragmentPos = 0
    /**
     * Index of the tab that is currently checked; onPageSelected clears this tab before checking
     * the new one, and the dialog buttons read its name.
     */
    private var pos = 0
    private val fragmentArr by lazy { ArrayList<Fragment>() }
    private val topKemuAdapter by lazy { Broad_Adapter_activity(this, mutableListOf()) }
    private val stata by lazy { intent.getStringExtra("STATA") }
    private val defaultCourseId by lazy { intent.getStringExtra("defaultCourseId") }
    val IsFree by lazy { intent.getBooleanExtra("IsFree", false) }
    val Isbuy by lazy { intent.getBooleanExtra("Isbuy", false) }
    /**
     * Tab names in server order, handed whole to TopDialog by the two header buttons.
     */
    val data_name = ArrayList<String>()

    companion object {
        // Sets only IsFree, so Isbuy reads as its default false in the opened screen.
        fun startTable(context: Context, stata: String, defaultCourseId: String, IsFree: Boolean) {
            val intent = Intent(context, BroadActivity::class.java)
            intent.putExtra("STATA", stata)
            intent.putExtra("defaultCourseId", defaultCourseId)
            intent.putExtra("IsFree", IsFree)
            context.startActivity(intent)
        }

        // Sets only Isbuy, which is passed on to every BroadChildFragment page; IsFree stays
        // false.
        fun startClassRoom(context: Context, stata: String, defaultCourseId: String, Isbuy: Boolean) {
            val intent = Intent(context, BroadActivity::class.java)
            intent.putExtra("STATA", stata)
            intent.putExtra("defaultCourseId", defaultCourseId)
            intent.putExtra("Isbuy", Isbuy)
            context.startActivity(intent)
        }
    }

    override fun initLayout(): Int = R.layout.broad_activity
    override fun initialize() {
        kemu_top_recycle.adapter = topKemuAdapter
        (kemu_top_recycle.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Any other STATA value loads nothing and leaves the download bar at its layout
        // visibility.
        when (stata) {
            "课程目录" -> {
                catalogTopApi()
                BottomDownLoadView.visibility = View.GONE
            }

            "视频下载" -> {
                DownLoadTop()
                BottomDownLoadView.visibility = View.VISIBLE
            }

            "直播课表" -> {
                broadClassTableApi()
                BottomDownLoadView.visibility = View.GONE
            }
        }
        addRecycleOnclick()
        topOnclick()
        BottomDownLoadView.setOnClickListener {
            DownloadActivity.start(this)
            finish()
        }
    }

    private fun broadClassTableApi() {
        val params = HashMap<String, String>()
        // The live schedule asks for classroomType 2, while the catalog and download modes ask for
        // 4; pageSize 999 fetches the list in one request.
        params["classroomType"] = 2.toString()
        params["pageSize"] = 999.toString()
        OkGo.get<String>("https://api.example/v3/api/kc/course/classroom/" + defaultCourseId)
            .params(params)
            .execute(object : StringCallback() {
                override fun onSuccess(body: Response<String>) {
                    val json = JSONObject(body.body())
                    // The "object" field holds the array that is parsed afterwards; without it the
                    // reply is ignored.
                    val listData = json.optJSONArray("object") ?: return
                    addRecycleDataTop(listData.toString())
                }
            })
    }

    // 获取菜单列表
    private fun catalogTopApi() {
        val params = HashMap<String, String>()
        params["classroomType"] = 4.toString()
        params["pageSize"] = 999.toString()
        OkGo.get<String>("https://api.example/v3/api/kc/course/classroom/" + defaultCourseId)
            .params(params)
            .execute(object : StringCallback() {
                override fun onSuccess(body: Response<String>) {
                    val json = JSONObject(body.body())
                    val listData = json.optJSONArray("object") ?: return
                    addRecycleDataTopSecond(listData.toString())
                }
            })
    }

    private fun DownLoadTop() {
        val params = HashMap<String, String>()
        params["classroomType"] = 4.toString()
        params["pageSize"] = 999.toString()
        OkGo.get<String>("https://api.example/v3/api/kc/course/classroom/" + defaultCourseId)
            .params(params)
            .execute(object : StringCallback() {
                override fun onSuccess(body: Response<String>) {
                    val json = JSONObject(body.body())
                    val listData = json.optJSONArray("object") ?: return
                    addRecycleDataTopDownload(listData.toString())
                }
            })
    }

    private fun topOnclick() {
        back.setOnClickListener {
            finish()
        }
        choose_layout.setOnClickListener {
            val item = topKemuAdapter.data.getOrNull(pos) ?: return@setOnClickListener
            TopDialog.start(this, data_name, item.father_item_name)
        }
        more_choose.setOnClickListener {
            val item = topKemuAdapter.data.getOrNull(pos) ?: return@setOnClickListener
            TopDialog.start(this, data_name, item.father_item_name)
        }
    }

    override fun onResume() {
        super.onResume()
        // 999 is the default when no page is stored, so only a stored index moves the pager.
        val page = ToolData.getInstance().getInt(this, "page", 999)
        if (page != 999)
            vp_discover.currentItem = page
    }

    override fun finish() {
        // Resets the stored page on exit so the next opening of this screen starts at the first
        // tab.
        ToolData.getInstance().putInt(this, "page", 0);
        super.finish()
    }

    private fun addRecycleOnclick() {
        topKemuAdapter.setOnItemClickListener { position ->
            ToolData.getInstance().putInt(this, "page", position);
            fragmentPos = position
            // When getChildAt returns null there is no view to measure, so the tab is rebound and
            // scrolled into view instead of centered.
            if (kemu_top_recycle.getChildAt(position) == null) {
                topKemuAdapter.notifyItemChanged(position)
                kemu_top_recycle.scrollToPosition(position)
            } else {
                // The non-null assertion throws if the layout manager has no view at this
                // position.
                moveToCenter(kemu_top_recycle.layoutManager?.findViewByPosition(position)!!)
            }
            vp_discover.currentItem = position
            pos = position
        }
    }

    /**
     * Clears the checked flag at pos without toggling; returns early while the adapter is empty.
     */
    private fun defaultChecked(pos: Int) {
        if (topKemuAdapter.data.size == 0)
            return
        val item = topKemuAdapter.getItem(pos)
        item.father_item_check = false
        topKemuAdapter.notifyItemChanged(pos)
    }

    /**
     * Toggles the flag at pos, so calling it on an already checked tab unchecks it.
     */
    private fun checked(pos: Int) {
        if (topKemuAdapter.data.size == 0)
            return
        if (topKemuAdapter.getItem(pos).father_item_check) {
            val item = topKemuAdapter.getItem(pos)
            item.father_item_check = false
            topKemuAdapter.notifyItemChanged(pos)
        } else {
            val item = topKemuAdapter.getItem(pos)
            item.father_item_check = true
            topKemuAdapter.notifyItemChanged(pos)
        }
    }

    private fun addRecycleDataTop(listData: String) {
        val dataArr = ArrayList<BroadBean>()
        val json = JSONArray(listData)
        // Last index, not count: for 5 classrooms end is 4, so the pager keeps all 4 other pages
        // alive and the loop visits 0..4; an empty array gives -1 and no iterations.
        val end = json.length() - 1
        vp_discover.offscreenPageLimit = end
        for (i in 0..end) {
            val bean = BroadBean()
            val data = json.getJSONObject(i)
            bean.classRoomId = data.getString("id")
            bean.father_item_name = data.getString("name")
            dataArr.add(bean)
            // Each tab gets a fragment at the same index, so tab position and page position match.
            fragmentArr.add(BroadChildFragment.newInstance(bean.classRoomId, stata ?: "", defaultCourseId, Isbuy))
            data_name.add(bean.father_item_name)
        }
        // The adapter is set only after fragmentArr is filled, because getCount reads its size.
        vp_discover.adapter = DiscoverFragmentAdapter(supportFragmentManager)
        vp_discover.addOnPageChangeListener(DiscoverPageChangeListener())
        vp_discover.currentItem = fragmentPos
        topKemuAdapter.setNewData(dataArr)
        // Checks the first tab after setNewData; before that the adapter is empty and checked
        // returns at once.
        checked(0)
        // Shows the empty-data view when the server sent no classrooms.
        if (topKemuAdapter.data.size == 0) {
            non_data.visibility = View.VISIBLE
        } else {
            non_data.visibility = View.GONE
        }

    }

    private fun addRecycleDataTopSecond(listData: String) {
        val dataArr = ArrayList<BroadBean>()
        val json = JSONArray(listData)
        val end = json.length() - 1
        vp_discover.offscreenPageLimit = end
        for (i in 0..end) {
            val bean = BroadBean()
            val data = json.getJSONObject(i)
            bean.classRoomId = data.getString("id")
            bean.father_item_name = data.getString("name")
            // Unlike the live schedule path, this path sets the flag false explicitly before
            // checked(0) turns the first tab on.
            bean.father_item_check = false
            dataArr.add(bean)
            fragmentArr.add(BroadChildFragment.newInstance(bean.classRoomId, stata ?: "", defaultCourseId, Isbuy))
            data_name.add(bean.father_item_name)
        }
        vp_discover.adapter = DiscoverFragmentAdapter(supportFragmentManager)
        vp_discover.addOnPageChangeListener(DiscoverPageChangeListener())
        vp_discover.currentItem = fragmentPos
        topKemuAdapter.setNewData(dataArr)
        checked(0)
        if (topKemuAdapter.data.size == 0) {
            non_data.visibility = View.VISIBLE
        } else {
            non_data.visibility = View.GONE
        }
    }

    private fun addRecycleDataTopDownload(listData: String) {
        val dataArr = ArrayList<BroadBean>()
        val json = JSONArray(listData)
        val end = json.length() - 1
        vp_discover.offscreenPageLimit = end
        for (i in 0..end) {
            val bean = BroadBean()
            val data = json.getJSONObject(i)
            bean.classRoomId = data.getString("id")
            bean.father_item_name = data.getString("name")
            bean.father_item_check = false
            dataArr.add(bean)
            // The download mode fills the pager with DownLoadFragment pages built from the
            // classroom id and name.
            fragmentArr.add(DownLoadFragment.newInstance(bean.classRoomId, bean.father_item_name))
            data_name.add(bean.father_item_name)
        }
        vp_discover.adapter = DiscoverFragmentAdapter(supportFragmentManager)
        vp_discover.addOnPageChangeListener(DiscoverPageChangeListener())
        vp_discover.currentItem = fragmentPos
        topKemuAdapter.setNewData(dataArr)
        checked(0)
        if (topKemuAdapter.data.size == 0) {
            non_data.visibility = View.VISIBLE
        } else {
            non_data.visibility = View.GONE
        }

    }

    private fun scrollRecycle(position: Int) {
        kemu_top_recycle.addOnScrollListener(object : RecyclerView.OnScrollListener() {})
    }

    /**
     * Scrolls the tab strip so the given item's center lands at the screen's horizontal center;
     * any exception is swallowed.
     */
    private fun moveToCenter(itemView: View) {
        try {
            // 计算当前item的中心到屏幕中心的距离
            val selectedLocation = IntArray(kemu_top_recycle.childCount)
            itemView.getLocationOnScreen(selectedLocation)
            val x = selectedLocation[0]
            val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(outMetrics)
            val rvCenterX = outMetrics.widthPixels / 2
            // Example: item left edge x=600, width 200, screen 1080 wide gives center 540, so
            // offset = 600 − 540 + 100 = 160 and the item's center moves from 700 to 540.
            val offset = (x - rvCenterX + itemView.width / 2)
            kemu_top_recycle.smoothScrollBy(offset, 0)
        } catch (e: Exception) {
        }
    }

    fun over() {
        finish()
    }

    /**
     * Fills the download bar: topText as the count, then a size line in which rightText is wrapped
     * in a green font tag and rendered through Html.fromHtml.
     */
    fun setBottomView(topText: String, leftText: String, rightText: String) {
        DownLoadNum.setText(topText)
        val bottomRightHtml = "<font color=#61C970>$rightText</font>"
        MemoryText.setText(Html.fromHtml("预计大小$leftText,剩余${bottomRightHtml}可用"))
    }

    /**
     * Keeps the tab strip in step when the user swipes the pager instead of tapping a tab.
     */
    inner class DiscoverPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            // A tab click has already set fragmentPos to this position, so centering and storing
            // run only for swipes.
            if (position != fragmentPos) {
                if (kemu_top_recycle.getChildAt(position) != null) {
                    try {
                        // A missing view makes the non-null assertion throw, and the catch falls
                        // back to a plain smooth scroll to the tab.
                        moveToCenter(kemu_top_recycle.layoutManager?.findViewByPosition(position)!!)
                    } catch (e: Exception) {
                        kemu_top_recycle.smoothScrollToPosition(position)
                    }
                } else {
                    // Rebinds the tab before trying to center it; if no view is found, the catch
                    // scrolls to it instead.
                    topKemuAdapter.notifyItemChanged(position)
                    try {
                        moveToCenter(kemu_top_recycle.layoutManager?.findViewByPosition(position)!!)
                    } catch (e: Exception) {
                        kemu_top_recycle.smoothScrollToPosition(position)
                    }
                }
                ToolData.getInstance().putInt(Utils.getApp(), "page", position);
                fragmentPos = position
            }
            // The old tab is cleared and the new one toggled on, so only one tab shows as checked.
            defaultChecked(pos)
            checked(position)
            pos = position
            // Writes the new index and tab name into the shared BroadChildFragment.changeBean.
            BroadChildFragment.changeBean.parentPosition = pos
            BroadChildFragment.changeBean.showName = topKemuAdapter.data[pos].father_item_name


        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    inner class DiscoverFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {

            return fragmentArr[position]
        }

        override fun getCount(): Int {
            return fragmentArr.size
        }

        /**
         * Not calling super keeps each page's fragment attached when it leaves the offscreen
         * range, so fragmentArr entries are reused as they are.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }
    }
}
