/*
 * Checks whether QQ is installed and whether an Intent has a handler, both through the
 * PackageManager.
 */
package com.zalberia.doorknowquestionbank.tool

import android.content.Context
import android.content.Intent

object QQTool {
    /*判断是否安装QQ*/
    fun isQQClientAvailable(context: Context): Boolean {
        // Returns true at the first package matching either QQ package name, ignoring case. It
        // returns false when the list is empty or nothing matches.
        val pInfo = ReplaceMethod.getInstalledPackages(context.packageManager, 0)
        for (i in pInfo.indices) {
            val pn = pInfo[i].packageName
            if ("com.tencent.qqlite".equals(pn, ignoreCase = true)
                    || "com.tencent.mobileqq".equals(pn, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    /*判断Intent是否可达*/
    fun isValidIntent(context: Context,intent: Intent): Boolean {
        var packageManager = context.packageManager
        // Flags 0 means no match filtering. One resolving activity is enough to return true.
        val activities = packageManager.queryIntentActivities(intent, 0)
        return !activities.isEmpty()
    }

}
