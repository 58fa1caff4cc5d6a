/*
 * Shows a small popup beside a tapped view that offers a pin or unpin action and a second action,
 * and reports the choice to a clickCallback as 0, 1 or 2. showMore builds the dialog, keeps it in
 * the shared companion field so both click handlers can cancel it, and sets the left icon and
 * label from the item's pinned state. getStatusBarHeight can supply the offset that showMore
 * subtracts as statusbar.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zalberia.doorknowquestionbank.NewAdapter.bean.DiscoverNewBean
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.CustomDialog

class dialogMore {

    companion object {

        /**
         * Shared across calls and replaced by each showMore; the click handlers dereference it
         * with !!, so it must be assigned before either handler runs.
         */
        var dialog : CustomDialog? = null

        fun showMore(context: Context,v : View, bean: DiscoverNewBean,statusbar : Int,Callback : clickCallback){

            // The popup is placed five anchor widths to the left of the anchor, so a 40 px wide
            // view at window x 900 gives x = 900 - 200 = 700.
            val w= v.width * 5
            val location = IntArray(2)
            v.getLocationInWindow(location)
            // Window coordinates include the status bar, so statusbar is subtracted: a view at
            // window y 300 with a 60 px bar gives y = 240.
            val y=location[1]-statusbar
            val x = location[0]-w

            dialog = CustomDialog.Builder(context)
                .setView(R.layout.mine_popwindow)
                .setDialogPosition(Gravity.TOP or Gravity.LEFT )
                .setDialogStyle(R.style.LJHAnimationDialog2)
                .setDialogAnim(R.style.dialogAnim2)
                .setX(x).setY(y)
                .setSelfAdaption(true)
                .addViewOnclick(R.id.ll_Left, View.OnClickListener {
                    // The left action sends 1 for an item that is already pinned (unpin) and 0 for
                    // one that is not (pin).
                    if(bean.isFirst){
                        Callback.onClick(1)
                    }
                    else{
                        Callback.onClick(0)
                    }
                    dialog!!.cancel()
                }).addViewOnclick(R.id.ll_Right, View.OnClickListener {
                    Callback.onClick(2)
                    dialog!!.cancel()
                })
                .build()
            // These views exist only after build(), and setting them here keeps the left entry in
            // step with isFirst: 取消 with placement_true, or 置顶 with placement_false.
            val iconSetImage = dialog!!.findView<ImageView>(R.id.iv_leftImg)
            val content = dialog!!.findView<TextView>(R.id.tv_leftText)
            if(bean.isFirst){
                iconSetImage.setImageResource(R.mipmap.placement_true)
                content.text = "取消"
            }
            else{
                content.text = "置顶"
                iconSetImage.setImageResource(R.mipmap.placement_false)
            }


            dialog!!.show()
        }

           //获取状态栏的高度
        fun getStatusBarHeight(context :Context):Int {
            val resources = context.resources
            // If the name is not found, the id is 0 and getDimensionPixelSize throws
            // Resources.NotFoundException.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            return resources.getDimensionPixelSize(resourceId)
        }


    }



}
