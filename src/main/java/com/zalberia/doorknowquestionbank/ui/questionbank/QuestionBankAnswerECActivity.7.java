package com.zalberia.doorknowquestionbank.ui.questionbank;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.old.BaseBackActivity;
import com.zalberia.doorknowquestionbank.tool.JsonUtils;
import com.zalberia.doorknowquestionbank.tool.LibUtils;
import com.zalberia.doorknowquestionbank.tool.LogUtils;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.tool.Util;
import com.zalberia.doorknowquestionbank.ui.home.Bean.HomeWrongItemBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankAnswerAdapter;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.AnalysisPushBus;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean;
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.RefreshScheduleBus;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.ErrorCorrectionPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.ErrorCorrectionSubmitSuccessPop;
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.SubmitAnalysisPop;
import com.zalberia.doorknowquestionbank.ui.widget.BrushQuestionRightPop;
import com.google.gson.JsonObject;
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
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionBankAnswerECActivity extends BaseBackActivity implements View.OnClickListener {

    private static final int cs_collection = 70011;//收藏
    private static final int cs_clearHistory = 70014;//清空答题历史记录
    private static final int cs_submitPaper = 70008;//提交试卷
    private static final int cs_errorCorrection = 70016;//提交纠错反馈
    private static final int cs_analysis = 70016;//提交解析反馈
    private static final int cs_synchronizeTime = 7001;//统计学习时常
    private static final int cs_rb = 70009;//倒回未做题目


    private static final String head_token = "x-authorize-token";

    private static final String BASE_SERVICE_URL_V1 = "https://gateway.example/question/v1/";
    private static final String BASE_SERVICE_URL_V3 = "https://gateway.example/question/v3/";


    /**
     * The collection flag uses the two ends of the byte range: -128 means not collected and 127
     * means collected.
     */
    private static final short NO_COLLLECTION = -128;//未收藏
    private static final short IS_COLLECTION = 127;//收藏


    private String categoryId;
    private String chapterId;
    private String columnId;


    private RecyclerView rvQuestion;//题目列
    private QuestionBankAnswerAdapter mAdapter;//适配器
    private String memberExamLogId;
    private String rollbackId;
    private short index = 0;//当前下标
    private short timer = 0;

    private ImageView ivCollection;

    private String Questionid;
    private String beginTime;//统计学习时间startTime
    private IWXAPI api;

    private BrushQuestionRightPop rightPop;//右侧菜单
    private ErrorCorrectionPop errorCorrectionPop;//纠错
    private ErrorCorrectionSubmitSuccessPop errorCorrectionSubmitSuccessPop;

    private SubmitAnalysisPop submitAnalysisPop;//提交解析

    /**
     * Subscribers get a RefreshScheduleBus with new = false before the activity tears down. Any
     * exception from unregistering is ignored so destroy always finishes.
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
     * Built once. The listener is attached only at creation, and it passes (type, content) on to
     * errorCorrectionApi in the reverse order.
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



    private ErrorCorrectionSubmitSuccessPop getErrorCorrectionSubmitSuccessPop() {
        if (errorCorrectionSubmitSuccessPop == null) {
            errorCorrectionSubmitSuccessPop = new ErrorCorrectionSubmitSuccessPop(QuestionBankAnswerECActivity.this);
        }

        return errorCorrectionSubmitSuccessPop;
    }

    private SubmitAnalysisPop getSubmitAnalysisPop() {
        if (submitAnalysisPop == null) {
            submitAnalysisPop = new SubmitAnalysisPop(QuestionBankAnswerECActivity.this);
            submitAnalysisPop.setOnSubmitAnalysisListener(content -> addAnalysisApi(content));
        }

        return submitAnalysisPop;
    }

    /**
     * Runs on the main thread because it shows a popup and dims the window to half alpha.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AnalysisBus(AnalysisPushBus analysisPushBus) {
        getSubmitAnalysisPop().showAtLocation(findViewById(R.id.diLayout), Gravity.BOTTOM, 0, 0);
        LibUtils.setBackgroundAlpha(0.5f, this);
    }

    /**
     * Built once. Each menu choice dismisses the menu first. Types 1 and 2 open a popup with the
     * background dimmed, 3 shares the long image, and any other value only dismisses.
     */
    private BrushQuestionRightPop getRightPop() {
        if (rightPop == null) {
            rightPop = new BrushQuestionRightPop(QuestionBankAnswerECActivity.this);
            rightPop.setOnRightListener(type -> {
                rightPop.dismiss();
                switch (type) {
                    case 1:
                        getSetPop().showAtLocation(findViewById(R.id.diLayout), Gravity.BOTTOM, 0, 0);
                        LibUtils.setBackgroundAlpha(0.5f, this);
                        break;
                    case 2:
                        getErrorCorrectionPop().showAtLocation(findViewById(R.id.diLayout), Gravity.CENTER, 0, 0);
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
        // Stack order is top banner, captured question list, bottom banner. All three are recycled
        // inside combineImage.
        Bitmap bp = getViewBp(rvQuestion);
        Bitmap topShare = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.topshare);
        Bitmap bottomShare = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.bottomshare);

        Bitmap[] Ba = {topShare, bp, bottomShare};
        //这里调用合成长图的方法
        Bitmap longimg = combineImage(Ba);

        // The long image is recycled after the thumbnail is scaled from it, so the image object
        // and the thumbnail must both be built before that recycle.
        WXImageObject imgObj = new WXImageObject(longimg);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //压缩长图，减少分享宽，高
        Bitmap bmp = Bitmap.createScaledBitmap(longimg, topShare.getWidth(), 150, true);
        longimg.recycle();
        msg.thumbData = Util.bmpToByteArray(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }


    /**
     * The result is as wide as the widest input and as tall as all inputs stacked, e.g. 750x200,
     * 720x3000 and 750x150 give 750x3350. Each input is drawn at x = 0, so a narrower one leaves a
     * transparent strip on its right. Every input is recycled once drawn, so callers must not use
     * the passed bitmaps afterwards. An empty array gives a 0x0 size, which Bitmap.createBitmap
     * rejects.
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
     * Appends the current time in milliseconds to the type, e.g. "img" followed by that number. A
     * null type gives only the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * 将View绘制为Bitmap
     */
    public static Bitmap getViewBp(View v) {
        // A null view gives a null bitmap rather than an exception.
        if (null == v) {
            return null;
        }
        v.setDrawingCacheEnabled(true);

        // 先构建绘制缓存
        v.buildDrawingCache();

        // The view is re-measured at its current size so the capture matches what is on screen.
        // Below HONEYCOMB it is measured unconstrained and laid out at the origin instead.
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

        Bitmap b = Bitmap.createBitmap(v.getDrawingCache(), 0, 0,

                v.getMeasuredWidth(), v.getMeasuredHeight());

        Canvas c = new Canvas(b);

        // Black is painted first so any transparent parts of the view come out black in the shared
        // image.
        c.drawColor(Color.BLACK);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.draw(c);

        // The drawing cache is turned off and released once the bitmap has been copied out of it.
        v.setDrawingCacheEnabled(false);
        v.destroyDrawingCache();
        return b;

    }

    /**
     * 收藏
     */
    private void collectionApi(byte status, String Questionid, short index) {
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
        LogUtils.INSTANCE.e( "开始执行setAnswerSuccess");
        setAnswerSuccess(pos);
    }

    /**
     * 答题记录
     */
    private void addAnswerRecordOnDetectionApi(String questionId, String answer, byte isTrue, byte score, short pos) {
        setAnswerSuccess(pos);
    }

    /**
     * @Description : 提交试卷
     */
    private void submitPaperApi() {
        JsonObject upJson = new JsonObject();
        upJson.addProperty("memberExamLogId", memberExamLogId);
        upJson.addProperty("resouceId", chapterId);
        upJson.addProperty("timer", timer);
        postJson(BASE_SERVICE_URL_V3 + "test/page/hand/over", upJson.toString(), "", cs_submitPaper);
    }

    /**
     * The question id is kept in the field before posting, so it stays available when the rollback
     * reply is handled.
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
        JsonObject upJson = new JsonObject();
        upJson.addProperty("analysisContent", walletPwd);
        upJson.addProperty("categoryId", categoryId);
        upJson.addProperty("chapterId", chapterId);
        upJson.addProperty("questionId", ((QuestionBankAnswerBean) mAdapter.getItem(index)).paperId);
        put(BASE_SERVICE_URL_V1 + "app/add/analysis", upJson.toString(), "", cs_analysis);
    }

    /**
     * Looks up the current question's id by index, then sets the icon and the item's flag. Only a
     * collectFlag of "1" counts as collected, and any other value clears it. Exceptions while
     * building the request are swallowed, and a failed request leaves the icon unchanged.
     */
    private void initCollect(HomeWrongItemBean homeWrongItemBean) {
        try {
            OkGo.<String>get(BASE_SERVICE_URL_V3 + "select/question/detail/" + JsonUtils.INSTANCE.getJsonString(homeWrongItemBean.question.get(index).toString(), "questionId") + "?collectDetail=true&typeDetail=true")
                    .headers(head_token, SpTool.INSTANCE.getToken())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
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
     * The tracing start is taken before super.onCreate and the end after it, so the measured span
     * covers the base class setup. The other lifecycle hooks below keep the same order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, this.getClass().getName());
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
