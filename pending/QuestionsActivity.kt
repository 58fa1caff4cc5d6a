// Build placeholder until a later issue brings in ui/NewActivity/QuestionsActivity: the same starter, no screen.
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.app.Activity
import android.content.Context
import android.content.Intent

class QuestionsActivity : Activity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, QuestionsActivity::class.java))
        }
    }
}
