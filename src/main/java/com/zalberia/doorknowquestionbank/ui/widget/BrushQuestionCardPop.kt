/*
 * Shows a full-width popup of fixed height that lists question cards in a six-column grid, above a
 * legend of not-done, correct and error markers and a clear-history label. initPop inflates the
 * layout, fills the legend fields through initClick and attaches the lazily built adapter to the
 * RecyclerView. Callers push cards through setNewData, which also reshapes the legend for the
 * answer mode. Dismissing the popup resets the host activity's background alpha to 1.
 */
package com.zalberia.doorknowquestionbank.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseActivity
import com.zalberia.doorknowquestionbank.bean.brush.BrushQuestionCardBean
import com.zalberia.doorknowquestionbank.constant.QuestionConstant
import com.zalberia.doorknowquestionbank.tool.DensityUtils
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.ui.widget.adapter.BrushQuestionCardAdapter

import java.util.ArrayList

class BrushQuestionCardPop(context: Context): PopupWindow(context), View.OnClickListener {

    private lateinit var tvNotDown: TextView
    private lateinit var tvCorrect: TextView
    private lateinit var tvError: TextView
    private lateinit var vNotDone: View
    private lateinit var vCorrect: View
    private lateinit var vError: View
    /**
     * The adapter starts with an empty list and is first created in initPop when it is attached to
     * the grid; cards arrive later through setNewData.
     */
    private val mAdapter : BrushQuestionCardAdapter by lazy {
        BrushQuestionCardAdapter(
            context,
            ArrayList()
        )
    }
    private lateinit var tvClearHistory: TextView

    init {
        initPop(context)
    }

    private fun initPop(context: Context){
        val contentView = LayoutInflater.from(context).inflate(
            R.layout.brush_question_card_pop,
            null,
            false
        )
        setContentView(contentView)
        // initClick fills the lateinit legend fields that setNewData changes, so it must run
        // before any setNewData call or those accesses throw UninitializedPropertyAccessException.
        initClick(contentView)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is fixed from 270dp through DensityUtils rather than wrapping the content.
        height = DensityUtils.dp2px(context,270f)
        setBackgroundDrawable(BitmapDrawable())
        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true
        // The cast throws if the popup was created with a context that is not a BaseActivity.
        setOnDismissListener {
            LibUtils.setBackgroundAlpha(
                1f,
                context as BaseActivity
            )
        }
        val rv = contentView.findViewById<RecyclerView>(R.id.rv_card)
        // Six spans in vertical orientation lay the cards out in rows of six, so 14 cards fill
        // rows of 6, 6 and 2.
        rv.layoutManager = StaggeredGridLayoutManager(6, RecyclerView.VERTICAL)
        rv.adapter = mAdapter
    }

    private fun initClick(v : View) {
        tvNotDown = v.findViewById(R.id.tv_notDone)
        tvCorrect = v.findViewById(R.id.tv_correct)
        tvError = v.findViewById(R.id.tv_error)
        vNotDone = v.findViewById(R.id.v_notDone)
        vCorrect = v.findViewById(R.id.v_correct)
        vError = v.findViewById(R.id.v_error)
        tvClearHistory = v.findViewById(R.id.tv_clearHistory)
        tvClearHistory.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when(v!!.id){

        }
    }

    /**
     * Returns the same adapter instance the grid shows, so changes made through it appear in the
     * popup.
     */
    fun getAdapter(): BrushQuestionCardAdapter {
        return mAdapter
    }

    /**
     * The data replaces the adapter's list whatever the mode; the mode only decides how the legend
     * looks.
     */
    fun setNewData(type : Int, data: ArrayList<BrushQuestionCardBean>){
        mAdapter.setNewData(
            data
        )
        when(type){
            // Read mode hides the whole legend and the clear-history label.
            QuestionConstant.QUESTION_ANSWER_MODE_READ -> {
                vError.visibility = View.GONE
                tvError.visibility = View.GONE
                vCorrect.visibility = View.GONE
                tvCorrect.visibility = View.GONE
                vNotDone.visibility = View.GONE
                tvNotDown.visibility = View.GONE
                tvClearHistory.visibility = View.GONE
            }
            // Detection mode hides the error marker and clear-history, and replaces the correct
            // marker's background, text colour and label.
            QuestionConstant.QUESTION_ANSWER_MODE_DETECTION ->{
                tvClearHistory.visibility = View.GONE
                tvError.visibility = View.GONE
                vError.visibility = View.GONE
                vCorrect.setBackgroundResource(R.drawable.brush_question_card_pop_checked_little)
                tvCorrect.setTextColor(Color.parseColor("#15BD91"))
                tvCorrect.text = "已做"

            }
            // Practice mode and any unmatched type change nothing here, and no branch makes hidden
            // views visible again, so changes from an earlier read or detection call remain.
            QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE ->{

            }
        }
    }
}
