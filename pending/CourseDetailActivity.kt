// Build placeholder until a later issue brings in ui/mine/mycourse/CourseDetailActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.app.Activity
import android.content.Context
import android.content.Intent

class CourseDetailActivity : Activity() {
    companion object {
        fun startPush(context: Context, i: Int, buy: Boolean) {
            context.startActivity(Intent(context, CourseDetailActivity::class.java).putExtra("pos", i).putExtra("Style", buy))
        }

        fun startChoose(context: Context, i: Int, buy: Boolean) {
            context.startActivity(Intent(context, CourseDetailActivity::class.java).putExtra("pos", i).putExtra("Style", buy)
                .putExtra("IsChoose", true))
        }
    }
}
