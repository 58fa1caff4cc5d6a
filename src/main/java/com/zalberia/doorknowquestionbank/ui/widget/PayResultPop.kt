/*
 * Shows a pay-result popup with two buttons and reports which one was tapped through its own
 * OnClickListener interface, which is separate from View.OnClickListener. Each button dismisses
 * the popup and then calls click with a type code. Each dismissal passes alpha 1f to
 * LibUtils.setBackgroundAlpha, using the context cast to BaseActivity.
 */
package com.zalberia.doorknowquestionbank.ui.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseActivity
import com.zalberia.doorknowquestionbank.tool.LibUtils

class PayResultPop(context: Context) : PopupWindow(context), View.OnClickListener {

    private var listner: OnClickListener? = null

    init {
        initPop(context)
    }

    private fun initPop(context: Context) {
        val v = LayoutInflater.from(context).inflate(R.layout.home_pay_result_activity, null, false)
        contentView = v
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        v.findViewById<TextView>(R.id.tv_Unlock).setOnClickListener(this)
        v.findViewById<TextView>(R.id.tv_pass).setOnClickListener(this)

        setOnDismissListener {
            LibUtils.setBackgroundAlpha(1f, context as BaseActivity)
        }

        val dw = BitmapDrawable()
        setBackgroundDrawable(dw)
        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true
    }

    override fun onClick(v: View?) {
        // tv_Unlock reports type 1 and tv_pass reports type 2. Because dismiss comes first, the
        // popup closes whether or not a listener is set.
        when (v!!.id) {
            R.id.tv_Unlock -> {
                this.dismiss()
                listner?.click(1)
            }
            R.id.tv_pass -> {
                this.dismiss()
                listner?.click(2)
            }
        }
    }

    interface OnClickListener {
        fun click(type: Int)
    }

    fun setOnClickListener(lis: OnClickListener) {
        this.listner = lis
    }

}
