/*
 * Shows the result of a finished question-bank practice run: the time used, the points per
 * question type, an accuracy percentage with a pass or fail look, and entry points into answer
 * analysis. The question list arrives as a sticky GradeBus event that ReceiveQuestion parses. init
 * must run after that event, because it formats the TIMER extra and then calls initGrade. There,
 * calculatingScore walks data and sorts submitted questions into the done list, the overall wrong
 * list and one wrong list per type, which showFraction and onClick then read. Each analysis button
 * reposts one of those lists as JSON in a new sticky GradeBus and opens
 * QuestionBankAnalysisActivity, while refreshCollectionFlag keeps the stored questions' collection
 * flags in step with posted changes.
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
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.GradeBus;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerCardBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankRefreshCollectionFlagBus;
import com.jaeger.library.StatusBarUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Clicks from the six per-type analysis rows, the retry button, the wrong-only view and the
 * all-questions view all route to onClick below.
 */
public class QuestionBankGradeActivity extends BaseBackActivity implements View.OnClickListener {

    /**
     * Every question of the run, parsed once from the sticky event. calculatingScore stamps each
     * element's position with its list index, and refreshCollectionFlag later matches on that
     * index.
     */
    private List<QuestionBankAnswerBean> data;
    /**
     * Answer-card entries parsed from the same event as data; the GradeBus objects this screen
     * posts itself leave the card string unset.
     */
    private List<QuestionBankAnswerCardBean> cardData;
    private ImageView ivGradeMedal, ivGradeBg;
    private TextView tvShowMessage, tvFraction, tvUseTime, tvFractionN, tvQualified;
    private TextView tvSingleChoice, tvMultipleChoice, tvIndefiniteChoice, tvFullChoice, tvAnswer, tvJudge;
    private TextView tvSingleChoiceGrade, tvMultipleChoiceGrade, tvIndefiniteChoiceGrade, tvFullChoiceGrade, tvAnswerGrade, tvJudgeGrade;
    private FrameLayout flSingleChoice, flMultipleChoice, flIndefiniteChoice, flFullChoice, flAnswer, flJudge;

    //各种题型分值
    short singlescore = 0, multipleScore = 0, indefiniteScore = 0, fillScore = 0, answerScore = 0, judgeScore = 0;
    /**
     * Elapsed seconds read from the TIMER extra; init adds one before splitting the value into
     * hours, minutes and seconds.
     */
    private short timer = 0;
    /**
     * Accuracy text from showFraction, formatted with the device's default locale and at most one
     * decimal, for example 71.4.
     */
    String totalFraction;

    /**
     * Per-type sums of the fraction of every submitted question, right or wrong. A zero sum hides
     * that type's row, and a row's label prints this sum before 题.
     */
    int singlescoreAll = 0, multipleAll = 0, indefiniteAll = 0, fillAll = 0, answerAll = 0, judgeAll = 0;
    //已做题目
    private ArrayList<QuestionBankAnswerBean> AlldoQuestion,errorBean,
            Singleanalysis,Multipleanalysis,Indefiniteanalysis,Fullanalysis,Answeranalysis,Judgeanalysis;



    @Override
    protected Integer initLayout() {
        return R.layout.question_bank_grade_activity;
    }

    @Override
    protected void initView() {
        ivGradeBg = findViewById(R.id.iv_grade_bg);
        tvShowMessage = findViewById(R.id.tv_show_message);
        tvFraction = findViewById(R.id.tv_fraction);
        tvUseTime = findViewById(R.id.tv_useTime);
        tvFractionN = findViewById(R.id.tv_fraction_n);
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
        tvSingleChoiceGrade = findViewById(R.id.tv_singleChoice_grade);
        tvMultipleChoiceGrade = findViewById(R.id.tv_multipleChoice_grade);
        tvIndefiniteChoiceGrade = findViewById(R.id.tv_indefiniteChoice_grade);
        tvFullChoiceGrade = findViewById(R.id.tv_fullChoice_grade);
        tvAnswerGrade = findViewById(R.id.tv_answer_grade);
        tvJudgeGrade = findViewById(R.id.tv_judge_grade);
        findViewById(R.id.ItemA_analysis).setOnClickListener(this);
        findViewById(R.id.ItemB_analysis).setOnClickListener(this);
        findViewById(R.id.ItemC_analysis).setOnClickListener(this);
        findViewById(R.id.ItemD_analysis).setOnClickListener(this);
        findViewById(R.id.ItemE_analysis).setOnClickListener(this);
        findViewById(R.id.ItemF_analysis).setOnClickListener(this);
        findViewById(R.id.tv_testAgain).setOnClickListener(this);
        findViewById(R.id.ll_error).setOnClickListener(this);
        findViewById(R.id.ll_all).setOnClickListener(this);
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
     * Sticky, so a GradeBus posted before this screen subscribes is still handed to it once it
     * registers; delivery happens on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ReceiveQuestion(GradeBus bus) {
        // The grade keeps the questions it was given: its own posts for the analysis screen come back here too.
        if (data != null) return;
        data = JSON.parseArray(bus.data, QuestionBankAnswerBean.class);
        // The guard above stops this screen's own reposted events before they reach this line, so
        // the card list is only parsed from the first event.
        cardData = JSON.parseArray(bus.card, QuestionBankAnswerCardBean.class);
    }

    @Override
    protected void init() {
        // Defaults to zero when the extra is missing, which still shows 00:00:01 after the
        // increment below.
        timer = getIntent().getShortExtra("TIMER", (short) 0);
        DecimalFormat format = new DecimalFormat("00");
        timer++;
        BigDecimal timerBig = new BigDecimal(timer);
        // Worked example: a TIMER of 3725 becomes 3726, giving 3726 / 3600 = 1 hour, (3726 mod
        // 3600) / 60 = 2 minutes and 3726 mod 60 = 6 seconds, shown as 01:02:06.
        byte hour = timerBig.divide(new BigDecimal(3600), 0, BigDecimal.ROUND_DOWN).byteValue();//得到的是时
        byte minute = timerBig.remainder(new BigDecimal(3600)).divide(new BigDecimal(60), 0, BigDecimal.ROUND_DOWN).byteValue();//得到秒/60的，也就是分钟
        byte seconds = timerBig.remainder(new BigDecimal(60)).byteValue();//得到剩余的秒数
        tvUseTime.setText(format.format(hour) + ":" + format.format(minute) + ":" + format.format(seconds));
        // Needs data to be set by ReceiveQuestion first, since calculatingScore iterates it
        // directly.
        initGrade();
    }

    @Override
    public void onClick(View v) {
        // Every branch that opens the analysis screen passes CATEGORY_ID, CHAPTER_ID and TITLE
        // unchanged from this screen's intent. Only TRUE_TITLE differs between branches, naming
        // the subset being shown.
        switch (v.getId()) {
            case R.id.tv_testAgain:
                // Retry simply finishes this screen.
                closeActivity();
                break;
            case R.id.ll_all:
                // Posts the full question list sticky for the analysis screen, as the per-type
                // buttons below do.
                GradeBus bus = new GradeBus();
                bus.data = JSON.toJSONString(data);
                Intent intent = new Intent(this, QuestionBankAnalysisActivity.class);
                intent.putExtra("CATEGORY_ID", getIntent().getStringExtra("CATEGORY_ID"));
                intent.putExtra("CHAPTER_ID", getIntent().getStringExtra("CHAPTER_ID"));
                intent.putExtra("TITLE", getIntent().getStringExtra("TITLE"));
                intent.putExtra("TRUE_TITLE", "全部解析");
                EventBus.getDefault().postSticky(bus);
                openActivity(intent);
                break;
            case R.id.ll_error:
                // errorBean holds every submitted wrong answer across all types. When it is empty,
                // a snackbar anchored on tvAnswer is shown instead of opening an empty analysis.
                if (errorBean.size() == 0){
                    showSnackBar(tvAnswer,"暂无错题");
                }else {
                    GradeBus bus1 = new GradeBus();
                    bus1.data = JSON.toJSONString(errorBean);
                    Intent intent2 = new Intent(this, QuestionBankAnalysisActivity.class);
                    intent2.putExtra("CATEGORY_ID", getIntent().getStringExtra("CATEGORY_ID"));
                    intent2.putExtra("CHAPTER_ID", getIntent().getStringExtra("CHAPTER_ID"));
                    intent2.putExtra("TITLE", getIntent().getStringExtra("TITLE"));
                    intent2.putExtra("TRUE_TITLE", "错题解析");
                    // postSticky keeps one sticky event per event class, so this replaces any
                    // earlier GradeBus and the analysis screen sees only the latest list.
                    EventBus.getDefault().postSticky(bus1);
                    openActivity(intent2);
                }


                break;
            case R.id.ItemA_analysis://单选题
                // Each per-type branch checks only that type's wrong list. A type whose submitted
                // answers are all correct therefore shows the snackbar even though its row is
                // visible.
                if (Singleanalysis.size()==0){
                    showSnackBar(tvAnswer,"暂无该类型错题");
                }else {
                    Intent a = new Intent(this, QuestionBankAnalysisActivity.class);
                    a.putExtra("CATEGORY_ID", getIntent().getStringExtra("CATEGORY_ID"));
                    a.putExtra("CHAPTER_ID", getIntent().getStringExtra("CHAPTER_ID"));
                    a.putExtra("TITLE", getIntent().getStringExtra("TITLE"));
                    a.putExtra("TRUE_TITLE", "单选错题解析");
                    openActivity(a);
                    GradeBus bus1 = new GradeBus();
                    bus1.data = JSON.toJSONString(Singleanalysis);
                    EventBus.getDefault().postSticky(bus1);
                }

                break;
            case R.id.ItemB_analysis://多选题
                // The multiple-choice branch follows the same check, intent extras and sticky post
                // as the single-choice one, using Multipleanalysis.
                if (Multipleanalysis.size()==0){
                    showSnackBar(tvAnswer,"暂无该类型错题");
                }else {
                    Intent b = new Intent(this, QuestionBankAnalysisActivity.class);
                    b.putExtra("CATEGORY_ID", getIntent().getStringExtra("CATEGORY_ID"));
                    b.putExtra("CHAPTER_ID", getIntent().getStringExtra("CHAPTER_ID"));
                    b.putExtra("TITLE", getIntent().getStringExtra("TITLE"));
                    b.putExtra("TRUE_TITLE", "多选错题解析");
                    openActivity(b);
                    GradeBus bus2 = new GradeBus();
                    bus2.data = JSON.toJSONString(Multipleanalysis);
                    EventBus.getDefault().postSticky(bus2);
                }

                break;
            case R.id.ItemC_analysis://不定项
                if (Indefiniteanalysis.size()==0){
                    showSnackBar(tvAnswer,"暂无该类型错题");
                }else {
                    Intent c = new Intent(this, QuestionBankAnalysisActivity.class);
                    c.putExtra("CATEGORY_ID", getIntent().getStringExtra("CATEGORY_ID"));
                    c.putExtra("CHAPTER_ID", getIntent().getStringExtra("CHAPTER_ID"));
                    c.putExtra("TITLE", getIntent().getStringExtra("TITLE"));
                    c.putExtra("TRUE_TITLE", "不定项错题解析");
                    openActivity(c);
                    GradeBus bus3 = new GradeBus();
                    bus3.data = JSON.toJSONString(Indefiniteanalysis);
                    EventBus.getDefault().postSticky(bus3);
                }

                break;
            case R.id.ItemD_analysis://填空题
                if (Fullanalysis.size()==0){
                    showSnackBar(tvAnswer,"暂无该类型错题");
                }else {
                    Intent d = new Intent(this, QuestionBankAnalysisActivity.class);
                    d.putExtra("CATEGORY_ID", getIntent().getStringExtra("CATEGORY_ID"));
                    d.putExtra("CHAPTER_ID", getIntent().getStringExtra("CHAPTER_ID"));
                    d.putExtra("TITLE", getIntent().getStringExtra("TITLE"));
                    d.putExtra("TRUE_TITLE", "填空错题解析");
                    openActivity(d);
                    GradeBus bus4 = new GradeBus();
                    bus4.data = JSON.toJSONString(Fullanalysis);
                    EventBus.getDefault().postSticky(bus4);
                }

                break;
            case R.id.ItemE_analysis://简答题
                // Short-answer questions that isCorrect rejected in calculatingScore are the ones
                // listed here.
                if (Answeranalysis.size()==0){
                    showSnackBar(tvAnswer,"暂无该类型错题");
                }else {
                    Intent e = new Intent(this, QuestionBankAnalysisActivity.class);
                    e.putExtra("CATEGORY_ID", getIntent().getStringExtra("CATEGORY_ID"));
                    e.putExtra("CHAPTER_ID", getIntent().getStringExtra("CHAPTER_ID"));
                    e.putExtra("TITLE", getIntent().getStringExtra("TITLE"));
                    e.putExtra("TRUE_TITLE", "简答错题解析");
                    openActivity(e);
                    GradeBus bus5 = new GradeBus();
                    bus5.data = JSON.toJSONString(Answeranalysis);
                    EventBus.getDefault().postSticky(bus5);
                }

                break;
            case R.id.ItemF_analysis://判断题
                // The true/false branch follows the same pattern, using Judgeanalysis.
                if (Judgeanalysis.size()==0){
                showSnackBar(tvAnswer,"暂无该类型错题");
            }else {
                Intent f = new Intent(this, QuestionBankAnalysisActivity.class);
                f.putExtra("CATEGORY_ID", getIntent().getStringExtra("CATEGORY_ID"));
                f.putExtra("CHAPTER_ID", getIntent().getStringExtra("CHAPTER_ID"));
                f.putExtra("TITLE", getIntent().getStringExtra("TITLE"));
                f.putExtra("TRUE_TITLE", "判断错题解析");
                openActivity(f);
                GradeBus bus6 = new GradeBus();
                bus6.data = JSON.toJSONString(Judgeanalysis);
                EventBus.getDefault().postSticky(bus6);
            }

                break;
            default:
                break;
        }
    }

    //判断是否合格
    private void initGrade() {
        // Scoring must run first, because showFraction reads the lists and totals it fills.
        calculatingScore();
        showFraction();
    }

    //展示分数
    private void showFraction() {
        // A zero total, whether no question of the type was submitted or all of its fractions are
        // zero, hides the row. Otherwise the grade view shows the points earned on correct answers
        // of that type.
        if (singlescoreAll == 0) {
            flSingleChoice.setVisibility(View.GONE);
        } else {
            tvSingleChoice.setText("单项选择题（" + singlescoreAll + "题）");
            tvSingleChoiceGrade.setText(String.valueOf(singlescore));
        }

        if (multipleAll == 0) {
            flMultipleChoice.setVisibility(View.GONE);
        } else {
            tvMultipleChoice.setText("多项选择题（" + multipleAll + "题）");
            tvMultipleChoiceGrade.setText(String.valueOf(multipleScore));
        }
        if (indefiniteAll == 0) {
            flIndefiniteChoice.setVisibility(View.GONE);
        } else {
            tvIndefiniteChoice.setText("不定项选择题（" + indefiniteAll + "题）");
            tvIndefiniteChoiceGrade.setText(String.valueOf(indefiniteScore));
        }
        if (fillAll == 0) {
            flFullChoice.setVisibility(View.GONE);
        } else {
            tvFullChoice.setText("填空题（" + fillAll + "题）");
            tvFullChoiceGrade.setText(String.valueOf(fillScore));
        }
        if (answerAll == 0) {
            flAnswer.setVisibility(View.GONE);
        } else {
            tvAnswer.setText("问答题（" + answerAll + "题）");
            tvAnswerGrade.setText(String.valueOf(answerScore));
        }
        if (judgeAll == 0) {
            flJudge.setVisibility(View.GONE);
        } else {
            tvJudge.setText("判断题（" + judgeAll + "题）");
            tvJudgeGrade.setText(String.valueOf(judgeScore));
        }
        // Accuracy counts questions, not points: each submitted question weighs the same whatever
        // its fraction.
        NumberFormat num = NumberFormat.getInstance();
        num.setMaximumFractionDigits(1);
        // Example: 7 submitted questions with 2 wrong give f = 500, and 500 / 7 = 71.43 is
        // formatted as 71.4. With nothing submitted, both counts are zero and the float division
        // yields NaN.
        float f = (AlldoQuestion.size() - errorBean.size()) * 100.0f;
        String result = num.format(f / AlldoQuestion.size());//小数点后1位
        // The same figure, rounded alike but formatted with a dot separator, is parsed back to a
        // float, so the pass check uses the rounded figure that is displayed.
        NumberFormat plain = NumberFormat.getInstance(Locale.US);
        plain.setMaximumFractionDigits(1);
        float finalResult = Float.parseFloat(plain.format(f / AlldoQuestion.size())); //用来判断数值大小
        totalFraction = result;
        getIntent().getByteExtra("IS_PASS", (byte) 0);
        tvFraction.setText(String.valueOf(totalFraction));
        // Covers the zero-submission case above by showing 0 when the formatted text reads NaN;
        // finalResult itself is left unchanged.
        if ("NaN".equals(tvFraction.getText().toString())){
            tvFraction.setText("0");
        }
        //判断合格状态
        if (finalResult > 60) {
            ivGradeBg.setImageResource(R.mipmap.ic_grade_pass_bg);
            tvShowMessage.setText("正确率");
            tvFraction.setTextColor(Color.parseColor("#FF3DCD8A"));
            tvFractionN.setTextColor(Color.parseColor("#FF3DCD8A"));
            // The status bar colour follows the same pass or fail choice as the background and
            // text colours.
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.pass_status));
        } else {
            ivGradeBg.setImageResource(R.mipmap.ic_grade_failed_bg);
            tvShowMessage.setText("正确率");
            tvFraction.setTextColor(Color.parseColor("#FFF64B55"));
            tvFractionN.setTextColor(Color.parseColor("#FFF64B55"));
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.failed_status));
        }
    }

    //计算各种题型分数总和
    private void calculatingScore() {
        // New lists are built on each call. Their entries are the same objects held in data, so a
        // change to one object shows in every list that holds it.
        AlldoQuestion = new ArrayList<>();
        errorBean = new ArrayList<>();
        Singleanalysis = new ArrayList<>();
        Multipleanalysis = new ArrayList<>();
        Indefiniteanalysis = new ArrayList<>();
        Fullanalysis = new ArrayList<>();
        Answeranalysis = new ArrayList<>();
        Judgeanalysis = new ArrayList<>();

        // The counter i is a short, and its value becomes the question's position, the key that
        // refreshCollectionFlag searches for.
        for (short i = 0; i < data.size(); i++) {
            QuestionBankAnswerBean b = data.get(i);
            b.position = i;
            // questionType values 0 to 5 stand for single choice, multiple choice, indefinite
            // choice, fill-in, short answer and true/false. Any other value is skipped and counts
            // toward nothing.
            switch (b.questionType) {
                //单选
                case 0:
                    // Only submitStatus 127 counts as done. Any other question is left out of the
                    // accuracy figure and out of every list.
                    if (b.submitStatus == 127){
                        AlldoQuestion.add(b);
                        singlescoreAll += b.fraction;
                        // A correct answer adds its fraction to the type's earned score. A wrong
                        // answer goes into both the overall wrong list and the type's wrong list.
                        if (b.isCorrect()) {
                            singlescore += b.fraction;
                        } else {
                            errorBean.add(b);
                            Singleanalysis.add(b);
                        }
                    }
                    break;
                //多选
                case 1:
                    // Same rules as the single-choice case, feeding the multiple-choice totals and
                    // Multipleanalysis.
                    if (b.submitStatus == 127){
                        AlldoQuestion.add(b);
                        multipleAll += b.fraction;
                        if (b.isCorrect()) {
                            multipleScore += b.fraction;
                        } else {
                            errorBean.add(b);
                            Multipleanalysis.add(b);
                        }
                    }

                    break;
                //不定项
                case 2:
                    if (b.submitStatus == 127){
                        AlldoQuestion.add(b);
                        indefiniteAll += b.fraction;
                        if (b.isCorrect()) {
                            indefiniteScore += b.fraction;
                        } else {
                            errorBean.add(b);
                            Indefiniteanalysis.add(b);
                        }
                    }
                    break;
                //填空
                case 3:
                    if (b.submitStatus == 127){
                        AlldoQuestion.add(b);
                        fillAll += b.fraction;
                        if (b.isCorrect()) {
                            fillScore += b.fraction;
                        } else {
                            errorBean.add(b);
                            Fullanalysis.add(b);
                        }
                    }

                    break;
                //简答
                case 4:
                    // Short-answer questions are judged by isCorrect in the same way as the choice
                    // types.
                    if (b.submitStatus == 127){
                        AlldoQuestion.add(b);
                        answerAll += b.fraction;
                        if (b.isCorrect()) {
                            answerScore += b.fraction;
                        } else {
                            errorBean.add(b);
                            Answeranalysis.add(b);
                        }
                    }
                    break;
                //判断
                case 5:
                    if (b.submitStatus == 127){
                        AlldoQuestion.add(b);
                        judgeAll += b.fraction;
                        if (b.isCorrect()) {
                            judgeScore += b.fraction;
                        } else {
                            errorBean.add(b);
                            Judgeanalysis.add(b);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Not sticky, so only flag changes posted while this screen is subscribed reach it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCollectionFlag(QuestionBankRefreshCollectionFlagBus bus) {
        // Scans data for the question whose position matches, updates its flag, then stops.
        for (QuestionBankAnswerBean b : data) {
            if (b.position == bus.position) {
                b.collectionFlag = bus.collectionFlag;
                break;
            }
            // Before the match is found, this inner scan runs once for every non-matching element
            // of data, looking through errorBean and setting the flag on a matching item. Because
            // errorBean shares its objects with data, the flag lands on the same object either
            // way.
            for (QuestionBankAnswerBean item : errorBean) {
                if (item.position == bus.position) {
                    item.collectionFlag = bus.collectionFlag;
                    break;
                }
            }
        }
    }
}
