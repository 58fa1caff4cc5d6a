/*
 * Binds AnswerBean rows into a list. Each row's questionType chooses both its layout and how it is
 * filled. Types 0, 1, 2 and 5 show a lettered choice, with correct options highlighted. Type 4
 * shows the user's answer as plain text. Type 3 shows a numbered fill-in-the-blank entry.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.BaseAdapter;
import com.zalberia.doorknowquestionbank.base.old.BaseHolder;
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils;
import com.zalberia.doorknowquestionbank.ui.home.Bean.AnswerBean;
import com.zalberia.richtextview.RichTextView;

import java.util.List;

public class ExamMessageAdapter extends BaseAdapter<AnswerBean> {
    /**
     * 适配器构造函数
     *
     * @param mContext mcontext
     * @param mData    data
     */
    public ExamMessageAdapter(Context mContext, List<AnswerBean> mData) {
        super(mContext, mData);
    }

    /**
     * Four choice-style types share one layout, while 4 and 3 each have their own; any other value
     * returns 0.
     */
    @Override
    protected Integer initLayout(byte viewType) {
        switch (viewType) {
            case 0:
            case 1:
            case 2:
            case 5:
                return R.layout.question_bank_answer_item_choice_item;
            case 4:
                return R.layout.question_bank_answer_item_your_answer_item;
            case 3:
                return R.layout.question_bank_answer_item_blank_item_message;
            default:
                return 0;
        }
    }

    @Override
    protected void convert(BaseHolder holder, AnswerBean item, int position) {
        // Uses the same getItemViewType as layout selection, so the fields looked up below always
        // exist in the inflated layout.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
            case 1:
            case 2:
            case 5:
                RichTextView str = (RichTextView) holder.getView(R.id.tv_cho);
                TextView choice = (TextView) holder.getView(R.id.tv_choice);

                // rightFlag must be non-null here, since equals is called on it; only the exact
                // string "1" counts as correct, and any other value gets the gray style.
                if (item.getRightFlag().equals("1"))
                {
                    // 正确选项高亮
                    choice.setText(item.getOption());
                    choice.setBackgroundResource(R.drawable.brush_question_choice_selected);
                    choice.setTextColor(mContext.getResources().getColor(R.color.theme));

                    // Both branches pass the content through HtmlUtils.getHtml together with the
                    // target view, so only the colors and background differ between them.
                    str.setText(HtmlUtils.getHtml(getMContext(), str, item.getContent()));
                    str.setTextColor(mContext.getResources().getColor(R.color.theme));
                }else {

                    choice.setText(item.getOption());
                    choice.setBackgroundResource(R.drawable.question_answer_choice_bg);
                    choice.setTextColor(mContext.getResources().getColor(R.color.gra_6));

                    str.setText(HtmlUtils.getHtml(getMContext(), str, item.getContent()));
                    str.setTextColor(mContext.getResources().getColor(R.color.gra_6));
                }


                break;
            case 4:
                TextView yours = (TextView) holder.getView(R.id.tv_yourAnswerName);
                yours.setText(item.getContent());
                break;

            case 3:
                TextView title = (TextView) holder.getView(R.id.tv_title);
                TextView name = (TextView) holder.getView(R.id.tv_name_bank_item);
                // Labels count from the adapter position, not from blank rows alone, so position 0
                // shows "第一空" (first blank) and position 6 shows "第七空" (seventh blank). From
                // position 7 onward, no case matches and the title is left as it was.
                switch (position+1){
                    case 1:
                        title.setText("第一空");
                        break;
                    case 2:
                        title.setText("第二空");
                        break;
                    case 3:
                        title.setText("第三空");
                        break;
                    case 4:
                        title.setText("第四空");
                        break;
                    case 5:
                        title.setText("第五空");
                        break;
                    case 6:
                        title.setText("第六空");
                        break;
                    case 7:
                        title.setText("第七空");
                        break;
                }
                // Shows an empty string when the content is null or empty.
                name.setText((item.getContent()!= null && !item.getContent().isEmpty())?item.getContent():"");
                break;
        }
    }

    /**
     * Returns the questionType of the item at that position, so only values 0 to 5 have a layout.
     */
    @Override
    public int getItemViewType(int position) {
        return getData().get(position).getQuestionType();
    }
}
