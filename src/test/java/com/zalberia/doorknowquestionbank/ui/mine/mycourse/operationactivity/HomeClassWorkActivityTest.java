/*
 * Follows a lecture's homework from the course player. The list shows answered against total
 * questions, and answering one question records it on the server. The count refreshes when the
 * list comes back after the answer screen closes. The list activity is paused and stopped while
 * answering and restarted afterwards, and that restart is the point where the refresh must happen.
 * The answer screen is left through back plus a confirmation dialog, which is what lets it finish.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.MoreSingleSubjectActivityTest;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.RecommendCoursesPlayerActivity;
import com.zalberia.doorknowquestionbank.ui.questionbank.QuestionBankAnswerActivity;
import com.zalberia.doorknowquestionbank.ui.questionbank.QuestionBankAnswerActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A lecture's homework, from the player's 课后作业: its questions are practised and the progress follows on return. */
@Config(qualifiers = "w400dp-h2400dp")
public class HomeClassWorkActivityTest extends AppTestBase {
    static final String USER = "13800000001";

    @Test public void homeworkIsAnsweredAndItsProgressRefreshesOnReturn() {
        RecommendCoursesPlayerActivity player = MoreSingleSubjectActivityTest.playerOfC5001(homeTab(USER));
        // Waiting for the course count makes sure the player's operation rows are bound before one
        // of them is clicked.
        await(() -> text(player.getWindow().getDecorView(), R.id.tv_courses_sum).equals("共4个课程"));
        clickRow(player.findViewById(R.id.rcv_courses_operation), "课后作业");
        Intent started = awaitStarted();
        assertEquals(HomeClassWorkActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<HomeClassWorkActivity> work = Robolectric.buildActivity(HomeClassWorkActivity.class, started).setup();
        RecyclerView list = work.get().findViewById(R.id.work_recycle);
        await(() -> shows(list, "资金时间价值课后练习"));
        // The homework list holds exactly one exercise.
        assertEquals(1, list.getAdapter().getItemCount());
        // The row starts at 0 of 3, with pr_now at 0 and pro_all at 3.
        assertEquals("0", text(row(list, 0), R.id.pr_now));
        assertEquals("3", text(row(list, 0), R.id.pro_all));

        row(list, 0).performClick();
        QuestionBankAnswerActivity answer = open(awaitStarted(), QuestionBankAnswerActivity.class);
        // The list is moved to stopped by hand while the answer screen is in front, as the system
        // would do.
        work.pause().stop();
        RecyclerView first = QuestionBankAnswerActivityTest.page(answer, 0);
        assertEquals("3", text(answer.getWindow().getDecorView(), R.id.tv_questionCount));
        // Tapping option 121 on the first question records one answer, for q101, before any
        // leaving happens.
        tap(first, "121");
        await(() -> server.state().answers(USER).size() == 1);
        assertEquals("q101", server.state().answers(USER).get(0).get("questionId"));

        // Back only asks for confirmation. The screen finishes only after tv_confirm is clicked,
        // and the await waits for that.
        answer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog().findViewById(R.id.tv_confirm).performClick();
        await(answer::isFinishing);
        // Restart, start and resume replay the return to the list. The answered count moves from 0
        // to 1 while the total stays at 3, which shows the row was rebuilt with fresh progress.
        work.restart().start().resume();
        await(() -> text(row(list, 0), R.id.pr_now).equals("1"));
        assertEquals("3", text(row(list, 0), R.id.pro_all));
    }
}
