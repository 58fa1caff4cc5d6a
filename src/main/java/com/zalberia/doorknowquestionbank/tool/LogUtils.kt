/*
 * Log wrappers that stay silent unless isLog is true.
 */
package com.zalberia.doorknowquestionbank.tool

import android.util.Log

object LogUtils{

    val tag = "qbank"
    val isLog = false

    fun e(message: Any){
        if (isLog) Log.e(tag,message.toString())
    }

    fun i(tag:String, msg:String) { //信息太长,分段打印
        var msg = msg
        // Each piece is 2001 minus the tag length: with "qbank" (5 characters) that is 1996, so a
        // 4000-character message prints as 1996, 1996 and 8 characters.
        val max_str_length = 2001 - tag.length
        //超出长度时
        while (msg.length > max_str_length) {
            val str = msg.substring(0, max_str_length)
            msg = msg.substring(max_str_length)
            if(isLog)Log.i(tag, str)
        }
        //剩余部分
        if(isLog)Log.i(tag, msg)
    }
}
