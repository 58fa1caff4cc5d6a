/*
 * Handles a sync response by parsing and logging the body on success, and by logging it and
 * deferring to the base callback on error.
 */
package com.zalberia.doorknowquestionbank.ui.brush

import com.zalberia.doorknowquestionbank.tool.LogUtils
import com.zalberia.doorknowquestionbank.tool.json2Object
import com.zalberia.doorknowquestionbank.tool.httpUtil.ResultBean
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

class UserStatusCallback : StringCallback() {
    override fun onSuccess(response: Response<String>?) {
        // The !! throws if a null response reaches onSuccess, whereas onError uses ?. and
        // tolerates null.
        val bean = json2Object(response!!.body(), ResultBean::class.java)
        LogUtils.e("用户同步状态：" + response.body())
    }

    override fun onError(response: Response<String>?) {
        LogUtils.e("结果：" + response?.body())
        super.onError(response)
    }
}
