/*
 * Time-difference helpers for "yyyy-MM-dd HH:mm:ss" strings. dayDiff returns whole days between
 * two times, and Times returns the hours and minutes elapsed since a given time.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper

import com.blankj.utilcode.util.TimeUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class Time {
    companion object {
        /**
         * 获取两个时间相差的天数
         * @return
         */
        fun dayDiff(date1: String, date2: String): Long {
            var diff = 0L
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            try {
                val d1 = format.parse(date1)
                val d2 = format.parse(date2)
                // Integer division cuts off partial days, so 1 day 23 hours gives 1. If date1 is
                // earlier the result is negative, and a parse failure returns 0.
                diff = (d1.time - d2.time) / (1000 * 60 * 60 * 24)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return diff
        }

        /**
         * 当前时间与 time 的时差（小时和分钟）
         */
        @Throws(ParseException::class)
        fun Times(time: String): String {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date: Date = simpleDateFormat.parse(TimeUtils.getNowString())
            val str1: Date = simpleDateFormat.parse(time)
            // Both times must parse, or ParseException is thrown to the caller.
            val diff = date.time - str1.time
            val days = diff / (1000 * 60 * 60 * 24)
            val hours = diff - days * (1000 * 60 * 60 * 24)
            val hour = hours / (1000 * 60 * 60)
            val minutes = hours - hour * (1000 * 60 * 60)
            val minute = minutes / (1000 * 60)
            val timeend = "$days" + "天" + hour + "小时" + minute + "分"
            println(timeend)
            // Whole days are dropped from the result. A gap of 1 day 2 hours 5 minutes returns "
            // 2 小时 5", and 0 hours 7 minutes returns "7".
            return if (hour != 0L) {
                "  $hour 小时 $minute"
            } else {
                minute.toString()
            }
        }
    }
}
