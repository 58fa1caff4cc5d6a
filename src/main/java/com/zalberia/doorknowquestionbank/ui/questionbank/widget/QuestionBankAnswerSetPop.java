/*
 * Settings popup for answering: three font sizes, an automatic-jump toggle, and confirm and cancel
 * buttons. A font tap takes effect at once, moving the highlight and reporting the new size code
 * through the listener's single response(byte) method. Confirm sends the font size and then the
 * jump flag through that same method, so the receiver tells them apart by value; confirm and
 * cancel both close the popup after 500 ms, while the jump toggle only changes local state.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.AbstractActivity;
import com.zalberia.doorknowquestionbank.tool.LibUtils;
import com.zhy.autolayout.utils.AutoUtils;

import static com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant.QUESTION_FONT_SIZE_BIG;
import static com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant.QUESTION_FONT_SIZE_NORMAL;
import static com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant.QUESTION_FONT_SIZE_SMALL;

public class QuestionBankAnswerSetPop extends PopupWindow implements View.OnClickListener {

    /**
     * Jump states use 1 and 2, which differ from all three font-size codes, so both can travel
     * through response(byte).
     */
    private final byte AUTOMATIC_JUMP_CLOSE=2;
    private final byte AUTOMATIC_JUMP_OPEN=1;

    private Context mContext;

    private ImageView ivAutomaticallyJump;

    private TextView tvFontNormal,tvFontBig,tvFontSmall,sure_btn,cancel_btn;

    private OnQuestionBankAnswerListener mListener;

    private byte automaticJump=AUTOMATIC_JUMP_CLOSE;

    private byte fontSize=QUESTION_FONT_SIZE_NORMAL;

    public QuestionBankAnswerSetPop(Context context) {
        super(context);

        this.mContext=context;

        initPop(context);
    }

    private void initPop(Context context){

        View view= LayoutInflater.from(context).inflate(R.layout.question_bank_answer_pop2,null,false);
        AutoUtils.autoSize(view);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new BitmapDrawable());

        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);

        setOnDismissListener(() -> {
            LibUtils.setBackgroundAlpha(1f,(AbstractActivity) context);

        });

        ivAutomaticallyJump=view.findViewById(R.id.iv_automaticallyJump);//自动跳题

        tvFontNormal=view.findViewById(R.id.tv_fontSNormal);//正常字体
        tvFontBig=view.findViewById(R.id.tv_fontBig);//大字体
        tvFontSmall=view.findViewById(R.id.tv_fontSmall);//小字体

        sure_btn=view.findViewById(R.id.sure_btn);
        cancel_btn= view.findViewById(R.id.cancel_btn);

        //字体正常大小
        tvFontNormal.setOnClickListener(this);
        //字体大
        tvFontBig.setOnClickListener(this);
        //字体小
        tvFontSmall.setOnClickListener(this);
        //自动跳题
        ivAutomaticallyJump.setOnClickListener(this);
        //确认
        sure_btn.setOnClickListener(this);
        //取消
        cancel_btn.setOnClickListener(this);

        // Draws the jump icon from the stored flag, which is CLOSE at this point, so it starts
        // unchecked.
        setAutomaticJumpView();

    }

    /**
     * Posts the dismiss half a second later on the looper of the calling thread, here the UI
     * thread since onClick calls it.
     */
    private void lazyMiss(){
        new android.os.Handler().postDelayed(() -> {
            dismiss();
        },500);
    }

    @Override
    public void onClick(View v) {

        int theme=mContext.getResources().getColor(R.color.theme);

        switch (v.getId()){

            case R.id.tv_fontSNormal://normal
                // Runs only with a listener set and a different size; without a listener the tap
                // changes nothing, not even the highlight.
                if (mListener!=null && fontSize!=QUESTION_FONT_SIZE_NORMAL){

                    // Must run before fontSize changes, because it picks which option to grey out
                    // from the old size.
                    restoreTextColor();

                    fontSize=QUESTION_FONT_SIZE_NORMAL;
                    tvFontNormal.setTextColor(theme);

                    mListener.response(fontSize);
                }

                break;
            case R.id.tv_fontBig://big

                if (mListener!=null && fontSize!=QUESTION_FONT_SIZE_BIG){

                    restoreTextColor();

                    fontSize=QUESTION_FONT_SIZE_BIG;
                    tvFontBig.setTextColor(theme);

                    mListener.response(fontSize);
                }

                break;
            case R.id.tv_fontSmall://small

                if (mListener!=null && fontSize!=QUESTION_FONT_SIZE_SMALL){

                    restoreTextColor();

                    fontSize=QUESTION_FONT_SIZE_SMALL;
                    tvFontSmall.setTextColor(theme);

                    mListener.response(fontSize);
                }

                break;

            case R.id.iv_automaticallyJump://自动跳题

                // Any value other than OPEN, including one stored by setAutomaticJump, flips to
                // OPEN on tap.
                if (automaticJump==AUTOMATIC_JUMP_OPEN){
                    ivAutomaticallyJump.setImageResource(R.mipmap.brush_question_auto_next_unchecked);
                    automaticJump=AUTOMATIC_JUMP_CLOSE;
                }else {
                    ivAutomaticallyJump.setImageResource(R.mipmap.brush_question_auto_next_checked);
                    automaticJump=AUTOMATIC_JUMP_OPEN;
                }

                break;

            case R.id.sure_btn://确认

                // Two calls in this order: the font-size code first, then the jump code.
                if (mListener!=null){
                    mListener.response(fontSize);
                    mListener.response(automaticJump);
                }

                lazyMiss();

                break;

            case R.id.cancel_btn://取消

                // The highlight and fontSize go back to normal. Nothing is sent.
                restoreTextColor();

                fontSize=QUESTION_FONT_SIZE_NORMAL;
                tvFontNormal.setTextColor(theme);

                // The jump toggle keeps whatever state it was switched to; only the font size is
                // reset.
                lazyMiss();

                break;
        }

    }

    /**
     * Greys the option for the current size: NORMAL greys only the normal option, BIG greys both
     * big and small, and SMALL greys only small.
     */
    private void restoreTextColor(){

        if (fontSize==QUESTION_FONT_SIZE_NORMAL){
            tvFontNormal.setTextColor(ContextCompat.getColor(mContext,R.color.black_3));
        }else {
            if (fontSize==QUESTION_FONT_SIZE_BIG){
                tvFontBig.setTextColor(ContextCompat.getColor(mContext,R.color.black_3));
            }

            tvFontSmall.setTextColor(ContextCompat.getColor(mContext,R.color.black_3));
        }
    }

    //设置自动跳题
    public void setAutomaticJump(byte jump){
        // Redraws only on a change; any byte is stored, but the icon changes only for 1 or 2.
        if (automaticJump!=jump){
            automaticJump=jump;
            setAutomaticJumpView();
        }
    }

    /**
     * Values other than OPEN and CLOSE leave the icon as it was.
     */
    private void setAutomaticJumpView(){

        if (automaticJump==AUTOMATIC_JUMP_OPEN){
            ivAutomaticallyJump.setImageResource(R.mipmap.brush_question_auto_next_checked);
        }else if (automaticJump==AUTOMATIC_JUMP_CLOSE){
            ivAutomaticallyJump.setImageResource(R.mipmap.brush_question_auto_next_unchecked);
        }

    }

    public void setOnQuestionBankAnswerListener(OnQuestionBankAnswerListener listener){
        this.mListener=listener;
    }

    /**
     * One method carries both font-size and jump codes, so implementations must branch on the
     * value.
     */
    public interface OnQuestionBankAnswerListener{
        void response(byte code);
    }

}
