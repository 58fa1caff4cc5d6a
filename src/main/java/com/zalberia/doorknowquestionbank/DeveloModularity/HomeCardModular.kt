/*
 * Fills a home video card. It loads the cover with a rounded-corner loader, falling back to
 * discover_banner_img, and shows the title, view count and comment count, with the counts turned
 * into strings first. It throws if holder is null.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseHolder

//首页卡片模块
class HomeCardModular {
    companion object{
        fun convert(holder: BaseHolder?, item: Homemodel, position: Int) {
            PicassoUtils.loadfilletUrl(item.videoCover,holder!!.getView(R.id.iv_home_video_cover),R.mipmap.discover_banner_img)
            holder.setText(R.id.iv_home_video_title,item.videoTitle)
                .setText(R.id.iv_card_LookNumber,item.videoLookNumber.toString())
                .setText(R.id.iv_card_messageNumber,item.videoCommentNumber.toString())
        }
    }
}
