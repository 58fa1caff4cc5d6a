/*
 * Hooks a caller implements to follow one OkGo request with a String body; success handlers may
 * throw JSONException.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils;

import com.lzy.okgo.model.Response;

import org.json.JSONException;

public interface RequestCallback {

    void onStart();

    void onFinish();

    void onSuccess(Response<String> response) throws JSONException;

    void onError(Response<String> response);

    void onRefreshSuccess() throws JSONException;
}
