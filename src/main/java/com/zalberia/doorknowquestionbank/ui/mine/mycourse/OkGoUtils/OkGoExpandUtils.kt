/*
 * Keeps the app's response status codes as constants in a companion object, so callers use them
 * without an instance. It also holds two helpers: a logger that prints an ASCII banner followed by
 * the calling function and a message, and a builder that turns a base URL and a map into a query
 * string with encoded values. The members share no mutable state, so they can be called in any
 * order.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils

import android.content.Context
import android.util.Log

import com.lzy.okgo.model.Response

import java.net.URLEncoder

/**
 * description OkGo工具
 */
 class OkGoExpandUtils {
    companion object {

        /**
         * description: 成功标识码（输入标识逻辑判断）
         */
        val success_code_0 = 0
        val success_code_200 = 200

        fun ShowErrorDialog(context: Context, respense: Response<String>) {
        }

        /*
        * description：接口Code码
        *
        */
        val CODE_ = -1
        val CODE_10001 = 10001
        val CODE_10200 = 200
        val CODE_10002 = 10002
        val CODE_10003 = 10003
        val CODE_10004 = 10004
        val CODE_bhf = 10005
        val CODE_10005 = 10006
        val CODE_10010 = 10010
        val CODE_10400 = 10400
        val CODE_10401 = 10401
        val CODE_10402 = 10402
        val CODE_10403 = 10403
        val CODE_10404 = 10404
        val CODE_11000 = 11000
        val CODE_20000 = 20000
        val CODE_20001 = 20001
        val CODE_20002 = 20002



        /**
         * description: 日志打印工具
         * b 为 true 时以 error 级别打印，否则以 debug 级别打印
         */
        fun Print_Log(TAG: String, function: String, b: Boolean, message: String) {
            // The flag picks the level: true writes every line with Log.e, false writes them with
            // Log.d; both branches print the same text.
            if (b) {
                Log.e(TAG, "  ┏┓　　　┏┓")
                Log.e(TAG, "┏┛┻━━━┛┻┓")
                Log.e(TAG, "┃　　　　　　　┃")
                Log.e(TAG, "┃　　　━　　　┃")
                Log.e(TAG, "┃　┳┛　┗┳　┃")
                Log.e(TAG, "┃　　　　　　　┃")
                Log.e(TAG, "┃　　　┻　　　┃")
                Log.e(TAG, "┃　　　　　　　┃")
                Log.e(TAG, "┗━┓　　　┏━┛")
                Log.e(TAG, "    ┃　　　┃ 神兽保佑　　")
                Log.e(TAG, "    ┃　　　┃ 代码无BUG！")
                Log.e(TAG, "    ┃　　　┗━━━┓")
                Log.e(TAG, "    ┃　　　　　　　┣┓")
                Log.e(TAG, "    ┃　　　　　　　┏┛")
                Log.e(TAG, "    ┗┓┓┏━┳┓┏┛")
                Log.e(TAG, "      ┃┫┫  ┃┫┫")
                Log.e(TAG, "      ┗┻┛　┗┻┛")
                // Function and message go out as one log entry split across two lines, after the
                // seventeen banner lines.
                Log.e(TAG, "function->" + function + "\nmessage->" + message)
            } else {
                Log.d(TAG, "  ┏┓　　　┏┓")
                Log.d(TAG, "┏┛┻━━━┛┻┓")
                Log.d(TAG, "┃　　　　　　　┃")
                Log.d(TAG, "┃　　　━　　　┃")
                Log.d(TAG, "┃　┳┛　┗┳　┃")
                Log.d(TAG, "┃　　　　　　　┃")
                Log.d(TAG, "┃　　　┻　　　┃")
                Log.d(TAG, "┃　　　　　　　┃")
                Log.d(TAG, "┗━┓　　　┏━┛")
                Log.d(TAG, "    ┃　　　┃ 神兽保佑　　")
                Log.d(TAG, "    ┃　　　┃ 代码无BUG！")
                Log.d(TAG, "    ┃　　　┗━━━┓")
                Log.d(TAG, "    ┃　　　　　　　┣┓")
                Log.d(TAG, "    ┃　　　　　　　┏┛")
                Log.d(TAG, "    ┗┓┓┏━┳┓┏┛")
                Log.d(TAG, "      ┃┫┫  ┃┫┫")
                Log.d(TAG, "      ┗┻┛　┗┻┛")
                Log.d(TAG, "function->" + function + "\nmessage->" + message)

            }
        }

        val RequestToken = 111111
        /**
         * description: 工具类，处理动态拼接URL
         */
        fun urlEncode(url: String, params: Map<String, String>): String {
            // Any exception during building is caught, its stack trace is printed, and the method
            // falls through to return an empty string.
            try {
                val buffer = StringBuffer()
                buffer.append(url)
                // The "?" is appended even when the map is empty.
                buffer.append("?")
                for ((key, value) in params) {
                    if (key == null || value == null) {
                        continue
                    }
                    buffer.append(key)
                    buffer.append("=")
                    // Only values are encoded, using UTF-8; keys are appended as they are, so a
                    // key with "&" or "=" would change the query.
                    buffer.append(URLEncoder.encode(value, "utf-8").toString())
                    buffer.append("&")
                }
                // 去掉末尾多余的 "&" 或 "?"
                if (buffer.length > 0) {
                    // The buffer always holds at least "?", so the last character is always
                    // dropped; for example, "a" with {x: "1 2"} becomes "a?x=1+2&", then
                    // "a?x=1+2", and an empty map returns "a".
                    return buffer.substring(0, buffer.length - 1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached only when an exception was caught, because the branch above always returns.
            return ""
        }
    }
}
