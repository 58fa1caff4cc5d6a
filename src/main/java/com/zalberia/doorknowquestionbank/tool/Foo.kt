/*
 * Splits a count of seconds into days, hours, minutes and seconds, prints that breakdown to
 * standard output, and returns it as clock-style text. The two methods, change and change2, run
 * the same steps and give the same result.
 */
package com.zalberia.doorknowquestionbank.tool

class Foo {
    companion object {
        fun change(seconds: Int): String {
            var seconds = seconds
            // Integer division keeps only whole units, and each subtraction passes the remainder
            // to the next unit: 90061 gives 1 day with 3661 left, then 1 hour, 1 minute and 1
            // second.
            val day = seconds / (24 * 60 * 60) //计算天数
            seconds -= day * 60 * 60 * 24
            val hour = seconds / (60 * 60) //计算小时数
            seconds -= hour * 60 * 60
            val minute = (seconds / 60) //计算分钟数

            seconds -= minute * 60 //计算剩余秒数
            println("总共" + day + "天" + hour + "小时" + minute + "分" + seconds + "秒")
            val out: String
            // Days are left out of the returned text and no part is zero-padded, so 3725 gives
            // "1:2:5" and 65 gives "1:5".
            if (hour != 0) {
                out = hour.toString() + ":" + minute + ":" + seconds
            } else if (hour == 0) {
                out = minute.toString() + ":" + seconds
            } else if (hour == 0 && minute == 0) {
                out = "00:" + seconds
            } else
                out = hour.toString() + ":" + minute + ":" + seconds
            return out
        }
        /**
         * Same steps and output as change, line for line.
         */
        fun change2(seconds: Int): String {
            var seconds = seconds
            val day = seconds / (24 * 60 * 60) //计算天数
            seconds -= day * 60 * 60 * 24
            val hour = seconds / (60 * 60) //计算小时数
            seconds -= hour * 60 * 60
            val minute = (seconds / 60) //计算分钟数

            seconds -= minute * 60 //计算剩余秒数
            println("总共" + day + "天" + hour + "小时" + minute + "分" + seconds + "秒")
            val out: String
            if (hour != 0) {
                out = hour.toString() + ":" + minute + ":" + seconds
            } else if (hour == 0) {
                out = minute.toString() + ":" + seconds
            } else if (hour == 0 && minute == 0) {
                out = "00:" + seconds
            } else
                out = hour.toString() + ":" + minute + ":" + seconds
            return out
        }
    }

}
