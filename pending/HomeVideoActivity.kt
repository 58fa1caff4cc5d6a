// Build placeholder until a later issue brings in ui/NewActivity/HomeVideoActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.app.Activity
import android.content.Context
import android.content.Intent

class HomeVideoActivity : Activity() {
    companion object {
        fun start(context: Context, videoId: String, videoTitle: String) {
            context.startActivity(Intent(context, HomeVideoActivity::class.java)
                .putExtra("videoId", videoId).putExtra("type", 0).putExtra("videoTitle", videoTitle))
        }
    }
}
