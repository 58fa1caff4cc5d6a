/*
 * Checks the Mine tab and provides mineTab, which the other Mine tests use to reach it. mineTab
 * opens the main screen for a user in category 3001, waits for the Brush tab to load, switches to
 * Mine and waits for its settings icon. One test compares the header with server data and taps a
 * table of rows, each expected to start its paired activity. The other test checks the share
 * chooser and the career plan dialog.
 */
package com.zalberia.doorknowquestionbank.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.NewActivity.MyFollowActivity;
import com.zalberia.doorknowquestionbank.ui.constantview.AddTeacherDialog;
import com.zalberia.doorknowquestionbank.ui.home.HomeMessageActivity;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.DownloadActivity;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.MyCourseActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The Mine tab: the user's header, coins and unread badge, and the rows that open the user's pages and other parts. */
@Config(qualifiers = "w400dp-h2400dp")
public class MineFragmentTest extends AppTestBase {
    /** The main screen on the Mine tab, as the signed-in user who chose category 3001. */
    public static MainActivity mineTab(String mobile) {
        MainActivity main = mainScreen(mobile, "3001");
        // The tab is switched only after the Brush tab has loaded.
        await(() -> !text(main.getWindow().getDecorView(), R.id.tv_brushTitle).isEmpty());
        main.findViewById(R.id.ll_mine).performClick();
        // iv_set appearing is taken as the sign that the Mine tab's views are in place.
        await(() -> main.findViewById(R.id.iv_set) != null);
        return main;
    }

    @Test public void headerShowsTheUserAndRowsOpenTheirScreens() {
        MainActivity main = mineTab("13800000001");
        // The coin label contains the seeded 120, and the nickname comes from the server's
        // account.
        await(() -> text(main.getWindow().getDecorView(), R.id.tv_cCoin).contains("120"));
        assertEquals("备考小王", text(main.getWindow().getDecorView(), R.id.tv_nickname));

        // Messages whose "read" is not TRUE count as unread, including those with no "read" value
        // at all. The badge must show that count, so three unread messages would show "3".
        long unread = server.messages("13800000001").stream().filter(m -> !Boolean.TRUE.equals(m.get("read"))).count();
        await(() -> text(main.getWindow().getDecorView(), R.id.iv_message_marker).equals(String.valueOf(unread)));

        // rows[i] pairs with screens[i], so both arrays must keep the same length and order. Each
        // awaitStarted takes the next started intent, which checks every tap before the next one.
        int[] rows = {R.id.iv_head, R.id.iv_set, R.id.fl_aboutUs, R.id.fl_feedback, R.id.fl_customer, R.id.ll_question,
                R.id.tv_cCoin, R.id.fl_sjbg, R.id.iv_message, R.id.ll_mine_follow, R.id.course_item, R.id.mine_download};
        Class<?>[] screens = {MineInfoActivity.class, MineSetActivity.class, MineAboutUsActivity.class, MineFeedbackActivity.class,
                MineCustomerActivity.class, MineQuestionBankActivity.class, MineCCoinActivity.class, MineDataAnalysisActivity.class,
                HomeMessageActivity.class, MyFollowActivity.class, MyCourseActivity.class, DownloadActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), awaitStarted().getComponent().getClassName());
        }
    }

    @Test public void appPictureIsSharedAndTheCareerPlanOpensTheTeacherDialog() {
        MainActivity main = mineTab("13800000001");
        main.findViewById(R.id.fl_share).performClick();
        // Sharing starts a chooser that wraps an ACTION_SEND intent. The stream URI of that intent
        // names the share_img_mine picture.
        Intent chooser = awaitStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().contains("share_img_mine"));

        // The career plan opens AddTeacherDialog, and afterwards dots_icon is gone.
        main.findViewById(R.id.career_plan_layout).performClick();
        awaitDialog(AddTeacherDialog.class);
        assertEquals(View.GONE, main.findViewById(R.id.dots_icon).getVisibility());
    }
}
