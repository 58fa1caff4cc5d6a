// Build placeholder until a later issue brings in ui/home/HomeRankActivity2: the same starter, no
// screen, and the same decode2 (\uXXXX escapes in server nicknames) that the answer screens call.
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

        @JvmStatic
        fun decode2(dataStr: String?): String {
            if (dataStr == null) return "null"
            return Regex("\\\\[uU]([0-9a-fA-F]{4})").replace(dataStr) { it.groupValues[1].toInt(16).toChar().toString() }
        }
    }
}
