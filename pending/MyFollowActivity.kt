// Build placeholder until a later issue brings in ui/NewActivity/MyFollowActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.app.Activity
import android.content.Context
import android.content.Intent

class MyFollowActivity : Activity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyFollowActivity::class.java))
        }
    }
}
