// Build placeholder until a later issue brings in ui/mine/MineFeedbackActivity.java: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.mine

import android.app.Activity
import android.content.Context
import android.content.Intent

class MineFeedbackActivity : Activity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MineFeedbackActivity::class.java))
        }
    }
}
