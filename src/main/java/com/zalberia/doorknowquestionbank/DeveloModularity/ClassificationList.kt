/*
 * Binds rows of a two-pane classification list. convertLeft styles the left entry by its selection
 * flag, and convertRight only sets the right entry's name.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.classification.adapter.ClassificationBean

import me.grantland.widget.AutofitTextView

class ClassificationList {

    companion object{

        fun convertLeft(holder: BaseHolder?, item: ClassificationBean, position: Int) {
            holder!!.setText(R.id.tv_leftName, item.leftName)
            // When leftCheck is true the text uses the theme colour and the v_left marker is
            // theme-coloured. When it is false the text is b_3 and the marker is NoColor.
            // setBackgroundColor is chained on the value setTextColor returns.
            holder.setTextColor(R.id.tv_leftName,
                    ContextCompat.getColor(Utils.getApp(),if (item.leftCheck) R.color.theme else R.color.b_3))
                .setBackgroundColor(R.id.v_left,
                    ContextCompat.getColor(Utils.getApp(), if (!item.leftCheck) R.color.NoColor else R.color.theme))

        }
        fun convertRight(holder: BaseHolder?, item: ClassificationBean, position: Int) {
            // The right name is set directly on the AutofitTextView found by id, with no selection
            // styling.
            holder!!.getView<AutofitTextView>(R.id.tv_rightName).setText(item.rightName)
        }
    }
}
