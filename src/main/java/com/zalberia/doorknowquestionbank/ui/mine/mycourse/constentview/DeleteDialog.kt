/*
 * Shows a delete confirmation dialog that touching outside cannot dismiss, and forwards the cancel
 * and confirm taps to caller-set listeners. The confirm label and listener come from
 * setYesOnclickListener. InitView copies the label only in onCreate, so that setter must run
 * before the dialog is first shown for the label to appear.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview

import android.content.Context
import android.os.Bundle
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseDialog
import kotlinx.android.synthetic.main.delete_video_dialog.*

class DeleteDialog(context: Context) : BaseDialog(context, R.style.LJHDialog) {
    private var TextDelete: String = ""
    private var noOnclickListener: onNoOnclickListener? = null
    private var yesOnclickListener: onYesOnclickListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.delete_video_dialog)
        setCanceledOnTouchOutside(false)
        InitView()

    }

    private fun InitView() {
        // An empty label keeps the text from the layout.
        if (TextDelete.length > 0) ContinueDelete.setText(TextDelete)
        CancleDelete.setOnClickListener { noOnclickListener?.onNoClick() }
        ContinueDelete.setOnClickListener { yesOnclickListener?.onYesOnclick() }
    }

    fun setNoOnclickListener(noOnclickListener: onNoOnclickListener) {
        this.noOnclickListener = noOnclickListener
    }

    // A true argument labels the button "全部删除", and any other non-null value is embedded, so 3
    // gives "删除(3)". A null argument returns early, so neither the label nor the listener is set.
    fun setYesOnclickListener(
        str: Any?,
        yesOnclickListener: onYesOnclickListener
    ) {
        if (str == null) {
            return
        }

        if (str == true) {
            TextDelete = "全部删除"
        } else {
            TextDelete = "删除(" + str + ")"
        }

        this.yesOnclickListener = yesOnclickListener
    }

    interface onNoOnclickListener {
        fun onNoClick()
    }

    interface onYesOnclickListener {
        fun onYesOnclick()
    }
}
