/*
 * Drives the Brush tab's four shortcuts from a signed-in main screen and checks the lists they
 * open against the fake backend `server`. Each test seeds wrong answers or collections on the
 * server first. It then taps a shortcut through shortcut, opens the activity that started, and
 * follows a row into QuestionBankAnswerECActivity. There, question picks the page that the index
 * label points at. Removals and uncollects are checked twice: once in the server's records and
 * once in the list on screen.
 */
package com.zalberia.doorknowquestionbank.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.Collection_Wrong.SecondChatperActivity;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.questionbank.QuestionBankAnswerECActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Wrong and collected questions and their rankings, from the Brush tab's four shortcuts. */
@Config(qualifiers = "w400dp-h2400dp")
public class HomeWrongRecordActivityTest extends AppTestBase {
    /**
     * One account is used both for signing in and for every server seed, so the seeded records are
     * the ones the screens load.
     */
    static final String USER = "13800000001";
    /**
     * The text of q101: after q106 is removed from the wrong list, the one row left shows this
     * text.
     */
    static final String SINGLE = "某施工企业向银行借款100万元，年利率10%，按年复利计息，2年末一次还本付息，应偿还本利和（　）万元。";
    /**
     * The text of q106. It heads the wrong list because q106 was recorded after q101.
     */
    static final String JUDGE = "在利率和计息期数相同的条件下，复利计息的利息总额不小于单利计息的利息总额。";

    /** Taps the Brush tab's shortcut with this id once the tab has loaded. */
    static void shortcut(int id) {
        // The shortcut is tapped only after the title is non-empty, which is the sign here that
        // the Brush tab has loaded. Each call builds a fresh main screen, so one test can call it
        // twice.
        MainActivity main = mainScreen(USER, "3001");
        await(() -> !text(main.getWindow().getDecorView(), R.id.tv_brushTitle).isEmpty());
        main.findViewById(id).performClick();
    }

    /** The answer screen's question on show. */
    static View question(QuestionBankAnswerECActivity answer) {
        RecyclerView pages = answer.findViewById(R.id.rv_questionList);
        // tv_index counts from 1, so subtracting 1 gives the adapter position; for example, "2"
        // maps to row 1. The third test relies on this when it expects "2" after tapping row 1.
        return row(pages, Integer.parseInt(text(answer.getWindow().getDecorView(), R.id.tv_index)) - 1);
    }

    @Test public void wrongQuestionIsRemovedFromTheListAndTheChapterTreeOpensTheRest() {
        // Two wrong answers in category 3001: q101 first, then q106.
        server.recordAnswer(USER, "3001", "q101", false);
        server.recordAnswer(USER, "3001", "q106", false);
        shortcut(R.id.MyWrongBrush);
        HomeWrongRecordActivity wrong = open(awaitStarted(), HomeWrongRecordActivity.class);
        RecyclerView latest = wrong.findViewById(R.id.rv_record);
        await(() -> latest.getAdapter().getItemCount() == 2);
        // Newest first: q106's text is at row 0.
        assertEquals(JUDGE, text(row(latest, 0), R.id.tv_wrongTitle));
        row(latest, 0).performClick();
        QuestionBankAnswerECActivity review = open(awaitStarted(), QuestionBankAnswerECActivity.class);
        await(() -> shows(question(review), JUDGE));
        // Removing q106 here reaches both the server and the list in the still-open wrong-record
        // screen. That is why the next two waits both hold: the server keeps only q101, and the
        // list drops to one row.
        review.findViewById(R.id.ll_remove).performClick();
        await(() -> server.wrongQuestions(USER).equals(Collections.singletonList("q101")));
        await(() -> latest.getAdapter().getItemCount() == 1);
        assertEquals(SINGLE, text(row(latest, 0), R.id.tv_wrongTitle));

        // ll_wrongRank switches the same screen to a chapter tree. Chapter leads to section,
        // section leads to a dialog, and the dialog's "no" button opens an answer screen holding
        // just the remaining wrong question, so the count reads "1".
        wrong.findViewById(R.id.ll_wrongRank).performClick();
        RecyclerView chapters = wrong.findViewById(R.id.RecycleChapter);
        clickRow(chapters, "第1章 工程经济");
        SecondChatperActivity sections = open(awaitStarted(), SecondChatperActivity.class);
        clickRow(sections.findViewById(R.id.RecycleChapter), "第1节 资金时间价值的计算及应用");
        Dialog choose = dialog();
        choose.findViewById(R.id.no).performClick();
        QuestionBankAnswerECActivity chapter = open(awaitStarted(), QuestionBankAnswerECActivity.class);
        await(() -> shows(question(chapter), SINGLE));
        assertEquals("1", text(chapter.getWindow().getDecorView(), R.id.tv_questionCount));
    }

    @Test public void collectedQuestionIsUncollectedInTheAnswerScreen() {
        server.collect(USER, "q101", true);
        shortcut(R.id.MyCollectionBrush);
        HomeCollectionRecordActivity collected = open(awaitStarted(), HomeCollectionRecordActivity.class);
        RecyclerView latest = collected.findViewById(R.id.rv_record);
        clickRow(latest, SINGLE);
        QuestionBankAnswerECActivity answer = open(awaitStarted(), QuestionBankAnswerECActivity.class);
        await(() -> shows(question(answer), SINGLE));
        // The screen looks the question's collect state up before the icon can toggle it.
        com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankAnswerAdapter pages =
                (com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankAnswerAdapter)
                        ((RecyclerView) answer.findViewById(R.id.rv_questionList)).getAdapter();
        // Only q101 was collected, so the adapter's item 0 is the question on show; the test waits
        // for its flag to reach 127 before tapping.
        await(() -> pages.getItem(0).collectionFlag == 127);
        answer.findViewById(R.id.iv_collection).performClick();
        awaitToast("取消收藏成功");
        // The toast alone is not enough; the server's collection must also end up empty.
        await(() -> server.collectedQuestions(USER).isEmpty());
    }

    @Test public void rankingsOpenTheQuestionsMostUsersGotWrongOrCollected() {
        // Nothing is seeded here, so both rankings come from the server's own data.
        shortcut(R.id.WrongRank);
        RankWrongBrushActivity wrongRank = open(awaitStarted(), RankWrongBrushActivity.class);
        RecyclerView wrongList = wrongRank.findViewById(R.id.rv_record);
        await(() -> wrongList.getAdapter().getItemCount() > 1);
        assertEquals(SINGLE, text(row(wrongList, 0), R.id.tv_wrongTitle));
        // Tapping the second ranked row opens the answer screen at index "2", which shows the
        // ranking's order is carried into it.
        row(wrongList, 1).performClick();
        QuestionBankAnswerECActivity second = open(awaitStarted(), QuestionBankAnswerECActivity.class);
        await(() -> text(second.getWindow().getDecorView(), R.id.tv_index).equals("2"));

        shortcut(R.id.collectionRank);
        RankCollectionActivity collectRank = open(awaitStarted(), RankCollectionActivity.class);
        RecyclerView collectList = collectRank.findViewById(R.id.rv_record);
        // The collect ranking is expected to hold exactly four questions, with q101's text first.
        await(() -> collectList.getAdapter().getItemCount() == 4);
        assertEquals(SINGLE, text(row(collectList, 0), R.id.tv_wrongTitle));
        row(collectList, 0).performClick();
        QuestionBankAnswerECActivity top = open(awaitStarted(), QuestionBankAnswerECActivity.class);
        await(() -> shows(question(top), SINGLE));
    }
}
