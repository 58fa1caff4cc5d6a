/*
 * Follows a signed-in user through an article opened from the Home tab's article list. The user
 * likes it, comments, replies and refreshes, then opens the full comment list, one comment's
 * thread, a recommended article and the banner. Each result is read back from the test server or
 * the screen before the next step, so order matters. A reply needs its comment on screen, and the
 * thread opened is the one that got the reply.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.brush.TextActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Reading an article from the Home tab's article cards: like, comments and their threads, recommended articles and the banner. */
@Config(qualifiers = "w400dp-h2400dp")
public class HtmlDetailsActivityTest extends AppTestBase {
    @Test public void articleIsLikedCommentedAndRepliedAndItsCommentsOpen() throws Exception {
        MainActivity main = homeTab("13800000001");
        await(() -> main.findViewById(R.id.rv_home_article) != null);
        clickRow(main.findViewById(R.id.rv_home_article), "2027年一建考试时间已公布");
        HtmlDetailsActivity article = open(awaitStarted(), HtmlDetailsActivity.class);
        // A like count starting with 66 shows the header has loaded; one tap raises it to 67.
        await(() -> text(article.getWindow().getDecorView(), R.id.tv_jdhz).startsWith("66"));
        // The comment list loads with the header; a comment sent before it arrives would be wiped by it.
        deliverRepliesInFlight();

        article.findViewById(R.id.ll_fabulou).performClick();
        await(() -> text(article.getWindow().getDecorView(), R.id.tv_jdhz).startsWith("67"));

        int comments = server.comments().size();
        ((EditText) article.findViewById(R.id.ed_bottom)).setText("考试时间终于公布了");
        article.findViewById(R.id.bt_send).performClick();
        await(() -> server.comments().size() == comments + 1);
        assertEquals("SOURCE_TYPE_ARTICLE", server.comments().get(comments).get("infoSourceType"));
        RecyclerView list = article.findViewById(R.id.rv_article_comment);
        await(() -> shows(list, "考试时间终于公布了"));

        // The reply targets row 0, the only comment so far; it then shows under that comment,
        // prefixed with the replier's name.
        row(list, 0).findViewById(R.id.visible).performClick();
        ((EditText) article.findViewById(R.id.ed_bottom)).setText("同感");
        article.findViewById(R.id.bt_send).performClick();
        await(() -> server.comments().size() == comments + 2);
        assertEquals("SOURCE_TYPE_COMMENT", server.comments().get(comments + 1).get("infoSourceType"));
        await(() -> shows(list, "备考小王： 同感"));
        // A second comment goes above the first one.
        ((EditText) article.findViewById(R.id.ed_bottom)).setText("盼了很久");
        article.findViewById(R.id.bt_send).performClick();
        await(() -> server.comments().size() == comments + 3);
        // After the second comment the list holds both, newest on top, so the comment that was
        // replied to moves to row 1.
        await(() -> shows(list, "盼了很久") && shows(list, "考试时间终于公布了"));

        // Pulled to refresh (the page may have scrolled away from its top).
        SmartRefreshLayout refresh = article.findViewById(R.id.srl_push);
        // Waits for any refresh still running, so the pull below is a fresh one.
        await(() -> !refresh.isRefreshing());
        refresh.autoRefresh();
        await(() -> shows(list, "查看全部2条评论"));
        find(list, "查看全部2条评论").performClick();
        // The full list is the article's comments, the ones just written among them.
        ArticleCmmentList all = open(awaitStarted(), ArticleCmmentList.class);
        await(() -> shows(all.findViewById(R.id.rv_list), "考试时间终于公布了") && shows(all.findViewById(R.id.rv_list), "盼了很久"));
        // Row 1 is the first comment, pushed down by the newer one, so its thread shows the reply
        // 同感.
        row(list, 1).performClick();
        CommentDetailsActivity thread = open(awaitStarted(), CommentDetailsActivity.class);
        await(() -> shows(thread.findViewById(R.id.rv_commentDetails), "同感"));
    }

    @Test public void recommendedArticleAndBannerOpen() {
        MainActivity main = homeTab("13800000001");
        await(() -> main.findViewById(R.id.rv_home_article) != null);
        clickRow(main.findViewById(R.id.rv_home_article), "2027年一建考试时间已公布");
        HtmlDetailsActivity article = open(awaitStarted(), HtmlDetailsActivity.class);

        clickRow(article.findViewById(R.id.rv_PushItem), "一建报考条件解读");
        Intent other = awaitStarted();
        assertEquals(HtmlDetailsActivity.class.getName(), other.getComponent().getClassName());
        // The recommended article opens another HtmlDetailsActivity, which is told which article
        // to show by the id extra, here 9005.
        assertEquals("9005", other.getStringExtra("id"));

        // The banner's ViewPager is the first child of html_brush; its pages arrive later, hence
        // the wait before tapping one.
        ViewPager banner = (ViewPager) ((ViewGroup) article.findViewById(R.id.html_brush)).getChildAt(0);
        await(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        assertEquals(TextActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
