// Build placeholder until a later issue writes the missing ui/home/HomeBindMobileActivity: the starter its callers use, no screen.
package com.zalberia.doorknowquestionbank.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent

class HomeBindMobileActivity : Activity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, HomeBindMobileActivity::class.java))
        }
    }
}
