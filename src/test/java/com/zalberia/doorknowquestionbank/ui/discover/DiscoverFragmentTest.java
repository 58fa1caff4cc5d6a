/*
 * Checks the Discover tab's feed inside MainActivity: each visible element starts its own screen,
 * namely a topic's detail, the full topic list, an author's page, a dynamic's detail and the post
 * editor. The test waits for the practice tab to load, switches tabs, then waits for the seeded
 * feed of two dynamics before clicking anything. Each click is checked through the class name of
 * the intent it starts, which screen() extracts. Because every check takes the next started intent
 * in turn, the order of clicks and assertions must stay paired.
 */
package com.zalberia.doorknowquestionbank.ui.discover;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.NewActivity.CmDetailActivity;
import com.zalberia.doorknowquestionbank.ui.NewActivity.CommunityActivity;
import com.zalberia.doorknowquestionbank.ui.NewActivity.CreateDynamicActivity;
import com.zalberia.doorknowquestionbank.ui.NewActivity.EventDetailActivity;
import com.zalberia.doorknowquestionbank.ui.NewActivity.UserDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The Discover tab's feed: topics, more topics, dynamics, authors and the post button. */
@Config(qualifiers = "w400dp-h2400dp")
public class DiscoverFragmentTest extends AppTestBase {
    /**
     * Returns the fully qualified class name of the intent's target component; for an intent
     * without a component this would throw a NullPointerException.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test public void feedOpensTopicsDynamicsAuthorsAndPosting() {
        MainActivity main = mainScreen("13800000001", "3001");
        await(() -> !text(main.getWindow().getDecorView(), R.id.tv_brushTitle).isEmpty());
        main.findViewById(R.id.ll_discover).performClick();
        await(() -> main.findViewById(R.id.rv_covertList) != null);
        RecyclerView dynamics = main.findViewById(R.id.rv_covertList);
        // Two dynamics are seeded: row 0 is a plain post and row 1 is the topic post with four
        // users who lit it.
        await(() -> dynamics.getAdapter().getItemCount() == 2);

        clickRow(main.findViewById(R.id.rv_discover), "每日刷题打卡");
        Intent topic = awaitStarted();
        assertEquals(CmDetailActivity.class.getName(), screen(topic));
        // The topic opens with its ID "t1" as the "eid" extra.
        assertEquals("t1", topic.getStringExtra("eid"));
        main.findViewById(R.id.tv_event).performClick();
        assertEquals(CommunityActivity.class.getName(), screen(awaitStarted()));

        // A topic's post shows at most three of the four users who lit it.
        RecyclerView lit = row(dynamics, 1).findViewById(R.id.rv_userlist);
        await(() -> lit.getChildCount() == 3);

        View first = row(dynamics, 0);
        // Tapping the avatar opens the author's page, while tapping elsewhere on the same row
        // opens the dynamic's detail.
        first.findViewById(R.id.iv_header).performClick();
        Intent author = awaitStarted();
        assertEquals(UserDetailActivity.class.getName(), screen(author));
        first.performClick();
        assertEquals(EventDetailActivity.class.getName(), screen(awaitStarted()));

        main.findViewById(R.id.floatingActionButton).performClick();
        assertEquals(CreateDynamicActivity.class.getName(), screen(awaitStarted()));
    }
}
