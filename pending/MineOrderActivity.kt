// Build placeholder until a later issue brings in ui/mine/MineOrderActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.mine

import android.app.Activity
import android.content.Context
import android.content.Intent

class MineOrderActivity : Activity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MineOrderActivity::class.java))
        }
    }
}
