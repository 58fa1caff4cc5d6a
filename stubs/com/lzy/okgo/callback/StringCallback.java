// Stand-in for OkGo 3's StringCallback (com.lzy.okgo.callback), which Maven Central does not
// serve: delivers the response body as a String.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import okhttp3.ResponseBody;

public abstract class StringCallback implements Callback<String> {
    @Override
    public void onStart(Request<String, ? extends Request> request) {
    }

    @Override
    public abstract void onSuccess(Response<String> response);

    @Override
    public void onError(Response<String> response) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
