/*
 * Builds and takes mock exams from the Home tab. A paper is named, timed and given question counts
 * and scores; it is then taken against a countdown, submitted or timed out, and graded, and the
 * saved paper lists its attempts. newPaper creates the same small paper for both tests. Each
 * answer is checked in the test server's simulated logs before submitting, so the grade reflects
 * answers the server holds. The main looper is advanced by hand to make the countdown expire.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity;

import static com.zalberia.doorknowquestionbank.ui.questionbank.QuestionBankAnswerActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.questionbank.QuestionBankAnalysisActivity;
import com.zalberia.doorknowquestionbank.ui.questionbank.QuestionBankAnswerActivity;
import com.zalberia.doorknowquestionbank.ui.questionbank.QuestionBankGradeSimulateActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Mock exams, from the Home tab's "模拟考场" tile. */
@Config(qualifiers = "w400dp-h2400dp")
public class SimulatedActivityTest extends AppTestBase {
    static final String USER = "13800000001";

    /** Types the text into the settings dialog and confirms it. */
    static void input(String text) {
        // fillDialog types into et_input and presses tv_confirm; every setting of the paper goes
        // through this dialog.
        fillDialog(R.id.et_input, text, R.id.tv_confirm);
    }

    /** Sets the count and score per question of the type in this row of the paper's settings. */
    static void type(RecyclerView types, int position, String count, String score) {
        row(types, position).findViewById(R.id.tv_questionNumber).performClick();
        input(count);
        row(types, position).findViewById(R.id.tv_QuestionScore).performClick();
        input(score);
    }

    /** A new paper of 2 single-choice questions at 5 points and 1 judge question at 10, started from the list. */
    static QuestionBankAnswerActivity newPaper(String minutes) {
        SimulatedActivity papers = open(homeMenu(USER, "模拟考场"), SimulatedActivity.class);
        papers.findViewById(R.id.tv_CreatePaper).performClick();
        SimulateCreatePaperActivity create = open(awaitStarted(), SimulateCreatePaperActivity.class);
        // Submitting first with no name, then with no time, checks that each is required, in that
        // order.
        create.findViewById(R.id.tv_SumbitPaper).performClick();
        awaitToast("请设置组卷名称哦");
        create.findViewById(R.id.tv_paperName).performClick();
        input("单选判断小测");
        create.findViewById(R.id.tv_SumbitPaper).performClick();
        awaitToast("请设置考试时间哦");
        create.findViewById(R.id.tv_paperTime).performClick();
        input(minutes);
        RecyclerView types = create.findViewById(R.id.rv_questionType);
        type(types, 0, "2", "5");
        type(types, 5, "1", "10");
        // 2 × 5 + 1 × 10 gives a total of 20 points.
        assertEquals("20分", text(create.getWindow().getDecorView(), R.id.tv_paperAllscore));
        create.findViewById(R.id.tv_SumbitPaper).performClick();
        return open(awaitStarted(), QuestionBankAnswerActivity.class);
    }

    @Test public void newPaperIsTakenAgainstTheClockAndGraded() {
        QuestionBankAnswerActivity exam = newPaper("30");
        // A 30-minute paper already shows 00:29:59 and counts 3 questions in all.
        assertEquals("00:29:59", text(exam.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("3", text(exam.getWindow().getDecorView(), R.id.tv_questionCount));
        tap(page(exam, 0), "121");
        tap(page(exam, 2), "正确");
        // Two answers are logged, one per answered question; page 1 is left blank.
        await(() -> server.simulatedLogs(USER).size() == 2);

        exam.findViewById(R.id.btn_back).performClick();
        Dialog prompt = dialog();
        // With one of the three questions unanswered, leaving asks the user to confirm handing in.
        assertEquals("您还有1道题未完成, 您确认交卷么?", text(prompt.getWindow().getDecorView(), R.id.tv_message));
        prompt.findViewById(R.id.tv_confirm).performClick();
        QuestionBankGradeSimulateActivity grade = open(awaitStarted(), QuestionBankGradeSimulateActivity.class);
        // 15 is 5 + 10, both answered questions right; tv_fractionBest shows 20分, the paper's
        // total.
        assertEquals("15", text(grade.getWindow().getDecorView(), R.id.tv_fraction));
        assertEquals("20分", text(grade.getWindow().getDecorView(), R.id.tv_fractionBest));
        assertEquals("合格", text(grade.getWindow().getDecorView(), R.id.tv_qualified));
        grade.findViewById(R.id.ll_all).performClick();
        assertEquals(QuestionBankAnalysisActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test public void savedPaperListsItsAttemptsAndIsRetakenUntilTheTimeRunsOut() {
        // A 1-minute paper handed in at once scores nothing and fails.
        QuestionBankAnswerActivity first = newPaper("1");
        first.findViewById(R.id.btn_back).performClick();
        dialog().findViewById(R.id.tv_confirm).performClick();
        QuestionBankGradeSimulateActivity failed = open(awaitStarted(), QuestionBankGradeSimulateActivity.class);
        assertEquals("不合格", text(failed.getWindow().getDecorView(), R.id.tv_qualified));

        SimulatedActivity papers = open(homeMenu(USER, "模拟考场"), SimulatedActivity.class);
        clickRow(papers.findViewById(R.id.rv_column), "单选判断小测");
        SimulateCreatePaperActivity saved = open(awaitStarted(), SimulateCreatePaperActivity.class);
        await(() -> text(saved.getWindow().getDecorView(), R.id.tv_paperAllscore).equals("20分"));
        saved.findViewById(R.id.tv_examHistory).performClick();
        SimulateExamRecord records = open(awaitStarted(), SimulateExamRecord.class);
        RecyclerView attempts = records.findViewById(R.id.rv_column);
        // The record screen lists the single attempt made so far.
        await(() -> attempts.getAdapter().getItemCount() == 1);
        row(attempts, 0).performClick();
        QuestionBankGradeSimulateActivity grade = open(awaitStarted(), QuestionBankGradeSimulateActivity.class);
        assertEquals("0", text(grade.getWindow().getDecorView(), R.id.tv_fraction));

        saved.findViewById(R.id.tv_SumbitPaper).performClick();
        QuestionBankAnswerActivity again = open(awaitStarted(), QuestionBankAnswerActivity.class);
        // This time one single-choice answer is right and one wrong, and the judge question is
        // left blank.
        tap(page(again, 0), "120");
        tap(page(again, 1), "以技术方案的净收益回收其总投资所需要的时间");
        await(() -> server.simulatedLogs(USER).size() == 2);
        // Running the main looper past the 60-second limit lets the countdown end and hand the
        // paper in without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        QuestionBankGradeSimulateActivity timedOut = open(awaitStarted(), QuestionBankGradeSimulateActivity.class);
        // 5 points means only one single-choice answer was right; the server now holds the user's
        // two exam attempts.
        assertEquals("5", text(timedOut.getWindow().getDecorView(), R.id.tv_fraction));
        assertEquals(2, server.simulatedExams(USER).size());

        // 全部解析 shows the three questions, 错题解析 the wrong one, and 全部解析 all three again.
        for (int[] analysis : new int[][] {{R.id.ll_all, 3}, {R.id.ll_error, 1}, {R.id.ll_all, 3}}) {
            timedOut.findViewById(analysis[0]).performClick();
            View shown = open(awaitStarted(), QuestionBankAnalysisActivity.class).getWindow().getDecorView();
            await(() -> text(shown, R.id.tv_questionCount).equals(String.valueOf(analysis[1])));
        }
    }
}
