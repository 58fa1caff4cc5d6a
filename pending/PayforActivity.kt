// Build placeholder until a later issue brings in ui/mine/PayforActivity.kt: the same starter, no screen.
package com.zalberia.doorknowquestionbank.ui.mine

import android.app.Activity
import android.content.Context
import android.content.Intent

class PayforActivity : Activity() {
    companion object {
        fun start(context: Context, defaultCourseId: String, Type: Int) {
            context.startActivity(Intent(context, PayforActivity::class.java).putExtra("courseId", defaultCourseId).putExtra("Type", 0))
        }
    }
}
