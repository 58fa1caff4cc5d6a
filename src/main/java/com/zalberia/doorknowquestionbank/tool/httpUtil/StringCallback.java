/*
 * Result contract for a request: onSuccess receives the text, onError the okhttp Call and
 * exception.
 */
package com.zalberia.doorknowquestionbank.tool.httpUtil;

import okhttp3.Call;

/**
 * 输出String的回调接口
 */
public abstract class StringCallback {

    public abstract void onSuccess(String result);

    public abstract void onError(Call call, Exception e);

}
