/*
 * Shows one question's earlier error report and lets the user send a new correction for it.
 * startFragment stores an ErrorMessageBean in the fragment arguments. initialize reads that bean
 * back and fills the layout from it: the question type label, the HTML stem, the list of answer
 * options, both feedback notes, and the user's answer and analysis when they exist. It then wires
 * the submit button to errorCorrectionApi. That method sends a PUT request whose JSON body
 * combines the bean's ids with the text in the edit box. initialize looks views up through
 * getView(), so it needs the layout from initLayout to be inflated already.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.tool.LogUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils
import com.zalberia.doorknowquestionbank.ui.home.Bean.AnswerBean
import com.zalberia.doorknowquestionbank.ui.home.Bean.ErrorMessageBean
import com.zalberia.doorknowquestionbank.ui.home.adapter.ExamMessageAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * 题库纠错信息
 */

class ExamErrorMessageFragment : BaseFragment() {
    lateinit var messageBean: ErrorMessageBean
    override fun initialize() {
        // Reads the bean that startFragment stored under the key "message".
        messageBean = arguments?.getSerializable("message") as ErrorMessageBean
        if (messageBean == null) {
            return
        }
        getView()?.findViewById<EditText>(R.id.edt_message_exam_resubmit)!!.setHint("这里可以再次纠错哟！")
        // Wraps the question type name in brackets and uses a fixed label when the name is null.
        getView()?.findViewById<TextView>(R.id.tv_message_exam_tip)!!.setText("【" + (messageBean.question.questionType.name ?: "题干") + "】")
        val tvMessageExamContent = getView()?.findViewById<TextView>(R.id.tv_message_exam_content)
        tvMessageExamContent!!.setText(HtmlUtils.getHtml(context, tvMessageExamContent, messageBean.question.stem))
        if (!messageBean.question.answer.isNullOrEmpty()) {
            // The stored answer is parsed as a JSON array of AnswerBean.
            var answer =
                gson.fromJson<ArrayList<AnswerBean>>(messageBean.question.answer.toString(),object : TypeToken<ArrayList<AnswerBean>>() {}.type)
            // Copies the question's type, converted to Int, onto every parsed option before the
            // adapter receives them.
            answer.forEach {
                it.questionType = messageBean.question.questionType.type.toInt()
            }
            getView()?.findViewById<RecyclerView>(R.id.rv_message_answers)!!.setAdapter(ExamMessageAdapter(context, answer))
            // A staggered grid with one span lays the options out as a single vertical column.
            getView()?.findViewById<RecyclerView>(R.id.rv_message_answers)!!.setLayoutManager(StaggeredGridLayoutManager(1, RecyclerView.VERTICAL))
        }
        getView()?.findViewById<TextView>(R.id.tv_message_exam_feedback_mine)!!.text = messageBean.errorMark ?: ""
        getView()?.findViewById<TextView>(R.id.tv_message_exam_feedback)!!.text = messageBean.disposeMark ?: ""
        // The user-answer and analysis views are made visible only when there is content, so they
        // otherwise keep the visibility set in the layout.
        if (!messageBean.question.userAnswer?.toString().isNullOrEmpty()) {
            getView()?.findViewById<TextView>(R.id.tv_message_exam_answer)!!.visibility = View.VISIBLE
            getView()?.findViewById<TextView>(R.id.tv_message_exam_answer)!!.text = messageBean.question.userAnswer?.toString() ?: ""
        }
        if (!messageBean.question.analysis.isNullOrEmpty()) {
            getView()?.findViewById<TextView>(R.id.tv_message_exam_analysis)!!.visibility = View.VISIBLE
            val tvMessageExamAnalysis = getView()?.findViewById<TextView>(R.id.tv_message_exam_analysis)
            tvMessageExamAnalysis!!.text = HtmlUtils.getHtml(context, tvMessageExamAnalysis, messageBean.question.analysis ?: "")
        }
        getView()?.findViewById<TextView>(R.id.tv_submit)!!.setOnClickListener { errorCorrectionApi() }
    }
    var isSubmit: Boolean = true
    /**
     * Refuses blank input after trimming, but the untrimmed text is sent, so "  fix " goes out
     * with its spaces.
     */
    private fun errorCorrectionApi() {
        if (getView()?.findViewById<EditText>(R.id.edt_message_exam_resubmit)!!.text.toString().trim().isEmpty()) {
            ToastTool.show("请填写提交内容")
            return
        }
        // Only categoryId, chapterId, errorType and questionId are copied from the bean, and the
        // user's text is sent as errorMark.
        var jsonObject = JSONObject()
        try {
            jsonObject.put("categoryId", messageBean.categoryId)
            jsonObject.put("chapterId", messageBean.chapterId)
            jsonObject.put("errorMark", getView()?.findViewById<EditText>(R.id.edt_message_exam_resubmit)!!.text)
            jsonObject.put("errorType", messageBean.errorType)
            jsonObject.put("questionId", messageBean.questionId)

            OkGo.put<String>("https://gateway.example/question/v1/app/add/error/correction")
                .headers("x-authorize-token", SpTool.getToken())
                .headers("version", "3.0.1")
                .upJson(jsonObject)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        // The success toast appears only when verifyJson accepts the response
                        // body.
                        if (!verifyJson(response.body())) return
                        ToastTool.show("提交成功")
                    }

                    // Shows the response message first, then the generic retry prompt.
                    override fun onError(response: Response<String>) {
                        super.onError(response)
                        ToastTool.show(response.message())
                        isSubmit = true
                        ToastTool.show("提交失败，请重试")
                    }

                });
        } catch (e: JSONException) {
            // a failed put is ignored and nothing is submitted
        }
    }


    companion object {
        /**
         * The bean is passed as a Serializable argument, so it survives the fragment being
         * re-created, and it is logged as JSON first.
         */
        fun startFragment(messageBean: ErrorMessageBean): ExamErrorMessageFragment {
            var fragment = ExamErrorMessageFragment()
            var bundle = Bundle()
            LogUtils.e("数据结果：+" + Gson().toJson(messageBean))
            bundle.putSerializable("message", messageBean);
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Gives BaseFragment the layout whose views initialize looks up by id.
     */
    override fun initLayout(): Int {
        return R.layout.fragment_message_exam
    }
}
