/*
 * Drives the community question pool and the user's own questions through Robolectric, checking
 * each screen against what `server` recorded. `myQuestions` and `send` are shared steps: the first
 * signs in as USER, opens the pool from the Home menu and then "我出的题", and returns only once the
 * failed question's review reason shows; the second fills and sends whichever input dialog is
 * open. The first test answers a pool question, then comments, replies and opens both comment
 * threads. The other two create a question, with checks and a right-answer pick, and edit a failed
 * one, and each ends with the saved question back in review.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.NewActivity.SixTypeQuestion.IssueActivity;
import com.zalberia.doorknowquestionbank.ui.questionbank.QuestionBankAnswerCreateActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The community question pool ("集题广益") from the Home tab, and the user's own questions. */
@Config(qualifiers = "w400dp-h2400dp")
public class QuestionsActivityTest extends AppTestBase {
    /**
     * Every screen here is opened as this account, so the questions listed under "我出的题" and the
     * rows read from `server` all belong to it.
     */
    static final String USER = "13800000001";

    /** Writes the text into the comment input dialog and sends it. */
    static void send(String text) {
        // Only works while the comment input dialog is open, so callers first click the control
        // that opens it: the input bar, a row's reply button or an option row.
        fillDialog(R.id.ed_InputText, text, R.id.tv_send);
    }

    /** The user's own questions, from the pool's "我出的题", once the failed one shows its reason. */
    static MyQuestions myQuestions() {
        // The pool must be open before "我出的题" can be clicked; the list it starts is caught with
        // `awaitStarted`.
        QuestionsActivity pool = open(homeMenu(USER, "集题广益"), QuestionsActivity.class);
        pool.findViewById(R.id.tv_myQuestions).performClick();
        MyQuestions mine = open(awaitStarted(), MyQuestions.class);
        // Waiting on the failed question's reason, and not just on any row, ensures both questions
        // are bound, so callers can address rows 0 and 1 straight away.
        await(() -> shows(mine.findViewById(R.id.rv_questions), "解析未扣除预计净残值，与正确答案不一致，请修改后重新提交。"));
        return mine;
    }

    @Test public void poolQuestionIsAnsweredThenCommentedRepliedAndItsThreadsOpen() {
        QuestionsActivity pool = open(homeMenu(USER, "集题广益"), QuestionsActivity.class);
        RecyclerView questions = pool.findViewById(R.id.rv_question);
        // The author's name showing means the list has loaded; without this wait, `row(questions,
        // 1)` could run against an empty adapter.
        await(() -> shows(questions, "会计小李"));
        // Newest first: the judge question, then this single-choice one.
        assertTrue(text(row(questions, 1), R.id.tv_qTitle).endsWith("某企业从银行借入一年期短期借款500万元，年名义利率6%，按季度复利计息，则该借款的年有效利率为（　）。"));
        row(questions, 1).performClick();
        QuestionBankAnswerCreateActivity answer = open(awaitStarted(), QuestionBankAnswerCreateActivity.class);
        RecyclerView page = answer.findViewById(R.id.rv_question);
        // Quarterly rate 6% ÷ 4 = 1.5%, and (1 + 1.5%)⁴ − 1 ≈ 6.14%, so this tap picks option C,
        // the right one.
        tap(page, "6.14%");
        await(() -> shows(page, "您的答案：C"));
        // After this one attempt the stats read one taker and no wrong answers, and the record at
        // index 2 must be marked correct.
        await(() -> shows(page, "本题有1人做过\t0人做错"));
        assertEquals(true, server.gatherExercises().get(2).get("correct"));

        RecyclerView comments = answer.findViewById(R.id.rv_comment);
        await(() -> shows(comments, "新用户") && shows(comments, "按季度计息要先算季利率1.5%，再按复利折算成年有效利率。"));
        answer.findViewById(R.id.ll_input).performClick();
        send("季度利率要先除以4");
        await(() -> shows(comments, "季度利率要先除以4"));
        // The comment just sent is the last one on `server`, and it must point at the question,
        // whose id is g101.
        assertEquals("g101", server.comments().get(server.comments().size() - 1).get("infoSourceId"));

        // The row's reply button opens the same input dialog, so `send` posts a reply to that
        // comment and not to the question.
        row(comments, 1).findViewById(R.id.visible).performClick();
        send("同意，按复利公式算");
        // With the reply in, `server` holds five comments; the fifth, at index 4, must be typed as
        // a comment on a comment.
        await(() -> server.comments().size() == 5);
        assertEquals("SOURCE_TYPE_COMMENT", server.comments().get(4).get("infoSourceType"));

        // The last comment has no reply; its link to the full list shows all the same.
        View link = row(comments, 2).findViewById(R.id.LookAll);
        assertTrue(link.isShown());
        link.performClick();
        ArticleCmmentList all = open(awaitStarted(), ArticleCmmentList.class);
        await(() -> shows(all.findViewById(R.id.rv_list), "季度利率要先除以4")
                && shows(all.findViewById(R.id.rv_list), "名义利率6%是干扰项，先排除A。"));
        // Clicking the row itself, not its reply button, opens that comment's details, where the
        // reply just sent must show.
        row(comments, 1).performClick();
        CommentDetailsActivity details = open(awaitStarted(), CommentDetailsActivity.class);
        await(() -> shows(details.findViewById(R.id.rv_commentDetails), "同意，按复利公式算"));

        // Sharing goes through the system chooser, so only the intent's action is checked.
        answer.findViewById(R.id.iv_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, awaitStarted().getAction());
    }

    @Test public void ownQuestionsShowTheirReviewAndANewOneIsCheckedThenWaitsForReview() throws Exception {
        MyQuestions mine = myQuestions();
        RecyclerView list = mine.findViewById(R.id.rv_questions);
        // Newest first: the pending multiple-choice question, then the failed one.
        row(list, 0).performClick();
        // Both of the user's questions are still in review or have failed review, so tapping
        // either must only show a toast and open nothing.
        awaitToast("审核中不可做题");
        row(list, 1).performClick();
        awaitToast("审核失败不可做题");

        mine.findViewById(R.id.tv_createQuestions).performClick();
        IssueActivity issue = open(awaitStarted(), IssueActivity.class);
        // Submitting with an empty stem is refused first; the right-answer check comes later,
        // after the options are filled.
        issue.findViewById(R.id.tv_create).performClick();
        awaitToast("请为该题添加相关题目吧！");
        type(issue, R.id.ed_input, "下列各项中，属于资金时间价值产生原因的是（　）。");
        // A picture for the stem, picked from the add slot, which then moves after it.
        RecyclerView images = issue.findViewById(R.id.rv_addImg);
        // Storage permissions are granted before the add slot is tapped, so the picker is started
        // and not a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(images, 0).performClick();
        File picture = File.createTempFile("question", ".png");
        Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // A temporary file is returned as the picker's result by its Uri, and the picked image is
        // added next to the add slot.
        shadowOf(issue).receiveResult(awaitStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Two items mean the picture plus the add slot, which moves after it.
        await(() -> images.getAdapter().getItemCount() == 2);
        type(issue, R.id.ed_answer_analysis, "资金在周转使用中由于增值而产生时间价值。");
        RecyclerView options = issue.findViewById(R.id.rv_option);
        String[] answers = {"资金的周转增值", "通货膨胀", "风险报酬", "会计政策"};
        // Each option row opens the input dialog; `send` fills it, so the four answers become
        // options A to D in order.
        for (int i = 0; i < answers.length; i++) {
            row(options, i).performClick();
            send(answers[i]);
        }
        issue.findViewById(R.id.tv_create).performClick();
        // Stem and options alone are not enough: with no right option set, creation is refused
        // with this toast.
        awaitToast("请为该题目添加正确的答案选项吧！");
        issue.findViewById(R.id.fl_rightAnswer).performClick();
        Dialog check = dialog();
        row(check.findViewById(R.id.rv_rightList), 0).performClick();
        check.findViewById(R.id.tv_Determine_check).performClick();
        assertEquals("A", text(issue.getWindow().getDecorView(), R.id.tv_RightAnswer));
        // A second pick replaces the first: the single choice has one right option.
        issue.findViewById(R.id.fl_rightAnswer).performClick();
        Dialog recheck = dialog();
        row(recheck.findViewById(R.id.rv_rightList), 1).performClick();
        recheck.findViewById(R.id.tv_Determine_check).performClick();
        assertEquals("B", text(issue.getWindow().getDecorView(), R.id.tv_RightAnswer));
        issue.findViewById(R.id.tv_create).performClick();
        awaitToast("创建成功，请等待审核!");
        // The newest question on `server` is the last in the list, and it must hold the data just
        // entered.
        java.util.Map<String, Object> added = server.gatherQuestions(USER).get(server.gatherQuestions(USER).size() - 1);
        // Each option's rightFlag is mapped to 0 or 1; B, the second of four, gives [0, 1, 0, 0],
        // which proves the re-pick cleared A.
        assertEquals("[0, 1, 0, 0]", ((java.util.List<?>) added.get("answer")).stream()
                .map(o -> String.valueOf(((Number) ((java.util.Map<?, ?>) o).get("rightFlag")).intValue())).collect(java.util.stream.Collectors.toList()).toString());
        assertEquals("CHECH_STATUS_NEW", added.get("checkStatus"));
        assertTrue(added.get("stem").toString().startsWith("下列各项中，属于资金时间价值产生原因的是（　）。"));
        // The uploaded picture is appended to the stem as an img tag whose path is the one
        // `server` stored for the upload.
        assertTrue(added.get("stem").toString().endsWith("<img src='https://images.example/" + server.pictures(USER).get(0).get("path") + "'>"));
    }

    @Test public void failedQuestionIsEditedAndGoesBackToReview() {
        MyQuestions mine = myQuestions();
        RecyclerView list = mine.findViewById(R.id.rv_questions);
        // The edit button on the failed row (row 1, newest first) opens the same IssueActivity
        // that creates questions, pre-filled with the question.
        row(list, 1).findViewById(R.id.tv_edit).performClick();
        IssueActivity edit = open(awaitStarted(), IssueActivity.class);
        // The analysis field is checked for null first because the form is filled only after the
        // question loads.
        await(() -> edit.findViewById(R.id.ed_answer_analysis) != null
                && text(edit.getWindow().getDecorView(), R.id.ed_answer_analysis).equals("年折旧额=10÷5=2（万元）。"));
        type(edit, R.id.ed_answer_analysis, "年折旧额=10×(1-5%)÷5=1.9（万元）。");
        edit.findViewById(R.id.tv_create).performClick();
        awaitToast("修改成功，请等待审核!");
        // The edit updates the stored question in place: it is found by its id, g103, not added as
        // a new entry.
        java.util.Map<String, Object> edited = server.gatherQuestions(USER).stream().filter(q -> q.get("id").equals("g103")).findFirst().get();
        assertEquals("CHECH_STATUS_NEW", edited.get("checkStatus"));
        assertEquals("年折旧额=10×(1-5%)÷5=1.9（万元）。", edited.get("analysis"));
    }
}
