/*
 * Binds the answer-mode picker list, where each item's answerModel (0 to 2) indexes both the mode
 * label and the icon choice. The item with isDefault equal to 0 is drawn highlighted, with theme
 * background, white text and a white icon. Every other item gets a white background, dark text and
 * a gray icon. An answerModel outside 0 to 2 makes the modeName lookup throw
 * ArrayIndexOutOfBoundsException.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.adapter;

import android.content.Context;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.BaseAdapter;
import com.zalberia.doorknowquestionbank.base.old.BaseHolder;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerModeBean;

import java.util.List;

public class QuestionBankAnswerModeAdapter extends BaseAdapter<QuestionBankAnswerModeBean> {

    /**
     * Indexed by answerModel: 0 is practice mode, 1 is test mode and 2 is memorize mode.
     */
    private String[] modeName = new String[]{"练习模式", "检测模式", "背题模式"};
    private String TAG = "ModePopAdapter";

    public QuestionBankAnswerModeAdapter(Context mContext, List<QuestionBankAnswerModeBean> mDatas) {
        super(mContext, mDatas);
    }

    /**
     * Every row uses the same layout whatever the view type.
     */
    @Override
    protected Integer initLayout(byte viewType) {
        return R.layout.question_bank_answer_mode_item;
    }

    @Override
    protected void convert(BaseHolder holder, QuestionBankAnswerModeBean item, int i) {
        //设置数据
        holder.setText(R.id.tv_modeName, modeName[item.answerModel]);
        Log.d(TAG, "convert: "+item.answerModel + ">>>>" + item.isDefault);
        //判断是否选择 不同的颜色  图片不同
        if (item.isDefault == 0) {
            holder.setBackgroundColor(R.id.ll_modeItem, ContextCompat.getColor
                    (getMContext(), R.color.theme)).setTextColor
                    (R.id.tv_modeName,
                    ContextCompat.getColor(getMContext(), R.color.white));
            //判断是那个图片
            switch (item.answerModel) {
                // The pen, magnifier and bulb icons match modes 0, 1 and 2.
                case 0:
                    holder.setImageRes(R.id.iv_mode, R.mipmap
                            .ic_question_bank_answer_model_pop_pen_white);
                    break;
                case 1:
                    holder.setImageRes(R.id.iv_mode, R.mipmap
                            .ic_question_bank_answer_model_pop_magnifier_white);
                    break;
                case 2:
                    holder.setImageRes(R.id.iv_mode, R.mipmap
                            .ic_question_bank_answer_model_pop_bulb_white);
                    break;
            }
        } else {
            // Rows other than the isDefault 0 one use the muted style, so exactly one row stands
            // out only if exactly one item has isDefault 0.
            holder.setBackgroundColor(R.id.ll_modeItem, ContextCompat
                    .getColor(getMContext(), R.color.white)).setTextColor
                    (R.id.tv_modeName,
                            ContextCompat.getColor(getMContext(), R.color.black_3));
            //判断是那个图片
            switch (item.answerModel) {
                case 0:
                    holder.setImageRes(R.id.iv_mode, R.mipmap
                            .ic_question_bank_answer_model_pop_pen_gray);
                    break;
                case 1:
                    holder.setImageRes(R.id.iv_mode, R.mipmap
                            .ic_question_bank_answer_model_pop_magnifier_gray);
                    break;
                case 2:
                    holder.setImageRes(R.id.iv_mode, R.mipmap
                            .ic_question_bank_answer_model_pop_bulb_gray);
                    break;
            }
        }
    }
}
