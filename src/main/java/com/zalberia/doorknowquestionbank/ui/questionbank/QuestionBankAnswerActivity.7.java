package com.zalberia.doorknowquestionbank.ui.questionbank;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.BaseBackActivity;
import com.zalberia.doorknowquestionbank.tool.LibUtils;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.tool.Util;
import com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankAnswerAdapter;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.AnalysisPushBus;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.RefreshScheduleBus;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.ErrorCorrectionPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.ErrorCorrectionSubmitSuccessPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.SubmitAnalysisPop;
import com.zalberia.doorknowquestionbank.ui.widget.BrushQuestionRightPop;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionBankAnswerActivity extends BaseBackActivity implements View.OnClickListener {
    private String Questionid;
    private IWXAPI api;
    private String categoryId;
    private String chapterId;
    private short index;
    private QuestionBankAnswerAdapter mAdapter;
    private String modelId;
    private String rollbackId;
    private RecyclerView rvQuestion;

    private String memberExamLogId;
    private String columnId;
    private String beginTime;
    /**
     * This value is sent as the time spent, and a short holds at most 32767.
     */
    private short timer = 0;
    private BrushQuestionRightPop rightPop;
    private SubmitAnalysisPop submitAnalysisPop;
    private ErrorCorrectionSubmitSuccessPop errorCorrectionSubmitSuccessPop;
    private ErrorCorrectionPop errorCorrectionPop;

    private Boolean IsDestory = false;
    private String TAG;
    private String TAG2;

    @Override
    protected void onDestroy() {
        // Before the activity is torn down, subscribers are told to refresh the schedule with the
        // new flag set to false.
        RefreshScheduleBus refreshScheduleBus = new RefreshScheduleBus();
        refreshScheduleBus.setNew(false);
        EventBus.getDefault().post(refreshScheduleBus);
        IsDestory = true;
        super.onDestroy();
    }


    private ErrorCorrectionPop getErrorCorrectionPop() {
        if (errorCorrectionPop == null) {
            errorCorrectionPop = new ErrorCorrectionPop(this);
            // The listener is attached only once, when the popup is first created, and forwards
            // the report content and type to the server.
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

    private SubmitAnalysisPop getSubmitAnalysisPop() {
        if (submitAnalysisPop == null) {
            submitAnalysisPop = new SubmitAnalysisPop(this);
            // The listener is set when the popup is first built and sends the written analysis to
            // the server.
            submitAnalysisPop.setOnSubmitAnalysisListener(content -> {
                addAnalysisApi(content);
            });
        }
        return submitAnalysisPop;
    }

    /**
     * Runs on the main thread because it shows a popup and dims the window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AnalysisBus(AnalysisPushBus bus) {
        getSubmitAnalysisPop().showAtLocation(findViewById(R.id.iv_back), Gravity.BOTTOM, 0, 0);
        LibUtils.setBackgroundAlpha(0.5f, this);
    }

    private BrushQuestionRightPop getRightPop() {
        if (rightPop == null) {
            rightPop = new BrushQuestionRightPop(this);
            rightPop.setOnRightListener(it -> {
                // The menu is dismissed before any action runs. Values other than 1, 2 and 3 only
                // close it.
                rightPop.dismiss();
                switch (it) {
                    case 1:
                        getSetPop().showAtLocation(findViewById(R.id.iv_back), Gravity.BOTTOM, 0, 0);
                        LibUtils.setBackgroundAlpha(0.5f, this);
                        break;
                    case 2:
                        getErrorCorrectionPop().showAtLocation(findViewById(R.id.iv_back), Gravity.CENTER, 0, 0);
                        LibUtils.setBackgroundAlpha(0.5f, this);
                        break;
                    case 3:
                        // Sharing does not dim the background because no popup is shown.
                        shareImg();
                        break;
                }


            });
        }
        return rightPop;
    }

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
        // The thumbnail keeps the header image's width but is squeezed to a fixed height of 150,
        // so its aspect ratio is not preserved.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(longimg, top.getWidth(), 150, true);
        // The thumbnail has to be scaled from longimg before this recycle. Moving
        // createScaledBitmap below it would read a recycled bitmap.
        longimg.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);

    }

    /**
     * Stacks the bitmaps top to bottom, left-aligned. The result is as wide as the widest input
     * and as tall as all of them together. For example, 750x200, 750x1200 and 750x150 give
     * 750x1550. Narrower inputs leave the rest of their band transparent.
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
            // Every input is recycled as soon as it is drawn, so callers must not draw or share
            // the bitmaps they passed in afterwards.
            bitmaps[i].recycle();
        }
        return newBitmap;
    }

    private String buildTransaction(final String type) {
        // The transaction is the type followed by the current milliseconds, for example "img" plus
        // the time. A null type gives the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 生成View的截图
     *
     * @return Bitmap
     */
    public static Bitmap getViewBp(View v) {
        // A null view gives a null bitmap.
        if (v == null) {
            return null;
        }
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Measures the view at its current size and lays it out in place, so the capture
            // covers what is on screen.
            v.measure(MeasureSpec.makeMeasureSpec(v.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(v.getHeight(), MeasureSpec.EXACTLY));
            v.layout((int) v.getX(), (int) v.getY(), (int) v.getX() + v.getMeasuredWidth(),
                    (int) v.getY() + v.getMeasuredHeight());
        } else {
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache(), 0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Canvas c = new Canvas(b);
        // The bitmap is filled black and the view is drawn over it, so transparent areas of the
        // view come out black rather than see-through.
        c.drawColor(Color.BLACK);

        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.draw(c);

        // The drawing cache is turned off again so the view does not keep the capture in memory.
        v.setDrawingCacheEnabled(false);// 关闭drawing cache
        v.destroyDrawingCache();
        return b;
    }


    /**
     * 收藏接口
     */
    private void collectionApi(byte type, String questionId, short pos) {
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
        Log.d(TAG2, "addAnswerRecordApi:增加做题记录 ");
        // The answer is marked locally before posting, whatever the server returns.
        setAnswerSuccess(pos);
        JsonObject upJson = new JsonObject();
        upJson.addProperty("answer", answer);
        upJson.addProperty("categoryId", categoryId);
        upJson.addProperty("chapterId", chapterId);
        upJson.addProperty("questionId", questionId);
        upJson.addProperty("testRulePageId", columnId);
        upJson.addProperty("type", type);
        // The rollback id is sent only when one exists. Without it the server gets no "id" key.
        if (rollbackId != null) {
            upJson.addProperty("id", rollbackId);
            Log.d("rollbackId", rollbackId);
        }
        postJson("https://gateway.example/question/v3/add/question/log", upJson.toString(), "", 70012);

    }

    /**
     * 检测模式记录接口
     */
    private void addAnswerRecordOnDetectionApi(String questionId, String answer, byte rightFlag, byte score, short position, QuestionBankAnswerBean item) {
        // The local answered state is updated before the request is sent, so it does not depend on
        // whether the request succeeds.
        setAnswerSuccess(position);
        // TYPE 1 selects the simulation exam endpoint. Any other value, including the -1 default
        // when the extra is absent, uses the regular testing endpoint. Both send memberExamLogId,
        // but under different keys.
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
            // item.modelId must not be null here; an empty value means the question has not been
            // submitted yet.
            if (!item.modelId.isEmpty()) {
                upJson.addProperty("id", item.modelId);
            }
            // The first simulation submission for a question carries no id. The id returned in
            // data.id is stored on the item, so later answers to the same question send it back
            // under "id".
            postJson("https://gateway.example/question/v3/simulation/test/add/testing/log", upJson.toString(), "", 150003, bean -> item.modelId = JSON.parseObject(String.valueOf(bean)).getJSONObject("data").getString("id"));
        }

    }

    /**
     * 切换答题模式
     */
    private void switchModeApi(byte item) {
        Log.d(TAG2, "switchModeApi: 切换模式接口" + item);
        JsonObject upJson = new JsonObject();
        upJson.addProperty("categoryId", categoryId);
        upJson.addProperty("testPageRuleId", columnId);
        upJson.addProperty("answerModel", item);
        // chapterId is sent under the key "reourseId", and modelId under "id".
        upJson.addProperty("reourseId", chapterId);
        upJson.addProperty("id", modelId);
        postJson("https://gateway.example/question/v3/change/mode", upJson.toString(), "", 70013);
    }

    /**
     * 提交试卷
     */
    private void submitPaperApi(int TakeTheExamType) {
        Log.d(TAG2, "addHistoryRecordApi: 提交试卷");
        JsonObject upJson = new JsonObject();
        // Type 1 ends a simulation exam with the keys "id" and "time". Every other value hands in
        // a test page with "memberExamLogId", "resouceId" and "timer". The key names must match
        // the endpoint they are sent to.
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
        Log.d(TAG2, "addHistoryRecordApi: 增加历史记录");
        // Remembers the question whose history was last recorded.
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
        // The category here comes from SpTool, not from the categoryId field used by the other
        // requests.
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
        Log.d(TAG2, "synchronizeTimeApi: 同步学习时间");
        JsonObject upJson = new JsonObject();
        upJson.addProperty("categoryId", categoryId);
        upJson.addProperty("learnBeginTime", beginTime);
        // The learning span runs from the stored beginTime to the moment of this call.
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
        // The question being reported is the one at the current index in the adapter.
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
        // The analysis is attached to the question at the current index in the adapter.
        upJson.addProperty("questionId", mAdapter.getItem(index).paperId);
        put("https://gateway.example/question/v1/app/add/analysis", upJson.toString(), "", 70016);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that creation is included in the trace.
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
