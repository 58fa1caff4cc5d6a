/*
 * Swallows nothing and handles nothing: the pager never claims a touch, so drags neither turn
 * pages nor get consumed, and setCurrentItem still changes pages.
 */
package com.zalberia.doorknowquestionbank.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that the finger does not swipe: pages change only from code (the tabs above it).
 */
public class NoSlidePager extends ViewPager {
    public NoSlidePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves every touch to the page's children.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means a touch reaching the pager itself is not consumed and goes back up
        // to its parent.
        return false;
    }
}
