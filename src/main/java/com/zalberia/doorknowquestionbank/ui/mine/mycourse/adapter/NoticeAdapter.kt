/*
 * Binds each ListBean notice to a notice_item row: the sender's avatar from IMG, the sender's
 * name, the notice time reformatted through TimeFormat, and the body rendered from HTML.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.tool.TimeFormat
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.ListBean

class NoticeAdapter(context: Context,data: MutableList<ListBean>) : BaseAdapter<ListBean>(context,data) {
    override fun initLayout(viewType: Int): Int? {
        return R.layout.notice_item
    }

    override fun convert(holder: BaseHolder?, item: ListBean?, position: Int) {
        PicassoUtils.loadfilletUrl(item!!.IMG,holder!!.getView(R.id.header),R.mipmap.img_i)
        // TimeUtils.string2Millis parses noticeTime into milliseconds and returns -1 when the text
        // doesn't match its default pattern. TimeFormat builds the displayed string from that
        // value.
        holder.setText(R.id.sendnoticename,item.sendNoticeName)
            .setText(R.id.sendnoticetime,
                TimeFormat(Utils.getApp(),TimeUtils.string2Millis(item.noticeTime)).time)
        val noticeBody = holder.getView<TextView>(R.id.noticebody)
        // HtmlUtils.getHtml receives the target TextView itself along with the HTML string.
        noticeBody.text = HtmlUtils.getHtml(Utils.getApp(),noticeBody,item.noticeBody)
    }
}
