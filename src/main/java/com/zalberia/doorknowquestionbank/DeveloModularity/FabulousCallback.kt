/*
 * Both outcomes go to LogUtils.e at error level, and nothing else happens here, so a failed
 * request is neither retried nor undone by this class.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import com.zalberia.doorknowquestionbank.tool.LogUtils
import com.zalberia.doorknowquestionbank.tool.httpUtil.StringCallback
import okhttp3.Call

/**
 * Reply of a like or unlike request. The screen has already changed the like state and count, so
 * the reply is only logged.
 */
class FabulousCallback : StringCallback() {
    override fun onSuccess(result: String) {
        LogUtils.e("点赞结果：$result")
    }

    override fun onError(call: Call, e: Exception) {
        LogUtils.e("点赞失败：${e.message}")
    }
}
