/*
 * Binds rows by handing each holder, item and position to the subclass's convert, and gives each
 * new holder row-click, long-click and child-click routing. Clicks read the holder's position at
 * tap time, not at bind time, because inserts and removals here refresh only the rows they touch,
 * which leaves earlier positions stale. mData is held by reference, so the caller's list and this
 * adapter must not be changed apart without a notify call.
 */
package com.zalberia.doorknowquestionbank.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over the caller's own list: subclasses give the item layout for a view type
 * and bind an item. Edits made through this adapter change that list.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder> {

    protected Context mContext;
    private List<T> mData;

    public BaseAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * Returned boxed; a null result throws when unboxed during inflation.
     */
    protected abstract Integer initLayout(int viewType);

    protected abstract void convert(BaseHolder holder, T item, int position);

    @Override public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false applies the RecyclerView's layout params without
        // adding the view, which the RecyclerView does itself.
        View v = LayoutInflater.from(mContext).inflate(initLayout(viewType), parent, false);
        final BaseHolder holder = new BaseHolder(v);
        // Set once per holder, not per bind. The position can be RecyclerView.NO_POSITION (-1)
        // while a row is being removed.
        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) mOnItemClickListener.click(holder.getAdapterPosition());
        });
        holder.itemView.setOnLongClickListener(view -> {
            if (mOnItemLongClickListener != null) mOnItemLongClickListener.longClick(holder.getAdapterPosition());
            // Returning false when no long-click listener is set leaves the long press unconsumed.
            return mOnItemLongClickListener != null;
        });
        // Gives the holder its route to OnChildClickListener; without it, child clicks are
        // dropped.
        holder.setAdapter(this);
        return holder;
    }

    @Override public void onBindViewHolder(BaseHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }

    @Override public int getItemCount() {
        // A null list shows as empty, though the other members expect a list.
        return mData == null ? 0 : mData.size();
    }

    public int getSize() {
        return getItemCount();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * 刷新数据
     */
    public void setNewData(List<T> data) {
        // If the caller passes back getData() itself, clearing first would empty the source before
        // addAll, so the copy is skipped and only the notify runs.
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     */
    public void LoadMore(List<T> data) {
        // Redraws everything rather than notifying an inserted range.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addItem(int index, T item) {
        mData.add(index, item);
        notifyItemInserted(index);
    }

    public void addItem(T item) {
        mData.add(item);
        // After add, the new item's index is size - 1: a list of 3 becomes 4 and notifies index 3.
        notifyItemInserted(mData.size() - 1);
    }

    public void removeItem(int index) {
        // Other rows are not rebound, so positions handed to convert earlier may now be off by
        // one.
        mData.remove(index);
        notifyItemRemoved(index);
    }

    public interface OnItemClickListener {
        void click(int position);
    }

    public interface OnItemLongClickListener {
        void longClick(int position);
    }

    /**
     * Click on a child view that the holder registered with addOnChildClickListener.
     */
    public interface OnChildClickListener {
        void click(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnChildClickListener mOnChildClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.mOnChildClickListener = listener;
    }

    public OnChildClickListener getOnChildClickListener() {
        return mOnChildClickListener;
    }
}
