// Build placeholder until a later issue brings in ui/NewActivity/CommunityActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.app.Activity
import android.content.Context
import android.content.Intent

class CommunityActivity : Activity() {
    companion object {
        fun start(context: Context, columnId: String?) {
            context.startActivity(Intent(context, CommunityActivity::class.java).putExtra("columnId", columnId))
        }
    }
}
