/*
 * Opens a link in whichever app handles a VIEW intent for its URI, doing nothing for an empty
 * link.
 */
package com.zalberia.doorknowquestionbank.tool

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

class GoBrowser {
    companion object {
        @SuppressLint("QueryPermissionsNeeded")
        fun goBrowser(context: Context, Link: String)
        {
            if (Link.isEmpty()) return
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val contentUrl = Uri.parse(Link)
            intent.data = contentUrl
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK, while an Activity can start it in its own task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Does nothing when no app handles the URI.
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }
}
