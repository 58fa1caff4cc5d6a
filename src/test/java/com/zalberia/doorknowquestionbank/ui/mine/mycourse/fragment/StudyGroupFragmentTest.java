package com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.StudyMenuActivity;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.StudyMenuActivityTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The 学习群 tab of a granted course's study hub: the course's class group, then its teachers (班主任 first). Nothing in the app
 *  starts GroupInfoActivity (the rows' click does nothing), so its member and notice screens are not reached here. */
@Config(qualifiers = "w400dp-h2400dp")
public class StudyGroupFragmentTest extends AppTestBase {
    static final String USER = "13800000001";

    @Test public void groupTabListsTheCourseGroupAndItsTeachers() {
        StudyMenuActivity menu = StudyMenuActivityTest.studyMenu(USER);
        tap(menu.findViewById(R.id.mi_liebiao), "学习群");
        await(() -> menu.findViewById(R.id.GroupListRecycle) != null);
        RecyclerView rows = menu.findViewById(R.id.GroupListRecycle);
        await(() -> rows.getAdapter().getItemCount() == 3);
        View group = row(rows, 0);
        assertEquals("一建备考交流群", text(group, R.id.ListName));
        assertEquals("进群", text(group, R.id.righttext));
        assertEquals("陈老师（班主任）", text(row(rows, 1), R.id.ListName));
        assertEquals("王老师（讲师）", text(row(rows, 2), R.id.ListName));
        assertEquals("发消息", text(row(rows, 2), R.id.righttext));
        assertEquals(View.GONE, menu.findViewById(R.id.null_simple).getVisibility());
    }
}
