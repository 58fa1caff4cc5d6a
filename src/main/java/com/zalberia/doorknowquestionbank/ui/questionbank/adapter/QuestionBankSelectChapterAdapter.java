/*
 * Binds a mixed chapter-selection list in which each bean's viewType picks both the row layout and
 * the binding branch. Type 1 shows a chapter with a percentage progress bar, 10 shows one with an
 * absolute-count BGAProgressBar, and 3 shows a plain wrong-question row. Any other value falls to
 * the default branch, a paper row. In types 1 and 10 the lock state sets colours first, and the
 * selection state then overrides them, so the order of those two blocks matters.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.BaseAdapter;
import com.zalberia.doorknowquestionbank.base.old.BaseHolder;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankSelectChapterBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant;

import java.util.List;

/**
 * 描述：选择章节二级联动adapter
 */
public class QuestionBankSelectChapterAdapter extends BaseAdapter<QuestionBankSelectChapterBean> {

    public QuestionBankSelectChapterAdapter(Context context, List<QuestionBankSelectChapterBean> mDataList) {
        super(context, mDataList);
    }

    @Override
    protected Integer initLayout(byte viewType) {
        // The default label sits among the cases but is taken only when no case matches. Layouts
        // 1, 10 and 3 must contain the view ids that the matching convert branch reads, or getView
        // finds nothing.
        switch (viewType) {
            case 1: return R.layout.question_bank_select_chapter_a_item;

            default: return R.layout.question_bank_select_chapter_b_item;

            case 10: return R.layout.question_bank_select_chapter_c_item;

            case 3: return R.layout.schedule_item_wrong_list_item;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This returns the same field that convert switches on, which keeps the inflated layout
        // and the binding branch in step.
        QuestionBankSelectChapterBean data = getItem(position);
        return data.viewType;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseHolder holder, QuestionBankSelectChapterBean data, int position) {

        switch (data.viewType) {
            case 1: {//章节、子章节
                TextView tv_aName = (TextView) holder.getView(R.id.tv_aName);
                ImageView iv_lock = (ImageView) holder.getView(R.id.iv_lock);
                TextView tv_schedule = (TextView) holder.getView(R.id.tv_schedule);
                TextView tv_separator = (TextView) holder.getView(R.id.tv_separator);
                TextView tv_scheduleTotal = (TextView) holder.getView(R.id.tv_scheduleTotal);
                ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progressBar);

                // Float division gives a percentage. For example, count 3 and total 12 give 0.25 ×
                // 100 = 25. A total of 0 gives NaN when count is 0, which casts to 0, and Infinity
                // otherwise, which casts to Integer.MAX_VALUE for setProgress.
                float schedule = (float) data.count / data.totalCount * 100.0F;
                progressBar.setProgress((int) schedule);//进度条绑定

                tv_aName.setText(data.name);//章节名称绑定
                // freeFlag 1 means locked: a lock icon and grey text. Any other value shows the
                // right icon in black.
                if (data.freeFlag == 1) {//锁定状态绑定
                    iv_lock.setImageResource(R.mipmap.ic_lock);
                    tv_aName.setTextColor(ContextCompat.getColor(getMContext(), R.color.gray_af));
                    tv_schedule.setTextColor(ContextCompat.getColor(getMContext(), R.color.gray_af));
                } else {
                    iv_lock.setImageResource(R.mipmap.ic_right);
                    tv_aName.setTextColor(ContextCompat.getColor(getMContext(), R.color.black_3));
                    tv_schedule.setTextColor(ContextCompat.getColor(getMContext(), R.color.black_3));
                }

                // When selected, the count, the separator and the total are split across three
                // views. Otherwise the whole "count/total" text goes into the total view and the
                // first two are blanked, so recycled rows lose their old text.
                if (CodeConstant.isTrue(data.check)) {//选中状态绑定
                    tv_schedule.setText(String.valueOf(data.count));
                    tv_separator.setText("/");
                    tv_scheduleTotal.setText(String.valueOf(data.totalCount));

                    tv_aName.setTextColor(ContextCompat.getColor(getMContext(), R.color.theme_cyan_blue));
                    tv_schedule.setTextColor(ContextCompat.getColor(getMContext(), R.color.theme_cyan_blue));
                } else {
                    tv_schedule.setText("");
                    tv_separator.setText("");
                    tv_scheduleTotal.setText(String.format("%d/%d", data.count, data.totalCount));
                }
                break;
            }
            // This branch handles every viewType other than 1, 10 and 3, matching the default
            // layout in initLayout.
            default: {
                TextView tv_bName = (TextView) holder.getView(R.id.tv_bName);
                TextView tv_bIntroduction = (TextView) holder.getView(R.id.tv_bIntroduction);


                tv_bName.setTextColor(ContextCompat.getColor(getMContext(), data.freeFlag == 1 ? R.color.gray_af : R.color.black_3));
                tv_bIntroduction.setTextColor(ContextCompat.getColor(getMContext(), data.freeFlag == 1 ? R.color.gray_af : R.color.gray_6));

                tv_bName.setText(data.name);
                // Here count is the number of questions in the paper, not progress.
                tv_bIntroduction.setText(String.format("本卷共%d题", data.count));

                // INVISIBLE keeps the lock icon's space, so the name stays aligned whether the row
                // is locked or not.
                holder.getView(R.id.iv_lock).setVisibility(data.freeFlag == 1 ? View.VISIBLE : View.INVISIBLE);
                break;
            }
            case 10: {

                TextView tv_cName = (TextView) holder.getView(R.id.tv_cName);
                ImageView iv_cLock = (ImageView) holder.getView(R.id.iv_cLock);
                TextView tv_cSchedule = (TextView) holder.getView(R.id.tv_cSchedule);
                BGAProgressBar pb_c = (BGAProgressBar) holder.getView(R.id.pb_c);
                TextView tv_cSeparator = (TextView) holder.getView(R.id.tv_cSeparator);
                TextView tv_cScheduleTotal = (TextView) holder.getView(R.id.tv_cScheduleTotal);

                // Max is never below count. With count 15 and total 12, max becomes 15 and the bar
                // is full. It is set first, as the progress is held within the max.
                pb_c.setMax(data.totalCount < data.count ? data.count : data.totalCount);
                // The progress is the raw count, not a percentage, unlike case 1.
                pb_c.setProgress(data.count);


                tv_cName.setText(data.name);
                // Both branches below overwrite this text, so here it sets nothing that stays
                // visible.
                tv_cSchedule.setText(String.format("%d/%d", data.count, data.totalCount));
                if (data.freeFlag == 1) {//锁定状态绑定
                    iv_cLock.setImageResource(R.mipmap.ic_lock);
                    tv_cName.setTextColor(ContextCompat.getColor(getMContext(), R.color.gray_af));
                    tv_cSchedule.setTextColor(ContextCompat.getColor(getMContext(), R.color.gray_af));
                } else {
                    iv_cLock.setImageResource(R.mipmap.ic_right);
                    tv_cName.setTextColor(ContextCompat.getColor(getMContext(), R.color.black_3));
                    tv_cSchedule.setTextColor(ContextCompat.getColor(getMContext(), R.color.black_3));
                }

                if (CodeConstant.isTrue(data.check)) {//选中状态绑定
                    tv_cSchedule.setText(String.valueOf(data.count));
                    tv_cSeparator.setText("/");
                    tv_cScheduleTotal.setText(String.valueOf(data.totalCount));
                    tv_cName.setTextColor(ContextCompat.getColor(getMContext(), R.color.theme_cyan_blue));
                    tv_cSchedule.setTextColor(ContextCompat.getColor(getMContext(), R.color.theme_cyan_blue));
                } else {
                    tv_cSchedule.setText("");
                    tv_cSeparator.setText("");
                    tv_cScheduleTotal.setText(String.format("%d/%d", data.count, data.totalCount));
                }
                break;
            }
            // The wrong-list layout reuses the id tv_name. Only the name and a selected or
            // unselected colour are bound.
            case 3: {//错题列表
                TextView tv_wrong = (TextView) holder.getView(R.id.tv_name);
                tv_wrong.setText(data.name);
                if (CodeConstant.isTrue(data.check)) {
                    tv_wrong.setTextColor(ContextCompat.getColor(getMContext(), R.color.theme_cyan_blue));
                } else {
                    tv_wrong.setTextColor(ContextCompat.getColor(getMContext(), R.color.gray_af));
                }
                break;
            }
        }

    }
}
