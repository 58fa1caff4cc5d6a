/*
 * Swaps the bottom bar's buttons on each text change. Until the first change, the layout's own
 * visibilities stand.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * Watches the comment field of a page's bottom bar: while it holds text the send button shows in
 * place of the like and share buttons; when it is emptied they come back.
 */
class ViewInputTextWatcher(
    private val ivFabulous: FrameLayout?,
    private val ivShare: ImageView,
    private val btSend: Button
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Unlike InputTextWatcher, this checks emptiness, not blankness, so text of only spaces
        // already shows send.
        val hasText = !s.isNullOrEmpty()
        btSend.visibility = if (hasText) View.VISIBLE else View.GONE
        // A null ivFabulous is skipped, leaving only share and send to toggle.
        ivFabulous?.visibility = if (hasText) View.GONE else View.VISIBLE
        ivShare.visibility = if (hasText) View.GONE else View.VISIBLE
    }
}
