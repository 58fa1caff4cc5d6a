/*
 * Opens a dynamic from the Discover feed in EventDetailActivity and checks liking, commenting,
 * replying, and opening the comment thread, the author's page and the repost screen; it then
 * reposts another post from the feed. discoverTab is shared with the other Discover tests: it
 * opens the main screen, waits for the first tab to load, switches to Discover and waits for the
 * two-post feed. Each action is confirmed on the server, with new comments read by index from
 * counts taken before the action.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** A dynamic opened from the Discover feed: like, comment, reply, the comment's thread, its author and a repost. */
@Config(qualifiers = "w400dp-h2400dp")
public class EventDetailActivityTest extends AppTestBase {
    /** The Discover tab's first column, as the signed-in user who chose category 3001. */
    public static MainActivity discoverTab(String mobile) {
        MainActivity main = mainScreen(mobile, "3001");
        // The first tab's title must be filled before Discover is tapped, so its loading is
        // finished first.
        await(() -> !text(main.getWindow().getDecorView(), R.id.tv_brushTitle).isEmpty());
        main.findViewById(R.id.ll_discover).performClick();
        // The feed view exists only after Discover's fragment is inflated, so it is awaited before
        // its adapter is read.
        await(() -> main.findViewById(R.id.rv_covertList) != null);
        await(() -> ((RecyclerView) main.findViewById(R.id.rv_covertList)).getAdapter().getItemCount() == 2);
        return main;
    }

    /**
     * Finds a server post by id. A missing id fails with that id as the message, rather than
     * leaving a null to fail later.
     */
    private static Map<String, Object> post(String id) {
        for (Map<String, Object> p : server.posts()) if (p.get("id").equals(id)) return p;
        throw new AssertionError(id);
    }

    @Test public void dynamicIsLikedCommentedRepliedAndOpensThreadAuthorAndRepost() {
        MainActivity main = discoverTab("13800000002");
        clickRow(main.findViewById(R.id.rv_covertList), "一起加油！");
        EventDetailActivity event = open(awaitStarted(), EventDetailActivity.class);
        RecyclerView top = event.findViewById(R.id.rv_top);
        await(() -> shows(top, "一起加油！"));

        event.findViewById(R.id.fl_fabulous).findViewById(R.id.iv_fabulous).performClick();
        // The like is recorded in the post's likes list under the liking user's id.
        await(() -> ((List<?>) post("p2").get("likes")).contains("10002"));

        int comments = server.comments().size();
        // This send has an empty input; the next await expects exactly one new comment, so this
        // send must add nothing.
        event.findViewById(R.id.bt_send).performClick();
        ((EditText) event.findViewById(R.id.ed_bottom)).setText("一起努力");
        event.findViewById(R.id.bt_send).performClick();
        await(() -> server.comments().size() == comments + 1);
        // The comment is stored at the index counted before sending and points back to the post
        // p2.
        assertEquals("p2", server.comments().get(comments).get("infoSourceId"));
        RecyclerView list = event.findViewById(R.id.rv_comment);
        await(() -> shows(list, "一起努力"));

        // Tapping the first comment's visible view makes the next send a reply: with 5 comments
        // before, the comment sits at 5 and the reply at 6 with type SOURCE_TYPE_COMMENT.
        row(list, 0).findViewById(R.id.visible).performClick();
        ((EditText) event.findViewById(R.id.ed_bottom)).setText("好的");
        event.findViewById(R.id.bt_send).performClick();
        await(() -> server.comments().size() == comments + 2);
        assertEquals("SOURCE_TYPE_COMMENT", server.comments().get(comments + 1).get("infoSourceType"));

        // The comment row opens CommentDetailsActivity, the avatar opens the author's page with id
        // 10001 as its extra, and share opens CreateDynamicActivity.
        row(list, 0).performClick();
        assertEquals(CommentDetailsActivity.class.getName(), awaitStarted().getComponent().getClassName());
        row(top, 0).findViewById(R.id.iv_header).performClick();
        assertEquals("10001", awaitStarted().getStringExtra("id"));
        row(top, 0).findViewById(R.id.ll_share).performClick();
        assertTrue(awaitStarted().getComponent().getClassName().endsWith("CreateDynamicActivity"));

        // The user reposts p1 (the feed's second row); after a refresh, p1's own row is still no repost.
        RecyclerView feed = main.findViewById(R.id.rv_covertList);
        row(feed, 1).findViewById(R.id.ll_share).performClick();
        CreateDynamicActivity repost = open(awaitStarted(), CreateDynamicActivity.class);
        ((EditText) repost.findViewById(R.id.ed_input)).setText("转给大家");
        repost.findViewById(R.id.fl_send).performClick();
        await(() -> server.posts().stream().anyMatch(p -> "p1".equals(p.get("repostOf")) && "转给大家".equals(p.get("content"))));
        // Dragging the refresh layout down from y 100 to 900 reloads the feed; awaitReplies runs
        // before row 1 is read, so the reloaded list is checked.
        drag(main.findViewById(R.id.srl_discover), 100, 900);
        awaitReplies();
        assertEquals(View.GONE, row(feed, 1).findViewById(R.id.ll_Dynamic_child).getVisibility());
    }
}
