/*
 * Asks the system's activity manager which activity is on top and compares it with the caller.
 * Holds no state.
 */
package com.zalberia.doorknowquestionbank.tool

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

/**
 * Activity helpers used by the course player screens.
 */
object ActivityUtilsTwo {

    /**
     * Whether [activity] is the activity on top of the current task, i.e. the one the user sees.
     * getRunningTasks(1) looks only at the top task, and since API 21 it reports only the app's own
     * tasks.
     */
    fun isForeground(activity: Activity): Boolean {
        val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val list = am.getRunningTasks(1)
        if (list != null && list.size > 0) {
            val cpn = list[0].topActivity
            // Only class names are compared, so another instance of the same activity class on top
            // also counts. A null or empty task list gives false.
            return cpn != null && activity.javaClass.name == cpn.className
        }
        return false
    }
}
