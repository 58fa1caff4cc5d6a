/*
 * Turns epoch milliseconds into text with a caller's pattern, given directly or as a string
 * resource, in the default time zone, and turns a second count into a clock-style duration.
 */
package com.zalberia.doorknowquestionbank.tool

import android.content.Context

import java.sql.Date
import java.text.SimpleDateFormat
import java.util.TimeZone

object WkTimeUtils {
    fun getTime(time: Long, format: String): String {
        return format(Date(time), format)
    }

    fun getTime(mContext: Context, time: Long, format: Int): String {
        return getTime(time, mContext.getString(format))
    }

    private fun format(date: Date, pattern: String): String {
        return SimpleDateFormat(pattern).format(date)
    }

    fun getTime(time: Int): String {
        var format = SimpleDateFormat("HH:mm:ss")
        // Under an hour the hour field is dropped: 75 gives "01:15", while 3725 gives "01:02:05".
        if (time < 60 * 60) {
            format = SimpleDateFormat("mm:ss")
        }
        // UTC stops the local offset from shifting the duration.
        format.timeZone = TimeZone.getTimeZone("GMT+00:00")
        return format.format(time * 1000)
    }
}
