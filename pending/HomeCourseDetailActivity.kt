// Build placeholder until a later issue brings in ui/home/HomeCourseDetailActivity.kt: the same starter, no screen.
package com.zalberia.doorknowquestionbank.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent

class HomeCourseDetailActivity : Activity() {
    companion object {
        fun start(context: Context, setMealId: String) {
            val intent = Intent(context, HomeCourseDetailActivity::class.java)
            intent.putExtra("SET_MEAL_ID", setMealId)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
