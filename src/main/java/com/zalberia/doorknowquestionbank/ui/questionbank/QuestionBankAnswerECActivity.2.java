package com.zalberia.doorknowquestionbank.ui.questionbank;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.BaseBackActivity;
import com.zalberia.doorknowquestionbank.tool.DensityTool;
import com.zalberia.doorknowquestionbank.tool.LibUtils;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.ui.home.Bean.HomeWrongItemBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankAnswerAdapter;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerCardBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankAnswerCardPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankDirectoryPop;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class QuestionBankAnswerECActivity extends BaseBackActivity implements View.OnClickListener {


    private RecyclerView rvQuestion;

    private QuestionBankAnswerAdapter mAdapter;
    private QuestionBankAnswerCardPop cardPop;

    private byte questionMode = 2;

    private byte fontSize;
    private short index = 0;
    private String beginTime;
    private ImageView iv_right;
    private QuestionBankDirectoryPop directoryPop;
    private TextView tvTestName;
    private TextView tvIndex;
    private TextView tvCard;

    private SparseArray<ArrayList<QuestionBankAnswerCardBean>> saCard;
    private ImageView ivCollection;
    /**
     * Local variables named bean in the listeners and in onClick shadow this field. Only
     * initCollect and the model switches read it.
     */
    HomeWrongItemBean bean;


    private String chapterName;
    private String chapterId;
    private String columnId;
    private byte dialogConfirmStatus;

    /**
     * 999 lets the collect list arrive in one request. The error list uses its own page size of
     * 20.
     */
    private int pageSize = 999;
    private int startPage = 1;
    private int errorStartPage = 1;
    private int errorPageSize = 20;

    private Boolean total = true;
    private String TAG = "QuestionECActivity";



    @Override
    protected void init() {
        int type = this.getIntent().getIntExtra("TYPE", -1);

        beginTime = getNowTime();
        saCard = new SparseArray<>();

        fontSize = 45;

        rvQuestion.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvQuestion);
        ((SimpleItemAnimator) rvQuestion.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new QuestionBankAnswerAdapter(this, new ArrayList<>());
        rvQuestion.setAdapter(mAdapter);

        mAdapter.setOnAnswerListener(position -> {
            QuestionBankAnswerBean bean = mAdapter.getItem(position);
            // An answer counts as right when userAnswer appears inside correctAnswer.
            byte rightFlag = bean.correctAnswer.contains(bean.userAnswer) ? (byte) 1 : 0;
            // Only a right answer keeps the question's fraction. A wrong one is recorded with
            // score 0.
            byte score = bean.fraction;
            if (rightFlag == 0) {
                score = 0;
            }
            String answer;
            // choice-style answers carry a leading character that is not sent
            if (bean.questionType == 1 || bean.questionType == 2
                    || bean.questionType == 0 || bean.questionType == 5) {
                // An empty answer is sent as "" rather than trimmed, so substring(1) is never
                // called on it.
                answer = TextUtils.isEmpty(bean.userAnswer) ? "" : bean.userAnswer.substring(1);
            } else {
                answer = bean.userAnswer;
            }
            // Mode 0 records the answer without a score. Other modes send it to the detection
            // endpoint with the score.
            if (questionMode == 0) {
                addAnswerRecordApi(bean.paperId, rightFlag, answer, position);
            } else {
                addAnswerRecordOnDetectionApi(bean.paperId, answer, rightFlag, score, position);
            }
        });
        // The counter is 1-based, while index is 0-based.
        tvIndex.setText(String.format("%d", (index + 1)));

        tvTestName.setText(getIntent().getStringExtra("chapaterName"));

        rvQuestion.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = ((LinearLayoutManager) recyclerView.getLayoutManager());
                // onScrolled fires many times during one swipe. Work runs only when the first
                // visible position changes, and PagerSnapHelper keeps that equal to the current
                // question.
                if (index != (short) lm.findFirstVisibleItemPosition()) {
                    index = (short) lm.findFirstVisibleItemPosition();
                    // The collection icon is refreshed on every page change to match the newly
                    // shown question.
                    initCollect(bean);
                    tvIndex.setText(String.format("%d", (index + 1)));
                    if (type != 6 && type != 5) {
                        if (getIntent().getIntExtra("flag", -1) == 0) {
                            // The title follows each question's chapter only when the intent's
                            // flag is 0.
                            chapterName = (mAdapter.getItem(index).chapterName);
                            tvTestName.setText(chapterName);

                        }


                        chapterId = (mAdapter.getItem(index).chapterId);

                    }
                    if (total) {
                        // This replaces the per-item chapterId set just above, so paging requests
                        // always use the chapter and column passed in by the intent.
                        chapterId = getIntent().getStringExtra("chapterId");
                        columnId = getIntent().getStringExtra("columnId");
                        // startPage advances on every page change, not only at the end of a page.
                        // For model 6 each swipe requests the next collect page of pageSize items.
                        startPage++;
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
                        Log.d("ScrollPager",String.valueOf(index));
                        // With 20 questions per error page, reaching every 20th question asks for
                        // the next page: index 19 requests page 2, index 39 requests page 3.
                        if((index + 1) % 20 == 0){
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
        if (!isUseEventBus()) {
            EventBus.getDefault().register(this);
        }
        if (bean != null) {
            // Models 1 to 4 build the list from the passed bean. Models 5 and 6 load it from the
            // server, starting at page 1 with the loading indicator shown.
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_remove:
                removeQuestion();
                break;
            case R.id.iv_right:
                // The popup is shifted left by 45dp, converted to pixels, from the right icon.
                getRightPop().showAsDropDown(iv_right, -DensityTool.dip2px(this, 45), 0);
                break;
            case R.id.tv_next:
                //获取未完成
                if (questionMode == 1) {
                    // Questions whose submitStatus is not true count as unfinished. If none are
                    // unfinished, the paper is submitted without asking.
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
                        // The window is dimmed to half opacity while the popup is open.
                        LibUtils.setBackgroundAlpha(0.5f, this);
                    } else {
                        showSnackBar(tvCard, "暂无相关的目录");
                    }
                }
                break;
            case R.id.tv_card:
                cardPop.showAtLocation(tvIndex, Gravity.BOTTOM, 0, 0);
                LibUtils.setBackgroundAlpha(0.5f, this);
                break;

            case R.id.iv_collection:
                QuestionBankAnswerBean bean = mAdapter.getItem(index);
                byte oldCollect = CodeConstant.isTrue(bean.collectionFlag) ? (byte) 1 : 0;
                byte collectFlag = (oldCollect == 1) ? (byte) 0 : (byte) 1;
                collectionApi(collectFlag, bean.paperId, index);
                // The flag is stored as 127 or -128 so CodeConstant.isTrue reads it back as the
                // new state. The icon and toast are updated at once, before any response to
                // collectionApi arrives.
                mAdapter.getItem(index).collectionFlag = (collectFlag == 1) ? (byte) 127 : (byte) -128;
                ivCollection.setImageResource(CodeConstant.isTrue(mAdapter.getItem(index).collectionFlag) ?
                        R.mipmap.ic_question_bank_collection_check : R.mipmap.ic_question_bank_collection_normal);
                Toast.makeText(this, CodeConstant.isTrue(mAdapter.getItem(index).collectionFlag) ? "收藏成功" : "取消收藏成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void removeQuestion() {
        HashMap<String, String> obj = new HashMap<>();
        // The current question is removed by its id. Code 70017 lets the response be told apart
        // from the list loads.
        obj.put("id", mAdapter.getItem(index).id);
        get("https://gateway.example/question/v3/clear/error/question", obj, "", 70017, true);
    }


    private String getNowTime() {
        // The time uses the device's default time zone and locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        return formatter.format(date);
    }

    private void getExaminationPaperApi() {
        HashMap<String, String> upJson = new HashMap<>();
        upJson.put("chapterId", chapterId);
        upJson.put("columnId", columnId);
        get("https://gateway.example/question/v3/select/question/list", upJson, "", 70007, true);
    }

    private void getErrorList(Boolean IsShow, int startPage, int pageSize) {
        boolean logDeteail = getIntent().getBooleanExtra("logDetail", false);
        JsonObject upJson = new JsonObject();
        upJson.addProperty("categoryId", SpTool.INSTANCE.getCategoryId());
        upJson.addProperty("chapterId", chapterId);
        upJson.addProperty("startPage", startPage);
        upJson.addProperty("pageSize", pageSize);
        upJson.addProperty("logDetail", logDeteail);
        Log.d(TAG, "getErrorList: " + upJson.toString());
        // The error and collect lists share code 70007 with the paper list, so their responses are
        // handled alike.
        postJson("https://gateway.example/question/v3/get/member/error/question/list", String.valueOf(upJson), "", 70007, IsShow);
    }

    private void getCollectList(Boolean IsShow) {
        JsonObject upJson = new JsonObject();
        upJson.addProperty("chapterId", chapterId);
        upJson.addProperty("columnId", columnId);
        upJson.addProperty("startPage", startPage);
        upJson.addProperty("pageSize", pageSize);
        postJson("https://gateway.example/question/v3/get/member/question/collect/list", String.valueOf(upJson), "", 70007, IsShow);
    }


}
