package com.zalberia.doorknowquestionbank.tool

import com.alibaba.fastjson.JSON
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation

import org.json.JSONArray
import org.json.JSONObject

/**
 * Two-argument forms of the extensions in String.kt, for callers that pass the JSON text first.
 * getString throws JSONException when the key is absent, and it turns a JSON null into the text
 * "null".
 */
fun getJsonString(json : String, key : String) : String = NBSJSONObjectInstrumentation.init(json).getString(key)

fun getJsonBoolean(json : String, key : String) : Boolean = NBSJSONObjectInstrumentation.init(json).getBoolean(key)

fun toJsonArray(json : String) : JSONArray = NBSJSONArrayInstrumentation.init(json)

fun toJsonObject(json : String) : JSONObject = NBSJSONObjectInstrumentation.init(json)

fun <T> json2Object(json : String, clazz : Class<T>) : T = JSON.parseObject(json, clazz)

/**
 * Returns 0 for an empty receiver, an empty value or a JSON null. {"n":"12"} gives 12, but a
 * non-integer such as "1.5" throws NumberFormatException.
 */
fun string2Int(json : String, key : String) : Int {
    return if (json.isNotEmpty()){
        if (json.getJsonString(key).isNotEmpty() && json.getJsonString(key) != "null"){
            return json.getJsonString(key).toInt()
        }else 0
    }else 0
}

fun string2Double(json : String, key : String) : Double{
    return if (json.isNotEmpty()){
        if (json.getJsonString(key).isNotEmpty() && json.getJsonString(key) != "null"){
            return json.getJsonString(key).toDouble()
        }else 0.0
    }else 0.0
}
