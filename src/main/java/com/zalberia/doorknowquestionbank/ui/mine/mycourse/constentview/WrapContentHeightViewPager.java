/*
 * Makes a ViewPager take the height of the page view registered for its current index instead of
 * filling its parent. Callers register pages through setViewForPosition, which also asks for a new
 * layout. onMeasure then measures that view with unlimited height and forces the pager to exactly
 * that size.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

public class WrapContentHeightViewPager extends ViewPager {
    /**
     * Page views keyed by position; entries are added or replaced but never removed.
     */
    private Map<Integer, View> viewMap = new HashMap<>();
    /**
     * Holds the last positive height measured for the current page, not the largest one: pages of
     * 300 then 200 pixels leave 200.
     */
    private int maxHeight;
    private int currentIndex;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //初始化the views of ViewPager
        if (currentIndex == 0) {
            int childCount = this.getChildCount();
            if (childCount > currentIndex && viewMap.get(currentIndex) == null) {
                viewMap.put(this.currentIndex, getChildAt(this.currentIndex));
            }
        }
        //按当前页的view测量高度
        if (viewMap.get(this.currentIndex) != null) {
            View view = viewMap.get(this.currentIndex);
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = view.getMeasuredHeight();
            // A zero height is ignored so the pager keeps its earlier size; before any page is
            // measured it stays 0 and the pager is measured 0 tall.
            if (h != maxHeight && h > 0)
                maxHeight = h;
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setViewForPosition(int position, View view) {
        this.currentIndex = position;
        viewMap.put(position, view);
        // Setting the same layout params again asks for a new layout, so onMeasure runs again for
        // the new current index.
        setLayoutParams(getLayoutParams());
    }

}
