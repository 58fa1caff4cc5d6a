// Stand-in for OkGo 3's BodyRequest (com.lzy.okgo.request.base), which Maven Central does not
// serve: a request with a body (JSON from upJson, multipart when files were added, otherwise a
// form of the params).
package com.lzy.okgo.request.base;

import org.json.JSONObject;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private String json;
    private final LinkedHashMap<String, List<File>> files = new LinkedHashMap<>();

    protected BodyRequest(String url, String method) {
        super(url, method);
    }

    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    public R upJson(JSONObject json) {
        this.json = json == null ? null : json.toString();
        return (R) this;
    }

    /** Adds the files as multipart parts, all under the given name. */
    public R addFileParams(String key, List<File> files) {
        if (key != null && files != null) {
            this.files.computeIfAbsent(key, k -> new ArrayList<>()).addAll(files);
        }
        return (R) this;
    }

    /** With a JSON body the params go into the query string; otherwise they go into the body. */
    @Override
    protected boolean paramsInQuery() {
        return json != null;
    }

    @Override
    protected RequestBody generateRequestBody() {
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, List<File>> e : files.entrySet()) {
                for (File file : e.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                    multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(mediaType, file));
                }
            }
            return multipart.build();
        }
        if (params.isEmpty() && "DELETE".equals(method)) {
            return null;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return form.build();
    }
}
