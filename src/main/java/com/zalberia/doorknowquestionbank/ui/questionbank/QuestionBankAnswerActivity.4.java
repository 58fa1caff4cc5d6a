package com.zalberia.doorknowquestionbank.ui.questionbank;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.BaseBackActivity;
import com.zalberia.doorknowquestionbank.tool.AESTool;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.tool.ToastTool;
import com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankAnswerAdapter;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionAnswerBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerCardBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerModeBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.SimulatedModel;
import com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows a question set page by page in practice, simulated or memorize mode and keeps the answer
 * card grouped by question type.
 */
public class QuestionBankAnswerActivity extends BaseBackActivity implements View.OnClickListener {

    /**
     * Set only by the sticky EventBus subscriber at the end of the class.
     */
    JSONObject SimulatedJson;

    private String modelId;

    private String chapterId;       //第一题的章节ID
    private String rollbackId;
    private byte questionMode;      //答题模式：0-练习模式，1-模拟模式, 2-背题模式
    private short index;           //答题位置
    private byte fontSize;          //字体大小

    private TextView tvQuestionCount;
    private TextView tvIndex;
    private ImageView ivCollection;
    private RecyclerView rvQuestion;
    private QuestionBankAnswerAdapter mAdapter;
    private TextView tvDirectory;
    private ImageView ivDirectory;
    /**
     * Stays 2 until initTestData replaces it with the stored status.
     */
    private byte automaticNext = 2;

    private byte wantGoMode;

    //考试记录id
    private String memberExamLogId;

    /**
     * Answer-card rows keyed by question type. Each list starts with a title bean followed by one
     * card per loaded question of that type.
     */
    private SparseArray<ArrayList<QuestionBankAnswerCardBean>> saCard;
    private String TAG;


    /**
     * Rebuilds the question pages and the answer card from the server response. Questions that
     * fail to parse are skipped one by one. If none remain, the activity closes.
     */
    private void initTestData(JSONObject mObject, String modelId) {
        // Clearing first keeps a repeated call from appending a second set of card groups.
        saCard.clear();
        Gson gson = new Gson();
        // The parameter named modelId holds JSON text, not an id. The field modelId is then
        // overwritten with data.modelId from the parsed bean.
        QuestionAnswerBean questionAnswerBean = gson.fromJson(modelId, QuestionAnswerBean.class);
        this.modelId = questionAnswerBean.getData().getModelId();
        // When "list" is missing, the method returns after clearing saCard and setting modelId, so
        // the question list, card and title stay unchanged.
        if (mObject.getString("list") == null) {
            ToastTool.Companion.show("暂时还没有题目哟");
            return;
        }

        List<QuestionBankAnswerModeBean> answerModeBeans = JSON.parseArray(mObject.getString("list"), QuestionBankAnswerModeBean.class);
        getModePop().setNewMode(answerModeBeans);

        // The mode comes from the last entry whose isDefault is 0. If no entry matches,
        // questionMode keeps the value it had before this call, which is 0 on the first call.
        for (QuestionBankAnswerModeBean bean : answerModeBeans) {
            if (bean.isDefault == 0) {
                questionMode = bean.answerModel;
            }
        }
        Log.d(TAG, "initTestData: " + questionMode + "......" + wantGoMode);
        JSONObject data = new JSONObject(mObject);
        rollbackId = data.getString("rollbackId");

        // The stored auto-jump status is narrowed to a byte before it is passed to the settings
        // popup. It replaces the field's initial value of 2.
        automaticNext = (byte) SpTool.INSTANCE.getAutomaticStatus();
        getSetPop().setAutomaticJump(automaticNext);
        //交卷按钮
        if (questionMode == 1) {
            memberExamLogId = questionAnswerBean.getData().getMemberExamLogId();
            tvDirectory.setText("交卷");
            ivDirectory.setImageResource(R.mipmap.ic_question_bank_submit);
            refreshTimer(0);
        } else if (questionMode == 0) {
            setTitleText("练习模式");
            tvDirectory.setText("目录");
            ivDirectory.setImageResource(R.mipmap.ic_question_bank_directory_normal);
            refreshTimer(0);
        } else if (questionMode == 2) {
            setTitleText("背题模式");
            tvDirectory.setText("目录");
            ivDirectory.setImageResource(R.mipmap.ic_question_bank_directory_normal);
        }


        // The answer-card popup gets the mode before its data is set further down.
        getCardPop().setMode(questionMode);

        ArrayList<QuestionBankAnswerBean> dataList = new ArrayList<>();
        JSONArray jQuestions = mObject.getJSONArray("questionList"); //题目集合
        // The size is cast to short, so a list longer than 32767 would wrap to a negative count
        // and the loop would not run.
        short questionCount = (short) jQuestions.size();
        index = mObject.getShort("index"); //答题位置
        // The position is shown one-based, so index 0 displays "1".
        tvIndex.setText(String.format("%d", (index + 1)));
        tvQuestionCount.setText(String.valueOf(questionCount));
        if (questionCount > 0) {
            // chapterId comes from the first question only. An empty list leaves the previous
            // value in place.
            chapterId = jQuestions.getJSONObject(0).getString("chapterId");
        }


        for (int q = 0; q < questionCount; q++) {
            try {
                JSONObject jsonObject = jQuestions.getJSONObject(q);

                // questionType stays 0 when the type object or its type field is missing or
                // unparsable. Such a question is then laid out as type 0 and indexes
                // questionTypeName with 0.
                byte questionType = 0;
                try {
                    questionType = jsonObject.getJSONObject("questionType").getByte("type");
                } catch (Exception ignored) {
                }
                //用户答案
                String userAnswer = jsonObject.getString("userAnswer");
                // Normalising null to "" keeps every later contains and split call from throwing
                // on a missing answer.
                if (TextUtils.isEmpty(userAnswer)) userAnswer = "";

                QuestionBankAnswerBean questionBankAnswerBean = new QuestionBankAnswerBean();
                questionBankAnswerBean.questionMode = questionMode;
                questionBankAnswerBean.IsPreloading = false;
                questionBankAnswerBean.analysis = jsonObject.getString("analysis"); //答案解析
                questionBankAnswerBean.questionType = questionType;
                // fraction is narrowed to a byte, so values outside -128..127 wrap; 200 becomes
                // -56. If the field is missing, the call throws and the question is skipped.
                questionBankAnswerBean.fraction = jsonObject.getInteger("fraction").byteValue();
                questionBankAnswerBean.paperId = jsonObject.getString("id");

                Byte CollectFlag = jsonObject.getByte("collectFlag");
                // Only a collectFlag equal to 1 maps to 127. A missing or null flag, or any other
                // value, maps to -128.
                questionBankAnswerBean.collectionFlag = (CollectFlag != null && CollectFlag == 1) ? (byte) 127 : (byte) -128;

                // Only the first question sets the collection icon while loading, and only to the
                // checked image.
                if (q == 0 && CodeConstant.isTrue(questionBankAnswerBean.collectionFlag))
                    ivCollection.setImageResource(R.mipmap.ic_question_bank_collection_check);
                questionBankAnswerBean.userAnswer = userAnswer;
                // A non-empty userAnswer is the only sign that a question was submitted. An answer
                // that is empty after the server sends it counts as unsubmitted.
                questionBankAnswerBean.submitStatus = (!TextUtils.isEmpty(userAnswer)) ? (byte) 127 : (byte) -128;

                ArrayList<QuestionBankAnswerBean.QuestionBankItem> itemData = new ArrayList<>();
                QuestionBankAnswerBean.QuestionBankItem qdItemTitle = new QuestionBankAnswerBean.QuestionBankItem();
                qdItemTitle.viewType = 1;
                qdItemTitle.fontSize = fontSize;
                qdItemTitle.name = questionTypeName[questionType];
                itemData.add(qdItemTitle);

                QuestionBankAnswerBean.QuestionBankItem qdItemQuestion = new QuestionBankAnswerBean.QuestionBankItem();
                qdItemQuestion.viewType = 2;
                qdItemQuestion.name = AESTool.decrypt(jsonObject.getString("stem"));
                qdItemQuestion.questionType = questionType;
                qdItemQuestion.fontSize = fontSize;
                itemData.add(qdItemQuestion);

                // The first question of each type creates that type's card group. The group starts
                // with a title bean (viewType -128) named from questionTypeName, and answer cards
                // are appended after it. This header is created before the rest of the question is
                // built, so a question that later throws can leave a header behind with no card of
                // its own.
                if (saCard.get(questionType) == null) {
                    ArrayList<QuestionBankAnswerCardBean> cardArr = new ArrayList<>();
                    QuestionBankAnswerCardBean titleBean = new QuestionBankAnswerCardBean();
                    titleBean.viewType = -128;
                    titleBean.name = questionTypeName[questionType];
                    cardArr.add(titleBean);
                    saCard.put(questionType, cardArr);
                }
                QuestionBankAnswerCardBean cardBean = new QuestionBankAnswerCardBean();
                cardBean.viewType = 127;
                cardBean.fraction = questionBankAnswerBean.fraction;
                cardBean.submitStatus = CodeConstant.isTrue(questionBankAnswerBean.submitStatus) ? (byte) 127 : (byte) -128;
                // questionPos is the index in questionList, not in dataList. A question dropped by
                // the catch below still uses up its index.
                cardBean.questionPos = (short) q;

                //把正确答案和选项组装起来
                final StringBuilder correctAnswerBuilder = new StringBuilder();

                final JSONArray answer = jsonObject.getJSONArray("answer");

                // The inner layout is chosen per mode. Practice (0) shows results once submitted,
                // simulated (1) never shows the answer, and every other value, including memorize
                // mode (2), always shows it.
                switch (questionMode) {
                    //练习模式
                    case 0:
                        switch (questionType) {
                            //选择题
                            case 0:
                            case 1:
                            case 2: {
                                for (int i = 0; i < answer.size(); i++) {
                                    JSONObject object = answer.getJSONObject(i);

                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 3;
                                    item.name = object.getString("option");
                                    item.content = object.getString("content");
                                    item.rightFlag = object.getByte("rightFlag");
                                    // The check uses substring matching on the raw user answer, so
                                    // "A|C" checks options A and C. A multi-character option name
                                    // is checked whenever its text appears inside the answer.
                                    item.checked = (userAnswer.contains(item.name)) ? (byte) 127 : (byte) -128;
                                    item.fontSize = fontSize;
                                    // This applies only to submitted practice questions. A checked
                                    // right option gets 3 and a checked wrong option gets 5. An
                                    // unchecked right option gets 3 for type 0 and 4 for types 1
                                    // and 2. Every other option gets 1, including all options
                                    // before submission.
                                    if (CodeConstant.isTrue(questionBankAnswerBean.submitStatus)) {
                                        if (CodeConstant.isTrue(item.checked)) {
                                            if (item.rightFlag == 1) {
                                                item.choiceStatus = 3;
                                            } else {
                                                item.choiceStatus = 5;
                                            }
                                        } else {
                                            if (item.rightFlag == 1) {
                                                if (questionType == 0) {
                                                    item.choiceStatus = 3;
                                                } else {
                                                    item.choiceStatus = 4;
                                                }
                                            } else {
                                                item.choiceStatus = 1;
                                            }
                                        }
                                    } else {
                                        item.choiceStatus = 1;
                                    }
                                    itemData.add(item);

                                    if (item.rightFlag == 1) {
                                        correctAnswerBuilder.append("|").append(item.name);
                                    }
                                }

                                //未提交时类型1和2需要显示提交按钮
                                if (!CodeConstant.isTrue(questionBankAnswerBean.submitStatus)) {
                                    if (questionType == 1 || questionType == 2) {
                                        QuestionBankAnswerBean.QuestionBankItem itemSubmit = new QuestionBankAnswerBean.QuestionBankItem();
                                        itemSubmit.viewType = 4;
                                        itemSubmit.fontSize = fontSize;
                                        itemData.add(itemSubmit);
                                    }
                                    break;
                                }

                                //解析头
                                QuestionBankAnswerBean.QuestionBankItem answerAnalysisTop = new QuestionBankAnswerBean.QuestionBankItem();
                                answerAnalysisTop.viewType = 6;
                                itemData.add(answerAnalysisTop);

                                QuestionBankAnswerBean.QuestionBankItem itemAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                                itemAnswer.viewType = 7;
                                // Correct options are joined with a leading "|" per option, such
                                // as "|A|C", and stripping the bars gives "AC". A user answer
                                // "A|C" becomes "AC" on the next lines and matches by plain text
                                // equality.
                                itemAnswer.name = correctAnswerBuilder.toString().replace("|", "");
                                itemAnswer.fontSize = fontSize;
                                itemData.add(itemAnswer);

                                QuestionBankAnswerBean.QuestionBankItem itemYourAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                                itemYourAnswer.viewType = 8;
                                itemYourAnswer.name = userAnswer.replace("|", "");
                                itemYourAnswer.fontSize = fontSize;
                                itemYourAnswer.rightFlag = TextUtils.equals(itemAnswer.name, itemYourAnswer.name) ? (byte) 127 : (byte) -128;
                                itemData.add(itemYourAnswer);

                                QuestionBankAnswerBean.QuestionBankItem itemAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                                itemAnalysis.viewType = 9;
                                itemAnalysis.name = questionBankAnswerBean.analysis;
                                itemAnalysis.fontSize = fontSize;
                                itemData.add(itemAnalysis);

                                //答案解析
                                if (TextUtils.isEmpty(questionBankAnswerBean.analysis)) {
                                    QuestionBankAnswerBean.QuestionBankItem pushAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                                    pushAnalysis.viewType = 15;
                                    pushAnalysis.name = "";
                                    pushAnalysis.fontSize = fontSize;
                                    itemData.add(pushAnalysis);
                                }
                                break;
                            }

                            //填空题
                            case 3: {
                                //用户答案
                                String[] userAnswers = userAnswer.split("\\|");
                                for (int a = 0; a < answer.size(); a++) {
                                    JSONObject object = answer.getJSONObject(a);
                                    QuestionBankAnswerBean.QuestionBankItem qiQuestion = new QuestionBankAnswerBean.QuestionBankItem();
                                    qiQuestion.viewType = 11;
                                    qiQuestion.blankPosition = (byte) a;
                                    qiQuestion.fontSize = fontSize;
                                    itemData.add(qiQuestion);

                                    QuestionBankAnswerBean.QuestionBankItem qiItem = new QuestionBankAnswerBean.QuestionBankItem();
                                    qiItem.viewType = 10;
                                    qiItem.blankPosition = (byte) a;
                                    // The enable flag is the opposite of submitStatus, so
                                    // submitted blanks get -128 and open blanks get 127.
                                    qiItem.enable = CodeConstant.isTrue(questionBankAnswerBean.submitStatus) ? (byte) -128 : (byte) 127;
                                    qiItem.fontSize = fontSize;
                                    // String.split drops trailing empty strings, so "" gives [""]
                                    // with length 1. A length of 0 only happens when userAnswer is
                                    // nothing but "|" characters, for example "||".
                                    if (userAnswers.length == 0) {
                                        qiItem.content = "";
                                    } else {
                                        // Every blank receives userAnswers[0], and it is filled
                                        // only after submission.
                                        qiItem.content = CodeConstant.isTrue(questionBankAnswerBean.submitStatus)?userAnswers[0]:"";
                                    }
                                    itemData.add(qiItem);

                                    //正确答案
                                    correctAnswerBuilder.append("|").append(object.getString("content"));

                                }

                                if (CodeConstant.isTrue(questionBankAnswerBean.submitStatus)) {
                                    //解析头
                                    QuestionBankAnswerBean.QuestionBankItem answerAnalysisTop = new QuestionBankAnswerBean.QuestionBankItem();
                                    answerAnalysisTop.viewType = 6;
                                    itemData.add(answerAnalysisTop);

                                    //正确答案和用户答案分隔
                                    String[] correctAnswer = correctAnswerBuilder.toString().split("\\|");
                                    StringBuilder yourStrBuilder = new StringBuilder();
                                    StringBuilder correctStrBuilder = new StringBuilder();
                                    // correctAnswerBuilder starts every part with "|", so split
                                    // leaves an empty first element and real blanks start at 1.
                                    // For "|Paris|Rome" the split gives ["", "Paris", "Rome"]. A
                                    // user answer "Paris|Rome" has no leading "|" and splits to
                                    // ["Paris", "Rome"], so blank b pairs with userAnswers[b - 1].
                                    // The user answer needs at least as many parts as there are
                                    // blanks; otherwise the index throws and the catch at the end
                                    // of the loop drops the whole question.
                                    for (int b = 1; b < correctAnswer.length; b++) {
                                        correctStrBuilder.append("第").append(b).append("空（").append(correctAnswer[b]).append("）");
                                        yourStrBuilder.append("第").append(b).append("空（").append(userAnswers[b - 1]).append("）");
                                    }
                                    QuestionBankAnswerBean.QuestionBankItem itemAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                                    itemAnswer.viewType = 7;
                                    itemAnswer.name = correctStrBuilder.toString();
                                    itemAnswer.fontSize = fontSize;
                                    itemData.add(itemAnswer);

                                    QuestionBankAnswerBean.QuestionBankItem itemYourAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                                    itemYourAnswer.viewType = 8;
                                    itemYourAnswer.name = yourStrBuilder.toString();
                                    itemYourAnswer.fontSize = fontSize;
                                    // Both sides use the same "第n空（…）" format, so the answer
                                    // counts as right only if every blank's text matches exactly.
                                    // For example, "第1空（Paris）第2空（Rome）" on both sides.
                                    itemYourAnswer.rightFlag = TextUtils.equals(itemAnswer.name, itemYourAnswer.name) ? (byte) 127 : (byte) -128;
                                    itemData.add(itemYourAnswer);

                                    QuestionBankAnswerBean.QuestionBankItem itemAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                                    itemAnalysis.viewType = 9;
                                    itemAnalysis.name = questionBankAnswerBean.analysis;
                                    itemAnalysis.fontSize = fontSize;
                                    itemData.add(itemAnalysis);

                                    //答案解析
                                    if (TextUtils.isEmpty(questionBankAnswerBean.analysis)) {
                                        QuestionBankAnswerBean.QuestionBankItem pushAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                                        pushAnalysis.viewType = 15;
                                        pushAnalysis.name = "";
                                        pushAnalysis.fontSize = fontSize;
                                        itemData.add(pushAnalysis);
                                    }
                                } else {
                                    //未提交需要显示提交按钮
                                    QuestionBankAnswerBean.QuestionBankItem itemSubmit = new QuestionBankAnswerBean.QuestionBankItem();
                                    itemSubmit.viewType = 4;
                                    itemSubmit.fontSize = fontSize;
                                    itemData.add(itemSubmit);
                                }
                                break;
                            }

                            case 4: {
                                for (int a = 0; a < answer.size(); a++) {
                                    JSONObject object = answer.getJSONObject(a);
                                    QuestionBankAnswerBean.QuestionBankItem qiQuestion = new QuestionBankAnswerBean.QuestionBankItem();
                                    qiQuestion.viewType = 12;
                                    qiQuestion.blankPosition = (byte) a;
                                    qiQuestion.fontSize = fontSize;

                                    itemData.add(qiQuestion);
                                    QuestionBankAnswerBean.QuestionBankItem qiItem = new QuestionBankAnswerBean.QuestionBankItem();
                                    qiItem.viewType = 13;
                                    qiItem.blankPosition = (byte) a;
                                    qiItem.fontSize = fontSize;
                                    // Each blank of type 4 receives the whole, unsplit user
                                    // answer.
                                    qiItem.content = userAnswer;
                                    qiItem.enable = CodeConstant.isTrue(questionBankAnswerBean.submitStatus) ? (byte) -128 : (byte) 127;
                                    itemData.add(qiItem);

                                    //正确答案
                                    correctAnswerBuilder.append("|").append(object.getString("content"));

                                }

                                //未提交需要显示提交按钮
                                if (!CodeConstant.isTrue(questionBankAnswerBean.submitStatus)) {
                                    QuestionBankAnswerBean.QuestionBankItem itemSubmit = new QuestionBankAnswerBean.QuestionBankItem();
                                    itemSubmit.viewType = 4;
                                    itemSubmit.fontSize = fontSize;
                                    itemData.add(itemSubmit);
                                    break;
                                }

                                //解析头
                                QuestionBankAnswerBean.QuestionBankItem answerAnalysisTop = new QuestionBankAnswerBean.QuestionBankItem();
                                answerAnalysisTop.viewType = 6;
                                itemData.add(answerAnalysisTop);

                                QuestionBankAnswerBean.QuestionBankItem itemAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                                itemAnalysis.viewType = 9;
                                itemAnalysis.name = questionBankAnswerBean.analysis;
                                itemAnalysis.fontSize = fontSize;
                                itemData.add(itemAnalysis);

                                //答案解析
                                if (TextUtils.isEmpty(questionBankAnswerBean.analysis)) {
                                    QuestionBankAnswerBean.QuestionBankItem pushAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                                    pushAnalysis.viewType = 15;
                                    pushAnalysis.name = "";
                                    pushAnalysis.fontSize = fontSize;
                                    itemData.add(pushAnalysis);
                                }
                                break;
                            }

                            //判断题
                            case 5: {
                                // Each entry in the answer array adds both the 正确 row ("1") and
                                // the 错误 row ("0"), so an array with two entries would add four
                                // rows.
                                for (int i = 0; i < answer.size(); i++) {
                                    JSONObject object = answer.getJSONObject(i);
                                    byte rightFlag = object.getByte("rightFlag");
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 14;
                                    item.content = "正确";
                                    item.name = "1";
                                    item.fontSize = fontSize;
                                    item.checked = (userAnswer.contains(item.name)) ? (byte) 127 : (byte) -128;
                                    if (CodeConstant.isTrue(questionBankAnswerBean.submitStatus)) {
                                        if (CodeConstant.isTrue(item.checked)) {
                                            // Row names are the single characters "1" and "0", so
                                            // this check is true only when rightFlag equals that
                                            // row's digit.
                                            if (item.name.contains(String.valueOf(rightFlag))) {
                                                item.choiceStatus = 3;
                                            } else {
                                                item.choiceStatus = 5;
                                            }
                                        } else if (item.name.contains(String.valueOf(rightFlag))) {
                                            item.choiceStatus = 3;
                                        } else {
                                            item.choiceStatus = 6;
                                        }
                                    } else {
                                        item.choiceStatus = 6;
                                    }
                                    itemData.add(item);

                                    QuestionBankAnswerBean.QuestionBankItem item1 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item1.viewType = 14;
                                    item1.fontSize = fontSize;
                                    item1.content = "错误";
                                    item1.name = "0";
                                    item1.checked = (userAnswer.contains(item1.name)) ? (byte) 127 : (byte) -128;
                                    if (CodeConstant.isTrue(questionBankAnswerBean.submitStatus)) {
                                        if (CodeConstant.isTrue(item1.checked)) {
                                            if (item1.name.contains(String.valueOf(rightFlag))) {
                                                item1.choiceStatus = 3;
                                            } else {
                                                item1.choiceStatus = 5;
                                            }
                                        } else if (item1.name.contains(String.valueOf(rightFlag))) {
                                            item1.choiceStatus = 3;
                                        } else {
                                            item1.choiceStatus = 6;
                                        }
                                    } else {
                                        item1.choiceStatus = 6;
                                    }
                                    itemData.add(item1);

                                    //正确答案
                                    correctAnswerBuilder.append("|").append(object.getString("rightFlag"));
                                }

                                if (CodeConstant.isTrue(questionBankAnswerBean.submitStatus)) {
                                    //解析头
                                    QuestionBankAnswerBean.QuestionBankItem answerAnalysisTop = new QuestionBankAnswerBean.QuestionBankItem();
                                    answerAnalysisTop.viewType = 6;
                                    itemData.add(answerAnalysisTop);

                                    QuestionBankAnswerBean.QuestionBankItem itemAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                                    itemAnswer.viewType = 7;
                                    // A judgement question's correct answer is the concatenated
                                    // rightFlag values, such as "|1", so any "1" anywhere in it
                                    // shows 正确.
                                    itemAnswer.name = correctAnswerBuilder.toString().contains("1") ? "正确" : "错误";
                                    itemAnswer.fontSize = fontSize;
                                    itemData.add(itemAnswer);

                                    QuestionBankAnswerBean.QuestionBankItem itemYourAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                                    itemYourAnswer.viewType = 8;
                                    // Any "1" anywhere in the user answer counts as choosing 正确.
                                    // An empty user answer shows 错误.
                                    itemYourAnswer.name = userAnswer.contains("1") ? "正确" : "错误";
                                    itemYourAnswer.fontSize = fontSize;
                                    itemYourAnswer.rightFlag = TextUtils.equals(itemAnswer.name, itemYourAnswer.name) ? (byte) 127 : (byte) -128;
                                    itemData.add(itemYourAnswer);

                                    QuestionBankAnswerBean.QuestionBankItem itemAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                                    itemAnalysis.viewType = 9;
                                    itemAnalysis.name = questionBankAnswerBean.analysis;
                                    itemAnalysis.fontSize = fontSize;
                                    itemData.add(itemAnalysis);

                                    //答案解析
                                    if (TextUtils.isEmpty(questionBankAnswerBean.analysis)) {
                                        QuestionBankAnswerBean.QuestionBankItem pushAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                                        pushAnalysis.viewType = 15;
                                        pushAnalysis.name = "";
                                        pushAnalysis.fontSize = fontSize;
                                        itemData.add(pushAnalysis);
                                    }
                                }
                                break;
                            }
                        }

                        break;

                    //模拟模式
                    case 1:

                        switch (questionType) {
                            //选择题
                            case 0:
                            case 1:
                            case 2: {
                                for (int i = 0; i < answer.size(); i++) {
                                    JSONObject object = answer.getJSONObject(i);

                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 3;
                                    item.name = object.getString("option");
                                    item.content = object.getString("content");
                                    item.rightFlag = object.getByte("rightFlag");
                                    item.checked = (userAnswer.contains(item.name)) ? (byte) 127 : (byte) -128;
                                    item.fontSize = fontSize;

                                    // Simulated mode never reveals correctness. A checked option
                                    // gets 2, any other option gets 1, and no analysis rows are
                                    // added.
                                    if (CodeConstant.isTrue(item.checked))
                                        item.choiceStatus = 2;
                                    else
                                        item.choiceStatus = 1;
                                    itemData.add(item);

                                    if (item.rightFlag == 1) {
                                        correctAnswerBuilder.append("|").append(item.name);
                                    }
                                }
                                break;
                            }

                            //填空题
                            case 3: {
                                //用户答案
                                String[] userAnswers = userAnswer.split("\\|");
                                for (int a = 0; a < answer.size(); a++) {
                                    JSONObject object = answer.getJSONObject(a);
                                    QuestionBankAnswerBean.QuestionBankItem qiQuestion = new QuestionBankAnswerBean.QuestionBankItem();
                                    qiQuestion.viewType = 11;
                                    qiQuestion.blankPosition = (byte) a;
                                    qiQuestion.fontSize = fontSize;
                                    itemData.add(qiQuestion);

                                    QuestionBankAnswerBean.QuestionBankItem qiItem = new QuestionBankAnswerBean.QuestionBankItem();
                                    qiItem.viewType = 10;
                                    qiItem.blankPosition = (byte) a;
                                    // Simulated blanks always stay editable, whether or not an
                                    // answer was already saved.
                                    qiItem.enable = (byte) 127;
                                    qiItem.fontSize = fontSize;
                                    if (userAnswers.length == 0) {
                                        qiItem.content = "";
                                    } else {
                                        qiItem.content = CodeConstant.isTrue(questionBankAnswerBean.submitStatus)?userAnswers[0]:"";
                                    }
                                    itemData.add(qiItem);

                                    //正确答案
                                    correctAnswerBuilder.append("|").append(object.getString("content"));

                                }
                                break;
                            }

                            case 4: {
                                for (int a = 0; a < answer.size(); a++) {
                                    JSONObject object = answer.getJSONObject(a);
                                    QuestionBankAnswerBean.QuestionBankItem qiQuestion = new QuestionBankAnswerBean.QuestionBankItem();
                                    qiQuestion.viewType = 12;
                                    qiQuestion.blankPosition = (byte) a;
                                    qiQuestion.fontSize = fontSize;
                                    itemData.add(qiQuestion);

                                    QuestionBankAnswerBean.QuestionBankItem qiItem = new QuestionBankAnswerBean.QuestionBankItem();
                                    qiItem.viewType = 13;
                                    qiItem.blankPosition = (byte) a;
                                    qiItem.fontSize = fontSize;
                                    qiItem.content = userAnswer;
                                    qiItem.enable = (byte) 127;
                                    itemData.add(qiItem);

                                    //正确答案
                                    correctAnswerBuilder.append("|").append(object.getString("content"));

                                }
                                break;
                            }

                            //判断题
                            case 5:

                                for (int i = 0; i < answer.size(); i++) {
                                    JSONObject object = answer.getJSONObject(i);
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 14;
                                    item.content = "正确";
                                    item.name = "1";
                                    item.fontSize = fontSize;
                                    item.checked = (userAnswer.contains(item.name)) ? (byte) 127 : (byte) -128;
                                    // In simulated mode a checked judgement row gets 7 and an
                                    // unchecked one gets 6, whatever the rightFlag.
                                    if (CodeConstant.isTrue(item.checked)) {
                                        item.choiceStatus = 7;
                                    } else {
                                        item.choiceStatus = 6;
                                    }
                                    itemData.add(item);

                                    QuestionBankAnswerBean.QuestionBankItem item1 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item1.viewType = 14;
                                    item1.fontSize = fontSize;
                                    item1.content = "错误";
                                    item1.name = "0";
                                    item1.checked = (userAnswer.contains(item1.name)) ? (byte) 127 : (byte) -128;
                                    if (CodeConstant.isTrue(item1.checked)) {
                                        item1.choiceStatus = 7;
                                    } else {
                                        item1.choiceStatus = 6;
                                    }
                                    itemData.add(item1);

                                    //正确答案
                                    correctAnswerBuilder.append("|").append(object.getString("rightFlag"));
                                }
                                break;
                        }

                        //除类型0和5外都显示提交按钮
                        if (questionType != 0 && questionType != 5) {
                            QuestionBankAnswerBean.QuestionBankItem itemSubmit = new QuestionBankAnswerBean.QuestionBankItem();
                            itemSubmit.viewType = 4;
                            itemSubmit.fontSize = fontSize;
                            itemData.add(itemSubmit);
                        }
                        break;

                    //背题模式
                    default:

                        switch (questionType) {
                            //选择题
                            case 0:
                            case 1:
                            case 2: {
                                for (int i = 0; i < answer.size(); i++) {
                                    JSONObject object = answer.getJSONObject(i);

                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 3;
                                    item.name = object.getString("option");
                                    item.content = object.getString("content");
                                    item.rightFlag = object.getByte("rightFlag");
                                    item.checked = (userAnswer.contains(item.name)) ? (byte) 127 : (byte) -128;
                                    item.fontSize = fontSize;
                                    // Memorize mode marks right options with 3 whatever the user
                                    // checked, and shows no "your answer" row.
                                    if (item.rightFlag == 1) {
                                        item.choiceStatus = 3;
                                    } else {
                                        item.choiceStatus = 1;
                                    }
                                    itemData.add(item);

                                    if (item.rightFlag == 1) {
                                        correctAnswerBuilder.append("|").append(item.name);
                                    }
                                }

                                //解析头
                                QuestionBankAnswerBean.QuestionBankItem answerAnalysisTop = new QuestionBankAnswerBean.QuestionBankItem();
                                answerAnalysisTop.viewType = 6;
                                itemData.add(answerAnalysisTop);

                                QuestionBankAnswerBean.QuestionBankItem itemAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                                itemAnswer.viewType = 7;
                                itemAnswer.name = correctAnswerBuilder.toString().replace("|", "");
                                itemAnswer.fontSize = fontSize;
                                itemData.add(itemAnswer);

                                QuestionBankAnswerBean.QuestionBankItem itemAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                                itemAnalysis.viewType = 9;
                                itemAnalysis.name = questionBankAnswerBean.analysis;
                                itemAnalysis.fontSize = fontSize;
                                itemData.add(itemAnalysis);

                                //答案解析
                                if (TextUtils.isEmpty(questionBankAnswerBean.analysis)) {
                                    QuestionBankAnswerBean.QuestionBankItem pushAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                                    pushAnalysis.viewType = 15;
                                    pushAnalysis.name = "";
                                    pushAnalysis.fontSize = fontSize;
                                    itemData.add(pushAnalysis);
                                }
                                break;
                            }

                            //填空题
                            case 3: {
                                for (int a = 0; a < answer.size(); a++) {
                                    JSONObject object = answer.getJSONObject(a);
                                    QuestionBankAnswerBean.QuestionBankItem qiQuestion = new QuestionBankAnswerBean.QuestionBankItem();
                                    qiQuestion.viewType = 11;
                                    qiQuestion.blankPosition = (byte) a;
                                    qiQuestion.fontSize = fontSize;
                                    itemData.add(qiQuestion);

                                    QuestionBankAnswerBean.QuestionBankItem qiItem = new QuestionBankAnswerBean.QuestionBankItem();
                                    qiItem.viewType = 10;
                                    qiItem.blankPosition = (byte) a;
                                    qiItem.enable = (byte) -128;
                                    qiItem.fontSize = fontSize;
                                    // Memorize mode fills each blank with its correct content and
                                    // sets enable to -128.
                                    qiItem.content = object.getString("content");
                                    itemData.add(qiItem);

                                    //正确答案
                                    correctAnswerBuilder.append("|").append(object.getString("content"));

                                }

                                //解析头
                                QuestionBankAnswerBean.QuestionBankItem answerAnalysisTop1 = new QuestionBankAnswerBean.QuestionBankItem();
                                answerAnalysisTop1.viewType = 6;
                                itemData.add(answerAnalysisTop1);

                                //正确答案分隔
                                StringBuilder correctStrBuilder1 = new StringBuilder();
                                String[] correctAnswer = correctAnswerBuilder.toString().split("\\|");
                                for (int b = 1; b < correctAnswer.length; b++) {
                                    correctStrBuilder1.append("第").append(b).append("空（").append(correctAnswer[b]).append("）");
                                }
                                QuestionBankAnswerBean.QuestionBankItem itemAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                                itemAnswer.viewType = 7;
                                itemAnswer.name = correctStrBuilder1.toString();
                                itemAnswer.fontSize = fontSize;
                                itemData.add(itemAnswer);

                                QuestionBankAnswerBean.QuestionBankItem itemAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                                itemAnalysis.viewType = 9;
                                itemAnalysis.name = questionBankAnswerBean.analysis;
                                itemAnalysis.fontSize = fontSize;
                                itemData.add(itemAnalysis);

                                //答案解析
                                if (TextUtils.isEmpty(questionBankAnswerBean.analysis)) {
                                    QuestionBankAnswerBean.QuestionBankItem pushAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                                    pushAnalysis.viewType = 15;
                                    pushAnalysis.name = "";
                                    pushAnalysis.fontSize = fontSize;
                                    itemData.add(pushAnalysis);
                                }
                                break;


                            }

                            case 4: {
                                for (int a = 0; a < answer.size(); a++) {
                                    JSONObject object = answer.getJSONObject(a);
                                    QuestionBankAnswerBean.QuestionBankItem qiQuestion = new QuestionBankAnswerBean.QuestionBankItem();
                                    qiQuestion.viewType = 12;
                                    qiQuestion.blankPosition = (byte) a;
                                    qiQuestion.fontSize = fontSize;
                                    itemData.add(qiQuestion);

                                    QuestionBankAnswerBean.QuestionBankItem qiItem = new QuestionBankAnswerBean.QuestionBankItem();
                                    qiItem.viewType = 13;
                                    qiItem.blankPosition = (byte) a;
                                    qiItem.fontSize = fontSize;
                                    // Type 4 blanks stay empty in memorize mode, and the joined
                                    // correct text is shown in the answer row below.
                                    qiItem.content = "";
                                    qiItem.enable = (byte) -128;
                                    itemData.add(qiItem);

                                    //正确答案
                                    correctAnswerBuilder.append("|").append(object.getString("content"));

                                }

                                //解析头
                                QuestionBankAnswerBean.QuestionBankItem answerAnalysisTop = new QuestionBankAnswerBean.QuestionBankItem();
                                answerAnalysisTop.viewType = 6;
                                itemData.add(answerAnalysisTop);

                                QuestionBankAnswerBean.QuestionBankItem itemAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                                itemAnswer.viewType = 7;
                                // Stripping the bars joins all parts with no separator, so
                                // "|ab|cd" displays as "abcd".
                                itemAnswer.name = correctAnswerBuilder.toString().replace("|", "");
                                itemAnswer.fontSize = fontSize;
                                itemData.add(itemAnswer);

                                QuestionBankAnswerBean.QuestionBankItem itemAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                                itemAnalysis.viewType = 9;
                                itemAnalysis.name = questionBankAnswerBean.analysis;
                                itemAnalysis.fontSize = fontSize;
                                itemData.add(itemAnalysis);

                                //答案解析
                                if (TextUtils.isEmpty(questionBankAnswerBean.analysis)) {
                                    QuestionBankAnswerBean.QuestionBankItem pushAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                                    pushAnalysis.viewType = 15;
                                    pushAnalysis.name = "";
                                    pushAnalysis.fontSize = fontSize;
                                    itemData.add(pushAnalysis);
                                }
                                break;
                            }

                            //判断题
                            case 5: {
                                for (int i = 0; i < answer.size(); i++) {
                                    JSONObject object = answer.getJSONObject(i);
                                    byte rightFlag = object.getByte("rightFlag");
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 14;
                                    item.content = "正确";
                                    item.name = "1";
                                    item.fontSize = fontSize;
                                    item.checked = (userAnswer.contains(item.name)) ? (byte) 127 : (byte) -128;
                                    //正确答案对应的选项
                                    if (item.name.contains(String.valueOf(rightFlag))) {
                                        item.choiceStatus = 3;
                                    } else {
                                        item.choiceStatus = 6;
                                    }
                                    itemData.add(item);

                                    QuestionBankAnswerBean.QuestionBankItem item1 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item1.viewType = 14;
                                    item1.fontSize = fontSize;
                                    item1.content = "错误";
                                    item1.name = "0";
                                    item1.checked = (userAnswer.contains(item1.name)) ? (byte) 127 : (byte) -128;
                                    if (item1.name.contains(String.valueOf(rightFlag))) {
                                        item1.choiceStatus = 3;
                                    } else {
                                        item1.choiceStatus = 6;
                                    }
                                    itemData.add(item1);

                                    //正确答案
                                    correctAnswerBuilder.append("|").append(object.getString("rightFlag"));
                                }

                                //解析头
                                QuestionBankAnswerBean.QuestionBankItem answerAnalysisTop = new QuestionBankAnswerBean.QuestionBankItem();
                                answerAnalysisTop.viewType = 6;
                                itemData.add(answerAnalysisTop);

                                QuestionBankAnswerBean.QuestionBankItem itemAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                                itemAnswer.viewType = 7;
                                itemAnswer.name = correctAnswerBuilder.toString().contains("1") ? "正确" : "错误";
                                itemAnswer.fontSize = fontSize;
                                itemData.add(itemAnswer);

                                QuestionBankAnswerBean.QuestionBankItem itemAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                                itemAnalysis.viewType = 9;
                                itemAnalysis.name = questionBankAnswerBean.analysis;
                                itemAnalysis.fontSize = fontSize;
                                itemData.add(itemAnalysis);

                                //答案解析
                                if (TextUtils.isEmpty(questionBankAnswerBean.analysis)) {
                                    QuestionBankAnswerBean.QuestionBankItem pushAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                                    pushAnalysis.viewType = 15;
                                    pushAnalysis.name = "";
                                    pushAnalysis.fontSize = fontSize;
                                    itemData.add(pushAnalysis);
                                }
                                break;
                            }
                        }
                        break;
                }

                // correctAnswer keeps the raw "|"-prefixed form, such as "|A|C" or "|1", not the
                // display text.
                questionBankAnswerBean.correctAnswer = correctAnswerBuilder.toString();

                //练习模式
                if (questionBankAnswerBean.questionMode == 0) {
                    //未提交
                    if (!CodeConstant.isTrue(questionBankAnswerBean.submitStatus)) {
                        cardBean.answerStatus = 1;
                    } else {
                        if (!questionBankAnswerBean.isCorrect()) {
                            //答错了
                            cardBean.answerStatus = 2;
                        } else {
                            //答对了
                            cardBean.answerStatus = 3;
                        }
                    }
                    cardBean.correct = questionBankAnswerBean.isCorrect() ? (byte) 127 : (byte) -128;
                } else {
                    cardBean.answerStatus = 1;
                }
                // The card is added to its type group only after the whole page was built without
                // throwing. A question that fails gets neither a card nor a page.
                saCard.get(questionType).add(cardBean);

                // Every question page ends with a viewType 5 row, in every mode and for every
                // type.
                QuestionBankAnswerBean.QuestionBankItem qbItem = new QuestionBankAnswerBean.QuestionBankItem();
                qbItem.viewType = 5;
                itemData.add(qbItem);

                questionBankAnswerBean.questionItems = itemData;
                dataList.add(questionBankAnswerBean);
            } catch (Exception e) {
                Log.d("errorQuestion", e.getMessage());
            }

        }
        // If no question survived, including an empty questionList, the screen shows a toast and
        // closes instead of showing an empty pager.
        if (dataList.size() == 0) {
            Toast.makeText(this, "没有找到相关试题", Toast.LENGTH_SHORT).show();
            closeActivity();
        } else {
            mAdapter.setNewData(dataList);
            // index is the saved position from the response and is used as-is to scroll, refresh
            // and read the item. It refers to dataList, where earlier dropped questions shift the
            // positions.
            rvQuestion.scrollToPosition(index);
            mAdapter.notifyItemChanged(index);
            // The icon is updated here only when collectionFlag equals 1. Loaded items hold 127 or
            // -128.
            if (mAdapter.getItem(index).collectionFlag == 1) {
                ivCollection.setImageResource(CodeConstant.isTrue(mAdapter.getItem(index).collectionFlag) ? R.mipmap.ic_question_bank_collection_check : R.mipmap.ic_question_bank_collection_normal);
            }

            //重新设置答题卡
            ArrayList<QuestionBankAnswerCardBean> saCardList = new ArrayList<>();

            //排序一下
            ArrayList<Byte> questionTypes = new ArrayList<>();
            // Card groups are collected by type and sorted ascending, so type 0 comes first in the
            // answer card, whatever order questionList used.
            for (int k = 0; k < saCard.size(); k++) {
                questionTypes.add((byte) saCard.keyAt(k));
            }
            Collections.sort(questionTypes);
            for (Byte type : questionTypes) {
                saCardList.addAll(saCard.get(type));
            }

            getCardPop().setNewData(saCardList);
            // The clear option is turned on (1) only in practice mode and turned off (0) in every
            // other mode.
            getCardPop().setShowClear((byte) ((questionMode == 0) ? 1 : 0));
        }
    }

    /**
     * Because the subscription is sticky, the last SimulatedModel posted before this activity
     * registered is still delivered. Delivery happens on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void simulatedJson(SimulatedModel simulatedModel) {
        this.SimulatedJson = simulatedModel.getJson();
    }
}
