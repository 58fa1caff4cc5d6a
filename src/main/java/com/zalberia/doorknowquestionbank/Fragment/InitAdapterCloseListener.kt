/*
 * Handles taps on the close icon by calling the fragment's isShowDialog with its context.
 */
package com.zalberia.doorknowquestionbank.Fragment

import android.view.View

class InitAdapterCloseListener(private val outer: InitAdapterItemListener) : View.OnClickListener {
    override fun onClick(v: View) {
        outer.fragment.isShowDialog(outer.fragment.requireContext())
    }
}
