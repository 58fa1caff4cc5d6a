/*
 * Shows the result of a simulated exam. The questions come from a sticky GradeBus, marks earned
 * and available are summed per question type, and the verdict is pass or fail against 60% of the
 * total score passed in the intent. ReceiveQuestion must fill data before init runs, because init
 * formats the elapsed time and then calls initGrade, which runs calculatingScore and then
 * showFraction over that list. calculatingScore also builds lists of wrong answers, overall and
 * per type, which onClick serialises into a new sticky GradeBus for QuestionBankAnalysisActivity.
 * refreshCollectionFlag copies collection flags from QuestionBankRefreshCollectionFlagBus events
 * onto questions, matched by the position index that scoring assigns.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.BaseBackActivity;
import com.zalberia.doorknowquestionbank.tool.LogUtils;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.GradeBus;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerCardBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankRefreshCollectionFlagBus;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 模拟考试分数页面
 */
public class QuestionBankGradeSimulateActivity extends BaseBackActivity implements View.OnClickListener {
    /**
     * View references, each looked up once in initView and filled by showFraction, which also
     * swaps the pass or fail images and colours.
     */
    private ImageView ivGradeBg;
    private ImageView ivGradeMedal;
    private TextView tvShowMessage;
    private TextView tvFraction;
    private TextView tvUseTime;
    private TextView tvQualified;
    private TextView tvFractionBest;
    private TextView tvFractionN;
    /**
     * One row per question type; showFraction sets a row to GONE when that type's available marks
     * come to zero.
     */
    private FrameLayout flSingleChoice;
    private FrameLayout flMultipleChoice;
    private FrameLayout flIndefiniteChoice;
    private FrameLayout flFullChoice;
    private FrameLayout flAnswer;
    private FrameLayout flJudge;
    private TextView tvSingleChoice;
    private TextView tvMultipleChoice;
    private TextView tvIndefiniteChoice;
    private TextView tvFullChoice;
    private TextView tvAnswer;
    private TextView tvJudge;
    private TextView tvSingleChoiceGrade;
    private TextView tvMultipleChoiceGrade;
    private TextView tvIndefiniteChoiceGrade;
    private TextView tvFullChoiceGrade;
    private TextView tvAnswerGrade;
    private TextView tvJudgeGrade;
    /**
     * Marks earned per question type, summed from the fraction of each submitted, correct
     * question. They are short, and the compound += in calculatingScore narrows each sum back to
     * short without a cast.
     */
    short singlescore = 0;
    short multipleScore = 0;
    short indefiniteScore = 0;
    short fillScore = 0;
    short answerScore = 0;
    short judgeScore = 0;
    /**
     * Marks available per type: the fraction of every submitted question of that type, right or
     * wrong. A zero here is what hides the type's row.
     */
    int singlescoreAll = 0;
    int multipleAll = 0;
    int indefiniteAll = 0;
    int fillAll = 0;
    int answerAll = 0;
    int judgeAll = 0;
    /**
     * Questions per type in data, counted whether submitted or not, so a label's count can exceed
     * the questions that add to the marks. Like the score fields, these start at zero and
     * calculatingScore never resets them.
     */
    int singleCount = 0;
    int MultipleCount = 0;
    int indefiniteCount = 0;
    int fillCount = 0;
    int answerCount = 0;
    int JudgeCount = 0;

    /**
     * Questions parsed from the first GradeBus received. It stays null until then; it is assigned
     * only in ReceiveQuestion, and a non-null value is the guard there.
     */
    private List<QuestionBankAnswerBean> data;
    /**
     * Every submitted question, in data order.
     */
    private ArrayList<QuestionBankAnswerBean> AlldoQuestion;
    /**
     * Submitted but wrong questions of one type each; every entry is also in errorBean and is the
     * same object as the one in data.
     */
    private ArrayList<QuestionBankAnswerBean> Singleanalysis;
    private ArrayList<QuestionBankAnswerBean> Multipleanalysis;
    private ArrayList<QuestionBankAnswerBean> Indefiniteanalysis;
    private ArrayList<QuestionBankAnswerBean> Fullanalysis;
    private ArrayList<QuestionBankAnswerBean> Answeranalysis;
    private ArrayList<QuestionBankAnswerBean> Judgeanalysis;
    /**
     * Filled in data order by calculatingScore with the same objects as data, so a flag set
     * through one list is seen through the other.
     */
    private ArrayList<QuestionBankAnswerBean> errorBean;  //存放错题对象的
    /**
     * Answer-card entries parsed alongside data in ReceiveQuestion and written to the log there.
     */
    private List<QuestionBankAnswerCardBean> cardData;
    /**
     * Elapsed seconds read from the TIMER extra in init, plus one.
     */
    private short timer = 0;

    @Override
    protected Integer initLayout() {
        return R.layout.question_bank_grade_simulate_activity;
    }

    @Override
    protected void initView() {
        ivGradeBg = findViewById(R.id.iv_grade_bg);
        ivGradeMedal = findViewById(R.id.iv_grade_medal);
        tvShowMessage = findViewById(R.id.tv_showMessage);
        tvFraction = findViewById(R.id.tv_fraction);
        tvUseTime = findViewById(R.id.tv_useTime);
        tvQualified = findViewById(R.id.tv_qualified);
        tvFractionBest = findViewById(R.id.tv_fractionBest);
        tvFractionN = findViewById(R.id.tv_fractionN);
        flSingleChoice = findViewById(R.id.fl_singleChoice);
        flMultipleChoice = findViewById(R.id.fl_multipleChoice);
        flIndefiniteChoice = findViewById(R.id.fl_indefiniteChoice);
        flFullChoice = findViewById(R.id.fl_fullChoice);
        flAnswer = findViewById(R.id.fl_answer);
        flJudge = findViewById(R.id.fl_judge);
        tvSingleChoice = findViewById(R.id.tv_singleChoice);
        tvMultipleChoice = findViewById(R.id.tv_multipleChoice);
        tvIndefiniteChoice = findViewById(R.id.tv_indefiniteChoice);
        tvFullChoice = findViewById(R.id.tv_fullChoice);
        tvAnswer = findViewById(R.id.tv_answer);
        tvJudge = findViewById(R.id.tv_judge);
        tvSingleChoiceGrade = findViewById(R.id.tv_singleChoiceGrade);
        tvMultipleChoiceGrade = findViewById(R.id.tv_multipleChoiceGrade);
        tvIndefiniteChoiceGrade = findViewById(R.id.tv_indefiniteChoiceGrade);
        tvFullChoiceGrade = findViewById(R.id.tv_fullChoiceGrade);
        tvAnswerGrade = findViewById(R.id.tv_answerGrade);
        tvJudgeGrade = findViewById(R.id.tv_judgeGrade);


        // The six ItemX_analysis rows each open the wrong-question review for one type, A to F
        // being single, multiple, indefinite, fill, short-answer and judgement, as in onClick.
        findViewById(R.id.ItemA_analysis).setOnClickListener(this);
        findViewById(R.id.ItemB_analysis).setOnClickListener(this);
        findViewById(R.id.ItemC_analysis).setOnClickListener(this);
        findViewById(R.id.ItemD_analysis).setOnClickListener(this);
        findViewById(R.id.ItemE_analysis).setOnClickListener(this);
        findViewById(R.id.ItemF_analysis).setOnClickListener(this);

        // tv_testAgain and ll_all both lead to the full review in onClick; ll_error leads to all
        // wrong questions of every type.
        findViewById(R.id.tv_testAgain).setOnClickListener(this);
        findViewById(R.id.ll_all).setOnClickListener(this);
        findViewById(R.id.ll_error).setOnClickListener(this);
    }

    /**
     * Sticky, so a GradeBus posted before this screen registers is still delivered when it
     * registers. The grade keeps the first one: its own posts for the analysis screen come back here too.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ReceiveQuestion(GradeBus bus) {
        // Once data is set it is kept for the life of this screen, whatever later sticky posts
        // carry.
        if (data != null) return;
        // calculatingScore reads data with no null check, so this must have run before init.
        data = JSON.parseArray(bus.data, QuestionBankAnswerBean.class);
        cardData = JSON.parseArray(bus.card, QuestionBankAnswerCardBean.class);
        // Gson re-serialises the parsed beans for the log output.
        LogUtils.INSTANCE.e("对象为1：" + new Gson().toJson(data));
        LogUtils.INSTANCE.e("对象为2：" + new Gson().toJson(cardData));
    }


    @Override
    protected void init() {
        // A missing TIMER extra reads as 0, which the increment below turns into one second.
        timer = getIntent().getShortExtra("TIMER", (short) 0);
        // The pattern "00" pads each part to two digits, so 5 prints as 05.
        DecimalFormat df = new DecimalFormat("00");//格式化取值
        timer++;
        // The divisions use scale 0 with ROUND_DOWN, so each is a floor; m holds hours, s minutes
        // and ms seconds. Within the positive range of a short, hours stay between 0 and 9, so
        // each part fits a byte.
        BigDecimal b1 = new BigDecimal(timer);
        //与3600相除 得到小时
        byte m = b1.divide(new BigDecimal(3600), 0, BigDecimal.ROUND_DOWN).byteValue();
        //与3600取模后与60相除 得到分钟
        byte s = b1.remainder(new BigDecimal(3600)).divide(new BigDecimal(60), 0, BigDecimal.ROUND_DOWN).byteValue();
        //与60取模 得到秒数
        byte ms = b1.remainder(new BigDecimal(60)).byteValue();
        // Worked example: TIMER 3724 becomes 3725, giving 1 hour, 125 seconds left in the hour for
        // 2 minutes, and 5 seconds, shown as 01:02:05.
        tvUseTime.setText(df.format(m) + ":" + df.format(s) + ":" + df.format(ms));
        // Runs after the time display; it needs data from ReceiveQuestion and creates the lists
        // that onClick reads later.
        initGrade();
    }


    /**
     * 实现类需要用的控件的点击事件
     *
     * @param v 点击的控件
     */
    @Override
    public void onClick(View v) {
        // Each branch that opens QuestionBankAnalysisActivity copies CATEGORY_ID, CHAPTER_ID and
        // TITLE from this screen's intent, sets TRUE_TITLE as the review heading, and posts a new
        // GradeBus whose data is the JSON of the chosen list.
        switch (v.getId()) {
            //全部解析
            case R.id.ll_all:
            // ll_all falls through to this case, so both views open the full review. Only this
            // branch passes listTrue on, and it checks data itself instead of a derived list's
            // size.
            case R.id.tv_testAgain:
                // A null or empty data does nothing here, with no message shown.
                if (data != null && data.size() > 0) {
                    Intent intent = new Intent(this, QuestionBankAnalysisActivity.class);
                    intent.putExtra("CATEGORY_ID", getIntent().getStringExtra("CATEGORY_ID"));
                    intent.putExtra("CHAPTER_ID", getIntent().getStringExtra("CHAPTER_ID"));
                    intent.putExtra("TITLE", getIntent().getStringExtra("TITLE"));
                    intent.putExtra("TRUE_TITLE", "全部解析");
                    intent.putExtra("listTrue", getIntent().getBooleanExtra("listTrue", false));
                    openActivity(intent);
                    GradeBus bus = new GradeBus();
                    bus.data = JSON.toJSONString(data);
                    // Posted sticky after the screen is opened, so the opened activity still
                    // receives it when it subscribes. Only data is set here, not card; this
                    // screen keeps the questions it received.
                    EventBus.getDefault().postSticky(bus);
                }
                break;
            //单选题
            case R.id.ItemA_analysis:
                // Singleanalysis exists only after calculatingScore has run from init. An empty
                // list shows a snackbar anchored on tvAnswer and returns without opening anything.
                if (Singleanalysis.size() == 0) {
                    showSnackBar(tvAnswer, "暂无该类型错题");
                    return;
                }
                Intent A_intent = new Intent(this, QuestionBankAnalysisActivity.class);
                A_intent.putExtra("CATEGORY_ID", getIntent().getStringExtra("CATEGORY_ID"));
                A_intent.putExtra("CHAPTER_ID", getIntent().getStringExtra("CHAPTER_ID"));
                A_intent.putExtra("TITLE", getIntent().getStringExtra("TITLE"));
                A_intent.putExtra("TRUE_TITLE", "单选错题解析");
                openActivity(A_intent);
                GradeBus Abus = new GradeBus();
                // Only the wrong single-choice questions are sent, not the whole exam.
                Abus.data = JSON.toJSONString(Singleanalysis);
                EventBus.getDefault().postSticky(Abus);
                break;
            //多选
            case R.id.ItemB_analysis:
                // Same pattern as the single-choice case, for wrong multiple-choice questions.
                if (Multipleanalysis.size() == 0) {
                    showSnackBar(tvAnswer, "暂无该类型错题");
                    return;
                }
                Intent B_intent = new Intent(this, QuestionBankAnalysisActivity.class);
                B_intent.putExtra("CATEGORY_ID", getIntent().getStringExtra("CATEGORY_ID"));
                B_intent.putExtra("CHAPTER_ID", getIntent().getStringExtra("CHAPTER_ID"));
                B_intent.putExtra("TITLE", getIntent().getStringExtra("TITLE"));
                B_intent.putExtra("TRUE_TITLE", "多选错题解析");
                openActivity(B_intent);
                GradeBus Bbus = new GradeBus();
                Bbus.data = JSON.toJSONString(Multipleanalysis);
                EventBus.getDefault().postSticky(Bbus);
                break;
            //不定项
            case R.id.ItemC_analysis:
                if (Indefiniteanalysis.size() == 0) {
                    showSnackBar(tvAnswer, "暂无该类型错题");
                    return;
                }
                Intent C_intent = new Intent(this, QuestionBankAnalysisActivity.class);
                C_intent.putExtra("CATEGORY_ID", getIntent().getStringExtra("CATEGORY_ID"));
                C_intent.putExtra("CHAPTER_ID", getIntent().getStringExtra("CHAPTER_ID"));
                C_intent.putExtra("TITLE", getIntent().getStringExtra("TITLE"));
                C_intent.putExtra("TRUE_TITLE", "不定项错题解析");
                openActivity(C_intent);
                GradeBus Cbus = new GradeBus();
                Cbus.data = JSON.toJSONString(Indefiniteanalysis);
                EventBus.getDefault().postSticky(Cbus);
                break;
            //填空题
            case R.id.ItemD_analysis:
                // Fullanalysis holds the fill-in questions, questionType 3 in calculatingScore.
                if (Fullanalysis.size() == 0) {
                    showSnackBar(tvAnswer, "暂无该类型错题");
                    return;
                }
                Intent D_intent = new Intent(this, QuestionBankAnalysisActivity.class);
                D_intent.putExtra("CATEGORY_ID", getIntent().getStringExtra("CATEGORY_ID"));
                D_intent.putExtra("CHAPTER_ID", getIntent().getStringExtra("CHAPTER_ID"));
                D_intent.putExtra("TITLE", getIntent().getStringExtra("TITLE"));
                D_intent.putExtra("TRUE_TITLE", "填空错题解析");
                openActivity(D_intent);
                GradeBus Dbus = new GradeBus();
                Dbus.data = JSON.toJSONString(Fullanalysis);
                EventBus.getDefault().postSticky(Dbus);
                break;
            //简答题
            case R.id.ItemE_analysis:
                // Answeranalysis holds questionType 4 from calculatingScore.
                if (Answeranalysis.size() == 0) {
                    showSnackBar(tvAnswer, "暂无该类型错题");
                    return;
                }
                Intent E_intent = new Intent(this, QuestionBankAnalysisActivity.class);
                E_intent.putExtra("CATEGORY_ID", getIntent().getStringExtra("CATEGORY_ID"));
                E_intent.putExtra("CHAPTER_ID", getIntent().getStringExtra("CHAPTER_ID"));
                E_intent.putExtra("TITLE", getIntent().getStringExtra("TITLE"));
                E_intent.putExtra("TRUE_TITLE", "简答错题解析");
                openActivity(E_intent);
                GradeBus Ebus = new GradeBus();
                Ebus.data = JSON.toJSONString(Answeranalysis);
                EventBus.getDefault().postSticky(Ebus);
                break;
            //判断题
            case R.id.ItemF_analysis:
                // Same pattern again, for wrong judgement questions, questionType 5.
                if (Judgeanalysis.size() == 0) {
                    showSnackBar(tvAnswer, "暂无该类型错题");
                    return;
                }
                Intent F_intent = new Intent(this, QuestionBankAnalysisActivity.class);
                F_intent.putExtra("CATEGORY_ID", getIntent().getStringExtra("CATEGORY_ID"));
                F_intent.putExtra("CHAPTER_ID", getIntent().getStringExtra("CHAPTER_ID"));
                F_intent.putExtra("TITLE", getIntent().getStringExtra("TITLE"));
                F_intent.putExtra("TRUE_TITLE", "判断错题解析");
                openActivity(F_intent);
                GradeBus Fbus = new GradeBus();
                Fbus.data = JSON.toJSONString(Judgeanalysis);
                EventBus.getDefault().postSticky(Fbus);
                break;
            //获取错题本错题解析
            case R.id.ll_error:
                // errorBean mixes every type, in the order of data, so this review covers all
                // wrong answers at once.
                if (errorBean.size() == 0) {
                    showSnackBar(tvAnswer, "暂无错题");
                    return;
                }
                Intent errIntent = new Intent(this, QuestionBankAnalysisActivity.class);
                errIntent.putExtra("CATEGORY_ID", getIntent().getStringExtra("CATEGORY_ID"));
                errIntent.putExtra("CHAPTER_ID", getIntent().getStringExtra("CHAPTER_ID"));
                errIntent.putExtra("TITLE", getIntent().getStringExtra("TITLE"));
                errIntent.putExtra("TRUE_TITLE", "错题解析");
                openActivity(errIntent);
                GradeBus errorbus = new GradeBus();
                errorbus.data = JSON.toJSONString(errorBean);
                EventBus.getDefault().postSticky(errorbus);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化分数
     */
    private void initGrade() {
        // Order matters: showFraction reads the counts and sums that calculatingScore fills.
        calculatingScore();
        showFraction();
    }

    /**
     * 显示分数
     */
    private void showFraction() {
        // A type shows only when its available marks are above zero. A type whose questions were
        // all unsubmitted, or all worth 0, is hidden even though its count may be non-zero.
        if (singlescoreAll == 0) {
            flSingleChoice.setVisibility(View.GONE);
        } else {
            // The label count includes unsubmitted questions; the grade beside it is the marks
            // earned on correct ones.
            tvSingleChoice.setText("单项选择题（" + singleCount + "题）");
            tvSingleChoiceGrade.setText(String.valueOf(singlescore));
        }

        if (multipleAll == 0) {
            flMultipleChoice.setVisibility(View.GONE);
        } else {
            tvMultipleChoice.setText("多项选择题（" + MultipleCount + "题）");
            tvMultipleChoiceGrade.setText(String.valueOf(multipleScore));
        }
        if (indefiniteAll == 0) {
            flIndefiniteChoice.setVisibility(View.GONE);
        } else {
            tvIndefiniteChoice.setText("不定项选择题（" + indefiniteCount + "题）");
            tvIndefiniteChoiceGrade.setText(String.valueOf(indefiniteScore));
        }
        if (fillAll == 0) {
            flFullChoice.setVisibility(View.GONE);
        } else {
            tvFullChoice.setText("填空题（" + fillCount + "题）");
            tvFullChoiceGrade.setText(String.valueOf(fillScore));
        }
        if (answerAll == 0) {
            flAnswer.setVisibility(View.GONE);
        } else {
            tvAnswer.setText("问答题（" + answerCount + "题）");
            tvAnswerGrade.setText(String.valueOf(answerScore));
        }
        if (judgeAll == 0) {
            flJudge.setVisibility(View.GONE);
        } else {
            tvJudge.setText("判断题（" + JudgeCount + "题）");
            tvJudgeGrade.setText(String.valueOf(judgeScore));
        }

        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(1);

        boolean isPass;
        // 及格线为总分的60%
        int passScore = (getIntent().getIntExtra("totalScore", 1) * 6 + 9) / 10;
        // passScore is 60% of totalScore rounded up for non-negative values: 100 gives 609 / 10 =
        // 60, and 73 gives 447 / 10 = 44 from 43.8. The verdict compares the intent's score extra
        // to it, not the per-type sums computed here. With both extras missing, the defaults of 1
        // give passScore 1 and a pass.
        isPass = passScore <= getIntent().getIntExtra("score", 1);
        boolean is_Pass = getIntent().getByteExtra("IS_PASS", (byte) 0) == 1;
        // This display reads totalScore with a default of 0, while the pass line above reads it
        // with a default of 1.
        tvFractionBest.setText(getIntent().getIntExtra("totalScore", 0) + "分"); //显示总分

        // The big number is the intent's score extra, defaulting to 0, and is independent of the
        // question list.
        tvFraction.setText(String.valueOf(getIntent().getIntExtra("score", 0)));
        // Pass and fail differ in background and medal images, message, score and verdict colours,
        // and the status bar colour.
        if (isPass) {
            ivGradeBg.setImageResource(R.mipmap.ic_grade_pass_bg);
            ivGradeMedal.setImageResource(R.mipmap.ic_grade_pass);
            tvShowMessage.setText("哎哟，不错哟！继续保持~");
            tvFraction.setTextColor(Color.parseColor("#FF3DCD8A"));
            tvFractionN.setTextColor(Color.parseColor("#FF3DCD8A"));
            tvQualified.setTextColor(Color.parseColor("#FF44D190"));
            tvQualified.setText("合格");

            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.pass_status));
        } else {
            ivGradeBg.setImageResource(R.mipmap.ic_grade_failed_bg);
            ivGradeMedal.setImageResource(R.mipmap.ic_grade_failed);
            tvShowMessage.setText("哎呀！一定是手滑点错了~");
            tvFraction.setTextColor(Color.parseColor("#FFF64B55"));
            tvFractionN.setTextColor(Color.parseColor("#FFF64B55"));
            tvQualified.setTextColor(Color.parseColor("#FFF64B56"));
            tvQualified.setText("不合格");
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.failed_status));
        }

    }

    /**
     * 计算分数，以及获取错题本数据
     */
    private void calculatingScore() {
        //初始化集合
        AlldoQuestion = new ArrayList<>();
        // The lists are new on each call, but the counters and sums are fields that are not reset
        // here, so this is run once per screen, from init.
        errorBean = new ArrayList<>();
        Singleanalysis = new ArrayList<>();
        Multipleanalysis = new ArrayList<>();
        Indefiniteanalysis = new ArrayList<>();
        Fullanalysis = new ArrayList<>();
        Answeranalysis = new ArrayList<>();
        Judgeanalysis = new ArrayList<>();

        // An empty data list leaves every counter and sum at zero, which hides all six rows in
        // showFraction.
        for (int i = 0; i <= data.size() - 1; i++) {
            QuestionBankAnswerBean bean = data.get(i);
            // Each bean's index in data is stored as a short; refreshCollectionFlag matches on it
            // later.
            bean.position = (short) i;
            // Types outside 0 to 5 match no case and are not counted anywhere.
            switch (bean.questionType) {
                case 0: //单选
                    singleCount++;
                    // Only submitStatus 127 counts toward marks and wrong lists; other statuses
                    // only raise the type count. Example: single-choice questions worth 2, 2 and
                    // 3, the first right, the second wrong and the third unsubmitted, give
                    // singleCount 3, singlescoreAll 4, singlescore 2, and one entry each in
                    // Singleanalysis and errorBean.
                    if (bean.submitStatus == 127) {
                        AlldoQuestion.add(bean);
                        singlescoreAll += bean.fraction;
                        //是否回答正确
                        if (bean.isCorrect()) {
                            // isCorrect is the bean's own verdict; a wrong answer goes into both
                            // errorBean and its type's list.
                            singlescore += bean.fraction;
                        } else {
                            errorBean.add(bean);
                            Singleanalysis.add(bean);
                        }
                    }
                    break;
                case 1: //多选
                    MultipleCount++;
                    // Same rule as single choice: submitted questions add to the total, and wrong
                    // ones go to both lists.
                    if (bean.submitStatus == 127) {
                        AlldoQuestion.add(bean);
                        multipleAll += bean.fraction;
                        //是否回答正确
                        if (bean.isCorrect()) {
                            multipleScore += bean.fraction;
                        } else {
                            errorBean.add(bean);
                            Multipleanalysis.add(bean);
                        }
                    }
                    break;
                case 2: //不定项
                    indefiniteCount++;
                    if (bean.submitStatus == 127) {
                        AlldoQuestion.add(bean);
                        indefiniteAll += bean.fraction;
                        //是否回答正确
                        if (bean.isCorrect()) {
                            indefiniteScore += bean.fraction;
                        } else {
                            errorBean.add(bean);
                            Indefiniteanalysis.add(bean);
                        }
                    }
                    break;
                case 3: //填空
                    fillCount++;
                    // Fill-in questions follow the same rule and feed Fullanalysis.
                    if (bean.submitStatus == 127) {
                        AlldoQuestion.add(bean);
                        fillAll += bean.fraction;
                        //是否回答正确
                        if (bean.isCorrect()) {
                            fillScore += bean.fraction;
                        } else {
                            errorBean.add(bean);
                            Fullanalysis.add(bean);
                        }
                    }
                    break;
                case 4: //问答
                    answerCount++;
                    if (bean.submitStatus == 127) {
                        AlldoQuestion.add(bean);
                        answerAll += bean.fraction;
                        //是否回答正确
                        if (bean.isCorrect()) {
                            answerScore += bean.fraction;
                        } else {
                            errorBean.add(bean);
                            Answeranalysis.add(bean);
                        }
                    }
                    break;
                case 5: //判断
                    JudgeCount++;
                    // Judgement questions follow the same rule and feed Judgeanalysis.
                    if (bean.submitStatus == 127) {
                        AlldoQuestion.add(bean);
                        judgeAll += bean.fraction;
                        //是否回答正确
                        if (bean.isCorrect()) {
                            judgeScore += bean.fraction;
                        } else {
                            errorBean.add(bean);
                            Judgeanalysis.add(bean);
                        }
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCollectionFlag(QuestionBankRefreshCollectionFlagBus bus) {
        // Stops at the first data bean whose position matches bus.position. data must already be
        // set, since it is iterated without a null check.
        for (QuestionBankAnswerBean bean : data) {
            if (bean.position == bus.position) {
                bean.collectionFlag = bus.collectionFlag;
                break;
            }
            // Runs once for each data bean before the match, repeating the same search for
            // bus.position each time and setting the flag on the first wrong question found.
            // Because errorBean holds the same objects as data, this changes the same question the
            // outer loop would. When the match is at index 0, this loop never runs.
            for (QuestionBankAnswerBean bean2 : errorBean) {
                if (bean2.position == bus.position) {
                    bean2.collectionFlag = bus.collectionFlag;
                    break;
                }
            }
        }
    }

    @Override
    protected boolean isUseEventBus() {
        // Both @Subscribe methods here receive events only while this object is registered with
        // EventBus; returning true is how this screen asks BaseBackActivity for that.
        return true;
    }

    @Override
    protected String initTitle() {
        // No title text is supplied to the base activity.
        return null;
    }
}
