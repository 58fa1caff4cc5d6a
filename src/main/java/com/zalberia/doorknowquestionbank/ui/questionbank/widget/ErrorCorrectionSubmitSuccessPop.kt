/*
 * A confirmation popup that shows a caller-supplied message and closes when the user taps the
 * acknowledge label. The sizing, background and touch settings match the error correction popup.
 * Dismissing resets the activity background alpha to 1.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.old.AbstractActivity
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zhy.autolayout.utils.AutoUtils
import com.zhy.autolayout.utils.ScreenUtils

class ErrorCorrectionSubmitSuccessPop(context: Context) : PopupWindow(context), View.OnClickListener {

    private val mContext: Context = context
    /**
     * Construction throws unless the context is a FragmentActivity.
     */
    private val mActivity: FragmentActivity = context as FragmentActivity
    private lateinit var tvMessage: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.error_correction_submit_success_pop, null, false)
        AutoUtils.autoSize(view)
        contentView = view
        width = (ScreenUtils.getScreenSize(context, true)[0] * 0.77).toInt()
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(BitmapDrawable())
        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true
        tvMessage = view.findViewById(R.id.tv_message)
        view.findViewById<TextView>(R.id.tv_known).setOnClickListener(this)
        setOnDismissListener {
            // The context must be an AbstractActivity when the popup is dismissed, or this cast
            // throws.
            LibUtils.setBackgroundAlpha(1f, context as AbstractActivity?)
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // This label is the only click target; outside touches also dismiss the popup.
            R.id.tv_known -> {
                dismiss()
            }
        }
    }

    fun setContentMessage(message: String) {
        // tvMessage is bound in init, so this works any time after construction, before or after
        // the popup is shown.
        tvMessage.text = message
    }

}
