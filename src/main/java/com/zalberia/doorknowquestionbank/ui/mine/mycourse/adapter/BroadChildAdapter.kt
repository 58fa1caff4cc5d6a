/*
 * Binds a mixed list of BroadItemBean rows into one list: section headers (two styles),
 * live-session rows, replay rows and download rows. Each bean's viewType picks both its layout in
 * initLayout and its branch in convert. Live-session rows follow stata_broad: 0 offers a
 * reservation, 1 shows an animated live marker and a watch button, and 2 offers a replay. For
 * state 0 the bean's isSubscribe caches the reservation status; a null value triggers one server
 * query. Button clicks either post a reservation or go to the listener registered with
 * setExpandOnclickListener, and async callbacks check the view tag so a recycled row is not
 * overwritten.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.bamUI.BamLinearLayout
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.BroadItemBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.FileDownloadManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import org.json.JSONArray
import org.json.JSONObject

class BroadChildAdapter(val context: Context,
                        data: MutableList<BroadItemBean>) : BaseAdapter<BroadItemBean>(context, data) {
    override fun initLayout(viewType: Int): Int {
        // Type 5 is matched by DownLoadChildItem; new_child_broad has the same value, so a bean
        // with viewType 5 always gets the download layout.
        when (viewType) {
            //父布局
            father_view -> {
                return R.layout.child_rv_item
            }//子布局
            child_view -> {
                return R.layout.item_child_to
            }//子布局（回放部分）
            child_broad -> {
                return R.layout.item_broad_table
            }
            child_two -> {
                return R.layout.child_rv_item_two
            }
            DownLoadChildItem -> {
                return R.layout.download_child_item
            }
        }
        // Unknown view types fall back to the replay-row layout, but convert has no branch for
        // them, so they are shown unbound.
        return R.layout.item_broad_table
    }

    // 初始化定义父子布局
    val father_view = 1

    val child_view = 2

    val child_broad = 3

    val child_two = 4

    val new_child_broad = 5

    //下载
    val DownLoadChildItem = 5


    /**
     * The bean's own viewType drives the choice of layout, so every bean must carry one of the
     * values declared below.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    //设置直播状态数据标识位
    val child_img_one = 1
    val child_img_two = 2
    var child_img_zero = 0
        private set
    val child_line_one = 1
    val child_line_two = 2
    var child_line_zero = 0
        private set

    override fun convert(holder: BaseHolder, item: BroadItemBean, position: Int) {
        // Called on every bind, so a holder can always be reused after this row scrolls away.
        holder.setIsRecyclable(true)
        val viewType = item.viewType
        if (viewType == father_view) {
            //父布局赋值
            //放入名称
            holder.setText(R.id.zj_name, item.father_title_name)
            // zhankai decides whether the header shows the expanded or the collapsed arrow.
            if (item.zhankai) {
                holder.setImageRes(R.id.zhankai, R.drawable.expand_down)
            } else {
                holder.setImageRes(R.id.zhankai, R.drawable.expand)
            }
        } else if (viewType == child_view) {
            //子布局赋值
            holder.setText(R.id.time_top, item.top_time)
            holder.setText(R.id.time_bottom, item.bottom_time)
            //根据状态做文本显示
            val stata_broad = item.stata_broad
            // State 0 and state 2 both show the start and end times. Only state 1 hides them in
            // favour of the live marker.
            if (stata_broad == child_img_zero) {
                holder.getView<TextView>(R.id.broadImgText).visibility = View.GONE
                holder.getView<TextView>(R.id.time_top).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.time_bottom).visibility = View.VISIBLE
            } else if (stata_broad == child_img_one) {
                holder.getView<TextView>(R.id.broadImgText).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.time_top).visibility = View.GONE
                holder.getView<TextView>(R.id.time_bottom).visibility = View.GONE
                // The drawable set here is cast to AnimationDrawable below, so search_choose must
                // be an animation-list, or the cast throws. The isRunning check stops a rebind
                // from restarting an animation that is already running.
                holder.setImageRes(R.id.Img, R.drawable.search_choose)
                val imageView = holder.getView<View>(R.id.Img) as ImageView
                val animationDrawable =
                        imageView.getDrawable() as AnimationDrawable
                if (!animationDrawable.isRunning) {
                    animationDrawable.start()
                }
                holder.setBackgroundRes(R.id.stata_oval, R.drawable.broading)
            } else if (stata_broad == child_img_two) {
                holder.getView<TextView>(R.id.broadImgText).visibility = View.GONE
                holder.getView<TextView>(R.id.time_top).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.time_bottom).visibility = View.VISIBLE
            }
            //根据是否是最后一条来决定线是否显示
            if (item.viLine) {
                holder.getView<LinearLayout>(R.id.bottom_line).visibility = View.GONE
            } else {
                holder.getView<LinearLayout>(R.id.bottom_line).visibility = View.VISIBLE
            }
            //判断线与圆圈在一起的切换
            val line_stata = item.line_stata
            // line_stata 0 colours the top line black and 1 colours the bottom line gray; any
            // other value leaves both lines as they were.
            if (line_stata == child_line_zero) {
                holder.setBackgroundRes(R.id.top_line, R.color.black)
            } else if (line_stata == child_line_one) {
                holder.setBackgroundRes(R.id.bottom_line, R.color.gra_6)
            }
            holder.setText(R.id.title_name, item.child_title_name)
                    .setText(R.id.teacher_name, item.child_teacher_name)
                    .setText(R.id.yuyue_number, item.yuyue_number)
            // The bean is stored as the button's tag before BroadCastTableState runs. The
            // subscription callback compares against this tag to tell whether the row still
            // belongs to this bean.
            holder.getView<View>(R.id.ExpandView).tag = item
            // The action button is only set up for beans whose isFirst is false.
            if (!item.isFirst) {
                BroadCastTableState(holder, item)
            }
        } else if (viewType == child_broad) {
            //子布局赋值
            //设置讲义文件显示还是不显示
            val linearLayout = holder.getView<View>(R.id.handoutLook) as TextView
            // stateLoad 0 hides the handout entry; any other value shows it, unless the check
            // below fails.
            if (item.stateLoad == 0) {
                linearLayout.visibility = View.GONE
            } else {
                linearLayout.visibility = View.VISIBLE
                linearLayout.setOnClickListener {
                    // filePath must be a JSON array whose first object has "url" (a path joined
                    // onto IMG_HOST) and "name"; both are handed to lookFile.
                    val jsonArray = JSONArray(item.filePath)
                    val jsonObject = jsonArray.getJSONObject(0)
                    val url = HttpConstant.IMG_HOST + jsonObject.getString("url")
                    val name = jsonObject.getString("name")
                    FileDownloadManager.lookFile(url, name)
                }
                // 讲义数据无法解析时隐藏入口
                try {
                    val jsonArray = JSONArray(item.filePath)
                    val jsonObject = jsonArray.getJSONObject(0)
                } catch (e: Exception) {
                    linearLayout.visibility = View.GONE
                }
            }
            holder.getView<BamLinearLayout>(R.id.anim_to).closeSuperb()
            holder.setText(R.id.play_time, item.play_time)
                    .setText(R.id.title_broad, item.title_name_broad)
                    .setText(R.id.stata_broad, item.stata_broad_play)
            val img_broad = holder.getView<View>(R.id.img_broad) as ImageView
            val img_path = item.img_path
            // Loads img_path into the thumbnail, with activation_success used as the placeholder.
            PicassoUtils.loadfilletUrl(img_path, img_broad, R.mipmap.activation_success)
            // A checked bean shows "now playing" in the theme colour. Context.getColor needs API
            // 23 (M), so older devices use plain blue; both get the course_item_bg background.
            if (item.isCheck) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.setText(R.id.stata_broad, "正在播放")
                            .setTextColor(R.id.stata_broad, Utils.getApp().getColor(R.color.theme))
                    holder.setBackgroundRes(R.id.anim_to, R.drawable.course_item_bg)
                } else {
                    holder.setText(R.id.stata_broad, "正在播放")
                            .setTextColor(R.id.stata_broad, Color.BLUE)
                    holder.setBackgroundRes(R.id.anim_to, R.drawable.course_item_bg)
                }
            }
        } else if (viewType == child_two) {
            //放入名称
            holder.setText(R.id.zj_name, item.father_title_name)
            if (item.zhankai) {
                holder.setImageRes(R.id.zhankai, R.mipmap.zhankai)
            } else {
                holder.setImageRes(R.id.zhankai, R.drawable.expand)
            }
        } else if (viewType == DownLoadChildItem) {
            //将子布局，下载的子布局赋值
            //将子布局的图片设置点击事件
            holder.addOnChildClickListener(R.id.downImg)
                    .setText(R.id.VedioName, item.title_name_broad)
                    .setImageRes(R.id.downImg, if (!item.isDown) R.drawable.download else R.mipmap.simple_corrent_icon)
        }
    }

    /**
     * Sets up the action button of a live-session row: wires its click and styles it by
     * stata_broad. A state 0 row may trigger a network request through Issubscribe.
     */
    private fun BroadCastTableState(holder: BaseHolder, item: BroadItemBean) {
        holder.addOnChildClickListener(R.id.ExpandView)
        val button = holder.getView<View>(R.id.ExpandView) as TextView
        val yuyue_number = holder.getView<TextView>(R.id.yuyue_number)
        button.setOnClickListener { v ->
            //直播预约处理
            if (item.stata_broad == child_img_zero && item.isSubscribe == false) {
                reservationLive(item.id)
                item.isSubscribe = true
            } else {
                if (ExpandOnclickListener != null) {
                    // Passes the holder's current layout position and whether the row is live
                    // (state 1); if no listener has been set, the click does nothing.
                    ExpandOnclickListener!!.Onclick(holder.getLayoutPosition(), item.stata_broad == child_img_one)
                }
            }
        }
        val stata_broad = item.stata_broad
        // State 0 styles depend on the subscription status. States 1 and 2 always show the button
        // and hide the reservation count.
        if (stata_broad == child_img_zero) {
            //设置状态切换预约
            Issubscribe(holder, item, button, yuyue_number)
        } else if (stata_broad == child_img_one) {
            button.visibility = View.VISIBLE
            yuyue_number.visibility = View.GONE
            holder.setBackgroundRes(R.id.ExpandView, R.drawable.search_choose)
                    .setTextColor(R.id.ExpandView, Utils.getApp().getResources().getColor(R.color.hint_color)).setText(R.id.ExpandView, "前往观看")
        } else if (stata_broad == child_img_two) {
            button.visibility = View.VISIBLE
            yuyue_number.visibility = View.GONE
            holder.setBackgroundRes(R.id.ExpandView, R.drawable.background_center)
                    .setTextColor(R.id.ExpandView, Utils.getApp().getResources().getColor(R.color.hint_color)).setText(R.id.ExpandView, "观看回放")
        }
    }

    private var ExpandOnclickListener: onExpandOnclickListener? = null

    /**
     * Posts {"directId": id, "type": true} to record a reservation. Only success is handled: a
     * toast, then a full rebind, which now shows the reserved state because isSubscribe is already
     * true.
     */
    private fun reservationLive(str: String) {
        val jsonObject = JSONObject()
        jsonObject.put("directId", str)
        jsonObject.put("type", true)
        OkGo.post<String>("https://gateway.example/api/v3/api/cu/log/member-subscribe-log")
                .upJson(jsonObject)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        ToastTool.showShort("预约成功")
                        notifyDataSetChanged()
                    }
                })
    }

    //根据预约状态切换按钮显示，状态未知时先向服务端查询
    private fun Issubscribe(holder: BaseHolder, item: BroadItemBean, button: TextView, yuyue_number: TextView) {
        // A known status is applied at once: false shows the "reserve" button, true hides it and
        // shows the reservation count instead.
        if (item.isSubscribe != null) {
            if (item.isSubscribe == false) {
                yuyue_number.visibility = View.GONE
                button.visibility = View.VISIBLE
                holder.setBackgroundRes(R.id.ExpandView, R.drawable.yuanjiao)
                        .setTextColor(R.id.ExpandView, Utils.getApp().getResources().getColor(R.color.shadowcolor)).setText(R.id.ExpandView, "预约")
            } else {
                button.visibility = View.GONE
                yuyue_number.visibility = View.VISIBLE
                holder.setBackgroundRes(R.id.ExpandView, Utils.getApp().getResources().getColor(R.color.alivc_common_bg_transparent))
                        .setTextColor(R.id.ExpandView, Utils.getApp().getResources().getColor(R.color.rightNum))
            }
        } else {
            val jsonObject = JSONObject()
            jsonObject.put("liveId", item.entityId)
            // Asks the server whether the user has subscribed to entityId; the answer is read from
            // the boolean field "object" of the response body.
            OkGo.post<String>("https://gateway.example/api/v3/api/cu/log/user-have-subscribe-live")
                    .upJson(jsonObject)
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>) {
                            try {
                                val jsonObject1 = JSONObject(response.body())
                                item.isSubscribe = jsonObject1.getBoolean("object")
                            } catch (e: Exception) {
                                // An unparsable response is treated as not subscribed, so the
                                // reserve button stays available.
                                item.isSubscribe = false
                            }
                            // The result is already saved on the bean. If the row has been
                            // recycled for another bean while the request ran, it is left alone
                            // and the next bind uses the cached value.
                            if (button.tag !== item) return
                            if (item.isSubscribe == false) {
                                yuyue_number.visibility = View.GONE
                                button.visibility = View.VISIBLE
                                holder.setBackgroundRes(R.id.ExpandView, R.drawable.yuanjiao)
                                        .setTextColor(R.id.ExpandView, Utils.getApp().getResources().getColor(R.color.shadow_color)
                                        ).setText(R.id.ExpandView, "预约")
                            } else {
                                button.visibility = View.GONE
                                yuyue_number.visibility = View.VISIBLE
                                holder.setBackgroundRes(R.id.ExpandView, Utils.getApp().getResources().getColor(R.color.alivc_common_bg_transparent))
                                        .setTextColor(R.id.ExpandView, Utils.getApp().getResources().getColor(R.color.rightNum))
                            }
                        }
                    })
        }
    }

    /**
     * Registers the single receiver of action-button clicks that are not reservations; a later
     * call replaces the earlier one.
     */
    fun setExpandOnclickListener(listener: onExpandOnclickListener) {
        ExpandOnclickListener = listener
    }

    interface onExpandOnclickListener {
        /**
         * position is the holder's layout position at click time; isCheck is true when the row is
         * in the live state.
         */
        fun Onclick(position: Int, isCheck: Boolean)
    }

}
