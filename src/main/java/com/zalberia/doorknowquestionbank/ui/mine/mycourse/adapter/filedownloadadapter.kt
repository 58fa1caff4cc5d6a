/*
 * Binds each DownloadFileBean to a download_data_item row, always showing the file name from the
 * bean's info. The bean's viewType picks a file row or a folder row. For a file row, the bean's
 * state decides what is visible: the download area, a coloured status label, or neither. It also
 * decides which views are registered through addOnChildClickListener. Every view is set from the
 * one item passed to convert.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.DownloadFileBean

class  filedownloadadapter(context: Context, data: MutableList<DownloadFileBean> ) :
    BaseAdapter<DownloadFileBean>(context, data) {
    /**
     * viewType is ignored here, so files and folders share one layout and differ only in which
     * views convert shows.
     */
    override fun initLayout(viewType: Int): Int = R.layout.download_data_item


    /**
     * holder, item and item.info are all forced non-null with !!, so a null in any of them throws
     * rather than leaving the row blank.
     */
    override fun convert(holder: BaseHolder?, item: DownloadFileBean?, position: Int) {
        // Selecting the name view lets a marquee-ellipsized TextView scroll; it is reapplied on
        // every bind.
        holder!!.getView<TextView>(R.id.filename).setSelected(true)
        var  info=item!!.info
        holder.setText(R.id.filename,info!!.filename)


                // viewType 0 shows the data icon and download controls, and 1 shows the folder
                // icon; any other value changes neither icon nor rightview.
                when (item.viewType) {
                    0 -> {
                        holder.setImageRes(R.id.icon, R.mipmap.data_img)
                        val Img = holder.getView<LinearLayout>(R.id.downloadimg)
                        val downloadStateview = holder.getView<TextView>(R.id.StateView)
                        holder.setVisibility(R.id.rightview, View.VISIBLE)
                        // The download area is registered for child clicks in every file state,
                        // even when it ends up hidden.
                        holder.addOnChildClickListener(R.id.downloadimg)
                        // In state 0 only the download area shows. In state 1 the label shows in
                        // theme_cyan_blue, and in state 2 in gray_48. State 3 hides both views and
                        // clears the text. State 4 uses failed_status. Other values leave both
                        // views as last bound.
                        when (item.state) {
                            0 -> {
                                Img.visibility = View.VISIBLE
                                downloadStateview.visibility = View.GONE
                            }
                            1 -> {
                                Img.visibility = View.GONE
                                downloadStateview.visibility = View.VISIBLE
                                holder.setTextColor(
                                    R.id.StateView,
                                    ContextCompat.getColor(Utils.getApp(), R.color.theme_cyan_blue)
                                ).setText(R.id.StateView, "下载中")
                            }
                            2 -> {
                                Img.visibility = View.GONE
                                downloadStateview.visibility = View.VISIBLE
                                holder.setTextColor(
                                    R.id.StateView,
                                    ContextCompat.getColor(Utils.getApp(), R.color.gray_48)
                                ).setText(R.id.StateView, "已下载")
                            }
                            3 -> {
                                Img.visibility = View.GONE
                                downloadStateview.visibility = View.GONE
                                holder.setText(R.id.StateView, "")
                            }
                            4 -> {
                                Img.visibility = View.GONE
                                downloadStateview.visibility = View.VISIBLE
                                // Only in this state is the status label itself registered for
                                // child clicks.
                                holder.addOnChildClickListener(R.id.StateView)
                                holder.setTextColor(
                                    R.id.StateView,
                                    ContextCompat.getColor(Utils.getApp(), R.color.failed_status)
                                ).setText(R.id.StateView, "重新下载")
                            }
                        }
                    }
                    // Hiding rightview hides both the download area and the label for folder rows.
                    1 -> {
                        holder.setImageRes(R.id.icon, R.mipmap.folderimg)
                            .setVisibility(R.id.rightview,View.GONE)
                    }
                }
    }



}
