// Stand-in for OkGo 3's PutRequest (com.lzy.okgo.request), which Maven Central does not serve: an
// HTTP PUT request.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {
    public PutRequest(String url) {
        super(url, "PUT");
    }
}
