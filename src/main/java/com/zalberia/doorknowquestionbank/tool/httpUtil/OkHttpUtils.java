/*
 * Wraps one shared OkHttpClient. Each public method builds a request through url(), which applies
 * the server override, and request(), which adds the token header, then enqueues it on OkHttp's
 * threads. Replies are read on those threads and every callback is posted to a main-looper
 * Handler, so callers may touch views. Plain requests end in send(), which turns a non-2xx status,
 * or an exception thrown by onSuccess, into onError. Downloads and uploads have their own
 * callbacks for progress or files, and the token and override are read as each request is built.
 */
package com.zalberia.doorknowquestionbank.tool.httpUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalberia.doorknowquestionbank.tool.SpTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's own OkHttp helper: every request carries the user's token, and every callback runs on
 * the main thread. When the system property questionbank.server is set, requests go to that
 * address with their path and query kept.
 */
public class OkHttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpUtils instance;

    /**
     * One client serves the whole process, so all requests share its connection pool and
     * dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {}

    /**
     * Synchronized so that two first calls from different threads cannot create two instances.
     */
    public static synchronized OkHttpUtils getInstance(Context context) {
        if (instance == null) instance = new OkHttpUtils();
        return instance;
    }

    /** The URL with the parameters added to its query, encoded. */
    public static String urlEncode(String url, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) builder.addQueryParameter(e.getKey(), e.getValue());
        return builder.build().toString();
    }

    public void get(String url, Map<String, String> params, StringCallback callback) {
        HttpUrl.Builder builder = url(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) builder.addQueryParameter(e.getKey(), e.getValue());
        send(request(builder.build()).get().build(), callback);
    }

    public void post(String url, Map<String, String> params, StringCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
        send(request(url(url)).post(form.build()).build(), callback);
    }

    public void postJson(String url, String json, StringCallback callback) {
        // The JSON text is sent as UTF-8, with the charset named in the content type.
        send(request(url(url)).post(RequestBody.create(JSON, json)).build(), callback);
    }

    public void put(String url, String json, StringCallback callback) {
        send(request(url(url)).put(RequestBody.create(JSON, json)).build(), callback);
    }

    /**
     * Saves the body in the folder savePath under the URL's file name, reporting progress in
     * percent; success hands back the file.
     */
    public void downLoadFile(String url, String savePath, FileCallBack callback) {
        HttpUrl httpUrl = url(url);
        // The file takes the URL's last path segment: a URL ending in /files/a.pdf saves
        // savePath/a.pdf, replacing any file of that name.
        File file = new File(savePath, httpUrl.pathSegments().get(httpUrl.pathSize() - 1));
        client.newCall(request(httpUrl).get().build()).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onError(call, e));
            }

            @Override public void onResponse(Call call, Response response) {
                // openFor checks the status before creating the file, so an error reply neither
                // creates nor empties it. A missing folder makes FileOutputStream throw, which
                // ends in onError. The resources close in reverse order before success is posted.
                try (ResponseBody body = response.body(); InputStream in = body.byteStream(); OutputStream out = openFor(response, file)) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // contentLength is -1 when the server sends no length, and then no progress is
                    // reported. With 200000 bytes in total, the first 8192-byte chunk reports 4.
                    long total = body.contentLength(), done = 0;
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            // done * 100 is computed as a long. Progress is posted after every
                            // chunk, so the same percent may arrive several times.
                            int progress = (int) (done * 100 / total);
                            handler.post(() -> callback.onProgress(progress));
                        }
                    }
                } catch (IOException e) {
                    handler.post(() -> callback.onError(call, e));
                    return;
                }
                // Posted only after the streams are closed, so the file is complete when onSuccess
                // sees it.
                handler.post(() -> callback.onSuccess(Collections.singletonList(file), savePath));
            }
        });
    }

    /**
     * Posts the files under key with params as form fields; success hands back the files and the
     * server's reply.
     */
    public void uploadFileMultipart(String url, List<File> files, Map<String, String> params, String key, FileCallBack callback) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) multipart.addFormDataPart(e.getKey(), e.getValue());
        // Every file is sent under the same field name, key, typed as application/octet-stream.
        for (File file : files) multipart.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        client.newCall(request(url(url)).post(multipart.build()).build()).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onError(call, e));
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole reply on the OkHttp thread and closes the body, so the
                // main thread only receives the text.
                String body = response.body().string();
                if (response.isSuccessful()) handler.post(() -> callback.onSuccess(files, body));
                else handler.post(() -> callback.onError(call, new IOException("HTTP " + response.code())));
            }
        });
    }

    private void send(Request request, StringCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onError(call, e));
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                // The body is read even for an error status, which closes the response; an error
                // reply's text is then dropped.
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    handler.post(() -> callback.onError(call, new IOException("HTTP " + response.code())));
                    return;
                }
                // A reply that the screen cannot read (such as an error code without data) ends
                // as a failed request rather than in the screen's handler.
                handler.post(() -> {
                    try {
                        callback.onSuccess(body);
                    } catch (Exception e) {
                        callback.onError(call, e);
                    }
                });
            }
        });
    }

    private Request.Builder request(HttpUrl url) {
        return new Request.Builder().url(url).header("x-authorize-token", SpTool.INSTANCE.getToken());
    }

    private static OutputStream openFor(Response response, File file) throws IOException {
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        return new FileOutputStream(file);
    }

    private static HttpUrl url(String url) {
        HttpUrl parsed = HttpUrl.get(url);
        // The property is read on every call, so setting it redirects the next request without a
        // restart.
        String server = System.getProperty("questionbank.server");
        if (server == null || server.isEmpty()) return parsed;
        HttpUrl target = HttpUrl.get(server);
        return parsed.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }
}
