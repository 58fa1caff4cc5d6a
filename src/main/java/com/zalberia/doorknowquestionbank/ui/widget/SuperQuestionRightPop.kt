/*
 * Shows a small wrap-content popup with set and share rows and reports taps through
 * OnRightListener, using the public codes typeSet (1) and typeShare (2). Taps do not dismiss the
 * popup, so the listener must close it if needed. Unlike the sibling popups, it sets no dismiss
 * listener and does not touch background alpha.
 */
package com.zalberia.doorknowquestionbank.ui.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.zalberia.doorknowquestionbank.R

class SuperQuestionRightPop(context: Context) : PopupWindow(context), View.OnClickListener {

    /**
     * Listeners compare the reported type against these values. They are instance properties
     * rather than companion constants, so reading them takes a popup instance.
     */
    val typeSet = 1
    val typeShare = 2

    private var listener: OnRightListener? = null

    init {
        initPop(context)
    }

    private fun initPop(context: Context) {
        val v = LayoutInflater.from(context).inflate(R.layout.question_right_pop, null, false)
        contentView = v
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        v.findViewById<LinearLayout>(R.id.ll_set).setOnClickListener(this)
        v.findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(this)

        val dw = BitmapDrawable()
        setBackgroundDrawable(dw)
        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true

        initClick(v)
    }

    private fun initClick(v: View) {
        v.findViewById<LinearLayout>(R.id.ll_set).setOnClickListener(this)
        v.findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_set -> {
                responseListener(typeSet)
            }
            R.id.ll_share -> {
                responseListener(typeShare)
            }
        }
    }

    private fun responseListener(type: Int) {
        // With no listener set, taps are dropped silently.
        listener?.click(type)
    }

    interface OnRightListener {
        fun click(type: Int)
    }

    fun setOnRightListener(lis: OnRightListener) {
        this.listener = lis
    }


}
