package com.zalberia.doorknowquestionbank.ui.NewActivity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Reading an article from the Home tab's article cards. */
@Config(qualifiers = "w400dp-h2400dp")
public class HtmlDetailsActivityTest extends AppTestBase {
    @Test public void articleIsLikedCommentedAndRepliedAndItsCommentsOpen() {
        MainActivity main = homeTab("13800000001");
        await(() -> main.findViewById(R.id.rv_home_article) != null);
        clickRow(main.findViewById(R.id.rv_home_article), "2027年一建考试时间已公布");
        HtmlDetailsActivity article = open(awaitStarted(), HtmlDetailsActivity.class);
        drag(article.findViewById(R.id.srl_push), 200, 800);
        await(() -> text(article.getWindow().getDecorView(), R.id.tv_jdhz).startsWith("66"));

        article.findViewById(R.id.ll_fabulou).performClick();
        await(() -> text(article.getWindow().getDecorView(), R.id.tv_jdhz).startsWith("67"));

        int comments = server.comments().size();
        ((EditText) article.findViewById(R.id.ed_bottom)).setText("考试时间终于公布了");
        article.findViewById(R.id.bt_send).performClick();
        await(() -> server.comments().size() == comments + 1);
        assertEquals("SOURCE_TYPE_ARTICLE", server.comments().get(comments).get("infoSourceType"));
        RecyclerView list = article.findViewById(R.id.rv_article_comment);
        await(() -> shows(list, "考试时间终于公布了"));

        row(list, 0).findViewById(R.id.visible).performClick();
        ((EditText) article.findViewById(R.id.ed_bottom)).setText("同感");
        article.findViewById(R.id.bt_send).performClick();
        await(() -> server.comments().size() == comments + 2);
        assertEquals("SOURCE_TYPE_COMMENT", server.comments().get(comments + 1).get("infoSourceType"));
    }
}
