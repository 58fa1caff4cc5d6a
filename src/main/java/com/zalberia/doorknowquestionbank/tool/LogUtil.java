/*
 * Writes Log messages prefixed with the caller's method, file and line, and can pretty-print JSON
 * first. Public entry points funnel into the private e or into logJson(tag, msg), which check the
 * debug flag. getInfo then walks the current thread's stack to find the first frame outside
 * LogUtil and puts it in front of the text.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log
 */
public class LogUtil {
    /**
     * Global switch: when false, both logging paths return without inspecting the stack or parsing
     * JSON.
     */
    private static boolean debug = true;
    /**
     * Default tag for the overloads that take no tag; it is public and mutable, so reassigning it
     * changes all later calls.
     */
    public static String TAG = "TAG";

    private static final int JSON_INDENT = 2;

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void d(String customTagPrefix, String msg) {
        e(customTagPrefix, msg);
    }

    public static void logJson(String msg) {
        logJson(TAG, msg);
    }

    //信息打印
    private static void e(String customTagPrefix, String msg) {
        if (debug) {
            Log.i(customTagPrefix, getInfo(msg));
        }

    }

    public static void logJson(String tag, String msg) {
        if (debug) {
            String logStr = getJsonString(msg);
            Log.i(tag, getInfo(logStr));
        }
    }


    /*在信息前加上调用者的方法名、文件名和行号*/
    private static String getInfo(String str) {
/*获取当前Log（）调用堆栈的astack frame element*/
        StackTraceElement targetStackTraceElement = getTargetStackTraceElement();
        String caller = "";
        if (targetStackTraceElement != null) {
/*构造信息，如方法名，文件名，行号*/
            caller = targetStackTraceElement.getMethodName() + "(),(" + targetStackTraceElement.getFileName() + ":" + targetStackTraceElement.getLineNumber() + ")\n";
        }
        String contentMsg = str + "\n";
        String logStr = caller + contentMsg;
        return logStr;
    }

    /**
     * 格式化Json字符串
     *
     * @param jsonStr Json字符串
     */
    private static String getJsonString(String jsonStr) {
        String message;
        try {
            // Trimming lets whitespace precede the brace or bracket; the first non-blank character
            // alone picks object, array or the error text.
            jsonStr = jsonStr.trim();
            if (jsonStr.startsWith("{")) {
                Object init = NBSJSONObjectInstrumentation.init(jsonStr);
                message = ((!(init instanceof JSONObject)) ? ((JSONObject) init).toString(2) : NBSJSONObjectInstrumentation.toString((JSONObject) init, 2));
            } else if (jsonStr.startsWith("[")) {
                Object init = NBSJSONArrayInstrumentation.init(jsonStr);
                message = ((!(init instanceof JSONArray)) ? ((JSONArray) init).toString(2) : NBSJSONArrayInstrumentation.toString((JSONArray) init, 2));
            } else {
                message = "Json字符串格式有误:" + jsonStr;
            }

            return message;
        } catch (JSONException e) {
            // Malformed JSON is not rethrown; the raw text is logged after the error prefix
            // instead.
            return "Json字符串格式有误:" + jsonStr;
        }
    }

    /**
     * 返回调用类的堆栈特征
     *
     * @return 调用者的堆栈元素
     */
    private static StackTraceElement getTargetStackTraceElement() {
// find the target invoked method
        StackTraceElement targetStackTrace = null;
/*取出当前堆栈信息*/
        boolean shouldTrace = false;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Frames run from getStackTrace through getTargetStackTraceElement, getInfo and e (all
        // LogUtil) to the app's method. shouldTrace turns true on a LogUtil frame, so the first
        // non-LogUtil frame after it is returned, or null if none follows.
        for (StackTraceElement stackTraceElement : stackTrace) {
            /*确定Log方法栈索引*/
            boolean isLogMethod = stackTraceElement.getClassName().equals(LogUtil.class.getName());
/*栈中Log类后的第一个called-method即为调用者*/
            if (shouldTrace && !isLogMethod) {
                targetStackTrace = stackTraceElement;
                break;
            }
            shouldTrace = isLogMethod;
        }
        return targetStackTrace;
    }
}
