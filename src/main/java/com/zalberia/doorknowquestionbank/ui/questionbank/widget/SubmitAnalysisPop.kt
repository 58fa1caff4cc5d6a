/*
 * Shows a full-width popup with a text field where the user types an analysis, then cancels or
 * submits it. The constructor inflates and sizes the layout and routes both buttons to this
 * popup's own click handler. It also arranges for the host activity's background alpha to return
 * to 1 whenever the popup is dismissed. On submit the text is trimmed and passed to the listener
 * set through setOnSubmitAnalysisListener, and only then does the popup close.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.old.AbstractActivity
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zhy.autolayout.utils.AutoUtils

class SubmitAnalysisPop : PopupWindow, View.OnClickListener{

    private val mContext: Context
    private val mActivity : FragmentActivity
    private lateinit var etAnalysis: EditText
    private var mListener : OnSubmitAnalysisListener ?= null

    constructor(context : Context) : super(context){
        mContext = context
        // This cast throws if the context is not a FragmentActivity, and the dismiss callback
        // below casts the same context to AbstractActivity, so the context must be both.
        mActivity = context as FragmentActivity
        val view = LayoutInflater.from(mContext).inflate(R.layout.submit_analysis_pop,null,false)
        AutoUtils.autoSize(view)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        etAnalysis = view.findViewById(R.id.et_analysis)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener(this)
        val tvSubmit = view.findViewById<TextView>(R.id.tv_submit)
        tvSubmit.setOnClickListener(this)
        // A non-null background together with isOutsideTouchable lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(BitmapDrawable())
        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true
        setOnDismissListener {
            LibUtils.setBackgroundAlpha(
                1f, context as AbstractActivity)
        }
    }

    /**
     * A null view fails the !! check; ids other than cancel and submit fall through the when and
     * do nothing.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.tv_cancel -> dismiss()
            R.id.tv_submit -> {
                val content = etAnalysis.text.toString()
                // Whitespace-only input such as "   " trims to empty and is ignored, leaving the
                // popup open; valid text with no listener set is also ignored and the popup stays
                // open.
                content.trim().also {
                    if (!TextUtils.isEmpty(it)){
                        mListener?.also { listener ->
                            listener.submit(it)
                            dismiss()
                        }
                    }
                }
            }
        }
    }


    interface OnSubmitAnalysisListener{
        fun submit(content : String)
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setOnSubmitAnalysisListener(listener: OnSubmitAnalysisListener){
        mListener = listener
    }

}
