/*
 * Shows a list of answer modes; tapping one passes that bean's answerModel byte to the
 * OnModelChangeListener and closes the popup. Taps on the outer frame or the content container
 * also close it, and dismissing restores full background alpha on the host, which must be an
 * AbstractActivity. A list of modes can be given at any time through setNewMode.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.AbstractActivity;
import com.zalberia.doorknowquestionbank.tool.LibUtils;
import com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankAnswerModeAdapter;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerModeBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionBankAnswerModePop extends PopupWindow {

    private Context mContext;

    /**
     * Starts as an empty list so the adapter built in the constructor has data before setNewMode
     * is called.
     */
    private List<QuestionBankAnswerModeBean> mData=new ArrayList<>();

    private QuestionBankAnswerModeAdapter mAdapter;

    private OnModelChangeListener mListener;

    public QuestionBankAnswerModePop(Context context) {
        super(context);

        this.mContext=context;

        initPop();
    }

    private void initPop(){

        View view= LayoutInflater.from(mContext).inflate(R.layout.question_bank_answer_model_pop,null,false);
        AutoUtils.autoSize(view);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new BitmapDrawable());

        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);

        setOnDismissListener(() -> {
            LibUtils.setBackgroundAlpha(1f,(AbstractActivity) mContext);
        });

        view.findViewById(R.id.fl_item).setOnClickListener(v -> {
            dismiss();
        });

        //点击布局，解决点击dismiss
        view.findViewById(R.id.ll_content).setOnClickListener(v -> {
            dismiss();
        });

        RecyclerView rvMode=view.findViewById(R.id.rv_mode);
        LibUtils.configRecyclerView(rvMode,new LinearLayoutManager(mContext));
        rvMode.setAdapter(mAdapter=new QuestionBankAnswerModeAdapter(mContext,mData));

        // The listener is optional, but the popup closes on every item tap either way.
        mAdapter.setOnItemClickListener(position -> {
            if (mListener!=null){
                mListener.mode(mAdapter.getItem(position).answerModel);
            }
            dismiss();
        });

    }

    /**
     * When the adapter exists the list goes to it and mData is left unchanged; only without an
     * adapter is the list kept in mData.
     */
    public void setNewMode(List<QuestionBankAnswerModeBean> data){

        if (mAdapter!=null){
            mAdapter.setNewData(data);
        }else {
            this.mData=data;
        }
    }

    public void setOnModelChangeListener(OnModelChangeListener listener){
        this.mListener=listener;
    }

    public interface OnModelChangeListener{

        /**
         * Receives the answerModel byte of the tapped bean.
         */
        void mode(byte model);
    }
}
