// Stand-in for OkGo 3's Request (com.lzy.okgo.request.base), which Maven Central does not serve:
// collects url, headers, params and tag fluently, then sends the call with OkHttp and reports to
// the callback on the Android main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import questionbank.BackendAddress;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final String method;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected Object tag;

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    /** Sets a header; a null value removes it. */
    public R headers(String key, String value) {
        if (value == null) {
            headers.remove(key);
        } else {
            headers.put(key, value);
        }
        return (R) this;
    }

    /** Adds the params; a null value removes the param instead. */
    public R params(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                params(e.getKey(), e.getValue());
            }
        }
        return (R) this;
    }

    /** Sets a param; a null value removes it. */
    public R params(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        params.put(key, String.valueOf(value));
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** The body to send, or null for none; the subclasses for POST/PUT/DELETE build it. */
    protected abstract RequestBody generateRequestBody();

    /** Whether params go into the query string rather than the body. */
    protected boolean paramsInQuery() {
        return true;
    }

    private okhttp3.Request buildRequest() {
        HttpUrl httpUrl = HttpUrl.get(url);
        if (paramsInQuery() && !params.isEmpty()) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
            httpUrl = builder.build();
        }
        // The URL goes through BackendAddress.rewrite before it is used, a step that OkGo's own
        // Request does not have.
        httpUrl = BackendAddress.rewrite(httpUrl);

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(httpUrl);
        // Only OkGo's common headers are merged in; OkGo's own Request also adds its common params
        // to every request, which this stub does not.
        HttpHeaders common = OkGo.getInstance().getCommonHeaders();
        for (String name : common.getNames()) {
            if (!headers.containsKey(name)) {
                builder.header(name, common.get(name));
            }
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        builder.method(method, generateRequestBody());
        if (tag != null) {
            builder.tag(tag);
        }
        return builder.build();
    }

    /**
     * Sends the request. On the main thread the callback gets onStart (before sending), then
     * onSuccess for a 2xx response or onError otherwise, then onFinish.
     */
    public void execute(Callback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Runnable start = () -> {
            callback.onStart(this);
            okhttp3.Request request;
            try {
                request = buildRequest();
            } catch (RuntimeException e) {
                deliver(callback, Response.error(null, e, null, null));
                return;
            }
            // The call is sent once, with no retries, whereas OkGo retries a failed call up to its
            // configured retry count.
            Call call = OkGo.getInstance().getOkHttpClient().newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    main.post(() -> deliver(callback, Response.error(null, e, c, null)));
                }

                @Override
                public void onResponse(Call c, okhttp3.Response raw) {
                    Response<T> result;
                    try {
                        T body = callback.convertResponse(raw);
                        if (raw.isSuccessful()) {
                            result = Response.success(body, c, raw);
                        } else {
                            IOException e = new IOException("HTTP " + raw.code() + " " + raw.message()
                                    + " for " + raw.request().method() + " " + raw.request().url());
                            result = Response.error(body, e, c, raw);
                        }
                    } catch (Throwable t) {
                        result = Response.error(null, t, c, raw);
                    } finally {
                        raw.close();
                    }
                    Response<T> delivered = result;
                    main.post(() -> deliver(callback, delivered));
                }
            });
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            main.post(start);
        }
    }

    private static <T> void deliver(Callback<T> callback, Response<T> response) {
        try {
            if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
        } finally {
            callback.onFinish();
        }
    }
}
