// Build placeholder until a later issue brings in ui/home/HomeRankActivity2: the same starter, no screen.
package com.zalberia.doorknowquestionbank.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent

class HomeRankActivity2 : Activity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, HomeRankActivity2::class.java))
        }
    }
}
