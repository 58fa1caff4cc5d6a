package com.zalberia.doorknowquestionbank.ui.questionbank;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.BaseBackActivity;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.tool.ToastTool;
import com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankAnswerAdapter;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerCardBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant;
import java.util.ArrayList;
import java.util.Collections;

/**
 * This screen shows the question-bank pages in a RecyclerView, together with an answer-card popup
 * grouped by question type.
 */
public class QuestionBankAnswerActivity extends BaseBackActivity implements View.OnClickListener {

    private QuestionBankAnswerAdapter mAdapter;
    private RecyclerView rvQuestion;

    /**
     * This size is copied into every row built for a page.
     */
    private byte fontSize = 0;
    private byte questionMode = 0;
    private short index = 0;// 问题坐标
    /**
     * The default of 2 is replaced by the saved setting when an exam loads.
     */
    private byte automaticNext = 2;// 自动跳题
    private int totalTime = 0; //考试总时长

    private String TAG;
    private String categoryId, memberExamLogId, chapterId;

    private ImageView ivCollection;
    private TextView tvIndex; // 当前问题索引
    private TextView tvQuestionCount; // 总问题数

    /**
     * The key is the question type. Each value is a header entry followed by one card per question
     * of that type.
     */
    private SparseArray<ArrayList<QuestionBankAnswerCardBean>> saCard;

    JSONObject SimulatedJson;

    /**
     * This builds the exam screen from SimulatedJson. It reads "examTime", "examId" and
     * "questions". Each question becomes one page bean with its own row list, plus one entry in
     * the answer card. It finishes the activity when no questions are found or none of them can be
     * built.
     */
    private void simulatedApi() {
        if (!SimulatedJson.isEmpty() && SimulatedJson != null) {
            JSONObject res = new JSONObject(SimulatedJson);
            Log.d(TAG, "simulatedApi: " + res);
            // The card groups are cleared first so that a second load does not add onto the groups
            // from an earlier one.
            saCard.clear();
            // The mode is fixed to 1 for this exam before any page is built. It is copied into
            // every bean and passed to the card popup.
            questionMode = 1;
            automaticNext = (byte) SpTool.INSTANCE.getAutomaticStatus();
            getSetPop().setAutomaticJump(automaticNext);
            // getInteger gives an Integer that is unboxed into int. A missing "examTime" throws
            // here, before any view is updated.
            totalTime = res.getInteger("examTime");
            memberExamLogId = res.getString("examId");
            Log.d(TAG, "simulatedApi: " + memberExamLogId);
            // The timer is refreshed before the questions are checked. It has already been
            // refreshed when the empty-questions branch below finishes the activity.
            refreshTimer(1);
            getCardPop().setMode(questionMode);
            ArrayList<QuestionBankAnswerBean> questionBankAnswerBean = new ArrayList<>();

            // When there is no "questions" key at all, the activity closes with a toast. An empty
            // array instead falls through to the check after the loop.
            if(res.get("questions")==null){
                ToastTool.Companion.show("暂未找到相关试题");
                finish();
                return;
            }

            JSONArray questions = res.getJSONArray("questions");
            // The size is narrowed to short. Above 32767 questions it wraps to a negative number,
            // and then the loop below does not run.
            short length = (short) questions.size();
            index = 0;
            // index is a short, and index + 1 is promoted to int, so the first page shows "1".
            tvIndex.setText(String.format("%d", index + 1));

            tvQuestionCount.setText(String.valueOf(length));


            if(length>0){
                // chapterId is taken from the first question only. Each bean still carries its own
                // chapterId.
                chapterId = questions.getJSONObject(0).getString("chapterId");
            }

            for (int i = 0; i < length; i++) {
                try {
                    byte type = 0;
                    JSONObject data = questions.getJSONObject(i);
                    try {
                        // If "type" is missing or cannot be read as a byte, the question is
                        // treated as type 0.
                        type = data.getByte("type");
                    } catch (Exception e) {

                    }
                    //收藏标识
                    Byte collectionFlag = null;
                    String answer = data.getString("userAnswer");
                    // A literal "null" string is treated the same as no answer. That way the
                    // contains and split checks below always run on a non-null string.
                    if (TextUtils.isEmpty(answer) || "null".equals(answer)) {
                        answer = "";
                    }
                    QuestionBankAnswerBean questionBankAnswerBean1 = new QuestionBankAnswerBean();
                    questionBankAnswerBean1.chapterId = data.getString("chapterId");
                    questionBankAnswerBean1.categoryId = categoryId;
                    questionBankAnswerBean1.questionMode = questionMode;
                    questionBankAnswerBean1.IsPreloading = false;
                    questionBankAnswerBean1.analysis = data.getString("analysis");
                    questionBankAnswerBean1.questionType = type;
                    // A missing "fraction" throws here when it is unboxed. byteValue keeps only
                    // the low 8 bits, so a score of 200 is stored as -56.
                    questionBankAnswerBean1.fraction = data.getInteger("fraction").byteValue();
                    questionBankAnswerBean1.paperId = data.getString("id");//试题ID
                    try {
                        collectionFlag = data.getByte("collectFlag");
                    } catch (Exception e) {

                    }
                    if (collectionFlag != null) {
                        // Only a collectFlag of exactly 1 maps to 127. Any other value, or a
                        // missing one, maps to -128. The same two byte values stand for the two
                        // states throughout this method and are tested with CodeConstant.isTrue.
                        questionBankAnswerBean1.collectionFlag = collectionFlag == 1 ? (byte) 127 : (byte) -128;
                    } else {
                        questionBankAnswerBean1.collectionFlag = (byte) -128;
                    }

                    // At load only the first question sets the collection icon, and it only ever
                    // sets the checked image.
                    if (i == 0) {
                        if (CodeConstant.isTrue(questionBankAnswerBean1.collectionFlag)) {
                            ivCollection.setImageResource(R.mipmap.ic_question_bank_collection_check);
                        }
                    }

                    questionBankAnswerBean1.userAnswer = answer;

                    // The submitted state comes only from whether an answer is present. Any
                    // non-empty userAnswer counts as submitted.
                    if (TextUtils.isEmpty(answer)) {
                        questionBankAnswerBean1.submitStatus = (byte) -128;
                    } else {
                        questionBankAnswerBean1.submitStatus = (byte) 127;
                    }
                    ArrayList<QuestionBankAnswerBean.QuestionBankItem> list = new ArrayList<>();
                    // 类型
                    QuestionBankAnswerBean.QuestionBankItem bankItemType = new QuestionBankAnswerBean.QuestionBankItem();
                    bankItemType.viewType = 1;
                    bankItemType.fontSize = fontSize;
                    // type is used as an index into questionTypeName. A value outside that array
                    // throws, and the question is dropped.
                    bankItemType.name = questionTypeName[type];
                    list.add(bankItemType);

                    // 题目
                    QuestionBankAnswerBean.QuestionBankItem bankItemStem = new QuestionBankAnswerBean.QuestionBankItem();
                    bankItemStem.viewType = 2;
                    bankItemStem.name = data.getString("stem");
                    bankItemStem.questionType = type;
                    bankItemStem.fontSize = fontSize;
                    list.add(bankItemStem);

                    // The answer card is grouped by question type. The first time a type is seen,
                    // a header entry with viewType -128 and the type name is put in. Each question
                    // then adds one entry with viewType 127 to the same list.
                    ArrayList<QuestionBankAnswerCardBean> cardList = saCard.get(type);
                    if (cardList == null) {
                        cardList = new ArrayList<>();
                        QuestionBankAnswerCardBean cardItem = new QuestionBankAnswerCardBean();
                        cardItem.viewType = (byte) -128;
                        cardItem.name = questionTypeName[type];
                        cardList.add(cardItem);
                        saCard.put(type, cardList);
                    }
                    // 答案区
                    StringBuilder stringBuilder = new StringBuilder();

                    QuestionBankAnswerCardBean cardItem = new QuestionBankAnswerCardBean();
                    cardItem.viewType = (byte) 127;
                    cardItem.fraction = questionBankAnswerBean1.fraction;
                    // The card entry's submitted flag mirrors the bean's, using the same two byte
                    // values.
                    cardItem.submitStatus = CodeConstant.isTrue(questionBankAnswerBean1.submitStatus) ? (byte) 127 : (byte) -128;
                    // questionPos is the index in the JSON "questions" array, not the position in
                    // the list handed to the adapter. The two match only while no earlier question
                    // has been dropped by the catch below.
                    cardItem.questionPos = (short) i;

                    JSONArray options = data.getJSONArray("answer");
                    switch (questionMode) {
                        case 0:
                            if (type == 0 || type == 1 || type == 2) {
                                for (int j = 0; j < options.size(); j++) {
                                    JSONObject option = options.getJSONObject(j);
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 3;
                                    item.name = option.getString("option");
                                    item.content = option.getString("content");
                                    item.rightFlag = option.getByte("rightFlag");
                                    // This is a substring test on the raw answer. With "A|C",
                                    // options A and C are checked and B is not.
                                    item.checked = answer.contains(item.name) ? (byte) 127 : (byte) -128;
                                    item.fontSize = fontSize;
                                    if (CodeConstant.isTrue(questionBankAnswerBean1.submitStatus)) {
                                        if (CodeConstant.isTrue(item.checked)) {
                                            // 选中了
                                            if (item.rightFlag == 1) {
                                                item.choiceStatus = 3;
                                            } else {
                                                item.choiceStatus = 5;
                                            }
                                        } else if (item.rightFlag == 1) {
                                            // Only for type 0, an unselected right option gets the
                                            // same status as a selected right one. Types 1 and 2
                                            // use status 4 for it instead.
                                            if (type == 0) {
                                                item.choiceStatus = 3;
                                            } else {
                                                item.choiceStatus = 4;
                                            }
                                        } else {
                                            item.choiceStatus = 1;
                                        }
                                    } else {
                                        item.choiceStatus = 1;
                                    }

                                    list.add(item);
                                    if (item.rightFlag == 1) {
                                        stringBuilder.append("|");
                                        stringBuilder.append(item.name);
                                    }
                                }
                                // A row with viewType 4 is added only for types 1 and 2 while the
                                // question is unsubmitted. Type 0 never gets one in this mode.
                                if (!CodeConstant.isTrue(questionBankAnswerBean1.submitStatus)) {
                                    if (type == 1 || type == 2) {
                                        // 列表底部提交按钮
                                        QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                        item.viewType = 4;
                                        item.fontSize = fontSize;
                                        list.add(item);
                                    }
                                } else {
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 6;
                                    list.add(item);

                                    QuestionBankAnswerBean.QuestionBankItem item1 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item1.viewType = 7;
                                    // Both sides drop the "|" separators before they are compared.
                                    // Right options A and C give "|A|C", which becomes "AC". A
                                    // user answer of "A|C" also becomes "AC", so rightFlag is 127.
                                    // "C|A" becomes "CA" and does not match, so order counts.
                                    item1.name = stringBuilder.toString().replace("|", "");
                                    item1.fontSize = fontSize;
                                    list.add(item1);

                                    QuestionBankAnswerBean.QuestionBankItem item2 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item2.viewType = 8;
                                    item2.name = answer.replace("|", "");
                                    item2.fontSize = fontSize;
                                    item2.rightFlag = TextUtils.equals(item1.name, item2.name) ? (byte) 127 : (byte) -128;
                                    list.add(item2);

                                    QuestionBankAnswerBean.QuestionBankItem item3 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item3.viewType = 9;
                                    item3.name = questionBankAnswerBean1.analysis;
                                    item3.fontSize = fontSize;
                                    list.add(item3);
                                    // The extra viewType 15 row is added only when the analysis is
                                    // empty. It always comes after the viewType 9 analysis row.
                                    if (TextUtils.isEmpty(questionBankAnswerBean1.analysis)) {
                                        QuestionBankAnswerBean.QuestionBankItem item30 = new QuestionBankAnswerBean.QuestionBankItem();
                                        item30.viewType = 15;
                                        item30.name = "";
                                        item30.fontSize = fontSize;
                                        list.add(item30);
                                    }
                                }
                            } else if (type == 3) {
                                // split takes a regex, so the pipe has to be escaped. An empty
                                // answer splits to [""], which has length 1. Length is 0 only when
                                // the answer is nothing but separators, for example "||", because
                                // trailing empty strings are removed.
                                String[] answerList = answer.split("\\|");
                                for (int j = 0; j < options.size(); j++) {
                                    JSONObject option = options.getJSONObject(j);
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 11;
                                    item.blankPosition = (byte) j;
                                    item.fontSize = fontSize;
                                    list.add(item);
                                    QuestionBankAnswerBean.QuestionBankItem item1 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item1.viewType = 10;
                                    item1.blankPosition = (byte) j;
                                    // Blank fields can be edited only while the question is
                                    // unsubmitted.
                                    item1.enable = CodeConstant.isTrue(questionBankAnswerBean1.submitStatus) ? (byte) -128 : (byte) 127;
                                    item1.fontSize = fontSize;
                                    if (answerList.length == 0) {
                                        item1.content = "";
                                    } else {
                                        if (CodeConstant.isTrue(questionBankAnswerBean1.submitStatus)) {
                                            // Every blank row is filled from the first answer
                                            // part, and only once the question is submitted.
                                            // Otherwise the field starts empty.
                                            item1.content = answerList[0];
                                        } else {
                                            item1.content = "";
                                        }
                                    }
                                    list.add(item1);
                                    stringBuilder.append("|");
                                    stringBuilder.append(option.getString("content"));
                                }
                                if (CodeConstant.isTrue(questionBankAnswerBean1.submitStatus)) {
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 6;
                                    list.add(item);
                                    // The builder always starts with "|", so the first element of
                                    // the split is empty. That is why the loop below starts at j =
                                    // 1. For example, "|x|y" splits to ["", "x", "y"] and gives
                                    // "第1空（x）第2空（y）".
                                    String[] rightAnswerList = stringBuilder.toString().split("\\|");
                                    StringBuilder correctAnswer = new StringBuilder();
                                    StringBuilder yourAnswer = new StringBuilder();
                                    for (int j = 1; j < rightAnswerList.length; j++) {
                                        correctAnswer.append("第").append(j).append("空（").append(rightAnswerList[j]).append("）");
                                        // This reads one user part per blank. If the answer has
                                        // fewer "|" parts than there are blanks, the index goes
                                        // past the end, and the question is dropped by the outer
                                        // catch.
                                        yourAnswer.append("第").append(j).append("空（").append(answerList[j - 1]).append("）");
                                    }
                                    QuestionBankAnswerBean.QuestionBankItem item1 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item1.viewType = 7;
                                    item1.name = correctAnswer.toString();
                                    item1.fontSize = fontSize;
                                    list.add(item1);

                                    QuestionBankAnswerBean.QuestionBankItem item2 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item2.viewType = 8;
                                    item2.name = yourAnswer.toString();
                                    item2.fontSize = fontSize;
                                    item2.rightFlag = TextUtils.equals(item1.name, item2.name) ? (byte) 127 : (byte) -128;
                                    list.add(item2);

                                    QuestionBankAnswerBean.QuestionBankItem item3 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item3.viewType = 9;
                                    item3.name = questionBankAnswerBean1.analysis;
                                    item3.fontSize = fontSize;
                                    list.add(item3);
                                    if (TextUtils.isEmpty(questionBankAnswerBean1.analysis)) {
                                        QuestionBankAnswerBean.QuestionBankItem item30 = new QuestionBankAnswerBean.QuestionBankItem();
                                        item30.viewType = 15;
                                        item30.name = "";
                                        item30.fontSize = fontSize;
                                        list.add(item30);
                                    }
                                } else {
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 4;
                                    item.fontSize = fontSize;
                                    list.add(item);
                                }
                            } else if (type == 4) {
                                for (int j = 0; j < options.size(); j++) {
                                    JSONObject option = options.getJSONObject(j);
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 12;
                                    item.blankPosition = (byte) j;
                                    item.fontSize = fontSize;
                                    list.add(item);
                                    QuestionBankAnswerBean.QuestionBankItem item1 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item1.viewType = 13;
                                    item1.blankPosition = (byte) j;
                                    item1.fontSize = fontSize;
                                    // Each blank row gets the whole user answer, not a per-blank
                                    // part.
                                    item1.content = answer;
                                    item1.enable = CodeConstant.isTrue(questionBankAnswerBean1.submitStatus) ? (byte) -128 : (byte) 127;
                                    list.add(item1);
                                    stringBuilder.append("|");
                                    stringBuilder.append(option.getString("content"));
                                }
                                if (!CodeConstant.isTrue(questionBankAnswerBean1.submitStatus)) {
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 4;
                                    item.fontSize = fontSize;
                                    list.add(item);
                                } else {
                                    QuestionBankAnswerBean.QuestionBankItem item3 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item3.viewType = 6;
                                    list.add(item3);

                                    QuestionBankAnswerBean.QuestionBankItem item4 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item4.viewType = 9;
                                    item4.name = questionBankAnswerBean1.analysis;
                                    item4.fontSize = fontSize;
                                    list.add(item4);
                                    if (TextUtils.isEmpty(questionBankAnswerBean1.analysis)) {
                                        QuestionBankAnswerBean.QuestionBankItem item30 = new QuestionBankAnswerBean.QuestionBankItem();
                                        item30.viewType = 15;
                                        item30.name = "";
                                        item30.fontSize = fontSize;
                                        list.add(item30);
                                    }
                                }

                            } else if (type == 5) {
                                // This reads the same "answer" array as options. Each entry adds a
                                // pair of rows, 正确 with name "1" and 错误 with name "0", so two
                                // entries give four rows.
                                JSONArray answers = data.getJSONArray("answer");
                                for (int j = 0; j < answers.size(); j++) {
                                    JSONObject option = options.getJSONObject(j);
                                    byte rightFlag = option.getByte("rightFlag");
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    //判断选项，0错误，1正确
                                    item.viewType = 14;
                                    item.content = "正确";
                                    item.name = "1";
                                    item.fontSize = fontSize;
                                    item.checked = answer.contains(item.name) ? (byte) 127 : (byte) -128;
                                    if (CodeConstant.isTrue(questionBankAnswerBean1.submitStatus)) {
                                        if (CodeConstant.isTrue(item.checked)) {
                                            // The row whose name is the text of rightFlag is the
                                            // correct one. A rightFlag of 1 marks 正确 and 0 marks
                                            // 错误.
                                            if (item.name.contains(String.valueOf(rightFlag))) {
                                                item.choiceStatus = 3;
                                            } else {
                                                item.choiceStatus = 5;
                                            }
                                        } else {
                                            if (item.name.contains(String.valueOf(rightFlag))) {
                                                item.choiceStatus = 3;
                                            } else {
                                                item.choiceStatus = 6;
                                            }
                                        }
                                    } else {
                                        item.choiceStatus = 6;
                                    }

                                    list.add(item);
                                    QuestionBankAnswerBean.QuestionBankItem item1 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item1.viewType = 14;
                                    item1.fontSize = fontSize;
                                    item1.content = "错误";
                                    item1.name = "0";
                                    item1.checked = answer.contains(item1.name) ? (byte) 127 : (byte) -128;
                                    if (CodeConstant.isTrue(questionBankAnswerBean1.submitStatus)) {
                                        if (CodeConstant.isTrue(item1.checked)) {
                                            if (item1.name.contains(String.valueOf(rightFlag))) {
                                                item1.choiceStatus = 3;
                                            } else {
                                                item1.choiceStatus = 5;
                                            }
                                        } else {
                                            if (item1.name.contains(String.valueOf(rightFlag))) {
                                                item1.choiceStatus = 3;
                                            } else {
                                                item1.choiceStatus = 6;
                                            }
                                        }
                                    } else {
                                        item1.choiceStatus = 6;
                                    }
                                    list.add(item1);
                                    stringBuilder.append("|");
                                    stringBuilder.append(option.getString("rightFlag"));
                                }

                                if (CodeConstant.isTrue(questionBankAnswerBean1.submitStatus)) {
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 6;
                                    list.add(item);

                                    QuestionBankAnswerBean.QuestionBankItem item1 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item1.viewType = 7;
                                    // The builder holds the rightFlag of each entry, for example
                                    // "|1". Any "1" shows 正确 as the correct answer, otherwise it
                                    // shows 错误.
                                    item1.name = stringBuilder.toString().contains("1") ? "正确" : "错误";
                                    item1.fontSize = fontSize;
                                    list.add(item1);

                                    QuestionBankAnswerBean.QuestionBankItem item2 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item2.viewType = 8;
                                    // The user answer is tested the same way. An answer containing
                                    // "1" is shown as 正确.
                                    item2.name = answer.contains("1") ? "正确" : "错误";
                                    item2.fontSize = fontSize;
                                    item2.rightFlag = TextUtils.equals(item1.name, item2.name) ? (byte) 127 : (byte) -128;
                                    list.add(item2);

                                    QuestionBankAnswerBean.QuestionBankItem item3 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item3.viewType = 9;
                                    item3.name = questionBankAnswerBean1.analysis;
                                    item3.fontSize = fontSize;
                                    list.add(item3);
                                    if (TextUtils.isEmpty(questionBankAnswerBean1.analysis)) {
                                        QuestionBankAnswerBean.QuestionBankItem item30 = new QuestionBankAnswerBean.QuestionBankItem();
                                        item30.viewType = 15;
                                        item30.name = "";
                                        item30.fontSize = fontSize;
                                        list.add(item30);
                                    }
                                }


                            }
                            break;
                        case 1:
                            if (type == 0 || type == 1 || type == 2) {
                                for (int j = 0; j < options.size(); j++) {
                                    JSONObject option = options.getJSONObject(j);
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 3;
                                    item.name = option.getString("option");
                                    item.content = option.getString("content");
                                    item.rightFlag = option.getByte("rightFlag");
                                    item.checked = answer.contains(item.name) ? (byte) 127 : (byte) -128;
                                    item.fontSize = fontSize;
                                    // In mode 1, the status depends only on whether the user
                                    // picked the option, not on rightFlag. So correctness is not
                                    // revealed here.
                                    if (CodeConstant.isTrue(item.checked)) {
                                        item.choiceStatus = 2;
                                    } else {
                                        item.choiceStatus = 1;
                                    }
                                    list.add(item);
                                    if (item.rightFlag == 1) {
                                        stringBuilder.append("|");
                                        stringBuilder.append(item.name);
                                    }
                                }
                            } else if (type == 3) {
                                String[] answerList = answer.split("\\|");
                                for (int j = 0; j < options.size(); j++) {
                                    JSONObject option = options.getJSONObject(j);
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 11;
                                    item.blankPosition = (byte) j;
                                    item.fontSize = fontSize;
                                    list.add(item);
                                    QuestionBankAnswerBean.QuestionBankItem item1 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item1.viewType = 10;
                                    item1.blankPosition = (byte) j;
                                    // In mode 1 blanks stay editable even if an answer already
                                    // exists.
                                    item1.enable = 127;
                                    item1.fontSize = fontSize;
                                    if (answerList.length == 0) {
                                        item1.content = "";
                                    } else {
                                        if (CodeConstant.isTrue(questionBankAnswerBean1.submitStatus)) {
                                            item1.content = answerList[0];
                                        } else {
                                            item1.content = "";
                                        }
                                    }
                                    list.add(item1);
                                    stringBuilder.append("|");
                                    stringBuilder.append(option.getString("content"));
                                }
                            } else if (type == 4) {
                                for (int j = 0; j < options.size(); j++) {
                                    JSONObject option = options.getJSONObject(j);
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 12;
                                    item.blankPosition = (byte) j;
                                    item.fontSize = fontSize;
                                    list.add(item);
                                    QuestionBankAnswerBean.QuestionBankItem item1 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item1.viewType = 13;
                                    item1.blankPosition = (byte) j;
                                    item1.fontSize = fontSize;
                                    item1.content = answer;
                                    item1.enable = 127;
                                    list.add(item1);
                                    stringBuilder.append("|");
                                    stringBuilder.append(option.getString("content"));
                                }
                            } else if (type == 5) {
                                JSONArray answers = data.getJSONArray("answer");
                                for (int j = 0; j < answers.size(); j++) {
                                    JSONObject option = options.getJSONObject(j);
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    //判断选项，0错误，1正确
                                    item.viewType = 14;
                                    item.content = "正确";
                                    item.name = "1";
                                    item.fontSize = fontSize;
                                    item.checked = answer.contains(item.name) ? (byte) 127 : (byte) -128;
                                    // Judgment rows in mode 1 likewise show only the user's pick,
                                    // with status 7 or 6.
                                    if (CodeConstant.isTrue(item.checked)) {
                                        item.choiceStatus = 7;
                                    } else {
                                        item.choiceStatus = 6;
                                    }
                                    list.add(item);
                                    QuestionBankAnswerBean.QuestionBankItem item1 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item1.viewType = 14;
                                    item1.fontSize = fontSize;
                                    item1.content = "错误";
                                    item1.name = "0";
                                    item1.checked = answer.contains(item1.name) ? (byte) 127 : (byte) -128;
                                    if (CodeConstant.isTrue(item1.checked)) {
                                        item1.choiceStatus = 7;
                                    } else {
                                        item1.choiceStatus = 6;
                                    }

                                    list.add(item1);
                                    stringBuilder.append("|");
                                    stringBuilder.append(option.getString("rightFlag"));
                                }
                            }

                            // In mode 1, the bottom row with viewType 4 is added for types 1 to 4.
                            // Types 0 and 5 get none.
                            if (type != 0 && type != 5) {
                                // 列表底部提交按钮
                                QuestionBankAnswerBean.QuestionBankItem bankItemShowData = new QuestionBankAnswerBean.QuestionBankItem();
                                bankItemShowData.viewType = 4;
                                bankItemShowData.fontSize = fontSize;
                                list.add(bankItemShowData);
                            }
                            break;
                        default:
                            // The remaining modes show the key straight away. Right options are
                            // marked by rightFlag alone, and no "your answer" row is built.
                            if (type == 0 || type == 1 || type == 2) {
                                for (int j = 0; j < options.size(); j++) {
                                    JSONObject option = options.getJSONObject(j);
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 3;
                                    item.name = option.getString("option");
                                    item.content = option.getString("content");
                                    item.rightFlag = option.getByte("rightFlag");
                                    item.checked = answer.contains(item.name) ? (byte) 127 : (byte) -128;
                                    item.fontSize = fontSize;
                                    if (item.rightFlag == 1) {
                                        item.choiceStatus = 3;
                                    } else {
                                        item.choiceStatus = 1;
                                    }
                                    list.add(item);
                                    if (item.rightFlag == 1) {
                                        stringBuilder.append("|");
                                        stringBuilder.append(item.name);
                                    }
                                }
                                QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                item.viewType = 6;
                                list.add(item);

                                QuestionBankAnswerBean.QuestionBankItem item1 = new QuestionBankAnswerBean.QuestionBankItem();
                                item1.viewType = 7;
                                item1.name = stringBuilder.toString().replace("|", "");
                                item1.fontSize = fontSize;
                                list.add(item1);

                                QuestionBankAnswerBean.QuestionBankItem item3 = new QuestionBankAnswerBean.QuestionBankItem();
                                item3.viewType = 9;
                                item3.name = questionBankAnswerBean1.analysis;
                                item3.fontSize = fontSize;
                                list.add(item3);
                                if (TextUtils.isEmpty(questionBankAnswerBean1.analysis)) {
                                    QuestionBankAnswerBean.QuestionBankItem item30 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item30.viewType = 15;
                                    item30.name = "";
                                    item30.fontSize = fontSize;
                                    list.add(item30);
                                }
                            } else if (type == 3) {
                                for (int j = 0; j < options.size(); j++) {
                                    JSONObject option = options.getJSONObject(j);
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 11;
                                    item.blankPosition = (byte) j;
                                    item.fontSize = fontSize;
                                    list.add(item);
                                    QuestionBankAnswerBean.QuestionBankItem item1 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item1.viewType = 10;
                                    item1.blankPosition = (byte) j;
                                    // Here blanks are read-only and are filled with the correct
                                    // content instead of the user's text.
                                    item1.enable = -128;
                                    item1.fontSize = fontSize;
                                    item1.content = option.getString("content");
                                    list.add(item1);
                                    stringBuilder.append("|");
                                    stringBuilder.append(option.getString("content"));
                                }
                                QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                item.viewType = 6;
                                list.add(item);
                                String[] rightAnswerList = stringBuilder.toString().split("\\|");
                                StringBuilder correctAnswer = new StringBuilder();
                                for (int j = 1; j < rightAnswerList.length; j++) {
                                    correctAnswer.append("第").append(j).append("空（").append(rightAnswerList[j]).append("）");
                                }
                                QuestionBankAnswerBean.QuestionBankItem item1 = new QuestionBankAnswerBean.QuestionBankItem();
                                item1.viewType = 7;
                                item1.name = correctAnswer.toString();
                                item1.fontSize = fontSize;
                                list.add(item1);

                                QuestionBankAnswerBean.QuestionBankItem item3 = new QuestionBankAnswerBean.QuestionBankItem();
                                item3.viewType = 9;
                                item3.name = questionBankAnswerBean1.analysis;
                                item3.fontSize = fontSize;
                                list.add(item3);
                                if (TextUtils.isEmpty(questionBankAnswerBean1.analysis)) {
                                    QuestionBankAnswerBean.QuestionBankItem item30 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item30.viewType = 15;
                                    item30.name = "";
                                    item30.fontSize = fontSize;
                                    list.add(item30);
                                }
                            } else if (type == 4) {
                                for (int j = 0; j < options.size(); j++) {
                                    JSONObject option = options.getJSONObject(j);
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 12;
                                    item.blankPosition = (byte) j;
                                    item.fontSize = fontSize;
                                    list.add(item);
                                    QuestionBankAnswerBean.QuestionBankItem item1 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item1.viewType = 13;
                                    item1.blankPosition = (byte) j;
                                    item1.fontSize = fontSize;
                                    // Type 4 rows are left empty and read-only in this mode. The
                                    // correct text appears only in the viewType 7 row.
                                    item1.content = "";
                                    item1.enable = -128;
                                    list.add(item1);
                                    stringBuilder.append("|");
                                    stringBuilder.append(option.getString("content"));
                                }
                                QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                item.viewType = 6;
                                list.add(item);

                                QuestionBankAnswerBean.QuestionBankItem item1 = new QuestionBankAnswerBean.QuestionBankItem();
                                item1.viewType = 7;
                                item1.name = stringBuilder.toString().replace("|", "");
                                item1.fontSize = fontSize;
                                list.add(item1);

                                QuestionBankAnswerBean.QuestionBankItem item3 = new QuestionBankAnswerBean.QuestionBankItem();
                                item3.viewType = 9;
                                item3.name = questionBankAnswerBean1.analysis;
                                item3.fontSize = fontSize;
                                list.add(item3);
                                if (TextUtils.isEmpty(questionBankAnswerBean1.analysis)) {
                                    QuestionBankAnswerBean.QuestionBankItem item30 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item30.viewType = 15;
                                    item30.name = "";
                                    item30.fontSize = fontSize;
                                    list.add(item30);
                                }
                            } else if (type == 5) {
                                JSONArray answers = data.getJSONArray("answer");
                                for (int j = 0; j < answers.size(); j++) {
                                    JSONObject option = options.getJSONObject(j);
                                    byte rightFlag = option.getByte("rightFlag");
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    //判断选项，0错误，1正确
                                    item.viewType = 14;
                                    item.content = "正确";
                                    item.name = "1";
                                    item.fontSize = fontSize;
                                    item.checked = answer.contains(item.name) ? (byte) 127 : (byte) -128;
                                    if (item.name.contains(String.valueOf(rightFlag))) {
                                        item.choiceStatus = 3;
                                    } else {
                                        item.choiceStatus = 6;
                                    }
                                    list.add(item);
                                    QuestionBankAnswerBean.QuestionBankItem item1 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item1.viewType = 14;
                                    item1.fontSize = fontSize;
                                    item1.content = "错误";
                                    item1.name = "0";
                                    item1.checked = answer.contains(item1.name) ? (byte) 127 : (byte) -128;
                                    if (item1.name.contains(String.valueOf(rightFlag))) {
                                        item1.choiceStatus = 3;
                                    } else {
                                        item1.choiceStatus = 6;
                                    }
                                    list.add(item1);
                                    stringBuilder.append("|");
                                    stringBuilder.append(option.getString("rightFlag"));
                                }
                                QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                item.viewType = 6;
                                list.add(item);

                                QuestionBankAnswerBean.QuestionBankItem item1 = new QuestionBankAnswerBean.QuestionBankItem();
                                item1.viewType = 7;
                                item1.name = stringBuilder.toString().contains("1") ? "正确" : "错误";
                                item1.fontSize = fontSize;
                                list.add(item1);

                                QuestionBankAnswerBean.QuestionBankItem item3 = new QuestionBankAnswerBean.QuestionBankItem();
                                item3.viewType = 9;
                                item3.name = questionBankAnswerBean1.analysis;
                                item3.fontSize = fontSize;
                                list.add(item3);
                                if (TextUtils.isEmpty(questionBankAnswerBean1.analysis)) {
                                    QuestionBankAnswerBean.QuestionBankItem item30 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item30.viewType = 15;
                                    item30.name = "";
                                    item30.fontSize = fontSize;
                                    list.add(item30);
                                }
                            }
                            break;
                    }

                    // The stored correct answer keeps its leading separators, for example "|A|C"
                    // or "|x|y". It is not the stripped form shown in the viewType 7 row.
                    questionBankAnswerBean1.correctAnswer = stringBuilder.toString();

                    // Outside mode 0 every card entry stays at status 1, so the answer card shows
                    // no graded state.
                    if (questionBankAnswerBean1.questionMode != 0) {
                        cardItem.answerStatus = 1;
                    } else {
                        if (CodeConstant.isTrue(questionBankAnswerBean1.submitStatus)) {
                            if (questionBankAnswerBean1.isCorrect()) {
                                cardItem.answerStatus = 3;
                            } else {
                                cardItem.answerStatus = 2;
                            }
                        } else {
                            cardItem.answerStatus = 1;
                        }
                        // correct is set only in mode 0, and there it is set even when the
                        // question is unsubmitted.
                        cardItem.correct = questionBankAnswerBean1.isCorrect() ? (byte) 127 : (byte) -128;
                    }

                    // This is never null, because the header block above has already put a list
                    // under this type.
                    ArrayList<QuestionBankAnswerCardBean> alCardBean = saCard.get(type);
                    alCardBean.add(cardItem);

                    // Every question's list ends with a viewType 5 row, added after all the
                    // mode-specific rows.
                    QuestionBankAnswerBean.QuestionBankItem bankItemSplit = new QuestionBankAnswerBean.QuestionBankItem();
                    bankItemSplit.viewType = 5;
                    list.add(bankItemSplit);

                    questionBankAnswerBean1.questionItems = list;
                    questionBankAnswerBean.add(questionBankAnswerBean1);

                } catch (Exception mex) {
                    Log.d("errorQuestion", mex.getMessage());
                }
            }

            // If every question was dropped, a toast is shown and the activity closes, and the
            // card popup is never filled.
            if (questionBankAnswerBean.size() == 0) {
                Toast.makeText(this, "没有找到相关试题", Toast.LENGTH_SHORT).show();
                closeActivity();
            } else {
                mAdapter.setNewData(questionBankAnswerBean);
                // The list scrolls to index 0, which was reset above, and only that page is
                // rebound.
                rvQuestion.scrollToPosition(index);
                mAdapter.notifyItemChanged(index);
                if (((QuestionBankAnswerBean) mAdapter.getItem(index)).collectionFlag == 1) {
                    ivCollection.setImageResource(CodeConstant.isTrue(((QuestionBankAnswerBean) mAdapter.getItem(index)).collectionFlag) ? R.mipmap.ic_question_bank_collection_check : R.mipmap.ic_question_bank_collection_normal);
                }
                ArrayList<QuestionBankAnswerCardBean> alAnswerCard = new ArrayList<>();
                ArrayList<Byte> keys = new ArrayList<>();
                // The card list is built in ascending type order. Each group is its header
                // followed by its questions in JSON order, whatever order the types come in from
                // the server.
                for (int i = 0; i < saCard.size(); i++) {
                    keys.add((byte) saCard.keyAt(i));
                }
                Collections.sort(keys);
                for (Byte key : keys) {
                    alAnswerCard.addAll(saCard.get(key));
                }
                getCardPop().setNewData(alAnswerCard);
                // The clear option is 0 in every mode except 0. The ternary's int 1 is a constant,
                // so the whole expression stays a byte.
                getCardPop().setShowClear(questionMode != 0 ? (byte) 0 : 1);
            }


        } else {
            ToastTool.Companion.show("未找到相关考试试题!");
            finish();
        }
    }


}
