/*
 * Builds a full-width popup from the brush_question_set_pop layout that takes focus, closes on an
 * outside touch and, on dismissal, resets the host activity's background alpha to 1. All setup
 * runs in initPop during construction. The context must be a BaseActivity, or the cast in the
 * dismiss callback throws.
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

class BrushQuestionSetPop(context: Context) : PopupWindow(context),
    View.OnClickListener {
    init {
        initPop(context)
    }

    private fun initPop(context: Context){
        val contentView = LayoutInflater.from(context).inflate(R.layout.brush_question_set_pop,null,false)
        this.contentView = contentView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // This callback is the only place the alpha is reset, so a caller that dims the background
        // before showing the popup relies on it to undo the dimming.
        setOnDismissListener {
            LibUtils.setBackgroundAlpha(
                1f,
                context as BaseActivity
            )
        }
        setBackgroundDrawable(BitmapDrawable())
        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true
    }

    override fun onClick(v: View?) {
        when(v!!.id){

        }
    }
}
