// Build placeholder until the sign-in issue brings in ui/brush/BrushChooseIndustryActivity.kt: the same starter, no screen.
package com.zalberia.doorknowquestionbank.ui.brush

import android.app.Activity
import android.content.Context
import android.content.Intent

class BrushChooseIndustryActivity : Activity() {
    companion object {
        fun start(context: Context, LOGIN: Boolean) {
            context.startActivity(Intent(context, BrushChooseIndustryActivity::class.java).putExtra("IS_LOGIN", LOGIN))
        }
    }
}
