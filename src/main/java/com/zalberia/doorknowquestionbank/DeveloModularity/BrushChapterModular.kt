/*
 * Binds a chapter-practice column row by setting the name from BrushColumnBean and choosing an
 * icon by adapter position. Positions 0 to 3 get chapter icons one to four. Every other position
 * reuses the first icon.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.brush.BrushColumnBean

/**
 * @description：章节练习
 */
class BrushChapterModular {

    companion object{
        /**
         * holder and item are both force-unwrapped, so a null for either throws
         * NullPointerException.
         */
        fun convert(holder: BaseHolder?, item: BrushColumnBean?, position: Int) {
            holder!!.setText(R.id.tv_columnName, item!!.name)
            // Example: position 5 falls to else and shows brush_chapter_one, the same icon as
            // position 0.
            when (position) {
                0 ->    holder.setImageRes(
                    R.id.iv_columnIcon,
                    R.mipmap.brush_chapter_one
                )
                1 ->                  holder.setImageRes(
                    R.id.iv_columnIcon,
                    R.mipmap.brush_chapter_two
                )
                2 ->                    holder.setImageRes(
                    R.id.iv_columnIcon,
                    R.mipmap.brush_chapter_three
                )
                3 ->                    holder.setImageRes(
                    R.id.iv_columnIcon,
                    R.mipmap.brush_chapter_four
                )
                else ->holder.setImageRes(
                    R.id.iv_columnIcon,
                    R.mipmap.brush_chapter_one
                )              }
        }
    }
}
