// Build placeholder until a later issue brings in ui/mine/MineActivationActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.mine

import android.app.Activity
import android.content.Context
import android.content.Intent

class MineActivationActivity : Activity() {
    companion object {
        fun start(context: Context, Subject: String, SubjectID: String, data: String, code: String) {
            context.startActivity(Intent(context, MineActivationActivity::class.java)
                .putExtra("Subject", Subject).putExtra("setmealId", SubjectID).putExtra("data", data).putExtra("code", code))
        }
    }
}
