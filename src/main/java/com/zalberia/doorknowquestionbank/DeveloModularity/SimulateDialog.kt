/*
 * Shows one dialog at a time, holding it in the object so that the button lambdas can reach it.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import android.content.Context
import android.text.InputType
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.CustomDialog

/**
 * Input dialog of the mock-paper settings: shows the title and the current value, and hands the
 * entered text to the callback on confirm. isNum asks for digits only.
 */
object SimulateDialog {
    private var dialog: CustomDialog? = null

    fun inputDialog(context: Context, text: String, title: String, isNum: Boolean, clickCallback: clickCallback) {
        // The lambdas read the field only when tapped, which is after this assignment, so dialog!!
        // is set by then. A later call replaces the field.
        dialog = CustomDialog.Builder(context)
            .setView(R.layout.simulate_input_dialog)
            .setDialogStyle(R.style.custom_dialog2)
            .setDialogPosition(Gravity.CENTER)
            .addViewOnclick(R.id.tv_confirm) {
                // The text is passed as a String, possibly empty, through the Object parameter, so
                // receivers cast it back.
                clickCallback.onClick(dialog!!.findView<EditText>(R.id.et_input).text.toString())
                // Cancelled after the callback, so the callback runs while the dialog is still
                // showing.
                dialog!!.cancel()
            }
            .addViewOnclick(R.id.tv_cancel) {
                dialog!!.cancel()
            }
            .build()
        dialog!!.findView<TextView>(R.id.tv_title).text = title
        val input = dialog!!.findView<EditText>(R.id.et_input)
        if (isNum) input.inputType = InputType.TYPE_CLASS_NUMBER
        // Pre-fills the current value after the input type is set.
        input.setText(text)
        dialog!!.show()
    }
}
