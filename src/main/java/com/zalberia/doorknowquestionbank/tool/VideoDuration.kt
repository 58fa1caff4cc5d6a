/*
 * Formats a count of seconds as a zero-padded clock.
 */
package com.zalberia.doorknowquestionbank.tool

/**
 * A video length or position in seconds as a clock: "mm:ss" under an hour (65 gives "01:05",
 * 360 gives "06:00"), "hh:mm:ss" from an hour on, "00:00" for 0 or less.
 */
object VideoDuration {
    fun secToTime(time: Int): String {
        if (time <= 0) return "00:00"
        val hour = time / 3600
        // Minutes wrap at 60 but hours do not: 3725 gives "01:02:05" and 360000 gives "100:00:00".
        val minute = time / 60 % 60
        val second = time % 60
        return if (hour > 0) String.format("%02d:%02d:%02d", hour, minute, second)
        else String.format("%02d:%02d", minute, second)
    }
}
