/*
 * Turns a time into the display text "MM-dd&HH:mm" in the device's default time zone. TimeUtil
 * parses a date string with the Blankj TimeUtils default pattern, then hands the milliseconds to
 * handleDate. For example, 5 March at 14:07 yields "03-05&14:07".
 */
package com.zalberia.doorknowquestionbank.tool

import android.annotation.SuppressLint

import com.blankj.utilcode.util.TimeUtils

import java.text.SimpleDateFormat
import java.util.Date

class BroadTimeTool {

    companion object {

        fun TimeUtil(Time: String):String{
            return handleDate(TimeUtils.string2Millis(Time))
        }

        // "毫秒数"
        @SuppressLint("SimpleDateFormat")
        fun handleDate(time: Long): String {

            var result = ""// 格式化后的时间

            val date = Date(time)// 将时间戳转化为Date
            val current = Date().time// 将当前时间的时间戳转化为Date


            // 对比现在时间和指定时间的差距
            val offset = 1000 * 60 * 8

            val dayC = (current + offset) / (1000 * 60 * 60 * 24)// 按天算的当前时间距离1970年的天数
            val dayT = (time + offset) / (1000 * 60 * 60 * 24)// 按天算的指定时间距离1970年的天数

            val sdf1 = SimpleDateFormat("MM-dd")
            val sdf2 = SimpleDateFormat("HH:mm")
            // A new SimpleDateFormat is built on each call because the class is not thread-safe.
            // The "&" separator lets a caller split the date part from the clock part.
            result = sdf1.format(date)+"&"+sdf2.format(date)

            return result
        }
    }

}
