package com.zalberia.doorknowquestionbank.tool

import com.alibaba.fastjson.JSON

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Json 字符串扩展
 * @param key 键
 * @return 字符
 */
fun String.getJsonString(key: String): String {
    // Throws JSONException if the receiver is not a JSON object or the key is missing. A JSON null
    // comes back as the text "null".
    return JSONObject(this).getString(key)
}

/**
 * Json 字符串扩展
 * @param key 键
 * @return 布尔值
 */
@Throws(JSONException::class)
fun String.getJsonBoolean(key: String): Boolean {
    return JSONObject(this).getBoolean(key)
}

/**
 * Json 字符串扩展
 * @return 对象
 */
@Throws(JSONException::class)
fun String.toJsonArray(): JSONArray {
    return JSONArray(this)
}

/**
 * Json 字符串扩展
 * @return 对象
 */
@Throws(JSONException::class)
fun String.toJsonObject(): JSONObject {
    return JSONObject(this)
}

/**
 * json 转实体类
 * @param clazz 实体类
 */
fun <T> String.json2Object(clazz: Class<T>): T {
    return JSON.parseObject(this, clazz)
}

/**
 * json 转 int
 * @param key 键值
 */
fun String.string2Int(key: String): Int {
    // Returns 0 for an empty receiver or a "null" value. For example, {"n":"12"} gives 12. A
    // missing key still throws, and "12.5" throws NumberFormatException.
    var result = 0
    if (!this.isNullOrEmpty()) {
        if (!this.getJsonString(key).isNullOrEmpty() && this.getJsonString(key) != "null") {
            result = Integer.parseInt(this.getJsonString(key))
        }
    }
    return result
}

/**
 * json 转 double
 * @param key 键值
 */
fun String.string2Double(key: String): Double {
    // Same rules as string2Int. A value such as "3.5" parses, and a missing key still throws.
    var result = 0.0
    if (!this.isNullOrEmpty()) {
        if (!this.getJsonString(key).isNullOrEmpty() && this.getJsonString(key) != "null") {
            result = java.lang.Double.parseDouble(this.getJsonString(key))
        }
    }
    return result
}
