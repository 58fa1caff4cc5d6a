/*
 * Binds download list rows from DownLoadBean, choosing between two fillings of the same
 * download_item view by the item's completion flag. Finished items get the downloaded icon, an
 * empty counter and a hidden progress bar. Unfinished ones get the downloading icon, their
 * DownLoadingNum as the counter text and a visible bar set to progressDown.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.view.View

import cn.bingoogolapple.progressbar.BGAProgressBar

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.DownLoadBean

class DownLoadAdapter(context: Context,data:MutableList<DownLoadBean>) : BaseAdapter<DownLoadBean>(context,data) {

    override fun convert(holder: BaseHolder?, item: DownLoadBean?, position: Int) {
        // The two ifs test completion and its negation, so exactly one initializer runs per row;
        // item!! throws if the base adapter passes null.
        if (item!!.completion){
            InitViewOfOne(holder,item)
        }
        if (!item.completion){
            InitViewOfTwo(holder,item)
        }
    }

    /**
     * Writes every field the finished variant also writes, so a row that last showed a finished
     * item keeps no leftover icon or text.
     */
    private fun InitViewOfTwo(holder: BaseHolder?, item: DownLoadBean?) {
        holder!!
                .setImageRes(R.id.Left_Img,R.mipmap.downloading_video_img)
                .setText(R.id.img_text,item!!.DownLoadingNum.toString())
                .setText(R.id.top_text,item.topName)
                .setText(R.id.bottom_text,item.bottomName)
                .setText(R.id.right_text,item.righttext)
        val bar = holder.getView<BGAProgressBar>(R.id.progress_item)
        bar.visibility = View.VISIBLE
        bar.progress = item.progressDown  //缓存进度
    }

    private fun InitViewOfOne(holder: BaseHolder?, item: DownLoadBean?) {
        holder!!
                .setImageRes(R.id.Left_Img,R.mipmap.downloaded_img)
                .setText(R.id.img_text,"")
                .setText(R.id.top_text,item!!.topName)
                .setText(R.id.bottom_text,item.bottomName)
                .setText(R.id.right_text,item.righttext)
        val bar = holder.getView<BGAProgressBar>(R.id.progress_item)
        // Hiding the bar leaves its previous progress value as it was; only the downloading path
        // sets progress.
        bar.visibility = View.GONE
    }



    override fun initLayout(viewType: Int): Int {
        return R.layout.download_item
    }


}
