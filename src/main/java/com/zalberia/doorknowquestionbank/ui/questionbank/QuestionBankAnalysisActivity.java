/*
 * Shows a read-only review of question-bank answers, with one question per horizontally snapping
 * page. A sticky GradeBus event supplies the questions as a JSON array, and AllBean parses that
 * array into mData. initData then marks every question as submitted and rewrites its display items
 * into answer-and-analysis form. It also groups answer-card entries by question type and wires up
 * the adapter and the scroll listener. The scroll listener keeps index on the visible page, and
 * the collection, error-correction, analysis and note requests read the current question through
 * index, categoryId and chapterId. Note requests are tagged with type codes that
 * handlerRespSuccess switches on to build adapter items for a callback.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.TimeUtils;
import com.zalberia.doorknowquestionbank.DeveloModularity.QuestionHelper;
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.BaseBackActivity;
import com.zalberia.doorknowquestionbank.tool.LibUtils;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.tool.ToastTool;
import com.zalberia.doorknowquestionbank.ui.NewActivity.MyQuestionNote;
import com.zalberia.doorknowquestionbank.ui.home.HomeRankActivity2;
import com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankAnswerAdapter;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.AnalysisPushBus;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.GradeBus;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerCardBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankRefreshCollectionFlagBus;
import com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.ErrorCorrectionPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.ErrorCorrectionSubmitSuccessPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankAnswerCardPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankAnswerSetPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.SubmitAnalysisPop;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class QuestionBankAnalysisActivity extends BaseBackActivity implements View.OnClickListener {
    /**
     * The popups are created lazily by their getXxxPop methods and reused afterwards, so listeners
     * are attached only once.
     */
    private QuestionBankAnswerSetPop setPop;
    private QuestionBankAnswerCardPop cardPop;
    private ErrorCorrectionPop errorCorrectionPop;
    private SubmitAnalysisPop submitAnalysisPop;
    private ErrorCorrectionSubmitSuccessPop errorCorrectionSubmitSuccessPop;
    private ImageView ivCollection;
    private TextView tvIndex, tvTestName, tvQuestionCount;
    /**
     * Position of the page currently shown. The scroll listener updates it, and every request that
     * needs "the current question" reads mAdapter.getItem(index).
     */
    private short index = 0;
    private QuestionBankAnswerAdapter mAdapter;
    private List<QuestionBankAnswerBean> mData;
    /**
     * Keyed by questionType. Each list starts with one header card (viewType -128) followed by one
     * card per question of that type, in mData order.
     */
    private SparseArray<ArrayList<QuestionBankAnswerCardBean>> saCard;
    /**
     * Indexed directly by questionType, so initData only works for types 0 to 5; any other value
     * throws ArrayIndexOutOfBoundsException.
     */
    private final String[] questionTypeName = {"【单项选择题】", "【多项选择题】", "【不定项选择题】", "【填空题】", "【简答题】",
            "【判断题】"};
    /**
     * Copied into every generated item's fontSize. init sets it to 45 before initData runs, and
     * the settings popup can change it later.
     */
    private byte fontSize;
    /**
     * Last sticky GradeBus received; AllBean reads its data string to fill mData.
     */
    private GradeBus gradeBus;
    /**
     * categoryId and chapterId start from intent extras. When the "listTrue" extra is set, they
     * are replaced with the visible question's own ids, so requests use per-question ids.
     */
    private String categoryId;
    private String chapterId;
    private RecyclerView rvQuestion;


    @Override
    protected Integer initLayout() {
        return R.layout.question_bank_analysis_activity;
    }


    /**
     * The toolbar title comes from the "TRUE_TITLE" extra, while tvTestName shows the separate
     * "TITLE" extra set in init.
     */
    @Override
    protected String initTitle() {
        return getIntent().getStringExtra("TRUE_TITLE");
    }

    @Override
    protected void initView() {
        tvIndex = findViewById(R.id.tv_index);
        ivCollection = findViewById(R.id.iv_collection);
        tvTestName = findViewById(R.id.tv_testName);
        tvQuestionCount = findViewById(R.id.tv_questionCount);
        // All four views share this activity as listener, and onClick tells them apart by view id.
        findViewById(R.id.tv_set).setOnClickListener(this);
        findViewById(R.id.ll_collection).setOnClickListener(this);
        findViewById(R.id.tv_card).setOnClickListener(this);
        findViewById(R.id.iv_info).setOnClickListener(this);
    }

    /**
     * fontSize must be assigned before initData, because initData copies it into each answer and
     * analysis item it creates.
     */
    @Override
    protected void init() {
        tvTestName.setText(getIntent().getStringExtra("TITLE"));
        categoryId = getIntent().getStringExtra("CATEGORY_ID");
        chapterId = getIntent().getStringExtra("CHAPTER_ID");
        saCard = new SparseArray<>();
        fontSize = 45;
        initData();
    }


    /**
     * Receives responses by type code and turns each into the object handed to the caller's
     * clickCallback. The codes used in this class are 40003 (question record stats), 70004 (first
     * note), 70005 (note page) and 70006 (note add or update).
     */
    @Override
    protected void handlerRespSuccess(int type, String json, clickCallback clickCallback) {
        super.handlerRespSuccess(type, json, clickCallback);
        QuestionBankAnswerBean.QuestionBankItem Noteitem;
        switch (type) {
            // The callback is skipped entirely if parsing fails, for example when sumCount or
            // rightCount is missing and unboxing throws.
            case 40003:
                try {
                    QuestionBankAnswerBean.testmodel testmodel = new QuestionBankAnswerBean.testmodel();
                    JSONObject obj = JSON.parseObject(json).getJSONObject("data");
                    testmodel.doQuestionNum = obj.getInteger("sumCount");
                    // Wrong count is derived rather than read: with sumCount 10 and rightCount 7,
                    // ErrorNum is 3.
                    testmodel.ErrorNum = obj.getInteger("sumCount") - obj.getInteger("rightCount");
                    clickCallback.onClick(testmodel);
                } catch (Exception ignored) {
                }
                break;
            // The raw JSON is logged and forwarded unparsed, leaving interpretation to the
            // callback.
            case 150003:
                Log.d("SIMULATE_EXAM_LOG", json);
                clickCallback.onClick(json);
                break;
            // First-note request, sent with pageSize 1: only the first record becomes an item with
            // viewType 0x37. Like counts are not taken from the response; they start at 0 and
            // false.
            case 70004:
                Log.d("NoteRequest", json);
                JSONArray noteNowarray = JSON.parseObject(json).getJSONObject("data").getJSONArray("records");
                // With no records the callback receives null, which initNoteData uses to keep its
                // list without a note.
                if (noteNowarray.size() > 0) {
                    JSONObject note = noteNowarray.getJSONObject(0);
                    Noteitem = new QuestionBankAnswerBean.QuestionBankItem();
                    Noteitem.viewType = 0x37;
                    JSONObject noteuser = note.getJSONObject("user");
                    Noteitem.UserName = HomeRankActivity2.decode2(noteuser.getString("nickName"));
                    Noteitem.UserHeader = noteuser.getString("headImg");
                    Noteitem.Content = note.getString("content");
                    Noteitem.CreateTime = note.getString("createTime");
                    Noteitem.id = note.getString("id");
                    Noteitem.Fabulous = 0;
                    Noteitem.IsFabulous = false;
                } else {
                    Noteitem = null;
                }
                clickCallback.onClick(Noteitem);
                break;
            // Note page request: each record becomes a 0x37 item, with fields copied the same way
            // as in the 70004 branch.
            case 70005:
                Log.d("NoteRequest", json);
                JSONArray noteNowarrayList = JSON.parseObject(json).getJSONObject("data").getJSONArray("records");
                ArrayList<QuestionBankAnswerBean.QuestionBankItem> emm = new ArrayList<>();
                int emmlength = noteNowarrayList.size();
                for (int i = 0; i < emmlength; i++) {
                    JSONObject note = noteNowarrayList.getJSONObject(i);
                    QuestionBankAnswerBean.QuestionBankItem Item = new QuestionBankAnswerBean.QuestionBankItem();
                    Item.viewType = 0x37;
                    Item.Content = note.getString("content");
                    Item.CreateTime = note.getString("createTime");
                    JSONObject noteuser = note.getJSONObject("user");
                    Item.UserHeader = noteuser.getString("headImg");
                    Item.UserName = HomeRankActivity2.decode2(noteuser.getString("nickName"));
                    Item.id = note.getString("id");
                    Item.IsFabulous = false;
                    Item.Fabulous = 0;
                    emm.add(Item);
                    // Separator items (0x36) go between notes, never after the last one. Three
                    // notes therefore give five items: note, sep, note, sep, note.
                    if ((emmlength - 1) != i) {
                        QuestionBankAnswerBean.QuestionBankItem affix = new QuestionBankAnswerBean.QuestionBankItem();
                        affix.viewType = 0x36;
                        emm.add(affix);
                    }
                }
                // An empty page is reported as null rather than an empty list.
                if (emm.size() > 0) {
                    clickCallback.onClick(emm);
                } else {
                    clickCallback.onClick(null);
                }
                break;
            // Passes on the response's "data" object, from which AddNotePen reads the saved note's
            // id.
            case 70006:
                clickCallback.onClick(JSON.parseObject(json).getJSONObject("data"));
                break;
        }
    }

    /**
     * Dispatches the settings, collection, answer-card and error-report buttons. Each popup is
     * shown over a half-transparent window background.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set:
                getSetPop().showAtLocation(tvIndex, Gravity.BOTTOM, 0, 0);
                LibUtils.setBackgroundAlpha(0.5f, this);
                break;
            case R.id.ll_collection:
                QuestionBankAnswerBean questionBankAnswerBean = mAdapter.getItem(index);
                // Toggles collection: it sends 1 when isTrue reports the current flag as not set,
                // and 0 otherwise. The local flag changes only after the request succeeds.
                byte collectionFlag = (byte) (!CodeConstant.isTrue(questionBankAnswerBean.collectionFlag) ? 1 : 0);
                collectionApi(collectionFlag, questionBankAnswerBean.paperId, index);
                break;
            case R.id.tv_card:
                getCardPop().showAtLocation(tvIndex, Gravity.BOTTOM, 0, 0);
                LibUtils.setBackgroundAlpha(0.5f, QuestionBankAnalysisActivity.this);
                break;
            case R.id.iv_info:
                // The error popup is anchored to tv_submitAnswer and centered. Its result is sent
                // through errorCorrectionApi for the current question.
                getErrorCorrectionPop().showAtLocation((View) findViewById(R.id.tv_submitAnswer), Gravity.CENTER, 0, 0);
                LibUtils.setBackgroundAlpha(0.5f, this);
                break;
            default:
                break;
        }
    }

    /**
     * Turns mData into review form, fills the answer card, and creates the adapter, scroll
     * listener and note listener. It reads mData and fontSize, which must be set before it runs.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void initData() {
        // On the first call mAdapter is still null, so clear() throws and the exception is
        // swallowed.
        try {
            mAdapter.clear();
        } catch (Exception ignored) {
        }
        getCardPop().setShowClear((byte) 0);
        Log.d("devuser", "initData:" + mData);
        // When mData is null or empty, the per-question rewrite is skipped, but the card and an
        // adapter over that data are still built below.
        if (mData != null && mData.size() != 0) {
            // 接口数据进行数据处理，为适配器做准备
            ivCollection.setImageResource(CodeConstant.isTrue(mData.get(index).collectionFlag) ?
                    R.mipmap.ic_question_bank_collection_check : R.mipmap.ic_question_bank_collection_normal);
            // Each pass mutates the bean and its item list in place, so the adapter later shows
            // the rewritten lists.
            for (int i = 0; i < mData.size(); i++) {
                QuestionBankAnswerBean answerBean = mData.get(i);
                // Every question is forced into the submitted state, with questionMode 2,
                // regardless of what the data said.
                answerBean.submitStatus = 127;
                answerBean.questionMode = 2;
                ArrayList<QuestionBankAnswerBean.QuestionBankItem> mItems = answerBean.questionItems;
                // The first question of a given type creates that type's group with a header card
                // named from questionTypeName.
                if (saCard.get(answerBean.questionType) == null) {
                    ArrayList<QuestionBankAnswerCardBean> saCol = new ArrayList<>();
                    QuestionBankAnswerCardBean questionBankAnswerCardBean = new QuestionBankAnswerCardBean();
                    questionBankAnswerCardBean.viewType = -128;
                    questionBankAnswerCardBean.name = questionTypeName[answerBean.questionType];
                    saCol.add(questionBankAnswerCardBean);
                    saCard.put(answerBean.questionType, saCol);
                }
                QuestionBankAnswerCardBean questionBankAnswerCardBean = new QuestionBankAnswerCardBean();
                questionBankAnswerCardBean.viewType = 127;
                questionBankAnswerCardBean.fraction = answerBean.fraction;
                // submitStatus was just set on the bean, so this branch follows that value. When
                // it is true, answerStatus is 3 if isCorrect and 2 otherwise; when false, it is 1.
                questionBankAnswerCardBean.submitStatus = CodeConstant.isTrue(answerBean.submitStatus) ?
                        (byte) 127 : (byte) -128;
                if (CodeConstant.isTrue(questionBankAnswerCardBean.submitStatus)) {
                    questionBankAnswerCardBean.correct = answerBean.isCorrect() ?
                            (byte) 127 : (byte) -128;
                    questionBankAnswerCardBean.answerStatus = answerBean.isCorrect() ?
                            (byte) 3 : (byte) 2;
                } else {
                    questionBankAnswerCardBean.answerStatus = 1;
                }
                // Stores the page position so a card click can scroll straight to this question.
                // The short cast limits this to 32767 questions.
                questionBankAnswerCardBean.questionPos = (short) i;
                saCard.get(answerBean.questionType).add(questionBankAnswerCardBean);
                // Each case drops 0x04 items and then inserts pen, answer, analysis and, when the
                // analysis is empty, 0x0f items before the last original item.
                switch (answerBean.questionType) {
                    // 单项、多项、不定项选择题
                    case 0:
                    case 1:
                    case 2:
                        // After remove(j), j is decremented so the element that shifted into slot
                        // j is not skipped.
                        for (int j = 0; j < mItems.size(); j++) {
                            QuestionBankAnswerBean.QuestionBankItem item = mItems.get(j);
                            // Options whose name appears in correctAnswer get status 3. Other
                            // options get 5 if the user checked them, and 1 otherwise. This is a
                            // substring check, so an option named "A" matches "A|C".
                            if (item.viewType == 0x03) {
                                if (answerBean.correctAnswer.contains(item.name)) {
                                    item.choiceStatus = 3;
                                } else {
                                    if (CodeConstant.isTrue(item.checked)) {
                                        item.choiceStatus = 5;
                                    } else {
                                        item.choiceStatus = 1;
                                    }
                                }
                            } else if (item.viewType == 0x04) {
                                mItems.remove(j);
                                j--;
                            }
                        }
                        // Each add at size()-1 keeps the original last item at the end, so the
                        // order becomes ..., 0x06, 0x07, 0x09, [0x0f], last. The list must be
                        // non-empty here, or add(-1) throws.
                        QuestionBankAnswerBean.QuestionBankItem penitem = new QuestionBankAnswerBean.QuestionBankItem();
                        penitem.viewType = 0x06;
                        mItems.add(mItems.size() - 1, penitem);
                        QuestionBankAnswerBean.QuestionBankItem answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                        answerItem.viewType = 0x07;
                        // The separators are stripped for display: "A|C" becomes "AC".
                        answerItem.name = answerBean.correctAnswer.replace("|", "");
                        answerItem.fontSize = fontSize;
                        mItems.add(mItems.size() - 1, answerItem);
                        QuestionBankAnswerBean.QuestionBankItem analysisItem = new QuestionBankAnswerBean.QuestionBankItem();
                        analysisItem.viewType = 0x09;
                        analysisItem.name = answerBean.analysis;
                        analysisItem.fontSize = fontSize;
                        mItems.add(mItems.size() - 1, analysisItem);
                        // An empty analysis still gets its 0x09 item, plus an extra 0x0f item with
                        // an empty name.
                        if (TextUtils.isEmpty(answerBean.analysis)) {
                            QuestionBankAnswerBean.QuestionBankItem analysisemptyitem = new QuestionBankAnswerBean.QuestionBankItem();
                            analysisemptyitem.viewType = 0x0f;
                            analysisemptyitem.name = "";
                            analysisemptyitem.fontSize = fontSize;
                            mItems.add(mItems.size() - 1, analysisemptyitem);
                        }
                        break;
                    // 填空题
                    case 3:
                        // Fill-in questions disable every item by setting enable to -128, then
                        // drop 0x04 items the same way as the choice case.
                        for (int j = 0; j < mItems.size(); j++) {
                            QuestionBankAnswerBean.QuestionBankItem item = mItems.get(j);
                            item.enable = -128;
                            if (item.viewType == 0x04) {
                                mItems.remove(j);
                                j--;
                            }
                        }
                        QuestionBankAnswerBean.QuestionBankItem penitemfill = new QuestionBankAnswerBean.QuestionBankItem();
                        penitemfill.viewType = 0x06;
                        mItems.add(mItems.size() - 1, penitemfill);
                        // The segment before the first "|" is skipped and blanks are numbered from
                        // 1. "|x|y" splits into ["", "x", "y"] and yields "第1空（x）第2空（y）". A string
                        // without "|" yields an empty answer text.
                        String[] stringsfill = answerBean.correctAnswer.split("\\|");
                        StringBuilder stringBuffer = new StringBuilder();
                        for (int j = 1; j < stringsfill.length; j++) {
                            stringBuffer.append("第");
                            stringBuffer.append(j);
                            stringBuffer.append("空（");
                            stringBuffer.append(stringsfill[j]);
                            stringBuffer.append("）");
                        }
                        QuestionBankAnswerBean.QuestionBankItem answerItemfill = new QuestionBankAnswerBean.QuestionBankItem();
                        answerItemfill.viewType = 0x07;
                        answerItemfill.name = stringBuffer.toString();
                        answerItemfill.fontSize = fontSize;
                        mItems.add(mItems.size() - 1, answerItemfill);
                        QuestionBankAnswerBean.QuestionBankItem analysisItemfill = new QuestionBankAnswerBean.QuestionBankItem();
                        analysisItemfill.viewType = 0x09;
                        analysisItemfill.name = answerBean.analysis;
                        analysisItemfill.fontSize = fontSize;
                        mItems.add(mItems.size() - 1, analysisItemfill);
                        if (TextUtils.isEmpty(answerBean.analysis)) {
                            QuestionBankAnswerBean.QuestionBankItem analysisemptyitem = new QuestionBankAnswerBean.QuestionBankItem();
                            analysisemptyitem.viewType = 0x0f;
                            analysisemptyitem.name = "";
                            analysisemptyitem.fontSize = fontSize;
                            mItems.add(mItems.size() - 1, analysisemptyitem);
                        }
                        break;
                    // 简答题
                    case 4:
                        // Short-answer questions are handled like fill-in for items, but show the
                        // whole correctAnswer with "|" removed.
                        for (int j = 0; j < mItems.size(); j++) {
                            QuestionBankAnswerBean.QuestionBankItem item = mItems.get(j);
                            item.enable = -128;
                            if (item.viewType == 0x04) {
                                mItems.remove(j);
                                j--;
                            }
                        }
                        QuestionBankAnswerBean.QuestionBankItem penitemshort = new QuestionBankAnswerBean.QuestionBankItem();
                        penitemshort.viewType = 0x06;
                        mItems.add(mItems.size() - 1, penitemshort);
                        QuestionBankAnswerBean.QuestionBankItem answerItemshort = new QuestionBankAnswerBean.QuestionBankItem();
                        answerItemshort.viewType = 0x07;
                        answerItemshort.name = answerBean.correctAnswer.replace("|", "");
                        answerItemshort.fontSize = fontSize;
                        mItems.add(mItems.size() - 1, answerItemshort);
                        QuestionBankAnswerBean.QuestionBankItem analysisItemshort = new QuestionBankAnswerBean.QuestionBankItem();
                        analysisItemshort.viewType = 0x09;
                        analysisItemshort.name = answerBean.analysis;
                        analysisItemshort.fontSize = fontSize;
                        mItems.add(mItems.size() - 1, analysisItemshort);
                        if (TextUtils.isEmpty(answerBean.analysis)) {
                            QuestionBankAnswerBean.QuestionBankItem analysisemptyitem = new QuestionBankAnswerBean.QuestionBankItem();
                            analysisemptyitem.viewType = 0x0f;
                            analysisemptyitem.name = "";
                            analysisemptyitem.fontSize = fontSize;
                            mItems.add(mItems.size() - 1, analysisemptyitem);
                        }
                        break;
                    // 判断题
                    case 5:
                        // True/false items are disabled. Any named item is marked 3 if its name
                        // occurs in correctAnswer and 6 otherwise; nothing depends on what the
                        // user chose.
                        for (int j = 0; j < mItems.size(); j++) {
                            QuestionBankAnswerBean.QuestionBankItem item = mItems.get(j);
                            item.enable = -128;
                            if (!TextUtils.isEmpty(item.name)) {
                                if (answerBean.correctAnswer.contains(item.name)) {
                                    item.choiceStatus = 3;
                                } else {
                                    item.choiceStatus = 6;
                                }
                            }
                            if (item.viewType == 0x04) {
                                mItems.remove(j);
                                j--;
                            }
                        }
                        QuestionBankAnswerBean.QuestionBankItem penitemdecide = new QuestionBankAnswerBean.QuestionBankItem();
                        penitemdecide.viewType = 0x06;
                        mItems.add(mItems.size() - 1, penitemdecide);
                        QuestionBankAnswerBean.QuestionBankItem answerItemdecide = new QuestionBankAnswerBean.QuestionBankItem();
                        answerItemdecide.viewType = 0x07;
                        // The answer text is "正确" whenever correctAnswer contains "1", and "错误"
                        // otherwise.
                        answerItemdecide.name = answerBean.correctAnswer.contains("1") ? "正确" : "错误";
                        answerItemdecide.fontSize = fontSize;
                        mItems.add(mItems.size() - 1, answerItemdecide);
                        QuestionBankAnswerBean.QuestionBankItem analysisItemdecide = new QuestionBankAnswerBean.QuestionBankItem();
                        analysisItemdecide.viewType = 0x09;
                        analysisItemdecide.name = answerBean.analysis;
                        analysisItemdecide.fontSize = fontSize;
                        mItems.add(mItems.size() - 1, analysisItemdecide);
                        if (TextUtils.isEmpty(answerBean.analysis)) {
                            QuestionBankAnswerBean.QuestionBankItem analysisemptyitem = new QuestionBankAnswerBean.QuestionBankItem();
                            analysisemptyitem.viewType = 0x0f;
                            analysisemptyitem.name = "";
                            analysisemptyitem.fontSize = fontSize;
                            mItems.add(mItems.size() - 1, analysisemptyitem);
                        }

                        break;
                    default:
                        break;
                }
            }
            // The count shows every question in mData, including types the switch ignores.
            tvQuestionCount.setText(String.valueOf(mData.size()));
        }
        // Flattens the card groups into one list ordered by question type, so all single-choice
        // cards come before multiple-choice cards, and so on.
        ArrayList<QuestionBankAnswerCardBean> saData = new ArrayList<>();
        ArrayList<Byte> indexs = new ArrayList<>();
        for (int i = 0; i < saCard.size(); i++) {
            indexs.add((byte) saCard.keyAt(i));
        }
        // SparseArray keys are already kept sorted, so this sort only guarantees the same order.
        // With types 3 and 0 present, the list is header 0, its cards, header 3, its cards.
        Collections.sort(indexs);
        for (Byte b : indexs) {
            saData.addAll(saCard.get(b));
        }
        getCardPop().setNewData(saData);
        tvIndex.setText("1");
        // The adapter wraps mData itself, so the item rewrites above are what it displays.
        mAdapter = new QuestionBankAnswerAdapter(this, mData);
        rvQuestion = findViewById(R.id.rv_question);
        rvQuestion.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        new PagerSnapHelper().attachToRecyclerView(rvQuestion);//顺滑切换到下一页（类似ViewPager）
        ((SimpleItemAnimator) rvQuestion.getItemAnimator()).setSupportsChangeAnimations(false);//关闭item变更动画
        rvQuestion.setAdapter(mAdapter);
        // Keeps index, the page label, the per-question ids and the collection icon in step with
        // the visible page on every scroll callback.
        rvQuestion.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The page label is one-based: position 0 shows "1".
                index = (short) linearLayoutManager.findFirstVisibleItemPosition();
                tvIndex.setText(String.format("%d", index + 1));
                try {
                    // In list mode the visible question's category and chapter replace the intent
                    // values. Any failure, such as a bad position, leaves the previous ids in
                    // place.
                    if (getIntent().getBooleanExtra("listTrue", false)) {
                        categoryId = mAdapter.getItem(index).categoryId;
                        chapterId = mAdapter.getItem(index).chapterId;
                    }
                } catch (Exception ignored) {
                }
                ivCollection.setImageResource(CodeConstant.isTrue(mAdapter.getItem(index).collectionFlag) ?
                        R.mipmap.ic_question_bank_collection_check : R.mipmap.ic_question_bank_collection_normal);
            }
        });
        // Applies the same per-question ids once for the first page, before any scroll has
        // happened.
        if (getIntent().getBooleanExtra("listTrue", false)) {
            if (mAdapter.getData() != null) {
                categoryId = mAdapter.getItem(index).categoryId;
                chapterId = mAdapter.getItem(index).chapterId;
            }
        }
        // Connects the adapter's note, like and record-stats actions to the request methods below.
        mAdapter.setOnNoteListener(new QuestionBankAnswerAdapter.OnNoteListener() {
            // Liking makes no request: the callback receives an empty string immediately.
            @Override
            public void onFabulouclick(QuestionBankAnswerBean.QuestionBankItem item, int Position, clickCallback clickCallback) {
                clickCallback.onClick("");
            }

            @Override
            public void onAddNote(Boolean first, String id, clickCallback clickCallback) {
                AddNotePen(first, id, clickCallback);
            }

            @Override
            public void OnLoadMore(int Position, clickCallback clickCallback) {
                initNoteData(1, Position, clickCallback);
            }

            // Loads the first note only when the question is not preloading and no child view
            // exists at that child index. getChildAt returning null throws inside the try, which
            // leaves isInScreen false.
            @Override
            public void OnFirstLoad(int index, clickCallback clickCallback) {
                if (mAdapter.getItem(index).IsPreloading) {
                    Log.d("NitePage", "IsPreloading is true");
                    return;
                }
                boolean isInScreen = false;
                int[] location = new int[2];
                try {
                    rvQuestion.getChildAt(index).getLocationOnScreen(location);
                    isInScreen = true;
                } catch (Exception ignored) {
                }
                if (isInScreen) {
                    return;
                }
                initNoteData(0, index, clickCallback);


            }


            // Opens the user's note list, passing the current ids and the question at the given
            // position.
            @Override
            public void onAllMineNote(int index) {
                MyQuestionNote.Companion.statr(QuestionBankAnalysisActivity.this, categoryId, chapterId, mAdapter.getItem(index).paperId);
            }

            @Override
            public void getError(int position, clickCallback clickCallback) {
                geterror(position, clickCallback);
            }


        });

    }

    /**
     * Requests this question's answer record, tagged 40003, so the callback receives sumCount and
     * the derived error count.
     */
    private void geterror(int position, clickCallback clickCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("questionId", mAdapter.getItem(position).paperId);
        map.put("chapterId", chapterId);
        get("https://gateway.example/question/v3/records/question/detail", map, "", 40003, clickCallback);
    }

    /**
     * Mode 0 builds the initial note section for a page. Any other mode appends the next page of
     * notes and advances that question's page counter.
     */
    private void initNoteData(int i, int index, clickCallback clickCallback) {
        if (i == 0) {
            // The initial section always has a 0x34 item and a 0x33 item. The 0x33 item starts
            // with FirstAdd set and has it cleared once a note is found.
            ArrayList<QuestionBankAnswerBean.QuestionBankItem> Notelist = new ArrayList<>();
            QuestionBankAnswerBean.QuestionBankItem TestItem = new QuestionBankAnswerBean.QuestionBankItem();
            TestItem.viewType = 0x34;
            Notelist.add(TestItem);
            QuestionBankAnswerBean.QuestionBankItem Item = new QuestionBankAnswerBean.QuestionBankItem();
            Item.viewType = 0x33;
            Item.FirstAdd = true;
            Notelist.add(Item);
            getNote(true, index, now -> {
                if (now != null) {
                    Notelist.get(1).FirstAdd = false;
                    // This clears FirstAdd on the question at this.index, the visible page, which
                    // can differ from the index parameter this request was made for.
                    mAdapter.getItem(QuestionBankAnalysisActivity.this.index).FirstAdd = false;
                    // Inserting at position 1 puts the found note between the 0x34 and 0x33 items.
                    Notelist.add(1, (QuestionBankAnswerBean.QuestionBankItem) now);
                }
                clickCallback.onClick(Notelist);
            });
        } else {
            // The counter is incremented only after a response arrives, so the next load-more asks
            // for the following page.
            getNote(false, index, now -> {
                clickCallback.onClick(now);
                mAdapter.getItem(index).currentPage++;
                mAdapter.notifyItemChanged(index);
            });

        }
    }

    /**
     * Builds the note-list query. The first-load form asks for one note filtered by the current
     * user. The paged form uses the question's own PageSize and currentPage and sends no userId.
     */
    private void getNote(Boolean first, int Position, clickCallback clickCallback) {
        JsonObject json = new JsonObject();
        json.addProperty("categoryId", categoryId);
        json.addProperty("chapterId", chapterId);
        json.addProperty("questionId", mAdapter.getItem(Position).paperId);
        json.addProperty("userDetail", true);
        if (first) {
            json.addProperty("pageSize", 1);//每页大小
            json.addProperty("currentPage", 1);//当前页
            json.addProperty("userId", SpTool.INSTANCE.getUserId());
            postJson("https://gateway.example/question_v3/v3/question/cq/note/list", json.toString(), "", 70004, clickCallback);
        } else {
            json.addProperty("pageSize", mAdapter.getItem(Position).PageSize);//每页大小
            json.addProperty("currentPage", mAdapter.getItem(Position).currentPage);//当前页
            postJson("https://gateway.example/question_v3/v3/question/cq/note/list", json.toString(), "", 70005, clickCallback);
        }
    }


    /**
     * Opens the note editor, then either adds a new note (first is true) or updates note id. In
     * both cases the callback gets a locally built 0x37 item with the server-returned id.
     */
    private void AddNotePen(Boolean first, String id, clickCallback clickCallback) {
        if (first) {
            QuestionHelper.INSTANCE.CreateNoteDialog(this, data -> {
                QuestionHelper.NoteBean Notedata = (QuestionHelper.NoteBean) data;
                JsonObject Savejson = new JsonObject();
                Savejson.addProperty("categoryId", categoryId);
                Savejson.addProperty("chapterId", chapterId);
                Savejson.addProperty("content", Notedata.getContent());
                Savejson.addProperty("createTime", TimeUtils.getNowString());
                // questionId comes from the visible page at the moment the dialog returns, not
                // from the item that opened the editor.
                Savejson.addProperty("questionId", mAdapter.getItem(index).paperId);
                Savejson.addProperty("userId", SpTool.INSTANCE.getUserId());
                Savejson.addProperty("share", Notedata.getIsOpen());
                postJson("https://gateway.example/question_v3/v3/question/cq/note/add", Savejson.toString(), ""
                        , 70006, resp -> {
                    Log.d("QUESTION_BRUSH_ADD_NOTE", resp.toString());
                    JSONObject Object = (JSONObject) resp;
                    // The item shows the local user's nickname, avatar and the local current time,
                    // not values from the server response.
                    QuestionBankAnswerBean.QuestionBankItem Item = new QuestionBankAnswerBean.QuestionBankItem();
                    Item.viewType = 0x37;
                    Item.Fabulous = 0;
                    Item.IsFabulous = false;
                    Item.id = Object.getString("id");
                    Item.UserName = SpTool.INSTANCE.getNickname();
                    Item.UserHeader = SpTool.INSTANCE.getHeadPortrait();
                    Item.Content = Notedata.getContent();
                    Item.CreateTime = TimeUtils.getNowString();
                    clickCallback.onClick(Item);
                    QuestionHelper.INSTANCE.addpenSuccess(this, first);
                });
            });
        } else {
            QuestionHelper.INSTANCE.CreateNoteDialog(this, data -> {
                QuestionHelper.NoteBean Notedata = (QuestionHelper.NoteBean) data;
                // In the update path the item is built before the request is sent, and only its id
                // is filled in from the response.
                QuestionBankAnswerBean.QuestionBankItem Item = new QuestionBankAnswerBean.QuestionBankItem();
                Item.viewType = 0x37;
                Item.Fabulous = 0;
                Item.IsFabulous = false;
                Item.UserName = SpTool.INSTANCE.getNickname();
                Item.UserHeader = SpTool.INSTANCE.getHeadPortrait();
                Item.Content = Notedata.getContent();
                Item.CreateTime = TimeUtils.getNowString();
                JsonObject Savejson = new JsonObject();
                Savejson.addProperty("categoryId", categoryId);
                Savejson.addProperty("chapterId", chapterId);
                Savejson.addProperty("content", Notedata.getContent());
                Savejson.addProperty("createTime", TimeUtils.getNowString());
                Savejson.addProperty("questionId", mAdapter.getItem(index).paperId);
                Savejson.addProperty("userId", SpTool.INSTANCE.getUserId());
                Savejson.addProperty("id", id);
                Savejson.addProperty("share", Notedata.getIsOpen());
                put("https://gateway.example/question_v3/v3/question/cq/note/update", Savejson.toString(), ""
                        , 70006, resp -> {
                    Log.d("QUESTION_BRUSH_ADD_NOTE", resp.toString());
                    Item.id = ((JSONObject) resp).getString("id");
                    clickCallback.onClick(Item);
                    QuestionHelper.INSTANCE.addpenSuccess(this, first);
                });
            });
        }
    }

    /**
     * Creates the settings popup once. Its listener treats every value other than 1 and 2 as a new
     * font size.
     */
    private QuestionBankAnswerSetPop getSetPop() {
        if (setPop == null) {
            setPop = new QuestionBankAnswerSetPop(this);
            setPop.setOnQuestionBankAnswerListener(data -> {
                // Values 1 and 2 are ignored here, so they never reach fontSize.
                if (data == 1 || data == 2) {
                    return;
                }
                fontSize = data;
                setFontSize();
            });
        }
        return setPop;
    }

    /**
     * Overwrites fontSize on every item of every question, then redraws the whole list; the loop
     * goes through mAdapter, so it must already exist.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void setFontSize() {
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            QuestionBankAnswerBean answerBean = mAdapter.getItem(i);
            for (QuestionBankAnswerBean.QuestionBankItem item : answerBean.questionItems) {
                item.fontSize = fontSize;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Created with an empty list and filled later by initData. The click lambda reads rvQuestion
     * when clicked, so it works even though the popup exists before rvQuestion is assigned.
     */
    private QuestionBankAnswerCardPop getCardPop() {
        if (cardPop == null) {
            cardPop = new QuestionBankAnswerCardPop(this, new ArrayList<>());
            cardPop.setOnCardClickListener(data1 -> rvQuestion.scrollToPosition(data1));
        }
        return cardPop;
    }

    /**
     * Sends the collect or uncollect flag for one question. itemPos is captured so the result
     * updates the question that was toggled, even if the user has scrolled since.
     */
    private void collectionApi(byte collectionFlag, final String questionId, final short itemPos) {
        org.json.JSONObject requestJson = new org.json.JSONObject();
        try {
            requestJson.put("categoryId", categoryId);
            requestJson.put("chapterId", chapterId);
            requestJson.put("collectType", collectionFlag);
            requestJson.put("questionId", questionId);
            OkGo.<String>post("https://gateway.example/question/v2/add/collect/log-v2")
                    .headers("x-authorize-token", SpTool.INSTANCE.getToken())
                    .headers("version", "3.0.1")
                    .upJson(requestJson)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // When no token header comes back, the body is checked and the result
                            // applied. When a token is returned, it is stored and the same request
                            // is sent again. This repeats for as long as the server keeps
                            // returning a token.
                            String authorizeToken = response.headers().get("x-authorize-token");
                            if (TextUtils.isEmpty(authorizeToken) && !TextUtils.equals("null", authorizeToken)) {
                                if (!verifyJson(response.body())) {
                                    return;
                                }
                                // The sent flag 1 is stored as 127, and 0 as -128; the icon is
                                // then redrawn from the stored value.
                                mAdapter.getItem(itemPos).collectionFlag =
                                        collectionFlag == 0x01 ? (byte) 127 : (byte) -128;
                                ivCollection.setImageResource(CodeConstant.isTrue(mAdapter.getItem(itemPos).collectionFlag) ?
                                        R.mipmap.ic_question_bank_collection_check : R.mipmap.ic_question_bank_collection_normal);
                                QuestionBankRefreshCollectionFlagBus bus = new QuestionBankRefreshCollectionFlagBus();
                                bus.collectionFlag = mAdapter.getItem(itemPos).collectionFlag;
                                // Broadcasts the new flag so other screens holding the same
                                // question can update.
                                EventBus.getDefault().post(bus);
                            } else {
                                // 服务端下发了新 token，保存后重新请求
                                SpTool.INSTANCE.saveToken(authorizeToken);
                                collectionApi(collectionFlag, questionId, itemPos);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Failures only show the message; the local flag and icon keep their
                            // old state.
                            showError(response.message());
                        }
                    });
        } catch (JSONException ignored) {

        }
    }

    private ErrorCorrectionPop getErrorCorrectionPop() {
        if (errorCorrectionPop == null) {
            errorCorrectionPop = new ErrorCorrectionPop(this);
            // The popup reports (type, data), and errorCorrectionApi takes them in the opposite
            // order.
            errorCorrectionPop.setOnErrorCorrectionListener((type, data) -> errorCorrectionApi(data, type));
        }
        return errorCorrectionPop;
    }

    private ErrorCorrectionSubmitSuccessPop getErrorCorrectionSubmitSuccessPop() {
        if (errorCorrectionSubmitSuccessPop == null) {
            errorCorrectionSubmitSuccessPop = new ErrorCorrectionSubmitSuccessPop(this);
        }
        return errorCorrectionSubmitSuccessPop;
    }

    /**
     * Created on the first AnalysisBus event; its submit sends the text through addAnalysisApi.
     */
    private SubmitAnalysisPop getSubmitAnalysisPop() {
        if (submitAnalysisPop == null) {
            submitAnalysisPop = new SubmitAnalysisPop(this);
            submitAnalysisPop.setOnSubmitAnalysisListener(this::addAnalysisApi);
        }
        return submitAnalysisPop;
    }

    /**
     * Reports an error on the visible question. It uses the same token-refresh retry as
     * collectionApi and shows a thank-you popup on success.
     */
    private void errorCorrectionApi(final String errorMark, int errorType) {
        org.json.JSONObject requestJson = new org.json.JSONObject();
        try {
            requestJson.put("categoryId", categoryId);
            requestJson.put("chapterId", chapterId);
            requestJson.put("errorMark", errorMark);
            requestJson.put("errorType", errorType);
            requestJson.put("questionId", mAdapter.getItem(index).paperId);
            OkGo.<String>put("https://gateway.example/question/v1/app/add/error/correction")
                    .headers("x-authorize-token", SpTool.INSTANCE.getToken())
                    .headers("version", "3.0.1")
                    .upJson(requestJson)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String authorizeToken = response.headers().get("x-authorize-token");
                            if (TextUtils.isEmpty(authorizeToken) && !TextUtils.equals("null", authorizeToken)) {
                                if (!verifyJson(response.body())) {
                                    return;
                                }
                                getErrorCorrectionSubmitSuccessPop().setContentMessage("感谢您的反馈。\n您反馈的问题我们将会认真确认！");
                                getErrorCorrectionSubmitSuccessPop().showAtLocation(tvIndex, Gravity.CENTER, 0, 0);
                                LibUtils.setBackgroundAlpha(0.5f, QuestionBankAnalysisActivity.this);
                            } else {
                                SpTool.INSTANCE.saveToken(authorizeToken);
                                errorCorrectionApi(errorMark, errorType);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            ToastTool.Companion.show(response.message());
                        }
                    });
        } catch (JSONException ignored) {

        }
    }

    /**
     * Opens the analysis submission popup from the bottom, anchored to tv_submitAnswer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AnalysisBus(AnalysisPushBus analysisPushBus) {
        getSubmitAnalysisPop().showAtLocation((View) findViewById(R.id.tv_submitAnswer), Gravity.BOTTOM, 0, 0);
        LibUtils.setBackgroundAlpha(0.5f, this);
    }

    /**
     * Sticky, so the last GradeBus posted before this activity registers is still delivered. It
     * only reloads mData; the page is rebuilt only when initData runs, which in this class happens
     * only from init.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getGradeBus(GradeBus bus) {
        gradeBus = bus;
        AllBean();
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    /**
     * Submits user-written analysis for the visible question. It uses the same token-refresh retry
     * as the other requests and shows a review-pending message on success.
     */
    private void addAnalysisApi(String data) {
        org.json.JSONObject requestJson = new org.json.JSONObject();
        try {
            requestJson.put("analysisContent", data);
            requestJson.put("categoryId", categoryId);
            requestJson.put("chapterId", chapterId);
            requestJson.put("questionId", mAdapter.getItem(index).paperId);
            OkGo.<String>put("https://gateway.example/question/v1/app/add/analysis")
                    .headers("x-authorize-token", SpTool.INSTANCE.getToken())
                    .upJson(requestJson)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String authorizeToken = response.headers().get("x-authorize-token");
                            if (TextUtils.isEmpty(authorizeToken) && !TextUtils.equals("null", authorizeToken)) {
                                if (!verifyJson(response.body())) {
                                    return;
                                }
                                getErrorCorrectionSubmitSuccessPop().setContentMessage("感谢您的解答，审核通过后，将作为正式答案展示到解析区！");
                                getErrorCorrectionSubmitSuccessPop().showAtLocation(tvIndex, Gravity.CENTER, 0, 0);
                                LibUtils.setBackgroundAlpha(0.5f, QuestionBankAnalysisActivity.this);
                            } else {
                                SpTool.INSTANCE.saveToken(authorizeToken);
                                addAnalysisApi(data);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            ToastTool.Companion.show(response.message());
                        }
                    });
        } catch (JSONException ignored) {

        }
    }

    /**
     * Parses the grade data into question beans, or sets an empty list when there is no data.
     * gradeBus must have been set first, since it is dereferenced without a check.
     */
    public void AllBean() {
        if (gradeBus.data != null) {
            Log.d("devuser", "AllBean:" + gradeBus.data);
            mData = JSON.parseArray(gradeBus.data, QuestionBankAnswerBean.class);
        } else {
            mData = new ArrayList<>();
        }
    }
}
