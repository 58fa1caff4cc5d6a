// Build placeholder until the downloads issue brings in ui/mine/mycourse/ClassifyListActivity.kt: the same starter, no screen.
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.app.Activity
import android.content.Context
import android.content.Intent

class ClassifyListActivity : Activity() {
    companion object {
        fun start(context: Context, groupId: String, courseId: String) {
            context.startActivity(Intent(context, ClassifyListActivity::class.java)
                .putExtra("groupId", groupId).putExtra("courseId", courseId))
        }
    }
}
