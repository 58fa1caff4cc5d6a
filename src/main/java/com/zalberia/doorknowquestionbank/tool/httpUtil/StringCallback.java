package com.zalberia.doorknowquestionbank.tool.httpUtil;

import okhttp3.Call;

/**
 * 输出String的回调接口
 */
public interface StringCallback {

    void onSuccess(String result);

    /**
     * Receives the failed OkHttp call and the exception that ended it.
     */
    void onError(Call call, Exception e);

}
