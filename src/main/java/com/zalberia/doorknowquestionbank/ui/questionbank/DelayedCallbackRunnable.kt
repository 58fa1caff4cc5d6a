/*
 * Waits two seconds on the thread that runs it, then passes the bean to the callback on the UI
 * thread; the sleep blocks whichever thread calls run.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank

import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean

/**
 * 延迟回调处理线程
 */
internal class DelayedCallbackRunnable(
    private val activity: QuestionBankAnswerCreateActivity,
    private val callback: clickCallback,
    private val bean: QuestionBankAnswerBean.testmodel
) : Runnable {
    override fun run() {
        Thread.sleep(2000)
        activity.runOnUiThread {
            callback.onClick(bean)
        }
    }
}
