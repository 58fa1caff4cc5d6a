package com.zalberia.doorknowquestionbank.ui.questionbank;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.BaseBackActivity;
import com.zalberia.doorknowquestionbank.tool.LogUtils;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.tool.ToastTool;
import com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankAnswerAdapter;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.GradeBus;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.PromptNormalDialog;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankAnswerCardPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankAnswerSetPop;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Answer screen for one question set. Each adapter item is one question, and the field index
 * tracks the one on screen. Answers are revealed or only marked as done, depending on
 * questionMode.
 */
public class QuestionBankAnswerECActivity extends BaseBackActivity implements View.OnClickListener {

    private RecyclerView rvQuestion;
    private QuestionBankAnswerAdapter mAdapter;
    /**
     * Position of the current question. After an auto-advance from the last question it can equal
     * getItemCount(), so check it before calling getItem.
     */
    private short index = 0;
    private short timer = 0;
    private TextView tvIndex;
    //练习模式
    private byte questionMode = 2;
    private String categoryId;//题库id
    private String chapterId;//章节id
    private String testName;//考试名字
    private QuestionBankAnswerCardPop cardPop;
    private QuestionBankAnswerSetPop setPop;
    private ImageView ivCollection;
    //automaticNext为1时答对自动跳转下一题；fontSize为字体大小
    private byte automaticNext = 1, fontSize;


    /**
     * 题目设置弹窗
     *
     * @return 设置条目
     */
    private QuestionBankAnswerSetPop getSetPop() {
        if (setPop == null) {
            setPop = new QuestionBankAnswerSetPop(this);
            setPop.setOnQuestionBankAnswerListener(type -> {
                // Only 1 and 2 are treated as the auto-next setting, and only that setting is
                // saved. Any other value is taken as a font size and is not saved here.
                if (type == 1 || type == 2) {
                    automaticNext = type;
                    SpTool.INSTANCE.saveAutomaticStatus(automaticNext);
                } else {
                    fontSize = type;
                    setFontSize();
                }
            });
        }
        return setPop;
    }

    /**
     * 设置字体大小
     */
    private void setFontSize() {
        // Rewrites fontSize on every row of every question, so the whole list must be redrawn.
        // Rows added later by setAnswerSuccess copy fontSize when they are created.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            for (QuestionBankAnswerBean.QuestionBankItem questionItem : mAdapter.getItem(i).questionItems) {
                questionItem.fontSize = fontSize;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private PromptNormalDialog dialog;
    private byte dialogConfirmStatus;

    private PromptNormalDialog getDialog() {
        if (dialog == null) {
            dialog = new PromptNormalDialog(this);
            dialog.setOnConfirmListener(() -> {
                // The dialog and its listener are built once. dialogConfirmStatus is read when
                // confirm is pressed, so set it before every show(): 4 submits and closes, 1 and 3
                // only submit, 2 and 5 save history, and 6 clears the chapter record.
                switch (dialogConfirmStatus) {
                    case 4:
                        /**
                         * 交卷且退出页面
                         */
                        submitPaperApi();
                        closeActivity();
                        break;
                    case 1:
                    case 3:
                        submitPaperApi();
                        break;
                    case 5:
                    case 2:
                        // Any exception from the lookup or the save ends the screen with a toast.
                        // Nothing is saved in that case.
                        try {
                            addHistoryRecordApi(mAdapter.getItem(index).paperId);
                        } catch (Exception e) {
                            ToastTool.Companion.show("保存失败");
                            finish();
                        }
                        break;
                    case 6:
                        /**
                         * 清空本章做题记录
                         */
                        clearHistoryRecord(mAdapter.getItem(index).paperId);
                        break;
                }
            });
        }
        return dialog;
    }

    /**
     * 答题卡弹窗
     */
    private QuestionBankAnswerCardPop getCardPop() {
        if (cardPop == null) {
            cardPop = new QuestionBankAnswerCardPop(this, new ArrayList<>());
            // Here index is the tapped card position, not the field. The field, tvIndex and the
            // collection icon are not changed by this jump.
            cardPop.setOnCardClickListener(index -> {
                rvQuestion.scrollToPosition(index);
                mAdapter.notifyItemChanged(index);
            });
            cardPop.setOnClearHistoryClickListener(() -> {
                // Clearing is offered only when questionMode is 0. In other modes the tap does
                // nothing.
                if (questionMode == 0) {
                    dialogConfirmStatus = 6;
                    getDialog().setMessage("亲，确定要清除本章做题记录吗？清除后将无法恢复喔！");
                    getDialog().show();
                }
            });
        }
        return cardPop;
    }

    /**
     * 打开交卷界面
     *
     * @param isPass 是否及格
     */
    private void openQuestionBankGradeActivity(byte isPass) {
        Intent intent = new Intent(this, QuestionBankGradeActivity.class);
        String data = JSON.toJSONString(mAdapter.getData());
        String card = JSON.toJSONString(getCardPop().getmData());
        intent.putExtra("CATEGORY_ID", categoryId);
        intent.putExtra("CHAPTER_ID", chapterId);
        intent.putExtra("TITLE", testName);
        // timer is a short and isPass is a byte, so the receiver must read them with getShortExtra
        // and getByteExtra.
        intent.putExtra("TIMER", timer);
        intent.putExtra("IS_PASS", isPass);
        GradeBus bus = new GradeBus();
        bus.data = data;
        bus.card = card;
        // The question data and card JSON go through a sticky event instead of the intent. It is
        // posted before the activity starts so that the new screen gets it when it registers.
        EventBus.getDefault().postSticky(bus);
        openActivity(intent);
        synchronizeTimeApi();
    }


    /**
     * 题目提交后的处理
     *
     * @param index 题目下标
     */
    private void setAnswerSuccess(final short index) {
        // The parameter index is the submitted question. The field this.index is only used for the
        // auto-advance below.
        QuestionBankAnswerBean questionBankAnswer = mAdapter.getItem(index);
        //题目提交状态
        questionBankAnswer.submitStatus = 127;
        ArrayList<QuestionBankAnswerBean.QuestionBankItem> itemOptionSet = questionBankAnswer.questionItems;
        LogUtils.INSTANCE.e("questionMode=" + questionMode);
        // In mode 0 the answer, the user's answer and the analysis are shown at once. In mode 1
        // the card only records that the question was answered.
        switch (questionMode) {
            case 0:
                switch (questionBankAnswer.questionType) {
                    case 0:
                    case 1:
                    case 2:
                        QuestionBankAnswerBean.QuestionBankItem item2;
                        for (int i = 0; i < itemOptionSet.size(); i++) {
                            item2 = itemOptionSet.get(i);
                            if (item2.viewType == 3) {
                                if (questionBankAnswer.correctAnswer.contains(item2.name)) {
                                    // Single choice (type 0) marks every correct option as 3.
                                    // Types 1 and 2 use 3 for a correct option that was checked
                                    // and 4 for one that was missed. Wrong options get 5 if
                                    // checked and 1 if not.
                                    if (questionBankAnswer.questionType == 0) {
                                        //正确答案
                                        item2.choiceStatus = 3;
                                    } else if (CodeConstant.isTrue(item2.checked)) {
                                        //既选中又正确
                                        item2.choiceStatus = 3;
                                    } else {
                                        item2.choiceStatus = 4;
                                    }
                                } else {
                                    LogUtils.INSTANCE.e("当前ITemd的选中状态以及答案状态：" + item2.checked + "------" + item2.choiceStatus);
                                    if (CodeConstant.isTrue(item2.checked)) {
                                        //错误答案,选中
                                        item2.choiceStatus = 5;
                                    } else {
                                        //错误答案,未选中
                                        item2.choiceStatus = 1;
                                    }
                                }
                            } else if (item2.viewType == 4) {
                                // Step back after removing so the element that moved into slot i
                                // is not skipped.
                                itemOptionSet.remove(i);
                                i--;
                            }
                        }
                        QuestionBankAnswerBean.QuestionBankItem itemAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                        itemAnalysis.viewType = 6;
                        // Each insert goes in at size()-1, so the original last row stays last and
                        // the new rows keep the order they were added. The list must not be empty,
                        // because add(-1, …) throws.
                        itemOptionSet.add(itemOptionSet.size() - 1, itemAnalysis);
                        QuestionBankAnswerBean.QuestionBankItem itemAnswer0 = new QuestionBankAnswerBean.QuestionBankItem();
                        itemAnswer0.viewType = 7;
                        // The separators are dropped, so "A|C" becomes "AC". rightFlag is 127 only
                        // when this exact string matches the user's answer built the same way.
                        itemAnswer0.name = questionBankAnswer.correctAnswer.replace("|", "");
                        itemAnswer0.fontSize = fontSize;
                        itemOptionSet.add(itemOptionSet.size() - 1, itemAnswer0);

                        QuestionBankAnswerBean.QuestionBankItem itemAnswer1 = new QuestionBankAnswerBean.QuestionBankItem();
                        itemAnswer1.viewType = 8;
                        itemAnswer1.name = questionBankAnswer.userAnswer.replace("|", "");
                        itemAnswer1.fontSize = fontSize;
                        itemAnswer1.rightFlag = TextUtils.equals(itemAnswer0.name, itemAnswer1.name) ? (byte) 127 : (byte) -128;
                        itemOptionSet.add(itemOptionSet.size() - 1, itemAnswer1);

                        QuestionBankAnswerBean.QuestionBankItem itemAnalysis2 = new QuestionBankAnswerBean.QuestionBankItem();
                        itemAnalysis2.viewType = 9;
                        itemAnalysis2.name = questionBankAnswer.analysis;
                        itemAnalysis2.fontSize = fontSize;
                        itemOptionSet.add(itemOptionSet.size() - 1, itemAnalysis2);
                        // An empty analysis adds one more row of viewType 15 after the analysis
                        // row.
                        if (TextUtils.isEmpty(questionBankAnswer.analysis)) {
                            QuestionBankAnswerBean.QuestionBankItem itemAnalysis3 = new QuestionBankAnswerBean.QuestionBankItem();
                            itemAnalysis3.viewType = 15;
                            itemAnalysis3.name = "";
                            itemAnalysis3.fontSize = fontSize;
                            itemOptionSet.add(itemOptionSet.size() - 1, itemAnalysis3);
                        }
                        break;
                    case 3:
                        QuestionBankAnswerBean.QuestionBankItem item;
                        for (int i = 0; i < itemOptionSet.size(); i++) {
                            item = itemOptionSet.get(i);
                            item.enable = -128;
                            if (item.viewType == 4) {
                                itemOptionSet.remove(item);
                                i--;
                            }
                        }
                        QuestionBankAnswerBean.QuestionBankItem itemAnalysis0 = new QuestionBankAnswerBean.QuestionBankItem();
                        itemAnalysis0.viewType = 6;
                        // Unlike the other branches, this row is appended at the end. The later
                        // inserts at size()-1 go before it, so viewType 6 ends up last.
                        itemOptionSet.add(itemAnalysis0);

                        // Index 0 is skipped, so answers are expected to start with "|". For
                        // example, "|北京|上海" gives "第1空（北京）第2空（上海）". split drops trailing empty
                        // parts, so the user's array must have at least as many parts as the
                        // correct one, or userAnswerSplit[j] throws.
                        String[] correctAnswerSplit = questionBankAnswer.correctAnswer.split("\\|");
                        String[] userAnswerSplit = questionBankAnswer.userAnswer.split("\\|");
                        StringBuilder answer = new StringBuilder();
                        StringBuilder correctAnswer = new StringBuilder();
                        for (int j = 1; j < correctAnswerSplit.length; j++) {
                            correctAnswer.append("第").append(j).append("空（").append(correctAnswerSplit[j]).append("）");
                            answer.append("第").append(j).append("空（").append(userAnswerSplit[j]).append("）");
                        }
                        QuestionBankAnswerBean.QuestionBankItem itemAnswer0_1 = new QuestionBankAnswerBean.QuestionBankItem();
                        itemAnswer0_1.viewType = 7;
                        itemAnswer0_1.name = correctAnswer.toString();
                        itemAnswer0_1.fontSize = fontSize;
                        itemOptionSet.add(itemOptionSet.size() - 1, itemAnswer0_1);
                        QuestionBankAnswerBean.QuestionBankItem itemAnswer1_1 = new QuestionBankAnswerBean.QuestionBankItem();
                        itemAnswer1_1.viewType = 8;
                        itemAnswer1_1.name = answer.toString();
                        itemAnswer1_1.fontSize = fontSize;
                        itemAnswer1_1.rightFlag = TextUtils.equals(itemAnswer0_1.name, itemAnswer1_1.name) ? (byte) 127 : (byte) -128;
                        itemOptionSet.add(itemOptionSet.size() - 1, itemAnswer1_1);
                        QuestionBankAnswerBean.QuestionBankItem itemAnalysis1 = new QuestionBankAnswerBean.QuestionBankItem();
                        itemAnalysis1.viewType = 9;
                        itemAnalysis1.name = questionBankAnswer.analysis;
                        itemAnalysis1.fontSize = fontSize;
                        itemOptionSet.add(itemOptionSet.size() - 1, itemAnalysis1);
                        if (TextUtils.isEmpty(questionBankAnswer.analysis)) {
                            QuestionBankAnswerBean.QuestionBankItem itemAnalysis2_1 = new QuestionBankAnswerBean.QuestionBankItem();
                            itemAnalysis2_1.viewType = 15;
                            itemAnalysis2_1.name = "";
                            itemAnalysis2_1.fontSize = fontSize;
                            itemOptionSet.add(itemOptionSet.size() - 1, itemAnalysis2_1);
                        }
                        break;
                    case 4:
                        QuestionBankAnswerBean.QuestionBankItem item1;
                        for (int i = 0; i < itemOptionSet.size(); i++) {
                            item1 = itemOptionSet.get(i);
                            // Every row is disabled and the viewType 4 rows are removed, as for
                            // fill-in questions. Rows end up in the order 7, 8, 6, 9, then 15 if
                            // present, then the original last row.
                            item1.enable = -128;
                            if (item1.viewType == 4) {
                                itemOptionSet.remove(item1);
                                i--;
                            }
                        }
                        QuestionBankAnswerBean.QuestionBankItem itemAnswer0_0 = new QuestionBankAnswerBean.QuestionBankItem();
                        itemAnswer0_0.viewType = 7;
                        itemAnswer0_0.name = questionBankAnswer.correctAnswer.replace("|", "");
                        itemAnswer0_0.fontSize = fontSize;
                        itemOptionSet.add(itemOptionSet.size() - 1, itemAnswer0_0);
                        QuestionBankAnswerBean.QuestionBankItem itemAnswer1_0 = new QuestionBankAnswerBean.QuestionBankItem();
                        itemAnswer1_0.viewType = 8;
                        itemAnswer1_0.name = questionBankAnswer.userAnswer.replace("|", "");
                        itemAnswer1_0.fontSize = fontSize;
                        itemAnswer1_0.rightFlag = TextUtils.equals(itemAnswer0_0.name, itemAnswer1_0.name) ? (byte) 127 : (byte) -128;
                        itemOptionSet.add(itemOptionSet.size() - 1, itemAnswer1_0);
                        QuestionBankAnswerBean.QuestionBankItem itemAnalysis0_0 = new QuestionBankAnswerBean.QuestionBankItem();
                        itemAnalysis0_0.viewType = 6;
                        itemOptionSet.add(itemOptionSet.size() - 1, itemAnalysis0_0);
                        QuestionBankAnswerBean.QuestionBankItem itemAnalysis1_0 = new QuestionBankAnswerBean.QuestionBankItem();
                        itemAnalysis1_0.viewType = 9;
                        itemAnalysis1_0.name = questionBankAnswer.analysis;
                        itemAnalysis1_0.fontSize = fontSize;
                        itemOptionSet.add(itemOptionSet.size() - 1, itemAnalysis1_0);
                        if (TextUtils.isEmpty(questionBankAnswer.analysis)) {
                            QuestionBankAnswerBean.QuestionBankItem itemAnalysis2_0 = new QuestionBankAnswerBean.QuestionBankItem();
                            itemAnalysis2_0.viewType = 15;
                            itemAnalysis2_0.name = "";
                            itemAnalysis2_0.fontSize = fontSize;
                            itemOptionSet.add(itemOptionSet.size() - 1, itemAnalysis2_0);
                        }
                        break;
                    case 5:
                        // True/false questions keep their rows and leave them enabled. Only the
                        // result rows are inserted.
                        QuestionBankAnswerBean.QuestionBankItem item1_1 = new QuestionBankAnswerBean.QuestionBankItem();
                        item1_1.viewType = 6;
                        itemOptionSet.add(itemOptionSet.size() - 1, item1_1);
                        QuestionBankAnswerBean.QuestionBankItem item2_1 = new QuestionBankAnswerBean.QuestionBankItem();
                        item2_1.viewType = 7;
                        // Any answer that contains "1" shows as 正确 and anything else as 错误. So "1"
                        // gives 正确 and "0" gives 错误.
                        item2_1.name = questionBankAnswer.correctAnswer.contains("1") ? "正确" : "错误";
                        item2_1.fontSize = fontSize;
                        itemOptionSet.add(itemOptionSet.size() - 1, item2_1);
                        QuestionBankAnswerBean.QuestionBankItem item3 = new QuestionBankAnswerBean.QuestionBankItem();
                        item3.viewType = 8;
                        item3.name = questionBankAnswer.userAnswer.contains("1") ? "正确" : "错误";
                        item3.fontSize = fontSize;
                        item3.rightFlag = TextUtils.equals(item2_1.name, item3.name) ? (byte) 127 : (byte) -128;
                        itemOptionSet.add(itemOptionSet.size() - 1, item3);
                        QuestionBankAnswerBean.QuestionBankItem item4 = new QuestionBankAnswerBean.QuestionBankItem();
                        item4.viewType = 9;
                        item4.name = questionBankAnswer.analysis;
                        item4.fontSize = fontSize;
                        itemOptionSet.add(itemOptionSet.size() - 1, item4);
                        if (TextUtils.isEmpty(questionBankAnswer.analysis)) {
                            QuestionBankAnswerBean.QuestionBankItem item5 = new QuestionBankAnswerBean.QuestionBankItem();
                            item5.viewType = 15;
                            item5.name = "";
                            item5.fontSize = fontSize;
                            itemOptionSet.add(itemOptionSet.size() - 1, item5);
                        }
                        break;
                    default:
                        break;
                }
                if (questionBankAnswer.isCorrect()) {
                    getCardPop().setCorrectItem(index);
                } else {
                    getCardPop().setErrorItem(index);
                }
                mAdapter.notifyItemChanged(index);
                //答对后自动跳转下一题
                if (questionBankAnswer.isCorrect() && automaticNext == 1 && this.index < mAdapter.getItemCount()) {
                    rvQuestion.scrollToPosition(++this.index);
                    mAdapter.notifyItemChanged(this.index);
                    tvIndex.setText("" + (this.index + 1));
                    // Skips the collection icon update when index has moved past the last
                    // question.
                    if (mAdapter.getData().size() - 1 >= this.index) {
                        if (CodeConstant.isTrue(mAdapter.getItem(this.index).collectionFlag)) {
                            ivCollection.setImageResource(R.mipmap.ic_question_bank_collection_check);
                        } else {
                            ivCollection.setImageResource(R.mipmap.ic_question_bank_collection_normal);
                        }
                    }
                }
                break;
            case 1:
                questionBankAnswer.submitStatus = 127;
                // This only marks the card as done. The advance below does not depend on
                // correctness.
                getCardPop().setDoneItem(index);
                //自动跳转下一题
                if (automaticNext == 1 && this.index < mAdapter.getItemCount()) {
                    rvQuestion.scrollToPosition(++this.index);
                    mAdapter.notifyItemChanged(this.index);
                    tvIndex.setText("" + (this.index + 1));
                    if (mAdapter.getData().size() - 1 >= this.index) {
                        if (CodeConstant.isTrue(mAdapter.getItem(this.index).collectionFlag)) {
                            ivCollection.setImageResource(R.mipmap.ic_question_bank_collection_check);
                        } else {
                            ivCollection.setImageResource(R.mipmap.ic_question_bank_collection_normal);
                        }
                    }
                }
                break;
        }
    }

}
