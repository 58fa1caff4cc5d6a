/*
 * Shows a full-width popup with male, female and cancel choices, and reports the choice as an
 * integer through OnSexListener. Cancel always dismisses, while the other two choices report and
 * dismiss only when a listener is set. Every dismissal passes alpha 1f to
 * LibUtils.setBackgroundAlpha, casting the construction context to BaseActivity.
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

class MineChangeSexPop(context: Context) : PopupWindow(context), View.OnClickListener {

    private var listener: OnSexListener? = null

    init {
        initPop(context)
    }

    private fun initPop(context: Context) {
        val v = LayoutInflater.from(context).inflate(R.layout.mine_change_sex_pop, null, false)
        contentView = v
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        v.findViewById<TextView>(R.id.tv_man).setOnClickListener(this)
        v.findViewById<TextView>(R.id.tv_woman).setOnClickListener(this)
        v.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)

        setOnDismissListener {
            LibUtils.setBackgroundAlpha(1f, context as BaseActivity)
        }

        // A non-null, empty background lets outside taps and the back key dismiss the popup.
        val dw = BitmapDrawable()
        setBackgroundDrawable(dw)
        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true
    }

    override fun onClick(v: View?) {
        // tv_man sends 1 and tv_woman sends 2. With no listener set, these taps neither report nor
        // dismiss, so the popup stays open.
        when (v!!.id) {
            R.id.tv_man -> {
                if (listener != null) {
                    listener!!.listener(1)
                    this.dismiss()
                }
            }

            R.id.tv_woman -> {
                if (listener != null) {
                    listener!!.listener(2)
                    this.dismiss()
                }
            }
            R.id.tv_cancel -> {
                this.dismiss()
            }
        }
    }

    interface OnSexListener {
        fun listener(sex: Int)
    }

    fun setOnSexListener(lis: OnSexListener) {
        this.listener = lis
    }

}
