/*
 * Adds its own adapter reference, separate from the one in the parent class, and routes child
 * clicks through it only.
 */
package com.zalberia.doorknowquestionbank.base.old;

import android.view.View;

/**
 * ViewHolder for base.old.BaseAdapter: the views and setters of base.BaseHolder, with child clicks
 * reported to this adapter's OnChildClickListener.
 */
public class BaseHolder extends com.zalberia.doorknowquestionbank.base.BaseHolder {

    /**
     * Set only through this class's setAdapter, which overloads rather than overrides the
     * parent's, because the parameter type differs.
     */
    private BaseAdapter mAdapter;

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * The click reaches the adapter's OnChildClickListener with the holder's current position.
     */
    @Override
    public BaseHolder addOnChildClickListener(int id) {
        // Reads this class's mAdapter, not the parent's, so clicks are dropped until this
        // setAdapter has been called.
        getView(id).setOnClickListener(v -> {
            if (mAdapter != null && mAdapter.getOnChildClickListener() != null) {
                mAdapter.getOnChildClickListener().click(v, getAdapterPosition());
            }
        });
        return this;
    }
}
