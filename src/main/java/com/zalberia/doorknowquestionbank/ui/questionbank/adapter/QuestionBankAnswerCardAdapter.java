/*
 * Fills an answer-card grid from a flat list of beans in which viewType -128 marks a header and
 * any other value marks a numbered question cell. Headers show a name and stretch across every
 * column of the staggered grid. Cells show a one-based number with a background and text colour
 * picked from answerStatus.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.BaseAdapter;
import com.zalberia.doorknowquestionbank.base.old.BaseHolder;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerCardBean;

import java.util.List;

/**
 * 启用讲解（解析）模式-答题卡adapter
 */
public class QuestionBankAnswerCardAdapter extends BaseAdapter<QuestionBankAnswerCardBean> {

    public QuestionBankAnswerCardAdapter(Context mContext, List<QuestionBankAnswerCardBean> mData) {
        super(mContext, mData);
    }

    @Override
    protected Integer initLayout(byte viewType) {
        // Only -128 selects the header layout; any other view type gets the cell layout.
        if (viewType == -128) {
            return R.layout.question_bank_answer_card_a_item;
        } else {
            return R.layout.question_bank_answer_card_b_item;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is read from each bean, so headers and cells can be mixed freely in one
        // list.
        return getItem(position).viewType;
    }

    @Override
    protected void convert(BaseHolder holder, QuestionBankAnswerCardBean item, int position) {
        if (item.viewType == -128) {
            holder.setText(R.id.tv_cardAName, item.name);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // Full span works only under a StaggeredGridLayoutManager, which the cast requires.
            layoutParams.setFullSpan(true);
        } else {
            TextView tv_cardBName = holder.getView(R.id.tv_cardBName);
            // questionPos is zero-based, so 0 is shown as "1".
            tv_cardBName.setText(String.valueOf(item.questionPos + 1));
            // An answerStatus outside 1 to 4 sets nothing, so the recycled view keeps whatever
            // background and colour it had.
            switch (item.answerStatus) {
                case 1://未做
                    tv_cardBName.setBackgroundResource(R.drawable.question_not_done_bg);
                    tv_cardBName.setTextColor(ContextCompat.getColor(getMContext(), com.zalberia.doorknowquestionbank.R.color.black_3));
                    break;
                case 2://错误
                    tv_cardBName.setBackgroundResource(R.drawable.question_error_bg);
                    tv_cardBName.setTextColor(ContextCompat.getColor(getMContext(), com.zalberia.doorknowquestionbank.R.color.black_3));
                    break;
                case 3://正确
                    tv_cardBName.setBackgroundResource(R.drawable.question_correct_bg);
                    tv_cardBName.setTextColor(ContextCompat.getColor(getMContext(), R.color.black_3));
                    break;
                case 4://本次完成
                    tv_cardBName.setBackgroundResource((R.drawable.question_done_bg));
                    tv_cardBName.setTextColor(ContextCompat.getColor(getMContext(), R.color.theme_cyan_blue));
                    break;
            }
        }
    }


}
