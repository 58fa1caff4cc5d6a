/*
 * Feeds a list of Children to a ListView-style widget through the platform BaseAdapter. For each
 * position it inflates all_class_dialog_item and shows the child's name in column_tx.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.Children

class MyListAdapter(cloumnNameList: ArrayList<Children>,context: Context):BaseAdapter(){
    private val mContext: Context?=context
    private var mCloumnNameList: ArrayList<Children>?=cloumnNameList
    private var inflater:LayoutInflater

    init {

        inflater=LayoutInflater.from(context)
    }
    override fun getCount(): Int {
        // A null list reports zero rows, while getItem and getView still use !! and assume the
        // list is not null.
        return mCloumnNameList?.size ?: 0
    }

    override fun getItem(position: Int): Any {
        return mCloumnNameList!![position]
    }

    override fun getItemId(position: Int): Long {

        // Ids are positions, so an item's id changes whenever rows are inserted or removed before
        // it.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The code is only logged; the row displays the name set below.
        Log.d("BaseLog","getView: ${mCloumnNameList!![position].code}")

        var v=inflater.inflate(R.layout.all_class_dialog_item,null)
        var columnTx=v.findViewById<View>(R.id.column_tx) as TextView
        columnTx.text=mCloumnNameList!![position].name
        return v
    }
}
