// Build placeholder until the sign-in issue brings in ui/login/LoginActivity.kt: the same starter, no screen.
package com.zalberia.doorknowquestionbank.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent

class LoginActivity : Activity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
