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

/**
 * Answer screen for a question set. Back handling and the server replies are routed by request
 * code, and many replies are routed further by dialogConfirmStatus.
 */
public class QuestionBankAnswerActivity extends BaseBackActivity implements View.OnClickListener {

    private TextView tvTestName;
    private TextView tvIndex;
    private TextView tvQuestionCount;
    private RecyclerView rvQuestion;

    private LinearLayout llDirectory;
    private ImageView ivDirectory;
    private TextView tvDirectory;
    private LinearLayout llMode;

    private ImageView iv_right;
    private ImageView ivCollection;

    private QuestionBankDirectoryPop directoryPop;
    private QuestionBankAnswerSetPop setPop;
    private QuestionBankAnswerCardPop cardPop;
    private TextView tvCard;
    private QuestionBankAnswerModePop modelPop;
    private QuestionBankAnswerAdapter mAdapter;
    private SparseArray<ArrayList<QuestionBankAnswerCardBean>> saCard;

    private byte questionMode;

    private String categoryId;
    private String chapterId;
    private String columnId;

    private String directoryJson;
    private String nowPaperId;
    private String beginTime;
    private String testName;
    private String memberExamLogId;

    private short index;
    private String modelId;

    private String rollbackId;
    private String Questionid;
    private boolean isScroll;

    private Disposable timeDisposable;
    private PromptNormalDialog dialog;
    private ErrorCorrectionPop errorCorrectionPop;
    private ErrorCorrectionSubmitSuccessPop errorCorrectionSubmitSuccessPop;
    private SubmitAnalysisPop submitAnalysisPop;
    private BrushQuestionRightPop rightPop;
    private TextView tv_submit;

    private byte dialogConfirmStatus;
    private byte wantGoMode;
    JSONObject SimulatedJson;
    private byte fontSize;
    private IWXAPI api;
    public NBSTraceUnit _nbs_trace;

    private Boolean IsDestory = false;
    private short timer = 0;
    private int totalTime = 0;
    private final String[] questionTypeName = {"【单项选择题】", "【多项选择题】", "【不定项选择题】",
            "【填空题】", "【简答题】", "【判断题】"};
    private boolean flag = true;
    private byte automaticNext = 2;

    /**
     * These codes record which prompt the user confirmed. The 70008 and 70009 replies switch on
     * them, so the status must be set before the request whose reply it steers.
     */
    private final byte DIALOG_CONFIRM_STATUS_SWITCH_MODE = 1;
    private final byte DIALOG_CONFIRM_STATUS_SWITCH_EXIT = 2;
    private final byte DIALOG_CONFIRM_STATUS_SCORING = 3;
    private final byte DIALOG_CONFIRM_STATUS_SUBMIT_EXIT = 4;
    private final byte DIALOG_CONFIRM_STATUS_SWITCH_MODE_FROM_PRACTICE = 5;
    private final byte DIALOG_CONFIRM_STATUS_CLEAR_HISTORY_EXIT = 6;
    private String TAG;
    private String TAG2;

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
     * Neither start method puts a TYPE extra, so getIntExtra("TYPE", -1) gives -1 and a screen
     * opened through them always takes the non-scoring exit path.
     */
    public static void start(Context context, String TestName, int index) {
        Intent intent = new Intent(context, QuestionBankAnswerActivity.class);
        intent.putExtra("TEST_NAME", TestName);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    public static void start(Context context, String chapterId, String columnId, String testName, String categoryId, String directoryJson, String directoryJsonDefault, String courseName) {
        Intent intent = new Intent(context, QuestionBankAnswerActivity.class);
        intent.putExtra("CHAPTER_ID", chapterId);
        intent.putExtra("COLUMN_ID", columnId);
        intent.putExtra("TEST_NAME", testName);
        intent.putExtra("CATEGORY_ID", categoryId);
        intent.putExtra("DIRECTORY_JSON", directoryJson);
        intent.putExtra("DIRECTORY_JSON_DEFAULT", directoryJsonDefault);
        intent.putExtra("COURSE_NAME", courseName);
        System.out.println(chapterId+".."+columnId+".."+testName+".."+categoryId+".."+directoryJson+".."+directoryJsonDefault+".."+courseName);
        context.startActivity(intent);
    }

    @Override
    protected void onBack() {
        // TYPE 1 means leaving submits the paper for scoring. Any other value, or none, falls
        // through to the mode-based prompts.
        if (getIntent().getIntExtra("TYPE", -1) == 1) {
            short NoAnswVersionNum = 0;
            // Counts questions whose submitStatus is not true. If every question is submitted, the
            // confirmation is skipped and the paper goes in at once.
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                if (!CodeConstant.isTrue(((QuestionBankAnswerBean) mAdapter.getItem(i)).submitStatus))
                    NoAnswVersionNum++;
            }
            // This is set even when no dialog is shown, because the reply handler reads it to open
            // the grade screen.
            dialogConfirmStatus = DIALOG_CONFIRM_STATUS_SCORING;
            if (NoAnswVersionNum > 0) {
                getDialog().setMessage("您还有" + NoAnswVersionNum + "道题未完成, 您确认交卷么?");
                getDialog().show();
            } else submitPaperApi(1);
        } else {
            // Mode 0 keeps unfinished work in the practice record, and mode 1 discards the exam
            // record. Any other mode closes without asking.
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

        llDirectory.setOnClickListener(this);
        findViewById(R.id.ll_set).setOnClickListener(this);
        findViewById(R.id.ll_card).setOnClickListener(this);
        findViewById(R.id.ll_mode).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // The back key repeats the scoring check from onBack, but outside TYPE 1 it always uses
        // the practice exit prompt whatever questionMode is.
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
            // Returning true consumes the key, so the activity stays open until the dialog result
            // is handled.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void handlerRespSuccess(int reqCode, String response) {
        // The base class runs first for every request code before the code-specific handling
        // below.
        super.handlerRespSuccess(reqCode, response);
        switch (reqCode) {
            //纠错提交
            case 70016:
                //显示提交成功悬浮框
                getErrorCorrectionSubmitSuccessPop().setContentMessage("感谢您的反馈。\n您反馈的问题我们将会认真确认！");
                // tvIndex only anchors the popup window. It is centred on screen, and the
                // background is dimmed to half alpha behind it.
                getErrorCorrectionSubmitSuccessPop().showAtLocation(tvIndex, Gravity.CENTER, 0, 0);
                LibUtils.setBackgroundAlpha(0.5f, this);

                break;
            case 7001:
                finish();
                break;
            case 70007:
                JSONObject datas = JSON.parseObject(response);
                initTestData(datas.getJSONObject("data"), response);
                break;
            case 70008:
                // The same request code ends differently depending on the prompt the user
                // confirmed. Status codes with no case here do nothing.
                switch (dialogConfirmStatus) {
                    case DIALOG_CONFIRM_STATUS_SWITCH_MODE:
                        switchModeApi(wantGoMode);
                        break;
                    case DIALOG_CONFIRM_STATUS_SWITCH_EXIT:
                    case DIALOG_CONFIRM_STATUS_SUBMIT_EXIT:
                        synchronizeTimeApi();
                        break;
                    case DIALOG_CONFIRM_STATUS_SCORING:
                        JSONObject object = JSON.parseObject(response);
                        // For scoring, the grade screen receives the whole parsed response with
                        // flag 0, not just its data object.
                        byte qualifiedFlag = object.getJSONObject("data").getByte("qualifiedFlag");
                        openQuestionBankGradeActivity(qualifiedFlag, 0, JSONObject.parseObject(response));
                        break;
                }
                break;
            case 70013:
                Log.d(TAG2, "handlerRespSuccess: " + response);
                getExaminationPaperApi();
                break;
            case 70009:
                // Only the practice exit and the switch from practice react here. Other confirm
                // states ignore this reply.
                switch (dialogConfirmStatus) {
                    case DIALOG_CONFIRM_STATUS_SWITCH_EXIT:
                        synchronizeTimeApi();
                        break;
                    case DIALOG_CONFIRM_STATUS_SWITCH_MODE_FROM_PRACTICE:
                        switchModeApi(wantGoMode);
                        break;
                }
                break;
            case 70012:
                Log.d("Question", "增加做题记录");
                break;
            case 70014:
                synchronizeTimeApi();
                break;
            case 150004:
                Log.d("SIMULATE_EXAM_OVER", response);
                // Simulated exam results pass only the data object, a qualified flag of 0 and a
                // second argument of 1, unlike the scoring branch above.
                openQuestionBankGradeActivity((byte) 0, 1, JSONObject.parseObject(response).getJSONObject("data"));
                break;
            case 70011:
                Log.d("Question", "收藏");
                break;
            default:
                break;
        }
    }

    @Override
    protected void handlerRespSuccess(int reqCode, String response, clickCallback callback) {
        super.handlerRespSuccess(reqCode, response, callback);
        switch (reqCode) {
            // Error count is total minus right. For example, sumCount 20 and rightCount 17 give
            // ErrorNum 3.
            case 40003:
                // If the data object or either count is missing, the exception is swallowed and
                // the callback is never called.
                try {
                    QuestionBankAnswerBean.testmodel model = new QuestionBankAnswerBean.testmodel();
                    JSONObject object = JSON.parseObject(response).getJSONObject("data");
                    model.doQuestionNum = object.getInteger("sumCount");
                    model.ErrorNum = object.getInteger("sumCount") - object.getInteger("rightCount");
                    callback.onClick(model);
                } catch (Exception e) {

                }
                break;
            case 150003:
                Log.d("SIMULATE_EXAM_LOG", response);
                callback.onClick(response);
                break;
            case 70005:
                Log.d("NoteRequest", response);
                // Each record becomes a comment row with viewType 55. A separator row with
                // viewType 54 goes between comments but not after the last one, so 3 records give
                // 5 rows.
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
                    // A missing user or head image leaves UserHeader unset without dropping the
                    // comment.
                    try {
                        comment.UserHeader = user.getString("headImg");
                    } catch (Exception e1) {
                    }
                    comment.UserName = HomeRankActivity2.decode2(user.getString("nickName"));
                    comment.id = object.getString("id");
                    // Like state is not read from the reply. Every loaded comment starts unliked
                    // with zero likes.
                    comment.IsFabulous = false;
                    comment.Fabulous = 0;
                    comments.add(comment);
                    if (length - 1 != i) {
                        QuestionBankAnswerBean.QuestionBankItem item = new QuestionBankAnswerBean.QuestionBankItem();
                        item.viewType = 54;
                        comments.add(item);
                    }
                }
                // An empty record list reaches the callback as null, not as an empty list.
                if (comments.size() > 0)
                    callback.onClick(comments);
                else
                    callback.onClick(null);
                break;
            case 70004:
                Log.d("NoteRequest", response);
                // Only the first record is used. With no records the callback receives null.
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
                callback.onClick(JSON.parseObject(response).getJSONObject("data"));
                break;
            default:
                break;
        }
    }

}
