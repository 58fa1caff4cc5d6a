/*
 * Builds a wrap-content popup from the brush_error_correction_pop layout that takes focus and
 * closes when the user touches outside it. All setup runs once in initPop, called from the init
 * block, so the popup is ready to show as soon as it is constructed.
 */
package com.zalberia.doorknowquestionbank.ui.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.zalberia.doorknowquestionbank.R

class BrushErrorCorrectionPop(context: Context): PopupWindow(context), View.OnClickListener {
    init {
        initPop(context)
    }

    private fun initPop(context: Context){
        val contentView = LayoutInflater.from(context).inflate(R.layout.brush_error_correction_pop,null,false)
        this.contentView = contentView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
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
