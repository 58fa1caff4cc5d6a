// Build placeholder until a later issue brings in ui/NewActivity/EventDetailActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.app.Activity
import android.content.Context
import android.content.Intent

class EventDetailActivity : Activity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, EventDetailActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
