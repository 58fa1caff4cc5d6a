// Build placeholder until a later issue brings in ui/NewActivity/CreateDynamicActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.app.Activity
import android.content.Context
import android.content.Intent

class CreateDynamicActivity : Activity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CreateDynamicActivity::class.java).putExtra("isRetransmission", false))
        }

        fun Retranstart(context: Context, RetransId: String) {
            context.startActivity(Intent(context, CreateDynamicActivity::class.java)
                .putExtra("isRetransmission", true).putExtra("RetransId", RetransId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
