/*
 * Walks from the Home tab's popular-course 更多 link into the full course list, narrows the list
 * with the subject drawer, and opens c5001's trial player. It then checks the player's details,
 * its comments, switching to another lecture, and the free-seconds limit of a paid lecture, which
 * ends in the purchase screen. playerOfC5001 is the shared route, also used by the Q&A test. It
 * depends on a HomeFragment being attached to the MainActivity it is given.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.tencent.mmkv.MMKV;
import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.Fragment.HomeFragment;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.mine.PayforActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The Home tab's popular courses in full: filtered by subject, one opened in the trial player and bought from there. */
@Config(qualifiers = "w400dp-h2400dp")
public class MoreSingleSubjectActivityTest extends AppTestBase {
    static final String USER = "13800000001";

    /** The player of the recommended course 一建全科精讲班 (c5001), reached from the main screen on its Home tab through 更多 and the 全科 filter. */
    public static RecommendCoursesPlayerActivity playerOfC5001(MainActivity main) {
        // Waits until the default MMKV store holds a studentIdeaList set before the Home tab is
        // used.
        await(() -> MMKV.defaultMMKV().decodeStringSet("studentIdeaList") != null);
        View home = null;
        // Keeps the view of the HomeFragment attached to main; if there is none, home stays null
        // and the next click throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) home = f.requireView();
        home.findViewById(R.id.iv_popular_more).performClick();
        MoreSingleSubjectActivity more = open(awaitStarted(), MoreSingleSubjectActivity.class);
        RecyclerView list = more.findViewById(R.id.recyclerView);
        // Two courses show before filtering, one of them the single-subject course that the 全科
        // filter must hide.
        await(() -> text(more.getWindow().getDecorView(), R.id.course_num_text).equals("共2个课程")
                && shows(list, "一建全科精讲班") && shows(list, "一建经济单科班"));

        // The subject drawer's list is filled by the course-tags reply without a refresh, so it is opened once that reply is in.
        awaitReplies();
        more.findViewById(R.id.filter_btn).performClick();
        // The drawer, not whichever dialog showed last (the Home tab behind may show its own).
        android.app.Dialog drawer = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.subject_list_recycle) != null).findFirst().get();
        tap(drawer.findViewById(R.id.subject_list_recycle), "全科");
        drawer.findViewById(R.id.sure_btn).performClick();
        // After the choice is confirmed, the count drops to 共1个课程 and the single-subject course
        // leaves the list.
        await(() -> text(more.getWindow().getDecorView(), R.id.course_num_text).equals("共1个课程") && !shows(list, "一建经济单科班"));
        clickRow(list, "一建全科精讲班");
        return open(awaitStarted(), RecommendCoursesPlayerActivity.class);
    }

    @Test public void subjectFilterNarrowsTheCoursesAndTheTrialStopsAtItsFreeSeconds() {
        RecommendCoursesPlayerActivity player = playerOfC5001(homeTab(USER));
        View screen = player.getWindow().getDecorView();
        AliyunVodPlayerView video = player.findViewById(R.id.AliVedioPlayerView);
        // The first lecture, vid101, starts playing when the player opens.
        await(() -> "vid101".equals(video.getSource()) && video.isPlaying());
        assertEquals("共4个课程", text(screen, R.id.tv_courses_sum));
        assertEquals("课程详情", text(screen, R.id.tv_detail_html));
        tap(player.findViewById(R.id.mi_cousrses_particulars), "评论");
        await(() -> shows(screen, "老师讲得很清楚，复利公式终于搞懂了。") && shows(screen, "建议多讲几道年金的题。"));

        // The screen loads the first lecture twice and plays whichever reply lands last, so the user waits for both.
        awaitReplies();
        // The second lecture is paid: its trial stops at its 300 free seconds and offers the purchase.
        AliyunVodPlayerView.setMediaDuration("vid102", 2410);
        clickRow(player.findViewById(R.id.rcv_courses_list), "技术方案经济效果评价");
        await(() -> "vid102".equals(video.getSource()) && video.isPlaying());
        // The first lecture's comments disappear once the switch has taken effect, so the advances
        // below act on vid102.
        await(() -> !shows(screen, "老师讲得很清楚，复利公式终于搞懂了。"));
        // At 299 s, just under the 300 free seconds, the purchase tip stays hidden.
        video.advance(299_000);
        assertEquals(View.GONE, player.findViewById(R.id.tip_views).getVisibility());
        // Another 60 s would reach 359 s, but playback halts with the position held at 300 and the
        // purchase tip shown.
        video.advance(60_000);
        assertFalse(video.isPlaying());
        assertEquals(300, video.getCurrentPosition());
        assertEquals(View.VISIBLE, player.findViewById(R.id.tip_views).getVisibility());

        player.findViewById(R.id.TipViewBuy).performClick();
        Intent pay = awaitStarted();
        assertEquals(PayforActivity.class.getName(), pay.getComponent().getClassName());
        // The purchase is for the whole course c5001, not for the single lecture.
        assertEquals("c5001", pay.getStringExtra("courseId"));
    }
}
