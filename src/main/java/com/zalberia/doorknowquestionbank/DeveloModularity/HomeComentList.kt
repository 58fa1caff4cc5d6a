/*
 * Renders a home comment row and its nested replies. convert binds the top-level comment and wires
 * a like toggle that edits the Homemodel in place and reports the new state through clickCallback.
 * When callBackList is present, convert hands it to initTagList, which builds a non-scrolling
 * reply list. convertSecond draws each reply row, and taps on a reply go to itemCallback with its
 * position and item.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.itemCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseHolder

//首页评论回复
class HomeComentList {
    companion object{
        fun convert(holder: BaseHolder?, item: Homemodel, position: Int, callBack: itemCallback, clickback: clickCallback) {
            // setOnClickListener replaces any earlier listener, so a reused row acts on the item
            // from its latest bind. The toggle updates only the model and the callback; the icon
            // and count on screen come from the binding below. Example: a count of 5 that is not
            // liked becomes liked with 6 after a tap.
            holder!!.getView<ImageView>(R.id.iv_home_comment_fabulous).setOnClickListener {
                item.commentIsFabulous=!item.commentIsFabulous
                if (item.commentIsFabulous){ //添加点赞
                    item.commentFabulous=item.commentFabulous+1
                } else{  //取消点赞
                    item.commentFabulous=item.commentFabulous-1
                }
                clickback.onClick(item.commentIsFabulous)
            }
            PicassoUtils.loadNormalCropCircleUrl(item.commentHeader,holder.getView(R.id.iv_header),R.mipmap.mine_default_head)
            holder.setText(R.id.tv_home_comment_name,item.commentName)
                  .setText(R.id.tv_home_comment_time,item.commentTime)
                  .setText(R.id.tv_home_comment_content,item.commentContent)
                  .setText(R.id.tv_home_comment_fabulous,item.commentFabulous.toString())
                  .setImageRes(R.id.iv_home_comment_fabulous,if (item.commentIsFabulous)R.mipmap.fabulous  else R.mipmap.unfabulous)
            //判断是否一级回复显示
            if (item.isVisible){
                holder.getView<TextView>(R.id.visible).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.visible).visibility = View.VISIBLE
            }
            holder.addOnChildClickListener(R.id.visible)
                .addOnChildClickListener(R.id.iv_header)
            //显示二级回复内容
            holder.getView<LinearLayout>(R.id.ll_callback).visibility = if (item.callBackList == null) View.GONE else View.VISIBLE
            // A list that is empty but not null still shows ll_callback, just with no reply rows.
            if (item.callBackList != null) {
                val recyclerView = holder.getView<RecyclerView>(R.id.rv_Comment)
                initTagList(recyclerView, item.callBackList!!,callBack)
            }
            //    显示全部数量
            val LookAll= holder.getView<TextView>(R.id.LookAll)
               // An empty isLastComment hides LookAll. Otherwise the view named last is hidden,
               // LookAll is registered for clicks, and LookAll shows the isLastComment text.
               if (item.isLastComment.isEmpty()){
                   LookAll.visibility = View.GONE
               }else{
                   holder.setVisibility(R.id.last, View.GONE).addOnChildClickListener(R.id.LookAll)
                   LookAll.visibility = View.VISIBLE
                   LookAll.text=item.isLastComment
               }
        }
        private fun initTagList(
            view: RecyclerView,
            data: List<Homemodel>,
            callBack: itemCallback
        ) {
            // A new adapter is built on every bind, so replies from a previous item never carry
            // over into a reused row. It throws if a row item is null.
            val Trecyclerview = object :BaseQuickAdapter<Homemodel,BaseViewHolder>(R.layout.second_comment_item,data){
                override fun convert(holder: BaseViewHolder, item: Homemodel?) {
                    convertSecond(holder,item!!)
                }

            }
            view.layoutManager = object : LinearLayoutManager(Utils.getApp()) {
                // Vertical scrolling is turned off so the reply list does not scroll by itself
                // inside the outer list.
                override fun canScrollVertically(): Boolean {
                    //禁止滚动
                    return false
                }

                override fun canScrollHorizontally(): Boolean {
                    return true
                }

            }
            view.adapter = Trecyclerview
            Trecyclerview.setOnItemClickListener { adapter, view, position ->
                callBack.onClick(position,adapter.data[position] as Homemodel)
            }
        }

        fun convertSecond(holder: BaseViewHolder, item: Homemodel) {
            var result:String  = ""
            // The three checks run in order, and a later match overwrites the result. Because &&
            // binds tighter than ||, empty content always produces the green "view all N replies"
            // line. Examples: landlord A with an empty cover and content hi gives a grey "A："
            // prefix, then hi. Landlord A with cover B gives "A 回复 B：" before the content. An
            // empty landlord with a cover set and content present matches no check, so result
            // stays empty.
            if (item.landlordName.isNotEmpty() && item.coverName.isEmpty()) {
                result= "<font color='#999999'>${item.landlordName}：</font> ${item.content}"
            }
            if (item.landlordName.isNotEmpty() && item.coverName.isNotEmpty()) {
                result="<font color='#999999'>${item.landlordName} 回复 ${item.coverName}：</font> ${item.content}"
            }
            if (item.landlordName.isEmpty() && item.coverName.isEmpty() || item.content.isEmpty()) {
                result="<font color='#15C59B'> 查看全部 ${item.commentNumber} 条回复</font>"
            }
            holder.setText(R.id.tv_nContent, Html.fromHtml(result))
        }
    }
}
