/*
 * Checks profile pages. Another user's profile, reached from the discover feed, is used to toggle
 * following and to open the users they follow. One's own profile, reached from the Mine tab, is
 * used to pin, unpin and delete a post, or, when empty, to start a new one. Follows and posts are
 * read back from the test server's records. The helpers find a row by its shown text and use the
 * last match when several rows show it.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Profiles: following another user and seeing whom they follow; one's own dynamics pinned, unpinned and deleted, and a new post. */
@Config(qualifiers = "w400dp-h2400dp")
public class UserDetailActivityTest extends AppTestBase {
    private static final String P3 = "#一建经济计算题# 资金时间价值的等值计算有什么好记的方法？";

    private static boolean follows(String mobile, String user) {
        return server.follows(mobile).stream().anyMatch(f -> f.get("targetId").equals(user));
    }

    /**
     * Looks up a post on the server by id, returning null when it is gone, as after a delete.
     */
    private static Map<String, Object> post(String id) {
        for (Map<String, Object> p : server.posts()) if (p.get("id").equals(id)) return p;
        return null;
    }

    private static UserDetailActivity ownProfile(String mobile) {
        MainActivity main = EventDetailActivityTest.discoverTab(mobile);
        main.findViewById(R.id.ll_mine).performClick();
        await(() -> main.findViewById(R.id.ll_mine_send) != null);
        main.findViewById(R.id.ll_mine_send).performClick();
        return open(awaitStarted(), UserDetailActivity.class);
    }

    @Test public void anotherUserIsFollowedAndUnfollowedAndWhomTheyFollowOpens() {
        MainActivity main = EventDetailActivityTest.discoverTab("13800000003");
        RecyclerView feed = main.findViewById(R.id.rv_covertList);
        // Row 1 of the discover feed belongs to 会计小李, and its header opens that user's profile.
        row(feed, 1).findViewById(R.id.iv_header).performClick();
        UserDetailActivity user = open(awaitStarted(), UserDetailActivity.class);
        await(() -> text(user.getWindow().getDecorView(), R.id.tv_nickName).equals("会计小李"));

        // One tap follows user 10002 and the next unfollows; each tap waits for the server before
        // the next one.
        user.findViewById(R.id.tv_follow).performClick();
        await(() -> follows("13800000003", "10002"));
        user.findViewById(R.id.tv_follow).performClick();
        await(() -> !follows("13800000003", "10002"));

        // Waits for ll_follow to show before its ll_seeFollow link is tapped.
        await(() -> user.findViewById(R.id.ll_follow).getVisibility() == View.VISIBLE);
        user.findViewById(R.id.ll_seeFollow).performClick();
        AllFocusActivity focus = open(awaitStarted(), AllFocusActivity.class);
        await(() -> shows(focus.findViewById(R.id.rv_focus), "备考小王"));
    }

    @Test public void ownDynamicIsPinnedUnpinnedAndDeleted() throws Exception {
        UserDetailActivity me = ownProfile("13800000001");
        RecyclerView dynamics = me.findViewById(R.id.rv_dynamic);
        // The page loads twice on opening; the list settles before its rows are used.
        SmartRefreshLayout refresh = me.findViewById(R.id.srl_mine);
        await(() -> !refresh.isRefreshing());
        // Pending responses are delivered so the second load cannot replace rows after they are
        // used.
        deliverRepliesInFlight();
        clickRowMore(dynamics, P3);
        // ll_Left pins the post, and the server marks p3 with up true.
        dialog().findViewById(R.id.ll_Left).performClick();
        await(() -> Boolean.TRUE.equals(post("p3").get("up")));
        // The badge must show and the refresh after the change must be over, so the next tap hits
        // a settled row.
        await(() -> pinBadge(dynamics, P3) == View.VISIBLE && !refresh.isRefreshing());
        clickRowMore(dynamics, P3);
        // The left action now reads 取消, so the same button unpins.
        assertEquals("取消", text(dialog().findViewById(R.id.ll_Left), R.id.tv_leftText));
        dialog().findViewById(R.id.ll_Left).performClick();
        // A missing or null up counts as unpinned here.
        await(() -> !Boolean.TRUE.equals(post("p3").get("up")));
        await(() -> pinBadge(dynamics, P3) == View.GONE && !refresh.isRefreshing());

        clickRowMore(dynamics, P3);
        // ll_Right deletes: the post leaves the server first, then the list.
        dialog().findViewById(R.id.ll_Right).performClick();
        await(() -> post("p3") == null);
        await(() -> !shows(dynamics, P3));
    }

    /** The visibility of the pinned badge on the row that shows the text (-1 without such a row). */
    private static int pinBadge(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i).findViewById(R.id.iv_Up).getVisibility();
        }
        return -1;
    }

    @Test public void ownEmptyProfileStartsAPost() {
        UserDetailActivity me = ownProfile("13800000003");
        // User 13800000003 has no posts, so the empty layout shows, with its button for starting a
        // post.
        await(() -> me.findViewById(R.id.null_layout).getVisibility() == View.VISIBLE);
        me.findViewById(R.id.make_dynamic_tx).performClick();
        assertEquals(CreateDynamicActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // The follow button stays hidden on one's own profile.
        assertFalse(me.findViewById(R.id.tv_follow).getVisibility() == View.VISIBLE);
    }

    /** Taps the "更多" of the row that shows the text. */
    private static void clickRowMore(RecyclerView list, String text) {
        View[] found = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) found[0] = list.getChildAt(i).findViewById(R.id.iv_more);
            }
            // Waits until the more button is visible, not just found, before tapping it.
            return found[0] != null && found[0].getVisibility() == View.VISIBLE;
        });
        found[0].performClick();
    }
}
