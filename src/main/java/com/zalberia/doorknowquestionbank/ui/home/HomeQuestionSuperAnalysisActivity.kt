/*
 * Shows a read-only analysis of a set of questions, one per ViewPager page, with a collect toggle
 * and an answer-card popup for jumping between them. The questions arrive through a sticky
 * EventBus event handled by QuestionData, which passes them to parseJson. parseJson fills
 * dataList, builds the card entries, creates one fragment per question and attaches the page
 * listener. currentIndex, kept up to date by that listener, is shared state: the collect button
 * and the network callback read it to choose the question and to decide whether to repaint the
 * icon. collectionApi posts the toggle and sends the request again whenever a refreshed token
 * comes back in the response headers.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.SparseArray
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.base.BaseFragmentStateAdapter
import com.zalberia.doorknowquestionbank.bean.brush.BrushQuestionCardBean
import com.zalberia.doorknowquestionbank.bean.home.p.HomeQuestionSuperAnalysisBus
import com.zalberia.doorknowquestionbank.bean.home.p.HomeQuestionSuperBean
import com.zalberia.doorknowquestionbank.constant.QuestionConstant
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.widget.BrushQuestionCardPop
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.home_question_super_analysis_activity.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class HomeQuestionSuperAnalysisActivity : BaseBackActivity(), View.OnClickListener {

    /**
     * Index in dataList of the page on screen. It starts at 0, so the first question is selected
     * before any swipe.
     */
    private var currentIndex = 0

    /**
     * Returning true opts into EventBus, which the sticky QuestionData subscriber depends on.
     */
    override fun usedEventBus(): Boolean {
        return true
    }

    override fun initLayout(): Int {
        return R.layout.home_question_super_analysis_activity
    }

    override fun initTitle(): String {
        return ""
    }

    override fun initialize() {
        ll_collection.setOnClickListener(this)
        ll_card.setOnClickListener(this)
        // Only question entries (viewType 1) jump; group headers (viewType 2) do nothing. pos is
        // the question's index in dataList, which equals the page index because parseJson adds
        // fragments in dataList order.
        cardPop.getAdapter().setOnItemClickListener { position ->
            cardPop.getAdapter().getItem(position).apply {
                if (1 == viewType) {
                    vp_super.currentItem = pos
                }
            }
        }
        // Needs at least one question in dataList by the time this runs; an empty list makes
        // dataList[0] throw.
        tv_testPageName.text = dataList[0].chapterName
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_card -> {
                cardPop.showAtLocation(ll_card, Gravity.BOTTOM, 0, 0)
                LibUtils.setBackgroundAlpha(0.5f, this@HomeQuestionSuperAnalysisActivity)
            }

            R.id.ll_collection -> {//收藏
                dataList[currentIndex].let {
                    // Any collectFlag other than 1 counts as not collected, so the request asks to
                    // collect (1); only a flag of 1 asks to remove (0).
                    collectionApi(
                        if (it.collectFlag != 1) {
                            1
                        } else {
                            0
                        }, it.questionId, it.categoryId, it.chapterId
                    )
                }
            }
        }
    }

    private val fragmentArr: ArrayList<Fragment> by lazy {
        ArrayList()
    }
    private val cardPop: BrushQuestionCardPop by lazy {
        BrushQuestionCardPop(this@HomeQuestionSuperAnalysisActivity)
    }
    private val dataList: ArrayList<HomeQuestionSuperBean> by lazy {
        ArrayList<HomeQuestionSuperBean>()
    }

    /**
     * Sticky delivery means an event posted before this activity registered still reaches it. Each
     * event is appended to dataList rather than replacing it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun QuestionData(bus: HomeQuestionSuperAnalysisBus) {
        parseJson(bus)
    }

    /**
     * Indexed by questionType, so every type must lie in 0..5, or initCard throws when it looks up
     * the group name.
     */
    private val typeNameArr = arrayOf("单项选择题", "多项选择题", "不定项选择题", "填空题", "材料题", "判断题")

    private fun parseJson(mode: HomeQuestionSuperAnalysisBus) {
        dataList.addAll(mode.data)
        initCard()
        // Shows the total next to tv_questionNumber, e.g. "3" and "/10" on the third of ten pages.
        tv_questionCont.text = "/${dataList.size}"
        for (i in 0..dataList.size - 1) {
            fragmentArr.add(HomeQuestionSuperAnalysisFragment.newInstance(dataList[i]))
        }
        vp_super.adapter = BaseFragmentStateAdapter(
            supportFragmentManager,
            fragmentArr
        )
        val pageChangeListener = HomeQuestionSuperPageChangeListener()
        vp_super.setOnPageChangeListener(pageChangeListener)
        // Setting the page that is already current does not report a selection to the listener.
        // onPageSelected is therefore called directly, so the header and collect state reflect the
        // first question. The isNotEmpty guard avoids indexing an empty list.
        vp_super.currentItem = currentIndex
        if (dataList.isNotEmpty()) {
            pageChangeListener.onPageSelected(currentIndex)
        }
    }

    private fun collectionApi(collectionType: Int, questionId: String, categoryId: String, chapterId: String) {
        val preJson = JSONObject()
        try {
            preJson.put("categoryId", categoryId)
            preJson.put("chapterId", chapterId)
            preJson.put("collectType", collectionType)
            preJson.put("questionId", questionId)
            OkGo.post<String>("https://gateway.example/question/v2/add/collect/log-v2")
                .headers("x-authorize-token", SpTool.token)
                .upJson(preJson)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        // 判断是否更新token
                        val token = response.headers().get("x-authorize-token")
                        // A new token in the headers means this response is discarded: the token
                        // is stored and the same request is sent again with it, so the result is
                        // handled by the repeated call.
                        if (LibUtils.isNewToken(token)) {
                            SpTool.saveToken(token!!)
                            collectionApi(collectionType, questionId, categoryId, chapterId)
                            return
                        }
                        // json是否返回错误
                        if (!verifyJson(response.body())) {
                            return
                        }
                        // The update applies to the question that was collected; the icon changes
                        // only if that question is still the page shown.
                        val index = dataList.indexOfFirst { it.questionId == questionId }
                        if (index < 0) {
                            return
                        }
                        // collectFlag is written only after a successful response, so the next
                        // click toggles from the state the server accepted. The UI is repainted
                        // only when the user is still on that question's page.
                        if (1 == collectionType) {
                            ToastTool.show("收藏成功")
                            if (index == currentIndex) {
                                tv_collection.setTextColor(Color.parseColor("#15BD91"))
                                iv_collection.setImageResource(R.mipmap.brush_question_collection_checked)
                            }
                            dataList[index].collectFlag = 1
                        } else {
                            ToastTool.show("取消收藏成功")
                            if (index == currentIndex) {
                                tv_collection.setTextColor(
                                    ContextCompat.getColor(
                                        this@HomeQuestionSuperAnalysisActivity,
                                        R.color.b_3
                                    )
                                )
                                iv_collection.setImageResource(R.mipmap.brush_question_collection_unchecked)
                            }
                            dataList[index].collectFlag = 0
                        }
                    }

                    override fun onError(response: Response<String>) {
                        super.onError(response)
                        showError(response.exception?.message.toString())
                    }
                })
        } catch (e: JSONException) {
        }
    }

    /**
     * Builds the answer-card list grouped by question type, with a header row before each group.
     * For example, types [3, 0, 3] produce: header for type 0, item "2" (pos 1), header for type
     * 3, item "1" (pos 0), item "3" (pos 2). Item labels are 1-based dataList positions; pos is
     * 0-based.
     */
    private fun initCard() {
        val dataSize = dataList.size
        val whichType = SparseArray<ArrayList<BrushQuestionCardBean>>()

        // 分类别
        for (i in 0 until dataSize) {
            val bean = BrushQuestionCardBean()
            bean.viewType = 1
            bean.option = (i + 1).toString()
            bean.pos = i
            bean.status = QuestionConstant.CARD_STATUS_NOT_DONE
            // The first question of a type creates its group, so every group's list starts with
            // its header.
            if (null == whichType.get(dataList[i].questionType)) {
                val list = ArrayList<BrushQuestionCardBean>()
                val head = BrushQuestionCardBean()
                head.viewType = 2
                head.option = typeNameArr[dataList[i].questionType]
                list.add(head)
                whichType.put(dataList[i].questionType, list)
            }
            whichType.get(dataList[i].questionType).add(bean)
        }
        val array = arrayListOf<BrushQuestionCardBean>()
        // Walking types 0..5 in a fixed order means groups follow type number, not the order
        // questions first appear.
        for (i in 0..5) {
            if (null != whichType.get(i)) {
                array.addAll(whichType.get(i))
            }
        }
        cardPop.setNewData(QuestionConstant.QUESTION_ANSWER_MODE_READ, array)
    }

    companion object {
        fun start(context: Context) {
            // The intent carries no extras; the questions reach this screen only through the
            // sticky HomeQuestionSuperAnalysisBus event.
            val intent = Intent(context, HomeQuestionSuperAnalysisActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Inner class, so it can write currentIndex and reach the activity's views and dataList
     * directly.
     */
    inner class HomeQuestionSuperPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            // Page numbers shown to the user are 1-based, while currentIndex stays 0-based.
            tv_questionNumber.text = (position + 1).toString()
            currentIndex = position
            dataList[position].apply {
                tv_testPageName.text = this.chapterName
                // Only a flag of 1 shows the collected style; any other value shows the
                // uncollected style, which matches the toggle rule in onClick.
                if (1 == this.collectFlag) {
                    tv_collection.setTextColor(Color.parseColor("#15BD91"))
                    iv_collection.setImageResource(R.mipmap.brush_question_collection_checked)
                } else {
                    tv_collection.setTextColor(
                        ContextCompat.getColor(
                            this@HomeQuestionSuperAnalysisActivity,
                            R.color.b_3
                        )
                    )
                    iv_collection.setImageResource(R.mipmap.brush_question_collection_unchecked)
                }
            }

        }
    }
}
