/*
 * Follows a topic from the Discover tab's community entry into CmDetailActivity. It taps the
 * follow button twice and checks the server's follow list after each tap, then opens one of the
 * topic's dynamics in EventDetailActivity.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Topics: the column's topic list, a topic's page with its dynamics, and following it. */
@Config(qualifiers = "w400dp-h2400dp")
public class CmDetailActivityTest extends AppTestBase {
    private static boolean followsTopic(String mobile, String topic) {
        // True when any of the user's follow records targets the topic id. The list is read again
        // from the server on each call, so it reflects the latest tap.
        return server.follows(mobile).stream().anyMatch(f -> f.get("targetId").equals(topic));
    }

    @Test public void topicListOpensTopicWhichIsFollowedAndUnfollowedAndOpensItsDynamics() {
        MainActivity main = EventDetailActivityTest.discoverTab("13800000003");
        main.findViewById(R.id.tv_event).performClick();
        CommunityActivity community = open(awaitStarted(), CommunityActivity.class);
        clickRow(community.findViewById(R.id.rv_community), "#每日刷题打卡#");
        CmDetailActivity topic = open(awaitStarted(), CmDetailActivity.class);
        await(() -> text(topic.getWindow().getDecorView(), R.id.tv_text).equals("#每日刷题打卡#"));
        TextView follow = topic.findViewById(R.id.tv_follow);

        // The same button both follows and unfollows. Each tap is awaited on the server before the
        // next one, so the second tap acts on the followed state.
        follow.performClick();
        await(() -> followsTopic("13800000003", "t1"));
        follow.performClick();
        await(() -> !followsTopic("13800000003", "t1"));

        RecyclerView dynamics = topic.findViewById(R.id.rv_comment);
        // Clicking a dynamic opens EventDetailActivity, whose header list shows the author once it
        // loads.
        clickRow(dynamics, "#每日刷题打卡# 今天刷了50道经济法基础，正确率80%！");
        EventDetailActivity event = open(awaitStarted(), EventDetailActivity.class);
        await(() -> shows(event.findViewById(R.id.rv_top), "会计小李"));
        assertEquals("动态详情", text(event.getWindow().getDecorView(), R.id.tv_title));
    }
}
