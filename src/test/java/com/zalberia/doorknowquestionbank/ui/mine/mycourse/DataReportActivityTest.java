/*
 * Drives a granted course from My courses into its first lecture, plays ten simulated minutes and
 * checks that the course's data report then counts them. The watch progress is sent through
 * ClassDetailActivity's own lifecycle. The test waits until the backend has recorded exactly one
 * entry of 600 seconds, and only then opens the report, so every figure read from its four tile
 * sections reflects that single record. figures is the shared reader: it waits for a section to
 * hold the expected number of tiles, then collects their number texts in adapter order.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.mine.MineFragmentTest;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment.StudyCoursesFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The study report of a bought course, from My courses, after watching part of a lecture there. */
@Config(qualifiers = "w400dp-h2400dp")
public class DataReportActivityTest extends AppTestBase {
    static final String USER = "13800000001";

    /** The figures of a report section, in tile order. */
    static List<String> figures(RecyclerView tiles, int count) {
        // The sections fill from network replies, so the exact tile count is awaited before any
        // row is read; reading earlier could index rows that are not there yet.
        await(() -> tiles.getAdapter().getItemCount() == count);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) list.add(text(row(tiles, i), R.id.item_ketang_one_number));
        return list;
    }

    @Test public void reportShowsTheFiguresOfWhatTheUserWatched() {
        server.grantCourse(USER, "c5001");
        MineFragmentTest.mineTab(USER).findViewById(R.id.course_item).performClick();
        MyCourseActivity courses = open(awaitStarted(), MyCourseActivity.class);
        RecyclerView list = courses.findViewById(R.id.study_recycle);
        await(() -> shows(list, "一建全科精讲班"));

        // Watch ten minutes of the first lecture: 去学习 → 课程 → the chapter → the lecture.
        row(list, 0).findViewById(R.id.go_study).performClick();
        StudyMenuActivity menu = open(awaitStarted(), StudyMenuActivity.class);
        // A one-slot array lets the polling lambda hand back the fragment's list, since a lambda
        // can only capture effectively final locals; the loop repeats until a StudyCoursesFragment
        // has a view.
        RecyclerView[] chapters = new RecyclerView[1];
        await(() -> {
            for (Fragment f : menu.getSupportFragmentManager().getFragments())
                if (f instanceof StudyCoursesFragment && f.getView() != null) chapters[0] = f.getView().findViewById(R.id.rcv_study_courses);
            return chapters[0] != null;
        });
        clickRow(chapters[0], "第一章 资金时间价值与经济效果评价");
        row(dialog().findViewById(R.id.rcv_study_courses_detail), 0).performClick();
        Intent lecture = awaitStarted();
        assertEquals(ClassDetailActivity.class.getName(), lecture.getComponent().getClassName());
        // Built through a controller instead of open() so the test can drive pause and stop
        // itself.
        ActivityController<ClassDetailActivity> detail = Robolectric.buildActivity(ClassDetailActivity.class, lecture).setup();
        AliyunVodPlayerView video = detail.get().findViewById(R.id.AliVedioPlayerView);
        // The 1520 s duration is registered before playback starts; the wait then needs both the
        // source and the playing state so the advance below counts as watched time.
        AliyunVodPlayerView.setMediaDuration("vid101", 1520);
        await(() -> "vid101".equals(video.getSource()) && video.isPlaying());
        // 600000 ms is 600 s, the watchTime the stop must report.
        video.advance(600_000);
        // Pausing and stopping the player screen is what sends the progress; the next wait checks
        // that it arrived as a single 600-second entry.
        detail.pause().stop();
        await(() -> server.watchProgress(USER).size() == 1 && Integer.valueOf(600).equals(server.watchProgress(USER).get(0).get("watchTime")));

        // My courses is still open underneath, so the report button of its first row is pressed
        // directly.
        row(list, 0).findViewById(R.id.data_baogao).performClick();
        DataReportActivity report = open(awaitStarted(), DataReportActivity.class);
        await(() -> text(report.getWindow().getDecorView(), R.id.tv_courseName).equals("一建全科精讲班"));
        assertEquals("1", text(report.getWindow().getDecorView(), R.id.learn_day));
        // Six video lectures, one of them begun; 600 of their 11710 s reached.
        assertEquals(List.of("6", "1", "0.0", "5"), figures(report.findViewById(R.id.CourseRecycle), 4));
        assertEquals(List.of("0", "0", "0.0", "0"), figures(report.findViewById(R.id.BroadcastRecycle), 4));
        // The question banks of its two subjects (3001: 210 questions, 3002: 250) and its lectures' 7 homework questions, none done yet.
        assertEquals(List.of("460", "0", "0"), figures(report.findViewById(R.id.QuestionRecycle), 3));
        assertEquals(List.of("7", "0", "0"), figures(report.findViewById(R.id.HomeworkRecycle), 3));
    }
}
