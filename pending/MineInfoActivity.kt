// Build placeholder until a later issue brings in ui/mine/MineInfoActivity.java: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.mine

import android.app.Activity
import android.content.Context
import android.content.Intent

class MineInfoActivity : Activity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MineInfoActivity::class.java))
        }
    }
}
