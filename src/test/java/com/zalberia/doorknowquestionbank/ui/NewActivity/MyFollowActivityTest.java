/*
 * Checks the follow screen reached from the Mine tab, where each tab hosts a fragment with its own
 * list. The tabs cover followed users with their counts and a recommended-users link, followed
 * topics that open or are unfollowed, and liked articles. The helpers find a tab's list or a row's
 * control by waiting, since fragments and rows appear only after the tab is chosen and its data
 * loads.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** What I follow, from the Mine tab: users (and recommended ones), topics and liked articles. */
@Config(qualifiers = "w400dp-h2400dp")
public class MyFollowActivityTest extends AppTestBase {
    /**
     * Waits for a fragment of the given class whose view has been created and returns its
     * rv_Recycle; if several match, the last one in the manager's list is used.
     */
    private static RecyclerView list(MyFollowActivity follow, Class<? extends Fragment> tab) {
        Fragment[] found = new Fragment[1];
        await(() -> {
            for (Fragment f : follow.getSupportFragmentManager().getFragments()) if (tab.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        return found[0].requireView().findViewById(R.id.rv_Recycle);
    }

    /** Taps the view with this id in the row that shows the text. */
    private static void tapIn(RecyclerView list, String text, int id) {
        // Scans the rows now laid out for the text; when several match, the last match's view is
        // the one tapped.
        View[] found = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) found[0] = list.getChildAt(i).findViewById(id);
            return found[0] != null;
        });
        found[0].performClick();
    }

    private static String started() {
        return awaitStarted().getComponent().getClassName();
    }

    @Test public void followedUsersTopicsAndArticlesOpen() {
        MainActivity main = EventDetailActivityTest.discoverTab("13800000001");
        main.findViewById(R.id.ll_mine).performClick();
        await(() -> main.findViewById(R.id.ll_mine_follow) != null);
        main.findViewById(R.id.ll_mine_follow).performClick();
        MyFollowActivity follow = open(awaitStarted(), MyFollowActivity.class);

        RecyclerView users = list(follow, FollowUserFragment.class);
        // A followed user's row counts their posts and their fans (会计小李: p1, and this user).
        await(() -> {
            for (int i = 0; i < users.getChildCount(); i++) {
                if (shows(users.getChildAt(i), "会计小李") && shows(users.getChildAt(i), "动态·1 | 粉丝·1")) return true;
            }
            return false;
        });
        clickRow(users, "会计小李");
        Intent user = awaitStarted();
        // The user row passes the followed user's id, 10002, as the id extra.
        assertEquals("10002", user.getStringExtra("id"));
        // findViewById returns the first ll_right_more under the list, and it opens
        // PushFocusActivity.
        users.findViewById(R.id.ll_right_more).performClick();
        assertEquals(PushFocusActivity.class.getName(), started());

        clickRow(follow.findViewById(R.id.rv_topList), "话题");
        RecyclerView topics = list(follow, EventFragment.class);
        tapIn(topics, "#每日刷题打卡#", R.id.cl_item);
        assertEquals(CmDetailActivity.class.getName(), started());
        // Tapping delete on the same topic unfollows it, so this user's follows on the server lose
        // target t1.
        tapIn(topics, "#每日刷题打卡#", R.id.delete);
        await(() -> server.follows("13800000001").stream().noneMatch(f -> f.get("targetId").equals("t1")));

        clickRow(follow.findViewById(R.id.rv_topList), "资讯");
        tapIn(list(follow, ArticleFragment.class), "在职三个月一次过一建的经验", R.id.cl_item);
        assertEquals(HtmlDetailsActivity.class.getName(), started());
    }
}
