// Build placeholder until a later issue brings in ui/mine/mycourse/MoreSingleSubjectActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.app.Activity
import android.content.Context
import android.content.Intent

class MoreSingleSubjectActivity : Activity() {
    companion object {
        fun start(context: Context, studentIdeaIds: ArrayList<String>) {
            context.startActivity(Intent(context, MoreSingleSubjectActivity::class.java)
                .putStringArrayListExtra("EXAMINATION_ID", studentIdeaIds))
        }
    }
}
