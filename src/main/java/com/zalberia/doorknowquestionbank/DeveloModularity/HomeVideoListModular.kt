/*
 * Fills a home video item with its title and its play image, loaded with a rounded-corner loader
 * and discover_banner_img as the placeholder. It throws if holder is null.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import android.widget.TextView
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseHolder

//首页视频列表模块化
class HomeVideoListModular {
    companion object{
        fun convert(holder: BaseHolder?, item: Homemodel, position: Int) {
            // Marking the title as selected lets it scroll as a marquee when the TextView uses
            // marquee ellipsizing.
            holder!!.getView<TextView>(R.id.tv_videoTitle).isSelected=true
            PicassoUtils.loadfilletUrl(item.playImg,holder.getView(R.id.iv_pushVideo),R.mipmap.discover_banner_img)
            holder.setText(R.id.tv_videoTitle,item.playTitle)

        }
    }
}
