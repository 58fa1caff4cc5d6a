package com.zalberia.doorknowquestionbank.ui.questionbank;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.BaseBackActivity;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.tool.ToastTool;
import com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankAnswerAdapter;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.GradeBus;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.PromptNormalDialog;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankAnswerCardPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankAnswerModePop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankAnswerSetPop;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class QuestionBankAnswerActivity extends BaseBackActivity implements View.OnClickListener {

    private PromptNormalDialog dialog;
    private QuestionBankAnswerSetPop setPop;
    private QuestionBankAnswerModePop modelPop;
    private QuestionBankAnswerCardPop cardPop;

    private TextView tvIndex;


    private ImageView ivCollection;


    private RecyclerView rvQuestion;
    private QuestionBankAnswerAdapter mAdapter;

    /**
     * Mode 0 builds analysis rows on submit and allows clearing history. Mode 1 only marks
     * questions done and requires submitting before leaving.
     */
    private byte questionMode;

    /**
     * Current question position, 0-based. Every dialog action and auto-next step reads the adapter
     * at this position.
     */
    private short index;


    /**
     * Sent as a short TIMER extra, so a receiver must read it with getShortExtra.
     */
    private short timer = 0;


    private String TAG;

    private byte fontSize;

    /*自动下一题 1开启 2关闭*/
    private byte automaticNext = 2;


    private String nowPaperId;
    private byte wantGoMode;
    private byte dialogConfirmStatus;


    private String categoryId;
    private String chapterId;

    private String testName;

    private String memberExamLogId;


    private QuestionBankAnswerSetPop getSetPop() {
        if (setPop == null) {
            setPop = new QuestionBankAnswerSetPop(this);
            setPop.setOnQuestionBankAnswerListener(new QuestionBankAnswerSetPop.OnQuestionBankAnswerListener() {
                @Override
                public void onFontSizeListener(byte fontSizeType) {
                    // One callback carries two settings. The values 1 and 2 are the auto-next
                    // switch and are persisted. Any other value is a font size and is applied to
                    // loaded rows, so a font size can never be 1 or 2.
                    if (fontSizeType == 1 || fontSizeType == 2) {
                        automaticNext = fontSizeType;
                        SpTool.INSTANCE.saveAutomaticStatus(automaticNext);
                    } else {
                        fontSize = fontSizeType;
                        setFontSize();
                    }
                }
            });
        }
        return setPop;
    }

    private void setFontSize() {
        // Font size is stored on every row of every loaded question. Rows built later in
        // setAnswerSuccess copy the field's current value. The full refresh redraws all pages.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            QuestionBankAnswerBean content = mAdapter.getItem(i);
            for (QuestionBankAnswerBean.QuestionBankItem questionItem :
                    content.questionItems) {
                questionItem.fontSize = fontSize;
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    private PromptNormalDialog getDialog() {
        if (dialog == null) {
            dialog = new PromptNormalDialog(this);
            dialog.setOnConfirmListener(new PromptNormalDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // One dialog instance serves every prompt, so dialogConfirmStatus must be set
                    // before show(). 1 and 3 submit with the launch TYPE extra (-1 if absent), and
                    // 4 also closes the screen. 2 and 5 save the record of the paper at index, and
                    // 6 clears it.
                    switch (dialogConfirmStatus) {
                        case 1:
                        case 3:
                            int intExtra = getIntent().getIntExtra("TYPE", -1);
                            submitPaperApi(intExtra);
                            break;
                        case 4:
                            submitPaperApi(getIntent().getIntExtra("TYPE", -1));
                            closeActivity();
                            break;
                        /*切换模式记录做题记录*/
                        case 2:
                        case 5:
                            // Any exception while saving, including an index outside the adapter,
                            // shows a toast and finishes the screen.
                            try {
                                addHistoryRecordApi(mAdapter.getItem(index).paperId);
                            } catch (Exception e) {
                                ToastTool.Companion.show("保存失败");
                                finish();
                            }
                            break;
                        case 6:
                            clearHistoryRecord(mAdapter.getItem(index).paperId);
                            break;
                    }
                }
            });
        }
        return dialog;
    }

    private QuestionBankAnswerModePop getModePop() {
        if (modelPop == null) {
            modelPop = new QuestionBankAnswerModePop(this);
            modelPop.setOnModelChangeListener(new QuestionBankAnswerModePop.OnModelChangeListener() {
                @Override
                public void onModelChangeListener(byte mode) {
                    // Picking the current mode does nothing. Leaving mode 1 asks to submit, and
                    // leaving mode 0 asks to save the record. Both set wantGoMode and nowPaperId
                    // before the dialog shows. Only from other modes does the switch happen at
                    // once.
                    if (questionMode == mode) {
                        return;
                    }
                    wantGoMode = mode;
                    if (questionMode == 1) {
                        nowPaperId = mAdapter.getItem(index).paperId;
                        dialogConfirmStatus = 1;
                        getDialog().setMessage("离开当前模式需要提交答案, 您确认需要提交答案么?");
                        getDialog().show();

                    } else if (questionMode == 0) {
                        nowPaperId = mAdapter.getItem(index).paperId;
                        dialogConfirmStatus = 5;
                        getDialog().setMessage("离开当前模式需要保存记录, 您确认切换么?");
                        getDialog().show();
                    } else {
                        switchModeApi(mode);
                    }
                }
            });
        }
        return modelPop;
    }

    private QuestionBankAnswerCardPop getCardPop() {
        if (cardPop == null) {
            // Starts with an empty list. The grade screen receives whatever getmData() holds at
            // the time it opens.
            cardPop = new QuestionBankAnswerCardPop(this, new ArrayList<>());
            cardPop.setOnCardClickListener(new QuestionBankAnswerCardPop.OnCardClickListener() {
                @Override
                public void onCardClickListener(short position) {
                    // Moves to the chosen question and refreshes it, then sets the collection icon
                    // from that question's collectionFlag.
                    rvQuestion.scrollToPosition(position);


                    /*刷新recyclerView*/
                    mAdapter.notifyItemChanged(position);

                    if (CodeConstant.isTrue(mAdapter.getItem(position).collectionFlag)) {
                        ivCollection.setImageResource(R.mipmap.ic_question_bank_collection_check);
                    } else {
                        ivCollection.setImageResource(R.mipmap.ic_question_bank_collection_normal);
                    }
                }
            });
            cardPop.setOnClearHistoryClickListener(new QuestionBankAnswerCardPop.OnClearHistoryClickListener() {
                @Override
                public void onClearHistoryClickListener() {

                    // Clearing history is only offered in mode 0; in other modes the click is
                    // ignored.
                    if (questionMode == 0) {
                        dialogConfirmStatus = 6;
                        getDialog().setMessage("亲，确定要清除本章做题记录吗？清除后将无法恢复喔！");
                        getDialog().show();
                    }
                }
            });
        }
        return cardPop;
    }

    private void openQuestionBankGradeActivity(byte isPass, int type, JSONObject jsonObject) {
        Log.d(TAG, "openQuestionBankGradeActivity: " + jsonObject);
        // Type 0 keeps this screen open, syncs time, and never reads jsonObject. Any other type
        // reads examId, score and totalScore from jsonObject, which must then be non-null, and
        // finishes this screen.
        if (type == 0) {
            Intent intent = new Intent(this, QuestionBankGradeActivity.class);
            // The question data and card state travel in a sticky EventBus post. A sticky event is
            // kept and delivered to subscribers that register after the post. The post happens
            // before openActivity.
            String jsonString = JSON.toJSONString(mAdapter.getData());
            String object = JSON.toJSONString(getCardPop().getmData());
            intent.putExtra("CATEGORY_ID", categoryId);
            intent.putExtra("CHAPTER_ID", chapterId);
            intent.putExtra("TITLE", testName);
            intent.putExtra("TIMER", timer);
            intent.putExtra("IS_PASS", isPass);
            GradeBus bus = new GradeBus();
            bus.data = jsonString;
            bus.card = object;
            EventBus.getDefault().postSticky(bus);
            openActivity(intent);
            synchronizeTimeApi();
        } else {
            Intent intent = new Intent(this, QuestionBankGradeSimulateActivity.class);
            String jsonString = JSON.toJSONString(mAdapter.getData());
            String object = JSON.toJSONString(getCardPop().getmData());
            intent.putExtra("CATEGORY_ID", categoryId);
            intent.putExtra("CHAPTER_ID", chapterId);
            intent.putExtra("TITLE", testName);
            intent.putExtra("TIMER", timer);

            intent.putExtra("examId", jsonObject.getString("examId"));
            intent.putExtra("score", jsonObject.getInteger("score"));
            intent.putExtra("examId", memberExamLogId);
            intent.putExtra("totalScore", jsonObject.getByte("totalScore"));
            intent.putExtra("listTrue", true);
            GradeBus bus = new GradeBus();
            bus.data = jsonString;
            bus.card = object;
            EventBus.getDefault().postSticky(bus);
            openActivity(intent);
            finish();


        }

    }

    private void setAnswerSuccess(short position) {
        QuestionBankAnswerBean item = mAdapter.getItem(position);
        // 127 marks the question submitted, matching the 127/-128 byte flags used for rightFlag
        // and enable.
        item.submitStatus = 127;
        ArrayList<QuestionBankAnswerBean.QuestionBankItem> itemOptionSet = item.questionItems;
        switch (questionMode) {
            case 0:
                if (item.questionType == 0 || item.questionType == 1 || item.questionType == 2) {
                    /*选择题*/
                    for (int i = 0; i < itemOptionSet.size(); i++) {
                        QuestionBankAnswerBean.QuestionBankItem questionBankItem = itemOptionSet.get(i);
                        // Marks each option row. A correct option in single choice (type 0) always
                        // gets 3. In multiple choice, a correct option gets 3 if checked and 4 if
                        // missed. A wrong option gets 5 when checked and 1 otherwise. The
                        // correctness test is a substring check on the pipe-separated answer, so
                        // option "A" matches "A|C".
                        if (questionBankItem.viewType == 3) {
                            /*选中的显示答错或答对*/
                            if (item.correctAnswer.contains(questionBankItem.name)) {
                                /*正确项*/
                                if (item.questionType == 0) {
                                    questionBankItem.choiceStatus = 3;
                                } else {
                                    if (CodeConstant.isTrue(questionBankItem.checked)) {
                                        questionBankItem.choiceStatus = 3;
                                    } else {
                                        questionBankItem.choiceStatus = 4;
                                    }
                                }
                            } else {
                                /*错误项*/
                                if (CodeConstant.isTrue(questionBankItem.checked)) {
                                    questionBankItem.choiceStatus = 5;
                                } else {
                                    questionBankItem.choiceStatus = 1;
                                }
                            }


                        } else if (questionBankItem.viewType == 4) {
                            // Decrementing after the removal keeps the loop from skipping the
                            // element that slid into slot i.
                            itemOptionSet.remove(i);
                            i--;
                        }
                    }
                    QuestionBankAnswerBean.QuestionBankItem topAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                    topAnalysis.viewType = 6;
                    // Each insert goes at size() - 1, just ahead of the row that was last before
                    // this branch began. Rows 6, 7, 8, 9 and the optional 15 stack up in that
                    // order, and the original last row stays at the bottom. The list must not be
                    // empty here, or the index would be -1.
                    itemOptionSet.add(itemOptionSet.size() - 1, topAnalysis);

                    QuestionBankAnswerBean.QuestionBankItem correctAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                    correctAnswer.viewType = 7;
                    // Pipes are stripped both for display and for the comparison below, so "A|C"
                    // becomes "AC". rightFlag uses 127 for a match and -128 otherwise.
                    correctAnswer.name = item.correctAnswer.replace("|", "");
                    correctAnswer.fontSize = fontSize;
                    itemOptionSet.add(itemOptionSet.size() - 1, correctAnswer);

                    QuestionBankAnswerBean.QuestionBankItem yourCheckItem = new QuestionBankAnswerBean.QuestionBankItem();
                    yourCheckItem.viewType = 8;
                    yourCheckItem.name = item.userAnswer.replace("|", "");
                    yourCheckItem.fontSize = fontSize;
                    yourCheckItem.rightFlag = TextUtils.equals(correctAnswer.name, yourCheckItem.name) ? (byte) 127 : (byte) -128;
                    itemOptionSet.add(itemOptionSet.size() - 1, yourCheckItem);

                    QuestionBankAnswerBean.QuestionBankItem analysis = new QuestionBankAnswerBean.QuestionBankItem();
                    analysis.viewType = 9;
                    analysis.name = item.analysis;
                    analysis.fontSize = fontSize;
                    itemOptionSet.add(itemOptionSet.size() - 1, analysis);

                    if (TextUtils.isEmpty(item.analysis)) {
                        QuestionBankAnswerBean.QuestionBankItem analysisNull = new QuestionBankAnswerBean.QuestionBankItem();
                        analysisNull.viewType = 15;
                        analysisNull.name = "";
                        analysisNull.fontSize = fontSize;
                        itemOptionSet.add(itemOptionSet.size() - 1, analysisNull);
                    }

                } else if (item.questionType == 3) {
                    /*填空题*/
                    for (int i = 0; i < itemOptionSet.size(); i++) {
                        QuestionBankAnswerBean.QuestionBankItem questionBankItem = itemOptionSet.get(i);
                        // Every row of a submitted fill-in question gets enable -128, including
                        // rows about to be removed.
                        questionBankItem.enable = -128;

                        if (questionBankItem.viewType == 4) {
                            itemOptionSet.remove(questionBankItem);
                            i--;
                        }
                    }
                    QuestionBankAnswerBean.QuestionBankItem topAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                    topAnalysis.viewType = 6;
                    // Unlike the other branches, this header is appended at the very end. Every
                    // later insert at size() - 1 therefore lands before it, and the 6 row ends up
                    // last, after the 7, 8, 9 and optional 15 rows.
                    itemOptionSet.add(topAnalysis);
                    String[] correctAnswers = item.correctAnswer.split("\\|");
                    String[] userAnswer = item.userAnswer.split("\\|");
                    StringBuilder yourAnswer = new StringBuilder();
                    StringBuilder correctAnswer = new StringBuilder();
                    // Starts at 1 because a pipe-led answer splits with an empty string at slot 0.
                    // For example "|北京|上海" gives ["", "北京", "上海"] and builds "第1空（北京）第2空（上海）".
                    // userAnswer must split into at least as many parts as correctAnswer.
                    // String.split drops trailing empty parts, so a blank last answer yields a
                    // shorter array.
                    for (int i = 1; i < correctAnswers.length; i++) {
                        correctAnswer.append("第").append(i).append("空（").append(correctAnswers[i]).append("）");
                        yourAnswer.append("第").append(i).append("空（").append(userAnswer[i]).append("）");
                    }

                    QuestionBankAnswerBean.QuestionBankItem correctAnswerItem = new QuestionBankAnswerBean.QuestionBankItem();
                    correctAnswerItem.viewType = 7;
                    correctAnswerItem.name = correctAnswer.toString();
                    correctAnswerItem.fontSize = fontSize;
                    itemOptionSet.add(itemOptionSet.size() - 1, correctAnswerItem);

                    QuestionBankAnswerBean.QuestionBankItem yourCheckItem = new QuestionBankAnswerBean.QuestionBankItem();
                    yourCheckItem.viewType = 8;
                    yourCheckItem.name = yourAnswer.toString();
                    yourCheckItem.fontSize = fontSize;
                    yourCheckItem.rightFlag = TextUtils.equals(correctAnswerItem.name, yourCheckItem.name) ? (byte) 127 : (byte) -128;
                    itemOptionSet.add(itemOptionSet.size() - 1, yourCheckItem);


                    QuestionBankAnswerBean.QuestionBankItem analysis = new QuestionBankAnswerBean.QuestionBankItem();
                    analysis.viewType = 9;
                    analysis.name = item.analysis;
                    analysis.fontSize = fontSize;
                    itemOptionSet.add(itemOptionSet.size() - 1, analysis);

                    if (TextUtils.isEmpty(item.analysis)) {
                        QuestionBankAnswerBean.QuestionBankItem analysisNull = new QuestionBankAnswerBean.QuestionBankItem();
                        analysisNull.viewType = 15;
                        analysisNull.name = "";
                        analysisNull.fontSize = fontSize;
                        itemOptionSet.add(itemOptionSet.size() - 1, analysisNull);
                    }
                } else if (item.questionType == 4) {
                    for (int i = 0; i < itemOptionSet.size(); i++) {
                        QuestionBankAnswerBean.QuestionBankItem questionBankItem = itemOptionSet.get(i);
                        questionBankItem.enable = -128;

                        if (questionBankItem.viewType == 4) {
                            itemOptionSet.remove(questionBankItem);
                            i--;
                        }
                    }

                    /*正确答案*/
                    QuestionBankAnswerBean.QuestionBankItem correctAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                    // Type 4 places the answer rows 7 and 8 ahead of header 6, unlike the choice
                    // branch. Its rows are disabled and type 4 rows removed, but options get no
                    // choiceStatus.
                    correctAnswer.viewType = 7;
                    correctAnswer.name = item.correctAnswer.replace("|", "");
                    correctAnswer.fontSize = fontSize;
                    itemOptionSet.add(itemOptionSet.size() - 1, correctAnswer);
                    /*用户答案*/
                    QuestionBankAnswerBean.QuestionBankItem yourCheckItem = new QuestionBankAnswerBean.QuestionBankItem();
                    yourCheckItem.viewType = 8;
                    yourCheckItem.name = item.userAnswer.replace("|", "");
                    yourCheckItem.fontSize = fontSize;
                    yourCheckItem.rightFlag = TextUtils.equals(correctAnswer.name, yourCheckItem.name) ? (byte) 127 : (byte) -128;
                    itemOptionSet.add(itemOptionSet.size() - 1, yourCheckItem);

                    QuestionBankAnswerBean.QuestionBankItem topAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                    topAnalysis.viewType = 6;
                    itemOptionSet.add(itemOptionSet.size() - 1, topAnalysis);

                    QuestionBankAnswerBean.QuestionBankItem analysis = new QuestionBankAnswerBean.QuestionBankItem();
                    analysis.viewType = 9;
                    analysis.name = item.analysis;
                    analysis.fontSize = fontSize;
                    itemOptionSet.add(itemOptionSet.size() - 1, analysis);

                    if (TextUtils.isEmpty(item.analysis)) {
                        QuestionBankAnswerBean.QuestionBankItem analysisNull = new QuestionBankAnswerBean.QuestionBankItem();
                        analysisNull.viewType = 15;
                        analysisNull.name = "";
                        analysisNull.fontSize = fontSize;
                        itemOptionSet.add(itemOptionSet.size() - 1, analysisNull);
                    }

                } else if (item.questionType == 5) {
                    QuestionBankAnswerBean.QuestionBankItem topAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                    topAnalysis.viewType = 6;
                    itemOptionSet.add(itemOptionSet.size() - 1, topAnalysis);
                    /*正确答案*/
                    QuestionBankAnswerBean.QuestionBankItem correctAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                    correctAnswer.viewType = 7;
                    // True/false: any "1" in the string shows 正确, anything else shows 错误, so an
                    // empty answer reads as 错误. This branch neither removes type 4 rows nor
                    // disables rows.
                    correctAnswer.name = item.correctAnswer.contains("1") ? "正确" : "错误";
                    correctAnswer.fontSize = fontSize;
                    itemOptionSet.add(itemOptionSet.size() - 1, correctAnswer);
                    /*用户答案*/
                    QuestionBankAnswerBean.QuestionBankItem yourCheckItem = new QuestionBankAnswerBean.QuestionBankItem();
                    yourCheckItem.viewType = 8;
                    yourCheckItem.name = item.userAnswer.contains("1") ? "正确" : "错误";
                    yourCheckItem.fontSize = fontSize;
                    yourCheckItem.rightFlag = TextUtils.equals(correctAnswer.name, yourCheckItem.name) ? (byte) 127 : (byte) -128;
                    itemOptionSet.add(itemOptionSet.size() - 1, yourCheckItem);

                    QuestionBankAnswerBean.QuestionBankItem analysis = new QuestionBankAnswerBean.QuestionBankItem();
                    analysis.viewType = 9;
                    analysis.name = item.analysis;
                    analysis.fontSize = fontSize;
                    itemOptionSet.add(itemOptionSet.size() - 1, analysis);

                    if (TextUtils.isEmpty(item.analysis)) {
                        QuestionBankAnswerBean.QuestionBankItem analysisNull = new QuestionBankAnswerBean.QuestionBankItem();
                        analysisNull.viewType = 15;
                        analysisNull.name = "";
                        analysisNull.fontSize = fontSize;
                        itemOptionSet.add(itemOptionSet.size() - 1, analysisNull);
                    }

                }
                // In mode 0 the answer card shows correct or wrong from isCorrect() for every
                // question type.
                if (item.isCorrect()) {
                    /*设置答题卡状态*/
                    getCardPop().setCorrectItem(position);
                } else {
                    getCardPop().setErrorItem(position);
                }

                /*刷新recyclerView*/
                mAdapter.notifyItemChanged(position);
                /*开启自动下一题*/
                if (item.isCorrect()) {
                    if (automaticNext == 1) {
                        // index can reach getItemCount(), one past the last question. The size
                        // check below then skips the collection icon update. tvIndex is 1-based,
                        // so index 4 shows "5".
                        if (index < mAdapter.getItemCount()) {
                            index++;
                            rvQuestion.scrollToPosition(index);
                            /*刷新recyclerView*/
                            mAdapter.notifyItemChanged(index);
                            tvIndex.setText(index + 1 + "");
                            /*设置收藏状态*/
                            if (mAdapter.getData().size() - 1 >= index) {
                                if (CodeConstant.isTrue(mAdapter.getItem(index).collectionFlag)) {
                                    ivCollection.setImageResource(R.mipmap.ic_question_bank_collection_check);
                                } else {
                                    ivCollection.setImageResource(R.mipmap.ic_question_bank_collection_normal);
                                }
                            }
                        }
                    }
                }
                break;
            case 1:
                // Mode 1 only marks the card as done. No analysis rows are built and correctness
                // is not shown.
                item.submitStatus = 127;
                getCardPop().setDoneItem(position);

                /*开启自动下一题*/
                if (automaticNext == 1) {
                    if (index < mAdapter.getItemCount()) {
                        index++;
                        rvQuestion.scrollToPosition(index);
                        /*刷新recyclerView*/
                        mAdapter.notifyItemChanged(index);
                        tvIndex.setText(index + 1 + "");
                        /*设置收藏状态*/
                        if (mAdapter.getData().size() - 1 >= index) {
                            if (CodeConstant.isTrue(mAdapter.getItem(index).collectionFlag)) {
                                ivCollection.setImageResource(R.mipmap.ic_question_bank_collection_check);
                            } else {
                                ivCollection.setImageResource(R.mipmap.ic_question_bank_collection_normal);
                            }
                        }
                    }
                }
                break;
        }

    }


}
