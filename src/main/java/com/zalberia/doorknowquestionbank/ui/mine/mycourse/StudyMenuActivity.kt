/*
 * Shows a course's study screen: it downloads the course's classroom list and builds a tabbed
 * pager for one selected classroom. The start helper packs the course name and id into the intent,
 * and initialize wires the views, starts the request and sets click handlers, in that order. When
 * the response arrives, the list is parsed into datas and initVp(0) builds tabs for the first
 * classroom. A ChangeTitleEvent later picks another classroom by index and rebuilds the tabs the
 * same way. The titles in dataMagic and the pages in fAdapter are shared state that must stay in
 * step, one title per page.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.FragmentAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.MenuObject
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.MyCourseListBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.StudyMenuBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.event.ChangeTitleEvent
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment.LiveBroadcastFragment
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment.QuestionStudyFragment
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment.StudyCoursesFragment
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment.StudyGroupFragment
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.study_menu_layout.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudyMenuActivity : BaseCompatActivity() {
    companion object {
        /**
         * The extra keys differ in case and must match the lazy readers below exactly, or those
         * readers get null.
         */
        fun start(context: Context, courseName: String, courseId: String) {
            Intent(context, StudyMenuActivity::class.java).apply {
                putExtra("CourseName", courseName)
                putExtra("courseId", courseId)
                context.startActivity(this)
            }
        }
    }

    override fun usedEventBus(): Boolean {
        return true
    }

    override fun initialize() {
        initView()
        initData()
        initClick()
    }

    private val courseId by lazy {
        intent.getStringExtra("courseId")
    }
    private val courseName by lazy {
        intent.getStringExtra("CourseName")
    }

    fun initView() {
        tv_titles.text = courseName
        tv_titles.setTextSize(15F)
        // Keeps three pages on each side of the current one, so all of at most four tabs stay
        // alive while swiping.
        vp_viewpager.offscreenPageLimit = 3
        vp_viewpager.adapter = fAdapter
        initMagicIndicator()
    }

    private fun initMagicIndicator() {
        //magic指示器
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles evenly across the indicator's width instead of letting
        // them scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Read live from dataMagic, so calling notifyDataSetChanged on the navigator after
                // initVp rebuilds the titles.
                return dataMagic.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // Fades the title colour between grey and the theme colour as the page scrolls.
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = Color.GRAY
                simplePagerTitleView.selectedColor = context.resources.getColor(R.color.theme)
                simplePagerTitleView.text = dataMagic[index]
                simplePagerTitleView.textSize = 16F
                // Tapping a title selects the page at the same index, which is correct only
                // because initVp adds titles and pages in the same order.
                simplePagerTitleView.setOnClickListener { vp_viewpager.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(context.resources.getColor(R.color.pass_status))
                return indicator
            }
        }

        mi_liebiao.navigator = commonNavigator
        // Keeps the indicator's position and selection in step with the pager's scrolling.
        ViewPagerHelper.bind(mi_liebiao, vp_viewpager)
    }

    fun initData() {
        val params: MutableMap<String, String> = HashMap()
        // Asks for up to 1000 entries so that every classroom arrives in a single page.
        params["pageSize"] = "1000"
        params["courseId"] = courseId ?: ""
        params["classroomType"] = "4"
        params["children"] = "true"
        OkGo.get<String>("https://gateway-pro.example/app-api/v3/api/kc/course/classroom/$courseId")
            .params(params)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    Log.d("MyCourseActivity>>>", "initData: ${response.body()}")
                    // The list must be parsed before initVp runs, because initVp reads datas; only
                    // the success callback is handled, so a failed request builds no tabs.
                    progressData(response.body())
                    initVp(0)
                }
            })
    }

    private fun progressData(json: String) {
        val bean = Gson().fromJson(json, StudyMenuBean::class.java)
        // Replaces the previous contents rather than appending, so a repeated load does not
        // duplicate classrooms.
        datas.clear()
        for (e in bean.`object`) {
            datas.add(e)
        }
    }

    private var myCourseListBean: MyCourseListBean? = null

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun check(m: MyCourseListBean) {
        // Sticky delivery hands over the most recent MyCourseListBean even if it was posted before
        // this screen subscribed.
        myCourseListBean = m
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeTitle(e: ChangeTitleEvent<StudyMenuActivity>) {
        // e.pos is an index into datas and must lie within its range.
        tv_titles.text = datas[e.pos].name
        initVp(e.pos)
    }

    private val datas by lazy { arrayListOf<MenuObject>() }
    private fun initVp(pos: Int) {
        Log.d(
            "MyCourseActivity>>>",
            "initVp: ${pos} ..... ${datas.getOrNull(pos)?.id} ..... ${courseId}"
        )
        // Both lists are emptied first so that the new tabs replace the old ones instead of being
        // appended to them.
        dataMagic.clear()
        fAdapter.clearFragment()
        if (datas.isEmpty()) ToastTool.showShort("暂无数据") else {
            // Each flag adds one page and its title together. For example, with no video but with
            // live and question bank, the tabs are live, question bank and study group, at indices
            // 0, 1 and 2.
            if (datas[pos].isHaveVideo) {
                fAdapter.addFragment(StudyCoursesFragment.newInstance(datas[pos].id, 0), false)
                dataMagic.add("课程")
            }
            if (datas[pos].isHaveLive) {
                fAdapter.addFragment(LiveBroadcastFragment.newInstance(courseId ?: "", 1), false)
                dataMagic.add("直播")
            }
            if (datas[pos].isHaveQuestionBank) {
                fAdapter.addFragment(
                    QuestionStudyFragment.newInstance(
                        courseId ?: "",
                        isHideTitle = false,
                        subjectsId = datas[pos].subjectsId
                    ), false
                )
                dataMagic.add("题库")
            }
            // The study group tab is added for every classroom, so a non-empty list always gets at
            // least one tab.
            dataMagic.add("学习群")
            fAdapter.addFragment(StudyGroupFragment.newInstance(courseId ?: "", 3), false)
            mi_liebiao.navigator.notifyDataSetChanged()
            fAdapter.notifyDataSetChanged()
        }
    }

    private val fAdapter: FragmentAdapter =
        FragmentAdapter(
            supportFragmentManager
        )
    val dataMagic = arrayListOf<String>()

    private fun initClick() {
        ll_changeClassRoom.setOnClickListener {
            try {
                TopDialog.start_page(
                    this, ArrayList(datas.map {
                        it.name
                    }), tv_titles.text.toString(), 3
                )
            } catch (e: Exception) {
            }
        }
        iv_backs.setOnClickListener {
            onBackPressed()
        }
    }

    override fun initLayout(): Int = R.layout.study_menu_layout

}
