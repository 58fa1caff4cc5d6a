/*
 * Handles a tap on an adapter row of SimulateExamRecord by chaining two requests for that row's
 * examId: exam details first, then the exam log, started only inside the details callback, so
 * totalScore is already set when simulatedApi receives the bean.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.view.View
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import org.json.JSONObject

internal class ExamChildClickListener(final private var record: SimulateExamRecord) : BaseAdapter.OnChildClickListener {

    override fun click(view: View?, position: Int) {
        // The bean comes from the adapter's current data, so position must be in range for it.
        val bean: Homemodel = record.mAdapter.getItem(position)
        record.get("https://gateway.example/question/v3/simulation/test/exam/details?examId=" + bean.examId,
                HashMap<String, String>(), "", 150009, true, object : clickCallback {

            override fun onClick(it: Any?) {
                val obj: JSONObject = it as JSONObject
                // getInt throws if totalScore is missing or not numeric, and then the log request
                // is never sent.
                bean.totalScore = obj.getInt("totalScore")
                record.get("https://gateway.example/question/v3/simulation/test/exam/log?examId=" + bean.examId,
                        HashMap<String, String>(), "", 150007, true, object : clickCallback {
                    override fun onClick(it: Any?) {
                        val obj: com.alibaba.fastjson.JSONObject = it as com.alibaba.fastjson.JSONObject
                        record.simulatedApi(obj, bean)
                    }
                })
            }
        })

    }
}
