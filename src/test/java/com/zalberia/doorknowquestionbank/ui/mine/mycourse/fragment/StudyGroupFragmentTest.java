/*
 * Checks the 学习群 tab of c5001's study hub and the group screens behind it. groupTab opens the hub
 * through StudyMenuActivityTest, selects the tab and waits for its three rows; both tests start
 * from it. The second test follows each screen's started intent in turn and checks every page on
 * the way.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.ClassifyListActivity;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.GroupInfoActivity;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.GroupListUserActivity;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.SearchListActivity;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.StudyMenuActivity;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.StudyMenuActivityTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The 学习群 tab of a granted course's study hub: the course's class group, then its teachers (班主任 first); the group's row opens
 *  GroupInfoActivity, whose members go on to GroupListUserActivity and SearchListActivity. */
@Config(qualifiers = "w400dp-h2400dp")
public class StudyGroupFragmentTest extends AppTestBase {
    static final String USER = "13800000001";

    static RecyclerView groupTab() {
        StudyMenuActivity menu = StudyMenuActivityTest.studyMenu(USER);
        tap(menu.findViewById(R.id.mi_liebiao), "学习群");
        // The tab's list exists only once the tab's view has been created, so its presence is
        // awaited before it is read.
        await(() -> menu.findViewById(R.id.GroupListRecycle) != null);
        RecyclerView rows = menu.findViewById(R.id.GroupListRecycle);
        // Three rows: the group, then its two teachers.
        await(() -> rows.getAdapter().getItemCount() == 3);
        return rows;
    }

    @Test public void groupTabListsTheCourseGroupAndItsTeachers() {
        RecyclerView rows = groupTab();
        // The root view is used to reach the hub's empty-state view, which sits outside the list.
        View menu = rows.getRootView();
        View group = row(rows, 0);
        assertEquals("一建备考交流群", text(group, R.id.ListName));
        assertEquals("进群", text(group, R.id.righttext));
        assertEquals("陈老师（班主任）", text(row(rows, 1), R.id.ListName));
        assertEquals("王老师（讲师）", text(row(rows, 2), R.id.ListName));
        assertEquals("发消息", text(row(rows, 2), R.id.righttext));
        // With rows present, the empty hint stays hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.null_simple).getVisibility());
    }

    @Test public void groupRowOpensTheGroupPageItsMembersAndTheirSearch() {
        row(groupTab(), 0).performClick();
        GroupInfoActivity info = open(awaitStarted(), GroupInfoActivity.class);
        assertEquals("一建备考交流群", text(info.getWindow().getDecorView(), R.id.tv_title));
        // The member count may arrive after the title, so it is awaited rather than read at once.
        await(() -> "5 人".equals(text(info.getWindow().getDecorView(), R.id.groupnumber)));
        await(() -> shows(info.findViewById(R.id.NoticeRecycle), "陈老师"));
        info.findViewById(R.id.datadownload).performClick();
        // The group's file button opens the same ClassifyListActivity as the course row's file
        // button.
        assertEquals(ClassifyListActivity.class.getName(), awaitStarted().getComponent().getClassName());

        info.findViewById(R.id.MoreListUser).performClick();
        GroupListUserActivity members = open(awaitStarted(), GroupListUserActivity.class);
        RecyclerView list = members.findViewById(R.id.UserList);
        // The eight rows mix section titles with members: row 0 heads one admin and row 4 heads
        // three students.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("管理员（1 人）", text(row(list, 0), R.id.title));
        assertEquals("学员（3 人）", text(row(list, 4), R.id.title));

        members.findViewById(R.id.search).performClick();
        SearchListActivity search = open(awaitStarted(), SearchListActivity.class);
        type(search, R.id.EditSearch, "老师");
        // Both teachers' names contain 老师, which gives two results.
        assertEquals(2, ((RecyclerView) search.findViewById(R.id.SearchRecycle)).getAdapter().getItemCount());
        type(search, R.id.EditSearch, "小赵");
        // No member matches 小赵, so the no-result view shows.
        assertEquals(View.VISIBLE, search.findViewById(R.id.NoSearch).getVisibility());
    }
}
