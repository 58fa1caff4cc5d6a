/*
 * Sends authenticated HTTP requests through OkGo and reports each request's lifecycle to a
 * RequestCallback on the main thread. Every public method first checks connectivity, then builds
 * the request with the caller's tag, a token header read from SpTool at send time and a fixed
 * version header, and executes it with a StringCallback. That callback forwards start, error and
 * finish through private helpers that post onto one shared main-looper handler. A successful
 * transport response goes to Verification, which checks the HTTP status and then the JSON "code"
 * field, and picks onSuccess, onRefreshSuccess or onError.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.blankj.utilcode.util.NetworkUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.PostRequest
import com.lzy.okgo.request.base.Request
import org.json.JSONException
import org.json.JSONObject
import java.io.File

object OkGoUtils {
    /**
     * Every callback event is posted through this one main-looper handler, so the caller's methods
     * run on the UI thread, in the order OkGo raised them (start, then success or error, then
     * finish).
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Adds the token and version headers only when haveToken is true, so a request without a token
     * is sent with neither header; the rest of the flow matches the other methods.
     */
    fun LoginPost(
        context: Context,
        url: String,
        tag: Any,
        upjson: JSONObject,
        haveToken: Boolean,
        callback: RequestCallback,
    ) {
        // When offline, a toast is shown and the method returns before any request exists, so the
        // callback gets no onStart, onError or onFinish at all.
        if (!NetworkUtils.isConnected()) {
            ToastTool.show("暂无网络")
            return
        }

        // The tag lets the caller cancel every request that shares it through OkGo.
        val request: PostRequest<String> = OkGo.post<String>(url)
        request.tag(tag)
        request.upJson(upjson)
        if (haveToken) {
            // The token is read when the request is built, so a token saved later does not affect
            // a request already sent.
            request.headers("x-authorize-token", SpTool.token)
                .headers("version", "3.0.1")
        }

        request.execute(object : StringCallback() {
            override fun onStart(request: Request<String, out Request<*, *>>?) {
                super.onStart(request)
                onStart(callback)
            }

            override fun onError(response: Response<String>) {
                super.onError(response)
                onError(response, callback)
            }

            override fun onFinish() {
                super.onFinish()
                onFinish(callback)
            }

            // The body is logged here and then passed to Verification, like the other requests.
            override fun onSuccess(response: Response<String>) {
                // response.message() is the HTTP status message, logged under a tag that includes
                // the url.
                Log.i("Request_Success\n$url", response.message())
                Verification(context, response, url, callback)
            }
        })
    }


    /**
     * Sends a GET with a query built from params; with an empty map the url is used unchanged.
     */
    fun getParame(
        context: Context,
        url: String,
        tag: Any,
        params: Map<String, String>,
        callback: RequestCallback,
    ) {
        // the query parameters are appended to the url only when there are any
        var finalUrl: String? = url
        if (!params.isEmpty()) {
            finalUrl = OkGoExpandUtils.urlEncode(url, params)
        }

        if (!NetworkUtils.isConnected()) {
            ToastTool.show("暂无网络")
            return
        }
        // finalUrl holds the encoded query, while Verification still gets the plain url, so its
        // log lines show the address without parameters.
        OkGo.get<String>(finalUrl)
            .tag(tag)
            .headers("x-authorize-token", SpTool.token)
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {

                override fun onStart(request: Request<String, out Request<*, *>>?) {
                    super.onStart(request)
                    onStart(callback)
                }

                override fun onError(response: Response<String>) {
                    super.onError(response)
                    onError(response, callback)
                }

                override fun onFinish() {
                    super.onFinish()
                    onFinish(callback)
                }

                override fun onSuccess(response: Response<String>) {
                    Log.i("Request_Success\n$finalUrl", response.message())
                    Verification(context, response, url, callback)
                }
            })
    }

    /**
     * Sends a GET to the url as given, with both headers always set and no body.
     */
    fun `get`(
        context: Context,
        url: String,
        tag: Any,
        callback: RequestCallback,
    ) {
        if (!NetworkUtils.isConnected()) {
            ToastTool.show("暂无网络")
            return
        }

        OkGo.get<String>(url)
            .tag(tag)
            .headers("x-authorize-token", SpTool.token)
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onStart(request: Request<String, out Request<*, *>>?) {
                    super.onStart(request)
                    onStart(callback)
                }

                override fun onSuccess(response: Response<String>) {
                    Log.i("Request_Success\n$url", response.message())
                    Verification(context, response, url, callback)
                }

                override fun onError(response: Response<String>) {
                    super.onError(response)
                    onError(response, callback)
                }

                override fun onFinish() {
                    super.onFinish()
                    onFinish(callback)
                }
            })
    }

    /**
     * Sends the JSON object as the request body of a POST, always with the token and version
     * headers.
     */
    fun post(
        context: Context,
        url: String,
        tag: Any,
        upjson: JSONObject,
        callback: RequestCallback,
    ) {
        if (!NetworkUtils.isConnected()) {
            ToastTool.show("暂无网络")
            return
        }

        OkGo.post<String>(url)
            .tag(tag)
            .upJson(upjson)
            .headers("x-authorize-token", SpTool.token)
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onStart(request: Request<String, out Request<*, *>>?) {
                    super.onStart(request)
                    onStart(callback)
                }

                override fun onSuccess(response: Response<String>) {
                    Log.i("Request_Success\n$url", response.message())
                    Verification(context, response, url, callback)
                }

                override fun onError(response: Response<String>) {
                    super.onError(response)
                    onError(response, callback)
                }

                override fun onFinish() {
                    super.onFinish()
                    onFinish(callback)
                }
            })
    }

    /**
     * Same flow as post, but with the PUT method and a JSON body.
     */
    fun put(
        context: Context,
        url: String,
        tag: Any,
        upjson: JSONObject,
        callback: RequestCallback,
    ) {
        if (!NetworkUtils.isConnected()) {
            ToastTool.show("暂无网络")
            return
        }

        OkGo.put<String>(url)
            .tag(tag)
            .upJson(upjson)
            .headers("x-authorize-token", SpTool.token)
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onStart(request: Request<String, out Request<*, *>>?) {
                    super.onStart(request)
                    onStart(callback)
                }

                override fun onSuccess(response: Response<String>) {
                    Log.i("Request_Success\n$url", response.message())
                    Verification(context, response, url, callback)
                }

                override fun onError(response: Response<String>) {
                    super.onError(response)
                    onError(response, callback)
                }

                override fun onFinish() {
                    super.onFinish()
                    onFinish(callback)
                }
            })
    }

    /**
     * Sends a DELETE that carries a JSON body, with both headers set before the body.
     */
    fun delete(
        context: Context,
        url: String,
        tag: Any,
        upjson: JSONObject,
        callback: RequestCallback,
    ) {
        if (!NetworkUtils.isConnected()) {
            ToastTool.show("暂无网络")
            return
        }

        OkGo.delete<String>(url)
            .tag(tag)
            .headers("x-authorize-token", SpTool.token)
            .headers("version", "3.0.1")
            .upJson(upjson)
            .execute(object : StringCallback() {
                override fun onStart(request: Request<String, out Request<*, *>>?) {
                    super.onStart(request)
                    onStart(callback)
                }

                override fun onSuccess(response: Response<String>) {
                    Log.i("Request_Success\n$url", response.message())
                    Verification(context, response, url, callback)
                }

                override fun onError(response: Response<String>) {
                    super.onError(response)
                    onError(response, callback)
                }

                override fun onFinish() {
                    super.onFinish()
                    onFinish(callback)
                }
            })
    }

    /**
     * Uploads all files as multipart parameters under the one key "file", with the same headers
     * and callback routing as the other requests.
     */
    fun filepost(
        context: Context,
        url: String,
        files: List<File>,
        tag: Any,
        callback: RequestCallback,
    ) {
        if (!NetworkUtils.isConnected()) {
            ToastTool.show("暂无网络")
            return
        }
        OkGo.post<String>(url)
            .tag(tag)
            .addFileParams("file", files)
            .headers("x-authorize-token", SpTool.token)
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onStart(request: Request<String, out Request<*, *>>?) {
                    super.onStart(request)
                    onStart(callback)
                }

                override fun onSuccess(response: Response<String>) {
                    Log.i("Request_Success\n$url", response.message())
                    Verification(context, response, url, callback)
                }

                override fun onError(response: Response<String>) {
                    super.onError(response)
                    onError(response, callback)
                }

                override fun onFinish() {
                    super.onFinish()
                    onFinish(callback)
                }
            })
    }

    /**
     * A null callback is ignored; otherwise onStart is queued on the main thread rather than
     * called directly.
     */
    private fun onStart(callback: RequestCallback?) {
        if (callback != null) {
            handler.post { callback!!.onStart() }
        }
    }

    /**
     * Passes the whole Response, so the caller parses the body itself.
     */
    private fun onSuccess(response: Response<String>, callback: RequestCallback?) {
        if (callback != null) {
            handler.post { callback!!.onSuccess(response) }
        }
    }

    /**
     * Carries no response, so the caller learns only that this case happened.
     */
    private fun onRefreshSuccess(callback: RequestCallback?) {
        if (callback != null) {
            handler.post { callback!!.onRefreshSuccess() }
        }
    }

    /**
     * Expects a non-null response, since the !! throws otherwise; the status message is logged
     * before the callback is posted.
     */
    private fun onError(response: Response<String>?, callback: RequestCallback?) {
        if (response!!.message() != null) Log.e("RequestError:", response.message())
        if (callback != null) {
            handler.post { callback!!.onError(response) }
        }

    }

    private fun onFinish(callback: RequestCallback?) {
        if (callback != null) {
            handler.post { callback!!.onFinish() }
        }
    }

    /**
     * Runs after a transport success and decides which callback event the caller gets, using the
     * HTTP status first and the JSON "code" second.
     */
    private fun Verification(
        context: Context,
        response: Response<String>,
        url: String,
        requestCallback: RequestCallback?,
    ) {
        // The HTTP status must equal one of the two success constants; any other status goes to
        // the else branch below.
        if (response.code() == OkGoExpandUtils.success_code_200 || response.code() == OkGoExpandUtils.success_code_0) {
            try {
                // The body is parsed as a JSON object and its "code" value is read as a string and
                // converted to Int; for example, {"code":"12"} gives 12. Invalid JSON or a missing
                // key throws JSONException, which is handled below.
                val code = response.body().let { JSONObject(it).getString("code").toInt() }
                //成功回调
                when (code) {
                    // The business success code is the only case that delivers the response
                    // through onSuccess.
                    OkGoExpandUtils.success_code_0 -> {
                        OkGoExpandUtils.Print_Log("Request:", "\nURL:\n$url", false, "\n请求成功")
                        onSuccess(response, requestCallback)
                    }

                    // This code is reported through onRefreshSuccess instead of onSuccess, and the
                    // response itself is not passed on.
                    OkGoExpandUtils.CODE_10402 -> {
                        OkGoExpandUtils.Print_Log("Request:", "\nURL:\n$url", false, "\n请求token码发生失效，已重新请求")
                        onRefreshSuccess(requestCallback)
                    }

                    // This code goes straight to onError without a log line.
                    OkGoExpandUtils.CODE_10400 -> {
                        onError(response, requestCallback)
                    }

                    else -> {
                        // Any code not matched above is logged as a server code error and treated
                        // as a failure.
                        OkGoExpandUtils.Print_Log("Request:", "\nURL:\n$url", true, "\n服务器code异常")
                        onError(response, requestCallback)
                    }

                }
            } catch (e: JSONException) {
                // A body that is not JSON, or has no "code", ends in onError after the stack trace
                // is printed.
                e.printStackTrace()
                onError(response, requestCallback)
                return
            }
        } else {
            // A non-success HTTP status is logged, its message is shown as a toast, and onError is
            // posted; transport failures reach onError through the StringCallback instead.
            OkGoExpandUtils.Print_Log("Request:", "\nURL:\n$url", true, "\n请求code码发生错误")
            ToastTool.show(response.message())
            onError(response, requestCallback)
        }
    }
}
