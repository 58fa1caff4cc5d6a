/*
 * Scrolls a RecyclerView horizontally so that one item's center sits at the screen's center,
 * measuring the item's on-screen x after a delay. When the item view cannot be found or any step
 * throws, it falls back to smoothScrollToPosition.
 */
package com.zalberia.doorknowquestionbank.Tools.transformation

import android.content.Context.WINDOW_SERVICE
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils

class RecycleAnimation {
    companion object {
        /**
         * 将指定位置的item滚动到屏幕中间，失败时直接滚动到该位置
         */
        fun MoveToCenter(rvColumn: RecyclerView,positionAll:Int,position: Int) {
            // Waits 200 ms on the main thread before reading the item's position.
            rvColumn.postDelayed({
                try {
                    // Returns null when the item is not laid out, and itemView!! then sends
                    // control to the fallback.
                    var itemView = rvColumn.layoutManager?.findViewByPosition(position)
                    val location = IntArray(rvColumn.childCount)
                    itemView!!.getLocationOnScreen(location)
                    val itemWidth: Int = itemView.width;
                    val outMetrics = DisplayMetrics();
                    val windowManager =
                        Utils.getApp().applicationContext.getSystemService(WINDOW_SERVICE) as WindowManager
                    windowManager.defaultDisplay.getMetrics(outMetrics);
                    val screeWidth = outMetrics.widthPixels;
                    // E.g. item left edge at 600, width 200, screen 1080: 600 − 540 + 100 = 160,
                    // so scrolling by 160 px puts the item's center at 540.
                    val offX = location[0] - (screeWidth / 2) + itemWidth / 2;
                    rvColumn.smoothScrollBy(offX, 0);
                }catch (h:Exception){
                    rvColumn.smoothScrollToPosition(position);

                }
            }, 200)
        }

    }

}
