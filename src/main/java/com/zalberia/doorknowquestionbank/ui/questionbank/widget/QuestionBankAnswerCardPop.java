/*
 * Shows an answer card: a five-column grid of QuestionBankAnswerCardBean entries for jumping to a
 * question, a legend whose icons depend on the answer mode, and an optional clear-history link.
 * The constructor builds every view through initPop, so the setters below can touch views
 * directly. Tapping an entry whose viewType is TRUE passes its questionPos to the card listener
 * and closes the popup; setCorrectItem, setErrorItem and setDoneItem change matching beans in
 * place and redraw those rows. On dismiss the host, which must be an AbstractActivity, gets its
 * background alpha back to 1.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.AbstractActivity;
import com.zalberia.doorknowquestionbank.tool.LibUtils;
import com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankAnswerCardAdapter;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerCardBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import static com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant.FALSE;
import static com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant.QUESTION_ANSWER_CORRECT;
import static com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant.QUESTION_ANSWER_DONE;
import static com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant.QUESTION_ANSWER_ERROR;
import static com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant.QUESTION_ANSWER_MODE_DETECTION;
import static com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant.QUESTION_ANSWER_MODE_PRACTICE;
import static com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant.TRUE;
import static com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant.ZERO;

public class QuestionBankAnswerCardPop extends PopupWindow {

    private Context mContext;

    private ArrayList<QuestionBankAnswerCardBean> mData;

    private TextView tvClearHistory;

    private ImageView ivDone,ivNotDone,ivCorrect,ivError;

    private TextView tvDone,tvNotDone,tvCorrect,tvError;

    /**
     * Only the value 1 shows the clear-history link; the ZERO default hides it.
     */
    private byte showClear=ZERO;

    private QuestionBankAnswerCardAdapter mAdapter;

    /**
     * Public, unlike the card listener, so it can also be assigned directly instead of through
     * setOnClearHistoryClickListener.
     */
    public OnClearHistoryClickListener mListener;

    private OnCardClickListener mCardListener;

    /**
     * Starts at PRACTICE, so a first setMode(PRACTICE) changes nothing and the legend keeps the
     * layout's initial visibility.
     */
    private byte mMode=QUESTION_ANSWER_MODE_PRACTICE;

    public QuestionBankAnswerCardPop(Context context, ArrayList<QuestionBankAnswerCardBean> data) {
        super(context);

        this.mContext=context;
        this.mData=data;

        initPop();
    }

    private void initPop(){

        View view= LayoutInflater.from(mContext).inflate(R.layout.question_bank_answer_card_pop,null,false);
        AutoUtils.autoSize(view);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(AutoUtils.getPercentHeightSize(786));

        // A non-null background lets outside touches dismiss the popup on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());

        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);

        // The cast runs on each dismiss; a host Context that is not an AbstractActivity throws
        // ClassCastException here.
        setOnDismissListener(() -> {
            LibUtils.setBackgroundAlpha(1f,(AbstractActivity) mContext);
        });

        tvClearHistory= view.findViewById(R.id.tv_clearHistory);

        ivDone=view.findViewById(R.id.iv_done);
        ivNotDone=view.findViewById(R.id.iv_notDone);
        ivCorrect=view.findViewById(R.id.iv_correct);
        ivError=view.findViewById(R.id.iv_error);

        tvDone=view.findViewById(R.id.tv_done);
        tvNotDone=view.findViewById(R.id.tv_notDone);
        tvCorrect=view.findViewById(R.id.tv_correct);
        tvError=view.findViewById(R.id.tv_error);

        // At this point showClear is still ZERO, because initPop runs inside the constructor
        // before any setter, so the link starts hidden.
        tvClearHistory.setVisibility(showClear==1 ? View.VISIBLE : View.GONE);
        tvClearHistory.setOnClickListener(v -> {
            if (mListener!=null){
                mListener.click();
            }
            dismiss();
        });

        RecyclerView rvCard= view.findViewById(R.id.rv_card);

        //设置为5列
        StaggeredGridLayoutManager layoutManager=new StaggeredGridLayoutManager(5,StaggeredGridLayoutManager.VERTICAL);

        rvCard.setLayoutManager(layoutManager);
        rvCard.setAdapter(mAdapter=new QuestionBankAnswerCardAdapter(mContext,mData));

        mAdapter.setOnItemClickListener(position -> {
            // Entries whose viewType is anything but TRUE ignore taps and leave the popup open.
            if (mAdapter.getItem(position).viewType==TRUE){
                if (mCardListener!=null){
                    mCardListener.click(mAdapter.getItem(position).questionPos);
                }
                dismiss();
            }
        });
    }

    public void setNewData(ArrayList<QuestionBankAnswerCardBean> data){
        this.mData=data;
        mAdapter.setNewData(data);
    }

    /**
     * setMode also sets this link's visibility, so whichever of the two runs last decides it.
     */
    public void setShowClear(byte showClearHistory){
        this.showClear=showClearHistory;

        if (tvClearHistory!=null){
            tvClearHistory.setVisibility(showClear==1 ? View.VISIBLE : View.GONE);
        }
    }

    public void setMode(byte mMode) {
        // Acts only on a change of mode; any mode other than PRACTICE or DETECTION hides the whole
        // legend and the clear-history link.
        if (this.mMode!=mMode){
            this.mMode=mMode;

            // Practice shows not-done, correct and error in the legend plus the clear-history
            // link, whatever showClear holds.
            if (mMode==QUESTION_ANSWER_MODE_PRACTICE){

                ivDone.setVisibility(View.GONE);
                ivNotDone.setVisibility(View.VISIBLE);
                ivCorrect.setVisibility(View.VISIBLE);
                ivError.setVisibility(View.VISIBLE);

                tvDone.setVisibility(View.GONE);
                tvNotDone.setVisibility(View.VISIBLE);
                tvCorrect.setVisibility(View.VISIBLE);
                tvError.setVisibility(View.VISIBLE);

                tvClearHistory.setVisibility(View.VISIBLE);

            }else if (mMode==QUESTION_ANSWER_MODE_DETECTION){

                ivDone.setVisibility(View.VISIBLE);
                ivNotDone.setVisibility(View.VISIBLE);
                ivCorrect.setVisibility(View.GONE);
                ivError.setVisibility(View.GONE);

                tvDone.setVisibility(View.VISIBLE);
                tvNotDone.setVisibility(View.VISIBLE);
                tvCorrect.setVisibility(View.GONE);
                tvError.setVisibility(View.GONE);

                tvClearHistory.setVisibility(View.GONE);

            }else {
                ivDone.setVisibility(View.GONE);
                ivNotDone.setVisibility(View.GONE);
                ivCorrect.setVisibility(View.GONE);
                ivError.setVisibility(View.GONE);

                tvDone.setVisibility(View.GONE);
                tvNotDone.setVisibility(View.GONE);
                tvCorrect.setVisibility(View.GONE);
                tvError.setVisibility(View.GONE);

                tvClearHistory.setVisibility(View.GONE);
            }
        }
    }

    public void setOnCardClickListener(OnCardClickListener listener){
        this.mCardListener=listener;
    }

    /**
     * Returns the adapter's current list rather than the mData field.
     */
    public List<QuestionBankAnswerCardBean> getmData(){
        return mAdapter.getData();
    }

    /**
     * Scans every entry and updates each whose questionPos matches, so duplicates all change and
     * an unknown position changes nothing; each hit gets submitStatus and correct set to TRUE and
     * answerStatus CORRECT, then only that row is redrawn.
     */
    public void setCorrectItem(short questionPos){

        for (int i=0;i<mAdapter.getItemCount();i++){
            if (mAdapter.getItem(i).questionPos==questionPos){
                mAdapter.getItem(i).submitStatus=TRUE;
                mAdapter.getItem(i).correct=TRUE;
                mAdapter.getItem(i).answerStatus=QUESTION_ANSWER_CORRECT;
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Same scan as setCorrectItem, but sets submitStatus and correct to FALSE and answerStatus to
     * ERROR.
     */
    public void setErrorItem(short questionPos){

        for (int i=0;i<mAdapter.getItemCount();i++){
            if (mAdapter.getItem(i).questionPos==questionPos){
                mAdapter.getItem(i).submitStatus=FALSE;
                mAdapter.getItem(i).correct=FALSE;
                mAdapter.getItem(i).answerStatus=QUESTION_ANSWER_ERROR;
                mAdapter.notifyItemChanged(i);
            }
        }

    }

    /**
     * Changes only answerStatus, to DONE; submitStatus and correct keep whatever values they had.
     */
    public void setDoneItem(short questionPos){

        for (int i=0;i<mAdapter.getItemCount();i++){
            if (mAdapter.getItem(i).questionPos==questionPos){
                mAdapter.getItem(i).answerStatus=QUESTION_ANSWER_DONE;
                mAdapter.notifyItemChanged(i);
            }
        }

    }

    public void setOnClearHistoryClickListener(OnClearHistoryClickListener listener){
        this.mListener=listener;
    }

    //清空历史记录监听
    public interface OnClearHistoryClickListener{

        void click();
    }

    //快速跳转监听
    public interface OnCardClickListener{

        /**
         * Receives the tapped entry's questionPos; the popup dismisses itself right after calling
         * this.
         */
        void click(short questionPos);
    }

}
