/*
 * Shows a wrap-content popup whose only wired control, iv_shareClose, dismisses it. Outside taps
 * and the back key also dismiss it because it has a non-null background. Each dismissal passes
 * alpha 1f to LibUtils.setBackgroundAlpha, which needs the construction context to be a
 * BaseActivity or the cast throws.
 */
package com.zalberia.doorknowquestionbank.ui.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseActivity
import com.zalberia.doorknowquestionbank.tool.LibUtils

class MineShareAppPop(context: Context) : PopupWindow(context), View.OnClickListener {

    init {
        initPop(context)
    }

    private fun initPop(context: Context) {
        val v = LayoutInflater.from(context).inflate(R.layout.mine_share_app_pop, null, false)
        contentView = v
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        v.findViewById<View>(R.id.iv_shareClose).setOnClickListener(this)

        val dw = BitmapDrawable()
        setBackgroundDrawable(dw)
        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true

        setOnDismissListener {
            LibUtils.setBackgroundAlpha(1f, context as BaseActivity)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_shareClose -> {
                this.dismiss()
            }
        }
    }

}
