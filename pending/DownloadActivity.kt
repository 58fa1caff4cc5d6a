// Build placeholder until a later issue brings in ui/mine/mycourse/DownloadActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.app.Activity
import android.content.Context
import android.content.Intent

class DownloadActivity : Activity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DownloadActivity::class.java))
        }
    }
}
