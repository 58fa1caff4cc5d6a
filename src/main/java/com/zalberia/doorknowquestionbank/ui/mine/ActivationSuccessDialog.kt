/*
 * Shows a confirmation dialog after activation. Its single GoLearn button forwards the tap to a
 * SuccessActivationLisenter supplied by the host and does nothing until one is set.
 */
package com.zalberia.doorknowquestionbank.ui.mine

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyboardShortcutGroup
import android.view.Menu
import android.view.View
import android.widget.TextView
import com.zalberia.doorknowquestionbank.R

/**
 * myDialog is the theme resource handed to Dialog.
 */
class ActivationSuccessDialog(context: Context, myDialog: Int) : Dialog(context, myDialog), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activation_success)
        InitView()
        EventInit()
    }

    private fun EventInit() {
        findViewById<TextView>(R.id.GoLearn).setOnClickListener {
            if (SuccessActivationclickListener != null) {
                SuccessActivationclickListener!!.onSuccessActivation()
            }
        }
    }

    /**
     * Set through setActivationclickListener. The tap handler does not dismiss the dialog, so
     * closing it is up to the listener.
     */
    private var SuccessActivationclickListener: SuccessActivationLisenter? = null
    /**
     * Clicks are handled by the lambda in EventInit, so this interface method has no body.
     */
    override fun onClick(v: View) {
    }

    interface SuccessActivationLisenter {
        fun onSuccessActivation()
    }

    fun setActivationclickListener(lisenter: SuccessActivationLisenter) {
        SuccessActivationclickListener = lisenter
    }


    private fun InitView() {}
    /**
     * Left empty, so the dialog offers no keyboard shortcuts.
     */
    override fun onProvideKeyboardShortcuts(
        data: MutableList<KeyboardShortcutGroup>,
        menu: Menu?,
        deviceId: Int
    ) {
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

}
