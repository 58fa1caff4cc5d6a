/*
 * Reads the id from the response's data object and stores it as the answer bean's modelId, linking
 * the answer to its detection report.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank

import com.alibaba.fastjson.JSON
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean

/**
 * 新增答题记录回调
 */
internal class AddAnswerRecordOnDetectionCallback(private val item: QuestionBankAnswerBean) : clickCallback {

    override fun onClick(response: Any) {
        // The response is parsed from its toString text, so any object whose text is JSON works.
        val jsonData = JSON.parseObject(response.toString()).getJSONObject("data")
        //检测报告id
        item.modelId = jsonData.getString("id")
    }

}
