// Build placeholder until a later issue brings in ui/NewActivity/ExcellentChoiceActivity: the same starter, no screen.
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.app.Activity
import android.content.Context
import android.content.Intent

class ExcellentChoiceActivity : Activity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ExcellentChoiceActivity::class.java))
        }
    }
}
