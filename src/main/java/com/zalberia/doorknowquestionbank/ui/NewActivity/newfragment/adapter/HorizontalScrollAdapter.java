/*
 * Builds one RecyclerView grid per page on demand and hands that page's entries to
 * HorizontalScrollItemAdapter. The grid itself is the key returned from instantiateItem, which is
 * why isViewFromObject compares by identity and destroyItem removes it directly. The column count
 * is fixed once from the fullest page, so shorter pages leave empty cells at the end while every
 * cell keeps the same width.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity.newfragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.zalberia.doorknowquestionbank.ui.NewActivity.newfragment.bean.ProdctBean;

import java.util.List;

/**
 * The home menu's pager: one page per list of entries (MenuUtils.initData), each a grid with one
 * row of as many columns as the fullest page has entries. Taps are handled by
 * HorizontalScrollItemAdapter.
 */
public class HorizontalScrollAdapter extends PagerAdapter {
    private final Context context;
    private final List<List<ProdctBean>> pages;
    private final int columns;

    public HorizontalScrollAdapter(Context context, List<List<ProdctBean>> pages) {
        this.context = context;
        this.pages = pages;
        // Starting at 1 keeps the span count valid, since GridLayoutManager rejects a count below
        // 1 when the list or every page is empty.
        int most = 1;
        // Pages of 5, 5 and 3 entries give 5 columns.
        for (List<ProdctBean> page : pages) most = Math.max(most, page.size());
        this.columns = most;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, columns));
        grid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        grid.setAdapter(new HorizontalScrollItemAdapter(context, pages.get(position)));
        container.addView(grid, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
