/*
 * Recolours the send button on every text change, judging only whether the text is blank.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalberia.doorknowquestionbank.R

/**
 * Watches the input dialog's text field: the send button is theme-coloured while the field holds
 * text other than blanks, and grey while it is empty (a tap then only asks for text).
 */
class InputTextWatcher(private val tvSend: TextView, private val context: Context) : TextWatcher {
    init {
        // Runs once at construction, so the button starts grey before the first edit;
        // afterTextChanged fires only when the text changes.
        update("")
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is treated as empty.
        update(s ?: "")
    }

    private fun update(text: CharSequence) {
        // Spaces alone count as no text, so "   " keeps the button grey.
        val hasText = text.isNotBlank()
        tvSend.setTextColor(ContextCompat.getColor(context, if (hasText) R.color.theme else R.color.gray_9))
    }
}
