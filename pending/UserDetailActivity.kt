// Build placeholder until a later issue brings in ui/NewActivity/UserDetailActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.app.Activity
import android.content.Context
import android.content.Intent

class UserDetailActivity : Activity() {
    companion object {
        fun start(context: Context, id: String) {
            context.startActivity(Intent(context, UserDetailActivity::class.java).putExtra("id", id))
        }
    }
}
