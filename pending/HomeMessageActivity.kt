// Build placeholder until a later issue brings in ui/home/HomeMessageActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent

class HomeMessageActivity : Activity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, HomeMessageActivity::class.java))
        }
    }
}
