/*
 * Runs the question-answering screen. It reads the launch extras, then loads questions either from
 * the server or, when the TYPE extra is 1, from a sticky simulated-exam payload. Each question
 * becomes a QuestionBankAnswerBean whose questionItems rows drive QuestionBankAnswerAdapter in a
 * horizontal, page-snapping RecyclerView, and loading also fills saCard for
 * QuestionBankAnswerCardPop. An answer flows from the adapter listener into setAnswerSuccess,
 * which rewrites that question's rows, and then into a record call. Every request carries a
 * numeric code that handlerRespSuccess switches on, often reading dialogConfirmStatus to choose
 * the next step, while index, questionMode, chapterId and timer are shared by the popups, timers
 * and calls.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.BaseBackActivity;
import com.zalberia.doorknowquestionbank.tool.LibUtils;
import com.zalberia.doorknowquestionbank.ui.home.HomeRankActivity2;
import com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankAnswerAdapter;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerCardBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.ErrorCorrectionPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.ErrorCorrectionSubmitSuccessPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.PromptNormalDialog;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankAnswerCardPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankAnswerModePop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankAnswerSetPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankDirectoryPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.SubmitAnalysisPop;
import com.zalberia.doorknowquestionbank.ui.widget.BrushQuestionRightPop;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.zalberia.doorknowquestionbank.DeveloModularity.QuestionHelper;
import com.zalberia.doorknowquestionbank.tool.DensityUtils;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.ui.NewActivity.MyQuestionNote;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankSelectChapterBean;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import android.os.CountDownTimer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;
import com.zalberia.doorknowquestionbank.tool.AESTool;
import com.zalberia.doorknowquestionbank.tool.ToastTool;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionAnswerBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerModeBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.SimulatedModel;
import com.google.gson.Gson;
import java.util.Collections;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.GradeBus;
import org.greenrobot.eventbus.EventBus;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View.MeasureSpec;
import com.zalberia.doorknowquestionbank.tool.Util;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.AnalysisPushBus;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.RefreshScheduleBus;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * Gets the request helpers get, postJson and put, as well as setTitleText, openActivity,
 * closeActivity, showSnackBar and the handlerRespSuccess dispatch, from BaseBackActivity or its
 * ancestors. The activity is its own OnClickListener, so every bottom-bar tap comes back through
 * onClick.
 */
public class QuestionBankAnswerActivity extends BaseBackActivity implements View.OnClickListener {

    private TextView tvTestName;
    private TextView tvIndex;
    private TextView tvQuestionCount;
    /**
     * Horizontal pager holding one question per page. Its layout manager only scrolls while
     * isScroll is true, so the page changes on a deliberate swipe, a card tap or an automatic
     * advance.
     */
    private RecyclerView rvQuestion;

    private LinearLayout llDirectory;
    private ImageView ivDirectory;
    private TextView tvDirectory;
    private LinearLayout llMode;

    private ImageView iv_right;
    private ImageView ivCollection;

    /**
     * Built in init only when DIRECTORY_JSON is non-empty. While it stays null, the directory
     * button shows a snackbar instead of a popup.
     */
    private QuestionBankDirectoryPop directoryPop;
    private QuestionBankAnswerSetPop setPop;
    private QuestionBankAnswerCardPop cardPop;
    private TextView tvCard;
    private QuestionBankAnswerModePop modelPop;
    /**
     * Holds one QuestionBankAnswerBean per question. Adapter positions are the values kept in
     * index and passed as pos to the answer and record calls.
     */
    private QuestionBankAnswerAdapter mAdapter;
    /**
     * Card groups keyed by question type 0 to 5. Each list starts with a header card (viewType
     * -128, named from questionTypeName), followed by one card per question of that type. Both
     * loaders clear it first, so a reload never duplicates cards, and they flatten it in ascending
     * key order before handing it to the card popup.
     */
    private SparseArray<ArrayList<QuestionBankAnswerCardBean>> saCard;

    /**
     * Current answering mode as the code uses it: 0 is practice, 1 is the timed exam and 2 is
     * recite, matching the titles set in initTestData. It decides how rows are built, which record
     * call an answer triggers, whether the timer runs and what the back and directory buttons do.
     */
    private byte questionMode;

    private String categoryId;
    private String chapterId;
    private String columnId;

    /**
     * JSON array of QuestionBankSelectChapterBean from the launch extras, parsed once in init to
     * build directoryPop.
     */
    private String directoryJson;
    /**
     * Set to the current question's id just before the mode popup shows a switch dialog.
     */
    private String nowPaperId;
    /**
     * Start of the session in yyyy-MM-dd HH:mm:ss. It is captured in init and sent as
     * learnBeginTime by synchronizeTimeApi.
     */
    private String beginTime;
    private String testName;
    /**
     * Exam log id, taken from the response data in exam mode or from examId in the simulated
     * payload. It is sent by submitPaperApi and by the detection record calls, and it is put into
     * the simulated grade intent.
     */
    private String memberExamLogId;

    /**
     * Position of the question on screen, held as a short. The scroll listener, the automatic-next
     * logic and each loader write it. The note, collection, correction and analysis calls read it
     * to find the current question.
     */
    private short index;
    /**
     * Taken from data.modelId of the list response and sent back as id when switching modes.
     */
    private String modelId;

    /**
     * Read from the list response. When non-null it is attached as id to the answer, history and
     * clear-history requests; when null, those requests go out without an id.
     */
    private String rollbackId;
    /**
     * Records the question id last passed to addHistoryRecordApi.
     */
    private String Questionid;
    /**
     * Gate read by canScrollHorizontally. The item touch listener clears it on every finger-down
     * and sets it only after a clearly horizontal drag.
     */
    private boolean isScroll;

    /**
     * Subscription for the once-a-second count-up ticker started by refreshTimer(0). It is
     * disposed by refreshTimer, by the ticker itself on a mode change or time-out, and in
     * onDestroy.
     */
    private Disposable timeDisposable;
    /**
     * Countdown for the simulated exam. refreshTimer starts it for any non-zero status, and
     * onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Single confirm dialog reused for every prompt. What its confirm button does depends on
     * dialogConfirmStatus at the moment of the tap, so callers set the status before calling show.
     */
    private PromptNormalDialog dialog;
    private ErrorCorrectionPop errorCorrectionPop;
    private ErrorCorrectionSubmitSuccessPop errorCorrectionSubmitSuccessPop;
    private SubmitAnalysisPop submitAnalysisPop;
    private BrushQuestionRightPop rightPop;
    private TextView tv_submit;

    /**
     * Selects the pending action shared by the dialog's confirm handler and the 70008 and 70009
     * response branches. It holds one of the values 1 to 6 named by the constants below, sometimes
     * assigned as a bare literal such as 3.
     */
    private byte dialogConfirmStatus;
    /**
     * Target mode chosen in the mode popup. It is kept while a submit or history request
     * completes, so the response handler can call switchModeApi with it.
     */
    private byte wantGoMode;
    /**
     * Simulated-exam payload delivered by the sticky simulatedJson subscriber. simulatedApi reads
     * it; if it is still null or empty there, the screen shows a toast and finishes.
     */
    JSONObject SimulatedJson;
    /**
     * Font size copied into every question row. It starts at 45 in init and is replaced from the
     * settings popup, after which setFontSize rewrites all rows.
     */
    private byte fontSize;
    /**
     * Share API instance created in initView and used by shareImg to send the combined screenshot.
     */
    private IWXAPI api;
    /**
     * Trace unit field that belongs with the NBS instrumentation calls wrapping the lifecycle
     * methods at the end.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Set in onDestroy so that a countdown finishing during teardown returns before touching the
     * title or submitting.
     */
    private Boolean IsDestory = false;
    /**
     * Seconds spent, held as a short. The count-up ticker adds one per second and the countdown
     * adds one per tick. Submit, history and clear calls send it as time or timer, and it goes to
     * the grade screens as TIMER. The count-up stops at 7200, well inside the short maximum of
     * 32767.
     */
    private short timer = 0;
    /**
     * Exam length in minutes, read from examTime in simulatedApi and converted to milliseconds for
     * the countdown.
     */
    private int totalTime = 0;
    /**
     * Indexed by the question type byte, so types 0 to 5 map to the six labels. A type outside
     * that range throws while its question is built, and the surrounding try skips that question.
     */
    private final String[] questionTypeName = {"【单项选择题】", "【多项选择题】", "【不定项选择题】",
            "【填空题】", "【简答题】", "【判断题】"};
    private boolean flag = true;
    /*自动下一题 1开启 2关闭*/
    private byte automaticNext = 2;

    /**
     * These six codes are the values of dialogConfirmStatus. getDialog and onClick also compare or
     * assign them as the bare literals 1 to 6, so renumbering them means changing those literals
     * too.
     */
    private final byte DIALOG_CONFIRM_STATUS_SWITCH_MODE = 1;
    private final byte DIALOG_CONFIRM_STATUS_SWITCH_EXIT = 2;
    private final byte DIALOG_CONFIRM_STATUS_SCORING = 3;
    private final byte DIALOG_CONFIRM_STATUS_SUBMIT_EXIT = 4;
    private final byte DIALOG_CONFIRM_STATUS_SWITCH_MODE_FROM_PRACTICE = 5;
    private final byte DIALOG_CONFIRM_STATUS_CLEAR_HISTORY_EXIT = 6;
    private String TAG;
    private String TAG2;

    /**
     * Sets the two log tags used by the Log.d calls throughout.
     */
    public QuestionBankAnswerActivity() {
        TAG = "qbaa-----";
        TAG2 = "hello->tester";
    }

    @Override
    protected Integer initLayout() {
        return R.layout.question_bank_answer_activity;
    }

    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    /**
     * Launches with only the TEST_NAME and index extras. With no TYPE extra, init reads TYPE as -1
     * and takes the server-list path, sending null chapter and column ids.
     */
    public static void start(Context context, String TestName, int index) {
        Intent intent = new Intent(context, QuestionBankAnswerActivity.class);
        intent.putExtra("TEST_NAME", TestName);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * Packs every value init reads back (chapter, column, test name, category, directory JSON, its
     * default selection and the course name) under the same extra keys.
     */
    public static void start(Context context, String chapterId, String columnId, String testName, String categoryId, String directoryJson, String directoryJsonDefault, String courseName) {
        Intent intent = new Intent(context, QuestionBankAnswerActivity.class);
        intent.putExtra("CHAPTER_ID", chapterId);
        intent.putExtra("COLUMN_ID", columnId);
        intent.putExtra("TEST_NAME", testName);
        intent.putExtra("CATEGORY_ID", categoryId);
        intent.putExtra("DIRECTORY_JSON", directoryJson);
        intent.putExtra("DIRECTORY_JSON_DEFAULT", directoryJsonDefault);
        intent.putExtra("COURSE_NAME", courseName);
        // Writes all the arguments, joined by "..", to standard output before the activity starts.
        System.out.println(chapterId+".."+columnId+".."+testName+".."+categoryId+".."+directoryJson+".."+directoryJsonDefault+".."+courseName);
        context.startActivity(intent);
    }

    /**
     * TYPE 1 marks the simulated exam. Leaving it counts unsubmitted questions and asks to hand
     * in, or submits at once when none are left. Other launches choose the prompt by questionMode,
     * and recite mode leaves without a prompt.
     */
    @Override
    protected void onBack() {
        if (getIntent().getIntExtra("TYPE", -1) == 1) {
            // Counts questions whose submitStatus is not true. With 20 questions and 17 answered,
            // the prompt names 3; with 0 left, the paper goes straight to submitPaperApi(1).
            short NoAnswVersionNum = 0;
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                if (!CodeConstant.isTrue(((QuestionBankAnswerBean) mAdapter.getItem(i)).submitStatus))
                    NoAnswVersionNum++;
            }
            // Set before either branch, so both a later confirm and the direct submit's response
            // are handled as scoring.
            dialogConfirmStatus = DIALOG_CONFIRM_STATUS_SCORING;
            if (NoAnswVersionNum > 0) {
                getDialog().setMessage("您还有" + NoAnswVersionNum + "道题未完成, 您确认交卷么?");
                getDialog().show();
            } else submitPaperApi(1);
        } else {
            // Mode 0 prompts to save progress (status 2 leads to the history call). Mode 1 warns
            // that the attempt is not kept (status 4 submits and closes). Any other mode falls
            // through to the base back behaviour.
            switch (questionMode) {
                case 0:
                    dialogConfirmStatus = DIALOG_CONFIRM_STATUS_SWITCH_EXIT;
                    getDialog().setMessage("退出后未完成的练习会保存在做题记录中,是否确定退出");
                    getDialog().show();
                    break;
                //模拟考试
                case 1:
                    dialogConfirmStatus = DIALOG_CONFIRM_STATUS_SUBMIT_EXIT;
                    getDialog().setMessage("将不会保存该次考试记录,是否确认退出");
                    getDialog().show();
                    break;
                default:
                    super.onBack();
                    break;
            }
        }
    }

    /**
     * Creates the share API, looks up the views and wires the six clickable views to onClick. init
     * uses these view fields, so they must be found before it runs.
     */
    @Override
    protected void initView() {
        this.api = WXAPIFactory.createWXAPI(QuestionBankAnswerActivity.this, "YOUR_WX_APP_ID", false);
        tvTestName = (TextView) findViewById(R.id.tv_testName);
        tvIndex = (TextView) findViewById(R.id.tv_index);
        tvQuestionCount = (TextView) findViewById(R.id.tv_questionCount);
        rvQuestion = (RecyclerView) findViewById(R.id.rv_question);

        llDirectory = (LinearLayout) findViewById(R.id.ll_directory);
        ivDirectory = (ImageView) findViewById(R.id.iv_directory);
        ivCollection = (ImageView) findViewById(R.id.iv_collection);
        tvDirectory = (TextView) findViewById(R.id.tv_directory);
        tvCard = (TextView) findViewById(R.id.tv_card);
        llMode = (LinearLayout) findViewById(R.id.ll_mode);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        LinearLayout layout = (LinearLayout) findViewById(R.id.question_brush_mode_i);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        // The directory, collection (ll_set), card, mode, menu and submit views all route to
        // onClick.
        llDirectory.setOnClickListener(this);
        findViewById(R.id.ll_set).setOnClickListener(this);
        findViewById(R.id.ll_card).setOnClickListener(this);
        findViewById(R.id.ll_mode).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    /**
     * Handles the hardware back key itself and returns true, so the system does not close the
     * screen directly. The simulated branch matches onBack, but every other launch gets the
     * save-progress prompt with status 2 whatever the mode.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the NBS instrumentation before handling it.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (getIntent().getIntExtra("TYPE", -1) == 1) {
                short NoAnswVersionNum = 0;
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    if (!CodeConstant.isTrue(((QuestionBankAnswerBean) mAdapter.getItem(i)).submitStatus))
                        NoAnswVersionNum++;
                }
                dialogConfirmStatus = DIALOG_CONFIRM_STATUS_SCORING;
                if (NoAnswVersionNum > 0) {
                    getDialog().setMessage("您还有" + NoAnswVersionNum + "道题未完成, 您确认交卷么?");
                    getDialog().show();
                } else submitPaperApi(1);
            } else {
                dialogConfirmStatus = DIALOG_CONFIRM_STATUS_SWITCH_EXIT;
                getDialog().setMessage("退出后未完成的练习会保存在做题记录中,是否确定退出");
                getDialog().show();
            }
            return true;
        }
        // Every key other than back keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Success handler keyed by request code. Each code here is sent by a call in this class, so
     * changing a code means changing both places.
     */
    @Override
    protected void handlerRespSuccess(int reqCode, String response) {
        // The base handler runs first for every code.
        super.handlerRespSuccess(reqCode, response);
        switch (reqCode) {
            //纠错提交
            case 70016:
                //显示提交成功悬浮框
                getErrorCorrectionSubmitSuccessPop().setContentMessage("感谢您的反馈。\n您反馈的问题我们将会认真确认！");
                // Code 70016 is shared by errorCorrectionApi and addAnalysisApi, so both show this
                // thank-you popup and dim the window to half alpha.
                getErrorCorrectionSubmitSuccessPop().showAtLocation(tvIndex, Gravity.CENTER, 0, 0);
                LibUtils.setBackgroundAlpha(0.5f, this);

                break;
            // 7001 answers synchronizeTimeApi and closes the screen, so every exit path that ends
            // in a time sync finishes here.
            case 7001:
                finish();
                break;
            case 70007:
                // 70007 answers getExaminationPaperApi. initTestData gets the data object and also
                // the raw text, which it parses again with Gson.
                JSONObject datas = JSON.parseObject(response);
                initTestData(datas.getJSONObject("data"), response);
                break;
            // 70008 answers the hand-over branch of submitPaperApi. What happens next depends on
            // why the submit was made.
            case 70008:
                switch (dialogConfirmStatus) {
                    // Status 1 means the exam was handed in before leaving mode 1, so the
                    // requested switch can now go ahead.
                    case DIALOG_CONFIRM_STATUS_SWITCH_MODE:
                        switchModeApi(wantGoMode);
                        break;
                    // Statuses 2 and 4 end with a time sync, whose 7001 response finishes the
                    // activity.
                    case DIALOG_CONFIRM_STATUS_SWITCH_EXIT:
                    case DIALOG_CONFIRM_STATUS_SUBMIT_EXIT:
                        synchronizeTimeApi();
                        break;
                    case DIALOG_CONFIRM_STATUS_SCORING:
                        JSONObject object = JSON.parseObject(response);
                        // qualifiedFlag from data is passed on as the pass flag, together with the
                        // whole parsed response.
                        byte qualifiedFlag = object.getJSONObject("data").getByte("qualifiedFlag");
                        openQuestionBankGradeActivity(qualifiedFlag, 0, JSONObject.parseObject(response));
                        break;
                }
                break;
            // 70013 answers switchModeApi. The list is reloaded because initTestData takes the
            // mode from the server's isDefault entry, not from wantGoMode.
            case 70013:
                Log.d(TAG2, "handlerRespSuccess: " + response);
                getExaminationPaperApi();
                break;
            // 70009 answers addHistoryRecordApi. An exit continues to the time sync; a switch from
            // practice continues to switchModeApi.
            case 70009:
                switch (dialogConfirmStatus) {
                    case DIALOG_CONFIRM_STATUS_SWITCH_EXIT:
                        synchronizeTimeApi();
                        break;
                    case DIALOG_CONFIRM_STATUS_SWITCH_MODE_FROM_PRACTICE:
                        switchModeApi(wantGoMode);
                        break;
                }
                break;
            // Answer-record and collection responses are only logged, because the screen was
            // already updated before the request was sent.
            case 70012:
                Log.d("Question", "增加做题记录");
                break;
            // 70014 answers clearHistoryRecord and leads to the sync that closes the screen.
            case 70014:
                synchronizeTimeApi();
                break;
            case 150004:
                Log.d("SIMULATE_EXAM_OVER", response);
                // 150004 answers the simulated hand-in. Its data object supplies examId, score and
                // totalScore to the simulated grade screen.
                openQuestionBankGradeActivity((byte) 0, 1, JSONObject.parseObject(response).getJSONObject("data"));
                break;
            case 70011:
                Log.d("Question", "收藏");
                break;
            default:
                break;
        }
    }

    /**
     * Variant for requests that carry a clickCallback. Parsed results go to that callback instead
     * of into fields.
     */
    @Override
    protected void handlerRespSuccess(int reqCode, String response, clickCallback callback) {
        super.handlerRespSuccess(reqCode, response, callback);
        switch (reqCode) {
            // 40003 answers geterror. sumCount is the number done and sumCount minus rightCount
            // the number wrong; for example, 20 and 17 give 3. Any parse failure is swallowed, and
            // the callback is then never called.
            case 40003:
                try {
                    QuestionBankAnswerBean.testmodel model = new QuestionBankAnswerBean.testmodel();
                    JSONObject object = JSON.parseObject(response).getJSONObject("data");
                    model.doQuestionNum = object.getInteger("sumCount");
                    model.ErrorNum = object.getInteger("sumCount") - object.getInteger("rightCount");
                    callback.onClick(model);
                } catch (Exception e) {

                }
                break;
            // 150003 answers the simulated answer record. The callback gets the raw text and reads
            // data.id from it.
            case 150003:
                Log.d("SIMULATE_EXAM_LOG", response);
                callback.onClick(response);
                break;
            // 70005 is a page of other users' notes. Each record becomes a viewType 55 row, with a
            // viewType 54 row between records but not after the last, so 3 records yield 5 rows.
            // An empty page calls back with null.
            case 70005:
                Log.d("NoteRequest", response);
                JSONArray arry_list = JSON.parseObject(response).getJSONObject("data").getJSONArray("records");
                ArrayList<QuestionBankAnswerBean.QuestionBankItem> comments = new ArrayList<>();
                int length = arry_list.size();
                for (int i = 0; i < length; i++) {
                    JSONObject object = arry_list.getJSONObject(i);
                    QuestionBankAnswerBean.QuestionBankItem comment = new QuestionBankAnswerBean.QuestionBankItem();
                    comment.viewType = 55;
                    comment.Content = object.getString("content");
                    comment.CreateTime = object.getString("createTime");
                    JSONObject user = object.getJSONObject("user");
                    // A missing user or headImg is tolerated only here; UserHeader then stays
                    // unset.
                    try {
                        comment.UserHeader = user.getString("headImg");
                    } catch (Exception e1) {
                    }
                    // The nickname passes through HomeRankActivity2.decode2 before display.
                    comment.UserName = HomeRankActivity2.decode2(user.getString("nickName"));
                    comment.id = object.getString("id");
                    comment.IsFabulous = false;
                    comment.Fabulous = 0;
                    comments.add(comment);
                    if (length - 1 != i) {
                        QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                        item.viewType = 54;
                        comments.add(item);
                    }
                }
                // The callback receives null rather than an empty list when the page held no
                // records.
                if (comments.size() > 0)
                    callback.onClick(comments);
                else
                    callback.onClick(null);
                break;
            // 70004 asks for the user's own note with page size 1, so only the first record is
            // read. The callback gets null when there is none.
            case 70004:
                Log.d("NoteRequest", response);
                JSONArray arry_add = JSON.parseObject(response).getJSONObject("data").getJSONArray("records");
                QuestionBankAnswerBean.QuestionBankItem comment_add = null;
                int length_add = arry_add.size();
                if (length_add > 0) {
                    JSONObject object = arry_add.getJSONObject(0);
                    comment_add = new QuestionBankAnswerBean.QuestionBankItem();
                    comment_add.viewType = 55;
                    JSONObject user = object.getJSONObject("user");
                    comment_add.UserName = HomeRankActivity2.decode2(user.getString("nickName"));
                    comment_add.UserHeader = user.getString("headImg");
                    comment_add.Content = object.getString("content");
                    comment_add.CreateTime = object.getString("createTime");
                    comment_add.id = object.getString("id");
                    comment_add.Fabulous = 0;
                    comment_add.IsFabulous = false;
                }
                callback.onClick(comment_add);
                break;
            case 70006:
                // 70006 answers both note add and note update. The data object is handed on so the
                // caller can read the note id.
                callback.onClick(JSON.parseObject(response).getJSONObject("data"));
                break;
            default:
                break;
        }
    }


    /**
     * Order matters here: the directory popup and the pager are set up before any data request,
     * and the adapter exists before either loader can call setNewData. TYPE 1 loads the simulated
     * payload; every other launch requests the question list and also wires the note listener.
     */
    @Override
    protected void init() {
        int type = getIntent().getIntExtra("TYPE", -1);
        // Captured before any loading, so synchronizeTimeApi reports the whole time spent on this
        // screen.
        beginTime = getNowTime();

        testName = getIntent().getStringExtra("TEST_NAME");
        chapterId = getIntent().getStringExtra("CHAPTER_ID");
        columnId = getIntent().getStringExtra("COLUMN_ID");
        directoryJson = getIntent().getStringExtra("DIRECTORY_JSON");
        // The directory popup exists only when JSON was passed. Its default selection is
        // DIRECTORY_JSON_DEFAULT read as a byte, or 0 when absent.
        if (!TextUtils.isEmpty(directoryJson)) {
            List<QuestionBankSelectChapterBean> directoryData = JSON.parseArray(directoryJson, QuestionBankSelectChapterBean.class);
            directoryPop = new QuestionBankDirectoryPop(this, directoryData, getIntent().getByteExtra("DIRECTORY_JSON_DEFAULT", (byte) 0), getIntent().getStringExtra("COURSE_NAME"));
            // Picking another chapter replaces the title and chapterId and then reloads.
            // initTestData rebuilds the pager and the card from scratch.
            directoryPop.setOnDirectoryChangeListener((testName, chapterId, pos) -> {
                QuestionBankAnswerActivity.this.testName = testName;
                tvTestName.setText(testName);
                QuestionBankAnswerActivity.this.chapterId = chapterId;
                getExaminationPaperApi();
            });
        }
        tvTestName.setText(testName);
        categoryId = getIntent().getStringExtra("CATEGORY_ID");
        saCard = new SparseArray<>();

        // Must be set before the rows are built, because each row copies it.
        fontSize = 45;

        // canScrollHorizontally reads isScroll on every call, so the touch listener below decides
        // per gesture whether the pager may move.
        rvQuestion.setLayoutManager(new LinearLayoutManager(QuestionBankAnswerActivity.this, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return isScroll;
            }
        });
        // Watches raw touch positions without consuming them, so buttons and inputs inside a page
        // keep working.
        rvQuestion.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            float startX;
            float startY;
            float distanceX;
            float distanceY;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getAction()) {
                    // Each new gesture starts locked.
                    case MotionEvent.ACTION_DOWN:
                        startX = e.getRawX();
                        startY = e.getRawY();
                        isScroll = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        distanceX = Math.abs(e.getRawX() - startX);
                        distanceY = Math.abs(e.getRawY() - startY);
                        // 只有明显的横向滑动才允许翻页
                        if (distanceX > distanceY && distanceX > ScreenUtils.getScreenWidth() / 5) {
                            // Unlocks only when the horizontal distance beats the vertical one and
                            // exceeds a fifth of the screen width. On a 1080 px screen the
                            // threshold is 216 px, so a 250 px sideways drag unlocks and a 200 px
                            // one does not.
                            isScroll = true;
                        }
                        break;
                }
                // Returning false means the listener never takes events from the children.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        //整页吸附滑动
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // PagerSnapHelper stops the pager on whole pages, so the first visible position is the
        // question on screen. Turning off change animations on the next line stops
        // notifyItemChanged from cross-fading the page it refreshes.
        snapHelper.attachToRecyclerView(rvQuestion);
        ((SimpleItemAnimator) rvQuestion.getItemAnimator()).setSupportsChangeAnimations(false);
        // Starts empty; a loader supplies the data through setNewData.
        mAdapter = new QuestionBankAnswerAdapter(QuestionBankAnswerActivity.this, new ArrayList());
        rvQuestion.setAdapter(mAdapter);
        // Called by the adapter when a question is answered. The answer is graded here by plain
        // string comparison and then recorded according to the mode.
        mAdapter.setOnAnswerListener(pos -> {
            QuestionBankAnswerBean item = mAdapter.getItem(pos);
            byte isTrue = 0;
            byte score = 0;
            // correctAnswer is built with a leading separator, such as "|A|C", so the stored user
            // answer must have the same form to count as right. score is the question's fraction
            // only on a match, otherwise 0.
            if (item.correctAnswer.equals(item.userAnswer)) {
                isTrue = 1;
                score = item.fraction;
            }
            String answer;
            // For choice and judgement types the first character is dropped before sending, so
            // "|A|C" goes out as "A|C". Fill-blank and short answers go unchanged, and an empty
            // answer is sent as "".
            if (item.questionType == 1 || item.questionType == 2 || item.questionType == 0 || item.questionType == 5) {
                answer = TextUtils.isEmpty(item.userAnswer) ? "" : item.userAnswer.substring(1);
            } else {
                answer = item.userAnswer;
            }
            // Practice answers go to addAnswerRecordApi; every other mode goes to the detection
            // call, which also covers the simulated exam. Both call setAnswerSuccess first.
            if (questionMode == 0) {
                addAnswerRecordApi(item.paperId, isTrue, answer, pos);
            } else {
                addAnswerRecordOnDetectionApi(item.paperId, answer, isTrue, score, pos, item);
            }
        });

        // Keeps index, the position label, the simulated chapterId and the collection icon in step
        // with the page actually shown.
        rvQuestion.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Acts only when the first visible position changes. For example, swiping from
                // page 0 to page 1 sets index to 1 and shows "2".
                if (index != (short) lm.findFirstVisibleItemPosition()) {
                    index = (short) lm.findFirstVisibleItemPosition();
                    tvIndex.setText(String.format("%d", index + 1));

                    // Simulated questions each carry their own chapterId, so on that path
                    // chapterId follows the page.
                    if (getIntent().getIntExtra("TYPE", -1) == 1) {
                        chapterId = mAdapter.getItem(index).chapterId;
                    }

                    // A flag of 127 shows the checked collection icon; anything else shows the
                    // normal one.
                    ivCollection.setImageResource(CodeConstant.isTrue(mAdapter.getItem(index).collectionFlag) ? R.mipmap.ic_question_bank_collection_check : R.mipmap.ic_question_bank_collection_normal);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        // In the simulated exam the directory and mode buttons are hidden and the submit button is
        // shown. The note listener is not set on this path.
        if (type == 1) {
            llDirectory.setVisibility(View.GONE);
            llMode.setVisibility(View.GONE);
            tv_submit.setVisibility(View.VISIBLE);
            simulatedApi();
        } else {
            getExaminationPaperApi();

            // Bridges the adapter's note area to the note requests; the callbacks hand the rows
            // back to the adapter.
            mAdapter.setOnNoteListener(new QuestionBankAnswerAdapter.OnNoteListener() {
                @Override
                public void onFabulouclick(QuestionBankAnswerBean.QuestionBankItem bean, int position, clickCallback callback) {
                    callback.onClick("");
                }

                @Override
                public void onAddNote(Boolean First, String NoteId, clickCallback clickCallback) {
                    AddNotePen(First, NoteId, clickCallback);
                }

                @Override
                public void OnLoadMore(int position, clickCallback callback) {
                    initNoteData(1, position, callback);
                }

                @Override
                public void OnFirstLoad(int position, clickCallback callback) {
                    // A question already marked IsPreloading is not fetched again.
                    QuestionBankAnswerBean mBean = mAdapter.getItem(position);
                    if (mBean.IsPreloading) {
                        Log.d("NitePage", "IsPreloading is true");
                        return;
                    }
                    // getChildAt takes an index among the attached child views, not an adapter
                    // position. When nothing sits at that index the call throws, IsNull stays
                    // false and the notes load; when a child exists, the method returns without
                    // loading.
                    int[] temp = new int[2];
                    Boolean IsNull = false;
                    try {
                        rvQuestion.getChildAt(position).getLocationOnScreen(temp);
                        IsNull = true;
                    } catch (Exception ignored) {
                    }
                    if (IsNull) {
                        return;
                    }
                    initNoteData(0, position, callback);
                }

                @Override
                public void onAllMineNote(int position) {
                    // Opens the full note list for the current category and chapter and this
                    // question.
                    MyQuestionNote.Companion.statr(QuestionBankAnswerActivity.this, categoryId, chapterId, mAdapter.getItem(position).paperId);
                }

                @Override
                public void getError(int position, clickCallback callback) {
                    // Delegates to geterror, whose 40003 response supplies the done and wrong
                    // counts.
                    QuestionBankAnswerActivity.this.geterror(position, callback);
                }
            });

        }
    }

    /**
     * Asks for this question's record in the current chapter. The result comes back through the
     * callback variant of handlerRespSuccess as a testmodel.
     */
    private void geterror(int position, clickCallback callback) {
        HashMap<String, String> parame = new HashMap<>();
        parame.put("questionId", mAdapter.getItem(position).paperId);
        parame.put("chapterId", chapterId);
        get("https://api.example/question/v3/records/question/detail", parame, "", 40003, callback);
    }

    /**
     * Type 0 is the first load: it builds a viewType 52 row and a viewType 51 row flagged
     * FirstAdd, then asks for the user's own note. Any other type loads the next page of other
     * users' notes.
     */
    private void initNoteData(int type, int position, clickCallback callback) {
        if (type == 0) {
            ArrayList data = new ArrayList<>();
            {
                QuestionBankAnswerBean.QuestionBankItem item_i = new QuestionBankAnswerBean.QuestionBankItem();
                item_i.viewType = 52;
                data.add(item_i);
            }
            {
                QuestionBankAnswerBean.QuestionBankItem item_i = new QuestionBankAnswerBean.QuestionBankItem();
                item_i.viewType = 51;
                item_i.FirstAdd = true;
                data.add(item_i);
            }
            // When the user has a note, it is inserted at position 1, giving the order 52, note,
            // 51. FirstAdd is then cleared on the 51 row and on the question at index. With no
            // note, the two rows go back unchanged.
            getNote(true, position, bean -> {
                if (bean != null) {
                    ((QuestionBankAnswerBean.QuestionBankItem) data.get(1)).FirstAdd = false;
                    mAdapter.getItem(index).FirstAdd = false;
                    data.add(1, bean);
                }
                callback.onClick(data);
            });
        } else {
            // After the page is handed over, currentPage advances so the next load asks for the
            // following page, and the question is redrawn.
            getNote(false, position, bean -> {
                callback.onClick(bean);
                mAdapter.getItem(position).currentPage++;
                mAdapter.notifyItemChanged(position);
            });
        }
    }

    /**
     * Both branches post to the same note-list endpoint; the request code decides how the response
     * is parsed.
     */
    private void getNote(Boolean IsMine, int position, clickCallback callback) {
        JsonObject upJson = new JsonObject();
        upJson.addProperty("categoryId", categoryId);
        upJson.addProperty("chapterId", chapterId);
        upJson.addProperty("questionId", mAdapter.getItem(position).paperId);
        upJson.addProperty("userDetail", true);

        // Own note: page 1 of size 1, filtered by the stored user id and parsed under 70004 into a
        // single row.
        if (IsMine) {
            upJson.addProperty("pageSize", 1);
            upJson.addProperty("currentPage", 1);
            upJson.addProperty("userId", SpTool.INSTANCE.getUserId());
            postJson("https://api.example/question_v3/v3/question/cq/note/list", upJson.toString(), "", 70004, callback);
        } else {
            // Others' notes: paging comes from the question bean, and the response is parsed under
            // 70005 into a row list.
            upJson.addProperty("pageSize", mAdapter.getItem(position).PageSize);
            upJson.addProperty("currentPage", mAdapter.getItem(position).currentPage);
            postJson("https://api.example/question_v3/v3/question/cq/note/list", upJson.toString(), "", 70005, callback);
        }

    }

    /**
     * FirstAdd true creates a note with a post; false updates note NoteId with a put. Both open
     * the note dialog first, send under 70006, and hand the callback a viewType 55 row built from
     * the locally stored nickname and head image.
     */
    private void AddNotePen(Boolean FirstAdd, String NoteId, clickCallback callback) {
        //FirstAdd -> IS Add
        if (FirstAdd) {
            QuestionHelper.INSTANCE.CreateNoteDialog(this, bean -> {
                QuestionHelper.NoteBean bean1 = (QuestionHelper.NoteBean) bean;

                JsonObject parame = new JsonObject();
                parame.addProperty("categoryId", categoryId);
                parame.addProperty("chapterId", chapterId);
                parame.addProperty("content", bean1.getContent());
                parame.addProperty("createTime", TimeUtils.getNowString());
                // The note is attached to the question at index, which is the page on screen.
                parame.addProperty("questionId", mAdapter.getItem(index).paperId);
                parame.addProperty("userId", SpTool.INSTANCE.getUserId());
                parame.addProperty("share", ((QuestionHelper.NoteBean) bean).getIsOpen());
                // The new row's id comes from the response, so this row is built only after the
                // server answers.
                postJson("https://api.example/question_v3/v3/question/cq/note/add", parame.toString(), "", 70006, b -> {
                    Log.d("QUESTION_BRUSH_ADD_NOTE", b.toString());
                    JSONObject obj = (JSONObject) b;
                    QuestionBankAnswerBean.QuestionBankItem item;
                    item = new QuestionBankAnswerBean.QuestionBankItem();
                    item.viewType = 55;
                    item.Fabulous = 0;
                    item.IsFabulous = false;
                    item.id = obj.getString("id");
                    item.UserName = SpTool.INSTANCE.getNickname();
                    item.UserHeader = SpTool.INSTANCE.getHeadPortrait();
                    item.Content = bean1.getContent();
                    item.CreateTime = TimeUtils.getNowString();
                    callback.onClick(item);
                    QuestionHelper.INSTANCE.addpenSuccess(this, FirstAdd);
                });
            });
        } else {
            QuestionHelper.INSTANCE.CreateNoteDialog(this, bean -> {
                QuestionHelper.NoteBean bean2 = (QuestionHelper.NoteBean) bean;
                // The update path builds the row before sending and fills in its id when the
                // response arrives.
                QuestionBankAnswerBean.QuestionBankItem item;
                item = new QuestionBankAnswerBean.QuestionBankItem();
                item.viewType = 55;
                item.Fabulous = 0;
                item.IsFabulous = false;
                item.UserName = SpTool.INSTANCE.getNickname();
                item.UserHeader = SpTool.INSTANCE.getHeadPortrait();
                item.Content = bean2.getContent();
                item.CreateTime = TimeUtils.getNowString();
                JsonObject parame = new JsonObject();
                parame.addProperty("categoryId", categoryId);
                parame.addProperty("chapterId", chapterId);
                parame.addProperty("content", bean2.getContent());
                parame.addProperty("createTime", TimeUtils.getNowString());
                parame.addProperty("questionId", mAdapter.getItem(index).paperId);
                parame.addProperty("userId", SpTool.INSTANCE.getUserId());
                parame.addProperty("id", NoteId);
                parame.addProperty("share", ((QuestionHelper.NoteBean) bean).getIsOpen());
                put("https://api.example/question_v3/v3/question/cq/note/update", parame.toString(), "", 70006, b -> {
                    Log.d("BRUSH_UPDATE_NOTE", b.toString());
                    JSONObject obj = (JSONObject) b;
                    item.id = obj.getString("id");
                    callback.onClick(item);
                    QuestionHelper.INSTANCE.addpenSuccess(this, FirstAdd);
                });
            });
        }
    }


    /**
     * Every branch sits between the NBS enter and exit calls; a break inside a case still reaches
     * onClickEventExit.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            // This button is visible only in the simulated exam. Status 3 is scoring: with undone
            // questions the dialog asks first, otherwise submitPaperApi(1) hands in through the
            // simulated endpoint.
            case R.id.tv_submit: {
                short undoCount = 0;
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    if (!CodeConstant.isTrue(mAdapter.getItem(i).submitStatus)) {
                        undoCount++;
                    }
                }

                dialogConfirmStatus = 3;
                if (undoCount > 0) {
                    getDialog().setMessage("您还有" + undoCount + "道题未完成, 您确认交卷么?");
                    getDialog().show();
                    break;
                }

                submitPaperApi(1);
                break;
            }
            case R.id.ll_card:
                getCardPop().showAtLocation(tvIndex, Gravity.BOTTOM, 0, 0);
                LibUtils.setBackgroundAlpha(0.5f, this);
                break;
            // Toggles collection for the question on screen. The request carries the new state (1
            // to collect, 0 to remove), and the flag is flipped locally at once. For example, a
            // flag of 127 sends 0, becomes -128, shows the normal icon and the removal toast. The
            // 70011 response is only logged, so the local state is not revisited.
            case R.id.ll_set: {
                QuestionBankAnswerBean item = mAdapter.getItem(index);
                collectionApi((byte) (CodeConstant.isTrue(item.collectionFlag) ? 0 : 1), item.paperId, index);
                mAdapter.getItem(index).collectionFlag = (CodeConstant.isTrue(item.collectionFlag) ? 0 : 1) == 1 ? (byte) 127 : (byte) -128;
                ivCollection.setImageResource(CodeConstant.isTrue(mAdapter.getItem(index).collectionFlag) ? R.mipmap.ic_question_bank_collection_check : R.mipmap.ic_question_bank_collection_normal);
                Toast.makeText(this, CodeConstant.isTrue(mAdapter.getItem(index).collectionFlag) ? "收藏成功" : "取消收藏成功", Toast.LENGTH_SHORT).show();
                break;
            }
            // In exam mode this button reads as hand-in (set in initTestData) and submits through
            // the hand-over endpoint, asking first when questions are undone. In modes 0 and 2 it
            // opens the directory.
            case R.id.ll_directory: {
                if (questionMode == 1) {
                    short undoCount = 0;
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                        if (!CodeConstant.isTrue(mAdapter.getItem(i).submitStatus)) {
                            undoCount++;
                        }
                    }

                    // After a confirm, the dialog submits with the TYPE extra. Outside the
                    // simulated exam that is not 1, so it also uses the hand-over endpoint, and
                    // status 3 then opens the grade screen.
                    dialogConfirmStatus = 3;
                    if (undoCount > 0) {
                        getDialog().setMessage("您还有" + undoCount + "道题未完成, 您确认交卷么?");
                        getDialog().show();
                        break;
                    }

                    submitPaperApi(0);
                } else if (questionMode == 0 || questionMode == 2) {
                    // Without a directory popup, a snackbar is shown instead.
                    if (directoryPop != null) {
                        directoryPop.showAtLocation(tvIndex, Gravity.BOTTOM, 0, 0);
                        LibUtils.setBackgroundAlpha(0.5f, this);
                    } else
                        showSnackBar(tvCard, "暂无相关的目录");

                }
                break;
            }
            case R.id.ll_mode:
                getModePop().showAtLocation(tvIndex, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_right: {
                // Drops the menu below the top-right icon, shifted 45 dp to the left.
                getRightPop().showAsDropDown(iv_right, -DensityUtils.dp2px(this, 45f), 0);
                break;
            }
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * @return 当前时间 yyyy-MM-dd HH:mm:ss
     */
    private String getNowTime() {
        // Formats the device's current local time. A new formatter is made on each call, so no
        // formatter is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Any running ticker is disposed and timer reset to 0 first. Only mode 1 starts anything:
     * status 0 counts up with the ticker, and any other status starts the countdown. In other
     * modes the call only stops a running ticker.
     */
    private void refreshTimer(int status) {
        if (timeDisposable != null && !timeDisposable.isDisposed()) {
            timeDisposable.dispose();
            timeDisposable = null;
            timer = 0;
        }

        if (questionMode == 1) {   //考试模式
            if (status == 0) {    //正计时
                // Ticks every 1000 ms on a new thread and delivers each tick on the main thread,
                // so the title can be updated.
                timeDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .doOnSubscribe(disposable -> {
                            // timer restarts from 0 when the subscription starts.
                            timer = 0;
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((tick) -> {
                            DecimalFormat decimalFormat = new DecimalFormat("00");
                            timer++;
                            // If the mode has left 1 since the ticker started, the next tick
                            // disposes it and restores the practice or recite title.
                            if (this.questionMode == 1) {   //考试模式,正计时
                                BigDecimal times = new BigDecimal(timer);
                                // BigDecimal division with scale 0 and rounding mode 1
                                // (ROUND_DOWN) gives whole hours and minutes. For example, timer
                                // 3725 yields h 1, m 2, s 5, shown as "01:02:05".
                                byte h = times.divide(new BigDecimal(3600), 0, 1).byteValue();
                                byte m = times.remainder(new BigDecimal(3600)).divide(new BigDecimal(60), 0, 1).byteValue();
                                byte s = times.remainder(new BigDecimal(60)).byteValue();
                                setTitleText(decimalFormat.format(h) + ":" + decimalFormat.format(m) + ":" + decimalFormat.format(s));
                            } else {
                                timeDisposable.dispose();
                                timeDisposable = null;
                                if (questionMode == 2) {
                                    setTitleText("背题模式");
                                } else if (questionMode == 0) {
                                    setTitleText("练习模式");
                                }
                            }

                            // 120 × 60 = 7200 seconds. At two hours the ticker stops, the title is
                            // pinned to 02:00:00, and the paper is handed in through the hand-over
                            // endpoint with status 3, so the response opens the grade screen.
                            if (timer == 120 * 60 && questionMode == 1) {  //到时间自动提交
                                if (timeDisposable != null) {
                                    timeDisposable.dispose();
                                }

                                setTitleText("02:00:00");

                                dialogConfirmStatus = 3;
                                submitPaperApi(0);
                            }
                        });
            } else {    //倒计时
                // totalTime is in minutes, so 90 gives 5,400,000 ms, ticking once a second. The
                // int product stays exact for up to 35791 minutes.
                countDownTimer = new CountDownTimer(totalTime * 1000 * 60, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division drops leftover milliseconds, so 5,399,000 ms shows as
                        // 5399 s, which is "01:29:59".
                        BigDecimal times = new BigDecimal(millisUntilFinished / 1000);
                        DecimalFormat decimalFormat = new DecimalFormat("00");
                        byte h = times.divide(new BigDecimal(3600), 0, 1).byteValue();
                        byte m = times.remainder(new BigDecimal(3600)).divide(new BigDecimal(60), 0, 1).byteValue();
                        byte s = times.remainder(new BigDecimal(60)).byteValue();
                        setTitleText(decimalFormat.format(h) + ":" + decimalFormat.format(m) + ":" + decimalFormat.format(s));
                        // Counts elapsed ticks, so the hand-in can report the time used.
                        timer++;
                    }

                    @Override
                    public void onFinish() {
                        // Does nothing once the activity is being destroyed.
                        if (IsDestory) {
                            return;
                        }
                        setTitleText("00:00:00");
                        // On expiry, timer is set to the full length (90 minutes gives 5400) and
                        // the paper is handed in through the simulated endpoint under status 3.
                        timer = (short) (totalTime * 60);

                        dialogConfirmStatus = 3;
                        submitPaperApi(1);
                    }
                }.start();
            }
        }
    }

    /**
     * 获取试卷详情
     */
    private void getExaminationPaperApi() {
        Log.d(TAG2, "getExaminationPaperApi: 获取试卷信息");
        HashMap<String, String> upJson = new HashMap<>();    //发送到后台的实体

        // Sends chapterId and columnId as query values under code 70007; the response goes to
        // initTestData.
        upJson.put("chapterId", chapterId);
        upJson.put("columnId", columnId);
        get("https://api.example/question/v3/select/question/list", upJson, "", 70007, true);
    }

    /**
     * Rebuilds the whole screen from a list response. The parameter named modelId holds the
     * complete response text, which is parsed with Gson for the model and exam log ids; mObject is
     * its data object. Mode, title, timer, popups, adapter data and the answer card are all reset.
     */
    private void initTestData(JSONObject mObject, String modelId) {
        // Cleared first, so a reload after a mode or chapter change starts with empty card groups.
        saCard.clear();
        Gson gson = new Gson();
        QuestionAnswerBean questionAnswerBean = gson.fromJson(modelId, QuestionAnswerBean.class);
        this.modelId = questionAnswerBean.getData().getModelId();
        // Without a mode list nothing else is touched, so the previous questions stay on screen.
        if (mObject.getString("list") == null) {
            ToastTool.Companion.show("暂时还没有题目哟");
            return;
        }

        List<QuestionBankAnswerModeBean> answerModeBeans = JSON.parseArray(mObject.getString("list"), QuestionBankAnswerModeBean.class);
        getModePop().setNewMode(answerModeBeans);

        // The entry with isDefault 0 sets the mode. If several match, the last one wins; if none
        // matches, questionMode keeps its previous value.
        for (QuestionBankAnswerModeBean bean : answerModeBeans) {
            if (bean.isDefault == 0) {
                questionMode = bean.answerModel;
            }
        }
        Log.d(TAG, "initTestData: " + questionMode + "......" + wantGoMode);
        // rollbackId may be absent, in which case the record calls send no id.
        JSONObject data = new JSONObject(mObject);
        rollbackId = data.getString("rollbackId");

        automaticNext = (byte) SpTool.INSTANCE.getAutomaticStatus();
        getSetPop().setAutomaticJump(automaticNext);
        //交卷按钮
        if (questionMode == 1) {
            // Exam mode keeps the exam log id for the submit and detection calls, relabels the
            // directory button as hand-in and starts the count-up.
            memberExamLogId = questionAnswerBean.getData().getMemberExamLogId();
            tvDirectory.setText("交卷");
            ivDirectory.setImageResource(R.mipmap.ic_question_bank_submit);
            refreshTimer(0);
        } else if (questionMode == 0) {
            setTitleText("练习模式");
            tvDirectory.setText("目录");
            ivDirectory.setImageResource(R.mipmap.ic_question_bank_directory_normal);
            // Mode 0 is not 1, so here refreshTimer only stops a ticker left from a previous load.
            refreshTimer(0);
        } else if (questionMode == 2) {
            // Recite mode does not call refreshTimer. A ticker still running sees the changed mode
            // on its next tick and stops itself.
            setTitleText("背题模式");
            tvDirectory.setText("目录");
            ivDirectory.setImageResource(R.mipmap.ic_question_bank_directory_normal);
        }


        getCardPop().setMode(questionMode);

        ArrayList<QuestionBankAnswerBean> dataList = new ArrayList<>();
        JSONArray jQuestions = mObject.getJSONArray("questionList"); //题目集合
        // Question count as a short; it also bounds the build loop below.
        short questionCount = (short) jQuestions.size();
        // The server's saved position, used for the label now and for the first scroll once the
        // adapter has data.
        index = mObject.getShort("index"); //答题位置
        tvIndex.setText(String.format("%d", (index + 1)));
        tvQuestionCount.setText(String.valueOf(questionCount));
        // chapterId follows the first question, so later records use the chapter the questions
        // came from.
        if (questionCount > 0) {
            chapterId = jQuestions.getJSONObject(0).getString("chapterId");
        }


        // Each question is built inside its own try, so any exception drops only that question. A
        // header card added to saCard before the failure stays in place.
        for (int q = 0; q < questionCount; q++) {
            try {
                JSONObject jsonObject = jQuestions.getJSONObject(q);

                // Defaults to 0, single choice, when questionType or its type field is missing.
                byte questionType = 0;
                try {
                    questionType = jsonObject.getJSONObject("questionType").getByte("type");
                } catch (Exception ignored) {
                }
                //用户答案
                String userAnswer = jsonObject.getString("userAnswer");
                // A null answer becomes "", so the contains and split calls below never see null.
                if (TextUtils.isEmpty(userAnswer)) userAnswer = "";

                QuestionBankAnswerBean questionBankAnswerBean = new QuestionBankAnswerBean();
                questionBankAnswerBean.questionMode = questionMode;
                questionBankAnswerBean.IsPreloading = false;
                questionBankAnswerBean.analysis = jsonObject.getString("analysis"); //答案解析
                questionBankAnswerBean.questionType = questionType;
                // fraction is narrowed to a byte, so values above 127 wrap; for example, 200
                // becomes -56.
                questionBankAnswerBean.fraction = jsonObject.getInteger("fraction").byteValue();
                questionBankAnswerBean.paperId = jsonObject.getString("id");

                Byte CollectFlag = jsonObject.getByte("collectFlag");
                // Only a collectFlag equal to 1 gives 127; null or any other value gives -128.
                questionBankAnswerBean.collectionFlag = (CollectFlag != null && CollectFlag == 1) ? (byte) 127 : (byte) -128;

                if (q == 0 && CodeConstant.isTrue(questionBankAnswerBean.collectionFlag))
                    ivCollection.setImageResource(R.mipmap.ic_question_bank_collection_check);
                questionBankAnswerBean.userAnswer = userAnswer;
                // A question counts as submitted exactly when a saved answer exists.
                questionBankAnswerBean.submitStatus = (!TextUtils.isEmpty(userAnswer)) ? (byte) 127 : (byte) -128;

                ArrayList<QuestionBankAnswerBean.QuestionBankItem> itemData = new ArrayList<>();
                // Each question's rows start with a viewType 1 type label and a viewType 2 stem,
                // and end with a viewType 5 row added after the switch.
                QuestionBankAnswerBean.QuestionBankItem qdItemTitle = new QuestionBankAnswerBean.QuestionBankItem();
                qdItemTitle.viewType = 1;
                qdItemTitle.fontSize = fontSize;
                qdItemTitle.name = questionTypeName[questionType];
                itemData.add(qdItemTitle);

                QuestionBankAnswerBean.QuestionBankItem qdItemQuestion = new QuestionBankAnswerBean.QuestionBankItem();
                qdItemQuestion.viewType = 2;
                // The stem passes through AESTool.decrypt before display.
                qdItemQuestion.name = AESTool.decrypt(jsonObject.getString("stem"));
                qdItemQuestion.questionType = questionType;
                qdItemQuestion.fontSize = fontSize;
                itemData.add(qdItemQuestion);

                // The first question of a type creates that type's group with its header card.
                if (saCard.get(questionType) == null) {
                    ArrayList<QuestionBankAnswerCardBean> cardArr = new ArrayList<>();
                    QuestionBankAnswerCardBean titleBean = new QuestionBankAnswerCardBean();
                    titleBean.viewType = -128;
                    titleBean.name = questionTypeName[questionType];
                    cardArr.add(titleBean);
                    saCard.put(questionType, cardArr);
                }
                // One card per question, whose questionPos is the loop index q.
                QuestionBankAnswerCardBean cardBean = new QuestionBankAnswerCardBean();
                cardBean.viewType = 127;
                cardBean.fraction = questionBankAnswerBean.fraction;
                cardBean.submitStatus = CodeConstant.isTrue(questionBankAnswerBean.submitStatus) ? (byte) 127 : (byte) -128;
                cardBean.questionPos = (short) q;

                //把正确答案和选项组装起来
                final StringBuilder correctAnswerBuilder = new StringBuilder();

                // Answer entries from the server; the branches read option, content and rightFlag
                // from each entry.
                final JSONArray answer = jsonObject.getJSONArray("answer");

                switch (questionMode) {
                    //练习模式
                    case 0:
                        switch (questionType) {
                            //选择题
                            case 0:
                            case 1:
                            case 2: {
                                // Practice choice rows. Before submission every option is status
                                // 1. After submission, a checked right option is 3, a checked
                                // wrong one is 5, an unchecked right one depends on the type, and
                                // any other option is 1.
                                for (int i = 0; i < answer.size(); i++) {
                                    JSONObject object = answer.getJSONObject(i);

                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 3;
                                    item.name = object.getString("option");
                                    item.content = object.getString("content");
                                    item.rightFlag = object.getByte("rightFlag");
                                    // Membership is a substring test, so option "A" counts as
                                    // checked in "|A|C".
                                    item.checked = (userAnswer.contains(item.name)) ? (byte) 127 : (byte) -128;
                                    item.fontSize = fontSize;
                                    if (CodeConstant.isTrue(questionBankAnswerBean.submitStatus)) {
                                        if (CodeConstant.isTrue(item.checked)) {
                                            if (item.rightFlag == 1) {
                                                item.choiceStatus = 3;
                                            } else {
                                                item.choiceStatus = 5;
                                            }
                                        } else {
                                            // A missed right option shows as 3 for single choice,
                                            // like a correct pick, and as 4 for multiple choice.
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

                                    // Correct options are appended with a leading separator, so A
                                    // and C give "|A|C".
                                    if (item.rightFlag == 1) {
                                        correctAnswerBuilder.append("|").append(item.name);
                                    }
                                }

                                //未提交时类型1和2需要显示提交按钮
                                if (!CodeConstant.isTrue(questionBankAnswerBean.submitStatus)) {
                                    // Types 1 and 2 get a viewType 4 row until answered; single
                                    // choice gets none. The break leaves this branch early, so no
                                    // analysis rows are added.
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
                                // After submission the rows run 6, then 7 (correct answer), 8
                                // (your answer) and 9 (analysis), plus 15 when the analysis is
                                // empty.
                                answerAnalysisTop.viewType = 6;
                                itemData.add(answerAnalysisTop);

                                QuestionBankAnswerBean.QuestionBankItem itemAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                                itemAnswer.viewType = 7;
                                // Separators are removed for display, so "|A|C" becomes "AC".
                                itemAnswer.name = correctAnswerBuilder.toString().replace("|", "");
                                itemAnswer.fontSize = fontSize;
                                itemData.add(itemAnswer);

                                QuestionBankAnswerBean.QuestionBankItem itemYourAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                                itemYourAnswer.viewType = 8;
                                itemYourAnswer.name = userAnswer.replace("|", "");
                                itemYourAnswer.fontSize = fontSize;
                                // 127 when both display strings are equal, such as "AC" and "AC";
                                // "A" against "AC" gives -128.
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
                                // Each answer entry is one blank and gets a viewType 11 row, then
                                // a viewType 10 row at the same blankPosition. The split above
                                // turns "a|b" into two parts and "" into one empty part, so the
                                // length-0 case arises only when the answer is separators alone.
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
                                    // -128 once submitted, 127 while still open.
                                    qiItem.enable = CodeConstant.isTrue(questionBankAnswerBean.submitStatus) ? (byte) -128 : (byte) 127;
                                    qiItem.fontSize = fontSize;
                                    if (userAnswers.length == 0) {
                                        qiItem.content = "";
                                    } else {
                                        // Each blank receives its own part of the answer, and it
                                        // is filled only after submission.
                                        qiItem.content = CodeConstant.isTrue(questionBankAnswerBean.submitStatus)?userAnswers[a]:"";
                                    }
                                    itemData.add(qiItem);

                                    //正确答案
                                    correctAnswerBuilder.append("|").append(object.getString("content"));

                                }

                                // Submitted blanks get the result rows; open ones get a viewType 4
                                // row.
                                if (CodeConstant.isTrue(questionBankAnswerBean.submitStatus)) {
                                    //解析头
                                    QuestionBankAnswerBean.QuestionBankItem answerAnalysisTop = new QuestionBankAnswerBean.QuestionBankItem();
                                    answerAnalysisTop.viewType = 6;
                                    itemData.add(answerAnalysisTop);

                                    //正确答案和用户答案分隔
                                    String[] correctAnswer = correctAnswerBuilder.toString().split("\\|");
                                    // "|x|y" splits into "", "x" and "y", which is why the loop
                                    // starts at 1. Each part is labelled by its blank number,
                                    // giving 第1空（x）第2空（y）, and the user's part b-1 is placed
                                    // beside it.
                                    StringBuilder yourStrBuilder = new StringBuilder();
                                    StringBuilder correctStrBuilder = new StringBuilder();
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
                                    // The blank-by-blank strings must match in full for 127.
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
                                // Short answer: each answer entry gets a viewType 12 row and a
                                // viewType 13 row, and every 13 row carries the whole user answer.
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
                                    // Editable only before submission.
                                    qiItem.enable = CodeConstant.isTrue(questionBankAnswerBean.submitStatus) ? (byte) -128 : (byte) 127;
                                    itemData.add(qiItem);

                                    //正确答案
                                    correctAnswerBuilder.append("|").append(object.getString("content"));

                                }

                                //未提交需要显示提交按钮
                                if (!CodeConstant.isTrue(questionBankAnswerBean.submitStatus)) {
                                    // Until answered only the viewType 4 row is added, and the
                                    // break skips the analysis rows.
                                    QuestionBankAnswerBean.QuestionBankItem itemSubmit = new QuestionBankAnswerBean.QuestionBankItem();
                                    itemSubmit.viewType = 4;
                                    itemSubmit.fontSize = fontSize;
                                    itemData.add(itemSubmit);
                                    break;
                                }

                                //解析头
                                QuestionBankAnswerBean.QuestionBankItem answerAnalysisTop = new QuestionBankAnswerBean.QuestionBankItem();
                                // Submitted short answers show 6, 9 and the optional 15, with no
                                // correct-answer or your-answer rows.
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
                                // Judgement: each answer entry yields two viewType 14 rows, "正确"
                                // named "1" and "错误" named "0". The entry's rightFlag decides
                                // which row is right.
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
                                            // The name "1" contains String.valueOf(rightFlag) only
                                            // when rightFlag is 1, and "0" only when it is 0.
                                            // Submitted rows are 3 if right, 5 if checked and
                                            // wrong, and 6 otherwise; unsubmitted rows are all 6.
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
                                    // userAnswer "1" checks only the first row and "0" only the
                                    // second; an answer holding both characters checks both.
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

                                // Submitted judgements get 6, 7, 8, 9 and the optional 15. Open
                                // ones get nothing more, since judgement has no submit row.
                                if (CodeConstant.isTrue(questionBankAnswerBean.submitStatus)) {
                                    //解析头
                                    QuestionBankAnswerBean.QuestionBankItem answerAnalysisTop = new QuestionBankAnswerBean.QuestionBankItem();
                                    answerAnalysisTop.viewType = 6;
                                    itemData.add(answerAnalysisTop);

                                    QuestionBankAnswerBean.QuestionBankItem itemAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                                    itemAnswer.viewType = 7;
                                    // The correct-answer text depends on whether any collected
                                    // rightFlag is "1".
                                    itemAnswer.name = correctAnswerBuilder.toString().contains("1") ? "正确" : "错误";
                                    itemAnswer.fontSize = fontSize;
                                    itemData.add(itemAnswer);

                                    QuestionBankAnswerBean.QuestionBankItem itemYourAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                                    itemYourAnswer.viewType = 8;
                                    // An empty answer or "0" is shown with the false label.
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

                        // Exam mode shows no correctness: choices only mark what was picked,
                        // blanks stay editable, and no analysis rows are built.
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

                                    // Checked options are 2; all others are 1.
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
                                    // Always editable in exam mode, even when an answer is saved.
                                    qiItem.enable = (byte) 127;
                                    qiItem.fontSize = fontSize;
                                    if (userAnswers.length == 0) {
                                        qiItem.content = "";
                                    } else {
                                        qiItem.content = CodeConstant.isTrue(questionBankAnswerBean.submitStatus)?userAnswers[a]:"";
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
                                    // Checked judgement rows are 7; the others are 6.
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
                            // Every type except single choice and judgement gets a viewType 4 row
                            // in exam mode.
                            QuestionBankAnswerBean.QuestionBankItem itemSubmit = new QuestionBankAnswerBean.QuestionBankItem();
                            itemSubmit.viewType = 4;
                            itemSubmit.fontSize = fontSize;
                            itemData.add(itemSubmit);
                        }
                        break;

                    //背题模式
                    default:

                        // Recite mode (2), or any other value: the correct answer and analysis are
                        // shown at once, and nothing can be edited.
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
                                    // Correct options are 3 and the others 1, whatever was picked.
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
                                    // Blanks are disabled and pre-filled with the correct content.
                                    qiItem.enable = (byte) -128;
                                    qiItem.fontSize = fontSize;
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
                                // Same numbering as in practice: "|x|y" gives 第1空（x）第2空（y）.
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
                                    // Short-answer fields start empty and disabled; the correct
                                    // text appears in the 7 row, joined without separators.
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
                                // Recite judgement: the row matching rightFlag is 3 and the other
                                // is 6, regardless of what was picked.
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
                                // Same rule as in practice: a "1" among the flags gives the true
                                // label.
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

                // Stored with its leading separators; the answer listener compares it with
                // userAnswer using equals.
                questionBankAnswerBean.correctAnswer = correctAnswerBuilder.toString();

                //练习模式
                if (questionBankAnswerBean.questionMode == 0) {
                    //未提交
                    if (!CodeConstant.isTrue(questionBankAnswerBean.submitStatus)) {
                        // Practice cards are 1 when unanswered, 2 when answered wrong and 3 when
                        // answered right, as decided by the bean's isCorrect. Other modes always
                        // show 1, so correctness stays hidden.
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
                // The group for this type was created above if needed, so get does not return null
                // here.
                saCard.get(questionType).add(cardBean);

                QuestionBankAnswerBean.QuestionBankItem qbItem = new QuestionBankAnswerBean.QuestionBankItem();
                // The viewType 5 row is always last. setAnswerSuccess inserts result rows at
                // size() - 1, so they land before it.
                qbItem.viewType = 5;
                itemData.add(qbItem);

                questionBankAnswerBean.questionItems = itemData;
                dataList.add(questionBankAnswerBean);
            } catch (Exception e) {
                // The exception message is logged, and the loop moves on to the next question.
                Log.d("errorQuestion", e.getMessage());
            }

        }
        // When every question failed or the list was empty, the screen closes after a toast.
        if (dataList.size() == 0) {
            Toast.makeText(this, "没有找到相关试题", Toast.LENGTH_SHORT).show();
            closeActivity();
        } else {
            mAdapter.setNewData(dataList);
            // Scrolls to the server position and redraws that page; the scroll listener then
            // updates index if it changed.
            rvQuestion.scrollToPosition(index);
            mAdapter.notifyItemChanged(index);
            // The collect icon follows the question shown; loaded items hold 127 or -128.
            ivCollection.setImageResource(CodeConstant.isTrue(mAdapter.getItem(index).collectionFlag) ? R.mipmap.ic_question_bank_collection_check : R.mipmap.ic_question_bank_collection_normal);

            //重新设置答题卡
            ArrayList<QuestionBankAnswerCardBean> saCardList = new ArrayList<>();

            //排序一下
            ArrayList<Byte> questionTypes = new ArrayList<>();
            // Groups are flattened in ascending type order, so the single-choice cards come first,
            // then multiple choice, and so on.
            for (int k = 0; k < saCard.size(); k++) {
                questionTypes.add((byte) saCard.keyAt(k));
            }
            Collections.sort(questionTypes);
            for (Byte type : questionTypes) {
                saCardList.addAll(saCard.get(type));
            }

            getCardPop().setNewData(saCardList);
            // The clear-history button is shown only in practice mode (1 shows it, 0 hides it).
            getCardPop().setShowClear((byte) ((questionMode == 0) ? 1 : 0));
        }
    }

    /**
     * Sticky subscription: a SimulatedModel sent with postSticky is delivered when the activity
     * registers, so the payload can be posted before this screen opens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void simulatedJson(SimulatedModel simulatedModel) {
        this.SimulatedJson = simulatedModel.getJson();
    }

    /**
     * Builds the simulated exam from SimulatedJson, mirroring initTestData with a few differences.
     * The type comes from type, the stem is shown as sent, and "null" answers count as empty. Each
     * question keeps its own chapterId and categoryId, the start position is 0, and the countdown
     * uses examTime.
     */
    private void simulatedApi() {
        if (SimulatedJson != null && !SimulatedJson.isEmpty()) {
            JSONObject res = new JSONObject(SimulatedJson);
            Log.d(TAG, "simulatedApi: " + res);
            saCard.clear();
            // Forced to 1 before refreshTimer, because refreshTimer starts a timer only in mode 1.
            questionMode = 1;
            automaticNext = (byte) SpTool.INSTANCE.getAutomaticStatus();
            getSetPop().setAutomaticJump(automaticNext);
            // examTime is in minutes and sets the countdown length; examId becomes the exam log id
            // for records and the hand-in.
            totalTime = res.getInteger("examTime");
            memberExamLogId = res.getString("examId");
            Log.d(TAG, "simulatedApi: " + memberExamLogId);
            // The countdown starts before the questions are checked. If the screen then finishes,
            // onDestroy cancels it.
            refreshTimer(1);
            getCardPop().setMode(questionMode);
            ArrayList<QuestionBankAnswerBean> questionBankAnswerBean = new ArrayList<>();

            // A missing questions key ends the screen straight away.
            if(res.get("questions")==null){
                ToastTool.Companion.show("暂未找到相关试题");
                finish();
                return;
            }

            JSONArray questions = res.getJSONArray("questions");
            short length = (short) questions.size();
            // The simulated exam always opens on the first question.
            index = 0;
            tvIndex.setText(String.format("%d", index + 1));

            tvQuestionCount.setText(String.valueOf(length));


            if(length>0){
                chapterId = questions.getJSONObject(0).getString("chapterId");
            }

            for (int i = 0; i < length; i++) {
                try {
                    byte type = 0;
                    JSONObject data = questions.getJSONObject(i);
                    try {
                        // A missing or unreadable type leaves 0.
                        type = data.getByte("type");
                    } catch (Exception e) {

                    }
                    //收藏标识
                    Byte collectionFlag = null;
                    String answer = data.getString("userAnswer");
                    // The literal text "null" is treated as no answer.
                    if (TextUtils.isEmpty(answer) || "null".equals(answer)) {
                        answer = "";
                    }
                    QuestionBankAnswerBean questionBankAnswerBean1 = new QuestionBankAnswerBean();
                    // Stored per question, so the scroll listener can switch chapterId as pages
                    // change.
                    questionBankAnswerBean1.chapterId = data.getString("chapterId");
                    questionBankAnswerBean1.categoryId = categoryId;
                    questionBankAnswerBean1.questionMode = questionMode;
                    questionBankAnswerBean1.IsPreloading = false;
                    questionBankAnswerBean1.analysis = data.getString("analysis");
                    questionBankAnswerBean1.questionType = type;
                    questionBankAnswerBean1.fraction = data.getInteger("fraction").byteValue();
                    questionBankAnswerBean1.paperId = data.getString("id");//试题ID
                    try {
                        collectionFlag = data.getByte("collectFlag");
                    } catch (Exception e) {

                    }
                    // Same mapping as in the list loader: 1 gives 127, and any other value or
                    // absence gives -128.
                    if (collectionFlag != null) {
                        questionBankAnswerBean1.collectionFlag = collectionFlag == 1 ? (byte) 127 : (byte) -128;
                    } else {
                        questionBankAnswerBean1.collectionFlag = (byte) -128;
                    }

                    if (i == 0) {
                        if (CodeConstant.isTrue(questionBankAnswerBean1.collectionFlag)) {
                            ivCollection.setImageResource(R.mipmap.ic_question_bank_collection_check);
                        }
                    }

                    questionBankAnswerBean1.userAnswer = answer;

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
                    bankItemType.name = questionTypeName[type];
                    list.add(bankItemType);

                    // 题目
                    QuestionBankAnswerBean.QuestionBankItem bankItemStem = new QuestionBankAnswerBean.QuestionBankItem();
                    bankItemStem.viewType = 2;
                    bankItemStem.name = data.getString("stem");
                    bankItemStem.questionType = type;
                    bankItemStem.fontSize = fontSize;
                    list.add(bankItemStem);

                    // Creates the type's card group, with its header, on first use.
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
                    cardItem.submitStatus = CodeConstant.isTrue(questionBankAnswerBean1.submitStatus) ? (byte) 127 : (byte) -128;
                    cardItem.questionPos = (short) i;

                    JSONArray options = data.getJSONArray("answer");
                    // questionMode was set to 1 at the top of this method, so case 1 is the branch
                    // this path takes.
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
                                    item.checked = answer.contains(item.name) ? (byte) 127 : (byte) -128;
                                    item.fontSize = fontSize;
                                    // Same status rules as the practice branch of initTestData.
                                    if (CodeConstant.isTrue(questionBankAnswerBean1.submitStatus)) {
                                        if (CodeConstant.isTrue(item.checked)) {
                                            // 选中了
                                            if (item.rightFlag == 1) {
                                                item.choiceStatus = 3;
                                            } else {
                                                item.choiceStatus = 5;
                                            }
                                        } else if (item.rightFlag == 1) {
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
                                    if (TextUtils.isEmpty(questionBankAnswerBean1.analysis)) {
                                        QuestionBankAnswerBean.QuestionBankItem item30 = new QuestionBankAnswerBean.QuestionBankItem();
                                        item30.viewType = 15;
                                        item30.name = "";
                                        item30.fontSize = fontSize;
                                        list.add(item30);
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
                                    item1.enable = CodeConstant.isTrue(questionBankAnswerBean1.submitStatus) ? (byte) -128 : (byte) 127;
                                    item1.fontSize = fontSize;
                                    // Same length rule as in the list loader: only an answer made
                                    // of separators alone splits to nothing.
                                    if (answerList.length == 0) {
                                        item1.content = "";
                                    } else {
                                        if (CodeConstant.isTrue(questionBankAnswerBean1.submitStatus)) {
                                            // Each blank row is filled from its own answer
                                            // part, and only once the question is submitted.
                                            // Otherwise the field starts empty.
                                            item1.content = j < answerList.length ? answerList[j] : "";
                                        } else {
                                            item1.content = "";
                                        }
                                    }
                                    list.add(item1);
                                    stringBuilder.append("|");
                                    stringBuilder.append(option.getString("content"));
                                }
                                // Submitted blanks get the result rows; open ones get the viewType
                                // 4 row.
                                if (CodeConstant.isTrue(questionBankAnswerBean1.submitStatus)) {
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 6;
                                    list.add(item);
                                    // "|x|y" splits into "", "x" and "y". The loop starts at 1 and
                                    // pairs each part with the user's part j-1.
                                    String[] rightAnswerList = stringBuilder.toString().split("\\|");
                                    StringBuilder correctAnswer = new StringBuilder();
                                    StringBuilder yourAnswer = new StringBuilder();
                                    for (int j = 1; j < rightAnswerList.length; j++) {
                                        correctAnswer.append("第").append(j).append("空（").append(rightAnswerList[j]).append("）");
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
                                // Every viewType 13 row carries the whole user answer.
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
                                    item1.enable = CodeConstant.isTrue(questionBankAnswerBean1.submitStatus) ? (byte) -128 : (byte) 127;
                                    list.add(item1);
                                    stringBuilder.append("|");
                                    stringBuilder.append(option.getString("content"));
                                }
                                // Open short answers get the submit row; submitted ones get 6, 9
                                // and the optional 15.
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
                                // answers is the same answer array as options, read again, so the
                                // loop bound and the element reads use the same list.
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

                                // Result rows follow only for submitted judgements.
                                if (CodeConstant.isTrue(questionBankAnswerBean1.submitStatus)) {
                                    QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                    item.viewType = 6;
                                    list.add(item);

                                    QuestionBankAnswerBean.QuestionBankItem item1 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item1.viewType = 7;
                                    item1.name = stringBuilder.toString().contains("1") ? "正确" : "错误";
                                    item1.fontSize = fontSize;
                                    list.add(item1);

                                    QuestionBankAnswerBean.QuestionBankItem item2 = new QuestionBankAnswerBean.QuestionBankItem();
                                    item2.viewType = 8;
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
                            // Exam mode: checked choices are 2 and the others 1, with no result
                            // rows.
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
                                // Blank rows stay editable. The bounds check gives "" for any
                                // blank that has no answer part.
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
                                    // Always editable in exam mode.
                                    item1.enable = 127;
                                    item1.fontSize = fontSize;
                                    if (answerList.length == 0) {
                                        item1.content = "";
                                    } else {
                                        if (CodeConstant.isTrue(questionBankAnswerBean1.submitStatus)) {
                                            item1.content = j < answerList.length ? answerList[j] : "";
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
                                // Judgement rows: checked ones are 7, the others 6.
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

                            // Types 1 to 4 end with the viewType 4 row; single choice and
                            // judgement do not.
                            if (type != 0 && type != 5) {
                                // 列表底部提交按钮
                                QuestionBankAnswerBean.QuestionBankItem bankItemShowData = new QuestionBankAnswerBean.QuestionBankItem();
                                bankItemShowData.viewType = 4;
                                bankItemShowData.fontSize = fontSize;
                                list.add(bankItemShowData);
                            }
                            break;
                        default:
                            // Recite branch: correct options are 3 and the others 1, and the
                            // analysis rows are always appended.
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
                                    item1.enable = -128;
                                    item1.fontSize = fontSize;
                                    // Blank rows are disabled and show the correct content.
                                    item1.content = option.getString("content");
                                    list.add(item1);
                                    stringBuilder.append("|");
                                    stringBuilder.append(option.getString("content"));
                                }
                                QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                                item.viewType = 6;
                                list.add(item);
                                // Same blank numbering as in the other branches.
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
                                    // Short-answer fields stay empty and disabled.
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
                                    // The row matching rightFlag is 3 and the other is 6.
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

                    // Kept with leading separators for the equals check in the answer listener.
                    questionBankAnswerBean1.correctAnswer = stringBuilder.toString();

                    // Non-practice cards are always 1; practice cards are graded from the saved
                    // answer.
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
                        // correct is set from isCorrect even for unanswered practice questions.
                        cardItem.correct = questionBankAnswerBean1.isCorrect() ? (byte) 127 : (byte) -128;
                    }

                    // Added to this type's group, created above.
                    ArrayList<QuestionBankAnswerCardBean> alCardBean = saCard.get(type);
                    alCardBean.add(cardItem);

                    // The closing viewType 5 row, which setAnswerSuccess inserts in front of.
                    QuestionBankAnswerBean.QuestionBankItem bankItemSplit = new QuestionBankAnswerBean.QuestionBankItem();
                    bankItemSplit.viewType = 5;
                    list.add(bankItemSplit);

                    questionBankAnswerBean1.questionItems = list;
                    questionBankAnswerBean.add(questionBankAnswerBean1);

                } catch (Exception mex) {
                    Log.d("errorQuestion", mex.getMessage());
                }
            }

            // No question survived, so the screen shows a toast and closes.
            if (questionBankAnswerBean.size() == 0) {
                Toast.makeText(this, "没有找到相关试题", Toast.LENGTH_SHORT).show();
                closeActivity();
            } else {
                // Loads the pager at index 0 and redraws that page.
                mAdapter.setNewData(questionBankAnswerBean);
                rvQuestion.scrollToPosition(index);
                mAdapter.notifyItemChanged(index);
                if (((QuestionBankAnswerBean) mAdapter.getItem(index)).collectionFlag == 1) {
                    ivCollection.setImageResource(CodeConstant.isTrue(((QuestionBankAnswerBean) mAdapter.getItem(index)).collectionFlag) ? R.mipmap.ic_question_bank_collection_check : R.mipmap.ic_question_bank_collection_normal);
                }
                ArrayList<QuestionBankAnswerCardBean> alAnswerCard = new ArrayList<>();
                ArrayList<Byte> keys = new ArrayList<>();
                for (int i = 0; i < saCard.size(); i++) {
                    keys.add((byte) saCard.keyAt(i));
                }
                // Sorted type keys give the same group order as in initTestData.
                Collections.sort(keys);
                for (Byte key : keys) {
                    alAnswerCard.addAll(saCard.get(key));
                }
                getCardPop().setNewData(alAnswerCard);
                // Clear-history stays hidden, because the mode is 1 here.
                getCardPop().setShowClear(questionMode != 0 ? (byte) 0 : 1);
            }


        } else {
            // No payload was delivered, so there is nothing to show.
            ToastTool.Companion.show("未找到相关考试试题!");
            finish();
        }
    }

    /**
     * Created once, on first use. The popup reports one byte: 1 or 2 turns automatic next on or
     * off and is saved through SpTool, and any other value is taken as a font size, so font sizes
     * must avoid 1 and 2.
     */
    private QuestionBankAnswerSetPop getSetPop() {
        if (setPop == null) {
            setPop = new QuestionBankAnswerSetPop(this);
            setPop.setOnQuestionBankAnswerListener(new QuestionBankAnswerSetPop.OnQuestionBankAnswerListener() {
                @Override
                public void response(byte fontSizeType) {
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

    /**
     * Writes the size into every row of every question and redraws the whole list, so pages built
     * earlier stay in step.
     */
    private void setFontSize() {
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            QuestionBankAnswerBean content = mAdapter.getItem(i);
            for (QuestionBankAnswerBean.QuestionBankItem questionItem :
                    content.questionItems) {
                questionItem.fontSize = fontSize;
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Created once. The confirm handler branches on dialogConfirmStatus as read at tap time: 1 and
     * 3 submit, 4 submits and closes, 2 and 5 save history, and 6 clears history. The follow-up
     * steps happen in handlerRespSuccess.
     */
    private PromptNormalDialog getDialog() {
        if (dialog == null) {
            dialog = new PromptNormalDialog(this);
            dialog.setOnConfirmListener(new PromptNormalDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    switch (dialogConfirmStatus) {
                        case 1:
                        case 3:
                            // Submits by the TYPE extra. A TYPE of 1 uses the simulated endpoint
                            // (150004, grade screen); anything else uses the hand-over endpoint
                            // (70008), which goes on to switchModeApi with status 1 and to the
                            // grade screen with status 3.
                            int intExtra = getIntent().getIntExtra("TYPE", -1);
                            submitPaperApi(intExtra);
                            break;
                        // Status 4 closes the screen right after sending, without waiting for the
                        // response.
                        case 4:
                            submitPaperApi(getIntent().getIntExtra("TYPE", -1));
                            closeActivity();
                            break;
                        /*切换模式记录做题记录*/
                        case 2:
                        case 5:
                            // Saves the current question as the resume point. 70009 then syncs and
                            // closes (status 2) or switches mode (status 5). A failure, such as an
                            // empty list, shows a save-failed toast and finishes.
                            try {
                                addHistoryRecordApi(mAdapter.getItem(index).paperId);
                            } catch (Exception e) {
                                ToastTool.Companion.show("保存失败");
                                finish();
                            }
                            break;
                        // Clears practice history. 70014 then syncs, and the sync response closes
                        // the screen.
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
                public void mode(byte mode) {
                    // Choosing the current mode does nothing.
                    if (questionMode == mode) {
                        return;
                    }
                    wantGoMode = mode;
                    // Leaving the exam needs a hand-in first (status 1), and leaving practice
                    // needs the history save (status 5). From recite, the switch is sent at once.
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

    /**
     * Created once. A card tap moves the pager and sets the collection icon for that question; the
     * clear button works only in practice mode.
     */
    private QuestionBankAnswerCardPop getCardPop() {
        if (cardPop == null) {
            cardPop = new QuestionBankAnswerCardPop(this, new ArrayList<>());
            cardPop.setOnCardClickListener(new QuestionBankAnswerCardPop.OnCardClickListener() {
                @Override
                public void click(short position) {
                    // Scrolls to the tapped position and redraws it; the scroll listener then
                    // updates index and the label.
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
                public void click() {

                    // Outside practice mode, the clear button does nothing.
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

    /**
     * Type 0 opens the regular grade screen and then syncs time, whose response finishes this
     * screen. Any other type opens the simulated grade screen with examId, score and totalScore
     * from the response, and finishes directly.
     */
    private void openQuestionBankGradeActivity(byte isPass, int type, JSONObject jsonObject) {
        Log.d(TAG, "openQuestionBankGradeActivity: " + jsonObject);
        if (type == 0) {
            Intent intent = new Intent(this, QuestionBankGradeActivity.class);
            // The questions and the card list are serialised and posted as a sticky GradeBus
            // before the new screen starts, so a sticky subscriber can still receive them after it
            // opens.
            String jsonString = JSON.toJSONString(mAdapter.getData());
            String object = JSON.toJSONString(getCardPop().getmData());
            intent.putExtra("CATEGORY_ID", categoryId);
            intent.putExtra("CHAPTER_ID", chapterId);
            intent.putExtra("TITLE", testName);
            // timer goes in as a short extra.
            intent.putExtra("TIMER", timer);
            intent.putExtra("IS_PASS", isPass);
            GradeBus bus = new GradeBus();
            bus.data = jsonString;
            bus.card = object;
            EventBus.getDefault().postSticky(bus);
            openActivity(intent);
            // The sync's 7001 response finishes this screen after the grade screen has been
            // opened.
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
            // totalScore is unboxed to int, so the response must include it.
            intent.putExtra("totalScore", (int) jsonObject.getInteger("totalScore"));
            intent.putExtra("listTrue", true);
            GradeBus bus = new GradeBus();
            bus.data = jsonString;
            bus.card = object;
            EventBus.getDefault().postSticky(bus);
            openActivity(intent);
            finish();


        }

    }

    /**
     * Marks a question answered and updates its rows and card. Practice mode rebuilds the option
     * statuses and appends the result rows, exam mode only marks the card done, and in recite mode
     * only submitStatus changes. In modes 0 and 1, automatic next can then advance one page.
     */
    private void setAnswerSuccess(short position) {
        QuestionBankAnswerBean item = mAdapter.getItem(position);
        item.submitStatus = 127;
        ArrayList<QuestionBankAnswerBean.QuestionBankItem> itemOptionSet = item.questionItems;
        switch (questionMode) {
            case 0:
                // Choice types 0, 1 and 2 share this branch.
                if (item.questionType == 0 || item.questionType == 1 || item.questionType == 2) {
                    /*选择题*/
                    for (int i = 0; i < itemOptionSet.size(); i++) {
                        QuestionBankAnswerBean.QuestionBankItem questionBankItem = itemOptionSet.get(i);
                        // Correctness is a substring test on correctAnswer, such as "A" in "|A|C".
                        // Right options are 3 for single choice; for multiple choice they are 3 if
                        // picked and 4 if missed. Wrong options are 5 if picked, otherwise 1.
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
                            // Removing the submit row shifts later rows left; i-- makes the loop
                            // check the same index again.
                            itemOptionSet.remove(i);
                            i--;
                        }
                    }
                    QuestionBankAnswerBean.QuestionBankItem topAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                    topAnalysis.viewType = 6;
                    // Each insert goes at size() - 1, ahead of the closing viewType 5 row, so the
                    // result rows end up in the order 6, 7, 8, 9 and then 15.
                    itemOptionSet.add(itemOptionSet.size() - 1, topAnalysis);

                    QuestionBankAnswerBean.QuestionBankItem correctAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                    correctAnswer.viewType = 7;
                    correctAnswer.name = item.correctAnswer.replace("|", "");
                    correctAnswer.fontSize = fontSize;
                    itemOptionSet.add(itemOptionSet.size() - 1, correctAnswer);

                    QuestionBankAnswerBean.QuestionBankItem yourCheckItem = new QuestionBankAnswerBean.QuestionBankItem();
                    yourCheckItem.viewType = 8;
                    yourCheckItem.name = item.userAnswer.replace("|", "");
                    yourCheckItem.fontSize = fontSize;
                    // The your-answer row gets 127 only for identical display strings, such as
                    // "AC" and "AC".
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
                        // Every row of the question, not just the blanks, gets enable -128.
                        questionBankItem.enable = -128;

                        if (questionBankItem.viewType == 4) {
                            itemOptionSet.remove(questionBankItem);
                            i--;
                        }
                    }
                    QuestionBankAnswerBean.QuestionBankItem topAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                    topAnalysis.viewType = 6;
                    // Like the other branches, this header goes in at size() - 1, just ahead of
                    // the closing row, and the 7, 8, 9 and optional 15 rows follow it.
                    itemOptionSet.add(itemOptionSet.size() - 1, topAnalysis);
                    // Both strings are split on the separator. correctAnswer begins with one, so
                    // part 0 is empty and numbering starts at 1.
                    String[] correctAnswers = item.correctAnswer.split("\\|");
                    String[] userAnswer = item.userAnswer.split("\\|");
                    StringBuilder yourAnswer = new StringBuilder();
                    StringBuilder correctAnswer = new StringBuilder();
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
                    // Short-answer rows are all disabled, and the results go in as 7, 8, 6, 9 and
                    // the optional 15.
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
                    // Judgement option rows are left as they are; only the result rows are
                    // appended.
                    QuestionBankAnswerBean.QuestionBankItem topAnalysis = new QuestionBankAnswerBean.QuestionBankItem();
                    topAnalysis.viewType = 6;
                    itemOptionSet.add(itemOptionSet.size() - 1, topAnalysis);
                    /*正确答案*/
                    QuestionBankAnswerBean.QuestionBankItem correctAnswer = new QuestionBankAnswerBean.QuestionBankItem();
                    correctAnswer.viewType = 7;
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
                // The card shows correct or wrong according to isCorrect.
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
                    // In practice, automatic next advances only after a right answer; in exam
                    // mode, any answer advances.
                    if (automaticNext == 1) {
                        // index stops at the last question, so the size check below always
                        // passes. tvIndex is 1-based, so index 4 shows "5".
                        if (index < mAdapter.getItemCount() - 1) {
                            // Advancing moves index, scrolls, redraws, and updates the label and
                            // icon directly rather than waiting for the scroll listener.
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
                // Exam answers are only marked done on the card, which stays ungraded until
                // hand-in.
                item.submitStatus = 127;
                getCardPop().setDoneItem(position);

                /*开启自动下一题*/
                if (automaticNext == 1) {
                    // Same advance as in practice, without a correctness check.
                    if (index < mAdapter.getItemCount() - 1) {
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



    /**
     * Posts a non-sticky RefreshScheduleBus with setNew(false), then stops both timers before the
     * base teardown. IsDestory is set before the timers stop, so a countdown firing during
     * teardown does nothing.
     */
    @Override
    protected void onDestroy() {
        RefreshScheduleBus refreshScheduleBus = new RefreshScheduleBus();
        refreshScheduleBus.setNew(false);
        EventBus.getDefault().post(refreshScheduleBus);
        IsDestory = true;
        if (timeDisposable != null) {
            timeDisposable.dispose();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    /**
     * Created once. The popup reports type and content, which are passed to errorCorrectionApi as
     * content, then type.
     */
    private ErrorCorrectionPop getErrorCorrectionPop() {
        if (errorCorrectionPop == null) {
            errorCorrectionPop = new ErrorCorrectionPop(this);
            errorCorrectionPop.setOnErrorCorrectionListener((type, content) -> {
                errorCorrectionApi(content, type);

            });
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
     * Created once; the submitted text goes to addAnalysisApi.
     */
    private SubmitAnalysisPop getSubmitAnalysisPop() {
        if (submitAnalysisPop == null) {
            submitAnalysisPop = new SubmitAnalysisPop(this);
            submitAnalysisPop.setOnSubmitAnalysisListener(content -> {
                addAnalysisApi(content);
            });
        }
        return submitAnalysisPop;
    }

    /**
     * Any AnalysisPushBus opens the analysis popup at the bottom and dims the window; the event's
     * contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AnalysisBus(AnalysisPushBus bus) {
        // Anchored on the back button's view.
        getSubmitAnalysisPop().showAtLocation((View) findViewById(R.id.iv_back), Gravity.BOTTOM, 0, 0);
        LibUtils.setBackgroundAlpha(0.5f, this);
    }

    /**
     * Created once. The menu closes itself, then 1 opens settings, 2 opens error correction, and 3
     * shares a screenshot.
     */
    private BrushQuestionRightPop getRightPop() {
        if (rightPop == null) {
            rightPop = new BrushQuestionRightPop(this);
            rightPop.setOnRightListener(it -> {
                rightPop.dismiss();
                switch (it) {
                    case 1:
                        getSetPop().showAtLocation((View) findViewById(R.id.iv_back), Gravity.BOTTOM, 0, 0);
                        LibUtils.setBackgroundAlpha(0.5f, this);
                        break;
                    case 2:
                        getErrorCorrectionPop().showAtLocation((View) findViewById(R.id.iv_back), Gravity.CENTER, 0, 0);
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
     * Stacks a top banner, a screenshot of the pager and a bottom banner into one tall image and
     * sends it to a chat session. The thumbnail is scaled to the top image's width and 150 px
     * high.
     */
    private void shareImg() {
        Bitmap bmp = getViewBp(rvQuestion);
        Bitmap top = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.topshare);
        Bitmap bottom = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.bottomshare);
        Bitmap[] Ba = {top, bmp, bottom};
        //进行合成
        Bitmap longimg = combineImage(Ba);
        //进行分享
        WXImageObject imgObj = new WXImageObject(longimg);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(longimg, top.getWidth(), 150, true);
        // The tall image is recycled once the thumbnail has been made from it.
        longimg.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // WXSceneSession targets a single chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // sendReq hands the message to the API created in initView.
        api.sendReq(req);

    }

    /**
     * Width is that of the widest input and height the sum of all heights, so 1080×200, 1080×1600
     * and 1080×180 give 1080×1980. Each input is drawn at the left edge below the previous one and
     * then recycled, so callers cannot draw the inputs again.
     */
    private Bitmap combineImage(Bitmap... bitmaps) {
        int width = 0, height = 0;
        for (Bitmap bitmap : bitmaps) {
            height += bitmap.getHeight();
            if (width < bitmap.getWidth()) {
                width = bitmap.getWidth();
            }
        }
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        int tempHeight = 0;
        for (int i = 0; i < bitmaps.length; i++) {
            canvas.drawBitmap(bitmaps[i], 0, tempHeight, null);
            tempHeight += bitmaps[i].getHeight();
            bitmaps[i].recycle();
        }
        return newBitmap;
    }

    /**
     * The type followed by the current millisecond count, such as "img" plus that count; a null
     * type gives the count alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 生成View的截图
     *
     * @return Bitmap
     */
    public static Bitmap getViewBp(View v) {
        // Returns null for a null view. Otherwise it turns on the drawing cache, measures and lays
        // out the view, copies the cache into a new bitmap, paints the bitmap black, draws the
        // view over it, and turns the cache off again.
        if (v == null) {
            return null;
        }
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        // From API 11 on, the view is measured exactly at its current size and laid out at its
        // current position; older versions measure it unconstrained at the origin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.measure(MeasureSpec.makeMeasureSpec(v.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(v.getHeight(), MeasureSpec.EXACTLY));
            v.layout((int) v.getX(), (int) v.getY(), (int) v.getX() + v.getMeasuredWidth(),
                    (int) v.getY() + v.getMeasuredHeight());
        } else {
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        // The crop matches the measured size and is read from the cache just built.
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache(), 0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Canvas c = new Canvas(b);
        // The black fill lies under the view's own drawing, so transparent parts come out black.
        c.drawColor(Color.BLACK);

        // Laid out at the origin before drawing, so the content lands at 0,0 in the bitmap.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.draw(c);

        v.setDrawingCacheEnabled(false);// 关闭drawing cache
        v.destroyDrawingCache();
        return b;
    }


    /**
     * 收藏接口
     */
    private void collectionApi(byte type, String questionId, short pos) {
        // collectType carries 1 to collect or 0 to remove; the response under 70011 is only
        // logged.
        Log.d(TAG2, "addAnswerRecordApi:数据交互模块 ");
        JsonObject upJson = new JsonObject();
        upJson.addProperty("categoryId", categoryId);
        upJson.addProperty("chapterId", chapterId);
        upJson.addProperty("collectType", type);
        upJson.addProperty("questionId", questionId);
        postJson("https://gateway.example/question/v3/add/collect/log", upJson.toString(), "", 70011);

    }

    /**
     * 答题记录接口（提交答案）
     */
    private void addAnswerRecordApi(String questionId, byte type, String answer, short pos) {
        // The page is updated through setAnswerSuccess before the request goes out, so the screen
        // never waits on the network.
        Log.d(TAG2, "addAnswerRecordApi:增加做题记录 ");
        setAnswerSuccess(pos);
        JsonObject upJson = new JsonObject();
        upJson.addProperty("answer", answer);
        upJson.addProperty("categoryId", categoryId);
        upJson.addProperty("chapterId", chapterId);
        upJson.addProperty("questionId", questionId);
        upJson.addProperty("testRulePageId", columnId);
        // type is the grade from the answer listener, 1 for right and 0 for wrong; testRulePageId
        // carries columnId.
        upJson.addProperty("type", type);
        if (rollbackId != null) {
            upJson.addProperty("id", rollbackId);
            Log.d("rollbackId", rollbackId);
        }
        // Answered under 70012, which is only logged.
        postJson("https://gateway.example/question/v3/add/question/log", upJson.toString(), "", 70012);

    }

    /**
     * 检测模式记录接口
     */
    private void addAnswerRecordOnDetectionApi(String questionId, String answer, byte rightFlag, byte score, short position, QuestionBankAnswerBean item) {
        // Marks the answer on screen first. Launches other than the simulated exam post to the
        // testing log with examLogId; the simulated exam posts with examId.
        setAnswerSuccess(position);
        if (getIntent().getIntExtra("TYPE", -1) != 1) {
            Log.d(TAG2, "addAnswerRecordOnDetectionApi: 增加检测模式答题记录");
            JsonObject upJson = new JsonObject();
            upJson.addProperty("answer", answer);
            upJson.addProperty("categoryId", categoryId);
            upJson.addProperty("examLogId", memberExamLogId);
            upJson.addProperty("questionId", questionId);
            upJson.addProperty("rightFlag", rightFlag);
            upJson.addProperty("score", score);
            upJson.addProperty("testPageId", chapterId);
            upJson.addProperty("testPageRuleId", columnId);
            postJson("https://gateway.example/question/v3/add/member/testing/log", upJson.toString(), "", 70012);
        } else {
            //模拟考场专用接口
            Log.d(TAG2, "addAnswerRecordOnDetectionApi: 模拟考场提交做题记录");
            JsonObject upJson = new JsonObject();
            upJson.addProperty("answer", answer);
            upJson.addProperty("categoryId", categoryId);
            upJson.addProperty("examId", memberExamLogId);
            upJson.addProperty("questionId", questionId);
            upJson.addProperty("score", score);
            upJson.addProperty("rightFlag", rightFlag);
            // A question's first simulated record goes without an id. The 150003 callback stores
            // the returned id in item.modelId, so later answers to the same question send it.
            if (!item.modelId.isEmpty()) {
                upJson.addProperty("id", item.modelId);
            }
            postJson("https://gateway.example/question/v3/simulation/test/add/testing/log", upJson.toString(), "", 150003, bean -> item.modelId = JSON.parseObject(String.valueOf(bean)).getJSONObject("data").getString("id"));
        }

    }

    /**
     * 切换答题模式
     */
    private void switchModeApi(byte item) {
        // Carries the target mode, the chapter under the key reourseId, and the model id; the
        // 70013 response reloads the list.
        Log.d(TAG2, "switchModeApi: 切换模式接口" + item);
        JsonObject upJson = new JsonObject();
        upJson.addProperty("categoryId", categoryId);
        upJson.addProperty("testPageRuleId", columnId);
        upJson.addProperty("answerModel", item);
        upJson.addProperty("reourseId", chapterId);
        upJson.addProperty("id", modelId);
        postJson("https://gateway.example/question/v3/change/mode", upJson.toString(), "", 70013);
    }

    /**
     * 提交试卷
     */
    private void submitPaperApi(int TakeTheExamType) {
        // A value of 1 hands in a simulated exam by examId with time, answered under 150004.
        // Anything else hands in by exam log id and chapter with timer, answered under 70008.
        Log.d(TAG2, "addHistoryRecordApi: 提交试卷");
        JsonObject upJson = new JsonObject();
        if (TakeTheExamType == 1) {
            //模拟考场提交试卷接口
            upJson.addProperty("id", memberExamLogId);
            upJson.addProperty("time", timer);
            postJson("https://gateway.example/question/v3/simulation/test/exam/over", upJson.toString(), "", 150004, true);
        } else {
            upJson.addProperty("memberExamLogId", memberExamLogId);
            upJson.addProperty("resouceId", chapterId);
            upJson.addProperty("timer", timer);
            Log.d(TAG, "submitPaperApi: " + memberExamLogId + "..." + chapterId + " ...." + timer);
            postJson("https://gateway.example/question/v3/test/page/hand/over", upJson.toString(), "", 70008);
        }
    }

    /**
     * 增加答案历史记录接口
     */
    private void addHistoryRecordApi(String questionId) {
        // Saves the given question as the place to resume, together with the time spent; the 70009
        // response continues according to dialogConfirmStatus.
        Log.d(TAG2, "addHistoryRecordApi: 增加历史记录");
        Questionid = questionId;
        JsonObject upJson = new JsonObject();
        upJson.addProperty("questionId", questionId);
        upJson.addProperty("sourceId", chapterId);
        upJson.addProperty("timer", timer);
        if (rollbackId != null) {
            upJson.addProperty("id", rollbackId);
        }
        postJson("https://gateway.example/question/v3/add/rollback/log", upJson.toString(), "", 70009);
    }

    /**
     * 清除历史记录接口
     */
    private void clearHistoryRecord(String questionId) {
        Log.d(TAG2, "clearHistoryRecord: 清除历史记录接口");
        JsonObject upJson = new JsonObject();
        upJson.addProperty("questionId", questionId);
        // The category id here comes from SpTool, not from the categoryId field.
        upJson.addProperty("categoryId", SpTool.INSTANCE.getCategoryId());
        upJson.addProperty("testRulePageId", columnId);
        upJson.addProperty("timer", timer);
        upJson.addProperty("chapterId", chapterId);
        if (rollbackId != null) {
            upJson.addProperty("id", rollbackId);
        }
        postJson("https://gateway.example/question/v3/clear/member/question-log", upJson.toString(), "", 70014);

    }

    /**
     * 同步学习时间
     */
    private void synchronizeTimeApi() {
        // Sends the start time captured in init and the current time as the learning window; its
        // 7001 response finishes the activity.
        Log.d(TAG2, "synchronizeTimeApi: 同步学习时间");
        JsonObject upJson = new JsonObject();
        upJson.addProperty("categoryId", categoryId);
        upJson.addProperty("learnBeginTime", beginTime);
        upJson.addProperty("learnEndTime", getNowTime());
        postJson("https://gateway.example/question/v1/sync/member/question/learn/log", upJson.toString(), "", 7001);
    }

    /**
     * 试题纠错接口
     */
    private void errorCorrectionApi(String errorMark, int errorType) {
        Log.d(TAG2, "errorCorrectionApi:试题纠错 ");
        JsonObject upJson = new JsonObject();
        upJson.addProperty("categoryId", categoryId);
        upJson.addProperty("chapterId", chapterId);
        upJson.addProperty("errorMark", errorMark);
        upJson.addProperty("errorType", errorType);
        // Reports an error on the question at index, with the type and mark from the popup.
        upJson.addProperty("questionId", mAdapter.getItem(index).paperId);
        put("https://gateway.example/question/v1/app/add/error/correction", upJson.toString(), "", 70016);
    }

    /**
     * 添加解析
     */
    private void addAnalysisApi(String content) {
        Log.d(TAG2, "addAnalysisApi:添加解析 ");
        JsonObject upJson = new JsonObject();
        upJson.addProperty("analysisContent", content);
        upJson.addProperty("categoryId", categoryId);
        upJson.addProperty("chapterId", chapterId);
        upJson.addProperty("questionId", mAdapter.getItem(index).paperId);
        // Uses put and shares request code 70016 with error correction, so success shows the same
        // thank-you popup.
        put("https://gateway.example/question/v1/app/add/analysis", upJson.toString(), "", 70016);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // NBS instrumentation calls bracket each lifecycle callback, with the base class call
        // running between them.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the NBS state monitor before the base calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
