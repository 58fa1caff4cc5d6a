// Build placeholder until a later issue brings in ui/NewActivity/CmDetailActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.app.Activity
import android.content.Context
import android.content.Intent

class CmDetailActivity : Activity() {
    companion object {
        fun start(context: Context, eid: String) {
            context.startActivity(Intent(context, CmDetailActivity::class.java).putExtra("eid", eid))
        }
    }
}
