// Build placeholder until the courses issue brings in ui/mine/mycourse/MyCourseActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.app.Activity
import android.content.Context
import android.content.Intent

class MyCourseActivity : Activity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyCourseActivity::class.java))
        }

        fun start(context: Context, currentStatus: Int, studentIdeaId: String) {
            context.startActivity(Intent(context, MyCourseActivity::class.java)
                .putExtra("INTENT_STATE", currentStatus).putExtra("STUDENT_IDEA", studentIdeaId + ""))
        }
    }
}
