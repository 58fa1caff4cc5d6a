/*
 * Loads study statistics for the stored category and shows them in two parts: weekly study time as
 * a line chart, and correctness per question type in an ability chart and six percentage labels.
 * initialize sets the chart's placeholder titles and calls weekApi. topicAnalysisApi is started
 * only from weekApi's success path, so the two requests run one after the other. Both send the
 * stored token, and when a response carries a new token they save it and resend the same request
 * instead of reading the body. Bodies pass verifyJson before their "data" field is parsed, and
 * errors go to showError.
 */
package com.zalberia.doorknowquestionbank.ui.mine

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.ui.widget.LineChartBean
import com.zalberia.doorknowquestionbank.ui.widget.LineChartView
import com.gao.jiefly.abilitychartlibrary.AbilityChatView
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import org.json.JSONArray
import org.json.JSONObject

class MineDataAnalysisActivity: BaseBackActivity() {
    companion object {
        fun start(context: Context){
            context.startActivity(Intent(context , MineDataAnalysisActivity::class.java))
        }
    }
    override fun initLayout(): Int {
        return R.layout.mine_data_analysis_activity
    }

    override fun initTitle(): String {
        return "数据分析"
    }

    /**
     * The six titles follow the same order as type codes "0" to "5" in formatTopicAnalysis, and
     * they label the chart until real data replaces them.
     */
    val titleArr = arrayOf("单选题","多选题","不定项","填空题","材料题","判断题")

    override fun initialize() {
        findViewById<AbilityChatView>(R.id.acv_topicAnalysis).changeTitles(titleArr)
        weekApi()
    }

    private fun weekApi() {
        // The category id from SpTool fills the %s path segment, so each category gets its own
        // weekly figures.
        val url = String.format(
            "https://gateway.questionbank.example/question/v1/select/aweek/study/time/%s",
            SpTool.getCategoryId())
        OkGo.get<String>(url)
            .headers("x-authorize-token",SpTool.getToken())
            .headers("version","3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val headerToken = response!!.headers().get("x-authorize-token")
                    // a new token in the response header: store it and repeat the request
                    if (!TextUtils.isEmpty(headerToken)){
                        SpTool.saveToken(headerToken!!);
                        weekApi()
                        return
                    }
                    // When verification fails the handler stops here, so topicAnalysisApi never
                    // runs and the type chart keeps its placeholder titles.
                    if (!verifyJson(response.body())) return
                    formatWeek(JSONObject(response.body()).getString("data"))
                    // Started here so that the type statistics are requested only after the week
                    // data has been drawn.
                    topicAnalysisApi()
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // Any failure of the week request ends the chain, because the second request
                    // is never made.
                    showError(response?.message().toString())
                }
            })
    }

    private fun topicAnalysisApi() {
        val url = String.format(
            "https://gateway.questionbank.example/question/v1/question/type/count/%s",
            SpTool.getCategoryId())
        OkGo.get<String>(url)
            .headers("x-authorize-token",SpTool.getToken())
            .headers("version","3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val headerToken = response!!.headers().get("x-authorize-token")
                    // a new token in the response header: store it and repeat the request
                    if (!TextUtils.isEmpty(headerToken)){
                        SpTool.saveToken(headerToken!!);
                        topicAnalysisApi()
                        return
                    }
                    // As in weekApi, a body that fails verification leaves the screen without type
                    // statistics.
                    if (!verifyJson(response.body())) return
                    formatTopicAnalysis(JSONObject(response.body()).getString("data"))
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    showError(response?.message().toString())
                }
            })
    }

    /**
     * The data string must contain beginDate, endDate, countDate and a list array, each of whose
     * entries holds learnDate and learnHours.
     */
    private fun formatWeek(data: String) {
        val json = JSONObject(data)
        findViewById<TextView>(R.id.tv_date).text = json.getString("beginDate") + " - " + json.getString("endDate")
        findViewById<TextView>(R.id.tv_allHour).text = json.getString("countDate").toString()
        val jArray = json.getJSONArray("list")
        val list = ArrayList<LineChartBean>()
        for(i in 0 until jArray.length()){
            val item = jArray.getJSONObject(i)
            val xData = item.getString("learnDate");
            // Hours are scaled by 100 and truncated to an Int. For example, 1.25 becomes 125 and
            // 0.333 becomes 33.
            val yData = (item.getDouble("learnHours")*100).toInt();
            // Drops the first five characters, so a value shaped yyyy-MM-dd becomes the MM-dd
            // label for the x axis.
            val date = xData.substring(5);
            list.add(LineChartBean("",yData, date))
        }
        findViewById<LineChartView>(R.id.lcv_week).setData(list)
    }

    private fun formatTopicAnalysis(data: String) {
        // Six slots, one for each question type in titleArr and nameData.
        findViewById<AbilityChatView>(R.id.acv_topicAnalysis).setCount(6)
        val json = JSONArray(data)
        // Slots are filled in response order, not by type code. Slot i gets the title of the i-th
        // entry, and any slot with no entry keeps an empty title.
        val nameData = arrayOf("","","","","","")
        val scoreData = ArrayList<Double>()
        for(i in 0 until json.length()){
            val item = json.getJSONObject(i)
            item.getInt("questionRightCount")
            // correctnessRate feeds both the chart and the label. The label truncates it, so 87.6
            // shows as "87%".
            val allScore = item.getDouble("correctnessRate")
            item.getInt("questionCount")
            val type = item.getString("type")
            // scoreData and nameData share one index, so each chart value keeps the title of its
            // own entry.
            scoreData.add(allScore)
            val title = when(type){
                "0" -> {
                    findViewById<TextView>(R.id.tv_dxt).text = allScore.toInt().toString().plus("%")
                    "单选题"
                }
                "1" -> {
                    findViewById<TextView>(R.id.tv_duoxt).text = allScore.toInt().toString().plus("%")
                    "多选题"
                }
                "2" -> {
                    findViewById<TextView>(R.id.tv_bdx).text = allScore.toInt().toString().plus("%")
                    "不定项"
                }
                "3" -> {
                    findViewById<TextView>(R.id.tv_tkt).text = allScore.toInt().toString().plus("%")
                    "填空题"
                }
                "4" -> {
                    findViewById<TextView>(R.id.tv_jdt).text = allScore.toInt().toString().plus("%")
                    "材料题"
                }
                "5" -> {
                    findViewById<TextView>(R.id.tv_pdt).text = allScore.toInt().toString().plus("%")
                    "判断题"
                }
                else -> "unknown"
            }
            nameData[i] = title
        }
        // The scores are set first and then the titles that were built alongside them in the same
        // loop.
        findViewById<AbilityChatView>(R.id.acv_topicAnalysis).setData(scoreData)
        findViewById<AbilityChatView>(R.id.acv_topicAnalysis).changeTitles(nameData)
    }

}
