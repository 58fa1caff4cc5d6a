/*
 * Shows text as a toast on the application context; show and showShort both use the short
 * duration.
 */
package com.zalberia.doorknowquestionbank.tool

import android.text.TextUtils
import android.widget.Toast

import com.zalberia.doorknowquestionbank.CsApp

class ToastTool {
    companion object {

        fun show(text: String) {
            // Empty text is skipped, so no blank toast appears.
            if (TextUtils.isEmpty(text)) return
            Toast.makeText(CsApp.getContext(), text, Toast.LENGTH_SHORT).show()
        }

        fun showLong(text: String) {
            if (TextUtils.isEmpty(text)) return
            Toast.makeText(CsApp.getContext(), text, Toast.LENGTH_LONG).show()
        }

        fun showShort(text: String) {
            if (TextUtils.isEmpty(text)) return
            Toast.makeText(CsApp.getContext(), text, Toast.LENGTH_SHORT).show()
        }
    }
}
