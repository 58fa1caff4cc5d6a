/*
 * Generic RecyclerView adapter base over a caller-supplied list, with listeners for item and child
 * clicks and helpers that send HTTP requests through OkHttpUtils. Subclasses pick a layout for
 * each view type and fill each holder in convert. The list methods change the shared list in place
 * and then send the matching change notification. The request helpers can show a loading dialog,
 * and they route each response, tagged with its request code, to handlerRespSuccess or
 * handlerRespFailed, which subclasses override; the base versions hide the dialog.
 */
package com.zalberia.doorknowquestionbank.base.old;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.tool.httpUtil.OkHttpUtils;
import com.zalberia.doorknowquestionbank.tool.httpUtil.StringCallback;
import com.zalberia.doorknowquestionbank.ui.widget.LoadingDialog;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder> {

    /**
     * Held by reference, so the caller's list and the adapter's rows are one object.
     */
    private List<T> mData;
    private String TAG = "BASE_ADAPTER";

    protected Context mContext;
    private int position;

    public BaseAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is narrowed to a byte for initLayout, so view types outside -128..127 wrap; for
        // example 200 arrives as -56.
        View v = LayoutInflater.from(mContext).inflate(initLayout((byte) viewType), parent, false);
        final BaseHolder holder = new BaseHolder(v);
        holder.itemView.setOnClickListener(view -> {
            // The current adapter position is read from the holder at click time.
            int pos = holder.getAdapterPosition();
            // The position is narrowed to short, so positions above 32767 wrap to negative; for
            // example 32768 reaches the listener as -32768.
            if (pos != RecyclerView.NO_POSITION && mOnItemClickListener != null) mOnItemClickListener.click((short) pos);
        });

        holder.itemView.setOnLongClickListener(view -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && mOnItemLongClickListener != null) mOnItemLongClickListener.longClick(pos);
            // Returning true consumes the long press, so no normal click follows it.
            return true;
        });
        holder.setAdapter(this);
        return holder;
    }

    @Override public void onBindViewHolder(BaseHolder holder, int position) {
        if (mData != null) {
            // 将绑定位置存入 tag
            holder.itemView.setTag((short) position);
        }

        convert(holder, mData.get(position),position);
    }

    @Override public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public int getPosition() {
        return position;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    protected abstract Integer initLayout(byte type);

    protected abstract void convert(BaseHolder holder, T item, int position);

    public List<T> getData() {
        return mData;
    }

    /**
     * 刷新数据
     */
    public void setNewData(List<T> data) {
        // Clears then refills the same list object, so passing getData() itself empties it first
        // and leaves no rows.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     */
    public void LoadMore(List<T> data) {
        // Appends, then redraws every row instead of notifying just the inserted range.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addItem(int index, T item) {
        // index must be in 0..size; an index equal to size appends.
        mData.add(index, item);
        notifyItemInserted(index);
    }

    public void addItem(T item) {
        mData.add(item);
        // After the add, the new row is last; for example with 3 rows it is inserted and notified
        // at index 3.
        notifyItemInserted(mData.size() - 1);
    }

    public void removeItem(int index) {
        // With an int argument, remove(int) removes by index, not by value, even when T is
        // Integer.
        mData.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * 点击事件接口
     */
    public interface OnItemClickListener {
        void click(short position);
    }

    /**
     * 长点击事件接口
     */
    public interface OnItemLongClickListener {
        void longClick(int position);
    }

    /**
     * Item中子布局的点击事件监听
     */
    public interface OnChildClickListener {
        void click(View view, int position);
    }

    /**
     * Item中子布局的长按事件监听
     */
    public interface OnChildLongClickListener {
        void longClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnChildClickListener mOnChildClickListener;
    private OnChildLongClickListener mOnChildLongClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.mOnChildClickListener = listener;
    }

    public void setOnChildLongClickListener(OnChildLongClickListener listener) {
        this.mOnChildLongClickListener = listener;
    }

    public OnChildClickListener getOnChildClickListener() {
        return this.mOnChildClickListener;
    }

    public OnChildLongClickListener getOnChildLongClickListener() {
        return this.mOnChildLongClickListener;
    }

    public Context getMContext() {
        return mContext;
    }

    // 网络请求神器
    protected void get(String url, Map<String, String> params, String titleStr, int reqcode) {
        get(url, params, titleStr, reqcode, false);
    }

    /**
     * The callback captures isShowDialog so that the failure handler knows whether this request
     * showed a dialog.
     */
    protected void get(String url, Map<String, String> params, String titleStr, final int reqcode, boolean isShowDialog) {
        if (isShowDialog) {
            this.showLoadingDialog(titleStr);
        }
        OkHttpUtils.getInstance(getMContext()).get(url, params, new StringCallback() {
            @Override public void onSuccess(String str) {
                // Both outcomes carry reqcode, so one subclass override can tell several requests
                // apart.
                handlerRespSuccess(reqcode, str);
            }

            @Override public void onError(Call call, Exception e) {
                handlerRespFailed(reqcode, call, e, isShowDialog);
            }
        });
    }

    // 网络请求神器
    protected void post(String url, Map<String, String> params, String titleStr, int reqcode) {
        post(url, params, titleStr, reqcode, false);
    }

    protected void post(String url, Map<String, String> params, String titileStr, final int reqcode, boolean isShowDialog) {
        if (isShowDialog) {
            this.showLoadingDialog(titileStr);
        }
        OkHttpUtils.getInstance(getMContext()).post(url, params, new StringCallback() {
            @Override public void onSuccess(String str) {
                handlerRespSuccess(reqcode, str);
            }

            @Override public void onError(Call call, Exception e) {
                handlerRespFailed(reqcode, call, e, isShowDialog);
            }

        });
    }

    // 网络请求神器
    protected void postJson(String url, String requestJson, String titileStr, final int reqCode) {
        postJson(url, requestJson, titileStr, reqCode, false);
    }

    protected void postJson(String url, String json, String titleStr, final int reqcode, boolean isShowDialog) {
        if (isShowDialog) {
            this.showLoadingDialog(titleStr);
        }
        StringCallback callback = new StringCallback() {
            @Override public void onSuccess(String data) {
                handlerRespSuccess(reqcode, data);
            }

            @Override public void onError(Call request, Exception e) {
                handlerRespFailed(reqcode, request, e, isShowDialog);
            }
        };
        OkHttpUtils.getInstance(mContext).postJson(url, json, callback);
    }

    /**
     * Subclasses override these handlers; an override that doesn't call super leaves the dialog
     * open.
     */
    protected void handlerRespSuccess(int reqCode, String response) {
        dismissLoadingDialog();
    }

    protected void handlerRespFailed(int reqCode, Call call, Exception e, boolean isDialog) {
        dismissLoadingDialog();
        // Logs only for requests that showed a dialog.
        if (isDialog) {
            Log.e(TAG, "handlerRespFailed: ");
        }
    }

    // 声明加载弹出框
    protected LoadingDialog mLoadingDialog;

    /**
     * The dialog is created once with the adapter's context and reused; any exception from show is
     * swallowed, so a failed show leaves no dialog and raises no error.
     */
    public void showLoadingDialog(String titleStr) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }
        try {
            mLoadingDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing if no dialog was ever created; exceptions from dismiss are swallowed.
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
