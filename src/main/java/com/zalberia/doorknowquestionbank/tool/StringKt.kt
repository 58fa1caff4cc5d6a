package com.zalberia.doorknowquestionbank.tool

import com.alibaba.fastjson.JSON
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation

import org.json.JSONArray
import org.json.JSONObject

/**
 * getString throws JSONException when the key is absent, and it turns a JSON null into the text
 * "null".
 */
fun String.getJsonString(key : String) : String = NBSJSONObjectInstrumentation.init(this).getString(key)

fun String.getJsonBoolean(key : String) : Boolean = NBSJSONObjectInstrumentation.init(this).getBoolean(key)

fun String.toJsonArray() : JSONArray = NBSJSONArrayInstrumentation.init(this)

fun String.toJsonObject() : JSONObject = NBSJSONObjectInstrumentation.init(this)

fun <T> String.json2Object(clazz : Class<T>) : T = JSON.parseObject(this, clazz)

/**
 * Returns 0 for an empty receiver, an empty value or a JSON null. {"n":"12"} gives 12, but a
 * non-integer such as "1.5" throws NumberFormatException.
 */
fun String.string2Int(key : String) : Int {
    return if (this.isNotEmpty()){
        if (this.getJsonString(key).isNotEmpty() && this.getJsonString(key) != "null"){
            return this.getJsonString(key).toInt()
        }else 0
    }else 0
}

fun String.string2Double(key : String) : Double{
    return if (this.isNotEmpty()){
        if (this.getJsonString(key).isNotEmpty() && this.getJsonString(key) != "null"){
            return this.getJsonString(key).toDouble()
        }else 0.0
    }else 0.0
}
