/*
 * Binds one article row on the home page from a Homemodel into a BaseHolder, and the caller picks
 * one of two variants for each row type. Both variants load the article image with a
 * rounded-corner loader and use the launcher icon as a placeholder. Both then fill in the title,
 * like count, comment count and creation time.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import android.view.View
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseHolder

//首页文章列表
class HomeArticleList {
    companion  object{
        /**
         * This variant supports swiping. It also registers the whole item for child clicks, and
         * registers the delete control only when isAddSlide is set. It throws if holder is null.
         */
        fun Slideconvert(holder: BaseHolder?, item: Homemodel, position: Int) {
            PicassoUtils.loadfilletUrl(item.articleImg,holder!!.getView(R.id.home_article_img),R.mipmap.ic_launcher)
            holder.setText(R.id.tv_article_title,item.articleTitle)
                .setText(R.id.tv_home_article_like,item.articleLikeNumber.toString())
                .setText(R.id.tv_home_article_message,item.articleCommentNumber.toString())
                .setText(R.id.home_article_time,item.articleCreateTime)
                .addOnChildClickListener(R.id.cl_item)
                .addOnChildClickListener(R.id.home_article_like)
                .setVisibility(R.id.delete,View.GONE)

            // The line above sets delete to GONE on every bind. Without that reset, a reused
            // holder from an isAddSlide item would keep showing delete for an item that lacks the
            // flag.
            if (item.isAddSlide){
                holder.setVisibility(R.id.delete,View.VISIBLE)
                    .addOnChildClickListener(R.id.delete)
            }

        }
        /**
         * This variant registers only the like control for clicks and never touches delete or
         * cl_item.
         */
        fun convert(holder: BaseHolder?, item: Homemodel, position: Int) {
            PicassoUtils.loadfilletUrl(item.articleImg,holder!!.getView(R.id.home_article_img),R.mipmap.ic_launcher)
            holder.setText(R.id.tv_article_title,item.articleTitle)
                  .setText(R.id.tv_home_article_like,item.articleLikeNumber.toString())
                  .setText(R.id.tv_home_article_message,item.articleCommentNumber.toString())
                  .setText(R.id.home_article_time,item.articleCreateTime)
                  .addOnChildClickListener(R.id.home_article_like)

        }

    }
}
