/*
 * Measures the pager as ViewPager does, then measures each page again at the pager's inner width
 * with no height limit. A page's measured height therefore becomes its content height, while the
 * pager's own size stays as super.onMeasure set it.
 */
package com.zalberia.doorknowquestionbank.tool.transformation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the home page's article columns, inside a scroll view. It keeps the height its
 * layout params give it, but lets every page take the height of its own content, so that the page
 * can be read from getChildAt(i).getMeasuredHeight() and the pager resized to it (HomeFragment
 * does so when a page is selected). Content below the pager's height is clipped.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Pages are laid out inside the padding. The max with 0 keeps the width spec from going
        // negative when the padding exceeds the width.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Hidden pages and decor views are skipped here, so they keep the measure from
            // super.onMeasure.
            if (child.getVisibility() == GONE || ((LayoutParams) child.getLayoutParams()).isDecor) continue;
            child.measure(childWidthSpec, childHeightSpec);
        }
    }
}
