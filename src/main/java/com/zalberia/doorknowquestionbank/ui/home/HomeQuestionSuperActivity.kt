/*
 * Runs a timed question session in a ViewPager: question data arrives as a sticky EventBus event,
 * fills dataList, and a HomeQuestionSuperFragment is created for each question. dataList and
 * currentIndex are shared by the page-change listener, the answer-card popup, the collect toggle
 * and the PK calls. Setting currentIndex keeps the header and collect icon in step with the shown
 * page. In rank mode the event also starts a one-second countdown. Its expiry, or tapping submit,
 * posts the hand-over request, which opens the grade screen with the response body and finishes
 * this activity.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.base.BaseFragmentStateAdapter
import com.zalberia.doorknowquestionbank.bean.brush.BrushQuestionCardBean
import com.zalberia.doorknowquestionbank.bean.home.p.HomeQuestionSuperBean
import com.zalberia.doorknowquestionbank.bean.home.p.HomeQuestionSuperBus
import com.zalberia.doorknowquestionbank.constant.QuestionConstant
import com.zalberia.doorknowquestionbank.database.MySQLiteOpenHelper
import com.zalberia.doorknowquestionbank.tool.InjectView
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.home.adapter.ViewPagerScroller
import com.zalberia.doorknowquestionbank.ui.widget.BrushQuestionCardPop
import com.zalberia.doorknowquestionbank.ui.widget.SuperQuestionRightPop
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.home_question_super_activity.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import java.util.concurrent.TimeUnit

class HomeQuestionSuperActivity : BaseBackActivity(), View.OnClickListener {

    /**
     * Read from the "SOURCE_FROM" extra written by start; 0 when absent, which never equals the
     * rank source unless that constant is 0.
     */
    private val sourceFrom: Int by lazy { intent.getIntExtra("SOURCE_FROM", 0) }
    private val fragmentArr: ArrayList<Fragment> by lazy { ArrayList<Fragment>() }
    private var currentIndex = 0
    private val cardPop: BrushQuestionCardPop by lazy { BrushQuestionCardPop(this) }
    private val rightPop: SuperQuestionRightPop by lazy { SuperQuestionRightPop(this) }
    /**
     * Per-question expected answers from the "RW" extra, compared by index against each question's
     * userAnswer in addPkRecordApi; an absent extra gives an empty list.
     */
    private val rw: java.util.ArrayList<String> by lazy {
        intent.getStringArrayListExtra("RW") ?: ArrayList()
    }
    val view = InjectView.instance().make(R.layout.error_pop)
    private var nowpage: Int = 0
    private var id_2: String = ""
    /**
     * Held so the countdown can be stopped when time runs out or in onDestroy.
     */
    private var timeDisposable: Disposable? = null
    /**
     * Seconds remaining, counted down from totalTimer once per tick.
     */
    private var timer = 0
    /**
     * Full time budget from the event; submitPkApi sends totalTimer minus timer as the time used.
     */
    private var totalTimer = 0
    private val dataList: ArrayList<HomeQuestionSuperBean> by lazy { ArrayList<HomeQuestionSuperBean>() }

    companion object {
        /**
         * Sole entry point that writes the two extras the lazy properties read, so the keys here
         * must match theirs.
         */
        fun start(context: Context, sourceFrom: Int, rightList: java.util.ArrayList<String>) {
            val intent = Intent(context, HomeQuestionSuperActivity::class.java)
            intent.putExtra("SOURCE_FROM", sourceFrom)
            intent.putExtra("RW", rightList)
            context.startActivity(intent)
        }
    }

    override fun usedEventBus() = true

    override fun initLayout() = R.layout.home_question_super_activity

    override fun initTitle() = ""

    /**
     * initData and initCard read dataList when they run, so they see only the questions already
     * parsed at that moment.
     */
    override fun initialize() {
        initClick()
        initData()
        initCard()
        initViewPagerScroll()
    }

    private fun initClick() {
        ll_card.setOnClickListener(this)
        ll_collection.setOnClickListener(this)
       tv_submit.setOnClickListener(this)
    }


    /**
     * Replaces the pager's private scroller with ViewPagerScroller so page changes scroll with it;
     * any reflection failure is swallowed and the default scroller stays.
     */
    private fun initViewPagerScroll() {
        //通过反射替换ViewPager的mScroller
        try {
            val declaredField = ViewPager::class.java.getDeclaredField("mScroller")
            declaredField.isAccessible = true
            val viewPagerScroller = ViewPagerScroller(vp_super.context)
            declaredField.set(vp_super, viewPagerScroller)
        } catch (e: NoSuchFieldException) {

        } catch (e: IllegalArgumentException) {
        } catch (e: IllegalAccessException) {
        }
    }

    /**
     * Moves one page forward; ViewPager clamps an index past the last page.
     */
    fun next() {
        vp_super.currentItem = vp_super.currentItem + 1
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_card//打开答题卡

            -> {
                cardPop.showAtLocation(ll_card, Gravity.BOTTOM, 0, 0)
                LibUtils.setBackgroundAlpha(0.5f, this)
            }

            R.id.tv_submit -> {
                // Submit does nothing outside rank mode.
                if (sourceFrom == QuestionConstant.QUESTION_SOURCE_FROM_RANK) {
                    submitPkApi()
                }


            }
            R.id.ll_collection//收藏
            -> {
                // Toggles from the shown question's flag: 1 sends 0 (remove), anything else sends
                // 1 (add).
                val question = dataList[currentIndex]
                val collection: Int =
                    if (question.collectFlag != 1) 1 else 0
                val questionId = question.questionId
                val categoryId = question.categoryId
                val chapterId = question.chapterId
                collectionApi(collection, questionId, categoryId, chapterId)
            }

        }
    }

    /**
     * Sticky, so an event posted before this activity registered is still delivered, on the main
     * thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun QuestionData(bus: HomeQuestionSuperBus) {
        totalTimer = bus.totalTimer
        id_2 = bus.id
        // Restart the countdown from the full budget.
        timer = totalTimer
        if (sourceFrom == QuestionConstant.QUESTION_SOURCE_FROM_RANK) {
            countDown()
        }
        parseJson(bus)
    }

    private fun countDown() {
        // interval ticks on a new thread but is observed on the main thread, because each tick
        // updates tv_title and may submit.
        timeDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    timer--
                    if (timer >= 0) {
                        // Minutes and seconds without padding, e.g. 125 shows "2:5".
                        tv_title.text = "${timer / 60}:${timer % 60}"
                    } else {
                        // Once timer falls below zero the interval is disposed, so the hand-over
                        // is sent once from here.
                        timeDisposable!!.dispose()
                        ToastTool.show("时间到, 开始交卷")
                        submitPkApi()
                    }
                }
    }


    /**
     * 数据初始化
     */
    private val typeNameArr = arrayOf("单项选择题", "多项选择题", "不定项选择题", "填空题", "材料题", "判断题")
    private fun initData() {
        // Shows the total after the current number, e.g. 20 questions gives "/20"; dataList may
        // still be empty here.
        tv_questionCont.text = "/" + dataList.size
        // Rank mode hides the mode and directory controls.
        if (sourceFrom == QuestionConstant.QUESTION_SOURCE_FROM_RANK) {
            ll_mode.visibility = View.GONE
            ll_directory.visibility = View.GONE
        }
    }

    private fun parseJson(bus: HomeQuestionSuperBus) {
        // Appends rather than replaces, so a second event adds its questions after the first.
        dataList.addAll(bus.data)

        // Needs at least one question, since it indexes currentIndex directly.
        val question = dataList[currentIndex]
        tv_testPageName.text = question.chapterName
        // One fragment per question, in dataList order, so pager position equals dataList index.
        for (index in 0 until dataList.size) {
            fragmentArr.add(HomeQuestionSuperFragment.newInstance(dataList[index]))
        }
        //关联viewPager
        val forwardAdapter = BaseFragmentStateAdapter(supportFragmentManager, fragmentArr)
        vp_super.adapter = forwardAdapter
        val pageChangeListener = HomeQuestionSuperPageChangeListener()
        vp_super.setOnPageChangeListener(pageChangeListener)
        vp_super.currentItem = currentIndex
        // Setting currentItem to the page already shown does not notify listeners, so the callback
        // is invoked directly to fill the header and collect icon.
        pageChangeListener.onPageSelected(currentIndex)

    }

    private fun initCard() {
        // Only question entries (viewType 1) navigate; header entries (viewType 2) are ignored.
        cardPop.getAdapter().setOnItemClickListener { position ->
            val question = cardPop.getAdapter().getItem(position)
            when (question.viewType) {
                1 ->//题目
                    vp_super.currentItem = question.pos
            }
        }

        val dataListSize = dataList.size
        val sparseArray = SparseArray<java.util.ArrayList<BrushQuestionCardBean>>()
        // Builds the answer card grouped by questionType; each entry keeps pos so a tap can jump
        // to that page.
        if (dataListSize > 0) {
            for (index in 0 until dataListSize) {
                val question = BrushQuestionCardBean()
                question.viewType = 1
                question.option = (index + 1).toString()
                question.pos = index
                question.status = QuestionConstant.CARD_STATUS_NOT_DONE


                //添加类型
                if (sparseArray.get(dataList[index].questionType) == null) {
                    // The first question of a type creates that group with a header entry whose
                    // label is typeNameArr[questionType].
                    val list = java.util.ArrayList<BrushQuestionCardBean>()
                    val type = BrushQuestionCardBean()
                    type.viewType = 2
                    type.option = typeNameArr[dataList[index].questionType]
                    list.add(type)
                    sparseArray.put(dataList[index].questionType, list)
                }
                // Questions keep their dataList order inside each group.
                sparseArray.get(dataList[index].questionType).add(question)


            }
        }
        val allList = java.util.ArrayList<BrushQuestionCardBean>()
        // Groups are joined in type order 0 to 5 regardless of question order, e.g. types [5,0,5]
        // give header 0, item 2, header 5, items 1 and 3.
        for (index in 0..5) {
            if (sparseArray.get(index) != null) allList.addAll(sparseArray.get(index))
        }
        cardPop.setNewData(QuestionConstant.QUESTION_ANSWER_MODE_DETECTION, allList)


    }

    //收藏题目
    private fun collectionApi(collectionType: Int, questionId: String, categoryId: String, chapterId: String) {
        // A JSONException while building the body skips the request silently.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("categoryId", categoryId)
            jsonObject.put("chapterId", chapterId)
            jsonObject.put("collectType", collectionType)
            jsonObject.put("questionId", questionId)

            OkGo.post<String>("https://gateway.example/question/v3/add/collect/log")
                    .headers("x-authorize-token", SpTool.token)
                    .headers("version", "3.0.1")
                    .upJson(jsonObject)
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>) {
                            // If the response carries a new token it is saved and the same request
                            // is sent again; this response's body is discarded.
                            val token = response.headers().get("x-authorize-token")
                            if (LibUtils.isNewToken(token)) {
                                SpTool.saveToken(token!!)
                                collectionApi(collectionType, questionId, categoryId, chapterId)
                                return
                            }

                            val body = response.body()
                            if (!verifyJson(body)) return
                            // Looked up by questionId because the user may have paged away while
                            // the request was in flight.
                            val index = dataList.indexOfFirst { it.questionId == questionId }
                            if (index < 0) return
                            if (1 == collectionType) {
                                ToastTool.show("收藏成功")
                                // The icon changes only if the question is still shown; the flag
                                // is stored either way, so onPageSelected shows it later.
                                if (index == currentIndex) {
                                    tv_collection.setTextColor(Color.parseColor("#15BD91"))
                                    iv_collection.setImageResource(R.mipmap.brush_question_collection_checked)
                                }
                                dataList[index].collectFlag = 1
                            } else {
                                ToastTool.show("取消收藏成功")
                                if (index == currentIndex) {
                                    tv_collection.setTextColor(ContextCompat.getColor(this@HomeQuestionSuperActivity, R.color.b_3))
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


    var testid = ""

    /**
     * 从本地数据库读取PK记录名称
     */
    fun select22()
    {

        // Each returned row's name is shown as a long toast and stored in testid, so testid ends
        // with the last row's name and keeps its old value when no rows come back.
        val mySQLiteOpenHelper = MySQLiteOpenHelper(applicationContext, 2)
        val readableDatabase = mySQLiteOpenHelper.readableDatabase
        val rawQuery = readableDatabase.rawQuery("select name from memberpk where name", null)
        while (rawQuery.moveToNext()) {
            val index = rawQuery.getColumnIndex("name")
            val questionName = rawQuery.getString(index)
            Toast.makeText(applicationContext, questionName, Toast.LENGTH_LONG).show()
            testid=questionName
        }
        readableDatabase.close()
    }
    /**
     * Sends the current question's answer as a PK record under id_2, the session id from the
     * event.
     */
    fun addPkRecordApi() {


        val list = intent
        val question = dataList[currentIndex]



        val jsonObject = JSONObject()

        select22()

        jsonObject.put("answer", question.userAnswer)
        jsonObject.put("categoryId", question.categoryId)
        jsonObject.put("chapterId", question.chapterId)
        jsonObject.put("memberPkId", id_2)
        jsonObject.put("questionId", question.questionId)

        // rightFlag is 1 only when an expected answer exists at this index and equals userAnswer
        // exactly, e.g. with three expected answers, index 3 always sends 0.
        if(currentIndex>rw.size-1)
        {
            jsonObject.put("rightFlag",0)
        }
        else if(question.userAnswer == rw[currentIndex])
        {
            jsonObject.put("rightFlag", 1)
        }
        else
        {
            jsonObject.put("rightFlag",0)
        }

        jsonObject.put("score", question.score)
            OkGo.post<String>("https://gateway.example/question/v1/add/pk/question/log")
                    .headers("x-authorize-token", SpTool.token)
                    .upJson(jsonObject)
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {
                            val token = response?.headers()?.get("x-authorize-token")
                            // Same token refresh and resend as collectionApi; a successful body
                            // has no further handling here.
                            if (LibUtils.isNewToken(token)) {
                                SpTool.saveToken(token!!)
                                addPkRecordApi()
                                return
                            }

                            val body = response!!.body()
                            if (!verifyJson(body)) return
                        }

                        override fun onError(response: Response<String>?) {
                            super.onError(response)
                            showError(response?.exception?.message.toString())
                        }
                    })

    }

    /**
     * Callable from the submit button or from countdown expiry.
     */
    fun submitPkApi() {
        val jsonObject = JSONObject()
        jsonObject.put("memberPkId", id_2)
        // Time used in seconds, e.g. budget 600 with 450 left sends 150.
        jsonObject.put("timer", totalTimer - timer)

        OkGo.post<String>("https://gateway.example/question/v1/pk/hand/over")
                .headers("x-authorize-token", SpTool.token)
                .upJson(jsonObject)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {

                        val token = response.headers().get("x-authorize-token")
                        if (LibUtils.isNewToken(token)) {
                            SpTool.saveToken(token!!)
                            submitPkApi()
                            return
                        }
                        val body=response.body()
                        if (!verifyJson(body)) return
                        // The raw response body is handed to the grade screen, and finish closes
                        // this activity.
                        HomeRankGradeActivity.start(this@HomeQuestionSuperActivity, response.body())
                        finish()
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        showError(response?.exception?.message.toString())
                    }
                })
    }


    override fun onDestroy() {
        // Stops the interval so no later tick updates views or submits after destruction.
        if (timeDisposable != null){
            if (!timeDisposable!!.isDisposed){
                timeDisposable!!.dispose()
                timeDisposable = null
            }
        }
        super.onDestroy()
    }

    /**
     * Keeps currentIndex and the header in step with the visible page.
     */
    private inner class HomeQuestionSuperPageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Records the page currently at the left edge during a scroll.
            nowpage = position
        }

        override fun onPageScrollStateChanged(state: Int) {

        }


        override fun onPageSelected(position: Int) {
            tv_questionNumber.text = (position + 1).toString()
            // currentIndex drives the collect toggle and addPkRecordApi.
            currentIndex = position

            // The collect icon and colour are refreshed from the stored collectFlag each time a
            // page is shown.
            val question = dataList[position]
            tv_testPageName.text = question.chapterName
            //判断收藏
            if (1 == question.collectFlag) {
                tv_collection.setTextColor(Color.parseColor("#15BD91"))
                iv_collection.setImageResource(R.mipmap.brush_question_collection_checked)
            } else {
                tv_collection.setTextColor(ContextCompat.getColor(this@HomeQuestionSuperActivity, R.color.b_3))
                iv_collection.setImageResource(R.mipmap.brush_question_collection_unchecked)
            }


        }
    }


}
