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

public class QuestionBankAnswerECActivity extends BaseBackActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    /*--------------------------------试卷信息-----------------------------*/
    private short index;                                                            //当前下标
    private short timer;                                                            //时钟
    private String testName, beginTime;
    private String memberExamLogId, nowPaperId,rollbackId;                                  //memberExamLogId：考试记录Id
    private String chapterName,chapterId,categoryId,Questionid;
    /*--------------------------------题目布局-----------------------------*/
    private RecyclerView rvQuestion;
    private QuestionBankAnswerAdapter mAdapter;
    private TextView tvTestName, tvIndex, tvQuestionCount;
    private ImageView iv_right;
    private QuestionBankDirectoryPop directoryPop;
    private QuestionBankAnswerCardPop cardPop;
    private BrushQuestionRightPop rightPop;
    private ErrorCorrectionPop  errorCorrectionPop;
    private ErrorCorrectionSubmitSuccessPop errorCorrectionSubmitSuccessPop;
    /*--------------------------------底部布局-----------------------------*/
    private LinearLayout llDirectory, llCard, llCollection, llMode;
    private ImageView ivDirectory, ivCard, ivCollection, ivMode;
    private TextView tvDirectory, tvCard, tvCollection, tvMode;
    /*--------------------------------顶部布局-----------------------------*/
    private QuestionBankAnswerSetPop setPop;
    /**
     * Starts in answering mode (2); 1 is memorize mode.
     */
    private byte questionMode = 2, fontSize;                                                       //1：背题模式2：做题模式
    private String modelId = "";                                                    //模拟考试Id
    private final String[] questionTypeName = {"【单项选择题】", "【多项选择题】", "【不定项选择题】", "【填空题】", "【简答题】", "【判断题】"};
    private QuestionBankAnswerModePop modelPop;
    /**
     * A page size of 999 asks for up to 999 questions in one request.
     */
    private int pageSize = 999;                                      //请求题目页数
    private int errorPageSize = 20;                                      //请求题目页数
    private SparseArray<ArrayList<QuestionBankAnswerCardBean>> saCard;
    private int startPage = 1;                                           //请求题目页码
    private int errorStartPage = 1;
    private Boolean total = true;
    private String columnId;
    private IWXAPI api;
    private String TAG = "QuestionECActivity";
    private byte wantGoMode;                                                            //想要前往的模式 1背题 2做题
    private PromptNormalDialog dialog;                                                  //获取确认弹框
    private byte automaticNext = 1;                                          //自动下一题
    private final byte DIALOG_CONFIRM_STATUS_SWITCH_MODE = 1;                           //确认弹框 状态-切换模式
    private final byte DIALOG_CONFIRM_STATUS_SWITCH_EXIT = 2;
    private final byte DIALOG_CONFIRM_STATUS_SCORING = 3;                               //交卷判分
    private final byte DIALOG_CONFIRM_STATUS_SUBMIT_EXIT = 4;                           //交卷退出
    private final byte DIALOG_CONFIRM_STATUS_SWITCH_MODE_FROM_PRACTICE = 5;             //练习进入答案选择时的切换模式
    private final byte DIALOG_CONFIRM_STATUS_CLEAR_HISTORY_EXIT = 6;                    //清除历史记录
    /**
     * Responses 70008 and 70009 read this to decide what follows the request. It holds one of the
     * DIALOG_CONFIRM_STATUS_* values.
     */
    private byte dialogConfirmStatus;
    HomeWrongItemBean bean;
    private SubmitAnalysisPop submitAnalysisPop;


    @Override
    protected boolean isUseEventBus(){return true;}

    @Override
    protected Integer initLayout() {
        return R.layout.question_bank_answer_activity;

    }

    @Override
    protected String initTitle() {
        return null;
    }

    public static void start(Context context, Boolean IsAddRemove, String title) {
        Intent goIntent = new Intent(context, QuestionBankAnswerECActivity.class);
        goIntent.putExtra("IsAddRemove", IsAddRemove);
        goIntent.putExtra("title", title);
        context.startActivity(goIntent);
    }

    public static void start(Context context, Boolean IsAddRemove, String title, String chapterName, int flag) {
        Intent goIntent = new Intent(context, QuestionBankAnswerECActivity.class);
        goIntent.putExtra("IsAddRemove", IsAddRemove);
        goIntent.putExtra("title", title);
        // The extra key is spelled "chapaterName" in every overload, and readers must use this
        // exact spelling.
        goIntent.putExtra("chapaterName", chapterName);
        goIntent.putExtra("flag", flag);
        context.startActivity(goIntent);
    }

    /**
     * This overload puts no "title" extra, so getStringExtra("title") in initView returns null for
     * it.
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

    @Override
    protected void handlerRespSuccess(int reqcode, final String response) {
        super.handlerRespSuccess(reqcode, response);
        switch (reqcode) {
            case 70014:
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
                getErrorCorrectionSubmitSuccessPop().setContentMessage("感谢您的反馈。\n您反馈的问题我们将会认真确认！");
                getErrorCorrectionSubmitSuccessPop().showAtLocation(tvIndex, Gravity.CENTER, 0, 0);
                LibUtils.setBackgroundAlpha(0.5f, this);
                break;
            case 70007:
            {
                Log.d(TAG, "handlerRespSuccess: " + response);
                initListData(response);
                break;
            }
            case 70008: //交卷
            {
                switch (dialogConfirmStatus) {

                    // This case falls through: submitting to exit and switching to exit both end
                    // with a time sync.
                    case DIALOG_CONFIRM_STATUS_SUBMIT_EXIT: //交卷退出

                    case DIALOG_CONFIRM_STATUS_SWITCH_EXIT:
                        synchronizeTimeApi();
                        break;
                    case DIALOG_CONFIRM_STATUS_SCORING: //交卷判分
                        //判断是否合格
                        JSONObject json = JSON.parseObject(response);
                        JSONObject data = json.getJSONObject("data");
                        byte isPass = data.getByte("qualifiedFlag");
                        openQuestionBankGradeActivity(isPass);
                        break;
                }
                break;
            }
            case 70009:
            {
                // 70009 triggers a time sync only for the switch-exit status; every other status
                // ignores the response.
                if (dialogConfirmStatus == DIALOG_CONFIRM_STATUS_SWITCH_EXIT) {
                    synchronizeTimeApi();
                }
                break;
            }
            case 70013:
            {
                getExaminationPaperApi();
                break;
            }
            case 70017:
            {
                //删除单个记录
                if (mAdapter.getData().size() >= 1) {
                    // lastID is the last valid position. When it is 0 the list holds exactly one
                    // question, so removing it closes the screen instead of leaving an empty list.
                    int lastID = mAdapter.getData().size() - 1;
                    RemoveItem model = new RemoveItem();
                    model.setPos(index);
                    // The position is posted before the local list changes, so subscribers get the
                    // index the removed question had. The post happens in both branches, including
                    // the one that finishes the activity.
                    EventBus.getDefault().post(model);
                    if (lastID!=0)
                    {
                        mAdapter.removeItem(index);
                        mAdapter.notifyItemChanged(index);
                        // Removing the last item leaves index one past the end, so it steps back.
                        // For example, with 3 questions at index 2, size becomes 2 after removal,
                        // 2+1 > 2, and index becomes 1. Removing from the middle keeps index,
                        // which then points at the following question.
                        if (index + 1 > mAdapter.getData().size()) {
                            index -= 1;
                        }
                        // index is 0-based, and the counter shows it 1-based.
                        tvIndex.setText(String.format("%d", index + 1));
                        // For model 5 the header keeps its current chapter name, and the category
                        // and chapter ids are not refreshed. bean is only assigned by the sticky
                        // subscriber below.
                        if (bean.model != 5)
                        {
                            categoryId = mAdapter.getItem((index)).categoryId;
                            chapterName = mAdapter.getItem(index).chapterName;
                            chapterId = mAdapter.getItem((index)).chapterId;
                            tvTestName.setText(chapterName);
                        }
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
                this.finish();
                break;
            }
        }
    }
    /**
     * Because this subscriber is sticky, a HomeWrongItemBean posted before this activity
     * subscribed is still delivered. A later post replaces the stored instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void ReciverQuestion(HomeWrongItemBean bean)
    {
        this.bean = bean;
    }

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
        // The remove button is shown only when the caller passed IsAddRemove as true. A missing
        // extra counts as false.
        if (getIntent().getBooleanExtra("IsAddRemove",false)){
            findViewById(R.id.ll_remove).setVisibility(View.VISIBLE);
        }
        // Collection, directory, mode and the card label are hidden on this screen. Their click
        // listeners stay attached but cannot fire while the views are GONE.
        findViewById(R.id.ll_collection).setVisibility(View.GONE);
        findViewById(R.id.ll_collection).setOnClickListener(this);
        findViewById(R.id.ll_card).setOnClickListener(this);
        findViewById(R.id.ll_mode).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);
        findViewById(R.id.ll_remove).setOnClickListener(this);
    }
}
