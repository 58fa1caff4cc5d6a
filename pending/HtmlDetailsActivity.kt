// Build placeholder until a later issue brings in ui/NewActivity/HtmlDetailsActivity.kt: the same starters, no screen.
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.app.Activity
import android.content.Context
import android.content.Intent

class HtmlDetailsActivity : Activity() {
    companion object {
        fun start(context: Context, id: String, Title: String, content: String, columnId: String?) {
            context.startActivity(Intent(context, HtmlDetailsActivity::class.java)
                .putExtra("content", content).putExtra("id", id).putExtra("Title", Title).putExtra("columnId", columnId))
        }
    }
}
