/*
 * Walks a signed-in user through a Home-tab video: opening it from a card or from the more-videos
 * list, then playing it, liking it, and writing a comment and a reply. Each action is checked on
 * the test server's records, not only on screen. Every action waits for its result before the next
 * one starts. Comment counts are taken just before sending, so the checks hold whatever comments
 * the server already has.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.tool.PlayerUtils.PlayerUtil;
import com.zalberia.doorknowquestionbank.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/** Videos from the Home tab's cards: playing, like, comment and reply; the more-videos page opens one. */
@Config(qualifiers = "w400dp-h2400dp")
public class HomeVideoActivityTest extends AppTestBase {
    /**
     * Opens the Home tab for the fixture user and waits until the video card list exists; its rows
     * may still be loading.
     */
    private static MainActivity homeWithVideos() {
        MainActivity main = homeTab("13800000001");
        await(() -> main.findViewById(R.id.rv_home_card) != null);
        return main;
    }

    @Test public void videoPlaysAndIsLikedCommentedAndReplied() throws Exception {
        MainActivity main = homeWithVideos();
        clickRow(main.findViewById(R.id.rv_home_card), "工程经济：资金时间价值精讲");
        HomeVideoActivity video = open(awaitStarted(), HomeVideoActivity.class);
        await(() -> shows(video.findViewById(R.id.rv_pushCard), "法规：合同法高频考点"));
        // Flushes pending responses so that the comment list's own load lands before a comment is
        // sent and cannot replace it.
        deliverRepliesInFlight();

        ((ViewGroup) video.findViewById(R.id.videoPlayer)).getChildAt(0).performClick();
        assertTrue(PlayerUtil.isPlay);

        video.findViewById(R.id.fl_fabulous).findViewById(R.id.iv_fabulous).performClick();
        // The like is read back from the server: article 9001 must list user id 10001 in likedBy,
        // which is taken as an empty list when absent.
        await(() -> ((List<?>) server.state().find("info.articles", "9001").getOrDefault("likedBy", List.of())).contains("10001"));

        int comments = server.comments().size();
        ((EditText) video.findViewById(R.id.ed_bottom)).setText("讲得很清楚");
        video.findViewById(R.id.bt_send).performClick();
        await(() -> server.comments().size() == comments + 1);
        // The new comment sits at index comments, the count taken before sending, and is filed
        // against video 9001 as a video comment.
        assertEquals("SOURCE_TYPE_VIDEO", server.comments().get(comments).get("infoSourceType"));
        assertEquals("9001", server.comments().get(comments).get("infoSourceId"));
        RecyclerView list = video.findViewById(R.id.rv_Comment);
        await(() -> shows(list, "讲得很清楚"));

        // Tapping a comment's visible area makes the next send a reply, which the server records
        // with source type SOURCE_TYPE_COMMENT.
        row(list, 0).findViewById(R.id.visible).performClick();
        ((EditText) video.findViewById(R.id.ed_bottom)).setText("谢谢");
        video.findViewById(R.id.bt_send).performClick();
        await(() -> server.comments().size() == comments + 2);
        assertEquals("SOURCE_TYPE_COMMENT", server.comments().get(comments + 1).get("infoSourceType"));
    }

    @Test public void moreVideosListsTheColumnAndOpensOneWhichIsCommented() {
        MainActivity main = homeWithVideos();
        await(() -> shows(main.findViewById(R.id.rv_home_card), "工程经济：资金时间价值精讲"));
        main.findViewById(R.id.iv_home_more).performClick();
        MoreVideoActivity more = open(awaitStarted(), MoreVideoActivity.class);
        clickRow(more.findViewById(R.id.rv_video), "工程经济：资金时间价值精讲");
        HomeVideoActivity video = open(awaitStarted(), HomeVideoActivity.class);
        assertEquals("工程经济：资金时间价值精讲", text(video.getWindow().getDecorView(), R.id.tv_title));

        // The comment goes on the video opened, not on the first of the column's cards.
        await(() -> shows(video.findViewById(R.id.rv_pushCard), "法规：合同法高频考点"));
        int comments = server.comments().size();
        ((EditText) video.findViewById(R.id.ed_bottom)).setText("收藏了");
        video.findViewById(R.id.bt_send).performClick();
        await(() -> server.comments().size() == comments + 1);
        assertEquals("9001", server.comments().get(comments).get("infoSourceId"));
    }
}
