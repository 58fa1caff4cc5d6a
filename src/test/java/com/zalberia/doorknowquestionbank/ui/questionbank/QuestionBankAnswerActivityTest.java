/*
 * Covers chapter practice and past papers from the Brush tab: the chapter tree, answering each
 * question type, hand-in and grade, analysis and its tools, notes, error reports, sharing and exam
 * records. `column` signs USER in on MainActivity with category 3001 and opens a column;
 * `practice` goes on to chapter 1.1, whose six questions are one of each type; `handedInPaper`
 * answers two of paper 6001's three questions and hands it in. `page` scrolls the outer list to a
 * question and returns that question's inner list of rows, which most tests tap through. The
 * answers, hand-ins, notes, collections and saved positions are checked on `server`.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.brush.BrushFragment;
import com.zalberia.doorknowquestionbank.ui.NewActivity.MyQuestionNote;
import com.zalberia.doorknowquestionbank.ui.home.HomeCourseDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Practising a chapter or a paper, from the Brush tab's columns. */
@Config(qualifiers = "w400dp-h2400dp")
public class QuestionBankAnswerActivityTest extends AppTestBase {
    /**
     * Every helper and test signs in as this account, and `server`'s answers, hand-ins and notes
     * are read under it.
     */
    static final String USER = "13800000001";

    /** The column's chapter or paper list, opened from the Brush tab. */
    static QuestionBankSelectChapterActivity column(String name) {
        // The Brush tab's column list belongs to a fragment, so the fragments are searched for
        // BrushFragment before the column row is clicked.
        MainActivity main = mainScreen(USER, "3001");
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BrushFragment) clickRow(f.requireView().findViewById(R.id.rv_column), name);
        }
        return open(awaitStarted(), QuestionBankSelectChapterActivity.class);
    }

    /** Opens chapter 1.1, whose six questions are of each type, in practice mode. */
    static QuestionBankAnswerActivity practice() {
        QuestionBankSelectChapterActivity chapters = column("章节练习");
        // The first click expands chapter 1 in the same list; the second opens its section, which
        // starts the answer screen.
        clickRow(chapters.findViewById(R.id.rv_chapter), "第1章 工程经济");
        clickRow(chapters.findViewById(R.id.rv_chapter), "第1节 资金时间价值的计算及应用");
        return open(awaitStarted(), QuestionBankAnswerActivity.class);
    }

    /** The rows of question `index` (0-based), once it shows. */
    public static RecyclerView page(android.app.Activity answer, int index) {
        RecyclerView pages = answer.findViewById(R.id.rv_question);
        // A lambda can only capture effectively final locals, so a one-element array carries the
        // found list out of the await block.
        RecyclerView[] rows = new RecyclerView[1];
        await(() -> {
            // Returning false keeps `await` polling until the adapter has the question, so a call
            // made before loading does not fail at once.
            if (pages.getAdapter() == null || pages.getAdapter().getItemCount() <= index) return false;
            // The item must be scrolled into view before its view holder exists;
            // `findViewHolderForAdapterPosition` returns null for off-screen items.
            pages.scrollToPosition(index);
            RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(index);
            // Waiting on the inner rv_item too means the page has been bound, not just laid out.
            return holder != null && (rows[0] = holder.itemView.findViewById(R.id.rv_item)) != null;
        });
        return rows[0];
    }

    @Test public void chapterTreeWalksDownAndBackAndLockedChapterAsksToBuy() {
        QuestionBankSelectChapterActivity chapters = column("章节练习");
        RecyclerView list = chapters.findViewById(R.id.rv_chapter);
        // Clicking a chapter opens its sections in the same list; back returns to the chapter
        // level without finishing the screen.
        clickRow(list, "第1章 工程经济");
        await(() -> shows(list, "第2节 技术方案经济效果评价"));
        chapters.findViewById(R.id.btn_back).performClick();
        await(() -> shows(list, "第3章 建设工程估价") && !shows(list, "第2节 技术方案经济效果评价"));
        assertTrue(!chapters.isFinishing());

        // Chapter 3 is locked for this account, so clicking it asks to buy and then opens package
        // 2001's course page.
        clickRow(list, "第3章 建设工程估价");
        Dialog prompt = dialog();
        assertEquals("是否前往购买试题", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        prompt.findViewById(R.id.yes).performClick();
        Intent buy = awaitStarted();
        assertEquals(HomeCourseDetailActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("2001", buy.getStringExtra("SET_MEAL_ID"));
    }

    @Test public void practiceShowsResultInlineAndRecordsEachAnswer() {
        QuestionBankAnswerActivity answer = practice();
        RecyclerView single = page(answer, 0);
        assertEquals("6", text(answer.getWindow().getDecorView(), R.id.tv_questionCount));
        assertTrue(shows(single, "某施工企业向银行借款100万元，年利率10%，按年复利计息，2年末一次还本付息，应偿还本利和（　）万元。"));
        // 100 × 1.1² = 121, so tapping 120, option B, is wrong: the user's answer and the analysis
        // show, and `server` records it as incorrect.
        tap(single, "120");
        await(() -> shows(single, "您的答案：B"));
        assertTrue(shows(single, "F=P(1+i)^n=100×(1+10%)²=121（万元）。"));
        await(() -> server.answers(USER, "5011").size() == 1);
        assertEquals(false, server.answers(USER, "5011").get(0).get("correct"));

        RecyclerView multiple = page(answer, 1);
        // Multiple choice records nothing per tap; only 提交答案 sends the three picked options, which
        // are right.
        tap(multiple, "资金的使用时间");
        tap(multiple, "资金数量的多少");
        tap(multiple, "资金投入和回收的特点");
        tap(multiple, "提交答案");
        await(() -> server.answers(USER, "5011").size() == 2);
        assertEquals(true, server.answers(USER, "5011").get(1).get("correct"));

        RecyclerView blank = page(answer, 3);
        ((EditText) blank.getChildAt(3).findViewById(R.id.et_blank)).setText("1");
        ((EditText) blank.getChildAt(5).findViewById(R.id.et_blank)).setText("12.68");
        tap(blank, "提交答案");
        await(() -> server.answers(USER, "5011").size() == 3);
        assertEquals("1|12.68", server.answers(USER, "5011").get(2).get("answer"));
        assertEquals(true, server.answers(USER, "5011").get(2).get("correct"));

        RecyclerView subjective = page(answer, 4);
        ((EditText) subjective.getChildAt(3).findViewById(R.id.et_subjective)).setText("资金随时间推移而增值。");
        tap(subjective, "提交答案");
        await(() -> server.answers(USER, "5011").size() == 4);
        assertEquals("资金随时间推移而增值。", server.answers(USER, "5011").get(3).get("answer"));

        RecyclerView judge = page(answer, 5);
        // A judge question is recorded on the single tap, like single choice.
        tap(judge, "正确");
        await(() -> server.answers(USER, "5011").size() == 5);
        assertEquals(true, server.answers(USER, "5011").get(4).get("correct"));
    }

    /** Paper 6001 handed in with q601 wrong, q603 right and q602 left out: its grade screen. */
    static QuestionBankGradeActivity handedInPaper() {
        QuestionBankSelectChapterActivity papers = column("历年真题");
        clickRow(papers.findViewById(R.id.rv_chapter), "2025年一级建造师《建设工程经济》真题");
        QuestionBankAnswerActivity answer = open(awaitStarted(), QuestionBankAnswerActivity.class);
        // Answers q601 wrongly and q603 rightly, leaving the second question unanswered.
        tap(page(answer, 0), "4");
        tap(page(answer, 2), "正确");
        await(() -> server.answers(USER, "6001").size() == 2);

        // On a paper the directory button hands in; one question left gives the unfinished-count
        // prompt.
        answer.findViewById(R.id.ll_directory).performClick();
        Dialog prompt = dialog();
        assertEquals("您还有1道题未完成, 您确认交卷么?", ((TextView) prompt.findViewById(R.id.tv_message)).getText().toString());
        prompt.findViewById(R.id.tv_confirm).performClick();
        return open(awaitStarted(), QuestionBankGradeActivity.class);
    }

    @Test public void paperHandedInShowsItsGradeAndTheWrongAnswers() {
        QuestionBankGradeActivity grade = handedInPaper();
        View screen = grade.getWindow().getDecorView();
        await(() -> text(screen, R.id.tv_fraction).equals("50"));
        assertEquals(1, server.handIns(USER).size());
        // The hand-in stored on `server` has score 1, the one right answer.
        assertEquals(1, ((Number) server.handIns(USER).get(0).get("score")).intValue());

        grade.findViewById(R.id.ll_error).performClick();
        QuestionBankAnalysisActivity analysis = open(awaitStarted(), QuestionBankAnalysisActivity.class);
        View analysed = analysis.getWindow().getDecorView();
        await(() -> shows(analysed, "某技术方案总投资1500万元，年净收益300万元，则静态投资回收期为（　）年。"));
        // 错题 analysis shows only q601, the wrong one; q603's statement must be absent.
        assertTrue(!shows(analysed, "采用等额还本、利息照付的还款方式时，各年偿还的利息逐年减少。"));

        // Back on the grade, 全部解析 still has all three questions.
        grade.findViewById(R.id.ll_all).performClick();
        View all = open(awaitStarted(), QuestionBankAnalysisActivity.class).getWindow().getDecorView();
        await(() -> text(all, R.id.tv_questionCount).equals("3"));
    }

    @Test public void analysisOfAllPagesWithCardFontAndCollect() {
        QuestionBankGradeActivity grade = handedInPaper();
        grade.findViewById(R.id.ll_all).performClick();
        QuestionBankAnalysisActivity analysis = open(awaitStarted(), QuestionBankAnalysisActivity.class);
        View screen = analysis.getWindow().getDecorView();
        await(() -> text(screen, R.id.tv_questionCount).equals("3"));

        analysis.findViewById(R.id.ll_collection).performClick();
        await(() -> server.collectedQuestions(USER).contains("q601"));

        RecyclerView first = page(analysis, 0);
        // The drag scrolls the question's page up so the add-note button further down is laid out.
        drag((View) first.getParent(), 800, 200);
        await(() -> first.findViewById(R.id.ll_addpen) != null);
        first.findViewById(R.id.ll_addpen).performClick();
        Dialog write = dialog();
        ((EditText) write.findViewById(R.id.ed_note)).setText("回收期=总投资÷年净收益");
        write.findViewById(R.id.tv_Notesend).performClick();
        // After the note is saved a message dialog replaces the input dialog, so the wait checks
        // both.
        await(() -> server.notes().size() == 1 && dialog().findViewById(R.id.tv_message) != null);
        assertEquals("笔记添加成功", ((TextView) dialog().findViewById(R.id.tv_message)).getText().toString());

        analysis.findViewById(R.id.tv_card).performClick();
        // The answer card jumps to question 3, whose statement must then show.
        clickRow(popup().findViewById(R.id.rv_card), "3");
        await(() -> text(screen, R.id.tv_index).equals("3"));
        await(() -> shows(screen, "采用等额还本、利息照付的还款方式时，各年偿还的利息逐年减少。"));

        analysis.findViewById(R.id.tv_set).performClick();
        popup().findViewById(R.id.tv_fontSmall).performClick();
        popup().findViewById(R.id.sure_btn).performClick();
        // The small font is checked by the statement's exact text size.
        await(() -> ((TextView) find(screen, "采用等额还本、利息照付的还款方式时，各年偿还的利息逐年减少。")).getTextSize() == 36f);
    }

    @Test public void leavingSavesWhereTheUserStoppedAndSyncsTheTime() {
        QuestionBankAnswerActivity answer = practice();
        // Answering question 1 and then scrolling to question 3 makes q103 the last place seen,
        // which leaving saves as the resume point.
        tap(page(answer, 0), "121");
        page(answer, 2);
        answer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog().findViewById(R.id.tv_confirm).performClick();
        await(answer::isFinishing);
        assertEquals("q103", server.state().rollback(USER, "5011").get("questionId"));
        // One "learn" entry on `server` shows that the study time was synced on leaving.
        await(() -> server.state().kept("learn").size() == 1);
    }

    @Test public void modeSwitchSavesFirstThenReloadsInMemoriseMode() {
        QuestionBankAnswerActivity answer = practice();
        page(answer, 0);
        // Switching mode asks first, since the current record must be saved; q101 is the saved
        // point because only page 0 was seen.
        answer.findViewById(R.id.ll_mode).performClick();
        clickRow(popup().findViewById(R.id.rv_mode), "背题模式");
        Dialog prompt = dialog();
        assertEquals("离开当前模式需要保存记录, 您确认切换么?", ((TextView) prompt.findViewById(R.id.tv_message)).getText().toString());
        prompt.findViewById(R.id.tv_confirm).performClick();
        await(() -> text(answer.getWindow().getDecorView(), R.id.tv_title).equals("背题模式"));
        assertEquals("q101", server.state().rollback(USER, "5011").get("questionId"));
        RecyclerView memorise = page(answer, 0);
        // In memorise mode the analysis shows straight away, without an answer.
        await(() -> shows(memorise, "F=P(1+i)^n=100×(1+10%)²=121（万元）。"));
    }

    @Test public void cardJumpsToAQuestionAndClearingHistoryForgetsTheAnswers() {
        QuestionBankAnswerActivity answer = practice();
        tap(page(answer, 0), "121");
        await(() -> server.answers(USER, "5011").size() == 1);
        answer.findViewById(R.id.ll_card).performClick();
        // Jumping by card to 6 and tapping ll_set there collects q106, the question now shown.
        clickRow(popup().findViewById(R.id.rv_card), "6");
        await(() -> text(answer.getWindow().getDecorView(), R.id.tv_index).equals("6"));
        answer.findViewById(R.id.ll_set).performClick();
        await(() -> server.collectedQuestions(USER).contains("q106"));

        answer.findViewById(R.id.ll_card).performClick();
        // Clearing history from the card asks to confirm, deletes this chapter's answers on
        // `server` and finishes the screen.
        popup().findViewById(R.id.tv_clearHistory).performClick();
        dialog().findViewById(R.id.tv_confirm).performClick();
        await(answer::isFinishing);
        assertTrue(server.answers(USER, "5011").isEmpty());
    }

    @Test public void directorySwitchesChapterAndSettingsEnlargeTheText() {
        QuestionBankAnswerActivity answer = practice();
        // The size is taken before the change so the check only needs it to grow, not to reach an
        // exact value.
        float normal = ((TextView) page(answer, 0).findViewById(R.id.tv_questionName)).getTextSize();
        answer.findViewById(R.id.iv_right).performClick();
        popup().findViewById(R.id.ll_set).performClick();
        View settings = popup();
        settings.findViewById(R.id.tv_fontBig).performClick();
        settings.findViewById(R.id.sure_btn).performClick();
        await(() -> ((TextView) page(answer, 0).findViewById(R.id.tv_questionName)).getTextSize() > normal);

        answer.findViewById(R.id.ll_directory).performClick();
        // The directory switches sections inside the same screen: the title and first question
        // change without a new activity.
        clickRow(popup().findViewById(R.id.rv_directory), "第2节 技术方案经济效果评价");
        await(() -> text(answer.getWindow().getDecorView(), R.id.tv_testName).equals("第2节 技术方案经济效果评价"));
        await(() -> shows(page(answer, 0), "技术方案经济效果评价中，静态投资回收期是指（　）。"));
    }

    @Test public void othersNotesShowAfterAnsweringAndTheUsersNoteIsAddedAndListed() {
        // Another user's shared note on q101 is stored first, so it can show under the question
        // once answered.
        server.state().keep("note", server.obj("id", "note0", "userId", "10002", "questionId", "q101", "chapterId", "5011",
                "categoryId", "3001", "content", "记住复利公式F=P(1+i)^n", "share", true, "createTime", "2026-12-01 08:00:00"));
        QuestionBankAnswerActivity answer = practice();
        RecyclerView single = page(answer, 0);
        tap(single, "121");
        // "添加该题笔记" shows only after answering, which is why the option is tapped first.
        await(() -> shows(single, "添加该题笔记"));
        drag((View) single.getParent(), 800, 200);
        await(() -> shows(single, "记住复利公式F=P(1+i)^n"));
        await(() -> single.findViewById(R.id.ll_addpen) != null);
        single.findViewById(R.id.ll_addpen).performClick();
        Dialog write = dialog();
        ((EditText) write.findViewById(R.id.ed_note)).setText("复利要逐年计息");
        write.findViewById(R.id.tv_Notesend).performClick();
        await(() -> shows(single, "复利要逐年计息"));
        // The user's note is the only note sent, so it is the first on `server`, tied to q101.
        assertEquals("q101", server.notes().get(0).get("questionId"));
        assertEquals("笔记添加成功", ((TextView) dialog().findViewById(R.id.tv_message)).getText().toString());

        tap(single, "全部笔记");
        MyQuestionNote notes = open(awaitStarted(), MyQuestionNote.class);
        RecyclerView mine = notes.findViewById(R.id.rv_note);
        await(() -> shows(mine, "复利要逐年计息"));
    }

    @Test public void errorReportNeedsTextAndAnAnalysisCanBeContributed() {
        QuestionBankAnswerActivity answer = practice();
        page(answer, 0);
        answer.findViewById(R.id.iv_right).performClick();
        popup().findViewById(R.id.ll_errorCorrection).performClick();
        View report = popup();
        // An empty report is refused locally, and nothing reaches `server`.
        report.findViewById(R.id.tv_submit).performClick();
        awaitToast("请输入纠错内容");
        assertTrue(server.errorReports().isEmpty());
        ((EditText) report.findViewById(R.id.et_errorCorrection)).setText("选项C的数值有误");
        report.findViewById(R.id.tv_submit).performClick();
        await(() -> server.errorReports().size() == 1);
        await(() -> popup().findViewById(R.id.tv_message) != null);
        assertTrue(text(popup(), R.id.tv_message).startsWith("感谢您的反馈"));

        RecyclerView subjective = page(answer, 4);
        ((EditText) subjective.getChildAt(3).findViewById(R.id.et_subjective)).setText("资金随时间推移而增值。");
        tap(subjective, "提交答案");
        // The offer to write an analysis shows for question 5, which has none; after submit the
        // text is stored once on `server`.
        tap(subjective, "暂无解析，我来写解析");
        View write = popup();
        ((EditText) write.findViewById(R.id.et_analysis)).setText("资金时间价值来自资金的周转增值。");
        write.findViewById(R.id.tv_submit).performClick();
        await(() -> server.analyses().size() == 1);
        assertEquals("资金时间价值来自资金的周转增值。", server.analyses().get(0).get("content"));
    }

    /** Native graphics, so that the thumbnail is compressed as on a device (WeChat takes 64 KB at most). */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void shareSendsTheQuestionPictureToWeChat() {
        QuestionBankAnswerActivity answer = practice();
        page(answer, 0);
        answer.findViewById(R.id.iv_right).performClick();
        popup().findViewById(R.id.ll_share).performClick();
        // Sharing starts WeChat's app.
        assertEquals("com.tencent.mm", awaitStarted().getComponent().getPackageName());
    }

    @Test public void examRecordsListHandInsAndOpenTheirGrade() {
        QuestionBankSelectChapterActivity papers = column("历年真题");
        clickRow(papers.findViewById(R.id.rv_chapter), "2024年一级建造师《建设工程经济》真题");
        QuestionBankAnswerActivity answer = open(awaitStarted(), QuestionBankAnswerActivity.class);
        // 8% a year compounded quarterly is 1.02⁴ − 1 ≈ 8.24%, so both answers on paper 6002 are
        // right, giving score 2.
        tap(page(answer, 0), "8.24%");
        tap(page(answer, 1), "错误");
        await(() -> server.answers(USER, "6002").size() == 2);
        answer.findViewById(R.id.ll_directory).performClick();
        await(() -> server.handIns(USER).size() == 1);
        // The hand-in starts a grade screen that is taken here and not opened, so the next
        // `awaitStarted` gets the records screen.
        nextStarted();

        papers.findViewById(R.id.tv_edit).performClick();
        QuestionBankExaminationRecordActivity records = open(awaitStarted(), QuestionBankExaminationRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_record);
        await(() -> shows(list, "分数: 2"));
        clickRow(list, "2024年一级建造师《建设工程经济》真题");
        Intent grade = awaitStarted();
        // The record row passes the hand-in's id as EXAM_ID, tying the grade screen to that stored
        // result.
        assertEquals(server.handIns(USER).get(0).get("id"), grade.getStringExtra("EXAM_ID"));
        // The record's grade: the paper's score and each type's, and its analysis pages through the paper.
        QuestionBankExamGradeActivity record = open(grade, QuestionBankExamGradeActivity.class);
        View screen = record.getWindow().getDecorView();
        // The record's grade shows the total of 2 and one point each for the single-choice and
        // judge sections.
        await(() -> text(screen, R.id.tv_fraction).equals("2"));
        assertEquals("单项选择题（1）", text(screen, R.id.tv_singleChoice));
        assertEquals("1", text(screen, R.id.tv_singleChoiceGrade));
        assertEquals("判断题（1）", text(screen, R.id.tv_judge));
        assertEquals("1", text(screen, R.id.tv_judgeGrade));
        record.findViewById(R.id.tv_lookAnalysis).performClick();
        QuestionBankAnalysisActivity analysis = open(awaitStarted(), QuestionBankAnalysisActivity.class);
        View analysed = analysis.getWindow().getDecorView();
        await(() -> text(analysed, R.id.tv_questionCount).equals("2") && shows(analysed, "已知年名义利率为8%，每季度复利计息一次，则年有效利率为（　）。"));
    }
}
