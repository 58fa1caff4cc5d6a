/*
 * Each function binds one row type of the editor from the holder and item it is given, and every
 * one of them dereferences the nullable holder with !!. The option, short-answer and fill-in rows
 * share bindOption and differ only in whether delete is offered. The two picker rows and the judge
 * row colour and tick the chosen entry. Each branch sets both states of every view it touches, so
 * a recycled holder never keeps a colour, tick or selection from its previous row.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import android.view.View
import androidx.core.content.ContextCompat
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseHolder

/**
 * Rows of the question editor (types 7 to 12 of HomeAdapter): the options being written, the
 * right-answer picker, the question-type picker and the two judge answers. Option names are
 * letters by position: 0 is A, 1 is B.
 */
class OptionModular {
    companion object {

        /**
         * The letter of the option at index: 0 gives "A", 25 "Z", 26 "AA". A negative index
         * gives "".
         */
        fun optionName(index: Int): String {
            // Works as bijective base 26: each step takes a letter for n % 26, then moves to n /
            // 26 - 1. The -1 is what makes 26 give "AA" rather than "BA".
            if (index < 0) return ""
            var n = index
            val name = StringBuilder()
            // do-while, so index 0 still produces one letter. For 27, the first pass gives 'B' and
            // n = 0, the second gives 'A' and n = -1, which ends the loop with "AB". For 702 the
            // result is "AAA".
            do {
                name.insert(0, ('A' + n % 26))
                n = n / 26 - 1
            } while (n >= 0)
            return name.toString()
        }

        /**
         * Type 7, an option of a choice question: its letter, its text (or a hint while it has
         * none) and a delete button. Taps on the text (item) and on delete go to the adapter's
         * child listener.
         */
        fun convertSingle(holder: BaseHolder?, item: Homemodel, position: Int) {
            bindOption(holder!!, item, true)
        }

        /**
         * Type 11, the answer of a short-answer question: its text only, with no letter and no
         * delete button, as it is the only answer.
         */
        fun ShortAnswer(holder: BaseHolder?, item: Homemodel, position: Int) {
            bindOption(holder!!, item, false)
        }

        /**
         * Type 12, one answer of a fill-in question: its text and a delete button. Its letter shows
         * only when one was given.
         */
        fun BlanksAnswer(holder: BaseHolder?, item: Homemodel, position: Int) {
            bindOption(holder!!, item, true)
        }

        private fun bindOption(holder: BaseHolder, item: Homemodel, deletable: Boolean) {
            val context = holder.itemView.context
            val option = item.option
            val name = option?.optionName ?: ""
            val answer = option?.optionsAnswer ?: ""
            // With an empty name the text is still set to ".", but the view is hidden. An empty
            // answer shows the hint in gray_9; real text shows in b_3.
            holder.setText(R.id.tv_optionName, "$name.")
                .setVisibility(R.id.tv_optionName, if (name.isEmpty()) View.GONE else View.VISIBLE)
                .setText(R.id.tv_optionContent, if (answer.isEmpty()) "点击输入内容" else answer)
                .setTextColor(
                    R.id.tv_optionContent,
                    ContextCompat.getColor(context, if (answer.isEmpty()) R.color.gray_9 else R.color.b_3)
                )
                .setVisibility(R.id.delete, if (deletable) View.VISIBLE else View.GONE)
                .addOnChildClickListener(R.id.item)
            // Skipping this for a non-deletable row is harmless on a recycled holder, because
            // delete is then GONE and cannot be tapped.
            if (deletable) holder.addOnChildClickListener(R.id.delete)
        }

        /**
         * Type 8, a letter in the right-answer picker (the item's optionCheck); a chosen letter is
         * theme-coloured and ticked.
         */
        fun ListItem(holder: BaseHolder?, item: Homemodel, position: Int) {
            val context = holder!!.itemView.context
            // A missing optionCheck counts as not chosen.
            val chosen = item.optionCheck?.optionRight ?: false
            // Without a stored name the letter comes from the row position, so position 2 shows
            // "C".
            holder.setText(R.id.tv_rightOption, item.optionCheck?.optionName ?: optionName(position))
                .setTextColor(
                    R.id.tv_rightOption,
                    ContextCompat.getColor(context, if (chosen) R.color.theme else R.color.b_3)
                )
                .setVisibility(R.id.iv_rightCheck, if (chosen) View.VISIBLE else View.INVISIBLE)
        }

        /**
         * Type 9, a question type in the type picker, named from item.questionType; the checked
         * one is theme-coloured and selected (for a selector background).
         */
        fun TypeCheck(holder: BaseHolder?, item: Homemodel, position: Int) {
            val context = holder!!.itemView.context
            holder.setText(R.id.tv_questionType, typeName(item.questionType))
                .setTextColor(
                    R.id.tv_questionType,
                    ContextCompat.getColor(context, if (item.isCheck) R.color.theme else R.color.b_3)
                )
            // Set on every bind, so a recycled row does not keep the selector state of its
            // previous type.
            holder.getView<View>(R.id.tv_questionType).isSelected = item.isCheck
        }

        /**
         * Type 10, one of the two answers of a judge question ("正确" or "错误", the option's name);
         * the right one is theme-coloured and ticked.
         */
        fun JudgeCheck(holder: BaseHolder?, item: Homemodel, position: Int) {
            val context = holder!!.itemView.context
            val chosen = item.option?.optionRight ?: false
            holder.setText(R.id.tv_judge, item.option?.optionName ?: "")
                .setTextColor(
                    R.id.tv_judge,
                    ContextCompat.getColor(context, if (chosen) R.color.theme else R.color.b_3)
                )
                .setVisibility(R.id.iv_judgeCheck, if (chosen) View.VISIBLE else View.INVISIBLE)
            holder.getView<View>(R.id.tv_judge).isSelected = chosen
        }

        /**
         * Maps the QTypebean constants to their labels. Any other value gives an empty label.
         */
        private fun typeName(type: Int): String {
            return when (type) {
                Homemodel.QTypebean.single -> "单选题"
                Homemodel.QTypebean.multiple -> "多选题"
                Homemodel.QTypebean.indefinite -> "不定项"
                Homemodel.QTypebean.blanks -> "填空题"
                Homemodel.QTypebean.shortanswer -> "简答题"
                Homemodel.QTypebean.judge -> "判断题"
                else -> ""
            }
        }
    }
}
