// Build placeholder until the main-screen issue brings in ui/MainActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui

import android.app.Activity
import android.content.Context
import android.content.Intent

class MainActivity : Activity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }

        fun start(context: Context, status: Int) {
            context.startActivity(Intent(context, MainActivity::class.java).putExtra("STATUS", status))
        }
    }
}
