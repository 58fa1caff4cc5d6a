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
import com.zalberia.doorknowquestionbank.ui.home.Bean.BrushQuestion;
import com.zalberia.doorknowquestionbank.ui.home.Bean.HomeWrongItemBean;
import com.zalberia.doorknowquestionbank.ui.home.Bean.RankBrushData;
import com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankAnswerAdapter;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerCardBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant;
import com.zalberia.doorknowquestionbank.ui.questionbank.newbean.AnswerECBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Screen that turns a HomeWrongItemBean of RankBrushData into one adapter item per question, plus
 * an answer card grouped by question type. Each question's rows are chosen by questionMode (0, 1,
 * or any other value) and, in mode 0, by whether an answer was submitted.
 */
public class QuestionBankAnswerECActivity extends BaseBackActivity implements View.OnClickListener {

    RecyclerView rvQuestion;
    TextView tvIndex;
    TextView tvQuestionCount;
    ImageView ivCollection;
    /**
     * Keyed by question type. Each list starts with one header card (viewType -128, the type
     * name), followed by one card per question of that type in list order.
     */
    private SparseArray<ArrayList<QuestionBankAnswerCardBean>> saCard;//按试题类型分组的答题卡
    /**
     * 开始位置
     */
    private short index = 0;
    //答题模式
    private byte questionMode = 2;

    private QuestionBankAnswerAdapter mAdapter;
    HomeWrongItemBean bean;
    private String categoryId;
    private String chapterId;
    private byte fontSize;

    /**
     * Rebuilds the question list and the answer card from scratch. bean.index must lie in
     * 0..question.size()-1: it is used as a list index and as the adapter position to scroll to.
     * An empty question list shows a toast and closes the screen.
     */
    private void initErrorData(HomeWrongItemBean<RankBrushData> bean) {
        // Cleared first so reloading does not append cards to the groups from an earlier load.
        saCard.clear();//清空

        // Any value other than 0 or 1 (the field's default is 2) takes the switch's default branch
        // below, which shows every question with its answer revealed.
        questionMode = (byte) bean.type;
        //试题容器
        ArrayList<QuestionBankAnswerBean> data = new ArrayList<>();

        //试题数量
        short size = (short) bean.question.size();
        //当前题目index
        index = (short) bean.index;

        // index is 0-based, so the label is 1-based: index 0 shows "1".
        tvIndex.setText(String.format("%d", index + 1));
        // size is a short, so more than 32767 questions wraps negative (40000 becomes -25536). The
        // loop below then adds nothing, and the screen closes as empty.
        tvQuestionCount.setText(String.valueOf(size));
        if (size > 0) {
            // Chapter and category are taken from the question the screen opens on, not from the
            // first question.
            chapterId = bean.question.get(index).getChapterId();
            categoryId = bean.question.get(index).getQuestion().getCategoryId();
        }

        for (int i = 0; i < size; i++) {
            //获取当前需要展示的试题
            RankBrushData obj = bean.getQuestion().get(i);
            BrushQuestion objItem = obj.getQuestion();

            //试题类型 用于区分每道试题用哪个holder
            byte questionType = (byte) Integer.parseInt(objItem.getQuestionType().getType());
            //用户答案
            String userAnswer ="";

            //一个item对应一道试题的所有数据(包括标题、选项、按钮、解析等等)
            QuestionBankAnswerBean item = new QuestionBankAnswerBean();
            // 127 and -128 are used as yes and no for the byte flags throughout this method
            // (submitStatus, checked, enable, correct, and the user-answer rightFlag).
            item.questionMode = questionMode;
            item.IsCloseNote = true;
            // Throws ClassCastException if the id is not a String.
            item.id = (String) obj.getId();
            item.IsPreloading = false;//是否预加载
            item.analysis = objItem.getAnalysis();
            item.questionType = questionType;
            // Cast to byte: a score above 127 wraps (200 becomes -56). The card copies this same
            // value.
            item.fraction = (byte) objItem.getFraction();
            item.paperId = objItem.getId();
            item.chapterName = obj.getChapterName();
            item.userAnswer = userAnswer;
            // A non-empty user answer marks the question as submitted. Every mode-0 branch below
            // switches between its answered and unanswered layout on this flag.
            if (!TextUtils.isEmpty(userAnswer)) {
                item.submitStatus = 127;
            } else {
                item.submitStatus = -128;
            }

            // Rows for one question, in display order. The adapter picks a holder by viewType: 1
            // type title, 2 stem, 3 choice option, 4 confirm button, 5 bottom bar, 6 analysis
            // header, 7 correct answer, 8 user answer, 9 analysis, 10 blank input, 11 blank label,
            // 12 and 13 image answer, 14 true/false option, 15 push-analysis row.
            ArrayList<QuestionBankAnswerBean.QuestionBankItem> itemData = new ArrayList<>();
            //试题类型
            QuestionBankAnswerBean.QuestionBankItem itemTop = new QuestionBankAnswerBean.QuestionBankItem();
            itemTop.viewType = 1;
            itemTop.fontSize = fontSize;
            itemTop.name = questionTypeName[questionType];
            itemData.add(itemTop);
            //题干
            QuestionBankAnswerBean.QuestionBankItem itemQuestion = new QuestionBankAnswerBean.QuestionBankItem();
            itemQuestion.viewType = 2;
            itemQuestion.name = objItem.getStem();
            itemQuestion.questionType = questionType;
            itemQuestion.fontSize = fontSize;
            itemData.add(itemQuestion);

            //答题卡
            if (saCard.get(questionType) == null) {
                // The first question of a type creates its group with a header card. That way the
                // merged card list shows a title before each type's questions.
                ArrayList<QuestionBankAnswerCardBean> cardArr = new ArrayList<>();
                QuestionBankAnswerCardBean cardItem = new QuestionBankAnswerCardBean();
                cardItem.viewType = -128;
                cardItem.name = questionTypeName[questionType];
                cardArr.add(cardItem);
                saCard.put(questionType, cardArr);
            }
            QuestionBankAnswerCardBean cardItem = new QuestionBankAnswerCardBean();
            cardItem.viewType = 127;
            cardItem.fraction = item.fraction;
            cardItem.submitStatus = CodeConstant.isTrue(item.submitStatus) ? (byte) 127 : (byte) -128;
            // Equals the question's index in data, because every loop pass adds exactly one item
            // to data. Any skipped question would shift later positions.
            cardItem.questionPos = (short) i;//传题目在列表中的位置

            StringBuilder sbCorrectAnswer = new StringBuilder();
            Gson gson = new Gson();
            // getAnswer() must be a JSON array. A null or empty string makes Gson return null, and
            // every branch below calls size() on the result.
            List<AnswerECBean> answerBean = gson.fromJson(objItem.getAnswer(), new TypeToken<List<AnswerECBean>>() {}.getType());

            // Each correct piece is appended as "|" + value, so sbCorrectAnswer always carries a
            // leading separator. Example: correct options A and C give "|A|C".
            switch (questionMode) {
                // Review layout: correct answers are marked, no option or blank is editable, and
                // no confirm button is added.
                default:
                    switch (questionType) {
                        case 0:
                        case 1:
                        case 2: {
                            //单选 多选 判断
                            for (int o = 0; o < answerBean.size(); o++) {
                                AnswerECBean questionObj = answerBean.get(o);
                                QuestionBankAnswerBean.QuestionBankItem itemOption = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption.viewType = 3;
                                itemOption.name = questionObj.getOption();
                                itemOption.content = questionObj.getContent();
                                // rightFlag must be a numeric string, or parseInt throws. Only the
                                // value 1 marks a correct option.
                                itemOption.rightFlag = (byte) (Integer.parseInt(questionObj.getRightFlag()));
                                // Substring test, so option "A" counts as checked for any answer
                                // that contains A.
                                itemOption.checked = userAnswer.contains(itemOption.name) ? (byte) 127 : (byte) -128;
                                itemOption.fontSize = fontSize;

                                // choiceStatus 3 marks a correct option and 1 a plain one. This
                                // branch never shows a user's choice.
                                if (itemOption.rightFlag == 1) {
                                    // 这是正确答案
                                    itemOption.choiceStatus = 3;
                                } else {
                                    itemOption.choiceStatus = 1;
                                }
                                itemData.add(itemOption);
                                //这是正确答案
                                if (itemOption.rightFlag == 1) {
                                    sbCorrectAnswer.append("|");
                                    sbCorrectAnswer.append(itemOption.name);
                                }
                            }

                            QuestionBankAnswerBean.QuestionBankItem itemAnalysisTop = new QuestionBankAnswerBean.QuestionBankItem();//解析头部
                            itemAnalysisTop.viewType = 6;
                            itemData.add(itemAnalysisTop);

                            QuestionBankAnswerBean.QuestionBankItem itemCorrectAnswer = new QuestionBankAnswerBean.QuestionBankItem();//正确答案内容
                            itemCorrectAnswer.viewType = 7;
                            // Removes every separator. "|A|C" is shown as "AC".
                            itemCorrectAnswer.name = sbCorrectAnswer.toString().replace("|", "");
                            itemCorrectAnswer.fontSize = fontSize;
                            itemData.add(itemCorrectAnswer);

                            QuestionBankAnswerBean.QuestionBankItem itemAnalysis = new QuestionBankAnswerBean.QuestionBankItem();//解析
                            itemAnalysis.viewType = 9;
                            itemAnalysis.name = item.analysis;
                            itemAnalysis.fontSize = fontSize;
                            itemData.add(itemAnalysis);

                            // The push-analysis row (viewType 15) is added only when the question
                            // has no analysis text.
                            if (TextUtils.isEmpty(item.analysis)) {
                                QuestionBankAnswerBean.QuestionBankItem itemPushAnalysis = new QuestionBankAnswerBean.QuestionBankItem();//推送解析
                                itemPushAnalysis.viewType = 15;
                                itemPushAnalysis.name = "";
                                itemPushAnalysis.fontSize = fontSize;
                                itemData.add(itemPushAnalysis);
                            }
                            break;
                        }
                        case 3: {
                            //填空
                            for (int o = 0; o < answerBean.size(); o++) {
                                AnswerECBean questionObj = answerBean.get(o);

                                QuestionBankAnswerBean.QuestionBankItem itemOption = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption.viewType = 11;
                                itemOption.blankPosition = (byte) o;
                                itemOption.fontSize = fontSize;
                                itemData.add(itemOption);

                                QuestionBankAnswerBean.QuestionBankItem itemOption2 = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption2.viewType = 10;
                                itemOption2.blankPosition = (byte) o;
                                // Blank inputs are read-only in review: the correct text is shown
                                // in them.
                                itemOption2.enable = -128;
                                itemOption2.fontSize = fontSize;
                                itemOption2.content = questionObj.getContent();
                                itemData.add(itemOption2);

                                sbCorrectAnswer.append("|");
                                sbCorrectAnswer.append(questionObj.getContent());
                            }

                            QuestionBankAnswerBean.QuestionBankItem itemAnalysisTop3 = new QuestionBankAnswerBean.QuestionBankItem();//解析头部
                            itemAnalysisTop3.viewType = 6;
                            itemData.add(itemAnalysisTop3);
                            //拼接正确答案：第n空（答案）
                            String[] correctAnswer = sbCorrectAnswer.toString().split("\\|");
                            StringBuilder sbCorrect = new StringBuilder();
                            for (int o = 1; o < correctAnswer.length; o++) {
                                sbCorrect.append("第");
                                sbCorrect.append(o);
                                sbCorrect.append("空（");
                                sbCorrect.append(correctAnswer[o]);
                                sbCorrect.append("）");
                            }

                            QuestionBankAnswerBean.QuestionBankItem itemCorrectAnswer5 = new QuestionBankAnswerBean.QuestionBankItem();//正确答案内容
                            itemCorrectAnswer5.viewType = 7;
                            itemCorrectAnswer5.name = sbCorrect.toString();
                            itemCorrectAnswer5.fontSize = fontSize;
                            itemData.add(itemCorrectAnswer5);

                            QuestionBankAnswerBean.QuestionBankItem itemAnalysis6 = new QuestionBankAnswerBean.QuestionBankItem();//解析
                            itemAnalysis6.viewType = 9;
                            itemAnalysis6.name = item.analysis;
                            itemAnalysis6.fontSize = fontSize;
                            itemData.add(itemAnalysis6);

                            if (TextUtils.isEmpty(item.analysis)) {
                                QuestionBankAnswerBean.QuestionBankItem itemPushAnalysis = new QuestionBankAnswerBean.QuestionBankItem();//推送解析
                                itemPushAnalysis.viewType = 15;
                                itemPushAnalysis.name = "";
                                itemPushAnalysis.fontSize = fontSize;
                                itemData.add(itemPushAnalysis);
                            }
                            break;
                        }
                        case 4: {
                            /*图片*/
                            for (int o = 0; o < answerBean.size(); o++) {
                                AnswerECBean questionObj = answerBean.get(o);
                                QuestionBankAnswerBean.QuestionBankItem itemOption = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption.viewType = 12;
                                itemOption.blankPosition = (byte) o;
                                itemOption.fontSize = fontSize;
                                itemData.add(itemOption);

                                QuestionBankAnswerBean.QuestionBankItem itemOption2 = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption2.viewType = 13;
                                itemOption2.blankPosition = (byte) o;
                                itemOption2.fontSize = fontSize;
                                // Image answers start empty in review. The correct content goes
                                // only into the correct-answer row.
                                itemOption2.content = "";
                                itemOption2.enable = -128;
                                itemData.add(itemOption2);

                                sbCorrectAnswer.append("|");
                                sbCorrectAnswer.append(questionObj.getContent());
                            }

                            QuestionBankAnswerBean.QuestionBankItem itemAnalysisTop4 = new QuestionBankAnswerBean.QuestionBankItem();//解析头部
                            itemAnalysisTop4.viewType = 6;
                            itemData.add(itemAnalysisTop4);

                            QuestionBankAnswerBean.QuestionBankItem itemCorrectAnswer4 = new QuestionBankAnswerBean.QuestionBankItem();//正确答案内容
                            itemCorrectAnswer4.viewType = 7;
                            itemCorrectAnswer4.name = sbCorrectAnswer.toString().replace("|", "");
                            itemCorrectAnswer4.fontSize = fontSize;
                            itemData.add(itemCorrectAnswer4);

                            QuestionBankAnswerBean.QuestionBankItem itemAnalysis4 = new QuestionBankAnswerBean.QuestionBankItem();//解析
                            itemAnalysis4.viewType = 9;
                            itemAnalysis4.name = item.analysis;
                            itemAnalysis4.fontSize = fontSize;
                            itemData.add(itemAnalysis4);

                            if (TextUtils.isEmpty(item.analysis)) {
                                QuestionBankAnswerBean.QuestionBankItem itemPushAnalysis = new QuestionBankAnswerBean.QuestionBankItem();//推送解析
                                itemPushAnalysis.viewType = 15;
                                itemPushAnalysis.name = "";
                                itemPushAnalysis.fontSize = fontSize;
                                itemData.add(itemPushAnalysis);
                            }
                            break;
                        }
                        // Two rows, "正确" (name "1") and "错误" (name "0"), are added per answer
                        // entry. A single entry is expected; two entries would show four options.
                        case 5: {
                            //正确/错误 两个选项
                            for (int o = 0; o < answerBean.size(); o++) {
                                AnswerECBean questionObj = answerBean.get(o);
                                byte rightFlag = (byte) Integer.parseInt(questionObj.getRightFlag());
                                QuestionBankAnswerBean.QuestionBankItem itemOption = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption.viewType = 14;
                                itemOption.content = "正确";
                                itemOption.name = "1";
                                itemOption.fontSize = fontSize;
                                itemOption.checked = userAnswer.contains(itemOption.name) ? (byte) 127 : (byte) -128;

                                // The option whose name contains the parsed flag is correct. A
                                // flag of 1 marks "正确" and 0 marks "错误". Statuses here are 3
                                // (correct) and 6 (plain true/false).
                                if (itemOption.name.contains(String.valueOf(rightFlag))) {
                                    // 这是正确答案
                                    itemOption.choiceStatus = 3;
                                } else {
                                    itemOption.choiceStatus = 6;
                                }
                                itemData.add(itemOption);

                                QuestionBankAnswerBean.QuestionBankItem itemOption2 = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption2.viewType = 14;
                                itemOption2.fontSize = fontSize;
                                itemOption2.content = "错误";
                                itemOption2.name = "0";
                                itemOption.checked = userAnswer.contains(itemOption2.name) ? (byte) 127 : (byte) -128;

                                if (itemOption2.name.contains(String.valueOf(rightFlag))) {
                                    // 这是正确答案
                                    itemOption2.choiceStatus = 3;
                                } else {
                                    itemOption2.choiceStatus = 6;
                                }
                                itemData.add(itemOption2);

                                sbCorrectAnswer.append("|");
                                sbCorrectAnswer.append(questionObj.getRightFlag());
                            }

                            QuestionBankAnswerBean.QuestionBankItem itemAnalysisTop3 = new QuestionBankAnswerBean.QuestionBankItem();//解析头部
                            itemAnalysisTop3.viewType = 6;
                            itemData.add(itemAnalysisTop3);

                            QuestionBankAnswerBean.QuestionBankItem itemCorrectAnswer5 = new QuestionBankAnswerBean.QuestionBankItem();//正确答案内容
                            itemCorrectAnswer5.viewType = 7;
                            // "正确" if any appended flag contains the digit 1. "|1" gives "正确" and
                            // "|0" gives "错误".
                            itemCorrectAnswer5.name = sbCorrectAnswer.toString().contains("1") ? "正确" : "错误";
                            itemCorrectAnswer5.fontSize = fontSize;
                            itemData.add(itemCorrectAnswer5);

                            QuestionBankAnswerBean.QuestionBankItem itemAnalysis6 = new QuestionBankAnswerBean.QuestionBankItem();//解析
                            itemAnalysis6.viewType = 9;
                            itemAnalysis6.name = item.analysis;
                            itemAnalysis6.fontSize = fontSize;
                            itemData.add(itemAnalysis6);

                            if (TextUtils.isEmpty(item.analysis)) {
                                QuestionBankAnswerBean.QuestionBankItem itemPushAnalysis = new QuestionBankAnswerBean.QuestionBankItem();//推送解析
                                itemPushAnalysis.viewType = 15;
                                itemPushAnalysis.name = "";
                                itemPushAnalysis.fontSize = fontSize;
                                itemData.add(itemPushAnalysis);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                // Answering layout: options and blanks are editable, no analysis rows are shown,
                // and the correct answer is still collected into item.correctAnswer.
                case 1:
                    switch (questionType) {
                        case 0:
                        case 1:
                        case 2: {
                            //单选 多选 判断
                            for (int o = 0; o < answerBean.size(); o++) {
                                AnswerECBean questionObj = answerBean.get(o);
                                QuestionBankAnswerBean.QuestionBankItem itemOption = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption.viewType = 3;
                                itemOption.name = questionObj.getOption();
                                itemOption.content = questionObj.getContent();
                                itemOption.rightFlag = (byte) (Integer.parseInt(questionObj.getRightFlag()));
                                itemOption.checked = userAnswer.contains(itemOption.name) ? (byte) 127 : (byte) -128;
                                itemOption.fontSize = fontSize;

                                // choiceStatus 2 marks the user's own pick. Correctness is not
                                // shown in this mode.
                                if (CodeConstant.isTrue(itemOption.checked)) {
                                    // 这是我选择的答案;
                                    itemOption.choiceStatus = 2;
                                } else {
                                    itemOption.choiceStatus = 1;
                                }
                                itemData.add(itemOption);
                                //这是正确答案
                                if (itemOption.rightFlag == 1) {
                                    sbCorrectAnswer.append("|");
                                    sbCorrectAnswer.append(itemOption.name);
                                }
                            }
                            break;
                        }
                        case 3: {
                            //填空
                            //分解用户答案
                            String[] userAnswerContents = userAnswer.split("\\|");
                            for (int o = 0; o < answerBean.size(); o++) {
                                AnswerECBean questionObj = answerBean.get(o);

                                QuestionBankAnswerBean.QuestionBankItem itemOption = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption.viewType = 11;
                                itemOption.blankPosition = (byte) o;
                                itemOption.fontSize = fontSize;
                                itemData.add(itemOption);

                                QuestionBankAnswerBean.QuestionBankItem itemOption2 = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption2.viewType = 10;
                                itemOption2.blankPosition = (byte) o;
                                // Blanks stay editable in this mode, even though submitted content
                                // is filled in.
                                itemOption2.enable = 127;
                                itemOption2.fontSize = fontSize;

                                if (userAnswerContents.length == 0) {
                                    itemOption2.content = "";
                                } else {
                                    itemOption2.content = CodeConstant.isTrue(item.submitStatus) ? userAnswerContents[0] : "";
                                }
                                itemData.add(itemOption2);

                                sbCorrectAnswer.append("|");
                                sbCorrectAnswer.append(questionObj.getContent());
                            }
                            break;
                        }
                        case 4: {
                            /*图片*/
                            for (int o = 0; o < answerBean.size(); o++) {
                                AnswerECBean questionObj = answerBean.get(o);
                                QuestionBankAnswerBean.QuestionBankItem itemOption = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption.viewType = 12;
                                itemOption.blankPosition = (byte) o;
                                itemOption.fontSize = fontSize;
                                itemData.add(itemOption);

                                QuestionBankAnswerBean.QuestionBankItem itemOption2 = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption2.viewType = 13;
                                itemOption2.blankPosition = (byte) o;
                                itemOption2.fontSize = fontSize;
                                // The whole user answer goes into every image row.
                                itemOption2.content = userAnswer;
                                itemOption2.enable = 127;
                                itemData.add(itemOption2);

                                sbCorrectAnswer.append("|");
                                sbCorrectAnswer.append(questionObj.getContent());
                            }
                            break;
                        }
                        case 5: {
                            //正确/错误 两个选项
                            for (int o = 0; o < answerBean.size(); o++) {
                                AnswerECBean questionObj = answerBean.get(o);
                                QuestionBankAnswerBean.QuestionBankItem itemOption = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption.viewType = 14;
                                itemOption.content = "正确";
                                itemOption.name = "1";
                                itemOption.fontSize = fontSize;
                                itemOption.checked = userAnswer.contains(itemOption.name) ? (byte) 127 : (byte) -128;

                                // True/false uses 7 for the user's pick and 6 otherwise, in place
                                // of choice options' 2 and 1.
                                if (CodeConstant.isTrue(itemOption.checked)) {
                                    // 这是我选择的答案;
                                    itemOption.choiceStatus = 7;
                                } else {
                                    itemOption.choiceStatus = 6;
                                }
                                itemData.add(itemOption);

                                QuestionBankAnswerBean.QuestionBankItem itemOption2 = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption2.viewType = 14;
                                itemOption2.fontSize = fontSize;
                                itemOption2.content = "错误";
                                itemOption2.name = "0";
                                itemOption.checked = userAnswer.contains(itemOption2.name) ? (byte) 127 : (byte) -128;

                                if (CodeConstant.isTrue(itemOption2.checked)) {
                                    // 这是我选择的答案;
                                    itemOption2.choiceStatus = 7;
                                } else {
                                    itemOption2.choiceStatus = 6;
                                }
                                itemData.add(itemOption2);

                                sbCorrectAnswer.append("|");
                                sbCorrectAnswer.append(questionObj.getRightFlag());
                            }
                            break;
                        }
                        default:
                            break;
                    }

                    //类型0和类型5不显示确定按钮
                    if (questionType != 0 && questionType != 5) {
                        QuestionBankAnswerBean.QuestionBankItem itemConfirm = new QuestionBankAnswerBean.QuestionBankItem();
                        itemConfirm.viewType = 4;
                        itemConfirm.fontSize = fontSize;
                        itemData.add(itemConfirm);
                    }
                    break;
                // Practice layout: before submission it is like answering; after submission it
                // marks right and wrong and shows the analysis.
                case 0:
                    switch (questionType) {
                        case 0:
                        case 1:
                        case 2: {
                            //单选 多选 判断
                            for (int o = 0; o < answerBean.size(); o++) {
                                AnswerECBean questionObj = answerBean.get(o);
                                QuestionBankAnswerBean.QuestionBankItem itemOption = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption.viewType = 3;
                                itemOption.name = questionObj.getOption();
                                itemOption.content = questionObj.getContent();
                                itemOption.rightFlag = (byte) (Integer.parseInt(questionObj.getRightFlag()));
                                itemOption.checked = userAnswer.contains(itemOption.name) ? (byte) 127 : (byte) -128;
                                itemOption.fontSize = fontSize;

                                // After submission: 3 picked and right, 5 picked and wrong, 4
                                // right but not picked, 1 neither. Before submission every option
                                // is 1.
                                if (CodeConstant.isTrue(item.submitStatus)) {
                                    //已提交答案
                                    if (CodeConstant.isTrue(itemOption.checked)) {
                                        if (itemOption.rightFlag == 1) {
                                            // 我选对了答案;
                                            itemOption.choiceStatus = 3;
                                        } else {
                                            // 我选错了答案;
                                            itemOption.choiceStatus = 5;
                                        }
                                    } else {
                                        //我没有选中答案
                                        if (itemOption.rightFlag == 1) {
                                            // 这是正确答案
                                            if (questionType == 0) {
                                                // For single choice, a missed correct option gets
                                                // the same status 3 as a correct pick. Multi-choice
                                                // and judge use 4 so a missed option looks
                                                // different.
                                                itemOption.choiceStatus = 3;
                                            } else {
                                                itemOption.choiceStatus = 4;
                                            }
                                        } else {
                                            //// 这是没选中的错误答案
                                            itemOption.choiceStatus = 1;
                                        }
                                    }
                                } else {
                                    itemOption.choiceStatus = 1;
                                }
                                itemData.add(itemOption);
                                //这是正确答案
                                if (itemOption.rightFlag == 1) {
                                    sbCorrectAnswer.append("|");
                                    sbCorrectAnswer.append(itemOption.name);
                                }
                            }

                            if (CodeConstant.isTrue(item.submitStatus)) {
                                //已提交答案
                                QuestionBankAnswerBean.QuestionBankItem itemAnalysisTop = new QuestionBankAnswerBean.QuestionBankItem();//解析头部
                                itemAnalysisTop.viewType = 6;
                                itemData.add(itemAnalysisTop);

                                QuestionBankAnswerBean.QuestionBankItem itemCorrectAnswer = new QuestionBankAnswerBean.QuestionBankItem();//正确答案内容
                                itemCorrectAnswer.viewType = 7;
                                itemCorrectAnswer.name = sbCorrectAnswer.toString().replace("|", "");
                                itemCorrectAnswer.fontSize = fontSize;
                                itemData.add(itemCorrectAnswer);

                                QuestionBankAnswerBean.QuestionBankItem itemYourAnswer = new QuestionBankAnswerBean.QuestionBankItem();//用户答案内容
                                itemYourAnswer.viewType = 8;
                                itemYourAnswer.name = userAnswer.replace("|", "");
                                itemYourAnswer.fontSize = fontSize;
                                // Compares the joined strings, so order matters. Correct "|A|C"
                                // gives "AC"; a user answer "|C|A" gives "CA" and is marked wrong.
                                itemYourAnswer.rightFlag = TextUtils.equals(itemCorrectAnswer.name, itemYourAnswer.name) ? (byte) 127 : (byte) -128;
                                itemData.add(itemYourAnswer);

                                QuestionBankAnswerBean.QuestionBankItem itemAnalysis = new QuestionBankAnswerBean.QuestionBankItem();//解析
                                itemAnalysis.viewType = 9;
                                itemAnalysis.name = item.analysis;
                                itemAnalysis.fontSize = fontSize;
                                itemData.add(itemAnalysis);

                                if (TextUtils.isEmpty(item.analysis)) {
                                    QuestionBankAnswerBean.QuestionBankItem itemPushAnalysis = new QuestionBankAnswerBean.QuestionBankItem();//推送解析
                                    itemPushAnalysis.viewType = 15;
                                    itemPushAnalysis.name = "";
                                    itemPushAnalysis.fontSize = fontSize;
                                    itemData.add(itemPushAnalysis);
                                }
                            } else if (questionType == 1 || questionType == 2) {
                                QuestionBankAnswerBean.QuestionBankItem itemConfirm = new QuestionBankAnswerBean.QuestionBankItem();
                                itemConfirm.viewType = 4;
                                itemConfirm.fontSize = fontSize;
                                itemData.add(itemConfirm);
                            }
                            break;
                        }
                        case 3: {
                            //填空
                            //分解用户答案
                            String[] userAnswerContents = userAnswer.split("\\|");
                            for (int o = 0; o < answerBean.size(); o++) {
                                AnswerECBean questionObj = answerBean.get(o);

                                QuestionBankAnswerBean.QuestionBankItem itemOption = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption.viewType = 11;
                                itemOption.blankPosition = (byte) o;
                                itemOption.fontSize = fontSize;
                                itemData.add(itemOption);

                                QuestionBankAnswerBean.QuestionBankItem itemOption2 = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption2.viewType = 10;
                                itemOption2.blankPosition = (byte) o;
                                // Blank inputs lock once an answer is submitted.
                                itemOption2.enable = CodeConstant.isTrue(item.submitStatus) ? (byte) -128 : (byte) 127;
                                itemOption2.fontSize = fontSize;

                                if (userAnswerContents.length == 0) {
                                    itemOption2.content = "";
                                } else {
                                    itemOption2.content = CodeConstant.isTrue(item.submitStatus) ? userAnswerContents[0] : "";
                                }
                                itemData.add(itemOption2);

                                sbCorrectAnswer.append("|");
                                sbCorrectAnswer.append(questionObj.getContent());
                            }

                            if (!CodeConstant.isTrue(item.submitStatus)) {
                                QuestionBankAnswerBean.QuestionBankItem itemConfirm = new QuestionBankAnswerBean.QuestionBankItem();
                                itemConfirm.viewType = 4;
                                itemConfirm.fontSize = fontSize;
                                itemData.add(itemConfirm);
                            } else {
                                //已提交答案
                                QuestionBankAnswerBean.QuestionBankItem itemAnalysisTop = new QuestionBankAnswerBean.QuestionBankItem();//解析头部
                                itemAnalysisTop.viewType = 6;
                                itemData.add(itemAnalysisTop);

                                //拼接正确答案和用户答案：第n空（答案）
                                String[] correctAnswer = sbCorrectAnswer.toString().split("\\|");
                                StringBuilder sbYour = new StringBuilder();
                                StringBuilder sbCorrect = new StringBuilder();
                                for (int o = 1; o < correctAnswer.length; o++) {
                                    sbCorrect.append("第");
                                    sbCorrect.append(o);
                                    sbCorrect.append("空（");
                                    sbCorrect.append(correctAnswer[o]);
                                    sbCorrect.append("）");

                                    sbYour.append("第");
                                    sbYour.append(o);
                                    sbYour.append("空（");
                                    sbYour.append(userAnswerContents[o - 1]);
                                    sbYour.append("）");
                                }

                                QuestionBankAnswerBean.QuestionBankItem itemCorrectAnswer = new QuestionBankAnswerBean.QuestionBankItem();//正确答案内容
                                itemCorrectAnswer.viewType = 7;
                                itemCorrectAnswer.name = sbCorrect.toString();
                                itemCorrectAnswer.fontSize = fontSize;
                                itemData.add(itemCorrectAnswer);

                                QuestionBankAnswerBean.QuestionBankItem itemYourAnswer = new QuestionBankAnswerBean.QuestionBankItem();//用户答案内容
                                itemYourAnswer.viewType = 8;
                                itemYourAnswer.name = sbYour.toString();
                                itemYourAnswer.fontSize = fontSize;
                                // Correct only when every blank matches in order and text, because
                                // the two formatted strings are compared whole.
                                itemYourAnswer.rightFlag = TextUtils.equals(itemCorrectAnswer.name, itemYourAnswer.name) ? (byte) 127 : (byte) -128;
                                itemData.add(itemYourAnswer);

                                QuestionBankAnswerBean.QuestionBankItem itemAnalysis = new QuestionBankAnswerBean.QuestionBankItem();//解析
                                itemAnalysis.viewType = 9;
                                itemAnalysis.name = item.analysis;
                                itemAnalysis.fontSize = fontSize;
                                itemData.add(itemAnalysis);

                                if (TextUtils.isEmpty(item.analysis)) {
                                    QuestionBankAnswerBean.QuestionBankItem itemPushAnalysis = new QuestionBankAnswerBean.QuestionBankItem();//推送解析
                                    itemPushAnalysis.viewType = 15;
                                    itemPushAnalysis.name = "";
                                    itemPushAnalysis.fontSize = fontSize;
                                    itemData.add(itemPushAnalysis);
                                }
                            }
                            break;
                        }
                        case 4: {
                            /*图片*/
                            for (int o = 0; o < answerBean.size(); o++) {
                                AnswerECBean questionObj = answerBean.get(o);
                                QuestionBankAnswerBean.QuestionBankItem itemOption = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption.viewType = 12;
                                itemOption.blankPosition = (byte) o;
                                itemOption.fontSize = fontSize;
                                itemData.add(itemOption);

                                QuestionBankAnswerBean.QuestionBankItem itemOption2 = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption2.viewType = 13;
                                itemOption2.blankPosition = (byte) o;
                                itemOption2.fontSize = fontSize;
                                itemOption2.content = userAnswer;
                                // Image rows lock once submitted. After submission only the
                                // analysis is shown, with no correct or user answer rows.
                                itemOption2.enable = CodeConstant.isTrue(item.submitStatus) ? (byte) -128 : (byte) 127;
                                itemData.add(itemOption2);

                                sbCorrectAnswer.append("|");
                                sbCorrectAnswer.append(questionObj.getContent());
                            }

                            if (!CodeConstant.isTrue(item.submitStatus)) {
                                QuestionBankAnswerBean.QuestionBankItem itemConfirm = new QuestionBankAnswerBean.QuestionBankItem();
                                itemConfirm.viewType = 4;
                                itemConfirm.fontSize = fontSize;
                                itemData.add(itemConfirm);
                            } else {
                                //已提交答案
                                QuestionBankAnswerBean.QuestionBankItem itemAnalysisTop = new QuestionBankAnswerBean.QuestionBankItem();//解析头部
                                itemAnalysisTop.viewType = 6;
                                itemData.add(itemAnalysisTop);

                                QuestionBankAnswerBean.QuestionBankItem itemAnalysis = new QuestionBankAnswerBean.QuestionBankItem();//解析
                                itemAnalysis.viewType = 9;
                                itemAnalysis.name = item.analysis;
                                itemAnalysis.fontSize = fontSize;
                                itemData.add(itemAnalysis);

                                if (TextUtils.isEmpty(item.analysis)) {
                                    QuestionBankAnswerBean.QuestionBankItem itemPushAnalysis = new QuestionBankAnswerBean.QuestionBankItem();//推送解析
                                    itemPushAnalysis.viewType = 15;
                                    itemPushAnalysis.name = "";
                                    itemPushAnalysis.fontSize = fontSize;
                                    itemData.add(itemPushAnalysis);
                                }
                            }
                            break;
                        }
                        case 5: {
                            //正确/错误 两个选项
                            for (int o = 0; o < answerBean.size(); o++) {
                                AnswerECBean questionObj = answerBean.get(o);
                                byte rightFlag = (byte) Integer.parseInt(questionObj.getRightFlag());
                                QuestionBankAnswerBean.QuestionBankItem itemOption = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption.viewType = 14;
                                itemOption.content = "正确";
                                itemOption.name = "1";
                                itemOption.fontSize = fontSize;
                                itemOption.checked = userAnswer.contains(itemOption.name) ? (byte) 127 : (byte) -128;

                                // Same statuses as the review true/false branch, plus 5 when the
                                // user picked the wrong option. Before submission both options are
                                // 6.
                                if (CodeConstant.isTrue(item.submitStatus)) {
                                    //已提交答案
                                    if (CodeConstant.isTrue(itemOption.checked)) {
                                        //// 这是我选择的答案;
                                        if (itemOption.name.contains(String.valueOf(rightFlag))) {
                                            itemOption.choiceStatus = 3;
                                        } else {
                                            itemOption.choiceStatus = 5;
                                        }
                                    } else {
                                        //我没有选中答案
                                        if (itemOption.name.contains(String.valueOf(rightFlag))) {
                                            // 这是正确答案
                                            itemOption.choiceStatus = 3;
                                        } else {
                                            //这是没选中的错误答案
                                            itemOption.choiceStatus = 6;
                                        }
                                    }
                                } else {
                                    itemOption.choiceStatus = 6;
                                }
                                itemData.add(itemOption);

                                QuestionBankAnswerBean.QuestionBankItem itemOption2 = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption2.viewType = 14;
                                itemOption2.fontSize = fontSize;
                                itemOption2.content = "错误";
                                itemOption2.name = "0";
                                itemOption.checked = userAnswer.contains(itemOption2.name) ? (byte) 127 : (byte) -128;

                                if (CodeConstant.isTrue(item.submitStatus)) {
                                    //已提交答案
                                    if (CodeConstant.isTrue(itemOption2.checked)) {
                                        //// 这是我选择的答案;
                                        if (itemOption2.name.contains(String.valueOf(rightFlag))) {
                                            itemOption2.choiceStatus = 3;
                                        } else {
                                            itemOption2.choiceStatus = 5;
                                        }
                                    } else {
                                        //我没有选中答案
                                        if (itemOption2.name.contains(String.valueOf(rightFlag))) {
                                            // 这是正确答案
                                            itemOption2.choiceStatus = 3;
                                        } else {
                                            //这是没选中的错误答案
                                            itemOption2.choiceStatus = 6;
                                        }
                                    }
                                } else {
                                    itemOption2.choiceStatus = 6;
                                }
                                itemData.add(itemOption2);

                                sbCorrectAnswer.append("|");
                                sbCorrectAnswer.append(questionObj.getRightFlag());
                            }

                            if (CodeConstant.isTrue(item.submitStatus)) {
                                //已提交答案
                                QuestionBankAnswerBean.QuestionBankItem itemAnalysisTop = new QuestionBankAnswerBean.QuestionBankItem();//解析头部
                                itemAnalysisTop.viewType = 6;
                                itemData.add(itemAnalysisTop);

                                QuestionBankAnswerBean.QuestionBankItem itemCorrectAnswer = new QuestionBankAnswerBean.QuestionBankItem();//正确答案内容
                                itemCorrectAnswer.viewType = 7;
                                itemCorrectAnswer.name = sbCorrectAnswer.toString().contains("1") ? "正确" : "错误";
                                itemCorrectAnswer.fontSize = fontSize;
                                itemData.add(itemCorrectAnswer);

                                QuestionBankAnswerBean.QuestionBankItem itemYourAnswer = new QuestionBankAnswerBean.QuestionBankItem();//用户答案内容
                                itemYourAnswer.viewType = 8;
                                // Any "1" in the user answer reads as "正确". An answer with no "1",
                                // including an empty one, reads as "错误".
                                itemYourAnswer.name = userAnswer.contains("1") ? "正确" : "错误";
                                itemYourAnswer.fontSize = fontSize;
                                itemYourAnswer.rightFlag = TextUtils.equals(itemCorrectAnswer.name, itemYourAnswer.name) ? (byte) 127 : (byte) -128;
                                itemData.add(itemYourAnswer);

                                QuestionBankAnswerBean.QuestionBankItem itemAnalysis = new QuestionBankAnswerBean.QuestionBankItem();//解析
                                itemAnalysis.viewType = 9;
                                itemAnalysis.name = item.analysis;
                                itemAnalysis.fontSize = fontSize;
                                itemData.add(itemAnalysis);

                                if (TextUtils.isEmpty(item.analysis)) {
                                    QuestionBankAnswerBean.QuestionBankItem itemPushAnalysis = new QuestionBankAnswerBean.QuestionBankItem();//推送解析
                                    itemPushAnalysis.viewType = 15;
                                    itemPushAnalysis.name = "";
                                    itemPushAnalysis.fontSize = fontSize;
                                    itemData.add(itemPushAnalysis);
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    break;
            }

            // Stored with its leading "|" separators, e.g. "|A|C", not the display form. Assigned
            // before isCorrect() is consulted below.
            item.correctAnswer = sbCorrectAnswer.toString();

            //判定对错
            if (item.questionMode == 0) {
                cardItem.answerStatus = CodeConstant.isTrue(item.submitStatus)?(item.isCorrect()?(byte) 3:(byte) 2):(byte) 1;
                cardItem.correct = item.isCorrect()?(byte) 127:(byte) -128;
            }else {
                cardItem.answerStatus = 1;
            }
            //添加到对应type的卡片数组
            saCard.get(questionType).add(cardItem);

            QuestionBankAnswerBean.QuestionBankItem itemBottom = new QuestionBankAnswerBean.QuestionBankItem();
            // The bottom bar is always the last row of every question.
            itemBottom.viewType = 5;
            itemData.add(itemBottom);
            item.questionItems = itemData;
            data.add(item);
        }

        // Reached when the bean holds no questions, including when size wrapped negative.
        if (data.size() == 0) {
            Toast.makeText(this, "没有找到相关试题", Toast.LENGTH_SHORT).show();
            closeActivity();
        } else {
            mAdapter.setNewData(data);
            // index must be a valid position in data. The same index is used for getItem below.
            rvQuestion.scrollToPosition(index);
            mAdapter.notifyItemChanged(index);
            // The icon is updated only when the current question's collectionFlag is 1. Otherwise
            // it keeps whatever it showed before.
            if (mAdapter.getItem(index).collectionFlag==1) {
                /*设置收藏状态*/
                ivCollection.setImageResource(CodeConstant.isTrue(mAdapter.getItem(index).collectionFlag) ? R.mipmap.ic_question_bank_collection_check : R.mipmap.ic_question_bank_collection_normal);
            }

            //刷新卡片
            ArrayList<QuestionBankAnswerCardBean> cardData = new ArrayList<>();
            // Builds the card list ordered by question type, ascending, with each type's header
            // card before its questions.
            ArrayList<Byte> keys=new ArrayList<Byte>();
            for (int i = 0; i < saCard.size(); i++) {
                keys.add((byte) saCard.keyAt(i));
            }
            Collections.sort(keys);
            for (Byte key:keys){
                cardData.addAll(saCard.get(key));
            }

            getCardPop().setNewData(cardData);
            // The card's clear option is shown only in practice mode (questionMode 0).
            getCardPop().setShowClear((byte) (questionMode == 0?1:0));
        }
    }
}
