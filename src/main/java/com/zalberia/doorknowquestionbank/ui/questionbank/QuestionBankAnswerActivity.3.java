package com.zalberia.doorknowquestionbank.ui.questionbank;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import com.zalberia.doorknowquestionbank.base.old.BaseBackActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class QuestionBankAnswerActivity extends BaseBackActivity implements View.OnClickListener {

    private int totalTime = 0;
    private byte dialogConfirmStatus;

    private String chapterId;
    private String columnId;
    private byte questionMode; //0：练习模式 1：考试模式(计时) 2：背题模式

    //定时器
    private Disposable timeDisposable;
    private short timer = 0;
    private Boolean IsDestory = false;

    private String TAG2;

    private void refreshTimer(int status) {
        // Cancels only the interval subscription and resets the elapsed count, so a repeated call
        // does not stack count-up timers.
        if (timeDisposable != null && !timeDisposable.isDisposed()) {
            timeDisposable.dispose();
            timeDisposable = null;
            timer = 0;
        }

        if (questionMode == 1) {   //考试模式
            if (status == 0) {    //正计时
                timeDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .doOnSubscribe(disposable -> {
                            // Count-up restarts from zero on every subscription.
                            timer = 0;
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((tick) -> {
                            DecimalFormat decimalFormat = new DecimalFormat("00");
                            timer++;
                            if (this.questionMode == 1) {   //考试模式,正计时
                                BigDecimal times = new BigDecimal(timer);
                                // Scale 0 with rounding mode 1 (round down) truncates. For
                                // example, timer 3725 gives h 1, m 2 (125 / 60) and s 5, shown as
                                // "01:02:05".
                                byte h = times.divide(new BigDecimal(3600), 0, 1).byteValue();
                                byte m = times.remainder(new BigDecimal(3600)).divide(new BigDecimal(60), 0, 1).byteValue();
                                byte s = times.remainder(new BigDecimal(60)).byteValue();
                                setTitleText(decimalFormat.format(h) + ":" + decimalFormat.format(m) + ":" + decimalFormat.format(s));
                            } else {
                                // The mode has left exam mode, so the subscription stops itself
                                // and the title shows the mode name instead of a time.
                                timeDisposable.dispose();
                                timeDisposable = null;
                                if (questionMode == 2) {
                                    setTitleText("背题模式");
                                } else if (questionMode == 0) {
                                    setTitleText("练习模式");
                                }
                            }

                            // Auto-submits once 7200 seconds (two hours) have elapsed. The short
                            // timer holds this value without overflow.
                            if (timer == 120 * 60 && questionMode == 1) {  //到时间自动提交
                                if (timeDisposable != null) {
                                    timeDisposable.dispose();
                                }

                                setTitleText("02:00:00");

                                // Submits with 0 after the count-up limit; the countdown path
                                // submits with 1.
                                dialogConfirmStatus = 3;
                                submitPaperApi(0);
                            }
                        });
            } else {    //倒计时
                // totalTime is in minutes. For example, 90 gives 5,400,000 ms, ticking once per
                // second.
                new CountDownTimer(totalTime * 1000 * 60, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division drops partial seconds, so the display rounds down.
                        BigDecimal times = new BigDecimal(millisUntilFinished / 1000);
                        DecimalFormat decimalFormat = new DecimalFormat("00");
                        byte h = times.divide(new BigDecimal(3600), 0, 1).byteValue();
                        byte m = times.remainder(new BigDecimal(3600)).divide(new BigDecimal(60), 0, 1).byteValue();
                        byte s = times.remainder(new BigDecimal(60)).byteValue();
                        setTitleText(decimalFormat.format(h) + ":" + decimalFormat.format(m) + ":" + decimalFormat.format(s));
                        timer++;
                    }

                    @Override
                    public void onFinish() {
                        // Stops a countdown that finishes after the activity is destroyed from
                        // submitting the paper.
                        if (IsDestory) {
                            return;
                        }
                        setTitleText("00:00:00");
                        // Records the full duration as elapsed, whatever number of ticks actually
                        // ran. The cast to short wraps if totalTime exceeds 546 minutes.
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

        upJson.put("chapterId", chapterId);
        upJson.put("columnId", columnId);
        get("https://api.example/question/v3/select/question/list", upJson, "", 70007, true);
    }

}
