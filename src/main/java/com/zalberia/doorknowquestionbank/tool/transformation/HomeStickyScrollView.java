/*
 * Every layout re-collects the tagged views from the single child, and every layout and scroll
 * recomputes their translation. Only drawing moves; the views keep their laid-out place. The
 * search stops at a tagged view, so tags inside it are ignored.
 */
package com.zalberia.doorknowquestionbank.tool.transformation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's scroll view. A view inside it whose tag is "sticky" (android:tag="sticky", for
 * the column tabs) stops once scrolled up to the top of the visible area and stays there over the
 * content below, until the page is scrolled back. The top of the visible area lies below the
 * content's top padding, the room kept for a title bar laid over the page.
 */
public class HomeStickyScrollView extends NestedScrollView {
    private static final String STICKY_TAG = "sticky";
    private final List<View> stickyViews = new ArrayList<>();

    public HomeStickyScrollView(Context context) {
        super(context);
    }

    public HomeStickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeStickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Cleared on each layout, so views removed since the last one are dropped and new ones are
        // found.
        stickyViews.clear();
        if (getChildCount() > 0) findSticky(getChildAt(0));
        updateSticky();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky();
    }

    private void findSticky(View view) {
        if (STICKY_TAG.equals(view.getTag())) {
            stickyViews.add(view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) findSticky(group.getChildAt(i));
        }
    }

    /**
     * Shifts each sticky view down by how far it has been scrolled past the top of the visible
     * area, and lifts it above its siblings while it is stuck.
     */
    private void updateSticky() {
        // Also guards getChildAt(0), which is null while the view has no child.
        if (stickyViews.isEmpty()) return;
        int visibleTop = getScrollY() + getChildAt(0).getPaddingTop();
        for (View view : stickyViews) {
            // getTop ignores translation, so the offset is measured from the unstuck place. For
            // example, with padding 100, the tab at 340 in the content and scrollY 300: visibleTop
            // is 400 and the offset is 60, so the tab is drawn at 340 - 300 + 60 = 100, the
            // visible top.
            int offset = Math.max(0, visibleTop - topInContent(view));
            view.setTranslationY(offset);
            // Z raises the view only over its siblings in the same parent.
            view.setTranslationZ(offset > 0 ? 1f : 0f);
        }
    }

    private int topInContent(View view) {
        int top = 0;
        View v = view;
        // Adds each ancestor's top up to the scroll view's direct child, whose own top is added
        // after the loop.
        while (v != null && v.getParent() != this) {
            top += v.getTop();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v == null ? top : top + v.getTop();
    }
}
