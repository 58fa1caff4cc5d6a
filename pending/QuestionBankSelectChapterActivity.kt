// Build placeholder until a later issue brings in ui/questionbank/QuestionBankSelectChapterActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.questionbank

import android.app.Activity
import android.content.Context
import android.content.Intent

class QuestionBankSelectChapterActivity : Activity() {
    companion object {
        fun start(context: Context, title: String, type: Int, categoryId: String, columnId: String, courseName: String) {
            context.startActivity(Intent(context, QuestionBankSelectChapterActivity::class.java)
                .putExtra("TITLE", title).putExtra("TYPE", type).putExtra("CATEGORY_ID", categoryId)
                .putExtra("COLUMN_ID", columnId).putExtra("COURSE_NAME", courseName))
        }
    }
}
