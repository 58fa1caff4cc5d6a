/*
 * Binds a list of comment and like notices from DynamicBean, choosing the layout per row from the
 * bean's own viewType. getItemViewType hands that value to initLayout, which maps Comment_Fabulous
 * to dynamic_item and LoadNoMore's exactly value to the exactly layout. convert fills only
 * Comment_Fabulous rows, so rows of other types are inflated and left as laid out. A filled row
 * gets an avatar, user name, formatted time, a reply line and an optional content block.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.tool.TimeFormat
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.DynamicBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.LoadNoMore

class DynamicAdapter(context: Context, data: MutableList<DynamicBean>) : BaseAdapter<DynamicBean>(context, data) {
    /**
     * View-type code shared by getItemViewType, initLayout and convert; a bean's viewType must
     * equal it for its row to be filled.
     */
    val Comment_Fabulous = 1 //评论和点赞
    override fun convert(holder: BaseHolder, item: DynamicBean, position: Int) {
        when (item.viewType) {
            Comment_Fabulous -> {
                // An empty avatar URL skips loading and shows the default head image instead.
                if (item.userImg.length > 0){ //头像
                    PicassoUtils.loadNormalCropCircleUrl(item.userImg, holder.getView<ImageView>(R.id.user_head), R.mipmap.mine_default_head)
                } else {
                    holder.getView<ImageView>(R.id.user_head).setImageResource(R.mipmap.mine_default_head)
                }
                holder.
                        setText(R.id.userName, item.userInfoName)  //用户名
                        .setText(R.id.timeView, GetTime(item.times)) //时间
                // When both isComment and isFabulous are true, the like branch runs last and its
                // fixed text and color replace the reply; when neither is true, Replytext is not
                // written.
                if (item.isComment){ //评论
                    holder.setTextColor(R.id.Replytext, ContextCompat.getColor(Utils.getApp(), R.color.paperButton_gray))
                          .setText(R.id.Replytext,item.replyContent)
                }
                if (item.isFabulous) { //点赞
                    holder.setTextColor(R.id.Replytext, ContextCompat.getColor(Utils.getApp(), R.color.theme_cyan_blue))
                        .setText(R.id.Replytext, "赞了你的评论")
                }
                val content = holder.getView<TextView>(R.id.content) //评论内容
                if (item.mineContent.length != 0 && item.mineContent != null){
                    content.visibility = View.VISIBLE
                }else{
                    content.visibility = View.GONE
                }
                // The text is assigned even when the view is hidden, so an empty string simply
                // clears it.
                content.text = item.mineContent
            }
        }
    }


    /**时间字符串交给TimeFormat格式化*/
    private fun GetTime(times:String): String {
       // Parses the time string to milliseconds with TimeUtils' default pattern, then lets
       // TimeFormat turn those milliseconds into display text.
       return TimeFormat(Utils.getApp(), TimeUtils.string2Millis(times)).getTime()
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun initLayout(viewType: Int): Int {
        return when (viewType) {
            Comment_Fabulous -> R.layout.dynamic_item
            LoadNoMore().exactly -> R.layout.exactly
            else -> {
                // Any view type other than the two above returns layout id 0.
                0
            }
        }
    }


}
