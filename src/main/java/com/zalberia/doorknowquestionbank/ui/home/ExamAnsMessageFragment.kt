/*
 * Shows one submitted analysis message for a question and lets the user send new analysis text for
 * the same question. startFragment stores the message in the fragment arguments, and initialize
 * reads it back and fills the stem, answers, user answer, analysis and feedback views. The submit
 * button builds a JSON body from the edit text and the message's ids and passes it to put. The
 * overridden response handlers then report the outcome with a toast.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSON
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils
import com.zalberia.doorknowquestionbank.tool.httpUtil.ResultBean
import com.zalberia.doorknowquestionbank.ui.home.Bean.AnsMessageBean
import com.zalberia.doorknowquestionbank.ui.home.Bean.AnswerBean
import com.zalberia.doorknowquestionbank.ui.home.adapter.ExamMessageAdapter
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.fragment_message_exam.*
import okhttp3.Call

class ExamAnsMessageFragment : BaseFragment() {
    override fun initLayout() = R.layout.fragment_message_exam

    companion object {
        /**
         * The bean is stored as a Serializable under the key "message", which initialize reads
         * back, so the fragment should be created through this method.
         */
        fun startFragment(messageBean: AnsMessageBean): ExamAnsMessageFragment {
            val fragment = ExamAnsMessageFragment()
            val bundle = Bundle()
            bundle.putSerializable("message", messageBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set only in initialize, and addAnalysisApi reads its ids, so a submit can only work after
     * initialize has run.
     */
    lateinit var messageBean: AnsMessageBean

    override fun initialize() {
        messageBean = (arguments?.getSerializable("message") as AnsMessageBean?)!!
        if (messageBean == null) {
            return
        }
        edt_message_exam_resubmit.hint = "这里可以再次填写解析内容哦！"
        // The label falls back to "题干" when the question type has no name, and it is always
        // wrapped in 【】.
        tv_message_exam_tip.text = "【${messageBean.question.questionType.name ?: "题干"}】"
        tv_message_exam_content.text = HtmlUtils.getHtml(context, tv_message_exam_content, messageBean.question.stem)

        if (!messageBean.question.answer.isNullOrEmpty()) {
            // The answer's toString text is parsed as a JSON array of AnswerBean objects.
            val result: ArrayList<AnswerBean> = gson.fromJson(
                messageBean.question.answer.toString(),
                object : TypeToken<ArrayList<AnswerBean>>() {}.type
            )
            // Each answer is stamped with the question's type as an Int, so that value must be
            // numeric text.
            result.forEach {
                it.questionType = messageBean.question.questionType.type.toInt()
            }
            rv_message_answers.adapter = ExamMessageAdapter(context, result)
            // A staggered grid with a span count of 1 lays the answers out as a single vertical
            // list.
            rv_message_answers.layoutManager = StaggeredGridLayoutManager(1,RecyclerView.VERTICAL)
        }

        tv_message_exam_feedback_mine.text = if (messageBean.analysisContent.isNullOrEmpty()) "" else messageBean.analysisContent
        tv_message_exam_feedback.text = if (messageBean.auditMark.isNullOrEmpty()) "" else messageBean.auditMark

        // The user answer view is made visible only when the answer has text; otherwise it keeps
        // its layout visibility.
        if (!messageBean.question.userAnswer?.toString().isNullOrEmpty()) {
            val userAnswer = tv_message_exam_answer
            userAnswer.visibility = View.VISIBLE
            userAnswer.text = messageBean.question.userAnswer?.toString() ?: ""
        }

        if (!messageBean.question.analysis?.toString().isNullOrEmpty()) {
            val analysis = tv_message_exam_analysis
            analysis.visibility = View.VISIBLE
            analysis.text = HtmlUtils.getHtml(context, analysis, messageBean.question.analysis?.toString() ?: "")
        }

        tv_submit.setOnClickListener {
            addAnalysisApi()
        }
    }

    /**
     * 发布题解
     */
    private fun addAnalysisApi() {
        if (edt_message_exam_resubmit.text.toString().trim().isEmpty()) {
            ToastTool.show("请填写提交内容")
            return
        }

        val upJson = JsonObject()
        upJson.addProperty("analysisContent",edt_message_exam_resubmit.text.toString())
        upJson.addProperty("categoryId",messageBean.categoryId)
        upJson.addProperty("chapterId",messageBean.chapterId)
        upJson.addProperty("questionId",messageBean.questionId)

        put("https://gateway-pro.example/question/v1/app/add/analysis", upJson.toString(), "", 70016)
    }

    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        // A response that fails verifyJson is ignored, and only code 0 shows a toast; any other
        // code gives no feedback.
        if (!verifyJson(response)) {
            return
        }
        val result = JSON.parseObject(response, ResultBean::class.java)
        when (result.code) {
            0 -> {
                ToastTool.show("提交成功")
            }
        }
    }

    override fun handlerRespFailed(reqcode: Int, call: Call, e: Exception, isShowLoading: Boolean) {
        super.handlerRespFailed(reqcode, call, e, isShowLoading)
        // Every failed request shows the same toast, whatever reqcode it carries.
        ToastTool.show("提交失败")
    }
}
