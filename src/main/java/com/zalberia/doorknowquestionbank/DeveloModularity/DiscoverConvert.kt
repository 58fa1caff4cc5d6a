/*
 * Binds DiscoverNewBean data onto RecyclerView row views for several row layouts, through
 * functions in a companion object that adapters call without an instance. Each function reads one
 * bean and writes text, images, visibility and click handlers through the holder's chained
 * setters. Taps the adapter must handle are registered with addOnChildClickListener, while share,
 * like, image and forwarded-post taps are handled here. convertList is the longest path: it fills
 * the post header, like state, topic-coloured text and up to three images, then the forwarded post
 * section. Data leaves through sticky EventBus posts made just before an activity starts, and the
 * like toggle changes the bean in place and reports through clickCallback.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseViewHolder
import com.zalberia.doorknowquestionbank.NewAdapter.bean.DiscoverNewBean
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.ImgPath
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.NewActivity.CreateDynamicActivity
import com.zalberia.doorknowquestionbank.ui.NewActivity.EventDetailActivity
import com.squareup.picasso.Picasso
import com.wanglu.photoviewerlibrary.PhotoViewer
import org.greenrobot.eventbus.EventBus

/**
 * Has no instance state; callers use the companion functions on the class, as in
 * DiscoverConvert.convertEvent(holder, item, position).
 */
class DiscoverConvert {

    companion object {
        /**
         * Fills a topic row with its name and subtitle and picks the badge from eType. A null item
         * fails at the non-null assertion before anything is set. push, newest and hot each put
         * their own mipmap into iv_dType; any other eType hides the badge with GONE.
         */
        fun convertEvent(holder: BaseHolder, item: DiscoverNewBean?, position: Int) {
            holder.setText(R.id.tv_dcText, item!!.eName).setText(R.id.tv_dcTianText, item.eBtName)
            if (item.eType == DiscoverNewBean.eTypeBean.push) {
                holder.setImageRes(R.id.iv_dType, R.mipmap.dp_push)
            } else if (item.eType == DiscoverNewBean.eTypeBean.newest) {
                holder.setImageRes(R.id.iv_dType, R.mipmap.dp_new)
            } else if (item.eType == DiscoverNewBean.eTypeBean.hot) {
                holder.setImageRes(R.id.iv_dType, R.mipmap.dp_hot)
            } else {
                holder.setVisibility(R.id.iv_dType, View.GONE)
            }
        }

        /**
         * Binds one post row. The order matters: the post's header, text and images are filled
         * first, because the early return for posts without forwarded content skips everything
         * after it. mContext must be an AppCompatActivity, since the image click handlers cast it
         * when PhotoViewer starts; the cast happens only on a tap.
         */
        fun convertList(holder: BaseHolder, item: DiscoverNewBean, position: Int, clickback: clickCallback, mContext: Context) {
            val dynamicBean = item

            // isShowMore and isFirst are compared with true, so only true shows these views; any
            // other value hides them with GONE.
            holder.setVisibility(R.id.iv_more, if (dynamicBean.isShowMore == true) View.VISIBLE else View.GONE)
                    .setVisibility(R.id.iv_Up, if (dynamicBean.isFirst == true) View.VISIBLE else View.GONE)

            // iv_more taps go to the adapter's child-click listener. Marking the holder
            // non-recyclable keeps RecyclerView from giving this row's views to another position,
            // so the listeners, decoration and visibility set below stay with this bean.
            holder.addOnChildClickListener(R.id.iv_more).setIsRecyclable(false)
            var layout= holder.getView<LinearLayout>(R.id.ll_ds_share)
            // Both share areas do the same thing. The bean is posted as a sticky event first, so
            // CreateDynamicActivity can still receive it after it subscribes. The activity is then
            // started from the application context with the post's dynamicId.
            layout.setOnClickListener {
                val con = Utils.getApp()
                EventBus.getDefault().postSticky(dynamicBean)
                CreateDynamicActivity.Retranstart(con, dynamicBean.dynamicId)

            }

            // Same share action as ll_ds_share, for the second share area in the layout.
            holder.getView<LinearLayout>(R.id.ll_share).setOnClickListener {
                val con = Utils.getApp()
                EventBus.getDefault().postSticky(dynamicBean)
                CreateDynamicActivity.Retranstart(con, dynamicBean.dynamicId)
            }

            // Toggles the like on the bean itself, so the new count and IsLike survive a later
            // rebind of the same bean. The icon is swapped directly here, but this handler does
            // not touch the count text.
            holder.getView<LinearLayout>(R.id.ll_fabulous).setOnClickListener {
                if (dynamicBean.IsLike == false) {
                    // The count is adjusted before the flag flips, and the callback gets the new
                    // state: fabulous 10 with IsLike false becomes 11, IsLike becomes true, and
                    // onClick(true) is called.
                    dynamicBean.fabulous = dynamicBean.fabulous + 1
                    holder.setImageRes(R.id.iv_fabulous, R.mipmap.ds_fabulous)
                } else {
                    dynamicBean.fabulous = dynamicBean.fabulous - 1
                    holder.setImageRes(R.id.iv_fabulous, R.mipmap.ds_unfabulous)
                }
                dynamicBean.IsLike = !dynamicBean.IsLike
                clickback.onClick(dynamicBean.IsLike)
            }

            // Sets the like icon from the bean's state at bind time; the click handler above keeps
            // it in step afterwards.
            holder.setImageRes(R.id.iv_fabulous, if (dynamicBean.IsLike == true) R.mipmap.ds_fabulous else R.mipmap.ds_unfabulous)
            //头像
            PicassoUtils.loadNormalCropCircleUrl(dynamicBean.aHeader, holder.getView<ImageView>(R.id.iv_header),R.mipmap.mine_default_head)
            //昵称和时间
            holder.setText(R.id.tv_userName, dynamicBean.aName).setText(R.id.tv_times, dynamicBean.createTime)
                    .addOnChildClickListener(R.id.iv_header)
            // 隐藏或显示 关联点亮话题
            val il = holder.getView<LinearLayout>(R.id.ll_eventlayout_i)
            val iil = holder.getView<LinearLayout>(R.id.ll_eventlayout_ii)
            // A non-empty cEventString marks a post tied to a topic. That case shows
            // ll_eventlayout_i with coloured topic text, the avatar strip and the topic counters,
            // and hides ll_eventlayout_ii. An empty string selects the plain layout with like,
            // share and message counts.
            if (item.cEventString.isNotEmpty()) {
                il.visibility = View.VISIBLE
                iil.visibility = View.GONE
                //文本内容
                val tv=holder.getView<TextView>(R.id.tv_Content)

                // This HTML fallback is built up front but read only in the catch below. Instead
                // of colouring the topic inside the text, it puts the topic in front of the
                // content.
                val s = "<font color='#58C69C'>${item.cEventString}</font> ${item.content}"

                val  sp = SpannableString(item.content)
                try {
                    // lastIndexOf finds the last occurrence, so only that one is coloured. For
                    // content "abc #t#" and topic "#t#", import is 4 and index is 7, so characters
                    // 4 to 6 turn green. When the topic is absent, import is -1 and setSpan
                    // throws, which sends control to the Html fallback.
                    var import = sp.lastIndexOf(item.cEventString)
                    val index = import + item.cEventString.length
                    // 设置颜色
                    sp.setSpan(ForegroundColorSpan(Color.parseColor("#58C69C")), import,index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tv.text = sp
                }catch (e:Exception){
                    // Renders the font tag as coloured topic text, followed by a space and the
                    // content.
                    tv.text=Html.fromHtml(s)
                }

                // 显示下方点亮话题

                val userlist=ArrayList<DiscoverNewBean>()
                val rv_uesrlist = holder.getView<RecyclerView>(R.id.rv_userlist)
                rv_uesrlist.addItemDecoration(ConvertListItemDecoration())
                // Each avatar string in uHeaders is wrapped in a new bean that carries only
                // userListHeader, giving HeaderListAdapter one bean per avatar. With no avatars
                // the strip is hidden.
                if(item.uHeaders.size > 0){
                    rv_uesrlist.visibility = View.VISIBLE
                    for(i in 0..item.uHeaders.size - 1){
                        val header=item.uHeaders[i]
                        val dnb=DiscoverNewBean()
                        dnb.userListHeader=header
                        Log.d("HeaderList" , header)
                        userlist.add(dnb)
                    }
                    initHeaderList(rv_uesrlist,userlist)
                }else{
                    rv_uesrlist.visibility = View.GONE
                }

                //点亮人数 评论 转发人数
                holder.setText(R.id.ds_iv_fabulous, "${item.lightNum}人点亮了话题")
                        .setText(R.id.ds_tv_messageNum, item.messageNum.toString())
                        .setText(R.id.ds_tv_ShareNum, item.shareNum.toString())
            } else {
                // Plain layout: the counts come straight from the bean, so fabulous includes any
                // like toggles made on this bean before this bind.
                il.visibility = View.GONE
                iil.visibility = View.VISIBLE
                //点亮人数 评论 转发人数
                holder.setText(R.id.tv_fabulouNum, item.fabulous.toString())
                        .setText(R.id.tv_ShareNum, item.shareNum.toString())
                        .setText(R.id.tv_messageNum, item.messageNum.toString())
                        //文本内容
                        .setText(R.id.tv_Content, item.content)
            }
            //加载图片
            val count = item.aImgList.size


            if (count > 0) {
                // Only indexes 0 to 2 have an ImageView, so a list of five paths loads the first
                // three and ignores the rest. Each slot uses discover_banner_img as its
                // placeholder.
                for (i in 0 until count) {
                    when (i){
                        0 -> {
                                val path = item.aImgList[i]
                                val imageView = holder.getView<ImageView>(R.id.iv_src_1)
                                PicassoUtils.loadfilletUrl(path, imageView,R.mipmap.discover_banner_img)
                                    }

                        1 -> {
                                val path = item.aImgList[i]
                                val imageView = holder.getView<ImageView>(R.id.iv_src_2)
                               PicassoUtils.loadfilletUrl(path, imageView,R.mipmap.discover_banner_img)
                            }

                        2 -> {
                                val path = item.aImgList[i]
                                val imageView = holder.getView<ImageView>(R.id.iv_src_3)
                                PicassoUtils.loadfilletUrl(path, imageView,R.mipmap.discover_banner_img)
                             }
                    }

                }
            }


                //点击图片显示大图

                holder.getView<ImageView>(R.id.iv_src_1).setOnClickListener {
                    // Tapping a thumbnail opens the full-size viewer. The main post's path goes
                    // through ImgPath.Header before it reaches PhotoViewer, while the thumbnail
                    // was loaded from the path as stored. The index is read at tap time; for lists
                    // of up to three paths, a slot is shown only when its index exists.
                    PhotoViewer.setClickSingleImg(ImgPath.Header(item.aImgList[0]), holder.getView<ImageView>(R.id.iv_src_1))
                            .setShowImageViewInterface(object : PhotoViewer.ShowImageViewInterface {
                                override fun show(iv: ImageView, url: String) {
                                    // The viewer calls back with the URL it wants drawn, and
                                    // Picasso loads it into the viewer's own ImageView.
                                    Picasso.get().load(url).into(iv)
                                }
                            }).start((mContext as AppCompatActivity))
                }
            holder.getView<ImageView>(R.id.iv_src_2).setOnClickListener {
                PhotoViewer.setClickSingleImg(ImgPath.Header(item.aImgList[1]), holder.getView<ImageView>(R.id.iv_src_2))
                        .setShowImageViewInterface(object : PhotoViewer.ShowImageViewInterface {
                            override fun show(iv: ImageView, url: String) {
                                Picasso.get().load(url).into(iv)
                            }
                        }).start((mContext as AppCompatActivity))
            }
            holder.getView<ImageView>(R.id.iv_src_3).setOnClickListener {
                PhotoViewer.setClickSingleImg(ImgPath.Header(item.aImgList[2]), holder.getView<ImageView>(R.id.iv_src_3))
                        .setShowImageViewInterface(object : PhotoViewer.ShowImageViewInterface {
                            override fun show(iv: ImageView, url: String) {
                                Picasso.get().load(url).into(iv)
                            }
                        }).start((mContext as AppCompatActivity))
            }


           val conView = holder.getView<ConstraintLayout>(R.id.cl_imgs)
            // Slot visibility follows the list size: 0 hides the whole cl_imgs block, and 1 to 3
            // show that many slots from the left. A size above three matches no branch, so the
            // slots keep the visibility they already had.
            when (item.aImgList.size) {
                0 -> conView.visibility = View.GONE
                1 -> {
                    holder.getView<ImageView>(R.id.iv_src_1).visibility = View.VISIBLE
                    holder.getView<ImageView>(R.id.iv_src_2).visibility = View.GONE
                    holder.getView<ImageView>(R.id.iv_src_3).visibility = View.GONE
                }

                2 -> {
                    holder.getView<ImageView>(R.id.iv_src_1).visibility = View.VISIBLE
                    holder.getView<ImageView>(R.id.iv_src_2).visibility = View.VISIBLE
                    holder.getView<ImageView>(R.id.iv_src_3).visibility = View.GONE
                    }

                3 -> {
                    holder.getView<ImageView>(R.id.iv_src_1).visibility = View.VISIBLE
                    holder.getView<ImageView>(R.id.iv_src_2).visibility = View.VISIBLE
                    holder.getView<ImageView>(R.id.iv_src_3).visibility = View.VISIBLE
                }
            }
          // Early exit for posts with no forwarded content. A retransmission whose helpDynamic is
          // null does not return here: it reaches the non-null assertion below, which throws, and
          // the catch shows the deleted-content placeholder.
          if(item.helpDynamic==null&&!item.isRetransmission){
                return
            }
            try {
                // The child section is made visible before any field is read, so the placeholder
                // from the catch appears inside a visible section.
                holder.setVisibility(R.id.ll_Dynamic_child,View.VISIBLE)

                val helpDynamic = item.helpDynamic!!

                // The plain content is set first, then overwritten by one of the two branches
                // below.
                holder.setText(R.id.tv_ChildContent,helpDynamic.content)
                if(item.helpDynamic!!.cEventString.isNotEmpty()){
                    val tv=holder.getView<TextView>(R.id.tv_ChildContent)
                    // When the forwarded post has an author name, it is prefixed with a full-width
                    // colon. The topic search then runs over "name：content", and the span indexes
                    // count from the start of the name.
                    val que= if(item.helpDynamic!!.aName.isNotEmpty()) item.helpDynamic!!.aName + "："+item.helpDynamic!!.content else item.helpDynamic!!.content
                    val  sp = SpannableString(que)
                    try {
                        var import = sp.lastIndexOf(item.helpDynamic!!.cEventString)
                        val index = import + item.helpDynamic!!.cEventString.length
                        // 设置颜色
                        sp.setSpan(ForegroundColorSpan(Color.parseColor("#58C69C")), import,index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        tv.text = sp
                    }catch (e:Exception){
                        val uE=item.helpDynamic!!.cEventString
                        // Unlike the span path, this fallback drops the author name and puts the
                        // topic before the content.
                        val s =  "<font color='#58C69C'>${uE}</font> ${item.helpDynamic!!.content}"
                        tv.text=Html.fromHtml(s)
                    }


                }else{
                    val que= if(item.helpDynamic!!.aName.isNotEmpty()) item.helpDynamic!!.aName + "："+item.helpDynamic!!.content else item.helpDynamic!!.content
                    holder.setText(R.id.tv_ChildContent,que)
                }


                Log.d("aImgList",item.helpDynamic!!.aImgList.size.toString())
                // Forwarded images are passed to PhotoViewer as stored, without ImgPath.Header.
                holder.getView<ImageView>(R.id.Civ_src_1).setOnClickListener {
                    PhotoViewer.setClickSingleImg(item.helpDynamic!!.aImgList[0], holder.getView<ImageView>(R.id.Civ_src_1))
                            .setShowImageViewInterface(object : PhotoViewer.ShowImageViewInterface {
                                override fun show(iv: ImageView, url: String) {
                                    Picasso.get().load(url).into(iv)
                                }
                            }).start((mContext as AppCompatActivity))
                }
                holder.getView<ImageView>(R.id.Civ_src_2).setOnClickListener {
                    PhotoViewer.setClickSingleImg(item.helpDynamic!!.aImgList[1], holder.getView<ImageView>(R.id.Civ_src_2))
                            .setShowImageViewInterface(object : PhotoViewer.ShowImageViewInterface {
                                override fun show(iv: ImageView, url: String) {
                                    Picasso.get().load(url).into(iv)
                                }
                            }).start((mContext as AppCompatActivity))
                }
                holder.getView<ImageView>(R.id.Civ_src_3).setOnClickListener {
                    PhotoViewer.setClickSingleImg(item.helpDynamic!!.aImgList[2], holder.getView<ImageView>(R.id.Civ_src_3))
                            .setShowImageViewInterface(object : PhotoViewer.ShowImageViewInterface {
                                override fun show(iv: ImageView, url: String) {
                                    Picasso.get().load(url).into(iv)
                                }
                            }).start((mContext as AppCompatActivity))
                }

                val count1 = item.helpDynamic!!.aImgList.size
                // Same three-slot limit as the main post, filling Civ_src_1 to Civ_src_3 in order.
                if (count1 > 0) {
                    for (i in 0 until count1) {
                        when (i){
                            0 -> {
                                val patha = item.helpDynamic!!.aImgList[i]
                                val imageViewa = holder.getView<ImageView>(R.id.Civ_src_1)
                                PicassoUtils.loadfilletUrl(patha, imageViewa,R.mipmap.discover_banner_img)
                            }

                            1 -> {
                                val patha = item.helpDynamic!!.aImgList[i]
                                val imageViewa = holder.getView<ImageView>(R.id.Civ_src_2)
                                PicassoUtils.loadfilletUrl(patha, imageViewa,R.mipmap.discover_banner_img)
                            }

                            2 -> {
                                val patha = item.helpDynamic!!.aImgList[i]
                                val imageViewa = holder.getView<ImageView>(R.id.Civ_src_3)
                                PicassoUtils.loadfilletUrl(patha, imageViewa,R.mipmap.discover_banner_img)
                            }
                        }

                    }
                }

                // Size 0 hides cl_Childimgs, and sizes above three leave the slot visibility
                // unchanged, as with the main post's images.
                when (item.helpDynamic!!.aImgList.size) {
                    0 -> holder.getView<ConstraintLayout>(R.id.cl_Childimgs).visibility = View.GONE
                    1 -> {
                        holder.getView<ImageView>(R.id.Civ_src_1).visibility = View.VISIBLE
                        holder.getView<ImageView>(R.id.Civ_src_2).visibility = View.GONE
                        holder.getView<ImageView>(R.id.Civ_src_3).visibility = View.GONE
                    }

                    2 -> {
                        holder.getView<ImageView>(R.id.Civ_src_1).visibility = View.VISIBLE
                        holder.getView<ImageView>(R.id.Civ_src_2).visibility = View.VISIBLE
                        holder.getView<ImageView>(R.id.Civ_src_3).visibility = View.GONE
                    }

                    3 -> {
                        holder.getView<ImageView>(R.id.Civ_src_1).visibility = View.VISIBLE
                        holder.getView<ImageView>(R.id.Civ_src_2).visibility = View.VISIBLE
                        holder.getView<ImageView>(R.id.Civ_src_3).visibility = View.VISIBLE
                    }
                }

                //子动态ll
                holder.getView<LinearLayout>(R.id.ll_Dynamic_child).setOnClickListener{
                    // The forwarded bean is posted as sticky before EventDetailActivity starts, so
                    // the activity can read it after it registers. The activity is started from
                    // the application context.
                    EventBus.getDefault().postSticky(item.helpDynamic)
                    EventDetailActivity.start(Utils.getApp())
                }

            }catch (e:Exception){
                // Any exception in the forwarded section ends here, including a null helpDynamic
                // on a retransmission. The child text becomes the deleted-content notice and the
                // child image block is hidden. Work done before the throw, such as visibility or
                // listeners already set, stays in place.
                holder.setText(R.id.tv_ChildContent,"[内容已删除]")
                    .setVisibility(R.id.cl_Childimgs,View.GONE)
            }

        }

        /**
         * Replaces the strip's adapter with a new HeaderListAdapter on each call.
         */
        private fun initHeaderList(rv_uesrlist: RecyclerView, userlist: List<DiscoverNewBean>) {
             rv_uesrlist.adapter=HeaderListAdapter(userlist)
        }

        /**
         * Binds an event list row: cover image, the title wrapped in # signs, and a counts line.
         * With follows 12 and participates 3, the line reads "12人关注  3人参与", with two spaces
         * between the parts.
         */
        fun convertEventList(holder: BaseHolder, item: DiscoverNewBean, position: Int) {
            val imgv = holder.getView<ImageView>(R.id.iv_eImg)
            PicassoUtils.loadfilletUrl(item.leftImg,imgv,R.mipmap.discover_banner_img)
                holder.setText(R.id.tv_eText,"#"+item.eText+"#")
                    .setText(R.id.tv_dcTianText,item.follows.toString()+"人关注  "+item.participates.toString() +"人参与")
                // An empty bText hides tv_b9Text. A non-empty one sets the text and shows the view
                // again, which matters when a reused view was hidden before.
                if(item.bText.length==0){
                    holder.getView<TextView>(R.id.tv_b9Text).visibility=View.GONE
                }else{
                    holder.setText(R.id.tv_b9Text,item.bText).setVisibility(R.id.tv_b9Text,View.VISIBLE)
                }
        }

        /**
         * Same binding as convertEventList, plus two child-click ids, cl_item and delete. The
         * adapter's child-click listener therefore receives taps on the whole card and on its
         * delete control.
         */
        fun convertEventSlideList(holder: BaseHolder, item: DiscoverNewBean, position: Int) {

            val imgv = holder.getView<ImageView>(R.id.iv_eImg)
            PicassoUtils.loadfilletUrl(item.leftImg,imgv,R.mipmap.discover_banner_img)

            holder.setText(R.id.tv_eText,"#"+item.eText+"#")
                    .setText(R.id.tv_dcTianText,item.follows.toString()+"人关注  "+item.participates.toString() +"人参与")
                    .addOnChildClickListener(R.id.cl_item)

            if(item.bText.length==0){
                holder.getView<TextView>(R.id.tv_b9Text).visibility=View.GONE
            }else{
                holder.setText(R.id.tv_b9Text,item.bText).setVisibility(R.id.tv_b9Text,View.VISIBLE)
            }
            holder.addOnChildClickListener(R.id.delete)

        }

        /**
         * Binds a user row with a follow button whose background, text colour and label all follow
         * isFollow. Followed users get send_onclick_f, the theme colour and 已关注; others get
         * send_onclick_false, white and + 关注.
         */
        fun FollowUser(holder: BaseHolder, item: DiscoverNewBean, position: Int) {
           PicassoUtils.loadNormalCropCircleUrl(item.userHeader,holder.getView<ImageView>(R.id.iv_header),R.mipmap.mine_default_head)
            holder.setText(R.id.tv_Name,item.userName)
                    .setBackgroundRes(R.id.tv_Follow,
                    if( item.isFollow) R.drawable.send_onclick_f else R.drawable.send_onclick_false)
                    .setTextColor(R.id.tv_Follow,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                if(item.isFollow) Utils.getApp().getColor(R.color.theme) else  Utils.getApp().getColor(R.color.white)
                            else
                                if(item.isFollow) Utils.getApp().resources.getColor(R.color.theme) else  Utils.getApp().resources.getColor(R.color.white)
                        ).setText(R.id.tv_Follow,if( item.isFollow) "已关注" else  "+ 关注")
                    .addOnChildClickListener(R.id.tv_Follow).setVisibility(R.id.tv_Follow,if(item.isVisible)View.GONE else View.VISIBLE)

            // isShowBottom switches the second line between the user's counts and the user's own
            // description. For example, dynamicNum 8 and fans 20 give "动态·8 | 粉丝·20".
            if(item.isShowBottom){
                holder.setText(R.id.tv_simple,"动态·${item.dynamicNum} | 粉丝·${item.fans}")
            }else{
                holder.setText(R.id.tv_simple,item.userSimple)
            }

        }

        /**
         * Takes the library BaseViewHolder rather than BaseHolder. It loads only userListHeader,
         * the one field the avatar beans built in convertList carry, into a round light_header
         * image with the default head as placeholder.
         */
        fun LightTopicUser(holder: BaseViewHolder, item: DiscoverNewBean) {
           PicassoUtils.loadNormalCropCircleUrl(item.userListHeader,holder.getView<ImageView>(R.id.light_header),R.mipmap.mine_default_head)
        }

    }
}
