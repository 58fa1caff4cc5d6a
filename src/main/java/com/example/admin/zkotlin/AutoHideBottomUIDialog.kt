/*
 * Shows a centered dialog with a transparent background and sizes it in dp when it is shown. It
 * also reapplies immersive full-screen flags each time it starts. A caller may chain
 * setDialogHeight before show(). show() then reads the stored height, falls back to 150 while it
 * is still 0, and fixes the width at 250.
 */
package com.example.admin.zkotlin

import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.tool.DensityUtils

/**
 * Dialog shown centered at 250 dp wide by 150 dp high (or the height set) with a transparent background, keeping the system bars
 * hidden.
 */
class AutoHideBottomUIDialog(context: Context) : Dialog(context) {
    /**
     * Dialog height in dp. The initial 0 means unset, so show() uses 150.
     */
    private var height: Float = 0f
    var mContext: Context = context

    @TargetApi(Build.VERSION_CODES.KITKAT)
    override fun onStart() {
        super.onStart()
        window!!.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Set again in every onStart so the status and navigation bars stay hidden, and the sticky
        // immersive flag lets bars swiped into view hide again.
        window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    override fun show() {
        window!!.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

        var window = window
        // The initial 0 selects the 150 dp default. Any other value, for example 200 from
        // setDialogHeight(200f), is passed to DensityUtils.dp2px instead.
        if (height == 0f) {
            window!!.attributes.height = (DensityUtils.dp2px(mContext,150f))
        } else {
            window!!.attributes.height = DensityUtils.dp2px(mContext,height )

        }
        window.attributes.width = DensityUtils.dp2px(mContext,250f )
        window.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.color_transparent))
        window.setGravity(Gravity.CENTER)
        super.show()
    }


    /**
     * Stores the given value as the height that the next show() reads, and returns this so that
     * show() can follow in the same chain.
     */
    fun setDialogHeight(width: Float): AutoHideBottomUIDialog {
        this.height = width
        return this
    }
}
