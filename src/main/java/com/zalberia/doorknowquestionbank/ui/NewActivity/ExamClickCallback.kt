/*
 * Runs the same details-then-log chain as a named callback bound to one record and bean; the bean
 * is changed in place, so simulatedApi sees the new score.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import org.json.JSONObject

internal class ExamClickCallback(final private var record: SimulateExamRecord, final private var bean: Homemodel) : clickCallback {

    override fun onClick(it: Any?) {
        val obj: JSONObject = it as JSONObject
        bean.totalScore = obj.getInt("totalScore")
        record.get("https://gateway.example/question/v3/simulation/test/exam/log?examId=" + bean.examId,
                HashMap<String, String>(), "", 150007, true, object : clickCallback {
            override fun onClick(it: Any?) {
                // Each response must arrive as the type its cast expects: org.json above, fastjson
                // here.
                val obj: com.alibaba.fastjson.JSONObject = it as com.alibaba.fastjson.JSONObject
                record.simulatedApi(obj, bean)
            }
        })
    }
}
