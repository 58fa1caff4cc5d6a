// Stand-in for OkGo 3's GetRequest (com.lzy.okgo.request), which Maven Central does not serve: an
// HTTP GET request.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.RequestBody;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url, "GET");
    }

    /** A GET carries no body; its params go into the query string. */
    @Override
    protected RequestBody generateRequestBody() {
        return null;
    }
}
