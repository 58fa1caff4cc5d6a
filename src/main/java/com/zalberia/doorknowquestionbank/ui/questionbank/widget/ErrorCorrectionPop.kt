/*
 * A popup in which the user picks one of six error categories and types a correction, then hands
 * both to a registered listener. The constructor inflates the layout, sizes the window and routes
 * every icon and label click to onClick. Category clicks go through changeType, which swaps the
 * checked icon and updates questionType. Submit reads the trimmed text and passes questionType and
 * that text to the listener before dismissing. Dismissing from any path resets the activity
 * background alpha to 1.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.old.AbstractActivity
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zhy.autolayout.utils.AutoUtils
import com.zhy.autolayout.utils.ScreenUtils

class ErrorCorrectionPop(context: Context) : PopupWindow(context), View.OnClickListener {

    private val mContext: Context = context
    /**
     * The cast throws unless the context is a FragmentActivity, so callers must pass an activity.
     */
    private val mActivity: FragmentActivity = context as FragmentActivity
    private lateinit var etErrorCorrection: EditText
    private lateinit var ivHycbz: ImageView
    private lateinit var ivDabzq: ImageView
    private lateinit var ivTmbwz: ImageView
    private lateinit var ivTpbwz: ImageView
    private lateinit var ivJxbwz: ImageView
    private lateinit var ivQtcw: ImageView
    private var mListener: OnErrorCorrectionListener ?= null

    /**
     * Index of the selected category, 0 to 5, as passed to submit; it starts at 0 before any
     * click.
     */
    private var questionType = 0

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.error_correction_pop, null, false)
        AutoUtils.autoSize(view)
        contentView = view
        // The width is 77% of the first element of the screen size, truncated. For example, 1080
        // becomes 831.6, which becomes 831.
        width = (ScreenUtils.getScreenSize(context, true)[0] * 0.77).toInt()
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        etErrorCorrection = view.findViewById(R.id.et_errorCorrection)
        ivHycbz = view.findViewById(R.id.iv_hycbz)
        ivDabzq = view.findViewById(R.id.iv_dabzq)
        ivTmbwz = view.findViewById(R.id.iv_tmbwz)
        ivTpbwz = view.findViewById(R.id.iv_tpbwz)
        ivJxbwz = view.findViewById(R.id.iv_jxbwz)
        ivQtcw = view.findViewById(R.id.iv_qtcw)
        ivHycbz.setOnClickListener(this)
        ivDabzq.setOnClickListener(this)
        ivTmbwz.setOnClickListener(this)
        ivTpbwz.setOnClickListener(this)
        ivJxbwz.setOnClickListener(this)
        ivQtcw.setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_hycbz).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_dabzq).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_tmbwz).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_tpbwz).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_jxbwz).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_qtcw).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        // A non-null background lets outside touches and the back key dismiss a PopupWindow on
        // older platform versions.
        setBackgroundDrawable(BitmapDrawable())
        isOutsideTouchable = true
        // Focus is needed for the EditText to receive keyboard input inside the popup.
        isFocusable = true
        isTouchable = true
        setOnDismissListener {
            // The context is cast to AbstractActivity here, so it must be one at dismiss time or
            // the cast throws.
            LibUtils.setBackgroundAlpha(1f, context as AbstractActivity?)
        }
    }

    override fun onClick(v: View?) {
        // Each icon and its text label map to the same category, so either one selects it.
        when (v!!.id) {
            R.id.iv_hycbz, R.id.tv_hycbz -> {
                changeType(0)
            }
            R.id.iv_dabzq, R.id.tv_dabzq -> {
                changeType(1)
            }
            R.id.iv_tmbwz, R.id.tv_tmbwz -> {
                changeType(2)
            }
            R.id.iv_tpbwz, R.id.tv_tpbwz -> {
                changeType(3)
            }
            R.id.iv_jxbwz, R.id.tv_jxbwz -> {
                changeType(4)
            }
            R.id.iv_qtcw, R.id.tv_qtcw -> {
                changeType(5)
            }
            R.id.tv_submit -> {
                // Trimming makes input that is only whitespace count as empty.
                val content = etErrorCorrection.text.toString().trim()
                if (TextUtils.isEmpty(content)) {
                    // The popup stays open so the user can keep typing.
                    Toast.makeText(mContext, "请输入纠错内容", Toast.LENGTH_SHORT).show()
                } else {
                    // With no listener registered, submit does nothing and the popup stays open.
                    if (mListener != null) {
                        mListener!!.submit(questionType, content)
                        dismiss()
                    }
                }
            }
            R.id.tv_cancel -> {
                dismiss()
            }
        }
    }

    /**
     * Clears the old category's icon, stores the new index, then checks the new icon. Selecting
     * the current category does nothing. For example, going from 2 to 4 unchecks ivTmbwz and
     * checks ivJxbwz.
     */
    private fun changeType(newType: Int) {
        if (questionType != newType) {
            when (questionType) {
                0 -> {
                    ivHycbz.setImageResource(R.mipmap.question_bank_un)
                }
                1 -> {
                    ivDabzq.setImageResource(R.mipmap.question_bank_un)
                }
                2 -> {
                    ivTmbwz.setImageResource(R.mipmap.question_bank_un)
                }
                3 -> {
                    ivTpbwz.setImageResource(R.mipmap.question_bank_un)
                }
                4 -> {
                    ivJxbwz.setImageResource(R.mipmap.question_bank_un)
                }
                5 -> {
                    ivQtcw.setImageResource(R.mipmap.question_bank_un)
                }
            }
            // This assignment must sit between the two when blocks: the first uses the old index
            // and the second uses the new one.
            questionType = newType
            when (questionType) {
                0 -> {
                    ivHycbz.setImageResource(R.mipmap.question_bank_on)
                }
                1 -> {
                    ivDabzq.setImageResource(R.mipmap.question_bank_on)
                }
                2 -> {
                    ivTmbwz.setImageResource(R.mipmap.question_bank_on)
                }
                3 -> {
                    ivTpbwz.setImageResource(R.mipmap.question_bank_on)
                }
                4 -> {
                    ivJxbwz.setImageResource(R.mipmap.question_bank_on)
                }
                5 -> {
                    ivQtcw.setImageResource(R.mipmap.question_bank_on)
                }
            }
        }
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    fun setOnErrorCorrectionListener(listener: OnErrorCorrectionListener) {
        mListener = listener
    }

    /**
     * Receives a category index from 0 to 5 and non-empty trimmed text.
     */
    interface OnErrorCorrectionListener {
        fun submit(type: Int, content: String)
    }

}
