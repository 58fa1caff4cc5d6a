/*
 * Wraps one row view for BaseAdapter and keeps per-holder lookups in mViews, so each id costs at
 * most one findViewById while it is found. Every setter returns the holder for chaining and casts
 * the view to the type it needs. BaseAdapter calls setAdapter on creation, and that link is what
 * lets child clicks reach the adapter's listener.
 */
package com.zalberia.doorknowquestionbank.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder for base.BaseAdapter: caches the views it looks up, chainable setters, and child
 * clicks reported to the adapter's OnChildClickListener.
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private BaseAdapter<?> mAdapter;

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public void setAdapter(BaseAdapter<?> adapter) {
        this.mAdapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A missing id stores null, which reads back as a miss, so it is looked up again on
            // each call.
            mViews.put(id, view);
        }
        return (T) view;
    }

    public BaseHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public BaseHolder setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
        return this;
    }

    public BaseHolder setImageRes(int id, int res) {
        ((ImageView) getView(id)).setImageResource(res);
        return this;
    }

    public BaseHolder setBackgroundRes(int id, int res) {
        getView(id).setBackgroundResource(res);
        return this;
    }

    public BaseHolder setBackgroundColor(int id, int color) {
        getView(id).setBackgroundColor(color);
        return this;
    }

    public BaseHolder setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
        return this;
    }

    public BaseHolder addOnChildClickListener(int id) {
        getView(id).setOnClickListener(v -> {
            if (mAdapter != null && mAdapter.getOnChildClickListener() != null) {
                // The position is read at tap time, so moves made after binding are reflected.
                mAdapter.getOnChildClickListener().click(v, getAdapterPosition());
            }
        });
        return this;
    }
}
