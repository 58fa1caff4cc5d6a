/*
 * Loads one member's analysis from a question-bank endpoint and turns its JSON into
 * HomeRankQuestionBean objects. start puts the type and member id into the Intent, and initialize
 * sends them as a JSON POST with the stored token. On success the data field goes to formatData,
 * which builds one bean per question and one or two answer items per answer, chosen by question
 * type, and appends each bean to questionList. When LibUtils.isNewToken accepts the response's
 * token header, the request runs again instead.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.home.p.HomeRankQuestionBean
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

class HomeRankQuestionAnalysisActivity : BaseBackActivity() {
    private val questionList by lazy {
        ArrayList<HomeRankQuestionBean>()
    }

    companion object {
        /**
         * Both extras are read back in getAnalysisApi under the same keys; an absent TYPE is read
         * as 0.
         */
        fun start(context: Context, type: Int, memberPkId: String) {
            val intent = Intent(context, HomeRankQuestionAnalysisActivity::class.java)
            intent.putExtra("TYPE", type)
            intent.putExtra("MEMBER_PK_ID", memberPkId)
            context.startActivity(intent)
        }
    }

    override fun initLayout(): Int {
        return R.layout.home_rank_question_analysis_activity
    }

    override fun initTitle(): String {
        return ""
    }

    override fun initialize() {
        getAnalysisApi()
    }

    private fun getAnalysisApi() {
        val jsonObject = JSONObject()
        // getStringExtra gives null when the extra is missing, and org.json's put with a null
        // value removes the key instead of sending a null.
        jsonObject.put("memberPkId", intent.getStringExtra("MEMBER_PK_ID"))
        jsonObject.put("type", intent.getIntExtra("TYPE", 0))
        OkGo.post<String>("https://gateway.question-bank.example/question/v1/select/analysis")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .upJson(jsonObject)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    // When LibUtils.isNewToken accepts the returned token header, this response's
                    // body is dropped and the whole request is sent again, with whatever
                    // SpTool.getToken returns at that point.
                    if (LibUtils.isNewToken(response.headers().get("x-authorize-token"))) {
                        getAnalysisApi()
                        return
                    }
                    // Only a body that verifyJson accepts is parsed; its data field is read as a
                    // string and parsed again as an object in formatData.
                    if (verifyJson(response.body())) {
                        val data = JSONObject(response.body()).getString("data")
                        formatData(data)
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // A null response, exception or message reaches showError as the text "null",
                    // because toString on a null receiver gives that string.
                    showError(response?.exception?.message.toString())
                }
            })
    }

    private fun formatData(json: String) {
        // getJSONArray and the get calls throw JSONException when a key is missing or has the
        // wrong type, so one bad question stops the parsing of the rest.
        val jsonObject = JSONObject(json)
        // An empty array gives the range 0..-1, which has no elements, so no bean is added; the
        // same holds for an empty answerList below.
        val jsonArray = jsonObject.getJSONArray("questionList")
        // 遍历题目
        (0..(jsonArray.length() - 1)).forEach { i ->
            val jo = jsonArray.getJSONObject(i)
            val bean = HomeRankQuestionBean()
            bean.categoryId = jo.getString("categoryId")
            bean.chapterId = jo.getString("chapterId")
            bean.collectFlag = jo.getInt("collectFlag")
            bean.questionId = jo.getString("id")
            bean.chapterName = jo.getString("chapterName")
            // rightFlag starts at 0, and position keeps the question's index in the response.
            bean.rightFlag = 0
            bean.score = jo.getInt("fraction")
            bean.stem = jo.getString("stem")
            bean.type = jo.getInt("type")
            bean.position = i

            // One list per question, shared by all its answers; bean.answerList is set inside the
            // answer loop, so a question with no answers never has it assigned and keeps the
            // bean's default.
            val answerList = ArrayList<HomeRankQuestionBean.Item>()
            val answerJsonArray = jo.getJSONArray("answerList")

            (0..(answerJsonArray.length() - 1)).forEach { j ->
                val answer = answerJsonArray.getJSONObject(j)
                val item = HomeRankQuestionBean.Item()

                when (bean.type) {
                    // Types 0, 1 and 2 are handled the same way: each answer becomes one choice
                    // item, and rightAnswer ends as the option of the last answer flagged 1. For
                    // example, options A, B and C with B and C flagged give "C"; with none flagged
                    // it stays unset.
                    0 -> {
                        item.viewType = 1
                        item.option = answer.getString("option")
                        item.content = answer.getString("content")
                        item.rightFlag = answer.getInt("rightFlag")
                        if (1 == item.rightFlag) {
                            bean.rightAnswer = item.option
                        }
                    }

                    1 -> {
                        item.viewType = 1
                        item.option = answer.getString("option")
                        item.content = answer.getString("content")
                        item.rightFlag = answer.getInt("rightFlag")
                        if (1 == item.rightFlag) {
                            bean.rightAnswer = item.option
                        }
                    }

                    2 -> {
                        item.viewType = 1
                        item.option = answer.getString("option")
                        item.content = answer.getString("content")
                        item.rightFlag = answer.getInt("rightFlag")
                        if (1 == item.rightFlag) {
                            bean.rightAnswer = item.option
                        }
                    }

                    // Each answer's content is joined into rightAnswer with "|", and its option is
                    // its 1-based position, so contents "x" then "y" give rightAnswer "x|y" and
                    // options "1" and "2".
                    3 -> {
                        item.viewType = 2
                        if (TextUtils.isEmpty(bean.rightAnswer)) {
                            bean.rightAnswer = answer.getString("content")
                        } else {
                            bean.rightAnswer += "|" + answer.getString("content")
                        }
                        item.option = (j + 1).toString()
                    }

                    // Only the last answer's content remains as rightAnswer, since each answer
                    // overwrites it.
                    4 -> {
                        item.viewType = 3
                        bean.rightAnswer = answer.getString("content")
                    }

                    // Each answer here yields two items: the true item with option "1", added
                    // before the false item with option "0", both carrying the answer's rightFlag.
                    // rightAnswer becomes that flag as text, so a flag of 1 makes "1" the right
                    // option; only the true item gets questionType.
                    5 -> {
                        item.viewType = 1
                        item.rightFlag = answer.getInt("rightFlag")
                        item.content = "错误"
                        item.option = "0"

                        val itemTrue: HomeRankQuestionBean.Item = HomeRankQuestionBean.Item()
                        itemTrue.questionType = bean.type
                        itemTrue.viewType = 1
                        itemTrue.option = "1"
                        itemTrue.content = "正确"
                        itemTrue.rightFlag = answer.getInt("rightFlag")
                        bean.rightAnswer = itemTrue.rightFlag.toString()
                        answerList.add(itemTrue)
                    }
                }
                // For any type outside 0 to 5, the item is still added, with only its default
                // fields.
                answerList.add(item)
                bean.answerList = answerList
            }
            questionList.add(bean)
        }
    }
}
