/*
 * Shows questions one per page in a horizontal pager, for redoing, answering or reviewing items
 * handed over in a sticky HomeWrongItemBean event. init picks the source from bean.model. Models 1
 * to 4 build every page locally through initErrorData or initErrorData2. Models 5 and 6 request
 * pages from the server; those replies reach handlerRespSuccess under code 70007, and initListData
 * builds them, replacing the adapter data on the first page and appending later ones. Each
 * question becomes a QuestionBankAnswerBean whose questionItems rows depend on questionMode and
 * question type, while saCard groups matching answer-card entries by type for the card pop. The
 * shared index field tracks the page in view and drives collection, removal, feedback, sharing and
 * auto-advance in setAnswerSuccess, and several replies chain into synchronizeTimeApi, whose reply
 * finishes the activity.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalberia.doorknowquestionbank.NewAdapter.bean.RemoveItem;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.BaseBackActivity;
import com.zalberia.doorknowquestionbank.tool.LibUtils;
import com.zalberia.doorknowquestionbank.ui.home.Bean.HomeWrongItemBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankAnswerAdapter;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerCardBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.ErrorCorrectionPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.ErrorCorrectionSubmitSuccessPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.PromptNormalDialog;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankAnswerCardPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankAnswerModePop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankAnswerSetPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankDirectoryPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.SubmitAnalysisPop;
import com.zalberia.doorknowquestionbank.ui.widget.BrushQuestionRightPop;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.text.TextUtils;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.zalberia.doorknowquestionbank.tool.DensityUtils;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import com.zalberia.doorknowquestionbank.ui.home.Bean.BrushQuestion;
import com.zalberia.doorknowquestionbank.ui.home.Bean.RankBrushData;
import com.zalberia.doorknowquestionbank.ui.questionbank.newbean.AnswerECBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.Collections;
import java.util.List;
import com.zalberia.doorknowquestionbank.ui.home.Bean.Question;
import com.zalberia.doorknowquestionbank.ui.home.Bean.Result;
import java.lang.reflect.Type;
import com.zalberia.doorknowquestionbank.ui.questionbank.newbean.QuestionECBean;
import com.zalberia.doorknowquestionbank.tool.LogUtils;
import com.zalberia.doorknowquestionbank.tool.ToastTool;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.GradeBus;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import com.zalberia.doorknowquestionbank.tool.JsonUtils;
import com.zalberia.doorknowquestionbank.tool.Util;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.AnalysisPushBus;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.RefreshScheduleBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * Handles taps itself through View.OnClickListener. initView attaches this activity to
 * ll_directory, ivCollection, ll_card, ll_mode, iv_right and ll_remove, and onClick dispatches on
 * the view id. Page state lives in fields that the builders, the scroll listener, the popups and
 * the reply handler all read and write, so a change to one of those fields affects every one of
 * those paths.
 */
public class QuestionBankAnswerECActivity extends BaseBackActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    /*--------------------------------试卷信息-----------------------------*/
    private short index;                                                            //当前下标
    /**
     * Sent as "timer" by submitPaperApi, addHistoryRecordApi and clearHistoryRecord, and passed to
     * the grade screen as the TIMER extra; it starts at 0.
     */
    private short timer;                                                            //时钟
    /**
     * testName is passed to the grade screen as TITLE. beginTime is fixed once in init and sent as
     * learnBeginTime on every time sync.
     */
    private String testName, beginTime;
    /**
     * memberExamLogId goes into the hand-in request body. rollbackId is the id field of both the
     * rollback request and the clear-history request.
     */
    private String memberExamLogId, nowPaperId,rollbackId;                                  //memberExamLogId：考试记录Id
    /**
     * chapterId and categoryId are reset from the question in view as pages load, scroll or are
     * removed, and they go out with the collection, feedback, time-sync and hand-in requests.
     * chapterName is what tvTestName shows. Questionid records the question last sent to the
     * rollback log.
     */
    private String chapterName,chapterId,categoryId,Questionid;
    /*--------------------------------题目布局-----------------------------*/
    private RecyclerView rvQuestion;
    /**
     * Holds one QuestionBankAnswerBean per page. Its positions are the same numbers that index,
     * the cards' questionPos and the card pop use, so removing or inserting pages shifts all of
     * them together.
     */
    private QuestionBankAnswerAdapter mAdapter;
    /**
     * tvIndex shows index + 1 and also anchors the centred and bottom popups. tvQuestionCount
     * shows the page count, which on server lists is the server's total. tvTestName shows the
     * chapter name.
     */
    private TextView tvTestName, tvIndex, tvQuestionCount;
    private ImageView iv_right;
    /**
     * The tv_next branch in modes 0 and 2 shows this popup only when it is non-null; otherwise a
     * snackbar is shown instead.
     */
    private QuestionBankDirectoryPop directoryPop;
    /**
     * Answer-card popup. Always reach it through getCardPop, which creates it on first use and
     * wires its card and clear actions; the builders call setNewData on it.
     */
    private QuestionBankAnswerCardPop cardPop;
    /**
     * Overflow menu shown under iv_right. getRightPop creates it once and routes its three
     * choices.
     */
    private BrushQuestionRightPop rightPop;
    /**
     * Created on first use by getErrorCorrectionPop; its submission goes to errorCorrectionApi.
     */
    private ErrorCorrectionPop  errorCorrectionPop;
    /**
     * Thank-you popup shown from the 70016 reply; getErrorCorrectionSubmitSuccessPop creates it
     * once and reuses it.
     */
    private ErrorCorrectionSubmitSuccessPop errorCorrectionSubmitSuccessPop;
    /*--------------------------------底部布局-----------------------------*/
    private LinearLayout llDirectory, llCard, llCollection, llMode;
    /**
     * ivCollection shows the collected state of the page in view. The builders, onClick,
     * setAnswerSuccess and initCollect each set it whenever index or the page's flag changes.
     */
    private ImageView ivDirectory, ivCard, ivCollection, ivMode;
    private TextView tvDirectory, tvCard, tvCollection, tvMode;
    /*--------------------------------顶部布局-----------------------------*/
    private QuestionBankAnswerSetPop setPop;
    /**
     * questionMode is replaced by bean.type whenever pages are built. The builders treat 0 as redo
     * with judging, 1 as answering with a confirm row and no key, and any other value as review
     * with the key shown. setAnswerSuccess acts only on 0 and 1. fontSize is copied into each row
     * and starts at 45.
     */
    private byte questionMode = 2, fontSize;                                                       //1：背题模式2：做题模式
    private String modelId = "";                                                    //模拟考试Id
    /**
     * Indexed by question type 0 to 5: single choice, multiple choice, indefinite choice, fill-in,
     * short answer and true/false. The same numbers key saCard, so a type outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException as soon as a builder reads this array.
     */
    private final String[] questionTypeName = {"【单项选择题】", "【多项选择题】", "【不定项选择题】", "【填空题】", "【简答题】", "【判断题】"};
    private QuestionBankAnswerModePop modelPop;
    /**
     * Page size sent only by getCollectList, which reads the field directly; getErrorList receives
     * its size as an argument instead.
     */
    private int pageSize = 999;                                      //请求题目页数
    /**
     * Page size 20, passed to every getErrorList call: both the model-5 pages and the
     * every-20th-question requests made for other models.
     */
    private int errorPageSize = 20;                                      //请求题目页数
    /**
     * Answer cards keyed by question type. Each type's list starts with one header card (viewType
     * -128, named from questionTypeName), followed by one card (viewType 127) per question of that
     * type. Each card points back to its page through questionPos. The builders flatten this map
     * in ascending key order into the card pop.
     */
    private SparseArray<ArrayList<QuestionBankAnswerCardBean>> saCard;
    /**
     * The scroll listener advances this when the last loaded page is reached. Model 5 passes it to
     * getErrorList and model 6 reads it inside getCollectList.
     */
    private int startPage = 1;                                           //请求题目页码
    /**
     * A second page counter, advanced every 20 questions for models other than 5 and 6 and passed
     * to getErrorList. It is kept separate from startPage, so the two paging paths do not move
     * each other's counter.
     */
    private int errorStartPage = 1;
    /**
     * Stays true until initListData receives an empty or "null" body. While it is true, each page
     * change resets chapterId and columnId from the intent and may request more pages.
     */
    private Boolean total = true;
    /**
     * Read from the intent. Sent by getCollectList and getExaminationPaperApi, and sent as
     * testRulePageId by clearHistoryRecord.
     */
    private String columnId;
    /**
     * Created in initView and used only by shareImg to send the combined image.
     */
    private IWXAPI api;
    private String TAG = "QuestionECActivity";
    private byte wantGoMode;                                                            //想要前往的模式 1背题 2做题
    /**
     * Created once by getDialog. Its confirm action reads dialogConfirmStatus at the moment of the
     * tap, so each caller sets the status and message before calling show.
     */
    private PromptNormalDialog dialog;                                                  //获取确认弹框
    /**
     * When this is 1, setAnswerSuccess moves to the next page after an answer. The settings pop
     * stores 1 or 2 here and persists the choice through SpTool.
     */
    private byte automaticNext = 1;                                          //自动下一题
    /**
     * onClick, getDialog and getCardPop use literal values that equal these constants. 3 is set
     * before confirming a hand-in and 6 before clearing history; the dialog and the 70008 and
     * 70009 replies then branch on the stored value.
     */
    private final byte DIALOG_CONFIRM_STATUS_SWITCH_MODE = 1;                           //确认弹框 状态-切换模式
    private final byte DIALOG_CONFIRM_STATUS_SWITCH_EXIT = 2;
    private final byte DIALOG_CONFIRM_STATUS_SCORING = 3;                               //交卷判分
    private final byte DIALOG_CONFIRM_STATUS_SUBMIT_EXIT = 4;                           //交卷退出
    private final byte DIALOG_CONFIRM_STATUS_SWITCH_MODE_FROM_PRACTICE = 5;             //练习进入答案选择时的切换模式
    private final byte DIALOG_CONFIRM_STATUS_CLEAR_HISTORY_EXIT = 6;                    //清除历史记录
    /**
     * Read when the dialog is confirmed and again when the 70008 and 70009 replies arrive, so it
     * must not change between sending a request and handling its reply.
     */
    private byte dialogConfirmStatus;
    /**
     * Assigned only by the sticky ReciverQuestion subscription. init checks it for null; the
     * scroll listener, initListData and the 70017 handler read bean.model or bean.type without any
     * check.
     */
    HomeWrongItemBean bean;
    private SubmitAnalysisPop submitAnalysisPop;

    /**
     * Returning true skips the EventBus.register call in init. The sticky ReciverQuestion and
     * AnalysisBus subscriptions therefore receive events only through registration made outside
     * this class. If bean has not arrived when init runs, no pages are loaded. onDestroy
     * unregisters in either case.
     */
    @Override
    protected boolean isUseEventBus(){return true;}

    @Override
    protected Integer initLayout() {
        return R.layout.question_bank_answer_activity;

    }

    /**
     * Returns null, so no title is set at this point. initView sets the title from the "title"
     * extra, and initListData may replace it according to bean.type.
     */
    @Override
    protected String initTitle() {
        return null;
    }

    /**
     * Simplest entry point: only IsAddRemove and title are passed. The chapaterName, chapterId and
     * columnId extras read in init therefore stay null, and the flag extra reads as -1.
     */
    public static void start(Context context, Boolean IsAddRemove, String title) {
        Intent goIntent = new Intent(context, QuestionBankAnswerECActivity.class);
        goIntent.putExtra("IsAddRemove", IsAddRemove);
        goIntent.putExtra("title", title);
        context.startActivity(goIntent);
    }

    /**
     * Adds the chapter name under the key "chapaterName", the spelling init reads, plus a flag. A
     * flag of 0 makes the scroll listener retitle the header with each page's chapter name.
     */
    public static void start(Context context, Boolean IsAddRemove, String title, String chapterName, int flag) {
        Intent goIntent = new Intent(context, QuestionBankAnswerECActivity.class);
        goIntent.putExtra("IsAddRemove", IsAddRemove);
        goIntent.putExtra("title", title);
        goIntent.putExtra("chapaterName", chapterName);
        goIntent.putExtra("flag", flag);
        context.startActivity(goIntent);
    }

    /**
     * Entry point for server-loaded lists. chapterId and columnId are read back in init for models
     * 5 and 6, and getErrorList forwards logDetail in its request body. No title extra is set.
     */
    public static void start(Context context, Boolean IsAddRemove, String chapterId, String columnId, String chapaterName, Boolean logDetail) {
        Intent goIntent = new Intent(context, QuestionBankAnswerECActivity.class);
        goIntent.putExtra("IsAddRemove", IsAddRemove);
        goIntent.putExtra("chapterId", chapterId);
        goIntent.putExtra("columnId", columnId);
        goIntent.putExtra("chapaterName", chapaterName);
        goIntent.putExtra("logDetail", logDetail);
        context.startActivity(goIntent);
    }

    /**
     * Routes each successful reply by the request code its sender passed, after the base class has
     * seen it. Several branches chain: a cleared history, an exit hand-in and an exit rollback all
     * go on to sync learning time, and the time-sync reply (7001) finishes the activity. Codes
     * with no case here have no further effect.
     */
    @Override
    protected void handlerRespSuccess(int reqcode, final String response) {
        super.handlerRespSuccess(reqcode, response);
        switch (reqcode) {
            case 70014:
                // Reply to clearHistoryRecord (70014). The clear is followed by a learning-time
                // sync, so the screen closes once that second reply arrives.
                synchronizeTimeApi();
                break;
            case 70011:
                Log.d("Question","收藏");
                break;
            case 70012:
            {
                Log.d("Question","增加做题记录");
                break;
            }
            case 70016: //纠错
                // Reached by both error-correction and analysis feedback, because
                // cs_errorCorrection and cs_analysis are both 70016. The message thanks the user
                // and says the report will be checked.
                getErrorCorrectionSubmitSuccessPop().setContentMessage("感谢您的反馈。\n您反馈的问题我们将会认真确认！");
                getErrorCorrectionSubmitSuccessPop().showAtLocation(tvIndex, Gravity.CENTER, 0, 0);
                LibUtils.setBackgroundAlpha(0.5f, this);
                break;
            case 70007:
            {
                Log.d(TAG, "handlerRespSuccess: " + response);
                // Question-list reply from getErrorList, getCollectList or getExaminationPaperApi,
                // which all use 70007. initListData looks at the adapter's current size to decide
                // whether to replace the list or append to it.
                initListData(response);
                break;
            }
            case 70008: //交卷
            {
                // The hand-in reply is read against the status stored when the dialog was
                // confirmed. Status 4 falls through into status 2, and both sync time, which then
                // closes the screen. Status 3 reads the pass flag and opens the grade screen.
                // Status 1 or any other value does nothing.
                switch (dialogConfirmStatus) {

                    case DIALOG_CONFIRM_STATUS_SUBMIT_EXIT: //交卷退出

                    case DIALOG_CONFIRM_STATUS_SWITCH_EXIT:
                        synchronizeTimeApi();
                        break;
                    case DIALOG_CONFIRM_STATUS_SCORING: //交卷判分
                        //判断是否合格
                        JSONObject json = JSON.parseObject(response);
                        // fastjson returns null when the reply has no data object, so the getByte
                        // call that follows would then throw. qualifiedFlag is passed unchanged to
                        // the grade screen as IS_PASS.
                        JSONObject data = json.getJSONObject("data");
                        byte isPass = data.getByte("qualifiedFlag");
                        openQuestionBankGradeActivity(isPass);
                        break;
                }
                break;
            }
            case 70009:
            {
                // Rollback reply (70009). Only the exit confirmation (status 2) continues into the
                // time sync and closing; a rollback saved from status 5 ends here.
                if (dialogConfirmStatus == DIALOG_CONFIRM_STATUS_SWITCH_EXIT) {
                    synchronizeTimeApi();
                }
                break;
            }
            case 70013:
            {
                // 70013 starts a fresh GET of the chapter's question list, whose reply comes back
                // as 70007.
                getExaminationPaperApi();
                break;
            }
            case 70017:
            {
                //删除单个记录
                if (mAdapter.getData().size() >= 1) {
                    // lastID is the last position before anything is removed, so 0 means the
                    // deleted question was the only page. In that case the activity finishes
                    // instead of showing an empty pager.
                    int lastID = mAdapter.getData().size() - 1;
                    RemoveItem model = new RemoveItem();
                    model.setPos(index);
                    // The RemoveItem event carries index as it was before the local removal, and
                    // it is posted even when the screen is about to finish.
                    EventBus.getDefault().post(model);
                    if (lastID!=0)
                    {
                        mAdapter.removeItem(index);
                        mAdapter.notifyItemChanged(index);
                        // Keeps index inside the shorter list. Deleting position 4 of 5 leaves 4
                        // pages; 4 + 1 > 4, so index drops to 3. Deleting position 1 of 5 keeps
                        // index at 1, which now holds the following question.
                        if (index + 1 > mAdapter.getData().size()) {
                            index -= 1;
                        }
                        tvIndex.setText(String.format("%d", index + 1));
                        // For model 5 the header and ids stay as they were. For every other model
                        // they are taken from the question that now sits at index.
                        if (bean.model != 5)
                        {
                            categoryId = mAdapter.getItem((index)).categoryId;
                            chapterName = mAdapter.getItem(index).chapterName;
                            chapterId = mAdapter.getItem((index)).chapterId;
                            tvTestName.setText(chapterName);
                        }
                        // The count label now shows the local list size, not the server's total.
                        tvQuestionCount.setText(String.valueOf(mAdapter.getData().size()));
                    }
                    else
                    {
                        this.finish();
                    }
                }
                break;
            }
            case 7001:
            {
                // Time-sync reply. synchronizeTimeApi is the last step of the exit, clear-history
                // and grade paths, and each of them ends here with finish.
                this.finish();
                break;
            }
        }
    }
    /**
     * Sticky subscription delivered on the main thread. The most recent HomeWrongItemBean posted
     * before registration is still delivered, and each later post replaces bean. Everything that
     * builds or pages the list reads bean.model, bean.type, bean.index or bean.question from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void ReciverQuestion(HomeWrongItemBean bean)
    {
        this.bean = bean;
    }

    /**
     * Binds the views and the share client and attaches this activity as the click listener. init
     * uses rvQuestion, tvIndex and tvTestName bound here, so it must run after this method.
     */
    @Override
    protected void initView() {
        setTitleText(getIntent().getStringExtra("title"));
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        tvTestName = findViewById(R.id.tv_testName);
        tvIndex = findViewById(R.id.tv_index);
        tvQuestionCount = findViewById(R.id.tv_questionCount);
        rvQuestion = findViewById(R.id.rv_questionList);
        llDirectory =findViewById(R.id.ll_directory);
        llDirectory.setVisibility(View.GONE);
        ivDirectory = findViewById(R.id.iv_directory);
        ivCard = findViewById(R.id.iv_card);
        ivCollection = findViewById(R.id.iv_collection);
        ivMode = findViewById(R.id.iv_mode);
        tvDirectory = findViewById(R.id.tv_directory);
        tvCard = findViewById(R.id.tv_card);
        tvCard.setVisibility(View.GONE);
        tvCollection = findViewById(R.id.tv_collection);
        tvMode = findViewById(R.id.tv_mode);
        llMode = findViewById(R.id.ll_mode);
        llMode.setVisibility(View.GONE);
        iv_right = findViewById(R.id.iv_right);

        llDirectory.setOnClickListener(this);
        // The remove row keeps its layout visibility unless the IsAddRemove extra is true; all
        // three start overloads pass that extra. A tap on the row goes to removeQuestion.
        if (getIntent().getBooleanExtra("IsAddRemove",false)){
            findViewById(R.id.ll_remove).setVisibility(View.VISIBLE);
        }
        // Collection, directory, mode and the card label are hidden on this screen; the collect
        // icon and the card row take the taps.
        findViewById(R.id.ll_collection).setVisibility(View.GONE);
        ivCollection.setOnClickListener(this);
        findViewById(R.id.ll_card).setOnClickListener(this);
        findViewById(R.id.ll_mode).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);
        findViewById(R.id.ll_remove).setOnClickListener(this);
    }

    /**
     * Sets up the pager and its listeners, then loads pages according to bean.model. The TYPE
     * extra is -1 when absent; it matters only in the scroll listener, where 5 and 6 leave the
     * header and chapterId unchanged.
     */
    @Override
    protected void init() {
        int type = this.getIntent().getIntExtra("TYPE", -1);

        // Fixed once here. synchronizeTimeApi pairs it with the current time, so the reported
        // learning span runs from this setup to the sync.
        beginTime = getNowTime();
        saCard = new SparseArray<>();

        // Starting text size copied into every row the builders create. The settings pop can
        // change it, after which setFontSize rewrites the rows already built.
        fontSize = 45;

        // A horizontal LinearLayoutManager plus PagerSnapHelper shows one question per page and
        // snaps to it, so once a swipe settles, findFirstVisibleItemPosition is the page in view.
        rvQuestion.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvQuestion);
        ((SimpleItemAnimator) rvQuestion.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations were switched off just above, so the many notifyItemChanged calls
        // redraw a page without a cross-fade. The adapter starts empty; the builders fill it with
        // setNewData, and later pages arrive through LoadMore.
        mAdapter = new QuestionBankAnswerAdapter(this, new ArrayList<>());
        rvQuestion.setAdapter(mAdapter);

        // The adapter calls this with the position of the page whose answer is committed; the
        // local bean here shadows the HomeWrongItemBean field. rightFlag tests whether
        // correctAnswer contains userAnswer as a substring: key "|A|C" contains "|A", giving 1.
        // score keeps the question's fraction only when rightFlag is 1.
        mAdapter.setOnAnswerListener(position -> {
            QuestionBankAnswerBean bean = mAdapter.getItem(position);
            byte rightFlag = bean.correctAnswer.contains(bean.userAnswer) ? (byte) 1 : 0;
            byte score = bean.fraction;
            if (rightFlag == 0) {
                score = 0;
            }
            String answer;
            // choice-style answers carry a leading character that is not sent
            if (bean.questionType == 1 || bean.questionType == 2
                    || bean.questionType == 0 || bean.questionType == 5) {
                // substring(1) removes exactly one character, so an answer stored as "|A|C" is
                // sent as "A|C". The isEmpty check stops an empty answer from throwing.
                answer = TextUtils.isEmpty(bean.userAnswer) ? "" : bean.userAnswer.substring(1);
            } else {
                answer = bean.userAnswer;
            }
            // Mode 0 goes through addAnswerRecordApi and every other mode through
            // addAnswerRecordOnDetectionApi. Both end in setAnswerSuccess for this position, which
            // rewrites the page.
            if (questionMode == 0) {
                addAnswerRecordApi(bean.paperId, rightFlag, answer, position);
            } else {
                addAnswerRecordOnDetectionApi(bean.paperId, answer, rightFlag, score, position);
            }
        });
        // index is still 0 at this point, so the label reads 1 until a builder or the scroll
        // listener moves it.
        tvIndex.setText(String.format("%d", (index + 1)));

        // The header comes from the "chapaterName" extra, so it is blank for the start overloads
        // that do not pass it.
        tvTestName.setText(getIntent().getStringExtra("chapaterName"));

        // onScrolled fires on every scroll step, including after scrollToPosition calls, which
        // report a zero scroll. Comparing against index makes the body run once per change of the
        // first visible page.
        rvQuestion.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = ((LinearLayoutManager) recyclerView.getLayoutManager());
                if (index != (short) lm.findFirstVisibleItemPosition()) {
                    index = (short) lm.findFirstVisibleItemPosition();
                    // initCollect asks the server whether the new page is collected, using
                    // bean.question at the new index, and sets the icon and flag when the reply
                    // arrives.
                    initCollect(bean);
                    tvIndex.setText(String.format("%d", (index + 1)));
                    // Unless TYPE is 5 or 6, chapterId follows the page in view. The header is
                    // retitled with the page's chapter only when the flag extra is 0; flag is -1
                    // when the extra is missing.
                    if (type != 6 && type != 5) {
                        if (getIntent().getIntExtra("flag", -1) == 0) {
                            chapterName = (mAdapter.getItem(index).chapterName);
                            tvTestName.setText(chapterName);

                        }

                        chapterId = (mAdapter.getItem(index).chapterId);

                    }
                    // While total is true, the values set above are replaced again from the
                    // intent. The paging requests below therefore always use the launch chapterId
                    // and columnId, not the page's.
                    if (total) {
                        chapterId = getIntent().getStringExtra("chapterId");
                        columnId = getIntent().getStringExtra("columnId");
                        // startPage advances only when the last loaded question is reached, and
                        // models 5 and 6 then request their next page.
                        if (index + 1 == mAdapter.getItemCount()) {
                            startPage++;
                            // bean is read here without a null check, so this path needs the
                            // sticky event to have arrived. Models other than 5 and 6 only advance
                            // startPage at this point.
                            switch (bean.model) {
                                case 5:
                                    getErrorList(false, startPage, errorPageSize);
                                    break;
                                case 6:
                                    getCollectList(false);
                                    break;
                                default:
                                    break;

                            }
                        }
                        Log.d("ScrollPager",String.valueOf(index));
                        // For models other than 5 and 6, reaching every 20th question asks for
                        // the next page: index 19 requests page 2, index 39 requests page 3.
                        if(bean.model != 5 && bean.model != 6 && (index + 1) % 20 == 0){
                            // That request replies with 70007 like the others, and initListData
                            // appends its pages because the adapter is no longer empty.
                            errorStartPage++;
                            getErrorList(false,errorStartPage,errorPageSize);
                        }

                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);

            }
        });
        // This is never true while isUseEventBus returns true, so this class does no registration
        // of its own. bean below is therefore non-null only if the sticky event reached a
        // registration made elsewhere.
        if (!isUseEventBus()) {
            EventBus.getDefault().register(this);
        }
        // The model decides where pages come from. Models 1 and 2 build from RankBrushData entries
        // and models 3 and 4 from Result entries, both locally and followed by an initCollect
        // lookup for the starting page. Model 5 requests the error list and model 6 the collect
        // list, both with IsShow true. A null bean or any other model leaves the pager empty.
        if (bean != null) {
            switch (bean.model) {
                case 1:
                case 2:
                    initErrorData(bean);
                    initCollect(bean);
                    break;
                case 3:
                case 4:
                    initErrorData2(bean);
                    initCollect(bean);
                    break;
                case 5:
                    chapterId = getIntent().getStringExtra("chapterId");
                    columnId = getIntent().getStringExtra("columnId");
                    getErrorList(true, startPage, errorPageSize);
                    break;
                case 6:
                    chapterId = getIntent().getStringExtra("chapterId");
                    columnId = getIntent().getStringExtra("columnId");
                    getCollectList(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Dispatches on the view id. Ids without a case, such as ll_directory and ll_mode, have no
     * effect here even though initView gives them this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_remove:
                removeQuestion();
                break;
            case R.id.iv_right:
                // Opens the overflow menu under iv_right, shifted 45dp to the left after
                // converting dp to pixels for the screen density.
                getRightPop().showAsDropDown(iv_right, -DensityUtils.dp2px(this, 45), 0);
                break;
            // In mode 1 this is the hand-in button. It counts pages not marked submitted; with 3
            // of 10 open, it asks whether to hand in with 3 unfinished, and with none open it
            // submits at once. Status 3 makes the 70008 reply open the grade screen. Modes 0 and 2
            // open the directory instead.
            case R.id.tv_next:
                //获取未完成
                if (questionMode == 1) {
                    short noFiniShowNum = 0;
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                        QuestionBankAnswerBean bean = mAdapter.getItem(i);
                        if (!CodeConstant.isTrue(bean.submitStatus)) {
                            noFiniShowNum++;
                        }
                    }
                    dialogConfirmStatus = 3;
                    if (noFiniShowNum > 0) {
                        getDialog().setMessage("您还有" + noFiniShowNum + "道题未完成, 您确认交卷么?");
                        getDialog().show();
                    } else {
                        submitPaperApi();
                    }
                } else if (questionMode == 0 || questionMode == 2) {
                    if (directoryPop != null) {
                        directoryPop.showAtLocation(tvIndex, Gravity.BOTTOM, 0, 0);
                        LibUtils.setBackgroundAlpha(0.5f, this);
                    } else {
                        showSnackBar(tvCard, "暂无相关的目录");
                    }
                }
                break;
            case R.id.ll_card:
                // The card pop lists every loaded question grouped by type, and tapping a card
                // scrolls the pager to that question.
                getCardPop().showAtLocation(tvIndex, Gravity.BOTTOM, 0, 0);
                LibUtils.setBackgroundAlpha(0.5f, this);
                break;

            case R.id.iv_collection:
                // Toggles collection of the page in view: a collected page sends collectType 0,
                // otherwise 1. The local flag, icon and toast (collected or collection cancelled)
                // change immediately, without waiting for the 70011 reply, which only logs.
                QuestionBankAnswerBean bean = mAdapter.getItem(index);
                byte oldCollect = CodeConstant.isTrue(bean.collectionFlag) ? (byte) 1 : 0;
                byte collectFlag = (oldCollect == 1) ? (byte) 0 : (byte) 1;
                collectionApi(collectFlag, bean.paperId, index);
                // Stored as 127 or -128, the same pair the builders use for flags, rather than the
                // 1 or 0 sent to the server.
                mAdapter.getItem(index).collectionFlag = (collectFlag == 1) ? (byte) 127 : (byte) -128;
                ivCollection.setImageResource(CodeConstant.isTrue(mAdapter.getItem(index).collectionFlag) ?
                        R.mipmap.ic_question_bank_collection_check : R.mipmap.ic_question_bank_collection_normal);
                Toast.makeText(this, CodeConstant.isTrue(mAdapter.getItem(index).collectionFlag) ? "收藏成功" : "取消收藏成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Sends the current page's record id (item.id, not paperId) with a GET under code 70017. The
     * page is removed locally only when that reply arrives in handlerRespSuccess.
     */
    private void removeQuestion() {
        HashMap<String, String> obj = new HashMap<>();
        obj.put("id", mAdapter.getItem(index).id);
        get("https://gateway.example/question/v3/clear/error/question", obj, "", 70017, true);
    }

    /**
     * Formats the current local time as yyyy-MM-dd HH:mm:ss, a 19-character string, the form
     * synchronizeTimeApi sends for both learnBeginTime and learnEndTime.
     */
    private String getNowTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        return formatter.format(date);
    }

    /**
     * GET of a chapter's question list by chapterId and columnId, reached from the 70013 reply. It
     * replies under 70007, so initListData builds it the same way as the paged lists.
     */
    private void getExaminationPaperApi() {
        HashMap<String, String> upJson = new HashMap<>();
        upJson.put("chapterId", chapterId);
        upJson.put("columnId", columnId);
        get("https://gateway.example/question/v3/select/question/list", upJson, "", 70007, true);
    }

    /**
     * Posts a JSON body for one page of the error list. The startPage and pageSize parameters
     * shadow the fields, so the caller picks the page: init sends startPage 1, and the scroll
     * listener sends startPage or errorStartPage, always with size 20. categoryId comes from
     * SpTool, not the field, and logDetail comes from the intent.
     */
    private void getErrorList(Boolean IsShow, int startPage, int pageSize) {
        boolean logDeteail = getIntent().getBooleanExtra("logDetail", false);
        JsonObject upJson = new JsonObject();
        upJson.addProperty("categoryId", SpTool.INSTANCE.getCategoryId());
        upJson.addProperty("chapterId", chapterId);
        upJson.addProperty("startPage", startPage);
        upJson.addProperty("pageSize", pageSize);
        upJson.addProperty("logDetail", logDeteail);
        Log.d(TAG, "getErrorList: " + upJson.toString());
        postJson("https://gateway.example/question/v3/get/member/error/question/list", String.valueOf(upJson), "", 70007, IsShow);
    }

    /**
     * Requests a page of the collect list. Unlike getErrorList, it reads the startPage and
     * pageSize fields directly, so it asks for up to 999 questions at whatever page the scroll
     * listener has reached.
     */
    private void getCollectList(Boolean IsShow) {
        JsonObject upJson = new JsonObject();
        upJson.addProperty("chapterId", chapterId);
        upJson.addProperty("columnId", columnId);
        upJson.addProperty("startPage", startPage);
        upJson.addProperty("pageSize", pageSize);
        postJson("https://gateway.example/question/v3/get/member/question/collect/list", String.valueOf(upJson), "", 70007, IsShow);
    }

    /**
     * Builds every page at once from the RankBrushData entries in the sticky event, for models 1
     * and 2. It resets saCard, takes questionMode from bean.type and the starting page from
     * bean.index, and turns each question's JSON answer list into rows chosen by mode and type. It
     * files one card per question, then hands the pages to the adapter and the flattened cards to
     * the card pop.
     */
    private void initErrorData(HomeWrongItemBean<RankBrushData> bean) {
        saCard.clear();//清空

        // Set before the loop because every row branch below, and setAnswerSuccess later, switch
        // on questionMode.
        questionMode = (byte) bean.type;
        //试题容器
        ArrayList<QuestionBankAnswerBean> data = new ArrayList<>();

        //试题数量
        short size = (short) bean.question.size();
        //当前题目index
        index = (short) bean.index;

        tvIndex.setText(String.format("%d", index + 1));
        tvQuestionCount.setText(String.valueOf(size));
        // Only when the list is non-empty: chapterId and categoryId come from the starting
        // question at bean.index, which must be a valid position or get throws.
        if (size > 0) {
            chapterId = bean.question.get(index).getChapterId();
            categoryId = bean.question.get(index).getQuestion().getCategoryId();
        }

        // i is also stored as the card's questionPos, so a card tap scrolls to the same adapter
        // position.
        for (int i = 0; i < size; i++) {
            //获取当前需要展示的试题
            RankBrushData obj = bean.getQuestion().get(i);
            // The question type arrives as a string. Non-numeric text throws
            // NumberFormatException, and a value outside 0 to 5 throws when questionTypeName is
            // indexed.
            BrushQuestion objItem = obj.getQuestion();

            //试题类型 用于区分每道试题用哪个holder
            byte questionType = (byte) Integer.parseInt(objItem.getQuestionType().getType());
            //用户答案
            String userAnswer ="";

            //一个item对应一道试题的所有数据(包括标题、选项、按钮、解析等等)
            QuestionBankAnswerBean item = new QuestionBankAnswerBean();
            // id is the record id that removeQuestion later sends. paperId is the question id used
            // by the collection, feedback and rollback requests.
            item.questionMode = questionMode;
            item.IsCloseNote = true;
            item.id = (String) obj.getId();
            item.IsPreloading = false;//是否预加载
            item.analysis = objItem.getAnalysis();
            item.questionType = questionType;
            item.fraction = (byte) objItem.getFraction();
            item.paperId = objItem.getId();
            item.chapterName = obj.getChapterName();
            item.userAnswer = userAnswer;
            // userAnswer stays the empty string throughout this method, so every page and its card
            // are created with submitStatus -128, which the flag comments describe as not
            // submitted.
            if (!TextUtils.isEmpty(userAnswer)) {
                item.submitStatus = 127;
            } else {
                item.submitStatus = -128;
            }

            ArrayList<QuestionBankAnswerBean.QuestionBankItem> itemData = new ArrayList<>();
            //试题类型
            QuestionBankAnswerBean.QuestionBankItem itemTop = new QuestionBankAnswerBean.QuestionBankItem();
            // Every page starts with a type label (1) and the stem (2), then the option or blank
            // rows from the branch below, then answer or confirm rows. It ends with the bottom row
            // (5), appended after the switch.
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
                // The first question of a type also creates that type's list with a header card
                // (viewType -128) named from questionTypeName, so each type present gets exactly
                // one header.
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
            // questionPos is the page index the card pop passes back when this card is tapped.
            cardItem.questionPos = (short) i;//传题目在列表中的位置

            StringBuilder sbCorrectAnswer = new StringBuilder();
            Gson gson = new Gson();
            // The answer field is a JSON array of AnswerECBean entries: option name, content and
            // rightFlag for choice types, blank contents for fill-in and short answer, and a
            // rightFlag for true/false. The TypeToken gives Gson the element type. A null answer
            // yields a null list, and the loops below then throw.
            List<AnswerECBean> answerBean = gson.fromJson(objItem.getAnswer(), new TypeToken<List<AnswerECBean>>() {}.getType());

            // default covers every mode other than 1 and 0 and builds a review page: the key is
            // marked, inputs are read-only, and the answer and analysis rows are always present.
            switch (questionMode) {
                default:
                    switch (questionType) {
                        case 0:
                        case 1:
                        case 2: {
                            //单选 多选 判断
                            for (int o = 0; o < answerBean.size(); o++) {
                                // Correct options get choiceStatus 3 and the others 1. Each
                                // correct option name is appended after a "|", so options A
                                // (right), B and C (right) give "|A|C", shown as "AC".
                                AnswerECBean questionObj = answerBean.get(o);
                                QuestionBankAnswerBean.QuestionBankItem itemOption = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption.viewType = 3;
                                itemOption.name = questionObj.getOption();
                                itemOption.content = questionObj.getContent();
                                itemOption.rightFlag = (byte) (Integer.parseInt(questionObj.getRightFlag()));
                                itemOption.checked = userAnswer.contains(itemOption.name) ? (byte) 127 : (byte) -128;
                                itemOption.fontSize = fontSize;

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
                            itemCorrectAnswer.name = sbCorrectAnswer.toString().replace("|", "");
                            itemCorrectAnswer.fontSize = fontSize;
                            itemData.add(itemCorrectAnswer);

                            QuestionBankAnswerBean.QuestionBankItem itemAnalysis = new QuestionBankAnswerBean.QuestionBankItem();//解析
                            itemAnalysis.viewType = 9;
                            itemAnalysis.name = item.analysis;
                            itemAnalysis.fontSize = fontSize;
                            itemData.add(itemAnalysis);

                            // When the question has no analysis text, a push-analysis row (15)
                            // follows the empty analysis row.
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
                                // Each blank yields a label row (11) and an input row (10) that
                                // share blankPosition o. In review the input is disabled (-128)
                                // and already holds the key text.
                                AnswerECBean questionObj = answerBean.get(o);

                                QuestionBankAnswerBean.QuestionBankItem itemOption = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption.viewType = 11;
                                itemOption.blankPosition = (byte) o;
                                itemOption.fontSize = fontSize;
                                itemData.add(itemOption);

                                QuestionBankAnswerBean.QuestionBankItem itemOption2 = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption2.viewType = 10;
                                itemOption2.blankPosition = (byte) o;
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
                            // The key starts with "|", so splitting "|x|y" gives ["", "x", "y"].
                            // Starting at 1 skips the empty head and yields 第1空（x）第2空（y）, that is,
                            // blank 1 (x) and blank 2 (y).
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
                                // Short-answer review shows a label (12) and an empty disabled
                                // input (13) per entry. The key row joins every entry's content
                                // with the separators dropped, so "|p|q" shows as "pq".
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
                        case 5: {
                            //正确/错误 两个选项
                            for (int o = 0; o < answerBean.size(); o++) {
                                // Each true/false entry produces two rows: "1" labelled 正确 (true)
                                // and "0" labelled 错误 (false). The row whose name contains the
                                // entry's rightFlag gets 3 and the other gets 6, so rightFlag 0
                                // marks the 错误 row.
                                AnswerECBean questionObj = answerBean.get(o);
                                byte rightFlag = (byte) Integer.parseInt(questionObj.getRightFlag());
                                QuestionBankAnswerBean.QuestionBankItem itemOption = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption.viewType = 14;
                                itemOption.content = "正确";
                                itemOption.name = "1";
                                itemOption.fontSize = fontSize;
                                itemOption.checked = userAnswer.contains(itemOption.name) ? (byte) 127 : (byte) -128;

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
                            // The key reads 正确 when any collected rightFlag is "1", otherwise 错误.
                            // For example, a single entry with rightFlag 0 gives "|0", so the key
                            // reads 错误.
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
                // Answering mode: options show only whether the user picked them (2) or not (1),
                // with no key or analysis rows. The correct option names are still gathered into
                // correctAnswer so the answer can be judged later.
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
                            // Blank inputs stay editable (127) in this mode. Splitting the empty
                            // answer yields one empty element, so the zero-length check below does
                            // not match here.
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
                                itemOption2.enable = 127;
                                itemOption2.fontSize = fontSize;

                                if (userAnswerContents.length == 0) {
                                    itemOption2.content = "";
                                } else {
                                    // A blank is prefilled from its own segment only after
                                    // submission. The o < length check keeps a short answer list
                                    // from throwing and leaves the remaining blanks empty.
                                    itemOption2.content = CodeConstant.isTrue(item.submitStatus) ? (o < userAnswerContents.length ? userAnswerContents[o] : "") : "";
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
                                // Every short-answer input receives the whole userAnswer string
                                // and stays editable.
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
                                // Two rows per entry as in review, but only the picked row is
                                // marked (7) and the other gets 6, so the key is not revealed.
                                AnswerECBean questionObj = answerBean.get(o);
                                QuestionBankAnswerBean.QuestionBankItem itemOption = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption.viewType = 14;
                                itemOption.content = "正确";
                                itemOption.name = "1";
                                itemOption.fontSize = fontSize;
                                itemOption.checked = userAnswer.contains(itemOption.name) ? (byte) 127 : (byte) -128;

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
                        // setAnswerSuccess removes this confirm row (viewType 4) once the page is
                        // submitted.
                        QuestionBankAnswerBean.QuestionBankItem itemConfirm = new QuestionBankAnswerBean.QuestionBankItem();
                        itemConfirm.viewType = 4;
                        itemConfirm.fontSize = fontSize;
                        itemData.add(itemConfirm);
                    }
                    break;
                // Redo mode judges each page. Before submission every option is plain (1), and
                // multiple and indefinite choice pages get a confirm row. After submission, picks
                // become 3 or 5, and missed correct options become 4, or 3 on single choice.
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
                                // The your-answer row is marked right only when the strings match
                                // exactly after separators are removed, so key "AC" and answer
                                // "CA" count as different.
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
                                // Only multiple and indefinite choice get a confirm row here;
                                // single choice has none.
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
                                // Inputs lock (-128) once the page is submitted and stay editable
                                // (127) before that.
                                itemOption2.enable = CodeConstant.isTrue(item.submitStatus) ? (byte) -128 : (byte) 127;
                                itemOption2.fontSize = fontSize;

                                if (userAnswerContents.length == 0) {
                                    itemOption2.content = "";
                                } else {
                                    itemOption2.content = CodeConstant.isTrue(item.submitStatus) ? (o < userAnswerContents.length ? userAnswerContents[o] : "") : "";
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
                                // Builds both lines blank by blank. The key side reads
                                // correctAnswer[o], which skips the empty head; the user side
                                // reads userAnswerContents[o - 1].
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
                                    // User answers are split as stored, without a leading "|".
                                    // "a|b" against key "|x|y" gives 第1空（a）第2空（b）. Fewer user
                                    // segments than blanks throws ArrayIndexOutOfBoundsException.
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
                                itemOption2.enable = CodeConstant.isTrue(item.submitStatus) ? (byte) -128 : (byte) 127;
                                itemData.add(itemOption2);

                                sbCorrectAnswer.append("|");
                                sbCorrectAnswer.append(questionObj.getContent());
                            }

                            // Unsubmitted short-answer pages end with a confirm row. Submitted
                            // ones show the analysis header and text, without key or user-answer
                            // rows.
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
                                // rightFlag is parsed for each entry and compared as text:
                                // String.valueOf(1) is "1", which the 正确 row's name contains.
                                byte rightFlag = (byte) Integer.parseInt(questionObj.getRightFlag());
                                QuestionBankAnswerBean.QuestionBankItem itemOption = new QuestionBankAnswerBean.QuestionBankItem();
                                itemOption.viewType = 14;
                                itemOption.content = "正确";
                                itemOption.name = "1";
                                itemOption.fontSize = fontSize;
                                itemOption.checked = userAnswer.contains(itemOption.name) ? (byte) 127 : (byte) -128;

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
                                itemYourAnswer.name = userAnswer.contains("1") ? "正确" : "错误";
                                itemYourAnswer.fontSize = fontSize;
                                // Both rows are reduced to 正确 or 错误 before comparing, so any user
                                // answer containing "1" counts as 正确.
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

            // correctAnswer keeps the raw "|"-separated key. The answer listener in init and
            // setAnswerSuccess both test against it with contains and split.
            item.correctAnswer = sbCorrectAnswer.toString();

            //判定对错
            if (item.questionMode == 0) {
                // Only mode 0 records a verdict on the card: 3 for submitted and correct, 2 for
                // submitted and wrong, 1 for unsubmitted. In mode 0 the correct flag is also set,
                // to 127 or -128.
                cardItem.answerStatus = CodeConstant.isTrue(item.submitStatus)?(item.isCorrect()?(byte) 3:(byte) 2):(byte) 1;
                cardItem.correct = item.isCorrect()?(byte) 127:(byte) -128;
            }else {
                cardItem.answerStatus = 1;
            }
            //添加到对应type的卡片数组
            saCard.get(questionType).add(cardItem);

            // The bottom row is always last, because setAnswerSuccess inserts its new rows
            // directly in front of it.
            QuestionBankAnswerBean.QuestionBankItem itemBottom = new QuestionBankAnswerBean.QuestionBankItem();
            itemBottom.viewType = 5;
            itemData.add(itemBottom);
            item.questionItems = itemData;
            data.add(item);
        }

        // With no questions the user sees 没有找到相关试题 (no matching questions found) and the screen
        // closes.
        if (data.size() == 0) {
            Toast.makeText(this, "没有找到相关试题", Toast.LENGTH_SHORT).show();
            closeActivity();
        } else {
            // setNewData replaces any earlier pages. scrollToPosition jumps to bean.index without
            // animation, and that page is then redrawn.
            mAdapter.setNewData(data);
            rvQuestion.scrollToPosition(index);
            mAdapter.notifyItemChanged(index);
            if (mAdapter.getItem(index).collectionFlag==1) {
                /*设置收藏状态*/
                ivCollection.setImageResource(CodeConstant.isTrue(mAdapter.getItem(index).collectionFlag) ? R.mipmap.ic_question_bank_collection_check : R.mipmap.ic_question_bank_collection_normal);
            }

            //刷新卡片
            ArrayList<QuestionBankAnswerCardBean> cardData = new ArrayList<>();
            // Flattens saCard for the card pop in ascending type order. With types 0, 3 and 5
            // present, the list runs: header 0 and its cards, header 3 and its cards, header 5 and
            // its cards.
            ArrayList<Byte> keys=new ArrayList<Byte>();
            for (int i = 0; i < saCard.size(); i++) {
                keys.add((byte) saCard.keyAt(i));
            }
            Collections.sort(keys);
            for (Byte key:keys){
                cardData.addAll(saCard.get(key));
            }

            getCardPop().setNewData(cardData);
            // The clear-history button appears only in mode 0, the same condition the clear
            // listener in getCardPop checks.
            getCardPop().setShowClear((byte) (questionMode == 0?1:0));
        }
    }

    /**
     * Same page building as initErrorData, for models 3 and 4, whose event carries Result entries
     * holding Question objects. Rows, cards and the final adapter and card pop steps match. In
     * modes 1 and 0, every fill-in input is prefilled from the first user-answer segment,
     * userAnswers[0].
     */
    private void initErrorData2(HomeWrongItemBean<Result> homeWrongItemBean) {

        saCard.clear();
        questionMode = (byte) homeWrongItemBean.type;
        ArrayList<QuestionBankAnswerBean> data = new ArrayList<>();
        short questionCount = (short) homeWrongItemBean.getQuestion().size();
        // The starting page and label come straight from the event's index; for a non-empty list
        // it must be a valid position.
        index = (short) homeWrongItemBean.index;
        tvIndex.setText(String.format("%d", index + 1));
        tvQuestionCount.setText(String.valueOf(questionCount));
        if (questionCount > 0) {
            chapterId = homeWrongItemBean.getQuestion().get(index).getChapterId();
            categoryId = homeWrongItemBean.getQuestion().get(index).getQuestion().getCategoryId();
        }

        for (int i = 0; i < questionCount; ++i) {

            Result result = (Result) homeWrongItemBean.getQuestion().get(i);
            Question question = result.getQuestion();

            // Type parsing follows the same rules as initErrorData: the text must be numeric and
            // within 0 to 5.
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

            // item is reassigned for each header row and again for the bottom row after the
            // switch; only the values added to items matter.
            QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
            item.viewType = 1;
            item.fontSize = fontSize;
            item.name = questionTypeName[questionType];
            items.add(item);
            // 问题
            item = new QuestionBankAnswerBean.QuestionBankItem();
            item.viewType = 2;
            item.name = question.getStem();
            item.questionType = questionType;
            item.fontSize = fontSize;
            items.add(item);

            // The first question of each type opens that type's card list with a header card.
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
            card.submitStatus = CodeConstant.isTrue(qBean.submitStatus) ? (byte) 127 : (byte) -128;
            card.questionPos = (short) i;

            StringBuilder trueAnswer = new StringBuilder();
            String newAnswer = question.getAnswer();
            Gson gson = new Gson();
            // An anonymous TypeToken subclass carries List<AnswerECBean> to Gson, which cannot see
            // generic element types through a plain class object.
            Type type = new TypeToken<List<AnswerECBean>>() {
            }.getType();
            List<AnswerECBean> newAnswerBean = gson.fromJson(newAnswer, type);
            // default handles review for any mode besides 1 and 0. Its inner switch has no
            // default, and an out-of-range type never reaches it because indexing questionTypeName
            // has already thrown.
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
                                choiceItem.rightFlag = (byte) Integer.parseInt(answers.getRightFlag());
                                // 127，选中 | -128，未选中
                                choiceItem.checked = userAnswer.contains(choiceItem.name) ? (byte) 127 : (byte) -128;
                                choiceItem.fontSize = fontSize;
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
                            // Review pages always show the analysis header, the key and the
                            // analysis; none of them depends on submitStatus here.
                            answerItem.viewType = 6;
                            items.add(answerItem);

                            // 正确答案
                            answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                            answerItem.viewType = 7;
                            answerItem.name = trueAnswer.toString().replace("|", "");
                            answerItem.fontSize = fontSize;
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
                                fillBlankItem.enable = -128;
                                fillBlankItem.fontSize = fontSize;
                                fillBlankItem.content = answers.getContent();
                                items.add(fillBlankItem);

                                trueAnswer.append("|");
                                trueAnswer.append(answers.getContent());
                            }

                            // answerItem was declared under the choice cases. These cases reuse it
                            // by plain assignment, which compiles because the case labels share
                            // one switch scope; wrapping the earlier case in braces would break
                            // these lines.
                            answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                            answerItem.viewType = 6;
                            items.add(answerItem);

                            answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                            answerItem.viewType = 7;
                            // Same separator handling as initErrorData: "|x|y" splits with a
                            // leading empty string, so numbering starts at the second element.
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

                            // Short-answer review: empty disabled inputs, and a key that joins
                            // every entry's content.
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

                            // trueFlag is parsed once per entry, and the row whose name contains
                            // it is marked 3.
                            for (int j = 0; j < newAnswerBean.size(); j++) {
                                AnswerECBean answers = newAnswerBean.get(j);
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
                            // The key shows 正确 when any entry's rightFlag is "1".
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
                // Answering mode, as in initErrorData: picks are marked 2, and the key is only
                // gathered, not shown.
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
                                fillBlankItem.enable = 127;
                                fillBlankItem.fontSize = fontSize;
                                // Once submitted, every blank takes userAnswers[0]. Pages here
                                // start unsubmitted, so all blanks start empty.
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
                                // Each short-answer input holds the whole answer string and stays
                                // editable.
                                fillBlankItem.content = userAnswer;
                                fillBlankItem.enable = 127;
                                items.add(fillBlankItem);
                                trueAnswer.append("|");
                                trueAnswer.append(answers.getContent());
                            }
                            break;
                        // 判断题
                        case 5:
                            // Only the picked row is marked 7; the key stays hidden.
                            for (int j = 0; j < newAnswerBean.size(); j++) {
                                AnswerECBean answers = newAnswerBean.get(j);
                                QuestionBankAnswerBean.QuestionBankItem judgementItem = new QuestionBankAnswerBean.QuestionBankItem();
                                judgementItem.viewType = 14;
                                judgementItem.content = "正确";
                                judgementItem.name = "1";
                                judgementItem.fontSize = fontSize;
                                // 127，选中 | -128，未选中
                                judgementItem.checked = userAnswer.contains(judgementItem.name) ? (byte) 127 : (byte) -128;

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
                        // This break leaves the questionMode switch for single choice and
                        // true/false, so those pages get no submit row; every other type continues
                        // to the submit row below.
                        break;
                    }
                    // 提交
                    QuestionBankAnswerBean.QuestionBankItem submitItem = new QuestionBankAnswerBean.QuestionBankItem();
                    // submitItem is declared in this branch, and the case 0 branch below assigns
                    // the same variable. That only compiles because both cases share the switch's
                    // scope.
                    submitItem.viewType = 4;
                    submitItem.fontSize = fontSize;
                    items.add(submitItem);

                    break;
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
                                // Redo marking: a pick is 3 if right and 5 if wrong. An unpicked
                                // correct option is 4, or 3 on single choice. Anything else, and
                                // every option on an unsubmitted page, stays 1.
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
                                // Marked right only when the separator-free key and answer strings
                                // match exactly.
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
                                // Inputs lock once submitted, and each blank takes userAnswers[0]
                                // as its prefilled text.
                                fillBlankItem.enable = CodeConstant.isTrue(qBean.submitStatus) ? (byte) -128 : 127;
                                fillBlankItem.fontSize = fontSize;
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

                                String[] tmpAnswers = trueAnswer.toString().split("\\|");
                                StringBuilder yourAnswer = new StringBuilder();
                                StringBuilder trueAnswer2 = new StringBuilder();
                                // The key side uses tmpAnswers[j], skipping the empty head, while
                                // the user side uses userAnswers[j - 1]; fewer user segments than
                                // blanks would throw.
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
                            // Once submitted, short answers show only the analysis; before that, a
                            // submit row follows the inputs.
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
                            // Redo true/false. After submission a picked row is 3 if it matches
                            // trueFlag and 5 if not, an unpicked matching row is 3, and the rest
                            // are 6. Before submission both rows are 6.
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
                            // Submitted true/false pages compare the 正确/错误 text of the key with
                            // that of the user's answer.
                            if (CodeConstant.isTrue(qBean.submitStatus)) {

                                // 答案解析
                                QuestionBankAnswerBean.QuestionBankItem answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                                answerItem.viewType = 6;
                                items.add(answerItem);

                                // 正确答案
                                QuestionBankAnswerBean.QuestionBankItem correctItem = new QuestionBankAnswerBean.QuestionBankItem();
                                correctItem.viewType = 7;
                                correctItem.name = trueAnswer.toString().contains("1") ? "正确" : "错误";
                                correctItem.fontSize = fontSize;
                                items.add(correctItem);

                                // 你的答案
                                answerItem = new QuestionBankAnswerBean.QuestionBankItem();
                                answerItem.viewType = 8;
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
            qBean.correctAnswer = trueAnswer.toString();
            // Card verdict rules match initErrorData: only mode 0 distinguishes 3, 2 and 1.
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

            // The list is never null here, because the header step earlier in this iteration
            // creates it the first time a type appears.
            ArrayList<QuestionBankAnswerCardBean> qBeans = saCard.get(questionType);
            qBeans.add(card);
            item = new QuestionBankAnswerBean.QuestionBankItem();
            item.viewType = 5;
            items.add(item);
            qBean.questionItems = items;
            data.add(qBean);

        }
        // Returns early after closing, so the adapter and card pop are left untouched.
        if (data.size() == 0) {
            Toast.makeText(this, "没有找到相关试题", Toast.LENGTH_SHORT).show();
            closeActivity();
            return;
        }

        mAdapter.setNewData(data);

        rvQuestion.scrollToPosition(index);
        mAdapter.notifyItemChanged(index);

        if (mAdapter.getItem(index).collectionFlag == 1) {
            ivCollection.setImageResource(CodeConstant.isTrue(mAdapter.getItem(index).collectionFlag) ?
                    R.mipmap.ic_question_bank_collection_check :
                    R.mipmap.ic_question_bank_collection_normal);
        }
        // Same ascending-type flattening of saCard as in initErrorData.
        ArrayList<QuestionBankAnswerCardBean> questions = new ArrayList<>();
        ArrayList<Byte> questionTypes = new ArrayList<>();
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

    /**
     * Handles a 70007 reply. It parses the body into QuestionECBean and builds pages as
     * initErrorData does, but from the server's results, including stored user answers for review.
     * On the first page it replaces the adapter data and fills the card pop; on later pages it
     * appends through LoadMore. An empty or "null" body instead sets total to false, which stops
     * scroll-triggered paging.
     */
    private void initListData(String data) {
        // Gson runs before the empty check. For an empty body it yields null, and that value is
        // used only inside the branch the check excludes.
        QuestionECBean questionECBean = new Gson().fromJson(data, QuestionECBean.class);
        if (!data.equals("")&&!data.equals("null")){
            // bean.type sets the title: 0 gives 试题重做 (redo questions) and 2 gives 试题回顾 (review
            // questions). Other values keep the current title.
            switch (bean.type){
                case 0:
                    setTitleText("试题重做");
                    break;
                case 2:
                    setTitleText("试题回顾");
                    break;
            }
            // saCard is reset only before the first page, so cards from later pages join the
            // groups already there.
            if (mAdapter.getData().size() == 0) {
                saCard.clear();
            }
            questionMode = (byte) bean.type;
            ArrayList<QuestionBankAnswerBean> beanData = new ArrayList<>();
            // The count label shows the server's total, for example 57 while only the first 20 are
            // loaded.
            tvQuestionCount.setText(questionECBean.getData().getTotal() + "");

            // chapterId and categoryId follow the first result of every reply, including appended
            // pages.
            if (questionECBean.getData().getResult().size()>0){
                chapterId=questionECBean.getData().getResult().get(0).getChapterId();
                categoryId=questionECBean.getData().getResult().get(0).getCategoryId();
            }

            for (int i = 0; i < questionECBean.getData().getResult().size(); i++) {
                com.zalberia.doorknowquestionbank.ui.questionbank.newbean.Result  objResult=questionECBean.getData().getResult().get(i);
                com.zalberia.doorknowquestionbank.ui.questionbank.newbean.Question objItem = objResult.getQuestion();
                // CategoryId holds the question type, 0 to 5, and is used both as the
                // questionTypeName index and as the saCard key.
                int CategoryId= Integer.parseInt(objItem.getQuestionType().getType());
                String userAnswer = "";
                // Stored answers are used only for models 3 and 4 when bean.type is 2.
                // questionMode then equals 2, so those pages always take the review branch, and
                // the redo and answering branches here always see an empty userAnswer.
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
                item.fraction = (byte) objItem.getFraction();
                item.paperId = objItem.getId();
                item.chapterName = (String) objResult.getChapterName();
                // A page counts as collected when the server's collectFlag is 1, and always on
                // model 6, the collect list.
                boolean isCollection=objItem.getCollectFlag() == 1;
                if (bean.model == 6) {
                    isCollection=true;
                }
                item.collectionFlag = isCollection ? (byte) 127 : (byte) -128;
                // Only the first result of a reply can set the icon, and only to the checked
                // image.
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

                // Same grouping as the other builders: a header card opens each type's list the
                // first time that type appears.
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
                answerCardBean.questionPos = (short) i;
                StringBuilder stringBuilder = new StringBuilder();
                final String answer = objItem.getAnswer();
                // Parsed separately for each result; the same null rules apply as in
                // initErrorData.
                List<AnswerECBean> answerBean =  new Gson().fromJson( answer,new TypeToken<List<AnswerECBean>>(){}.getType());
                // questionMode equals bean.type here: 0 builds redo pages, 1 builds answering
                // pages, and anything else builds review pages.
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
                                    selectItem.checked = userAnswer.contains(selectItem.name) ? (byte) 127 : (byte) -128;
                                    selectItem.fontSize = fontSize;
                                    // Same marking rules as the other redo builders: 3 or 5 for
                                    // picks, 4 (or 3 on single choice) for missed keys, and 1
                                    // otherwise.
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
                                    // Exact comparison of the separator-free key and answer
                                    // strings.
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
                                } else if (CategoryId == 1 || CategoryId == 2) {
                                    // Single choice gets no confirm row; multiple and indefinite
                                    // choice do.
                                    QuestionBankAnswerBean.QuestionBankItem confirm = new QuestionBankAnswerBean.QuestionBankItem();
                                    confirm.viewType = 4;
                                    confirm.fontSize = fontSize;
                                    itemData.add(confirm);
                                }
                            }
                            break;
                            case 3: {//填空题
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
                                    fillEdit.enable = CodeConstant.isTrue(item.submitStatus) ? (byte) -128 : (byte) 127;
                                    fillEdit.fontSize = fontSize;
                                    // Splitting "" gives [""] of length 1, so an empty answer
                                    // takes the else branch, and each blank still ends up ""
                                    // through the submitted check.
                                    if (strings.length == 0) {
                                        fillEdit.content = "";
                                    } else {
                                        fillEdit.content = CodeConstant.isTrue(item.submitStatus) ? (i1 < strings.length ? strings[i1] : "") : "";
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
                                    String[] correctAnswer = stringBuilder.toString().split("\\|");
                                    StringBuilder sbYour = new StringBuilder();
                                    StringBuilder sbCorrect = new StringBuilder();
                                    for (int i1 = 1; i1 < correctAnswer.length; i1++) {
                                        sbCorrect.append("第").append(i1).append("空（").append(correctAnswer[i1]).append("）");
                                        // The user side reads strings[i1 - 1] while the key side
                                        // reads correctAnswer[i1], as in initErrorData.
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
                            case 4: {
                                // Short-answer inputs carry the whole answer and lock after
                                // submission.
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
                            case 5: {//判断题
                                // Two rows per entry; each row's checked value comes from whether
                                // userAnswer contains that row's own name.
                                for (int i1 = 0; i1 < answerBean.size(); i1++) {
                                    AnswerECBean answerECBean = answerBean.get(i1);
                                    byte rightFlag = (byte) Integer.parseInt(answerECBean.getRightFlag());
                                    QuestionBankAnswerBean.QuestionBankItem judgeTrue = new QuestionBankAnswerBean.QuestionBankItem();
                                    judgeTrue.viewType = 14;
                                    judgeTrue.content = "正确";
                                    judgeTrue.name = "1";
                                    judgeTrue.fontSize = fontSize;
                                    judgeTrue.checked = userAnswer.contains(judgeTrue.name) ? (byte) 127 : (byte) -128;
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
                    // Answering mode: rows record picks only, and every type except single choice
                    // and true/false gets a confirm row after the switch.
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
                                        // Prefilling needs a submitted page and a segment at the
                                        // blank's index; otherwise the blank starts empty.
                                        fillEdit.content = CodeConstant.isTrue(item.submitStatus) ? (i1 < strings.length ? strings[i1] : "") : "";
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
                                    // Editable inputs that each hold the whole answer string.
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

                        // Added after the type switch, so it lands after all option or blank rows.
                        if (CategoryId != 0 && CategoryId != 5) {
                            QuestionBankAnswerBean.QuestionBankItem confirm = new QuestionBankAnswerBean.QuestionBankItem();
                            confirm.viewType = 4;
                            confirm.fontSize = fontSize;
                            itemData.add(confirm);
                        }
                    }
                    break;
                    // Review pages: the key is marked, and the key and analysis rows are always
                    // added. checked reflects any stored answer but does not change choiceStatus.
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
                                    // choiceStatus depends only on the key: 3 for correct options
                                    // and 1 for the rest, whatever the user picked.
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
                                    // Fill-in review: disabled inputs prefilled with the key,
                                    // followed by the numbered key line.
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
                                    // Short-answer review shows empty disabled inputs; the key row
                                    // joins the entries without separators.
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
                                    // The row matching rightFlag is 3 and the other is 6, whatever
                                    // the user picked.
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

                // The raw key is kept for later judging, as in the other builders.
                item.correctAnswer = stringBuilder.toString();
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
                // The card is filed under its type; the list exists because the header step above
                // created it.
                saCard.get(CategoryId).add(answerCardBean);
                QuestionBankAnswerBean.QuestionBankItem anchor_tail = new QuestionBankAnswerBean.QuestionBankItem();
                anchor_tail.viewType = 5;
                itemData.add(anchor_tail);
                item.questionItems = itemData;
                beanData.add(item);
            }
            // An empty adapter means this is the first page, and only then can an empty result
            // close the screen.
            if (mAdapter.getData().size() <= 0) {
                if (beanData.size() == 0) {
                    Toast.makeText(this, "没有找到相关试题", Toast.LENGTH_SHORT).show();
                    closeActivity();
                    return;
                }

                System.out.println("------------->"+beanData.size());

                mAdapter.setNewData(beanData);
                // index is not moved here, so the page shown is the one at the current index,
                // normally 0.
                mAdapter.notifyItemChanged(index);
                if(mAdapter.getItem(index).collectionFlag==1){
                    ivCollection.setImageResource(CodeConstant.isTrue( mAdapter.getItem(index).collectionFlag) ?
                            R.mipmap.ic_question_bank_collection_check :
                            R.mipmap.ic_question_bank_collection_normal);
                }

                ArrayList<QuestionBankAnswerCardBean> answerCardBeans = new ArrayList<>();

                ArrayList<Byte> integers = new ArrayList<>();

                for (int i = 0; i < saCard.size(); i++) {
                    integers.add((byte) saCard.keyAt(i));
                }

                // Ascending type order, matching the card lists the other builders produce.
                Collections.sort(integers);

                for (byte i : integers) {
                    answerCardBeans.addAll(saCard.get(i));
                }

                getCardPop().setNewData(answerCardBeans);
                getCardPop().setShowClear((byte) (questionMode == 0 ? 1 : 0));
            } else {
                // Later pages go to the adapter's LoadMore, to be added after the pages already
                // shown.
                mAdapter.LoadMore(beanData);
            }
        }
        else{
            // An empty or "null" body marks the list as finished: total becomes false, which stops
            // the scroll listener's reset-and-page block.
            total = false;
        }
    }

    /**
     * 题目设置弹窗
     *
     * @return 设置条目
     */
    private QuestionBankAnswerSetPop getSetPop() {
        // Created once. The settings pop reports 1 or 2 as the auto-next choice, which is saved
        // through SpTool; any other value is taken as a new font size and applied to every row.
        if (setPop == null) {
            setPop = new QuestionBankAnswerSetPop(this);
            setPop.setOnQuestionBankAnswerListener(type -> {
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
        // Sets fontSize on every row of every loaded page, then one notifyDataSetChanged redraws
        // them all. Pages built later read the field directly.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            for (QuestionBankAnswerBean.QuestionBankItem questionItem : mAdapter.getItem(i).questionItems) {
                questionItem.fontSize = fontSize;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Created once. The confirm action reads dialogConfirmStatus when tapped, so callers set the
     * status and message before show. The literal cases below match the DIALOG_CONFIRM_STATUS
     * constants.
     */
    private PromptNormalDialog getDialog() {
        if (dialog == null) {
            dialog = new PromptNormalDialog(this);
            dialog.setOnConfirmListener(() -> {
                switch (dialogConfirmStatus) {
                    // 4 hands in and calls closeActivity straight after sending, without waiting
                    // for the 70008 reply.
                    case 4:
                        /**
                         * 交卷且退出页面
                         */
                        submitPaperApi();
                        closeActivity();
                        break;
                    case 1:
                    // 1 and 3 only hand in; for 3 the 70008 reply then opens the grade screen.
                    case 3:
                        submitPaperApi();
                        break;
                    case 5:
                    case 2:
                        // 5 and 2 save a rollback for the page in view. If building that request
                        // throws, it shows 保存失败 (save failed) and finishes.
                        try {
                            addHistoryRecordApi(mAdapter.getItem(index).paperId);
                        } catch (Exception e) {
                            ToastTool.Companion.show("保存失败");
                            finish();
                        }
                        break;
                    // 6 clears this chapter's history. The 70014 reply starts a time sync, and
                    // that sync's reply closes the screen.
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
        // Created once with an empty list; the builders supply data later. The click lambda's
        // index is the card's questionPos and shadows the field: the pager scrolls there, the page
        // is redrawn, and the scroll listener then updates the field.
        if (cardPop == null) {
            cardPop = new QuestionBankAnswerCardPop(this, new ArrayList<>());
            cardPop.setOnCardClickListener(index -> {
                rvQuestion.scrollToPosition(index);
                mAdapter.notifyItemChanged(index);
            });
            cardPop.setOnClearHistoryClickListener(() -> {
                // Clearing history is only offered in mode 0; taps in other modes are ignored.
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
        // Hands results to the grade screen. Pages and cards are serialised with fastjson and
        // posted as a sticky GradeBus, which EventBus keeps for subscribers that register later;
        // scalar values go as extras. It then syncs learning time, and that reply finishes this
        // activity.
        Intent intent = new Intent(this, QuestionBankGradeActivity.class);
        String data = JSON.toJSONString(mAdapter.getData());
        String card = JSON.toJSONString(getCardPop().getmData());
        intent.putExtra("CATEGORY_ID", categoryId);
        intent.putExtra("CHAPTER_ID", chapterId);
        intent.putExtra("TITLE", testName);
        intent.putExtra("TIMER", timer);
        intent.putExtra("IS_PASS", isPass);
        GradeBus bus = new GradeBus();
        bus.data = data;
        bus.card = card;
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
        // Turns a page into its submitted state in place and refreshes it. In mode 0 it recolours
        // options or locks inputs, removes the confirm row, inserts answer and analysis rows
        // before the bottom row, and marks the card right or wrong; in mode 1 it marks the card
        // done. Both modes may auto-advance. The parameter index is the answered page and
        // this.index the page in view; other modes only set submitStatus.
        QuestionBankAnswerBean questionBankAnswer = mAdapter.getItem(index);
        //题目提交状态
        questionBankAnswer.submitStatus = 127;
        ArrayList<QuestionBankAnswerBean.QuestionBankItem> itemOptionSet = questionBankAnswer.questionItems;
        LogUtils.INSTANCE.e("questionMode=" + questionMode);
        // submitStatus is already 127 here, so a page redrawn after this call shows its submitted
        // state.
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
                                // Correctness is a contains test on the raw key: with "|A|C", A
                                // and C are correct. Single choice marks the key 3; multiple and
                                // indefinite mark it 3 if picked and 4 if missed; wrong picks
                                // become 5 and the rest 1.
                                if (questionBankAnswer.correctAnswer.contains(item2.name)) {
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
                                // After remove(i), the next row moves into slot i, so i is stepped
                                // back to avoid skipping it.
                                itemOptionSet.remove(i);
                                i--;
                            }
                        }
                        QuestionBankAnswerBean.QuestionBankItem itemAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                        itemAnalysis.viewType = 6;
                        // add at size() - 1 puts each new row just before the bottom row (5): [..,
                        // 5] becomes [.., 6, 5], then [.., 6, 7, 5]. The inserted rows keep their
                        // call order above the bottom row.
                        itemOptionSet.add(itemOptionSet.size() - 1, itemAnalysis);
                        QuestionBankAnswerBean.QuestionBankItem itemAnswer0 = new QuestionBankAnswerBean.QuestionBankItem();
                        itemAnswer0.viewType = 7;
                        itemAnswer0.name = questionBankAnswer.correctAnswer.replace("|", "");
                        itemAnswer0.fontSize = fontSize;
                        itemOptionSet.add(itemOptionSet.size() - 1, itemAnswer0);

                        QuestionBankAnswerBean.QuestionBankItem itemAnswer1 = new QuestionBankAnswerBean.QuestionBankItem();
                        itemAnswer1.viewType = 8;
                        // The user row has its separators removed and is marked right only on an
                        // exact match with the key row.
                        itemAnswer1.name = questionBankAnswer.userAnswer.replace("|", "");
                        itemAnswer1.fontSize = fontSize;
                        itemAnswer1.rightFlag = TextUtils.equals(itemAnswer0.name, itemAnswer1.name) ? (byte) 127 : (byte) -128;
                        itemOptionSet.add(itemOptionSet.size() - 1, itemAnswer1);

                        QuestionBankAnswerBean.QuestionBankItem itemAnalysis2 = new QuestionBankAnswerBean.QuestionBankItem();
                        itemAnalysis2.viewType = 9;
                        itemAnalysis2.name = questionBankAnswer.analysis;
                        itemAnalysis2.fontSize = fontSize;
                        itemOptionSet.add(itemOptionSet.size() - 1, itemAnalysis2);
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
                            // Every row of the page is disabled, not only the inputs, and the
                            // confirm row is removed with the same step-back as above.
                            item.enable = -128;
                            if (item.viewType == 4) {
                                itemOptionSet.remove(item);
                                i--;
                            }
                        }
                        QuestionBankAnswerBean.QuestionBankItem itemAnalysis0 = new QuestionBankAnswerBean.QuestionBankItem();
                        itemAnalysis0.viewType = 6;
                        itemOptionSet.add(itemAnalysis0);

                        // Here both strings are split the same way and read from index 1: key
                        // "|x|y" and answer "|a|b" give 第1空（a）第2空（b）. The answer needs as many
                        // segments as the key, or the lookup throws.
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
                            item1.enable = -128;
                            if (item1.viewType == 4) {
                                itemOptionSet.remove(item1);
                                i--;
                            }
                        }
                        // Short answers get key and user rows from the separator-free strings,
                        // then the header and the analysis, each inserted before the bottom row in
                        // call order.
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
                        QuestionBankAnswerBean.QuestionBankItem item1_1 = new QuestionBankAnswerBean.QuestionBankItem();
                        item1_1.viewType = 6;
                        itemOptionSet.add(itemOptionSet.size() - 1, item1_1);
                        QuestionBankAnswerBean.QuestionBankItem item2_1 = new QuestionBankAnswerBean.QuestionBankItem();
                        item2_1.viewType = 7;
                        // True/false: the key reads 正确 if it contains "1", and the user row is
                        // derived from userAnswer the same way.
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
                // Updates the card pop entry for the answered page, which it finds by position.
                if (questionBankAnswer.isCorrect()) {
                    getCardPop().setCorrectItem(index);
                } else {
                    getCardPop().setErrorItem(index);
                }
                mAdapter.notifyItemChanged(index);
                //答对后自动跳转下一题
                if (questionBankAnswer.isCorrect() && automaticNext == 1 && this.index < mAdapter.getItemCount() - 1) {
                    // Advances only after a correct answer, with auto-next at 1 and a later page
                    // present. Answering index 8 of 10 moves to index 9 and the label shows 10; on
                    // the last page nothing moves.
                    rvQuestion.scrollToPosition(++this.index);
                    mAdapter.notifyItemChanged(this.index);
                    tvIndex.setText("" + (this.index + 1));
                    // The icon follows the new page's collection flag.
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
                // Mode 1 marks the card done without judging the answer.
                questionBankAnswer.submitStatus = 127;
                getCardPop().setDoneItem(index);
                //自动跳转下一题
                if (automaticNext == 1 && this.index < mAdapter.getItemCount() - 1) {
                    // Advances whenever auto-next is 1 and a later page exists, whether the answer
                    // was right or wrong.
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

    /**
     * Request codes matched in handlerRespSuccess. cs_errorCorrection and cs_analysis share 70016,
     * so both replies reach the same branch.
     */
    private static final int cs_collection = 70011;//收藏
    private static final int cs_clearHistory = 70014;//清空答题历史记录
    private static final int cs_submitPaper = 70008;//提交试卷
    private static final int cs_errorCorrection = 70016;//提交纠错反馈
    private static final int cs_analysis = 70016;//提交解析反馈
    private static final int cs_synchronizeTime = 7001;//统计学习时常
    private static final int cs_rb = 70009;//倒回未做题目

    /**
     * Header name that carries the token from SpTool on initCollect's direct OkGo request.
     */
    private static final String head_token = "x-authorize-token";

    /**
     * v1 serves the time sync and the two feedback calls; v3 serves lists, collection, hand-in,
     * rollback and history clearing.
     */
    private static final String BASE_SERVICE_URL_V1 = "https://gateway.example/question/v1/";
    private static final String BASE_SERVICE_URL_V3 = "https://gateway.example/question/v3/";

    /**
     * The same 127 and -128 pair the other code casts to byte for collectionFlag. initCollect
     * assigns these constants directly, which Java allows because they are constants within byte
     * range.
     */
    private static final short NO_COLLLECTION = -128;//未收藏
    private static final short IS_COLLECTION = 127;//收藏

    /**
     * Posts a RefreshScheduleBus with setNew(false) before teardown, then unregisters. Any
     * exception from unregistering is swallowed so destruction completes.
     */
    @Override
    protected void onDestroy() {
        RefreshScheduleBus refreshScheduleBus = new RefreshScheduleBus();
        refreshScheduleBus.setNew(false);
        EventBus.getDefault().post(refreshScheduleBus);
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Created once. The pop reports (type, content) and errorCorrectionApi takes (content, type),
     * so the lambda passes them in the order the method expects.
     */
    private ErrorCorrectionPop getErrorCorrectionPop() {
        if (errorCorrectionPop == null) {
            errorCorrectionPop = new ErrorCorrectionPop(QuestionBankAnswerECActivity.this);
            errorCorrectionPop.setOnErrorCorrectionListener((type, content) -> {
                errorCorrectionApi(content, type);
            });
        }

        return errorCorrectionPop;
    }

    /**
     * Created once and reused for every 70016 reply.
     */
    private ErrorCorrectionSubmitSuccessPop getErrorCorrectionSubmitSuccessPop() {
        if (errorCorrectionSubmitSuccessPop == null) {
            errorCorrectionSubmitSuccessPop = new ErrorCorrectionSubmitSuccessPop(QuestionBankAnswerECActivity.this);
        }

        return errorCorrectionSubmitSuccessPop;
    }

    /**
     * Created once; its submitted text goes to addAnalysisApi.
     */
    private SubmitAnalysisPop getSubmitAnalysisPop() {
        if (submitAnalysisPop == null) {
            submitAnalysisPop = new SubmitAnalysisPop(QuestionBankAnswerECActivity.this);
            submitAnalysisPop.setOnSubmitAnalysisListener(content -> addAnalysisApi(content));
        }

        return submitAnalysisPop;
    }

    /**
     * Main-thread subscriber: any AnalysisPushBus event, whatever it holds, opens the analysis pop
     * at the bottom of diLayout and dims the background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AnalysisBus(AnalysisPushBus analysisPushBus) {
        getSubmitAnalysisPop().showAtLocation((View) findViewById(R.id.diLayout), Gravity.BOTTOM, 0, 0);
        LibUtils.setBackgroundAlpha(0.5f, this);
    }

    /**
     * Created once, and it dismisses itself before acting. Choice 1 opens settings, 2 opens the
     * error-correction form, and 3 shares the page as an image; other values only dismiss.
     */
    private BrushQuestionRightPop getRightPop() {
        if (rightPop == null) {
            rightPop = new BrushQuestionRightPop(QuestionBankAnswerECActivity.this);
            rightPop.setOnRightListener(type -> {
                rightPop.dismiss();
                switch (type) {
                    case 1:
                        getSetPop().showAtLocation((View) findViewById(R.id.diLayout), Gravity.BOTTOM, 0, 0);
                        LibUtils.setBackgroundAlpha(0.5f, this);
                        break;
                    case 2:
                        getErrorCorrectionPop().showAtLocation((View) findViewById(R.id.diLayout), Gravity.CENTER, 0, 0);
                        LibUtils.setBackgroundAlpha(0.5f, this);
                        break;
                    case 3:
                        shareImg();
                        break;

                }
            });
        }

        return rightPop;
    }

    /**
     * 答案长图分享至微信会话
     */
    private void shareImg() {
        // Captures the question list as a bitmap, stacks it between a top and a bottom banner, and
        // sends the result to a chat session through the IWXAPI client. The thumbnail is as wide
        // as the top banner and 150 pixels high.
        Bitmap bp = getViewBp(rvQuestion);
        Bitmap topShare = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.topshare);
        Bitmap bottomShare = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.bottomshare);

        Bitmap[] Ba = {topShare, bp, bottomShare};
        //这里调用合成长图的方法
        Bitmap longimg = combineImage(Ba);

        // combineImage has already recycled bp, topShare and bottomShare, so none of them may be
        // drawn again.
        WXImageObject imgObj = new WXImageObject(longimg);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //压缩长图，减少分享宽，高
        Bitmap bmp = Bitmap.createScaledBitmap(longimg, topShare.getWidth(), 150, true);
        longimg.recycle();
        msg.thumbData = Util.bmpToByteArray(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "img" followed by the current milliseconds, which distinguishes one
        // request from another.
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Stacks bitmaps top to bottom on one ARGB_8888 bitmap: height is the sum and width the
     * widest. For example, 720×100, 720×1800 and 720×120 give 720×2020, drawn at y 0, 100 and
     * 1900. Narrower images stay left-aligned over transparent space. Each input is recycled after
     * drawing, and a null entry throws.
     */
    private Bitmap combineImage(Bitmap... bitmaps) {
        int height = 0;//总高度
        int width = 0;//总宽度
        for (int i = 0; i < bitmaps.length; i++) {
            height += bitmaps[i].getHeight();
            if (width < bitmaps[i].getWidth()) {
                width = bitmaps[i].getWidth();
            }
        }
        //保存合成后的长图
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        int tempHeight = 0;//截取的高度和
        for (int i = 0; i < bitmaps.length; i++) {
            canvas.drawBitmap(bitmaps[i], 0, tempHeight, null);
            tempHeight += bitmaps[i].getHeight();
            bitmaps[i].recycle();
        }
        return newBitmap;
    }

    /**
     * Appends the current time in milliseconds to type, or uses the time alone when type is null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 将View绘制为Bitmap
     */
    public static Bitmap getViewBp(View v) {
        // Renders a view into a bitmap at its current size. A null view returns null, which
        // combineImage cannot accept.
        if (null == v) {
            return null;
        }
        v.setDrawingCacheEnabled(true);

        // 先构建绘制缓存
        v.buildDrawingCache();

        // On HONEYCOMB and later, the view is measured exactly at its current width and height and
        // laid out at its own position; earlier versions measure it unconstrained.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(),

                    View.MeasureSpec.EXACTLY),

                    View.MeasureSpec.makeMeasureSpec(v.getHeight(),

                            View.MeasureSpec.EXACTLY));

            v.layout((int) v.getX(), (int) v.getY(),

                    (int) v.getX() + v.getMeasuredWidth(),

                    (int) v.getY() + v.getMeasuredHeight());
        } else {
            v.measure(View.MeasureSpec.makeMeasureSpec(0,

                    View.MeasureSpec.UNSPECIFIED),

                    View.MeasureSpec.makeMeasureSpec(0,

                            View.MeasureSpec.UNSPECIFIED));

            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }

        // Copies the drawing-cache area from 0,0 up to the measured size.
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache(), 0, 0,

                v.getMeasuredWidth(), v.getMeasuredHeight());

        Canvas c = new Canvas(b);

        // Fills with black first, so transparent parts of the view come out black, then the view
        // draws itself on top.
        c.drawColor(Color.BLACK);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.draw(c);

        // Disabling and destroying the cache releases it once the bitmap holds the pixels.
        v.setDrawingCacheEnabled(false);
        v.destroyDrawingCache();
        return b;

    }

    /**
     * 收藏
     */
    private void collectionApi(byte status, String Questionid, short index) {
        // collectType is 1 to collect and 0 to cancel, sent with categoryId and chapterId from the
        // fields; the 70011 reply only logs.
        JsonObject upJson = new JsonObject();
        upJson.addProperty("categoryId", categoryId);
        upJson.addProperty("chapterId", chapterId);
        upJson.addProperty("collectType", status);
        upJson.addProperty("questionId", Questionid);
        postJson(BASE_SERVICE_URL_V3 + "add/collect/log",  upJson.toString(), "", cs_collection);
    }

    /**
     * 答题记录
     */
    private void addAnswerRecordApi(String questionId, byte status, String answer, short pos) {
        // Logs, then goes straight to setAnswerSuccess for pos without sending a request.
        LogUtils.INSTANCE.e( "开始执行setAnswerSuccess");
        setAnswerSuccess(pos);
    }

    /**
     * 答题记录
     */
    private void addAnswerRecordOnDetectionApi(String questionId, String answer, byte isTrue, byte score, short pos) {
        // Goes straight to setAnswerSuccess for pos without sending a request.
        setAnswerSuccess(pos);
    }

    /**
     * @Description : 提交试卷
     */
    private void submitPaperApi() {
        // Hand-in request with memberExamLogId, chapterId under the key resouceId, and timer. The
        // 70008 reply is read against dialogConfirmStatus.
        JsonObject upJson = new JsonObject();
        upJson.addProperty("memberExamLogId", memberExamLogId);
        upJson.addProperty("resouceId", chapterId);
        upJson.addProperty("timer", timer);
        postJson(BASE_SERVICE_URL_V3 + "test/page/hand/over", upJson.toString(), "", cs_submitPaper);
    }

    /**
     * Remembers the question in Questionid and posts a rollback log under 70009; that reply closes
     * the screen only for status 2.
     */
    private void addHistoryRecordApi(String Questionid) {
        this.Questionid = Questionid;
        JsonObject upJson = new JsonObject();
        upJson.addProperty("questionId", Questionid);
        upJson.addProperty("sourceId", chapterId);
        upJson.addProperty("timer", timer);
        upJson.addProperty("id", rollbackId);
        postJson(BASE_SERVICE_URL_V3 + "add/rollback/log", upJson.toString(), "", cs_rb);
    }

    /**
     * 清空答题历史记录
     */
    private void clearHistoryRecord(String questionId) {
        // Clears the member's records for this chapter, sending columnId as testRulePageId. The
        // 70014 reply starts the time sync that ends the screen.
        JsonObject upJson = new JsonObject();
        upJson.addProperty("questionId", questionId);
        upJson.addProperty("categoryId", SpTool.INSTANCE.getCategoryId());
        upJson.addProperty("id", rollbackId);
        upJson.addProperty("testRulePageId", columnId);
        upJson.addProperty("timer", timer);
        upJson.addProperty("chapterId", chapterId);
        postJson(BASE_SERVICE_URL_V3 + "clear/member/question-log", upJson.toString(), "", cs_clearHistory);

    }

    /**
     * @Description : 统计学习时间
     */
    private void synchronizeTimeApi() {
        // Reports the span from beginTime to now for categoryId. The 7001 reply finishes the
        // activity, so call this only as the last step of a flow.
        JsonObject upJson = new JsonObject();
        upJson.addProperty("categoryId", categoryId);
        upJson.addProperty("learnBeginTime", beginTime);
        upJson.addProperty("learnEndTime", getNowTime());
        postJson(BASE_SERVICE_URL_V1 + "sync/member/question/learn/log", upJson.toString(), "", cs_synchronizeTime);
    }

    /**
     * @Description : 纠错
     */
    private void errorCorrectionApi(String walletPwd, int type) {
        // PUT of an error report about the page in view: the text as errorMark, the type as
        // errorType, and that page's paperId as questionId. The reply comes back under 70016.
        JsonObject upJson = new JsonObject();
        upJson.addProperty("categoryId", categoryId);
        upJson.addProperty("chapterId", chapterId);
        upJson.addProperty("errorMark", walletPwd);
        upJson.addProperty("errorType", type);
        upJson.addProperty("questionId", ((QuestionBankAnswerBean) mAdapter.getItem(index)).paperId);
        put(BASE_SERVICE_URL_V1 + "app/add/error/correction", upJson.toString(), "", cs_errorCorrection);
    }

    /**
     * @Description : 解析反馈
     */
    private void addAnalysisApi(String walletPwd) {
        // PUT of suggested analysis text for the page in view; the reply comes back under the same
        // 70016 code as error reports.
        JsonObject upJson = new JsonObject();
        upJson.addProperty("analysisContent", walletPwd);
        upJson.addProperty("categoryId", categoryId);
        upJson.addProperty("chapterId", chapterId);
        upJson.addProperty("questionId", ((QuestionBankAnswerBean) mAdapter.getItem(index)).paperId);
        put(BASE_SERVICE_URL_V1 + "app/add/analysis", upJson.toString(), "", cs_analysis);
    }

    /**
     * Asks the server whether the question at index is collected, then updates the icon and the
     * page's flag. The question id is extracted by serialising bean.question at index with Gson
     * and reading its questionId field. Any exception while building or starting the request, such
     * as a missing entry, is swallowed and nothing is sent.
     */
    private void initCollect(HomeWrongItemBean homeWrongItemBean) {
        try {
            OkGo.<String>get(BASE_SERVICE_URL_V3 + "select/question/detail/" + JsonUtils.INSTANCE.getJsonString(new Gson().toJson(homeWrongItemBean.question.get(index)), "questionId") + "?collectDetail=true&typeDetail=true")
                    .headers(head_token, SpTool.INSTANCE.getToken())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // collectFlag is read as a string from the reply's data object. Only
                            // "1" means collected; any other value sets the uncollected icon and
                            // flag.
                            if (JsonUtils.INSTANCE.getJsonString(JsonUtils.INSTANCE.getJsonString(response.body(), "data"), "collectFlag").equals("1")) {
                                ivCollection.setImageResource(R.mipmap.ic_question_bank_collection_check);
                                mAdapter.getItem(index).collectionFlag = IS_COLLECTION;
                            } else {
                                ivCollection.setImageResource(R.mipmap.ic_question_bank_collection_normal);
                                mAdapter.getItem(index).collectionFlag = NO_COLLLECTION;
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        } catch (Exception ignored) {
        }
    }

    /**
     * Wraps super.onCreate between tracing start and end calls, so the whole creation falls inside
     * the trace.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Records the key action for tracing, then leaves handling to the superclass.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, this.getClass().getName());
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * Restart is bracketed by begin and end tracing calls around super.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Resume is bracketed the same way as restart.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Reports the start to the application-state monitor before super and records the end after
     * it.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Reports the stop before calling super; no end call follows.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
