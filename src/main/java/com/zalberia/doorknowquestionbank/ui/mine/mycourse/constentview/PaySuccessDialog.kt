/*
 * Shows a payment-result dialog whose two buttons, back to home and go study, forward taps to
 * listeners set by the caller. The listeners are read at click time, so the setters may be called
 * before or after the dialog is shown. An unset listener makes its button do nothing, and neither
 * tap closes the dialog by itself.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview

import android.content.Context
import android.os.Bundle
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseDialog
import kotlinx.android.synthetic.main.home_pay_result_activity.*

class PaySuccessDialog(context: Context) : BaseDialog(
    context, R.style.MyDialog
) {

    private var LeftOnclickListener: onLeftOnclickListener? = null
    private var RightOnclickListener: onRightOnclickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_pay_result_activity)
        tv_backToHome.setOnClickListener { LeftOnclickListener?.onClick() }
        tv_goStudy.setOnClickListener { RightOnclickListener?.onClick() }
    }

    fun setLeftOnclickListener(onLeftOnclickListener: onLeftOnclickListener) {
        this.LeftOnclickListener = onLeftOnclickListener
    }

    fun setRightOnclickListener(onRightOnclickListener: onRightOnclickListener) {
        this.RightOnclickListener = onRightOnclickListener
    }

    interface onLeftOnclickListener {
        fun onClick()
    }

    interface onRightOnclickListener {
        fun onClick()
    }
}
