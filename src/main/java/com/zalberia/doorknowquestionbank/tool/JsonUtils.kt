/*
 * Reads single values out of a JSON object string with org.json, which throws JSONException on
 * malformed input or a missing key.
 */
package com.zalberia.doorknowquestionbank.tool

import org.json.JSONException
import org.json.JSONObject

object JsonUtils {
    /*JsonObject反序列化，String*/
    fun getJsonString(jsonString: String,key: String):String{
        var json = JSONObject(jsonString)
        return json.getString(key)?:""
    }

    /*JsonObject反序列化，Boolean*/
    @Throws(JSONException::class)
    fun getJsonBoolean(jsonString: String?,key: String):Boolean{
        // A null string gives false without parsing; a missing or non-boolean key throws.
        return if(jsonString==null)false else JSONObject(jsonString).getBoolean(key)
    }
}
