/*
 * Logs the response body of a request on both success and error, and still passes errors on to the
 * base StringCallback handling.
 */
package com.zalberia.doorknowquestionbank.ui.brush

import com.zalberia.doorknowquestionbank.tool.LogUtils
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

class SetUserStatusCallback : StringCallback() {
    override fun onSuccess(response: Response<String>?) {
        LogUtils.e("结果：" + response?.body())
    }

    override fun onError(response: Response<String>?) {
        LogUtils.e("结果：" + response?.body())
        super.onError(response)
    }
}
