// Build placeholder until a later issue brings in ui/classification/ClassificationListActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.classification

import android.app.Activity
import android.content.Context
import android.content.Intent

class ClassificationListActivity : Activity() {
    companion object {
        fun start(context: Context, examinationId: String, title: String) {
            context.startActivity(Intent(context, ClassificationListActivity::class.java)
                .putExtra("EXAMINATION_ID", examinationId).putExtra("TITLE", title))
        }
    }
}
