/*
 * Runs a timed ranked quiz round: the server returns a question set and a time limit, each
 * question gets its own page in a ViewPager, and a card popup lists every question grouped by
 * type. formatData fills questionList, the answer-card list and the page fragments from one
 * response, and it starts the countdown. Answering a page replaces its bean and logs the answer.
 * That marks the card and may move to the next page. The shared pos index ties the pager, the
 * favourite button and auto-advance to the same question. The round is handed in when the
 * countdown runs out or the user confirms, and the result goes to HomeQuestionSuperGradeActivity.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.base.BaseFragmentStateAdapter
import com.zalberia.doorknowquestionbank.bean.brush.BrushQuestionCardBean
import com.zalberia.doorknowquestionbank.bean.home.p.HomeRankQuestionBean
import com.zalberia.doorknowquestionbank.constant.QuestionConstant
import com.zalberia.doorknowquestionbank.tool.DensityUtils
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.PromptNormalDialog
import com.zalberia.doorknowquestionbank.ui.widget.BrushQuestionCardPop
import com.zalberia.doorknowquestionbank.ui.widget.BrushQuestionRightPop
import com.zalberia.doorknowquestionbank.ui.widget.BrushQuestionSetPop
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.home_rank_question_activity.*
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 说明 : 排位升级赛做题
 */
class HomeRankQuestionActivity: BaseBackActivity(), View.OnClickListener {

    companion object{
        /**
         * Puts the rank rule id in the "PK_RULE_ID" extra, which pkRuleId reads back lazily when
         * the question set is first requested.
         */
        fun start(context: Context, pkRuleId : String){
            val intent = Intent(context,HomeRankQuestionActivity::class.java)
            intent.putExtra("PK_RULE_ID",pkRuleId)
            context.startActivity(intent)
        }
    }

    private val cardPop: BrushQuestionCardPop by lazy { BrushQuestionCardPop(this) }

    private val rightPop: BrushQuestionRightPop by lazy { BrushQuestionRightPop(this) }

    private val setPop: BrushQuestionSetPop by lazy { BrushQuestionSetPop(this) }

    /**
     * Null when the activity is started without the extra; it is sent as is in the question
     * request.
     */
    private val pkRuleId : String? by lazy { intent.getStringExtra("PK_RULE_ID") }

    /**
     * Holds one bean per question, and its index equals both the bean's position field and the
     * pager page index.
     */
    private val questionList : ArrayList<HomeRankQuestionBean> by lazy {
        ArrayList<HomeRankQuestionBean>()
    }


    private val fragmentArr by lazy {
        ArrayList<Fragment>()
    }
    
    /**
     * Index of the page in view. onPageSelected updates it, and auto-advance sets it too. The
     * favourite toggle and its response use it to pick the question.
     */
    private var pos = 0

    /**
     * Remaining seconds, counted down once per second by countDown.
     */
    private var timer = 0

    /**
     * Full time limit in seconds, kept so submitPkApi can send elapsed time as totalTimer minus
     * timer.
     */
    private var totalTimer = 0

    /**
     * Read once from preferences. A value of 1 makes an answered question jump to the next page.
     */
    private val automaticNext by lazy { SpTool.getAutomaticStatus() }

    /**
     * Empty until the detail response arrives. It is then copied into every question bean and sent
     * when the round is handed in.
     */
    var memberPkId = ""

    private var timeDisposable : Disposable?= null

    private var dialog : PromptNormalDialog? = null

    /**
     * Sets up the listeners before the request, so the views respond as soon as formatData fills
     * them.
     */
    override fun initialize() {
        initClick()

        rightPop.setOnRightListener(object : BrushQuestionRightPop.OnRightListener {
            override fun click(type: Int) {
                when(type) {
                    rightPop.typeSet ->{
                        rightPop.dismiss()
                        // The settings popup is anchored at the bottom, and the window is dimmed
                        // to half alpha while it shows.
                        setPop.showAtLocation(findViewById<View>(R.id.ll_card),Gravity.BOTTOM,0,0)
                        LibUtils.setBackgroundAlpha(0.5f,this@HomeRankQuestionActivity)
                    }
                    rightPop.typeErrorCorrection ->{

                    }
                    rightPop.typeShare ->{

                    }
                }
            }

        })
        questionDetailApi()
    }

    private fun initClick(){
        ll_card.setOnClickListener(this)
        iv_right.setOnClickListener(this)
        ll_collection.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Each clickable view is registered in initClick, so v carries one of these four ids.
        when(v!!.id){
            R.id.ll_card ->{
                cardPop.showAtLocation(findViewById<View>(R.id.ll_card),Gravity.BOTTOM,0,0)
                LibUtils.setBackgroundAlpha(0.5f,this)
            }
            R.id.iv_right ->{
                rightPop.showAsDropDown(iv_right,-DensityUtils.dp2px(this,45f),0)
            }
            R.id.ll_collection ->{
                // getOrNull returns early when nothing is loaded yet, for example before the
                // detail response.
                val bean = questionList.getOrNull(pos) ?: return
                // Toggles the favourite state: a collectFlag of 1 sends type 0 to remove it, and
                // anything else sends 1 to add it.
                val collectionType = if (1 == bean.collectFlag) 0 else 1
                val questionId = bean.questionId
                val categoryId = bean.categoryId
                val chapterId = bean.chapterId
                collectionApi(collectionType,questionId,categoryId,chapterId)
            }
            R.id.tv_submit ->{
                // Handing in early needs confirmation. The cached dialog's confirm listener calls
                // submitPkApi.
                getDialog().setMessage("时间尚未结束, 您确认要提交答案吗?")
                getDialog().show()
            }
        }
    }

    /**
     * 获取题目明细
     */
    private fun questionDetailApi(){
        // Asks for the question set of the stored category under this rank rule.
        val params = JSONObject().apply {
            put("categoryId",SpTool.getCategoryId())
            put("pkRuleId",pkRuleId)
        }
        OkGo.post<String>("https://gateway.example/question/v1/add/question").headers("x-authorize-token",SpTool.getToken())
                .upJson(params).execute(object : StringCallback(){
                    override fun onSuccess(response: Response<String>?) {
                        val header = response!!.headers().get("x-authorize-token")
                        // A token in the response header means the token was renewed. It is stored
                        // and the same request runs again, and only a response without a new token
                        // is parsed.
                        if (!TextUtils.isEmpty(header) && !TextUtils.equals("null",header)){
                            SpTool.saveToken(header!!)
                            questionDetailApi()
                        }else{
                            // verifyJson comes from the base class. The data field is parsed only
                            // when it returns true.
                            if (!verifyJson(response.body())){
                                return
                            }
                            val jsonObject = JSONObject(response.body())
                            val data = jsonObject.getString("data")
                            formatData(data)
                        }
                    }
                })
    }

    /**
     * Replaces the stored bean at its own position, so the recorded answer and rightFlag come from
     * the page's latest copy.
     */
    fun setAnswer(bean: HomeRankQuestionBean){
        questionList[bean.position] = bean
        addAnswerRecordOnDetectionApi(bean.position)
    }


    /**
     * Parses the round: it reads memberPkId, converts the timer from minutes to seconds and starts
     * the countdown before the questions are built.
     */
    private fun formatData(data: String){
        val jsonObject = JSONObject(data)
        memberPkId = jsonObject.getString("memberPkId")
        // For example, a timer of 10 gives 600 seconds.
        totalTimer = jsonObject.getInt("timer") * 60
        timer = totalTimer
        countDown()
        val array = jsonObject.getJSONArray("questionList")
        val index = array.length() -1
        // Answer-card lists keyed by question type. Each list begins with one header card that
        // carries the type name, followed by one numbered card per question of that type.
        val map = SparseArray<ArrayList<BrushQuestionCardBean>>()
        if (index >=0){
            for (i in 0..index){
                val obj = array.getJSONObject(i)
                val questionBean = HomeRankQuestionBean().apply {
                    categoryId = obj.getString("categoryId")
                    chapterId = obj.getString("chapterId")
                    collectFlag = obj.getInt("collectFlag")
                    memberPkId = this@HomeRankQuestionActivity.memberPkId
                    questionId = obj.getString("id")
                    chapterName = obj.getString("chapterName")
                    rightFlag = 0
                    score = obj.getInt("fraction")
                    stem = obj.getString("stem")
                    type = obj.getInt("type")
                    position = i
                }
                val cardQuestion = BrushQuestionCardBean()
                cardQuestion.viewType = 1
                // Card labels count from 1, while pos keeps the zero-based index that
                // setAnswerSuccess matches against.
                cardQuestion.option = "${i+1}"
                cardQuestion.pos = i
                cardQuestion.status = QuestionConstant.CARD_STATUS_NOT_DONE
                // The header card is only created for the first question of a type, so each type
                // gets exactly one header.
                if (null==map.get(questionBean.type)){
                    val questionTypeCard = ArrayList<BrushQuestionCardBean>().apply {
                        val questionTypeCardBean = BrushQuestionCardBean()
                        questionTypeCardBean.viewType = 2
                        questionTypeCardBean.option = obj.getString("questionTypeName")
                        add(questionTypeCardBean)
                    }
                    map.put(questionBean.type,questionTypeCard)
                }
                map.get(questionBean.type).add(cardQuestion)
                val itemList = ArrayList<HomeRankQuestionBean.Item>()
                val answerList = obj.getJSONArray("answerList")
                val itemIndex = answerList.length()-1
                // An empty answerList adds no items and leaves the bean's answerList unset. For
                // non-empty lists the same itemList is reassigned on every pass.
                if (itemIndex >= 0){
                    for (j in 0..itemIndex){
                        val item = answerList.getJSONObject(j)
                        val itemBean = HomeRankQuestionBean.Item()
                        when(questionBean.type){
                            0 ->{
                                itemBean.viewType = 1
                                itemBean.option = item.getString("option")
                                itemBean.content = item.getString("content")
                                itemBean.rightFlag = item.getInt("rightFlag")
                                // Single choice: the option flagged right becomes rightAnswer, and
                                // a later flagged option would overwrite it.
                                if (1 == itemBean.rightFlag) {
                                    questionBean.rightAnswer = itemBean.option
                                }
                            }
                            1, 2 ->{
                                itemBean.viewType = 1
                                itemBean.option = item.getString("option")
                                itemBean.content = item.getString("content")
                                itemBean.rightFlag = item.getInt("rightFlag")
                                // Multiple choice: the right options are joined with "|", so with
                                // A and C flagged the result is "A|C".
                                if (1 == itemBean.rightFlag) {
                                    questionBean.rightAnswer = if (TextUtils.isEmpty(questionBean.rightAnswer)){
                                        itemBean.option
                                    }else{
                                        "${questionBean.rightAnswer}|${itemBean.option}"
                                    }
                                }

                            }
                            // Fill-in items are numbered from 1, and every item's content joins
                            // rightAnswer with "|", for example "x|y" for two blanks.
                            3 ->{
                                itemBean.viewType = 2
                                itemBean.option = "${j+1}"
                                questionBean.rightAnswer = if (TextUtils.isEmpty(questionBean.rightAnswer)){
                                    item.getString("content")
                                }else{
                                    "${questionBean.rightAnswer}|${item.getString("content")}"
                                }
                            }
                            // Only the last item's content is kept as rightAnswer, because each
                            // pass overwrites it.
                            4 ->{
                                itemBean.viewType = 3
                                questionBean.rightAnswer = item.getString("content")
                            }
                            // True/false: each server item becomes two fixed options, "1" and "0",
                            // both carrying the item's rightFlag. rightAnswer is that flag as
                            // text, so a flag of 1 points at option "1".
                            5 ->{
                                itemBean.viewType = 1
                                itemBean.option = "0"
                                itemBean.content = "错误"
                                itemBean.rightFlag = item.getInt("rightFlag")
                                val itemBean2 = HomeRankQuestionBean.Item()
                                itemBean2.questionType = questionBean.type
                                itemBean2.viewType = 1
                                itemBean2.option = "1"
                                itemBean2.content = "正确"
                                itemBean2.rightFlag = item.getInt("rightFlag")
                                questionBean.rightAnswer = "${itemBean.rightFlag}"
                                // The "1" option is added before the "0" option added below it, so
                                // it lists first.
                                itemList.add(itemBean2)
                            }
                        }
                        itemList.add(itemBean)
                        questionBean.answerList = itemList
                    }
                }
                questionList.add(questionBean)
            }
        }
        val cardQuestionList = ArrayList<BrushQuestionCardBean>()
        // Flattens the groups in type order 0 to 5, so the card popup groups questions by type
        // whatever order the server sent them in. Types outside that range get no cards.
        for (index in 0..5){
            if (null!=map.get(index)){
                cardQuestionList.addAll(map.get(index))
            }
        }
        cardPop.setNewData(QuestionConstant.QUESTION_ANSWER_MODE_DETECTION,cardQuestionList)

        val count = questionList.size - 1
        // Shows the total as "/n", for example "/20" for twenty questions.
        tv_questionCont.text = "/${(count+1)}"
        if (count >= 0){
            for (i in 0..count){
                fragmentArr.add(HomeRankQuestionFragment.newInstance(questionList[i]))
            }
        }
        // The pager gets one fragment per question, in the same order as questionList.
        vp_question.adapter = BaseFragmentStateAdapter(supportFragmentManager,fragmentArr)
        vp_question.setOnPageChangeListener(HomeBankPageChangeListener())
        // Setting currentItem to the start value of pos before any page change may not fire
        // onPageSelected.
        vp_question.currentItem = pos
    }
    
    /**
     * collectionType 1 adds the question to favourites and 0 removes it. Success recolours the
     * button and writes the matching collectFlag.
     */
    private fun collectionApi(collectionType: Int,questionId: String,categoryId: String,chapterId: String){
        val params = JSONObject()
        try {
            params.put("categoryId",categoryId)
            params.put("chapterId",chapterId)
            params.put("collectType",collectionType)
            params.put("questionId",questionId)
            OkGo.post<String>("https://gateway.example/question/v2/add/collect/log-v2").headers("x-authorize-token",SpTool.getToken())
                    .upJson(params).execute(object : StringCallback(){
                        override fun onSuccess(response: Response<String>) {
                            val header = response.headers().get("x-authorize-token")
                            // With no renewed token the response is handled. Otherwise the token
                            // is saved and the same call repeats.
                            if (TextUtils.isEmpty(header) || TextUtils.equals("null",header)){
                                if (!verifyJson(response.body())){
                                    return
                                }
                                if (1==collectionType){
                                    ToastTool.show("收藏成功")
                                    tv_collection.setTextColor(Color.parseColor("#15BD91"))
                                    iv_collection.setImageResource(R.mipmap.brush_question_collection_checked)
                                    // This updates the question at pos when the response arrives,
                                    // which is the page in view at that moment.
                                    questionList[pos].collectFlag = 1
                                }else{
                                    ToastTool.show("取消收藏成功")
                                    tv_collection.setTextColor(ContextCompat.getColor(this@HomeRankQuestionActivity,R.color.b_3))
                                    iv_collection.setImageResource(R.mipmap.brush_question_collection_unchecked)
                                    questionList[pos].collectFlag = 0
                                }
                            }else{
                                SpTool.saveToken(header!!)
                                collectionApi(collectionType, questionId, categoryId, chapterId)
                            }
                        }

                        override fun onError(response: Response<String>) {
                            super.onError(response)
                            showError(response.exception?.message.toString())
                        }
                    })
        }catch (e : JSONException){

        }
    }

    /**
     * Marks the answer locally first, then posts the record with the bean's answer, rightFlag and
     * score.
     */
    fun addAnswerRecordOnDetectionApi(position: Int){
        setAnswerSuccess(position)
        val bean = questionList[position]
        val params = JSONObject().apply {
            put("answer",bean.answer)
            put("categoryId",bean.categoryId)
            put("chapterId",bean.chapterId)
            put("memberPkId",bean.memberPkId)
            put("questionId",bean.questionId)
            put("rightFlag",bean.rightFlag)
            put("score",bean.score)
        }
        OkGo.post<String>("https://gateway.example/question/v1/add/pk/question/log").headers("x-authorize-token",SpTool.getToken())
                .upJson(params).execute(object : StringCallback(){
                    override fun onSuccess(response: Response<String>?) {
                        val header = response?.headers()?.get("x-authorize-token")
                        if (!TextUtils.isEmpty(header) && !TextUtils.equals("null",header)){
                            SpTool.saveToken(header!!)
                            // A retry after a token renewal runs setAnswerSuccess again, so the
                            // card marking and any auto-advance repeat for the same position.
                            addAnswerRecordOnDetectionApi(position)
                        }else{
                            if (!verifyJson(response!!.body())){
                                return
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        showError(response?.exception?.message.toString())
                    }
                })
    }

    /**
     * Scans the card adapter for the numbered card whose pos matches, marks it answered and stops
     * at the first match.
     */
    private fun setAnswerSuccess(position: Int){
        val adapter = cardPop.getAdapter()
        val index = adapter.itemCount-1
        if (index >= 0){
            for (i in 0..index){
                if (adapter.getItem(i).pos == position){
                    adapter.getItem(i).status = QuestionConstant.CARD_STATUS_CHECKED
                    adapter.notifyDataSetChanged()
                    break
                }
            }
        }
        if (1==automaticNext){
            val count = questionList.size-1
            // Advances only when a later question exists. With 20 questions, answering index 19
            // stays on the last page.
            if (count > position){
                pos = position + 1
                vp_question.currentItem = pos
            }
        }
    }

    inner class HomeBankPageChangeListener : ViewPager.OnPageChangeListener{
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * Keeps the counter, pos, chapter title and favourite icon in step with the page in view.
         */
        override fun onPageSelected(position: Int) {
            tv_questionNumber.text = "${position + 1}"
            pos = position
            val bean = questionList[position]
            tv_testPageName.text = bean.chapterName
            if (1 == bean.collectFlag){
                tv_collection.setTextColor(Color.parseColor("#15BD91"))
                iv_collection.setImageResource(R.mipmap.brush_question_collection_checked)
            }else{
                tv_collection.setTextColor(ContextCompat.getColor(this@HomeRankQuestionActivity,R.color.b_3))
                iv_collection.setImageResource(R.mipmap.brush_question_collection_unchecked)
            }
        }
    }

    /**
     * Serves pages straight from fragmentArr, so its count always equals the number of loaded
     * questions.
     */
    inner class HomeBankFragmentAdapter(fm: FragmentManager) :
            FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragmentArr[position]
        }

        override fun getCount(): Int {
            return fragmentArr.size
        }
    }

    /**
     * Ticks every second on a new thread, and the subscriber runs on the main thread so it can
     * update views.
     */
    private fun countDown(){
        timeDisposable = Observable.interval(1000,TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            timer--
            if (timer>=0){
                // Shows minutes and seconds, for example 599 gives "9:59".
                tv_title.text = "${timer/60}:${timer%60}"
            }else{
                // The round is handed in automatically once timer drops below zero, and the
                // subscription is disposed first so no further ticks arrive.
                timeDisposable!!.dispose()
                ToastTool.show("时间到, 开始交卷")
                submitPkApi()
            }
        }
    }

    /**
     * PK-提交整场做题
     */
    private fun submitPkApi(){
        val params = JSONObject()
        params.put("memberPkId",memberPkId)
        // For example, confirming with 420 of 600 seconds left sends 180.
        params.put("timer",totalTimer-timer)
        OkGo.post<String>("https://gateway.example/question/v1/pk/hand/over").headers("x-authorize-token",SpTool.getToken())
                .upJson(params).execute(object : StringCallback(){
                    override fun onSuccess(response: Response<String>?) {
                        val header = response!!.headers().get("x-authorize-token")
                        if (!TextUtils.isEmpty(header) && !TextUtils.equals("null",header)){
                            SpTool.saveToken(header!!)
                            submitPkApi()
                        }else{
                            if (!verifyJson(response.body())){
                                return
                            }
                            HomeQuestionSuperGradeActivity.start(this@HomeRankQuestionActivity,response.body())
                            finish()
                        }

                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        showError(response?.exception?.message.toString())
                    }
                })
    }
    
    override fun initLayout(): Int {
        return R.layout.home_rank_question_activity
    }

    /**
     * Disposing the interval here stops ticks and auto-submission after the activity is destroyed.
     */
    override fun onDestroy() {
        timeDisposable?.let {
            if (!it.isDisposed){
                it.dispose()
                timeDisposable = null
            }
        }
        super.onDestroy()
    }

    override fun initTitle(): String {
        return ""
    }

    /**
     * Creates the confirm dialog on first use and caches it in dialog, so later calls reuse the
     * same instance and its submit listener.
     */
    private fun getDialog() : PromptNormalDialog = dialog?: PromptNormalDialog(this).apply {
        dialog = this
        setOnConfirmListener {
            submitPkApi()
        }
    }

}
