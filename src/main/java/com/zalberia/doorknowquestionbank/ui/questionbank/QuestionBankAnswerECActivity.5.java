package com.zalberia.doorknowquestionbank.ui.questionbank;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.BaseBackActivity;
import com.zalberia.doorknowquestionbank.ui.home.Bean.HomeWrongItemBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankAnswerAdapter;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerCardBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant;
import com.zalberia.doorknowquestionbank.ui.questionbank.newbean.AnswerECBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.newbean.Question;
import com.zalberia.doorknowquestionbank.ui.questionbank.newbean.QuestionECBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.newbean.Result;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows a page of questions parsed from a JSON response, titled redo or review by bean.type,
 * together with an answer card whose cards are grouped by question type.
 */
public class QuestionBankAnswerECActivity extends BaseBackActivity implements View.OnClickListener {

    private String categoryId, chapterId;

    private TextView tvQuestionCount;
    private ImageView ivCollection;

    /**
     * Adapter position refreshed and read back after the first page is set.
     */
    private short index = 0;
    private byte questionMode = 2;
    private byte fontSize;

    /**
     * Starts true and becomes false when a response carries no data.
     */
    private Boolean total = true;
    HomeWrongItemBean bean;
    /**
     * Keyed by question type id. Each value holds that type's title card followed by one card per
     * question.
     */
    private SparseArray<ArrayList<QuestionBankAnswerCardBean>> saCard;

    private QuestionBankAnswerAdapter mAdapter;

    /**
     * Turns one response into a QuestionBankAnswerBean per result, each with its own list of
     * adapter rows, and adds a card per question to saCard. The first page replaces the list and
     * the card popup; later pages are appended.
     */
    private void initListData(String data) {
        QuestionECBean questionECBean = new Gson().fromJson(data, QuestionECBean.class);
        // A payload of "" or "null" builds nothing and only sets total to false.
        if (!data.equals("")&&!data.equals("null")){
            switch (bean.type){
                case 0:
                    setTitleText("试题重做");
                    break;
                case 2:
                    setTitleText("试题回顾");
                    break;
            }
            // The answer card groups are cleared only on the first page, while the adapter is
            // still empty; later pages add their cards to the existing groups.
            if (mAdapter.getData().size() == 0) {
                saCard.clear();
            }
            // The mode drives the switch below. 0 builds redo rows, 1 builds answer rows without
            // grading, and any other value builds review rows with the key shown.
            questionMode = (byte) bean.type;
            ArrayList<QuestionBankAnswerBean> beanData = new ArrayList<>();
            // This shows the server's total, not the number of rows on this page.
            tvQuestionCount.setText(questionECBean.getData().getTotal() + "");

            // The chapter and category ids come from the first result only. An empty result list
            // keeps whatever values an earlier page set.
            if (questionECBean.getData().getResult().size()>0){
                chapterId=questionECBean.getData().getResult().get(0).getChapterId();
                categoryId=questionECBean.getData().getResult().get(0).getCategoryId();
            }

            for (int i = 0; i < questionECBean.getData().getResult().size(); i++) {
                Result  objResult=questionECBean.getData().getResult().get(i);
                Question objItem = objResult.getQuestion();
                // The type id is both an index into questionTypeName and the saCard key, so it
                // must be a valid index there. A non-numeric type string makes parseInt throw
                // NumberFormatException, which ends the whole load.
                int CategoryId= Integer.parseInt(objItem.getQuestionType().getType());
                String userAnswer = "";
                // A saved answer is read only in review (type 2) with model 3 or 4. In every other
                // case userAnswer stays empty, so submitStatus below is -128.
                if((bean.model == 4
                        ||bean.model == 3)&&bean.type==2){
                    userAnswer = (String) objItem.getUserAnswer();
                }
                QuestionBankAnswerBean item = new QuestionBankAnswerBean();
                item.questionMode = questionMode;
                item.IsCloseNote = true;
                item.id = objResult.getId();
                item.IsPreloading = false;
                item.analysis = objItem.getAnalysis();
                item.questionType = (byte) CategoryId;
                // fraction is narrowed to a byte, so it must stay within -128..127; a score of 200
                // would become -56.
                item.fraction = (byte) objItem.getFraction();
                item.paperId = objItem.getId();
                item.chapterName = (String) objResult.getChapterName();
                boolean isCollection=objItem.getCollectFlag() == 1;
                if (bean.model == 6) {
                    isCollection=true;
                }
                // The byte flags in this class use 127 for yes and -128 for no. Model 6 marks
                // every question as collected whatever the server flag says. Option rightFlag
                // values are the parsed server number instead, where 1 marks a right option.
                item.collectionFlag = isCollection ? (byte) 127 : (byte) -128;
                // Only the first question of the page sets the collection icon here, and only to
                // the checked image; it is never reset to normal at this point.
                if (i == 0 && CodeConstant.isTrue(item.collectionFlag)) {
                    ivCollection.setImageResource(R.mipmap.ic_question_bank_collection_check);
                }
                item.userAnswer = userAnswer;
                if (!TextUtils.isEmpty(userAnswer)) {
                    item.submitStatus = 127;
                } else {
                    item.submitStatus = -128;
                }


                ArrayList<QuestionBankAnswerBean.QuestionBankItem> itemData = new ArrayList<>();

                // Every question's rows start with the type name row (viewType 1) and the stem
                // (viewType 2). They end with the tail row (viewType 5) added after the switch.
                // The rows in between depend on mode and type.
                QuestionBankAnswerBean.QuestionBankItem data_anchor = new QuestionBankAnswerBean.QuestionBankItem();
                data_anchor.viewType = 1;
                data_anchor.fontSize = fontSize;
                data_anchor.name = questionTypeName[CategoryId];
                itemData.add(data_anchor);
                QuestionBankAnswerBean.QuestionBankItem questionItem = new QuestionBankAnswerBean.QuestionBankItem();
                questionItem.viewType = 2;
                questionItem.name = objItem.getStem();
                questionItem.questionType = (byte) CategoryId;
                questionItem.fontSize = fontSize;
                itemData.add(questionItem);

                // The first question of each type creates its group, headed by a title card with
                // viewType -128 named after the type. Each question then adds one card with
                // viewType 127, so a group is its title followed by its questions in arrival
                // order.
                if (saCard.get(CategoryId) == null) {
                    ArrayList<QuestionBankAnswerCardBean> answerCardBeans = new ArrayList<>();
                    QuestionBankAnswerCardBean answerCardBean = new QuestionBankAnswerCardBean();
                    answerCardBean.viewType = -128;
                    answerCardBean.name = questionTypeName[CategoryId];
                    answerCardBeans.add(answerCardBean);
                    saCard.put(CategoryId, answerCardBeans);
                }
                QuestionBankAnswerCardBean answerCardBean = new QuestionBankAnswerCardBean();
                answerCardBean.viewType = 127;
                answerCardBean.fraction = item.fraction;

                answerCardBean.submitStatus = CodeConstant.isTrue(item.submitStatus) ? (byte) 127 : (byte) -128;
                // The position is the index within this response and starts at 0 on every page.
                answerCardBean.questionPos = (short) i;
                StringBuilder stringBuilder = new StringBuilder();
                final String answer = objItem.getAnswer();
                // Each question's answer field is itself a JSON array of options or blank entries.
                // The TypeToken is needed because the list's element type is erased at runtime.
                List<AnswerECBean> answerBean =  new Gson().fromJson( answer,new TypeToken<List<AnswerECBean>>(){}.getType());
                switch (questionMode) {
                    case 0: {//重做模式
                        switch (CategoryId) {
                            case 0:
                            case 1:
                            case 2: {//选择题
                                for (int i1 = 0; i1 < answerBean.size(); i1++) {
                                    AnswerECBean answerECBean = answerBean.get(i1);
                                    QuestionBankAnswerBean.QuestionBankItem selectItem = new QuestionBankAnswerBean.QuestionBankItem();
                                    selectItem.viewType = 3;
                                    selectItem.name = answerECBean.getOption();
                                    selectItem.content = answerECBean.getContent();
                                    selectItem.rightFlag = (byte) Integer.parseInt(answerECBean.getRightFlag());
                                    // This is a substring test on the saved answer. For "A|C",
                                    // options A and C come out checked and B and D do not.
                                    selectItem.checked = userAnswer.contains(selectItem.name) ? (byte) 127 : (byte) -128;
                                    selectItem.fontSize = fontSize;
                                    // Grading applies only to a submitted question. A checked
                                    // right option gets 3 and a checked wrong option 5. An
                                    // unchecked right option gets 3 for type 0 and 4 for types 1
                                    // and 2. Everything else gets 1.
                                    if (CodeConstant.isTrue(item.submitStatus)) {
                                        if (CodeConstant.isTrue(selectItem.checked)) {
                                            if (selectItem.rightFlag == 1) {
                                                selectItem.choiceStatus = 3;
                                            } else {
                                                selectItem.choiceStatus = 5;
                                            }
                                        } else if (selectItem.rightFlag == 1) {
                                            if (CategoryId == 0) {
                                                selectItem.choiceStatus = 3;
                                            } else {
                                                selectItem.choiceStatus = 4;
                                            }
                                        } else {
                                            selectItem.choiceStatus = 1;
                                        }
                                    } else {
                                        selectItem.choiceStatus = 1;
                                    }
                                    itemData.add(selectItem);

                                    // Correct option names are joined with a leading bar. Options
                                    // A and C marked right give "|A|C". The key row strips the
                                    // bars to "AC", and item.correctAnswer keeps the barred form.
                                    if (selectItem.rightFlag == 1) {
                                        stringBuilder.append("|").append(selectItem.name);
                                    }
                                }
                                if (CodeConstant.isTrue(item.submitStatus)) {
                                    QuestionBankAnswerBean.QuestionBankItem answerFlag = new QuestionBankAnswerBean.QuestionBankItem();
                                    answerFlag.viewType = 6;
                                    itemData.add(answerFlag);
                                    QuestionBankAnswerBean.QuestionBankItem answerKey = new QuestionBankAnswerBean.QuestionBankItem();
                                    answerKey.viewType = 7;
                                    answerKey.name = stringBuilder.toString().replace("|", "");
                                    answerKey.fontSize = fontSize;
                                    itemData.add(answerKey);
                                    QuestionBankAnswerBean.QuestionBankItem yourAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                                    yourAnswer.viewType = 8;
                                    yourAnswer.name = userAnswer.replace("|", "");
                                    yourAnswer.fontSize = fontSize;
                                    // The comparison is exact text after the bars are removed. A
                                    // saved answer "A|C" matches the key "AC", but "C|A" becomes
                                    // "CA" and counts as wrong. Saved answers must list options in
                                    // the same order as the option list.
                                    yourAnswer.rightFlag = TextUtils.equals(answerKey.name, yourAnswer.name) ? (byte) 127 : (byte) -128;
                                    itemData.add(yourAnswer);

                                    // Once a question is submitted, the analysis row is always
                                    // added. An extra empty row with viewType 15 follows only when
                                    // the analysis text is empty.
                                    QuestionBankAnswerBean.QuestionBankItem analysis_anchor_bottom = new QuestionBankAnswerBean.QuestionBankItem();
                                    analysis_anchor_bottom.viewType = 9;
                                    analysis_anchor_bottom.name = item.analysis;
                                    analysis_anchor_bottom.fontSize = fontSize;
                                    itemData.add(analysis_anchor_bottom);
                                    if (TextUtils.isEmpty(item.analysis)) {
                                        QuestionBankAnswerBean.QuestionBankItem analysis_push = new QuestionBankAnswerBean.QuestionBankItem();
                                        analysis_push.viewType = 15;
                                        analysis_push.name = "";
                                        analysis_push.fontSize = fontSize;
                                        itemData.add(analysis_push);
                                    }
                                } else if (CategoryId == 1 || CategoryId == 2) {
                                    QuestionBankAnswerBean.QuestionBankItem confirm = new QuestionBankAnswerBean.QuestionBankItem();
                                    confirm.viewType = 4;
                                    confirm.fontSize = fontSize;
                                    itemData.add(confirm);
                                }
                            }
                            break;
                            case 3: {//填空题
                                // split takes a regular expression, so the bar must be escaped; a
                                // bare "|" would split between every character. An empty answer
                                // yields one empty element. The length is zero only when the
                                // answer holds nothing but bars, because trailing empty parts are
                                // dropped.
                                String[] strings = userAnswer.split("\\|");
                                for (int i1 = 0; i1 < answerBean.size(); i1++) {
                                    AnswerECBean answerECBean = answerBean.get(i1);
                                    QuestionBankAnswerBean.QuestionBankItem fillContent = new QuestionBankAnswerBean.QuestionBankItem();
                                    fillContent.viewType = 11;
                                    fillContent.blankPosition = (byte) i1;
                                    fillContent.fontSize = fontSize;
                                    itemData.add(fillContent);
                                    QuestionBankAnswerBean.QuestionBankItem fillEdit = new QuestionBankAnswerBean.QuestionBankItem();
                                    fillEdit.viewType = 10;
                                    fillEdit.blankPosition = (byte) i1;
                                    // Once submitted, fill rows are locked (enable -128);
                                    // unsubmitted they stay editable (127).
                                    fillEdit.enable = CodeConstant.isTrue(item.submitStatus) ? (byte) -128 : (byte) 127;
                                    fillEdit.fontSize = fontSize;
                                    if (strings.length == 0) {
                                        fillEdit.content = "";
                                    } else {
                                        fillEdit.content = CodeConstant.isTrue(item.submitStatus) ? strings[0] : "";
                                    }
                                    itemData.add(fillEdit);
                                    stringBuilder.append("|").append(answerECBean.getContent());
                                }
                                if (!CodeConstant.isTrue(item.submitStatus)) {
                                    QuestionBankAnswerBean.QuestionBankItem confirm = new QuestionBankAnswerBean.QuestionBankItem();
                                    confirm.viewType = 4;
                                    confirm.fontSize = fontSize;
                                    itemData.add(confirm);
                                } else {
                                    QuestionBankAnswerBean.QuestionBankItem answerFlag = new QuestionBankAnswerBean.QuestionBankItem();
                                    answerFlag.viewType = 6;
                                    itemData.add(answerFlag);
                                    // The built string starts with a bar, so "|x|y" splits to ["",
                                    // "x", "y"]. The loop below starts at 1 to skip that leading
                                    // empty part and numbers blanks from 1, giving "第1空（x）第2空（y）".
                                    // Empty contents at the end are dropped by split and get no
                                    // entry.
                                    String[] correctAnswer = stringBuilder.toString().split("\\|");
                                    StringBuilder sbYour = new StringBuilder();
                                    StringBuilder sbCorrect = new StringBuilder();
                                    for (int i1 = 1; i1 < correctAnswer.length; i1++) {
                                        sbCorrect.append("第").append(i1).append("空（").append(correctAnswer[i1]).append("）");
                                        // The saved answer has no leading bar, so its parts are
                                        // read one step behind: blank 1 reads strings[0].
                                        sbYour.append("第").append(i1).append("空（").append(strings[i1 - 1]).append("）");
                                    }
                                    QuestionBankAnswerBean.QuestionBankItem answerKey = new QuestionBankAnswerBean.QuestionBankItem();
                                    answerKey.viewType = 7;
                                    answerKey.name = sbCorrect.toString();
                                    answerKey.fontSize = fontSize;
                                    itemData.add(answerKey);
                                    QuestionBankAnswerBean.QuestionBankItem yourAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                                    yourAnswer.viewType = 8;
                                    yourAnswer.name = sbYour.toString();
                                    yourAnswer.fontSize = fontSize;
                                    yourAnswer.rightFlag = TextUtils.equals(answerKey.name, yourAnswer.name) ? (byte) 127 : (byte) -128;
                                    itemData.add(yourAnswer);
                                    QuestionBankAnswerBean.QuestionBankItem analysis_anchor_bottom = new QuestionBankAnswerBean.QuestionBankItem();
                                    analysis_anchor_bottom.viewType = 9;
                                    analysis_anchor_bottom.name = item.analysis;
                                    analysis_anchor_bottom.fontSize = fontSize;
                                    itemData.add(analysis_anchor_bottom);
                                    if (TextUtils.isEmpty(item.analysis)) {
                                        QuestionBankAnswerBean.QuestionBankItem analysis_push = new QuestionBankAnswerBean.QuestionBankItem();
                                        analysis_push.viewType = 15;
                                        analysis_push.name = "";
                                        analysis_push.fontSize = fontSize;
                                        itemData.add(analysis_push);
                                    }
                                }
                            }
                            break;
                            // In redo mode each type 4 entry gets a pair of rows, and every edit
                            // row holds the whole saved answer. After submission only the answer
                            // flag and the analysis follow; no key or user-answer row is built for
                            // this type.
                            case 4: {
                                for (int i1 = 0; i1 < answerBean.size(); i1++) {
                                    AnswerECBean answerECBean = answerBean.get(i1);
                                    QuestionBankAnswerBean.QuestionBankItem fillContent = new QuestionBankAnswerBean.QuestionBankItem();
                                    fillContent.viewType = 12;
                                    fillContent.blankPosition = (byte) i1;
                                    fillContent.fontSize = fontSize;
                                    itemData.add(fillContent);
                                    QuestionBankAnswerBean.QuestionBankItem fillEdit = new QuestionBankAnswerBean.QuestionBankItem();
                                    fillEdit.viewType = 13;
                                    fillEdit.blankPosition = (byte) i1;
                                    fillEdit.fontSize = fontSize;
                                    fillEdit.content = userAnswer;
                                    fillEdit.enable = CodeConstant.isTrue(item.submitStatus) ? (byte) -128 : (byte) 127;
                                    itemData.add(fillEdit);
                                    stringBuilder.append("|").append(answerECBean.getContent());
                                }
                                if (!CodeConstant.isTrue(item.submitStatus)) {
                                    QuestionBankAnswerBean.QuestionBankItem confirm = new QuestionBankAnswerBean.QuestionBankItem();
                                    confirm.viewType = 4;
                                    confirm.fontSize = fontSize;
                                    itemData.add(confirm);
                                } else {
                                    QuestionBankAnswerBean.QuestionBankItem answerFlag = new QuestionBankAnswerBean.QuestionBankItem();
                                    answerFlag.viewType = 6;
                                    itemData.add(answerFlag);
                                    QuestionBankAnswerBean.QuestionBankItem analysis_anchor_bottom = new QuestionBankAnswerBean.QuestionBankItem();
                                    analysis_anchor_bottom.viewType = 9;
                                    analysis_anchor_bottom.name = item.analysis;
                                    analysis_anchor_bottom.fontSize = fontSize;
                                    itemData.add(analysis_anchor_bottom);
                                    if (TextUtils.isEmpty(item.analysis)) {
                                        QuestionBankAnswerBean.QuestionBankItem analysis_push = new QuestionBankAnswerBean.QuestionBankItem();
                                        analysis_push.viewType = 15;
                                        analysis_push.name = "";
                                        analysis_push.fontSize = fontSize;
                                        itemData.add(analysis_push);
                                    }
                                }
                            }
                            break;
                            // Each answer entry yields a pair of rows: "正确" named "1" and "错误"
                            // named "0". A row is the right one when its name contains the entry's
                            // rightFlag as text. A rightFlag of 1 marks the "正确" row, and 0 marks
                            // the "错误" row.
                            case 5: {//判断题
                                for (int i1 = 0; i1 < answerBean.size(); i1++) {
                                    AnswerECBean answerECBean = answerBean.get(i1);
                                    byte rightFlag = (byte) Integer.parseInt(answerECBean.getRightFlag());
                                    QuestionBankAnswerBean.QuestionBankItem judgeTrue = new QuestionBankAnswerBean.QuestionBankItem();
                                    judgeTrue.viewType = 14;
                                    judgeTrue.content = "正确";
                                    judgeTrue.name = "1";
                                    judgeTrue.fontSize = fontSize;
                                    judgeTrue.checked = userAnswer.contains(judgeTrue.name) ? (byte) 127 : (byte) -128;
                                    // For a submitted question, the right row gets 3 whether or
                                    // not it was chosen, a chosen wrong row gets 5, and the rest
                                    // get 6.
                                    if (CodeConstant.isTrue(item.submitStatus)) {
                                        if (CodeConstant.isTrue(judgeTrue.checked)) {
                                            if (judgeTrue.name.contains(String.valueOf(rightFlag))) {
                                                judgeTrue.choiceStatus = 3;
                                            } else {
                                                judgeTrue.choiceStatus = 5;
                                            }
                                        } else if (judgeTrue.name.contains(String.valueOf(rightFlag))) {
                                            judgeTrue.choiceStatus = 3;
                                        } else {
                                            judgeTrue.choiceStatus = 6;
                                        }
                                    } else {
                                        judgeTrue.choiceStatus = 6;
                                    }
                                    itemData.add(judgeTrue);
                                    QuestionBankAnswerBean.QuestionBankItem judgeFalse = new QuestionBankAnswerBean.QuestionBankItem();
                                    judgeFalse.viewType = 14;
                                    judgeFalse.fontSize = fontSize;
                                    judgeFalse.content = "错误";
                                    judgeFalse.name = "0";
                                    judgeFalse.checked = userAnswer.contains(judgeFalse.name) ? (byte) 127 : (byte) -128;
                                    if (CodeConstant.isTrue(item.submitStatus)) {
                                        if (CodeConstant.isTrue(judgeFalse.checked)) {
                                            if (judgeFalse.name.contains(String.valueOf(rightFlag))) {
                                                judgeFalse.choiceStatus = 3;
                                            } else {
                                                judgeFalse.choiceStatus = 5;
                                            }
                                        } else if (judgeFalse.name.contains(String.valueOf(rightFlag))) {
                                            judgeFalse.choiceStatus = 3;
                                        } else {
                                            judgeFalse.choiceStatus = 6;
                                        }
                                    } else {
                                        judgeFalse.choiceStatus = 6;
                                    }
                                    itemData.add(judgeFalse);
                                    stringBuilder.append("|").append(answerECBean.getRightFlag());
                                }
                                if (CodeConstant.isTrue(item.submitStatus)) {
                                    QuestionBankAnswerBean.QuestionBankItem answerFlag = new QuestionBankAnswerBean.QuestionBankItem();
                                    answerFlag.viewType = 6;
                                    itemData.add(answerFlag);
                                    QuestionBankAnswerBean.QuestionBankItem answerKey = new QuestionBankAnswerBean.QuestionBankItem();
                                    answerKey.viewType = 7;
                                    // The key reads "正确" when the joined flags contain 1, as in
                                    // "|1", and "错误" otherwise. The user side below is judged the
                                    // same way from the saved answer.
                                    answerKey.name = stringBuilder.toString().contains("1") ? "正确" : "错误";
                                    answerKey.fontSize = fontSize;
                                    itemData.add(answerKey);
                                    QuestionBankAnswerBean.QuestionBankItem yourAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                                    yourAnswer.viewType = 8;
                                    yourAnswer.name = userAnswer.contains("1") ? "正确" : "错误";
                                    yourAnswer.fontSize = fontSize;
                                    yourAnswer.rightFlag = TextUtils.equals(answerKey.name, yourAnswer.name) ? (byte) 127 : (byte) -128;
                                    itemData.add(yourAnswer);
                                    QuestionBankAnswerBean.QuestionBankItem analysis_anchor_bottom = new QuestionBankAnswerBean.QuestionBankItem();
                                    analysis_anchor_bottom.viewType = 9;
                                    analysis_anchor_bottom.name = item.analysis;
                                    analysis_anchor_bottom.fontSize = fontSize;
                                    itemData.add(analysis_anchor_bottom);
                                    if (TextUtils.isEmpty(item.analysis)) {
                                        QuestionBankAnswerBean.QuestionBankItem analysis_push = new QuestionBankAnswerBean.QuestionBankItem();
                                        analysis_push.viewType = 15;
                                        analysis_push.name = "";
                                        analysis_push.fontSize = fontSize;
                                        itemData.add(analysis_push);
                                    }
                                }
                            }
                            break;
                        }
                    }
                    break;
                    // Mode 1 shows choices without grading. A checked option gets 2, a checked
                    // judge row gets 7, and fill rows stay editable (enable 127).
                    case 1: {
                        switch (CategoryId) {
                            case 0:
                            case 1:
                            case 2: {
                                for (int i1 = 0; i1 < answerBean.size(); i1++) {
                                    AnswerECBean answerECBean = answerBean.get(i1);
                                    QuestionBankAnswerBean.QuestionBankItem selectItem = new QuestionBankAnswerBean.QuestionBankItem();
                                    selectItem.viewType = 3;
                                    selectItem.name = answerECBean.getOption();
                                    selectItem.content = answerECBean.getContent();
                                    selectItem.rightFlag = (byte) Integer.parseInt(answerECBean.getRightFlag());
                                    selectItem.checked = userAnswer.contains(selectItem.name) ? (byte) 127 : (byte) -128;
                                    selectItem.fontSize = fontSize;
                                    if (CodeConstant.isTrue(selectItem.checked)) {
                                        selectItem.choiceStatus = 2;
                                    } else {
                                        selectItem.choiceStatus = 1;
                                    }
                                    itemData.add(selectItem);

                                    if (selectItem.rightFlag == 1) {
                                        stringBuilder.append("|").append(selectItem.name);
                                    }
                                }
                            }
                            break;
                            case 3: {
                                String[] strings = userAnswer.split("\\|");
                                for (int i1 = 0; i1 < answerBean.size(); i1++) {
                                    AnswerECBean answerECBean = answerBean.get(i1);
                                    QuestionBankAnswerBean.QuestionBankItem fillContent = new QuestionBankAnswerBean.QuestionBankItem();
                                    fillContent.viewType = 11;
                                    fillContent.blankPosition = (byte) i1;
                                    fillContent.fontSize = fontSize;
                                    itemData.add(fillContent);
                                    QuestionBankAnswerBean.QuestionBankItem fillEdit = new QuestionBankAnswerBean.QuestionBankItem();
                                    fillEdit.viewType = 10;
                                    fillEdit.blankPosition = (byte) i1;
                                    fillEdit.enable = 127;
                                    fillEdit.fontSize = fontSize;
                                    if (strings.length == 0) {
                                        fillEdit.content = "";
                                    } else {
                                        fillEdit.content = CodeConstant.isTrue(item.submitStatus) ? strings[0] : "";
                                    }
                                    itemData.add(fillEdit);
                                    stringBuilder.append("|").append(answerECBean.getContent());
                                }
                            }
                            break;
                            case 4: {
                                for (int i1 = 0; i1 < answerBean.size(); i1++) {
                                    AnswerECBean answerECBean = answerBean.get(i1);
                                    QuestionBankAnswerBean.QuestionBankItem fillContent = new QuestionBankAnswerBean.QuestionBankItem();
                                    fillContent.viewType = 12;
                                    fillContent.blankPosition = (byte) i1;
                                    fillContent.fontSize = fontSize;
                                    itemData.add(fillContent);
                                    QuestionBankAnswerBean.QuestionBankItem fillEdit = new QuestionBankAnswerBean.QuestionBankItem();
                                    fillEdit.viewType = 13;
                                    fillEdit.blankPosition = (byte) i1;
                                    fillEdit.fontSize = fontSize;
                                    fillEdit.content = userAnswer;
                                    fillEdit.enable = 127;
                                    itemData.add(fillEdit);
                                    stringBuilder.append("|").append(answerECBean.getContent());
                                }
                            }
                            break;
                            case 5: {
                                for (int i1 = 0; i1 < answerBean.size(); i1++) {
                                    AnswerECBean answerECBean = answerBean.get(i1);
                                    QuestionBankAnswerBean.QuestionBankItem judgeTrue = new QuestionBankAnswerBean.QuestionBankItem();
                                    judgeTrue.viewType = 14;
                                    judgeTrue.content = "正确";
                                    judgeTrue.name = "1";
                                    judgeTrue.fontSize = fontSize;
                                    judgeTrue.checked = userAnswer.contains(judgeTrue.name) ? (byte) 127 : (byte) -128;
                                    if (CodeConstant.isTrue(judgeTrue.checked)) {
                                        judgeTrue.choiceStatus = 7;
                                    } else {
                                        judgeTrue.choiceStatus = 6;
                                    }
                                    itemData.add(judgeTrue);
                                    QuestionBankAnswerBean.QuestionBankItem judgeFalse = new QuestionBankAnswerBean.QuestionBankItem();
                                    judgeFalse.viewType = 14;
                                    judgeFalse.fontSize = fontSize;
                                    judgeFalse.content = "错误";
                                    judgeFalse.name = "0";
                                    judgeFalse.checked = userAnswer.contains(judgeFalse.name) ? (byte) 127 : (byte) -128;
                                    if (CodeConstant.isTrue(judgeFalse.checked)) {
                                        judgeFalse.choiceStatus = 7;
                                    } else {
                                        judgeFalse.choiceStatus = 6;
                                    }
                                    itemData.add(judgeFalse);
                                    stringBuilder.append("|").append(answerECBean.getRightFlag());
                                }
                            }
                            break;
                        }

                        // Every type except 0 and 5 gets a confirm row in this mode, after the
                        // type's own rows.
                        if (CategoryId != 0 && CategoryId != 5) {
                            QuestionBankAnswerBean.QuestionBankItem confirm = new QuestionBankAnswerBean.QuestionBankItem();
                            confirm.viewType = 4;
                            confirm.fontSize = fontSize;
                            itemData.add(confirm);
                        }
                    }
                    break;
                    // Review shows the key whatever the saved answer is. Right options and right
                    // judge rows get 3, type 3 blanks are filled with the correct content and
                    // locked (enable -128), and no user-answer row is built.
                    default: {//回顾模式
                        switch (CategoryId) {
                            case 0:
                            case 1:
                            case 2: {
                                for (int i1 = 0; i1 < answerBean.size(); i1++) {
                                    AnswerECBean answerECBean = answerBean.get(i1);
                                    QuestionBankAnswerBean.QuestionBankItem selectItem = new QuestionBankAnswerBean.QuestionBankItem();
                                    selectItem.viewType = 3;
                                    selectItem.name =answerECBean.getOption();
                                    selectItem.content =  answerECBean.getContent();
                                    selectItem.rightFlag = (byte) Integer.parseInt(answerECBean.getRightFlag());
                                    selectItem.checked = userAnswer.contains(selectItem.name) ? (byte) 127 : (byte) -128;
                                    selectItem.fontSize = fontSize;
                                    if (selectItem.rightFlag == 1) {
                                        selectItem.choiceStatus = 3;
                                    } else {
                                        selectItem.choiceStatus = 1;
                                    }
                                    itemData.add(selectItem);

                                    if (selectItem.rightFlag == 1) {
                                        stringBuilder.append("|").append(selectItem.name);
                                    }
                                }
                                QuestionBankAnswerBean.QuestionBankItem answerFlag = new QuestionBankAnswerBean.QuestionBankItem();
                                answerFlag.viewType = 6;
                                itemData.add(answerFlag);
                                QuestionBankAnswerBean.QuestionBankItem answerKey = new QuestionBankAnswerBean.QuestionBankItem();
                                answerKey.viewType = 7;
                                answerKey.name =stringBuilder.toString().replace("|", "");
                                answerKey.fontSize = fontSize;
                                itemData.add(answerKey);

                                QuestionBankAnswerBean.QuestionBankItem analysis_anchor_bottom = new QuestionBankAnswerBean.QuestionBankItem();
                                analysis_anchor_bottom.viewType = 9;
                                analysis_anchor_bottom.name = item.analysis;
                                analysis_anchor_bottom.fontSize = fontSize;
                                itemData.add(analysis_anchor_bottom);
                                if (TextUtils.isEmpty(item.analysis)) {
                                    QuestionBankAnswerBean.QuestionBankItem analysis_push = new QuestionBankAnswerBean.QuestionBankItem();
                                    analysis_push.viewType = 15;
                                    analysis_push.name = "";
                                    analysis_push.fontSize = fontSize;
                                    itemData.add(analysis_push);
                                }
                            }
                            break;
                            case 3: {
                                for (int i1 = 0; i1 < answerBean.size(); i1++) {
                                    AnswerECBean answerECBean = answerBean.get(i1);
                                    QuestionBankAnswerBean.QuestionBankItem fillContent = new QuestionBankAnswerBean.QuestionBankItem();
                                    fillContent.viewType = 11;
                                    fillContent.blankPosition = (byte) i1;
                                    fillContent.fontSize = fontSize;
                                    itemData.add(fillContent);
                                    QuestionBankAnswerBean.QuestionBankItem fillEdit = new QuestionBankAnswerBean.QuestionBankItem();
                                    fillEdit.viewType = 10;
                                    fillEdit.blankPosition = (byte) i1;
                                    fillEdit.enable = -128;
                                    fillEdit.fontSize = fontSize;
                                    fillEdit.content = answerECBean.getContent();
                                    itemData.add(fillEdit);
                                    stringBuilder.append("|").append(answerECBean.getContent());
                                }
                                QuestionBankAnswerBean.QuestionBankItem answerFlag = new QuestionBankAnswerBean.QuestionBankItem();
                                answerFlag.viewType = 6;
                                itemData.add(answerFlag);
                                String[] correctAnswer = stringBuilder.toString().split("\\|");
                                StringBuilder sbCorrect = new StringBuilder();
                                for (int i1 = 1; i1 < correctAnswer.length; i1++) {
                                    sbCorrect.append("第").append(i1).append("空（").append(correctAnswer[i1]).append("）");
                                }
                                QuestionBankAnswerBean.QuestionBankItem answerKey = new QuestionBankAnswerBean.QuestionBankItem();
                                answerKey.viewType = 7;
                                answerKey.name = sbCorrect.toString();
                                answerKey.fontSize = fontSize;
                                itemData.add(answerKey);

                                QuestionBankAnswerBean.QuestionBankItem analysis_anchor_bottom = new QuestionBankAnswerBean.QuestionBankItem();
                                analysis_anchor_bottom.viewType = 9;
                                analysis_anchor_bottom.name = item.analysis;
                                analysis_anchor_bottom.fontSize = fontSize;
                                itemData.add(analysis_anchor_bottom);
                                if (TextUtils.isEmpty(item.analysis)) {
                                    QuestionBankAnswerBean.QuestionBankItem analysis_push = new QuestionBankAnswerBean.QuestionBankItem();
                                    analysis_push.viewType = 15;
                                    analysis_push.name = "";
                                    analysis_push.fontSize = fontSize;
                                    itemData.add(analysis_push);
                                }
                            }
                            break;
                            // Type 4 edit rows are emptied and locked. The key joins all entry
                            // contents without separators, so "|ab|cd" shows as "abcd".
                            case 4: {
                                for (int i1 = 0; i1 < answerBean.size(); i1++) {
                                    AnswerECBean answerECBean = answerBean.get(i1);
                                    QuestionBankAnswerBean.QuestionBankItem fillContent = new QuestionBankAnswerBean.QuestionBankItem();
                                    fillContent.viewType = 12;
                                    fillContent.blankPosition = (byte) i1;
                                    fillContent.fontSize = fontSize;
                                    itemData.add(fillContent);
                                    QuestionBankAnswerBean.QuestionBankItem fillEdit = new QuestionBankAnswerBean.QuestionBankItem();
                                    fillEdit.viewType = 13;
                                    fillEdit.blankPosition = (byte) i1;
                                    fillEdit.fontSize = fontSize;
                                    fillEdit.content = "";
                                    fillEdit.enable = -128;
                                    itemData.add(fillEdit);
                                    stringBuilder.append("|").append(answerECBean.getContent());
                                }
                                QuestionBankAnswerBean.QuestionBankItem answerFlag = new QuestionBankAnswerBean.QuestionBankItem();
                                answerFlag.viewType = 6;
                                itemData.add(answerFlag);
                                QuestionBankAnswerBean.QuestionBankItem answerKey = new QuestionBankAnswerBean.QuestionBankItem();
                                answerKey.viewType = 7;
                                answerKey.name = stringBuilder.toString().replace("|", "");
                                answerKey.fontSize = fontSize;
                                itemData.add(answerKey);

                                QuestionBankAnswerBean.QuestionBankItem analysis_anchor_bottom = new QuestionBankAnswerBean.QuestionBankItem();
                                analysis_anchor_bottom.viewType = 9;
                                analysis_anchor_bottom.name = item.analysis;
                                analysis_anchor_bottom.fontSize = fontSize;
                                itemData.add(analysis_anchor_bottom);
                                if (TextUtils.isEmpty(item.analysis)) {
                                    QuestionBankAnswerBean.QuestionBankItem analysis_push = new QuestionBankAnswerBean.QuestionBankItem();
                                    analysis_push.viewType = 15;
                                    analysis_push.name = "";
                                    analysis_push.fontSize = fontSize;
                                    itemData.add(analysis_push);
                                }
                            }
                            break;
                            case 5: {
                                for (int i1 = 0; i1 < answerBean.size(); i1++) {
                                    AnswerECBean answerECBean = answerBean.get(i1);
                                    byte rightFlag = (byte) Integer.parseInt(answerECBean.getRightFlag());
                                    QuestionBankAnswerBean.QuestionBankItem judgeTrue = new QuestionBankAnswerBean.QuestionBankItem();
                                    judgeTrue.viewType = 14;
                                    judgeTrue.content = "正确";
                                    judgeTrue.name = "1";
                                    judgeTrue.fontSize = fontSize;
                                    judgeTrue.checked = userAnswer.contains(judgeTrue.name) ? (byte) 127 : (byte) -128;
                                    if (judgeTrue.name.contains(String.valueOf(rightFlag))) {
                                        judgeTrue.choiceStatus = 3;
                                    } else {
                                        judgeTrue.choiceStatus = 6;
                                    }
                                    itemData.add(judgeTrue);
                                    QuestionBankAnswerBean.QuestionBankItem judgeFalse = new QuestionBankAnswerBean.QuestionBankItem();
                                    judgeFalse.viewType = 14;
                                    judgeFalse.fontSize = fontSize;
                                    judgeFalse.content = "错误";
                                    judgeFalse.name = "0";
                                    judgeFalse.checked = userAnswer.contains(judgeFalse.name) ? (byte) 127 : (byte) -128;
                                    if (judgeFalse.name.contains(String.valueOf(rightFlag))) {
                                        judgeFalse.choiceStatus = 3;
                                    } else {
                                        judgeFalse.choiceStatus = 6;
                                    }
                                    itemData.add(judgeFalse);
                                    stringBuilder.append("|").append(answerECBean.getRightFlag());
                                }
                                QuestionBankAnswerBean.QuestionBankItem answerFlag = new QuestionBankAnswerBean.QuestionBankItem();
                                answerFlag.viewType = 6;
                                itemData.add(answerFlag);
                                QuestionBankAnswerBean.QuestionBankItem answerKey = new QuestionBankAnswerBean.QuestionBankItem();
                                answerKey.viewType = 7;
                                answerKey.name =stringBuilder.toString().contains("1") ? "正确" : "错误";
                                answerKey.fontSize = fontSize;
                                itemData.add(answerKey);
                                QuestionBankAnswerBean.QuestionBankItem analysis_anchor_bottom = new QuestionBankAnswerBean.QuestionBankItem();
                                analysis_anchor_bottom.viewType = 9;
                                analysis_anchor_bottom.name = item.analysis;
                                analysis_anchor_bottom.fontSize = fontSize;
                                itemData.add(analysis_anchor_bottom);
                                if (TextUtils.isEmpty(item.analysis)) {
                                    QuestionBankAnswerBean.QuestionBankItem analysis_push = new QuestionBankAnswerBean.QuestionBankItem();
                                    analysis_push.viewType = 15;
                                    analysis_push.name = "";
                                    analysis_push.fontSize = fontSize;
                                    itemData.add(analysis_push);
                                }
                            }
                            break;
                        }
                    }
                    break;
                }

                // Kept with its leading bars, for example "|A|C" for choices, "|x|y" for blanks or
                // "|1" for a judge question.
                item.correctAnswer = stringBuilder.toString();
                // answerStatus is 3 for a right answer, 2 for a wrong one and 1 when unsubmitted.
                // The correct flag is set only in redo mode, and every other mode gets status 1.
                if (item.questionMode == 0) {//重做模式下记录答题卡的对错状态
                    if (CodeConstant.isTrue(item.submitStatus)) {
                        if (item.isCorrect()) {
                            answerCardBean.answerStatus = 3;
                        } else {
                            answerCardBean.answerStatus = 2;
                        }
                    } else {
                        answerCardBean.answerStatus = 1;
                    }
                    answerCardBean.correct = item.isCorrect() ? (byte) 127 : (byte) -128;
                } else {
                    answerCardBean.answerStatus = 1;
                }
                // The group always exists here because the check above creates it for a new type.
                saCard.get(CategoryId).add(answerCardBean);
                QuestionBankAnswerBean.QuestionBankItem anchor_tail = new QuestionBankAnswerBean.QuestionBankItem();
                anchor_tail.viewType = 5;
                itemData.add(anchor_tail);
                item.questionItems = itemData;
                beanData.add(item);
            }
            // The first page replaces the adapter data and fills the answer card popup. Later
            // pages are appended with LoadMore, and the popup is not refilled from saCard for
            // them.
            if (mAdapter.getData().size() <= 0) {
                // An empty first page leaves nothing to show, so the screen closes after the toast
                // instead of showing an empty list.
                if (beanData.size() == 0) {
                    Toast.makeText(this, "没有找到相关试题", Toast.LENGTH_SHORT).show();
                    closeActivity();
                    return;
                }

                System.out.println("------------->"+beanData.size());

                mAdapter.setNewData(beanData);
                // beanData is non-empty at this point, so position 0 exists.
                mAdapter.notifyItemChanged(index);
                if(mAdapter.getItem(index).collectionFlag==1){
                    ivCollection.setImageResource(CodeConstant.isTrue( mAdapter.getItem(index).collectionFlag) ?
                            R.mipmap.ic_question_bank_collection_check :
                            R.mipmap.ic_question_bank_collection_normal);
                }

                ArrayList<QuestionBankAnswerCardBean> answerCardBeans = new ArrayList<>();

                ArrayList<Byte> integers = new ArrayList<>();


                // Keys are copied as bytes, so type ids must fit in -128..127; the ids 0 to 5
                // handled here fit. After sorting, groups are laid out by ascending type id, each
                // with its title card first.
                for (int i = 0; i < saCard.size(); i++) {
                    integers.add((byte) saCard.keyAt(i));
                }

                Collections.sort(integers);

                for (byte i : integers) {
                    answerCardBeans.addAll(saCard.get(i));
                }

                getCardPop().setNewData(answerCardBeans);
                // The clear option of the card popup is shown only in redo mode.
                getCardPop().setShowClear((byte) (questionMode == 0 ? 1 : 0));
            } else {
                mAdapter.LoadMore(beanData);
            }
        }
        else{
            total = false;
        }
    }

}
