// Build placeholder until a later issue brings in ui/home/HomeCollectionRecordActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent

class HomeCollectionRecordActivity : Activity() {
    companion object {
        fun start(context: Context, mapCategoryId: String) {
            context.startActivity(Intent(context, HomeCollectionRecordActivity::class.java).putExtra("categoryId", mapCategoryId))
        }
    }
}
