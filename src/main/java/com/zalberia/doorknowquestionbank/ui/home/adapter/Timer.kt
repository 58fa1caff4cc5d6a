/*
 * Integer division splits the seconds. Hours do not wrap at 24, so 90000 gives "25:00:00".
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

/**
 * Formats a duration in seconds as hours, minutes and seconds, e.g. 3725 gives "01:02:05".
 */
class Timer {
    fun cal(seconds: Int): String = String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
}
