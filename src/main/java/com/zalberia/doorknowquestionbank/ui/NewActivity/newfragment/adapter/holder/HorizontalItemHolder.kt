/*
 * Binds one ProdctBean to a menu cell: the constructor looks up the icon and label views once, and
 * setItem puts the bean's url into the image as a drawable resource id and its name into the text.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity.newfragment.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.ui.NewActivity.newfragment.bean.ProdctBean

class HorizontalItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var verticalImgView: ImageView = itemView.findViewById(R.id.menu_icon)
    var verticalText: TextView = itemView.findViewById(R.id.menu_tx)

    fun setItem(item: ProdctBean) {
        verticalImgView.setImageResource(item.url)
        verticalText.text = item.name
    }
}
