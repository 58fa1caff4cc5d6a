// Build placeholder until a later issue brings in ui/mine/mycourse/RecommendCoursesPlayerActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.app.Activity
import android.content.Context
import android.content.Intent

class RecommendCoursesPlayerActivity : Activity() {
    companion object {
        fun startfree(context: Context) {
            context.startActivity(Intent(context, RecommendCoursesPlayerActivity::class.java))
        }
    }
}
