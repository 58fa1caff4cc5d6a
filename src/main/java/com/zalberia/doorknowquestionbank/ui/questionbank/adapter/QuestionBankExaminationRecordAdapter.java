/*
 * Fills one row of the exam record list from a QuestionBankExaminationRecordBean, showing the
 * paper name, score and time taken, a pass or fail icon, and a check icon that appears only in
 * edit mode. Every row uses the same layout, whatever the view type.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.BaseAdapter;
import com.zalberia.doorknowquestionbank.base.old.BaseHolder;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankExaminationRecordBean;

import java.util.List;

/**
 * 描述：题库考试记录适配器
 */
public class QuestionBankExaminationRecordAdapter extends BaseAdapter<QuestionBankExaminationRecordBean> {

    public QuestionBankExaminationRecordAdapter(Context context, List<QuestionBankExaminationRecordBean> mDataList) {
        super(context, mDataList);
    }

    @Override
    protected Integer initLayout(byte viewType) {
        return R.layout.question_bank_examination_record_item;
    }

    @Override
    protected void convert(BaseHolder holder, QuestionBankExaminationRecordBean data, int position) {
        // The score is a short and prints through %d. The time is a String, so it is shown as
        // given with a seconds suffix added.
        holder.setText(R.id.tv_name, data.testPageName)
                .setText(R.id.tv_fraction, String.format("分数: %d", data.score))
                .setText(R.id.tv_useTime, "用时: " + data.longTime + "秒");

        ImageView iv_compliance = (ImageView) holder.getView(R.id.iv_compliance);
        // Only rightFlag 1 shows the qualified icon. Any other value, 0 included, shows the failed
        // icon.
        iv_compliance.setImageResource(data.rightFlag == 1 ? R.mipmap.ic_qualified : R.mipmap.ic_failed);

        ImageView iv_check = (ImageView) holder.getView(R.id.iv_check);

        // 127 is the "yes" marker for both isEdit and isCheck. Any other value hides the check
        // icon with GONE, so it takes no space.
        iv_check.setVisibility(data.isEdit == (byte) 127 ? View.VISIBLE : View.GONE);
        iv_check.setImageResource(data.isCheck == (byte) 127 ? R.mipmap.ic_record_check : R.mipmap.ic_record_normal);
    }

}
