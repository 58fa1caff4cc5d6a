/*
 * Drives the Home tab of the main screen against the test server and checks where its rows,
 * buttons and task actions lead, and how the exam countdown follows a date picked in a dialog.
 * home() finds the HomeFragment's view once its task list and video cards show, and both tests
 * work on that view. Each opened screen is checked by the class name of the next started intent.
 * Server state, namely coins and the stored exam date, is read back to confirm that clicks reached
 * the backend. The tall screen qualifier lets RecyclerView lay out more rows at once, so the rows
 * the tests click exist.
 */
package com.zalberia.doorknowquestionbank.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.NewActivity.HomeVideoActivity;
import com.zalberia.doorknowquestionbank.ui.NewActivity.HtmlDetailsActivity;
import com.zalberia.doorknowquestionbank.ui.NewActivity.MoreVideoActivity;
import com.zalberia.doorknowquestionbank.ui.constantview.AddTeacherDialog;
import com.zalberia.doorknowquestionbank.ui.constantview.TipsShowDialog;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.RecommendCoursesPlayerActivity;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The Home tab's dashboard and its exam countdown. */
@Config(qualifiers = "w400dp-h2400dp")
public class HomeFragmentTest extends AppTestBase {
    /**
     * Every Home test signs in as this user, and the server's coins and exam date are read back
     * under the same key.
     */
    static final String USER = "13800000001";

    /** The Home tab's view once its tasks and video cards have loaded. */
    static View home() {
        MainActivity main = homeTab(USER);
        // A one-element array lets the lambda store the found view, since a lambda can only
        // capture effectively final locals.
        View[] home = new View[1];
        await(() -> {
            // The fragment list is scanned again on every check because the HomeFragment may not
            // be attached or have a view yet when the tab first opens; only a fragment with a view
            // counts.
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof HomeFragment && f.getView() != null) home[0] = f.getView();
            // Requiring both a task row and a video card means both lists are filled before any
            // test clicks them.
            return home[0] != null && shows(home[0], "每日刷题") && shows(home[0], "工程经济：资金时间价值精讲");
        });
        return home[0];
    }

    /**
     * Gives the class name of the next started activity, so each click can be compared with the
     * screen it should open.
     */
    static String started() {
        return awaitStarted().getComponent().getClassName();
    }

    @Test public void dashboardCardsTasksAndAdvertLeadOn() {
        View home = home();
        assertTrue(text(home, R.id.iv_rank_text).startsWith("今日我的排行"));
        clickRow(home.findViewById(R.id.rv_home_card), "工程经济：资金时间价值精讲");
        assertEquals(HomeVideoActivity.class.getName(), started());
        home.findViewById(R.id.iv_home_more).performClick();
        assertEquals(MoreVideoActivity.class.getName(), started());
        clickRow(home.findViewById(R.id.popular_recycler), "一建全科精讲班");
        assertEquals(RecommendCoursesPlayerActivity.class.getName(), started());
        clickRow(home.findViewById(R.id.rv_home_article), "2027年一建考试时间已公布");
        assertEquals(HtmlDetailsActivity.class.getName(), started());

        RecyclerView tasks = home.findViewById(R.id.rv_task);
        // The second task's button does not open a new screen: it routes back to MainActivity with
        // STATUS 2 in the intent.
        row(tasks, 1).findViewById(R.id.tv_taskStatus).performClick();
        Intent brush = awaitStarted();
        assertEquals(MainActivity.class.getName(), brush.getComponent().getClassName());
        assertEquals(2, brush.getIntExtra("STATUS", -1));
        // Coins are read before claiming so the check is relative: whatever the balance, claiming
        // the first task must add exactly 20, so 100 would become 120.
        int coins = server.coins(USER);
        row(tasks, 0).findViewById(R.id.tv_taskStatus_top).performClick();
        await(() -> server.coins(USER) == coins + 20);
        // The row's label changes separately from the server's coin change, so each is awaited on
        // its own.
        await(() -> text(row(tasks, 0), R.id.tv_taskStatus_top).equals("已领取"));

        home.findViewById(R.id.action_btn).performClick();
        awaitDialog(AddTeacherDialog.class);
        // Closing does not hide the button at once; a TipsShowDialog asks first, and only its
        // confirm button makes action_btn GONE.
        home.findViewById(R.id.close_icon).performClick();
        awaitDialog(TipsShowDialog.class).findViewById(R.id.option_sure).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.action_btn).getVisibility());
    }

    @Test public void examDateIsPickedFromTheCountdownAndItsDaysShow() {
        View home = home();
        home.findViewById(R.id.iv_home_updata_examday).performClick();
        Dialog picker = dialog();
        NumberPicker year = findPicker((ViewGroup) picker.getWindow().getDecorView());
        year.setValue(year.getValue() + 1);
        find(picker.getWindow().getDecorView(), "确定").performClick();
        // The expected date assumes the picker opens on today, so raising only the year wheel by
        // one gives today plus one year.
        LocalDate exam = LocalDate.now().plusYears(1);
        await(() -> exam.toString().equals(server.examDate(USER, "2001")));
        // The countdown shows three digits, so the day count is zero-padded: 365 stays "365", and
        // 42 would become "042". A year ahead is 365 or 366 days, so here it always has three
        // digits.
        String days = String.format("%03d", ChronoUnit.DAYS.between(LocalDate.now(), exam));
        // The countdown counts the days to the chosen date when the tab loads it again.
        View again = home();
        // The hundreds, tens and units views are joined in that order to compare with the padded
        // string.
        await(() -> (text(again, R.id.iv_Hundred) + text(again, R.id.iv_Ten_place) + text(again, R.id.iv_Bit)).equals(days));
    }

    /** The first wheel of the date picker: the year. */
    static NumberPicker findPicker(ViewGroup group) {
        // Searches depth first: each child is checked in order, and a nested group is searched
        // fully before its later siblings, so the first picker in layout order is returned.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberPicker) return (NumberPicker) child;
            if (child instanceof ViewGroup) {
                NumberPicker found = findPicker((ViewGroup) child);
                if (found != null) return found;
            }
        }
        // Null tells a recursive caller to go on to its next sibling; at the top level it means
        // the dialog holds no picker.
        return null;
    }
}
