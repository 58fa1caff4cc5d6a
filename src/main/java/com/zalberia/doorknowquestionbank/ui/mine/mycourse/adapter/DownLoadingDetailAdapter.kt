/*
 * Binds rows of a download detail list from DownloadingBean: a thumbnail loaded through
 * PicassoUtils, name and size text, a progress bar, a status label and a delete checkbox image.
 * videoState picks the status text, its color and whether the bar is shown. isCheck picks whether
 * the checkbox appears and which icon it uses. Progress is applied before the state switch, so the
 * bar holds downloadProgress even in states that hide it.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import cn.bingoogolapple.progressbar.BGAProgressBar

import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.DownloadingBean

class DownLoadingDetailAdapter (context: Context,data:MutableList<DownloadingBean>) : BaseAdapter<DownloadingBean>(context,data) {
    override fun convert(holder: BaseHolder?, item: DownloadingBean?, position: Int) {
        // holder!! and item!! throw on null input; the bar is looked up first because both the
        // progress line and every state branch use it.
        val bar = holder!!.getView<BGAProgressBar>(R.id.DownloadProgress)
        PicassoUtils.loadfilletUrl(item!!.img,holder.getView(R.id.Left_Img),R.mipmap.downloaded_img) //设置图片
        holder.setText(R.id.VideoName,item.videoName)
                .setText(R.id.right_text,item.videoSize)  //标题,大小
        bar.progress = item.downloadProgress  //缓存进度
        // Only values 0 to 6 are handled; any other value changes neither the bar's visibility nor
        // the status text or its color, so the row keeps whatever was bound to it before.
        when(item.videoState){
            0 -> {
                  //正在下载
               bar.visibility = View.VISIBLE
               holder.setText(R.id.StateText,"正在下载")
                       .setTextColor(R.id.StateText,ContextCompat.getColor(Utils.getApp(),R.color.theme))
                // Only the active download uses the theme color for the bar's outline spot shadow;
                // states 1 to 3 all set whitee instead.
                bar.setOutlineSpotShadowColor(ContextCompat.getColor(Utils.getApp(),R.color.theme))
            }
            1 -> {
               //已暂停
                bar.visibility = View.VISIBLE
                holder.setText(R.id.StateText,"已暂停")
                        .setTextColor(R.id.StateText,ContextCompat.getColor(Utils.getApp(),R.color.gray_48))
                bar.setOutlineSpotShadowColor(ContextCompat.getColor(Utils.getApp(),R.color.whitee))
            }
            2 -> {
               //等待缓存
                bar.visibility = View.VISIBLE
                holder.setText(R.id.StateText,"等待缓存")
                        .setTextColor(R.id.StateText,ContextCompat.getColor(Utils.getApp(),R.color.gray_48))
                bar.setOutlineSpotShadowColor(ContextCompat.getColor(Utils.getApp(),R.color.whitee))
            }
            // The error state differs from the paused and waiting states only in its red status
            // color.
            3 -> {
               //缓存出错
                bar.visibility = View.VISIBLE
                holder.setText(R.id.StateText,"缓存出错")
                        .setTextColor(R.id.StateText,ContextCompat.getColor(Utils.getApp(),R.color.alivc_common_line_red))
                bar.setOutlineSpotShadowColor(ContextCompat.getColor(Utils.getApp(),R.color.whitee))
            }
            4 -> {  //未观看
                // States 4 to 6 hide the progress bar; states 0 to 3 show it.
                bar.visibility = View.GONE
                holder.setText(R.id.StateText,"未观看")
                        .setTextColor(R.id.StateText,ContextCompat.getColor(Utils.getApp(),R.color.gray_48))
            }
            5 -> {  //已看完
                bar.visibility = View.GONE
                holder.setText(R.id.StateText,"已看完")
                        .setTextColor(R.id.StateText,ContextCompat.getColor(Utils.getApp(),R.color.gray_48))
            }
            // State 6 shows the item's own seeString instead of a fixed label, in the same gray as
            // states 4 and 5.
            6 -> {
                bar.visibility = View.GONE
                holder.setText(R.id.StateText,item.seeString)
                        .setTextColor(R.id.StateText,ContextCompat.getColor(Utils.getApp(),R.color.gray_48))
            }
        }

        var Img = holder.getView<ImageView>(R.id.CheckImg)
        // As with the state switch, values other than 0, 1 and 2 leave the checkbox image as it
        // was last bound.
        when(item.isCheck){
            0 -> { //默认
                Img.visibility = View.GONE //删除按钮
            }
            1 -> { //未选中
                Img.visibility = View.VISIBLE //删除按钮
                Img.setImageResource(R.mipmap.uncheck_delete)
            }
            2 -> {  //已选中
                Img.visibility = View.VISIBLE //删除按钮
                Img.setImageResource(R.mipmap.check_delete)

            }
        }
    }

    override fun initLayout(viewType: Int): Int {
        return R.layout.downloading_detail_item
    }


}
