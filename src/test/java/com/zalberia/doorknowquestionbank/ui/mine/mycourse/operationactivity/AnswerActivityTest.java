/*
 * Follows one user through the course Q&A before and after owning course c5001. Without the
 * course, the Q&A is opened from the trial player's 本节答疑; tapping its ask bar offers the purchase,
 * and nothing is recorded. After the grant, the Q&A is reopened from My courses and a question is
 * submitted through PutAnswerActivity. That question is checked in the server's record and then,
 * after a pull to refresh, in 我的提问; finally the search screen filters answers by keyword. page and
 * askBar locate the two list fragments and the ask bar among the activity's views.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.constantview.TipsShowDialog;
import com.zalberia.doorknowquestionbank.ui.mine.PayforActivity;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.MoreSingleSubjectActivityTest;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.MyCourseActivity;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.RecommendCoursesPlayerActivity;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.ChatAnswerView;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment.ChildAnswerFragment;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The course Q&A: a user without the course is sent to buy it; once it is theirs they ask, see their question and search answers. */
@Config(qualifiers = "w400dp-h2400dp")
public class AnswerActivityTest extends AppTestBase {
    static final String USER = "13800000001";

    /** The list of the Q&A page (0 常见问题, 1 我的提问). */
    static View page(AnswerActivity answer, int index) {
        List<Fragment> pages = answer.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChildAnswerFragment).collect(Collectors.toList());
        // Pages are counted in fragment manager order among ChildAnswerFragment instances only;
        // any other fragment is skipped.
        return pages.get(index).requireView();
    }

    static View askBar(AnswerActivity answer) {
        ViewGroup content = answer.findViewById(android.R.id.content);
        // Only direct children of the content view are checked.
        for (int i = 0; i < content.getChildCount(); i++) if (content.getChildAt(i) instanceof ChatAnswerView) return content.getChildAt(i);
        throw new AssertionError("no ask bar");
    }

    @Test public void buyerAsksAndSeesTheQuestionWhileOthersAreSentToBuy() {
        MainActivity main = homeTab(USER);
        RecommendCoursesPlayerActivity player = MoreSingleSubjectActivityTest.playerOfC5001(main);
        // The lecture count showing means the player has loaded the course.
        await(() -> text(player.getWindow().getDecorView(), R.id.tv_courses_sum).equals("共4个课程"));
        clickRow(player.findViewById(R.id.rcv_courses_operation), "本节答疑");
        AnswerActivity lecture = open(awaitStarted(), AnswerActivity.class);
        await(() -> shows(page(lecture, 0), "复利终值系数和年金终值系数怎么区分？"));
        askBar(lecture).performClick();
        awaitDialog(TipsShowDialog.class).findViewById(R.id.option_sure).performClick();
        Intent buy = awaitStarted();
        assertEquals(PayforActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("c5001", buy.getStringExtra("courseId"));
        // Declining to ask without the course must leave the server's list of asked questions
        // empty.
        assertTrue(server.questionsAsked(USER).isEmpty());

        server.grantCourse(USER, "c5001");
        main.findViewById(R.id.ll_mine).performClick();
        // The Mine tab's views exist only after the tab has been selected.
        await(() -> main.findViewById(R.id.course_item) != null);
        main.findViewById(R.id.course_item).performClick();
        MyCourseActivity courses = open(awaitStarted(), MyCourseActivity.class);
        RecyclerView list = courses.findViewById(R.id.study_recycle);
        await(() -> shows(list, "一建全科精讲班"));
        row(list, 0).findViewById(R.id.dayi).performClick();
        AnswerActivity answer = open(awaitStarted(), AnswerActivity.class);
        await(() -> shows(page(answer, 0), "静态投资回收期从哪一年开始算？") && shows(page(answer, 1), "课程到期后还能看回放吗？"));
        // The user's own list keeps only their questions, not the common ones.
        assertFalse(shows(page(answer, 1), "静态投资回收期从哪一年开始算？"));

        askBar(answer).performClick();
        PutAnswerActivity ask = open(awaitStarted(), PutAnswerActivity.class);
        ask.findViewById(R.id.put_question).performClick();
        // Submitting with an empty box keeps the screen open and shows a prompt.
        awaitToast("请输入问题哦！");
        type(ask, R.id.edit_answer, "讲义在哪里下载？");
        // The chosen tag becomes the question's label, which the server records as lb3.
        clickRow(ask.findViewById(R.id.tb_recycle), "#课程服务#");
        ask.findViewById(R.id.put_question).performClick();
        awaitToast("提交成功,请等待审核通过");
        // A successful submission closes the ask screen.
        assertTrue(ask.isFinishing());
        Map<String, Object> asked = server.questionsAsked(USER).get(0);
        assertEquals("讲义在哪里下载？", asked.get("question"));
        assertEquals("course", asked.get("sourceType"));
        assertEquals("c5001", asked.get("sourceId"));
        assertEquals(List.of("lb3"), asked.get("labels"));

        clickRow(answer.findViewById(R.id.rv_top), "我的提问");
        // A downward drag on the refresh layout reloads 我的提问, which must now hold the new question
        // marked 未回复.
        drag(page(answer, 1).findViewById(R.id.SmartRefresh), 100, 900);
        await(() -> shows(page(answer, 1), "讲义在哪里下载？") && shows(page(answer, 1), "未回复"));

        answer.findViewById(R.id.search_answer).performClick();
        SearchAnswerActivity search = open(awaitStarted(), SearchAnswerActivity.class);
        type(search, R.id.et_search, "年金");
        RecyclerView found = search.findViewById(R.id.Questionrecycle);
        await(() -> shows(found, "复利终值系数和年金终值系数怎么区分？"));
        // The search keeps only the questions that match the keyword.
        assertFalse(shows(found, "课程到期后还能看回放吗？"));
    }
}
