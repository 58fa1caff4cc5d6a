/*
 * Exercises the study hub of course c5001: its tabs, the first classroom's chapter list, a switch
 * to another classroom through TopDialog, that classroom's question-bank columns, and one of its
 * lectures in the player. studyMenu is the shared entry used by the group-tab test, and the
 * download test uses playLecture, which opens a lecture through its chapter's popup. Order matters
 * here: the classroom is switched first, so the question bank and the lecture checked afterwards
 * must both come from the second classroom.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.mine.MineFragmentTest;
import com.zalberia.doorknowquestionbank.ui.questionbank.QuestionBankSelectChapterActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The study hub of a granted course, from My courses' 去学习: its classrooms' tabs, chapters, lectures and question banks. */
@Config(qualifiers = "w400dp-h2400dp")
public class StudyMenuActivityTest extends AppTestBase {
    static final String USER = "13800000001";

    /** The study hub of course c5001 granted to the user, once its first classroom's chapters show. */
    public static StudyMenuActivity studyMenu(String mobile) {
        server.grantCourse(mobile, "c5001");
        MyCourseActivity courses = MyCourseActivityTest.myCourses(MineFragmentTest.mineTab(mobile));
        row(courses.findViewById(R.id.study_recycle), 0).findViewById(R.id.go_study).performClick();
        StudyMenuActivity menu = open(awaitStarted(), StudyMenuActivity.class);
        // 第二章 工程财务 is a chapter of the first classroom; seeing it means the chapter list is
        // filled.
        await(() -> shows(menu.findViewById(R.id.vp_viewpager), "第二章 工程财务"));
        // Its tabs have loaded: a classroom switch drops their views, and a reply arriving after that would find none.
        awaitReplies();
        return menu;
    }

    /** Opens the lecture from its chapter's popup in the 课程 tab; returns the player screen's intent. */
    public static Intent playLecture(StudyMenuActivity menu, String chapter, String lecture) {
        // Looks for the chapter list inside the pager, so the 课程 tab must be the one showing.
        clickRow(menu.findViewById(R.id.vp_viewpager).findViewById(R.id.rcv_study_courses), chapter);
        // A chapter's lectures come in a popup, which must be showing before its list is searched.
        await(() -> dialog() != null && dialog().isShowing());
        clickRow(dialog().findViewById(R.id.rcv_study_courses_detail), lecture);
        return awaitStarted();
    }

    @Test public void classroomsSwitchTheirChaptersAndQuestionBanksWhichOpenLecturesAndColumns() {
        StudyMenuActivity menu = studyMenu(USER);
        View root = menu.findViewById(android.R.id.content);
        assertEquals("一建全科精讲班", text(root, R.id.tv_titles));
        View tabs = menu.findViewById(R.id.mi_liebiao);
        assertTrue(shows(tabs, "课程") && shows(tabs, "题库") && shows(tabs, "学习群"));
        // This course has no live tab.
        assertFalse(shows(tabs, "直播"));
        RecyclerView chapters = menu.findViewById(R.id.vp_viewpager).findViewById(R.id.rcv_study_courses);
        // The first chapter holds two lectures.
        assertEquals("共有2节课程", text(row(chapters, 0), R.id.tv_study_courses_count));

        menu.findViewById(R.id.ll_changeClassRoom).performClick();
        // TopDialog is started as an activity, so it is opened from the started intent.
        TopDialog classrooms = open(awaitStarted(), TopDialog.class);
        clickRow(classrooms.findViewById(R.id.rv_recycle), "建设工程法规精讲");
        await(() -> text(root, R.id.tv_titles).equals("建设工程法规精讲"));
        await(() -> shows(menu.findViewById(R.id.vp_viewpager), "第一章 建设工程基本法律知识"));
        // The first classroom's chapter is gone, so the pager was refilled rather than appended
        // to.
        assertFalse(shows(menu.findViewById(R.id.vp_viewpager), "第二章 工程财务"));

        tap(tabs, "题库");
        RecyclerView columns = menu.findViewById(R.id.vp_viewpager).findViewById(R.id.question_bank_recycle);
        // The second classroom has two question-bank columns.
        await(() -> columns.getAdapter().getItemCount() == 2);
        assertEquals("历年真题", text(row(columns, 1), R.id.top_name));
        assertEquals("100题", text(row(columns, 1), R.id.bottom_name));
        row(columns, 1).performClick();
        Intent bank = awaitStarted();
        assertEquals(QuestionBankSelectChapterActivity.class.getName(), bank.getComponent().getClassName());
        // Both ids come from the second classroom's column: category 3002 and column 4012.
        assertEquals("3002", bank.getStringExtra("CATEGORY_ID"));
        assertEquals("4012", bank.getStringExtra("COLUMN_ID"));

        tap(tabs, "课程");
        Intent lecture = playLecture(menu, "第一章 建设工程基本法律知识", "建设工程代理制度");
        ClassDetailActivity player = open(lecture, ClassDetailActivity.class);
        await(() -> text(player.findViewById(android.R.id.content), R.id.text_name).equals("建设工程代理制度"));
        // vid112 confirms that the lecture belongs to the switched classroom.
        await(() -> "vid112".equals(player.getMAliyunVodPlayerView().getSource()));
    }
}
