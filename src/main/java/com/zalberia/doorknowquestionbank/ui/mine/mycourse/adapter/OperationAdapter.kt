/*
 * Binds each OperationBean's title and icon into a fragment_operation_item row and chooses the
 * image loader according to imgType.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.OperationBean

class OperationAdapter(context: Context,data: MutableList<OperationBean>?) :
    BaseAdapter<OperationBean>(context,data) {

    override fun initLayout(viewType: Int): Int? {
        return R.layout.fragment_operation_item
    }

    override fun convert(holder: BaseHolder?, item: OperationBean?, position: Int) {
        holder!!.setText(R.id.tv_operation_title,item!!.title)
        // For imgType 0, imgId goes straight to Glide. For any other value, imgId is treated as a
        // path, prefixed with HttpConstant.IMG_HOST and loaded through PicassoUtils, with
        // error_correction_cancel_bg as the third argument.
        if (item.imgType == 0) {
            Glide.with(holder.itemView.context).load(item.imgId).into(holder.getView<ImageView>(R.id.iv_operation_icon))
        }else{
            PicassoUtils.loadfilletUrl(HttpConstant.IMG_HOST+item.imgId,holder.getView(R.id.iv_operation_icon),R.drawable.error_correction_cancel_bg)
        }
    }
}
