/*
 * Binds comment rows. Each bind sets the like icon and tint from zan_or and fills name, time, like
 * count and body. It shows up to two reply lines plus a reply total and loads the round avatar. It
 * also sends an author request through getUserSimpleInfoApi on every bind, whose response is only
 * logged and changes nothing in the row.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.tool.bamUI.BamImageView
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.DetailsBean
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

class MessageItemAdapter(context: Context, data: MutableList<DetailsBean>) :
    BaseAdapter<DetailsBean>(context, data) {

    private val TAG = "MessageItem"

    /**
     * Overwritten by every convert call, so it refers to the most recently bound row, not to any
     * particular item.
     */
    private var holder: BaseHolder? = null


    override fun initLayout(viewType: Int): Int {
        return R.layout.message_line_item
    }

    override fun convert(holder: BaseHolder, item: DetailsBean, position: Int) {
        this.holder = holder
        holder.getView<BamImageView>(R.id.user_img).closeSuperb()
        holder.getView<BamImageView>(R.id.zan_im).closeSuperb()

        holder.addOnChildClickListener(R.id.zan_im)
        holder.addOnChildClickListener(R.id.comment_back)
            .addOnChildClickListener(R.id.moreComment)

        if (item.zan_or) {
            holder.setImageRes(R.id.zan_im, R.mipmap.bottom_line)
        } else {
            holder.setImageRes(R.id.zan_im, R.mipmap.zan_line)
        }

        // Only liked items get the green tint; other items have the colour filter cleared.
        if (item.zan_or) {
            var imageview = holder.getView<ImageView>(R.id.zan_im)
            imageview.setColorFilter(Color.parseColor("#61C970"))
        } else {
            holder.getView<ImageView>(R.id.zan_im).clearColorFilter()
        }
        holder.setText(R.id.user_name, item.user_name)
        // Runs on every bind, rebinds included, so one GET goes out per bind with authorId
        // appended to the path.
        getUserSimpleInfoApi(item.authorId)

        holder.setText(R.id.message_time, item.message_time)
            .setText(R.id.zan_number, item.z_number)
            .setText(R.id.comment_back, item.message_body)

        // Each reply line is shown only when its text is non-empty, and visibility is set in both
        // branches so no earlier state survives a rebind.
        if (item.huifu_one != "") {
            holder.setText(R.id.u_n, item.huifu_one)
            holder.getView<TextView>(R.id.u_n).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.u_n).visibility = View.GONE
        }
        if (item.huifu_two != "") {
            holder.setText(R.id.u_b, item.huifu_two)
            holder.getView<TextView>(R.id.u_b).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.u_b).visibility = View.GONE
        }

        // The total needs all_item and both reply lines non-empty; e.g. huifu_one "a" with
        // huifu_two "" hides item_all and more_img even when all_item is set.
        if (item.all_item != "" && item.huifu_one.isNotEmpty() && item.huifu_two.isNotEmpty()) {
            holder.setText(R.id.item_all, "共" + item.all_item + "条回复消息")
            holder.getView<TextView>(R.id.item_all).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.more_img).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.item_all).visibility = View.GONE
            holder.getView<ImageView>(R.id.more_img).visibility = View.GONE
        }
        // The user_comment block is hidden only when both reply lines are empty; one non-empty
        // line keeps it visible.
        if (item.huifu_one == "" && item.huifu_two == "") {
            holder.getView<LinearLayout>(R.id.user_comment).visibility = View.GONE
        } else {
            holder.getView<LinearLayout>(R.id.user_comment).visibility = View.VISIBLE
        }

        PicassoUtils.loadNormalCropCircleUrl(
            item.user_img,
            holder.getView(R.id.user_img),
            R.mipmap.mine_default_head
        )

    }

    private fun getUserSimpleInfoApi(id: String) {
        OkGo.get<String>("https://gateway.example/app-api/v3/api/sys/user/detail/simple/" + id)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    Log.d(TAG, "hello......: " + response.body())
                }
            })
    }
    /**
     * Converts dip to pixels with the display density and truncates toward zero; at density 2.75,
     * 10f gives 27.5 and returns 27.
     */
    private fun dip2px(context: Context, dipValue: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.resources.displayMetrics)
            .toInt()
    }
}
