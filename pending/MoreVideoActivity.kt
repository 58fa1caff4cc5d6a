// Build placeholder until a later issue brings in ui/NewActivity/MoreVideoActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.app.Activity
import android.content.Context
import android.content.Intent

class MoreVideoActivity : Activity() {
    companion object {
        fun start(context: Context, title: String, columnId: String) {
            context.startActivity(Intent(context, MoreVideoActivity::class.java)
                .putExtra("columnId", columnId).putExtra("title", title))
        }
    }
}
