/*
 * Styles one column tab from its check flag. The Homemodel and DiscoverNewBean overloads are
 * identical, so both lists share one look. A checked tab gets bold theme-coloured text and a
 * colorPrimary indicator. An unchecked tab gets normal gra_6 text and a NoColor indicator.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.NewAdapter.bean.DiscoverNewBean
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseHolder

//栏目
class HomeBottomColumn {
    companion object{
        /**
         * Both the checked and unchecked branches set every styled property, so a reused holder
         * never keeps the previous tab's selected look. It throws if holder is null.
         */
        fun convert(holder: BaseHolder?, item: Homemodel, position: Int) {
            holder!!.setText(R.id.tv_column_text,item.columnName)
                  .setTextColor(R.id.tv_column_text,ContextCompat.getColor(Utils.getApp(),if (item.check) R.color.theme  else R.color.gra_6))
            holder.getView<TextView>(R.id.tv_column_text).typeface=Typeface.defaultFromStyle(if (item.check) Typeface.BOLD else Typeface.NORMAL)

            holder.setBackgroundColor(R.id.indicator, ContextCompat.getColor(Utils.getApp(), if (item.check) R.color.colorPrimary else R.color.NoColor))
        }

        /**
         * Follows the same steps as the Homemodel overload, but reads columnName and check from
         * DiscoverNewBean.
         */
        fun convert(holder: BaseHolder?, item: DiscoverNewBean, position: Int) {
            holder!!.setText(R.id.tv_column_text,item.columnName)
                .setTextColor(R.id.tv_column_text,ContextCompat.getColor(Utils.getApp(),if (item.check) R.color.theme  else R.color.gra_6))
            holder.getView<TextView>(R.id.tv_column_text).typeface=Typeface.defaultFromStyle(if (item.check) Typeface.BOLD else Typeface.NORMAL)

            holder.setBackgroundColor(R.id.indicator, ContextCompat.getColor(Utils.getApp(), if (item.check) R.color.colorPrimary else R.color.NoColor))
        }
    }
}
