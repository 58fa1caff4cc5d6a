package com.zalberia.doorknowquestionbank.ui.questionbank;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.BaseBackActivity;
import com.zalberia.doorknowquestionbank.ui.home.Bean.HomeWrongItemBean;
import com.zalberia.doorknowquestionbank.ui.home.Bean.Question;
import com.zalberia.doorknowquestionbank.ui.home.Bean.Result;
import com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankAnswerAdapter;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerCardBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant;
import com.zalberia.doorknowquestionbank.ui.questionbank.newbean.AnswerECBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuestionBankAnswerECActivity extends BaseBackActivity implements View.OnClickListener {


    private QuestionBankAnswerAdapter mAdapter;
    private RecyclerView rvQuestion;
    private TextView tvIndex;
    private TextView tvQuestionCount;
    private ImageView ivCollection;
    /**
     * Keyed by question type. Each list starts with one header card (viewType -128), followed by
     * one card per question of that type.
     */
    private SparseArray<ArrayList<QuestionBankAnswerCardBean>> saCard;
    private short index = 0;
    private String categoryId, chapterId;
    private byte fontSize;
    /**
     * Replaced by the bean's type in initErrorData2. 0 and 1 have their own branches, and every
     * other value uses the default branch.
     */
    private byte questionMode = 2;
    HomeWrongItemBean bean;

    /**
     * Rebuilds the question pages and the answer card from a wrong-question bean. saCard,
     * mAdapter, tvIndex, tvQuestionCount, rvQuestion and ivCollection must already be set up
     * before this runs.
     */
    private void initErrorData2(HomeWrongItemBean<Result> homeWrongItemBean) {

        // Cleared first so that a repeated call does not add a second header and duplicate cards
        // for each type.
        saCard.clear();
        // The bean's type is narrowed to byte and selects the branch in the mode switch below.
        questionMode = (byte) homeWrongItemBean.type;
        ArrayList<QuestionBankAnswerBean> data = new ArrayList<>();
        // Narrowed to short. A list with more than 32767 questions would wrap negative and the
        // loop below would not run.
        short questionCount = (short) homeWrongItemBean.getQuestion().size();
        // index must be a valid position in the question list, because it is used with get() here
        // and with getItem() after the adapter is filled.
        index = (short) homeWrongItemBean.index;
        // The shown position is 1-based: index 0 displays "1".
        tvIndex.setText(String.format("%d", index + 1));
        tvQuestionCount.setText(String.valueOf(questionCount));
        // With an empty list, chapterId and categoryId keep whatever values they held before.
        if (questionCount > 0) {
            // Chapter and category come from the question at the starting index, not from the
            // first question.
            chapterId = homeWrongItemBean.getQuestion().get(index).getChapterId();
            categoryId = homeWrongItemBean.getQuestion().get(index).getQuestion().getCategoryId();
        }

        for (int i = 0; i < questionCount; ++i) {

            Result result = (Result) homeWrongItemBean.getQuestion().get(i);
            Question question = result.getQuestion();

            // The type string must be numeric or parseInt throws. It indexes questionTypeName and
            // keys saCard. The switches below handle 0 to 5; other values get only the header,
            // stem and closing rows plus a card.
            byte questionType = (byte) Integer.parseInt(question.getQuestionType().getType());
            // 用户答案暂为空串
            String userAnswer = "";
            QuestionBankAnswerBean qBean = new QuestionBankAnswerBean();
            qBean.questionMode = questionMode;
            qBean.IsCloseNote = true;
            qBean.id = result.getId();
            qBean.IsPreloading = false;
            qBean.analysis = question.getAnalysis();
            qBean.questionType = questionType;
            qBean.fraction = (byte) question.getFraction();
            qBean.paperId = question.getId();
            qBean.chapterName = result.getChapterName();
            qBean.userAnswer = userAnswer;
            // 127，已提交 | -128，未提交
            if (!TextUtils.isEmpty(userAnswer)) {
                qBean.submitStatus = 127;
            } else {
                qBean.submitStatus = -128;
            }
            ArrayList<QuestionBankAnswerBean.QuestionBankItem> items = new ArrayList<>();

            // Row order of each question: viewType 1 type name, viewType 2 stem, the type-specific
            // rows, and finally viewType 5, which is added after the switch.
            QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
            item.viewType = 1;
            item.fontSize = fontSize;
            // questionType must be within questionTypeName's bounds or this throws.
            item.name = questionTypeName[questionType];
            items.add(item);
            // 问题
            item = new QuestionBankAnswerBean.QuestionBankItem();
            item.viewType = 2;
            item.name = question.getStem();
            item.questionType = questionType;
            item.fontSize = fontSize;
            items.add(item);

            // The first question of each type creates that type's header card, so the card list
            // shows one header before the questions of the type.
            if (saCard.get(questionType) == null) {
                ArrayList<QuestionBankAnswerCardBean> cards = new ArrayList<>();
                QuestionBankAnswerCardBean card = new QuestionBankAnswerCardBean();
                card.viewType = -128;
                card.name = questionTypeName[questionType];
                cards.add(card);
                saCard.put(questionType, cards);
            }

            QuestionBankAnswerCardBean card = new QuestionBankAnswerCardBean();
            card.viewType = 127;
            card.fraction = qBean.fraction;
            // Normalises the card flag to exactly 127 or -128.
            card.submitStatus = CodeConstant.isTrue(qBean.submitStatus) ? (byte) 127 : (byte) -128;
            // Equals the question's position in data, which is also its adapter position because
            // every question is added in loop order.
            card.questionPos = (short) i;

            // Each correct entry is appended with a leading "|". For example, correct options A
            // and C build "|A|C", which is shown as "AC" once the bars are removed.
            StringBuilder trueAnswer = new StringBuilder();
            String newAnswer = question.getAnswer();
            // The answer field must hold a JSON array of AnswerECBean, since every case below
            // iterates the parsed list. Gson's fromJson returns null for a null or empty string.
            Gson gson = new Gson();
            Type type = new TypeToken<List<AnswerECBean>>() {
            }.getType();
            List<AnswerECBean> newAnswerBean = gson.fromJson(newAnswer, type);
            // Mode routing. Mode 0 shows answer and analysis rows only once submitted. Mode 1
            // builds entry rows and a submit row with no answer or analysis rows. Any other mode,
            // including the field default of 2, shows the correct answers and analysis directly.
            // The default label being written first does not change the matching.
            switch (questionMode) {
                default:
                    switch (questionType) {
                        // 单选题 多选题 不定项
                        case 0:
                        case 1:
                        case 2:
                            for (int j = 0; j < newAnswerBean.size(); ++j) {
                                AnswerECBean answers = newAnswerBean.get(j);
                                QuestionBankAnswerBean.QuestionBankItem choiceItem = new QuestionBankAnswerBean.QuestionBankItem();
                                choiceItem.viewType = 3;
                                choiceItem.name = answers.getOption();
                                choiceItem.content = answers.getContent();
                                // Must be a numeric string. A value of 1 marks a correct option.
                                choiceItem.rightFlag = (byte) Integer.parseInt(answers.getRightFlag());
                                // 127，选中 | -128，未选中
                                choiceItem.checked = userAnswer.contains(choiceItem.name) ? (byte) 127 : (byte) -128;
                                choiceItem.fontSize = fontSize;
                                // In this mode the status depends only on rightFlag, with correct
                                // options 3 and others 1, whatever the selection.
                                if (choiceItem.rightFlag == 1) {
                                    choiceItem.choiceStatus = 3;
                                } else {
                                    choiceItem.choiceStatus = 1;
                                }
                                items.add(choiceItem);

                                if (choiceItem.rightFlag == 1) {
                                    trueAnswer.append("|");
                                    trueAnswer.append(choiceItem.name);
                                }
                            }
                            // 答案解析
                            QuestionBankAnswerBean.QuestionBankItem answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                            answerItem.viewType = 6;
                            items.add(answerItem);

                            // 正确答案
                            answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                            answerItem.viewType = 7;
                            // "|A|C" becomes "AC".
                            answerItem.name = trueAnswer.toString().replace("|", "");
                            answerItem.fontSize = fontSize;
                            items.add(answerItem);

                            // 解析
                            answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                            answerItem.viewType = 9;
                            answerItem.name = qBean.analysis;
                            answerItem.fontSize = fontSize;
                            items.add(answerItem);
                            // The viewType 15 row is added only when there is no analysis text.
                            // The same rule is repeated in every branch that shows analysis.
                            if (TextUtils.isEmpty(qBean.analysis)) {
                                QuestionBankAnswerBean.QuestionBankItem analysisPush = new QuestionBankAnswerBean.QuestionBankItem();
                                analysisPush.viewType = 15;
                                analysisPush.name = "";
                                analysisPush.fontSize = fontSize;
                                items.add(analysisPush);
                            }
                            break;
                        // 填空题
                        case 3:
                            for (int j = 0; j < newAnswerBean.size(); ++j) {
                                AnswerECBean answers = newAnswerBean.get(j);
                                QuestionBankAnswerBean.QuestionBankItem fillBlankItem = new QuestionBankAnswerBean.QuestionBankItem();
                                fillBlankItem.viewType = 11;
                                fillBlankItem.blankPosition = (byte) j;
                                fillBlankItem.fontSize = fontSize;
                                items.add(fillBlankItem);

                                fillBlankItem = new QuestionBankAnswerBean.QuestionBankItem();
                                fillBlankItem.viewType = 10;
                                fillBlankItem.blankPosition = (byte) j;
                                // Blanks are read-only (-128) in this mode, and content shows the
                                // correct answer.
                                fillBlankItem.enable = -128;
                                fillBlankItem.fontSize = fontSize;
                                fillBlankItem.content = answers.getContent();
                                items.add(fillBlankItem);

                                trueAnswer.append("|");
                                trueAnswer.append(answers.getContent());
                            }

                            answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                            answerItem.viewType = 6;
                            items.add(answerItem);

                            answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                            answerItem.viewType = 7;
                            // The string always starts with "|", so split() gives an empty first
                            // element and the loop starts at 1. For example "|x|y" becomes ["",
                            // "x", "y"] and is shown as "第1空（x）第2空（y）". An answer content that
                            // itself contains "|" is split into extra blanks.
                            String[] tmpAnswers = trueAnswer.toString().split("\\|");
                            StringBuilder trueAnswer2 = new StringBuilder();
                            for (int j = 1; j < tmpAnswers.length; ++j) {
                                trueAnswer2.append("第").append(j).append("空（")
                                        .append(tmpAnswers[j]).append("）");
                            }
                            answerItem.name = trueAnswer2.toString();
                            answerItem.fontSize = fontSize;
                            items.add(answerItem);

                            answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                            answerItem.viewType = 9;
                            answerItem.name = qBean.analysis;
                            answerItem.fontSize = fontSize;
                            items.add(answerItem);
                            if (TextUtils.isEmpty(qBean.analysis)) {

                                QuestionBankAnswerBean.QuestionBankItem analysisPush = new QuestionBankAnswerBean.QuestionBankItem();
                                analysisPush.viewType = 15;
                                analysisPush.name = "";
                                analysisPush.fontSize = fontSize;
                                items.add(analysisPush);
                            }
                            break;
                        // 解答题
                        case 4:


                            for (int j = 0; j < newAnswerBean.size(); ++j) {
                                AnswerECBean answers = newAnswerBean.get(j);
                                QuestionBankAnswerBean.QuestionBankItem fillBlankItem = new QuestionBankAnswerBean.QuestionBankItem();
                                fillBlankItem.viewType = 12;
                                fillBlankItem.blankPosition = (byte) j;
                                fillBlankItem.fontSize = fontSize;
                                items.add(fillBlankItem);

                                fillBlankItem = new QuestionBankAnswerBean.QuestionBankItem();
                                fillBlankItem.viewType = 13;
                                fillBlankItem.blankPosition = (byte) j;
                                fillBlankItem.fontSize = fontSize;
                                // Answer rows stay empty and read-only in this mode. The expected
                                // answers go only into trueAnswer.
                                fillBlankItem.content = "";
                                fillBlankItem.enable = -128;
                                items.add(fillBlankItem);
                                trueAnswer.append("|");
                                trueAnswer.append(answers.getContent());
                            }
                            // 答案解析
                            answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                            answerItem.viewType = 6;
                            items.add(answerItem);

                            answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                            answerItem.viewType = 7;
                            // All answer contents are joined with no separator between them.
                            answerItem.name = trueAnswer.toString().replace("|", "");
                            answerItem.fontSize = fontSize;
                            items.add(answerItem);

                            answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                            answerItem.viewType = 9;
                            answerItem.name = qBean.analysis;
                            answerItem.fontSize = fontSize;
                            items.add(answerItem);

                            if (TextUtils.isEmpty(qBean.analysis)) {
                                QuestionBankAnswerBean.QuestionBankItem analysisPush = new QuestionBankAnswerBean.QuestionBankItem();
                                analysisPush.viewType = 15;
                                analysisPush.name = "";
                                analysisPush.fontSize = fontSize;
                                items.add(analysisPush);
                            }
                            break;
                        // 判断题
                        case 5:

                            for (int j = 0; j < newAnswerBean.size(); j++) {
                                AnswerECBean answers = newAnswerBean.get(j);
                                // rightFlag is compared against the fixed names "1" (正确) and "0"
                                // (错误). With trueFlag 1, the 正确 row gets status 3 and the 错误 row
                                // gets 6.
                                byte trueFlag = (byte) Integer.parseInt(answers.getRightFlag());
                                QuestionBankAnswerBean.QuestionBankItem judgementItem = new QuestionBankAnswerBean.QuestionBankItem();
                                judgementItem.viewType = 14;
                                judgementItem.content = "正确";
                                judgementItem.name = "1";
                                // 127，选中 | -128，未选中
                                judgementItem.checked = userAnswer.contains(judgementItem.name) ? (byte) 127 : (byte) -128;
                                judgementItem.fontSize = fontSize;
                                if (judgementItem.name.contains(String.valueOf(trueFlag))) {
                                    judgementItem.choiceStatus = 3;

                                } else {
                                    judgementItem.choiceStatus = 6;
                                }
                                items.add(judgementItem);

                                QuestionBankAnswerBean.QuestionBankItem judgementItem2 = new QuestionBankAnswerBean.QuestionBankItem();
                                judgementItem2.viewType = 14;
                                judgementItem2.fontSize = fontSize;
                                judgementItem2.content = "错误";
                                judgementItem2.name = "0";
                                // 127，选中 | -128，未选中
                                judgementItem.checked = userAnswer.contains(judgementItem2.name) ? (byte) 127 : (byte) -128;
                                if (judgementItem2.name.contains(String.valueOf(trueFlag))) {
                                    judgementItem2.choiceStatus = 3;
                                } else {
                                    judgementItem2.choiceStatus = 6;
                                }
                                items.add(judgementItem2);
                                trueAnswer.append("|");
                                trueAnswer.append(answers.getRightFlag());
                            }

                            answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                            answerItem.viewType = 6;
                            items.add(answerItem);

                            answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                            answerItem.viewType = 7;
                            // Any entry whose flag string contains "1" makes the shown answer 正确.
                            // Otherwise it is 错误, including when the list is empty.
                            answerItem.name = trueAnswer.toString().contains("1") ? "正确" : "错误";
                            answerItem.fontSize = fontSize;
                            items.add(answerItem);

                            answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                            answerItem.viewType = 9;
                            answerItem.name = qBean.analysis;
                            answerItem.fontSize = fontSize;
                            items.add(answerItem);

                            if (TextUtils.isEmpty(qBean.analysis)) {

                                QuestionBankAnswerBean.QuestionBankItem analysisPush = new QuestionBankAnswerBean.QuestionBankItem();
                                analysisPush.viewType = 15;
                                analysisPush.name = "";
                                analysisPush.fontSize = fontSize;
                                items.add(analysisPush);
                            }
                            break;
                    }
                    break;
                case 1:
                    switch (questionType) {
                        // 单选题 多选题 不定项
                        case 0:
                        case 1:
                        case 2:
                            for (int j = 0; j < newAnswerBean.size(); ++j) {
                                AnswerECBean answers = newAnswerBean.get(j);
                                QuestionBankAnswerBean.QuestionBankItem choiceItem = new QuestionBankAnswerBean.QuestionBankItem();
                                choiceItem.viewType = 3;
                                choiceItem.name = answers.getOption();
                                choiceItem.content = answers.getContent();
                                choiceItem.rightFlag = (byte) Integer.parseInt(answers.getRightFlag());
                                // 127，选中 | -128，未选中
                                choiceItem.checked = userAnswer.contains(choiceItem.name) ? (byte) 127 : (byte) -128;
                                choiceItem.fontSize = fontSize;
                                // Mode 1 reveals no correctness: a checked option is 2, others are
                                // 1.
                                if (CodeConstant.isTrue(choiceItem.checked)) {
                                    choiceItem.choiceStatus = 2;
                                } else {
                                    choiceItem.choiceStatus = 1;
                                }
                                items.add(choiceItem);

                                if (choiceItem.rightFlag == 1) {
                                    trueAnswer.append("|");
                                    trueAnswer.append(choiceItem.name);
                                }
                            }
                            break;
                        // 填空题
                        case 3:
                            // "".split("\\|") returns one empty element, not zero elements, so an
                            // empty userAnswer does not take the length == 0 branch below. The
                            // content falls back to "" through the submitStatus test.
                            String[] userAnswers = userAnswer.split("\\|");
                            for (int j = 0; j < newAnswerBean.size(); ++j) {
                                AnswerECBean answers = newAnswerBean.get(j);
                                QuestionBankAnswerBean.QuestionBankItem fillBlankItem = new QuestionBankAnswerBean.QuestionBankItem();
                                fillBlankItem.viewType = 11;
                                fillBlankItem.blankPosition = (byte) j;
                                fillBlankItem.fontSize = fontSize;
                                items.add(fillBlankItem);

                                fillBlankItem = new QuestionBankAnswerBean.QuestionBankItem();
                                fillBlankItem.viewType = 10;
                                fillBlankItem.blankPosition = (byte) j;
                                // Blanks are editable (127) in this mode.
                                fillBlankItem.enable = 127;
                                fillBlankItem.fontSize = fontSize;
                                fillBlankItem.content = userAnswers.length == 0 ? "" :
                                        CodeConstant.isTrue(qBean.submitStatus) ? userAnswers[0] : "";
                                items.add(fillBlankItem);

                                trueAnswer.append("|");
                                trueAnswer.append(answers.getContent());
                            }
                            break;
                        // 解答题
                        case 4:
                            for (int j = 0; j < newAnswerBean.size(); ++j) {
                                AnswerECBean answers = newAnswerBean.get(j);
                                QuestionBankAnswerBean.QuestionBankItem fillBlankItem = new QuestionBankAnswerBean.QuestionBankItem();
                                fillBlankItem.viewType = 12;
                                fillBlankItem.blankPosition = (byte) j;
                                fillBlankItem.fontSize = fontSize;
                                items.add(fillBlankItem);

                                fillBlankItem = new QuestionBankAnswerBean.QuestionBankItem();
                                fillBlankItem.viewType = 13;
                                fillBlankItem.blankPosition = (byte) j;
                                fillBlankItem.fontSize = fontSize;
                                // Every answer row gets the whole userAnswer string.
                                fillBlankItem.content = userAnswer;
                                fillBlankItem.enable = 127;
                                items.add(fillBlankItem);
                                trueAnswer.append("|");
                                trueAnswer.append(answers.getContent());
                            }
                            break;
                        // 判断题
                        case 5:
                            for (int j = 0; j < newAnswerBean.size(); j++) {
                                AnswerECBean answers = newAnswerBean.get(j);
                                QuestionBankAnswerBean.QuestionBankItem judgementItem = new QuestionBankAnswerBean.QuestionBankItem();
                                judgementItem.viewType = 14;
                                judgementItem.content = "正确";
                                judgementItem.name = "1";
                                judgementItem.fontSize = fontSize;
                                // 127，选中 | -128，未选中
                                judgementItem.checked = userAnswer.contains(judgementItem.name) ? (byte) 127 : (byte) -128;

                                // A checked judgement row gets 7 and an unchecked one gets 6.
                                if (CodeConstant.isTrue(judgementItem.checked)) {
                                    judgementItem.choiceStatus = 7;
                                } else {
                                    judgementItem.choiceStatus = 6;
                                }
                                items.add(judgementItem);

                                QuestionBankAnswerBean.QuestionBankItem judgementItem2 = new QuestionBankAnswerBean.QuestionBankItem();
                                judgementItem2.viewType = 14;
                                judgementItem2.fontSize = fontSize;
                                judgementItem2.content = "错误";
                                judgementItem2.name = "0";
                                // 127，选中 | -128，未选中
                                judgementItem.checked = userAnswer.contains(judgementItem2.name) ? (byte) 127 : (byte) -128;
                                if (CodeConstant.isTrue(judgementItem2.checked)) {
                                    judgementItem2.choiceStatus = 7;
                                } else {
                                    judgementItem2.choiceStatus = 6;
                                }
                                items.add(judgementItem2);
                                trueAnswer.append("|");
                                trueAnswer.append(answers.getRightFlag());
                            }
                            break;
                    }
                    // 单选题、判断题不显示提交
                    if (questionType == 0 || questionType == 5) {
                        break;
                    }
                    // 提交
                    QuestionBankAnswerBean.QuestionBankItem submitItem = new QuestionBankAnswerBean.QuestionBankItem();
                    submitItem.viewType = 4;
                    submitItem.fontSize = fontSize;
                    items.add(submitItem);

                    break;
                // Mode 0 practice: plain rows plus a submit row until submitted, then correct and
                // incorrect marking with answer and analysis rows.
                case 0:
                    switch (questionType) {
                        // 单选题 多选题 不定项
                        case 0:
                        case 1:
                        case 2:
                            for (int j = 0; j < newAnswerBean.size(); ++j) {
                                AnswerECBean answers = newAnswerBean.get(j);
                                QuestionBankAnswerBean.QuestionBankItem choiceItem = new QuestionBankAnswerBean.QuestionBankItem();
                                choiceItem.viewType = 3;
                                choiceItem.name = answers.getOption();
                                choiceItem.content = answers.getContent();
                                choiceItem.rightFlag = (byte) Integer.parseInt(answers.getRightFlag());
                                // 127，选中 | -128，未选中
                                choiceItem.checked = userAnswer.contains(choiceItem.name) ? (byte) 127 : (byte) -128;
                                choiceItem.fontSize = fontSize;
                                // Choice status after submit: a checked right option is 3 and a
                                // checked wrong option is 5. An unchecked right option is 3 for
                                // single choice and 4 for the other choice types. Everything else
                                // is 1. Before submit, every option is 1.
                                if (CodeConstant.isTrue(qBean.submitStatus)) {
                                    if (CodeConstant.isTrue(choiceItem.checked)) {
                                        // 正确
                                        if (choiceItem.rightFlag == 1) {
                                            choiceItem.choiceStatus = 3;
                                            // 错误
                                        } else {
                                            choiceItem.choiceStatus = 5;
                                        }
                                    } else {
                                        // 正确答案显示
                                        if (choiceItem.rightFlag == 1) {
                                            if (questionType == 0) {
                                                choiceItem.choiceStatus = 3;
                                            } else {
                                                choiceItem.choiceStatus = 4;
                                            }
                                            // 错误答案
                                        } else {
                                            choiceItem.choiceStatus = 1;
                                        }
                                    }
                                } else {
                                    choiceItem.choiceStatus = 1;
                                }
                                items.add(choiceItem);

                                if (choiceItem.rightFlag == 1) {
                                    trueAnswer.append("|");
                                    trueAnswer.append(choiceItem.name);
                                }
                            }
                            if (CodeConstant.isTrue(qBean.submitStatus)) {
                                // 答案解析
                                QuestionBankAnswerBean.QuestionBankItem answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                                answerItem.viewType = 6;
                                items.add(answerItem);

                                // 正确答案
                                QuestionBankAnswerBean.QuestionBankItem correctItem = new QuestionBankAnswerBean.QuestionBankItem();
                                correctItem.viewType = 7;
                                correctItem.name = trueAnswer.toString().replace("|", "");
                                correctItem.fontSize = fontSize;
                                items.add(correctItem);

                                // 你的答案
                                answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                                answerItem.viewType = 8;
                                answerItem.name = userAnswer.replace("|", "");
                                answerItem.fontSize = fontSize;
                                // Exact string comparison of the bar-free strings, so order
                                // counts: correct "AC" against a user answer "CA" is marked 127 on
                                // one side and -128 on the other.
                                answerItem.rightFlag = TextUtils.equals(correctItem.name, answerItem.name) ? (byte) 127 : (byte) -128;
                                items.add(answerItem);

                                // 解析
                                answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                                answerItem.viewType = 9;
                                answerItem.name = qBean.analysis;
                                answerItem.fontSize = fontSize;
                                items.add(answerItem);
                                if (TextUtils.isEmpty(qBean.analysis)) {

                                    QuestionBankAnswerBean.QuestionBankItem analysisPush = new QuestionBankAnswerBean.QuestionBankItem();
                                    analysisPush.viewType = 15;
                                    analysisPush.name = "";
                                    analysisPush.fontSize = fontSize;
                                    items.add(analysisPush);
                                }
                            } else if (questionType == 1 || questionType == 2) {
                                // 提交
                                submitItem = new QuestionBankAnswerBean.QuestionBankItem();
                                submitItem.viewType = 4;
                                submitItem.fontSize = fontSize;
                                items.add(submitItem);
                            }
                            break;
                        // 填空题
                        case 3:
                            String[] userAnswers = userAnswer.split("\\|");
                            for (int j = 0; j < newAnswerBean.size(); ++j) {
                                AnswerECBean answers = newAnswerBean.get(j);
                                QuestionBankAnswerBean.QuestionBankItem fillBlankItem = new QuestionBankAnswerBean.QuestionBankItem();
                                fillBlankItem.viewType = 11;
                                fillBlankItem.blankPosition = (byte) j;
                                fillBlankItem.fontSize = fontSize;
                                items.add(fillBlankItem);

                                fillBlankItem = new QuestionBankAnswerBean.QuestionBankItem();
                                fillBlankItem.viewType = 10;
                                fillBlankItem.blankPosition = (byte) j;
                                // Blanks are editable only until submitted.
                                fillBlankItem.enable = CodeConstant.isTrue(qBean.submitStatus) ? (byte) -128 : 127;
                                fillBlankItem.fontSize = fontSize;
                                // The same first user answer is used for every blank.
                                fillBlankItem.content = userAnswers.length == 0 ? "" :
                                        CodeConstant.isTrue(qBean.submitStatus) ? userAnswers[0] : "";
                                items.add(fillBlankItem);

                                trueAnswer.append("|");
                                trueAnswer.append(answers.getContent());
                            }
                            if (!CodeConstant.isTrue(qBean.submitStatus)) {
                                // 提交
                                submitItem = new QuestionBankAnswerBean.QuestionBankItem();
                                submitItem.viewType = 4;
                                submitItem.fontSize = fontSize;
                                items.add(submitItem);
                            } else {
                                // 答案解析
                                QuestionBankAnswerBean.QuestionBankItem answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                                answerItem.viewType = 6;
                                items.add(answerItem);

                                // Because of the leading "|", tmpAnswers[j] pairs with
                                // userAnswers[j - 1]. userAnswers needs at least as many entries
                                // as there are blanks for this loop to finish.
                                String[] tmpAnswers = trueAnswer.toString().split("\\|");
                                StringBuilder yourAnswer = new StringBuilder();
                                StringBuilder trueAnswer2 = new StringBuilder();
                                for (int j = 1; j < tmpAnswers.length; ++j) {
                                    trueAnswer2.append("第").append(j).append("空（")
                                            .append(tmpAnswers[j]).append("）");
                                    yourAnswer.append("第").append(j).append("空（")
                                            .append(userAnswers[j - 1]).append("）");
                                }

                                // 正确答案
                                QuestionBankAnswerBean.QuestionBankItem correctItem = new QuestionBankAnswerBean.QuestionBankItem();
                                correctItem.viewType = 7;
                                correctItem.name = trueAnswer2.toString();
                                correctItem.fontSize = fontSize;
                                items.add(correctItem);

                                // 你的答案
                                answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                                answerItem.viewType = 8;
                                answerItem.name = yourAnswer.toString();
                                answerItem.fontSize = fontSize;
                                // Compares the formatted per-blank strings, so every blank must
                                // match its text exactly.
                                answerItem.rightFlag = TextUtils.equals(correctItem.name, answerItem.name) ? (byte) 127 : (byte) -128;
                                items.add(answerItem);

                                // 解析
                                answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                                answerItem.viewType = 9;
                                answerItem.name = qBean.analysis;
                                answerItem.fontSize = fontSize;
                                items.add(answerItem);
                                if (TextUtils.isEmpty(qBean.analysis)) {
                                    QuestionBankAnswerBean.QuestionBankItem analysisPush = new QuestionBankAnswerBean.QuestionBankItem();
                                    analysisPush.viewType = 15;
                                    analysisPush.name = "";
                                    analysisPush.fontSize = fontSize;
                                    items.add(analysisPush);
                                }
                            }
                            break;
                        // 解答题
                        case 4:
                            for (int j = 0; j < newAnswerBean.size(); ++j) {
                                AnswerECBean answers = newAnswerBean.get(j);
                                QuestionBankAnswerBean.QuestionBankItem fillBlankItem = new QuestionBankAnswerBean.QuestionBankItem();
                                fillBlankItem.viewType = 12;
                                fillBlankItem.blankPosition = (byte) j;
                                fillBlankItem.fontSize = fontSize;
                                items.add(fillBlankItem);

                                fillBlankItem = new QuestionBankAnswerBean.QuestionBankItem();
                                fillBlankItem.viewType = 13;
                                fillBlankItem.fontSize = fontSize;
                                fillBlankItem.blankPosition = (byte) j;
                                fillBlankItem.content = userAnswer;
                                fillBlankItem.enable = CodeConstant.isTrue(qBean.submitStatus) ? (byte) -128 : 127;
                                items.add(fillBlankItem);
                                trueAnswer.append("|");
                                trueAnswer.append(answers.getContent());
                            }
                            // Mode 0 essay questions show no correct-answer row, only the analysis
                            // after submit.
                            if (CodeConstant.isTrue(qBean.submitStatus)) {
                                // 答案解析
                                QuestionBankAnswerBean.QuestionBankItem answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                                answerItem.viewType = 6;
                                items.add(answerItem);

                                answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                                answerItem.viewType = 9;
                                answerItem.name = qBean.analysis;
                                answerItem.fontSize = fontSize;
                                items.add(answerItem);

                                if (TextUtils.isEmpty(qBean.analysis)) {

                                    QuestionBankAnswerBean.QuestionBankItem analysisPush = new QuestionBankAnswerBean.QuestionBankItem();
                                    analysisPush.viewType = 15;
                                    analysisPush.name = "";
                                    analysisPush.fontSize = fontSize;
                                    items.add(analysisPush);
                                }
                            } else {
                                // 提交
                                submitItem = new QuestionBankAnswerBean.QuestionBankItem();
                                submitItem.viewType = 4;
                                submitItem.fontSize = fontSize;
                                items.add(submitItem);
                            }
                            break;
                        // 判断题
                        case 5:
                            for (int j = 0; j < newAnswerBean.size(); j++) {
                                AnswerECBean answers = newAnswerBean.get(j);
                                byte trueFlag = (byte) Integer.parseInt(answers.getRightFlag());
                                QuestionBankAnswerBean.QuestionBankItem judgementItem = new QuestionBankAnswerBean.QuestionBankItem();
                                judgementItem.viewType = 14;
                                judgementItem.content = "正确";
                                judgementItem.name = "1";
                                judgementItem.fontSize = fontSize;
                                // 127，选中 | -128，未选中
                                judgementItem.checked = userAnswer.contains(judgementItem.name) ? (byte) 127 : (byte) -128;
                                // Judgement status after submit follows the same rule as choices:
                                // a checked right row is 3 and a checked wrong row is 5. An
                                // unchecked right row is 3 and anything else is 6.
                                if (CodeConstant.isTrue(qBean.submitStatus)) {
                                    if (CodeConstant.isTrue(judgementItem.checked)) {
                                        // 正确
                                        if (judgementItem.name.contains(String.valueOf(trueFlag))) {
                                            judgementItem.choiceStatus = 3;
                                            // 错误
                                        } else {
                                            judgementItem.choiceStatus = 5;
                                        }
                                    } else {
                                        // 正确答案显示
                                        if (judgementItem.name.contains(String.valueOf(trueFlag))) {
                                            judgementItem.choiceStatus = 3;
                                            // 错误答案
                                        } else {
                                            judgementItem.choiceStatus = 6;
                                        }
                                    }
                                } else {
                                    judgementItem.choiceStatus = 6;
                                }
                                items.add(judgementItem);

                                QuestionBankAnswerBean.QuestionBankItem judgementItem2 = new QuestionBankAnswerBean.QuestionBankItem();
                                judgementItem2.viewType = 14;
                                judgementItem2.fontSize = fontSize;
                                judgementItem2.content = "错误";
                                judgementItem2.name = "0";
                                // 127，选中 | -128，未选中
                                judgementItem.checked = userAnswer.contains(judgementItem2.name) ? (byte) 127 : (byte) -128;
                                if (CodeConstant.isTrue(qBean.submitStatus)) {
                                    if (CodeConstant.isTrue(judgementItem2.checked)) {
                                        // 正确
                                        if (judgementItem2.name.contains(String.valueOf(trueFlag))) {
                                            judgementItem2.choiceStatus = 3;
                                            // 错误
                                        } else {
                                            judgementItem2.choiceStatus = 5;
                                        }
                                    } else {
                                        // 正确答案显示
                                        if (judgementItem2.name.contains(String.valueOf(trueFlag))) {
                                            judgementItem2.choiceStatus = 3;
                                            // 错误答案
                                        } else {
                                            judgementItem2.choiceStatus = 6;
                                        }
                                    }
                                } else {
                                    judgementItem2.choiceStatus = 6;
                                }
                                items.add(judgementItem2);
                                trueAnswer.append("|");
                                trueAnswer.append(answers.getRightFlag());
                            }
                            if (CodeConstant.isTrue(qBean.submitStatus)) {

                                // 答案解析
                                QuestionBankAnswerBean.QuestionBankItem answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                                answerItem.viewType = 6;
                                items.add(answerItem);


                                // 正确答案
                                QuestionBankAnswerBean.QuestionBankItem correctItem = new QuestionBankAnswerBean.QuestionBankItem();
                                correctItem.viewType = 7;
                                // Same rule as the default mode: any "1" in the collected flags
                                // gives 正确.
                                correctItem.name = trueAnswer.toString().contains("1") ? "正确" : "错误";
                                correctItem.fontSize = fontSize;
                                items.add(correctItem);

                                // 你的答案
                                answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                                answerItem.viewType = 8;
                                // Any "1" in the user answer is read as 正确.
                                answerItem.name = userAnswer.contains("1") ? "正确" : "错误";
                                answerItem.fontSize = fontSize;
                                answerItem.rightFlag = TextUtils.equals(correctItem.name, answerItem.name) ? (byte) 127 : (byte) -128;
                                items.add(answerItem);

                                // 解析
                                answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                                answerItem.viewType = 9;
                                answerItem.name = qBean.analysis;
                                answerItem.fontSize = fontSize;
                                items.add(answerItem);
                                if (TextUtils.isEmpty(qBean.analysis)) {

                                    QuestionBankAnswerBean.QuestionBankItem analysisPush = new QuestionBankAnswerBean.QuestionBankItem();
                                    analysisPush.viewType = 15;
                                    analysisPush.name = "";
                                    analysisPush.fontSize = fontSize;
                                    items.add(analysisPush);
                                }
                            }
                            break;
                    }
                    break;
            }
            // Stored with its leading bars, for example "|A|C" for a multiple choice or "|1" for a
            // true/false question.
            qBean.correctAnswer = trueAnswer.toString();
            // Card status: only mode 0 distinguishes results, giving 3 for correct and 2 for
            // incorrect when submitted, and 1 when not submitted. qBean.isCorrect() decides
            // correctness after correctAnswer is set on the line above. Other modes always get 1,
            // and card.correct is only set in mode 0.
            if (qBean.questionMode == 0) {
                if (CodeConstant.isTrue(qBean.submitStatus)) {
                    if (qBean.isCorrect()) {
                        card.answerStatus = 3;
                    } else {
                        card.answerStatus = 2;
                    }
                } else {
                    card.answerStatus = 1;
                }
                card.correct = qBean.isCorrect() ? (byte) 127 : (byte) -128;
            } else {
                card.answerStatus = 1;
            }

            // Never null here, because the header step above created this type's list.
            ArrayList<QuestionBankAnswerCardBean> qBeans = saCard.get(questionType);
            qBeans.add(card);
            // The viewType 5 row closes every question's list, whatever the type or mode.
            item = new QuestionBankAnswerBean.QuestionBankItem();
            item.viewType = 5;
            items.add(item);
            qBean.questionItems = items;
            data.add(qBean);

        }
        // With no questions, a toast is shown and the activity closes. The return skips the
        // adapter and card updates.
        if (data.size() == 0) {
            Toast.makeText(this, "没有找到相关试题", Toast.LENGTH_SHORT).show();
            closeActivity();
            return;
        }

        mAdapter.setNewData(data);

        // Scrolls to the starting question. The notify call refreshes that page after setNewData.
        rvQuestion.scrollToPosition(index);
        mAdapter.notifyItemChanged(index);

        // The icon is changed only when the starting question's collectionFlag is 1; otherwise the
        // current image is kept.
        if (mAdapter.getItem(index).collectionFlag == 1) {
            ivCollection.setImageResource(CodeConstant.isTrue(mAdapter.getItem(index).collectionFlag) ?
                    R.mipmap.ic_question_bank_collection_check :
                    R.mipmap.ic_question_bank_collection_normal);
        }
        ArrayList<QuestionBankAnswerCardBean> questions = new ArrayList<>();
        ArrayList<Byte> questionTypes = new ArrayList<>();
        // Flattens the card map in ascending type order, so each type's header precedes its
        // questions and the groups follow type number.
        for (int i = 0; i < saCard.size(); ++i) {
            questionTypes.add((byte) saCard.keyAt(i));
        }
        Collections.sort(questionTypes);
        for (Byte questionType : questionTypes) {
            questions.addAll(saCard.get(questionType));
        }
        getCardPop().setNewData(questions);
        // questionMode 为 0 时显示清空按钮
        getCardPop().setShowClear((byte) (questionMode == 0 ? 1 : 0));
    }
}
