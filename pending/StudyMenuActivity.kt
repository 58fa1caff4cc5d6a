// Build placeholder until the courses issue brings in ui/mine/mycourse/StudyMenuActivity.kt: the same starter, no screen.
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.app.Activity
import android.content.Context
import android.content.Intent

class StudyMenuActivity : Activity() {
    companion object {
        fun start(context: Context, courseName: String, courseId: String) {
            context.startActivity(Intent(context, StudyMenuActivity::class.java)
                .putExtra("CourseName", courseName).putExtra("courseId", courseId))
        }
    }
}
