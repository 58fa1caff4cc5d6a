// Build placeholder until a later issue brings in ui/home/HomeWrongRecordActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent

class HomeWrongRecordActivity : Activity() {
    companion object {
        fun start(context: Context, mapCategoryId: String) {
            context.startActivity(Intent(context, HomeWrongRecordActivity::class.java).putExtra("categoryId", mapCategoryId))
        }
    }
}
