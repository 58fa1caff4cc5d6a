/*
 * Checks My courses for a user granted c5001: the row's title and day counts, the screens its
 * buttons start, the buy-course button, and the sign-in prompt once the stored token has expired.
 * myCourses opens the list from a Mine tab and is reused by the other course tests. press clicks
 * one of a row's buttons and asserts which screen started. Each press consumes its started intent
 * before the next click, so the intents are checked one at a time, in click order.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.classification.ClassificationListActivity;
import com.zalberia.doorknowquestionbank.ui.login.LoginActivity;
import com.zalberia.doorknowquestionbank.ui.mine.MineFragmentTest;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity.AnswerActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** My courses, from the Mine tab: the user's granted courses with their days, the row's buttons, and an expired sign-in. */
@Config(qualifiers = "w400dp-h2400dp")
public class MyCourseActivityTest extends AppTestBase {
    static final String USER = "13800000001";

    /** The Mine tab's 我的课程, once it lists the user's courses. */
    static MyCourseActivity myCourses(MainActivity main) {
        main.findViewById(R.id.course_item).performClick();
        MyCourseActivity courses = open(awaitStarted(), MyCourseActivity.class);
        RecyclerView list = courses.findViewById(R.id.study_recycle);
        // Waits only for at least one row; callers check how many there are.
        await(() -> list.getAdapter().getItemCount() > 0);
        return courses;
    }

    /** Clicks the row's child view and returns the screen the app started. */
    static Intent press(View row, int id, Class<?> screen) {
        row.findViewById(id).performClick();
        Intent started = awaitStarted();
        // Fails at once if the click started a different screen from the one expected.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test public void grantedCourseShowsItsDaysAndButtonsAndAnExpiredTokenSignsIn() {
        server.grantCourse(USER, "c5001");
        MainActivity main = MineFragmentTest.mineTab(USER);
        MyCourseActivity courses = myCourses(main);
        RecyclerView list = courses.findViewById(R.id.study_recycle);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("一建全科精讲班", text(row, R.id.study_item_title));
        assertEquals("1", text(row, R.id.study_learn_day));
        String left = text(row, R.id.study_learn_day_two);
        // Accepts 364 or 365 remaining days, a one-day tolerance; on failure the assertion message
        // shows the actual value.
        assertTrue(left, left.equals("364") || left.equals("365"));
        assertEquals("剩余", text(row, R.id.LQ));
        assertEquals("去学习", text(row, R.id.tv_go_buy_or_study));

        Intent study = press(row, R.id.go_study, StudyMenuActivity.class);
        assertEquals("c5001", study.getStringExtra("courseId"));
        assertEquals("一建全科精讲班", study.getStringExtra("CourseName"));
        // SoureceId is the extra's key exactly as spelled; together with SourceType course it
        // scopes the Q&A screen to this course.
        Intent answer = press(row, R.id.dayi, AnswerActivity.class);
        assertEquals("course", answer.getStringExtra("SourceType"));
        assertEquals("c5001", answer.getStringExtra("SoureceId"));
        // The file_down button opens ClassifyListActivity for group conv2001.
        assertEquals("conv2001", press(row, R.id.file_down, ClassifyListActivity.class).getStringExtra("groupId"));
        assertEquals("c5001", press(row, R.id.data_baogao, DataReportActivity.class).getStringExtra("courseId"));
        courses.findViewById(R.id.buy_course).performClick();
        assertEquals(ClassificationListActivity.class.getName(), awaitStarted().getComponent().getClassName());

        // The stored token is no longer known to the backend: the course list answers 10402.
        SpTool.INSTANCE.saveToken("expired-token");
        main.findViewById(R.id.course_item).performClick();
        open(awaitStarted(), MyCourseActivity.class);
        // The expired reply shows this toast and then sends the user to LoginActivity.
        awaitToast("身份验证信息已过期，请重新登录");
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
