/*
 * Turns a server reply to a push-service request into either a result string or a
 * StopProcessException. parseResponse works on a status code and body that the caller has already
 * read, while parseConnectionResponse reads the body from an HttpURLConnection itself. Both reject
 * any status other than 200, then check the JSON "code" field against errorEnumMap, and pass the
 * "data" field to parseData, which picks one field according to the request type. The ON_APP_START
 * type skips this path and uses a "result"/"errorMsg" format instead. Each failure, JSON errors
 * included, is raised as StopProcessException with 1 as its last argument.
 */
package com.alibaba.sdk.android.push.vip;

import com.alibaba.sdk.android.push.common.global.VIPErrorEnum;
import com.alibaba.sdk.android.push.common.util.sendrequest.VipRequestType;
import com.alibaba.sdk.android.push.impl.StopProcessException;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * vip中返回的结果解析
 */
public final class VipResponseParser {

    /**
     * Maps the code strings the server returns to error enums. Any non-OK code that is absent here
     * is reported as UNKNOWN_ERROR. The map is public, static and mutable, so entries added
     * elsewhere change how codes are classified.
     */
    public static Map<String, VIPErrorEnum> errorEnumMap = new HashMap<String, VIPErrorEnum>();

    static {
        errorEnumMap.put("OK", VIPErrorEnum.OK);
        errorEnumMap.put("MissingParam", VIPErrorEnum.MISSING_PARAM);
        errorEnumMap.put("InvalidParam", VIPErrorEnum.INVALID_PARAM);
        errorEnumMap.put("SignNotMatch", VIPErrorEnum.SIGN_NOT_MATCH);
        errorEnumMap.put("TagError", VIPErrorEnum.TAG_ERROR);
        errorEnumMap.put("AliasError", VIPErrorEnum.ALIAS_ERROR);
        errorEnumMap.put("InternalError", VIPErrorEnum.INTERNAL_ERROR);
    }

    /**
     * 解析返回结果，并对错误的返回抛出异常
     * @param type  请求的vip类型
     * @param http_code  http返回码
     * @param content   结果内容
     * @return 返回的data内容
     */
    public static String parseResponse(int type, int http_code, String content) throws StopProcessException {
        try {
            if (http_code != 200) {
                // The status is checked before the content is touched, so a non-200 reply never
                // reaches JSON parsing even when content is null.
                throw new StopProcessException("got http error return, with http errorCode:"+http_code, VIPErrorEnum.CONNECTION_FAIL.getErrorCode(), 1);
            }
            if (type == VipRequestType.ON_APP_START.getCode()) {
                JSONObject object = NBSJSONObjectInstrumentation.init(content);
                if (object.has("result")) {
                    String result = object.getString("result");
                    // The match ignores case, so "ok" also succeeds. The "code" check in the other
                    // branch is case-sensitive.
                    if (result.equalsIgnoreCase("OK")) {
                        return "success";
                    } else {
                        throw new StopProcessException("结果解析出错: content=" + ((content == null) ? "null" : content), VIPErrorEnum.REPONSE_PARSE_ERROR.getErrorCode(), 1);
                    }
                } else if (object.has("errorMsg")) {
                    String errorMsg = object.getString("errorMsg");
                    throw new StopProcessException("onAppStart upload failed. errorMsg:" + errorMsg, VIPErrorEnum.REPONSE_PARSE_ERROR.getErrorCode(), 1);
                } else {
                    throw new StopProcessException("结果解析出错: content=" + ((content == null) ? "null" : content), VIPErrorEnum.REPONSE_PARSE_ERROR.getErrorCode(), 1);
                }
            } else {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                // getString throws JSONException when "code" is missing, and the catch below turns
                // that into REPONSE_PARSE_ERROR.
                String code = jsonObject.getString("code");
                if (!code.equals("OK")) {
                    // A non-OK reply must also carry "message". Without it the JSONException wins
                    // and the reply is reported as a parse error, not as the mapped code.
                    final String errorMessage = jsonObject.getString("message");
                    if (errorEnumMap.containsKey(code)) {
                        VIPErrorEnum errorEnum = errorEnumMap.get(code);
                        throw new StopProcessException(errorEnum.getErrorMessage() + ":" + errorMessage, errorEnum.getErrorCode(), 1);
                    } else {
                        // The prefix is the enum's own string form, followed directly by the
                        // server message.
                        throw new StopProcessException(VIPErrorEnum.UNKNOWN_ERROR + "errorMessage:" + ((errorMessage == null) ? "null" : errorMessage), VIPErrorEnum.UNKNOWN_ERROR.getErrorCode(), 1);
                    }
                }
                if (jsonObject.has("data")) {
                    String dataStr = jsonObject.getString("data");
                    return parseData(type, dataStr);
                } else {
                    // A successful reply without "data" yields an empty string rather than null,
                    // so callers can tell it apart from a parsed value.
                    return "";
                }
            }
        } catch (JSONException e) {
            throw new StopProcessException("结果解析出错: content=" + ((content == null) ? "null" : content), VIPErrorEnum.REPONSE_PARSE_ERROR.getErrorCode(), 1);
        }
    }

    /**
     * Parses the "data" text as a JSON object and returns one field from it, chosen by the request
     * type.
     */
    private static String parseData(int type, String dataStr) throws StopProcessException {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(dataStr);
            if (type == VipRequestType.LIST_TAGS.getCode()) {
                return jsonObject.getString("tags");
            } else if (type == VipRequestType.LIST_ALIASES.getCode()) {
                return jsonObject.getString("alias");
            } else if (type == VipRequestType.CONFIG.getCode()) {
                return jsonObject.getString("deviceId");
            } else if (type == VipRequestType.CHECK_PUSH_STATUS.getCode()) {
                // For example, data of {"status":true} returns "on", and false returns "off". A
                // missing or non-boolean field ends in the parse-error catch.
                boolean state = jsonObject.getBoolean("status");
                return state ? "on" : "off";
            }
            // Any request type other than the four above counts as a parse error once data is
            // present.
            throw new StopProcessException("结果解析出错: content=" + ((dataStr == null) ? "null" : dataStr), VIPErrorEnum.REPONSE_PARSE_ERROR.getErrorCode(), 1);
        } catch (JSONException e) {
            throw new StopProcessException("结果解析出错: content=" + ((dataStr == null) ? "null" : dataStr), VIPErrorEnum.REPONSE_PARSE_ERROR.getErrorCode(), 1);
        }
    }

    /**
     * 解析链接中的结果，并对错误的返回抛出异常
     * @param type  请求的vip类型
     * @param connection  http连接
     * @return 返回的data内容
     */
    public static String parseConnectionResponse(int type, HttpURLConnection connection) throws StopProcessException {
        // Declared outside the try so the JSON catch can include the body in its message. By the
        // time JSON parsing can fail, the body has already been read.
        String responseBody = null;
        try {
            // getResponseCode can itself throw IOException, which is reported as IO_ERROR rather
            // than CONNECTION_FAIL.
            if (connection.getResponseCode() != 200) {
                throw new StopProcessException("got http error return, with http errorCode:"+connection.getResponseCode(), VIPErrorEnum.CONNECTION_FAIL.getErrorCode(), 1);
            }
            responseBody = readResponseBody(connection);
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(responseBody);
            String code = jsonObject.getString("code");
            if (!code.equals("OK")) {
                final String errorMessage = jsonObject.getString("message");
                if (errorEnumMap.containsKey(code)) {
                    VIPErrorEnum errorEnum = errorEnumMap.get(code);
                    throw new StopProcessException(errorEnum.getErrorMessage() + ":" + errorMessage, errorEnum.getErrorCode(), 1);
                } else {
                    throw new StopProcessException(VIPErrorEnum.UNKNOWN_ERROR + "errorMessage:" + ((errorMessage == null) ? "null" : errorMessage), VIPErrorEnum.UNKNOWN_ERROR.getErrorCode(), 1);
                }
            }
            if (jsonObject.has("data")) {
                String dataStr = jsonObject.getString("data");
                return parseData(type, dataStr);
            } else {
                return "";
            }
        } catch (IOException e) {
            throw new StopProcessException("network Io error", VIPErrorEnum.IO_ERROR.getErrorCode(), 1);
        } catch (JSONException e) {
            throw new StopProcessException("结果解析出错: content=" + ((responseBody != null) ? responseBody : "null"), VIPErrorEnum.REPONSE_PARSE_ERROR.getErrorCode(), 1);
        }
    }

    /**
     * Reads the whole input stream in 1024-byte chunks into memory and decodes it as UTF-8.
     */
    private static String readResponseBody(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getInputStream();
        byte[] buffer = new byte[1024];
        int count = 0;
        ByteArrayOutputStream err = new ByteArrayOutputStream(1024);
        // Thread.interrupted() also clears the interrupt flag. An interrupt therefore ends the
        // loop early and returns only the bytes read so far, which then usually fails JSON
        // parsing.
        while (!Thread.interrupted() && (count = in.read(buffer)) != -1) {
            err.write(buffer, 0, count);
        }
        return new String(err.toByteArray(), "utf-8");
    }
}
