/*
 * Shows a small wrap-content menu popup with three rows and turns a tap on a row into a numeric
 * type sent to the registered OnRightListener. onClick maps each row's id to typeSet (1),
 * typeErrorCorrection (2) or typeShare (3), and responseListener forwards that value only when a
 * listener is set. The popup does not dismiss itself on a tap; what happens next is up to the
 * listener.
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

class BrushQuestionRightPop(context: Context) : PopupWindow(context),
    View.OnClickListener {
    private var listener: OnRightListener?=null
    /**
     * These public values form the contract with the listener, which compares the int it receives
     * in click against them.
     */
    val typeSet:Int = 1
    val typeErrorCorrection = 2
    val typeShare = 3
    init {
        initPop(context)
    }

    private fun initPop(context: Context){
        val contentView = LayoutInflater.from(context).inflate(R.layout.brush_question_right_pop,null,false)
        setContentView( contentView)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        val llSet = contentView.findViewById<LinearLayout>(R.id.ll_set)
        llSet.setOnClickListener( this)
        val llErrorCorrection = contentView.findViewById<LinearLayout>(R.id.ll_errorCorrection)
        llErrorCorrection.setOnClickListener( this)
        val llShare = contentView.findViewById<LinearLayout>(R.id.ll_share)
        llShare.setOnClickListener( this)
        setBackgroundDrawable(BitmapDrawable())
        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true
        // initClick looks up the same three rows and sets this popup as their click listener
        // again; a view holds a single click listener, so this replaces the earlier one with the
        // same object.
        initClick(contentView)
    }

    private fun initClick(v: View){
        val llSet = v.findViewById<LinearLayout>(R.id.ll_set)
        llSet.setOnClickListener( this)
        val llErrorCorrection = v.findViewById<LinearLayout>(R.id.ll_errorCorrection)
        llErrorCorrection.setOnClickListener( this)
        val llShare = v.findViewById<LinearLayout>(R.id.ll_share)
        llShare.setOnClickListener( this)
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.ll_set->{
                responseListener(typeSet)
            }
            R.id.ll_errorCorrection->{
                responseListener(typeErrorCorrection)
            }
            R.id.ll_share->{
                responseListener(typeShare)
            }
        }
    }

    /**
     * With no listener set, the tap is dropped silently.
     */
    private fun responseListener(type : Int){
        listener?.also {
            it.click(type)
        }
    }

    interface OnRightListener{
        fun click(type : Int)
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setOnRightListener(lis : OnRightListener){
        listener = lis
    }
}
