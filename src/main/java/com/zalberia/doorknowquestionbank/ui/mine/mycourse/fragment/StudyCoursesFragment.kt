/*
 * Shows a classroom's chapters in a refreshable list, loaded from a chapter endpoint for the
 * classroom id in the fragment arguments. The course id comes from a sticky StudyBean event that
 * check() stores, so registering with EventBus in initView must come before initData reads it.
 * Tapping a chapter opens a right-side popup listing its lectures. Tapping a lecture flattens
 * every chapter and lecture into a ChangeBean, works out the lecture's position in that flat list,
 * starts ClassDetailActivity and posts the bundle as a sticky FirstBean. Refresh reloads the list,
 * and load-more only stops its spinner.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.blankj.utilcode.util.ScreenUtils
import com.codingending.popuplayout.PopupLayout
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.tool.DisplayUtils
import com.zalberia.doorknowquestionbank.tool.Foo
import com.zalberia.doorknowquestionbank.tool.VideoDuration
import com.zalberia.doorknowquestionbank.tool.WkTimeUtils
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.ClassDetailActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.StudyCoursesAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.StudyCoursesDetailAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ChangeBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ChapterObject
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ClassChapterBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.FirstBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.StudyBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.BroadItemBean
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import kotlin.LazyThreadSafetyMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudyCoursesFragment : BaseFragment() {
    /**
     * Read once, after newInstance has set the arguments; falls back to an empty string when the
     * arguments or the key are missing.
     */
    private  val classRoomId by lazy { arguments?.getString("classroomId") ?: "" }
    private lateinit var studyBean: StudyBean
    /**
     * The adapter gets this same list object, so it is only ever changed in place (clear and add)
     * and never reassigned.
     */
    private var coursesBeans = arrayListOf<ChapterObject>()
    private lateinit var adapter: StudyCoursesAdapter
    private  val TAG = "...........initData"

    override fun initLayout(): Int {
        return R.layout.fragment_study_course
    }

    override fun initialize() {
        initView()
        initData()
    }

    /**
     * Registering here before initialize calls initData lets a posted sticky StudyBean reach
     * check() first, so studyBean is set when initData reads it.
     */
    fun initView() {
        EventBus.getDefault().register(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_study_courses).run {
            setOnRefreshListener {
                initData()
                // The loader is hidden after a fixed 1000 ms delay and does not wait for the
                // request started above.
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_study_courses).finishRefresh(1000)
            }

            setOnLoadMoreListener {
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_study_courses).finishLoadMore(1000)
            }
        }

        adapter = StudyCoursesAdapter(requireContext(), coursesBeans)
        requireView().findViewById<RecyclerView>(R.id.rcv_study_courses).apply {
            // One span in the vertical direction makes the staggered grid a plain single-column
            // list.
            layoutManager = StaggeredGridLayoutManager(1,  StaggeredGridLayoutManager.VERTICAL)
            adapter = this@StudyCoursesFragment.adapter
        }
        // position is the chapter index in coursesBeans.
        adapter.setOnItemClickListener { position ->
            //显示弹窗
            var popupLayout: PopupLayout? = null
            val view =
                LayoutInflater.from(requireContext()).inflate(R.layout.fragment_study_courses_detail, null, false).apply {
                    //章节名称
                    findViewById<TextView>(R.id.tv_study_courses_detail_title).text =
                        coursesBeans[position].name
                    //内容
                    val adapter = StudyCoursesDetailAdapter(
                        requireContext(),
                        coursesBeans[position].lectures)
                    findViewById<RecyclerView>(R.id.rcv_study_courses_detail).run {
                        this.adapter = adapter
                    }
                    adapter.notifyDataSetChanged()

                    adapter.setOnItemClickListener { lecturePosition ->
                        //点击跳转到播放页面
                        popupLayout?.dismiss()
                        val needDbBean = FirstBean()

                        //目录
                        val needDbBeanChange = ChangeBean().apply {

                            // Chapter header rows (viewType 4) go into buyBean, one per chapter,
                            // in list order.
                            for (chapter in coursesBeans) {
                                //章节
                                val item = BroadItemBean().apply {
                                    this.viewType = 4
                                    father_title_name = chapter.name
                                    item_id = chapter.id
                                }
                                buyBean.add(item)

                            }


                            // Running index across all chapters, so every lecture row gets a
                            // position unique to the whole course.
                            var vediopos2 = 0
                            for (i in coursesBeans.indices) {

                                //每一课
                                val lectures = coursesBeans[i].lectures
                                for (j in lectures) {
                                    //课程
                                    val item2 = BroadItemBean().apply {
                                        item_id = coursesBeans[i].id
                                        lectureId = j.id
                                        this.viewType = 3
                                        title_name_broad = j.name //标题
                                        entityId = j.entityId//课程id
                                        stata_broad_play = "未观看"
                                        tag = j.isFree
                                        img_path = "NoAddress"
                                        pos = vediopos2
                                        vediopos2++
                                        play_time = Foo.change(j.entity.duration!!.toInt())
                                        vedioId = j.entity.videoId

                                       // img_path keeps "NoAddress" if reading coverUrl throws.
                                       try {
                                           img_path = j.entity.coverUrl
                                       }catch (e : Exception){

                                       }


                                        lookNumber = j.entity.lookNumber
                                    // If the conversion throws, watchTime keeps the value
                                    // BroadItemBean already had; zero then gives the not-watched
                                    // label, and any other value gives a label built by
                                    // VideoDuration.secToTime.
                                    try {
                                        watchTime = j.entity.watchTime.toInt()
                                    }catch (e : Exception){

                                    }

                                        if (watchTime == 0) {
                                            stata_broad_play = "未观看"
                                        } else {
                                            stata_broad_play =
                                                "观看至" + VideoDuration.secToTime(watchTime!!)
                                        }

                                    }
                                    // allData is filled chapter by chapter in lecture order, which
                                    // is the same order the position sum below counts in.
                                    allData.add(item2)
                                }
                            }

                            //定位到指定课程
                            var vediopos = 0
                            // Adds the lecture counts of all chapters before the tapped one. For
                            // example, with chapters of 3, 2 and 4 lectures, tapping lecture 1 of
                            // chapter 2 gives 2 + 3 + 1 = 6, which is that lecture's pos in
                            // allData.
                            var ik = position - 1
                            if (ik >= 0) {
                                while (ik >= 0) {
                                    val lectures = coursesBeans[ik].lectures
                                    vediopos += lectures.size

                                    ik--
                                }
                            }
                            vediopos += lecturePosition

                            this.vediopos = vediopos
                            this.classRoomId = this@StudyCoursesFragment.classRoomId
                        }
                        needDbBean.changeBean = needDbBeanChange

                        val entity = coursesBeans[position].lectures.get(lecturePosition)
                        // Passes the lecture id, the course id from the StudyBean, the flat
                        // position and the value WkTimeUtils.getTime gives for the lecture
                        // duration.
                        ClassDetailActivity.start_isbuy(requireContext(), entity.id!!,
                            studyBean.courseid,needDbBeanChange!!.vediopos,WkTimeUtils.getTime(entity.entity.duration!!.toInt()))
                        // Posted as sticky so a subscriber that registers after this call still
                        // receives the FirstBean.
                        EventBus.getDefault().postSticky(needDbBean)
                    }
                }



            popupLayout =
                PopupLayout.init(requireContext(), view)
            popupLayout.setHeight(DisplayUtils.px2dp(requireContext(), ScreenUtils.getScreenHeight()), true)
            popupLayout.setWidth(DisplayUtils.px2dp(requireContext(), ScreenUtils.getScreenWidth()*0.8f), true)
            popupLayout.setUseRadius(true)
            //弹窗位置
            popupLayout.show(PopupLayout.POSITION_RIGHT)
        }
    }

    private fun initData() {
        // Request parameters: video chapters with their child lectures and watch times, for the
        // course set by the sticky StudyBean.
        val hashMap = hashMapOf("type" to "video",
            "children" to "true",
            "watchTime" to "true",
            "courseId" to studyBean.courseid)

        Log.d(TAG, "getChapterList ${studyBean.courseid} ............ $classRoomId")
        val s = "https://api-gateway.example/cswx-api/v3/api/kc/classroom/chapter/$classRoomId"
        OkGo.get<String>(s)
            .params(hashMap)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val classChapterBean = Gson().fromJson(response.body(), ClassChapterBean::class.java)
                    Log.d(TAG, "initData: "+response.body())
                    // Cleared only when the reply comes, so each reply replaces the list.
                    coursesBeans.clear()
                     // Copies each chapter from the reply into the shared list, then notifies the
                     // adapter so the RecyclerView shows the new data.
                     classChapterBean.`object`.forEach { coursesBeans.add(it) }
                    adapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * Sticky delivery on the main thread means a StudyBean posted before this fragment registers
     * still arrives, and each later post replaces studyBean.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun check(pushBean : StudyBean) {
            studyBean = pushBean
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so the destroyed fragment gets no more events.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * The "classroomId" key is what classRoomId reads back.
         */
        fun newInstance(courseId: String, page: Int): StudyCoursesFragment {
            // Every call builds a new fragment; the lazy delegate is first read when arguments are
            // assigned, so it creates the instance at that point.
            val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {StudyCoursesFragment()}
            val bundle = Bundle()
            bundle.putString("classroomId", courseId)
            bundle.putInt("PAGE", page)
            instance.arguments = bundle
            return instance
        }
    }
}
