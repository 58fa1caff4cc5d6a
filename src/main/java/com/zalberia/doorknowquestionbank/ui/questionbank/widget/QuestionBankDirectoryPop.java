/*
 * Shows the chapter list as a full-screen popup where the user picks a chapter. The constructor
 * marks the starting chapter as checked and wires up the adapter, and nowPos then tracks which row
 * carries the check between taps. Tapping a row whose freeFlag is 1 only shows a toast and leaves
 * the popup open. Any other tap moves the check, reports the chapter to the listener if one is
 * set, and closes the popup, and every dismissal resets the activity's background alpha to 1.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.AbstractActivity;
import com.zalberia.doorknowquestionbank.tool.LibUtils;
import com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankSelectChapterAdapter;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankSelectChapterBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class QuestionBankDirectoryPop extends PopupWindow {

    private QuestionBankSelectChapterAdapter mAdapter;
    private Context mContext;
    /**
     * Index of the checked row; it starts from the byte given to the constructor and later holds
     * tapped positions narrowed to short.
     */
    private short nowPos;
    private OnDirectoryChangeListener mListener;

    public QuestionBankDirectoryPop(Context context, List<QuestionBankSelectChapterBean> list, byte position, String courseName){
        super(context);
        mContext = context;
        nowPos = position;
        initPop(list,nowPos,courseName);
    }
    private void initPop(List<QuestionBankSelectChapterBean> list, short position,String courseName) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.question_bank_directory_pop, null, false);
        AutoUtils.autoSize(view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable(null, (Bitmap) null));
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.rv_directory);
        LibUtils.configRecyclerView(recycler, new LinearLayoutManager(mContext));
        // Byte.MAX_VALUE marks a row as checked and Byte.MIN_VALUE as unchecked; position must be
        // a valid index, so an empty list throws here.
        list.get(position).check = Byte.MAX_VALUE;
        for (QuestionBankSelectChapterBean bean : list) {
            // The caller's beans are changed in place, so they keep viewType 10 and the check
            // value after the popup closes.
            bean.viewType = 10;
        }
        mAdapter = new QuestionBankSelectChapterAdapter(mContext,list);
        recycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(p -> {
            if (mAdapter.getItem(p).freeFlag == 1){
                Toast.makeText(mContext,"尚未开通的题不能练习哟",Toast.LENGTH_SHORT).show();
            }else {
                if (mListener != null){
                    // Example: with row 2 checked and row 5 tapped, row 2 is cleared and
                    // refreshed, nowPos becomes 5, then row 5 is set and refreshed; tapping the
                    // row already checked skips this but still reports it.
                    if (nowPos != p){
                        mAdapter.getItem(nowPos).check = Byte.MIN_VALUE;
                        mAdapter.notifyItemChanged(nowPos);
                        nowPos = (short) p;
                        mAdapter.getItem(nowPos).check = Byte.MAX_VALUE;
                        mAdapter.notifyItemChanged(nowPos);
                    }
                    mListener.change(mAdapter.getItem(p).name,mAdapter.getItem(p).id,p);
                }
                dismiss();
            }

        });
        TextView tv = (TextView) view.findViewById(R.id.tv_courseNamePop);
        tv.setText(courseName);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.v_right).setOnClickListener(v -> dismiss());
        // The cast needs the context to be an AbstractActivity, or dismissing throws
        // ClassCastException.
        setOnDismissListener(() -> LibUtils.setBackgroundAlpha(1.f, (AbstractActivity) mContext));
    }
    public void setOnDirectoryChangeListener(OnDirectoryChangeListener listener){
        mListener = listener;
    }
    public interface OnDirectoryChangeListener {
        void change(String chapterName,String id,int position);
    }

}
