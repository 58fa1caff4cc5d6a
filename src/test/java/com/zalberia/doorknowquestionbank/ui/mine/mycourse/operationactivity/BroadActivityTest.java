/*
 * Drives the catalogue that the player opens. A lecture plays, and its watched time is sent to the
 * server when the screen stops. The catalogue then lists both classrooms and shows that progress
 * beside the lecture. Switching classroom goes through a separate top dialog while the catalogue
 * is paused. Picking a lecture there finishes the catalogue and switches the still-running player
 * to the new video. shownPage is the shared way of reading whichever chapter page the ViewPager
 * currently shows.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.ClassDetailActivity;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.StudyMenuActivityTest;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.TopDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The catalogue of a playing lecture (切换目录): the course's classrooms and their chapters; a lecture picked there plays. */
@Config(qualifiers = "w400dp-h2400dp")
public class BroadActivityTest extends AppTestBase {
    static final String USER = "13800000001";

    /** The chapter list of the catalogue's page that shows. */
    static RecyclerView shownPage(BroadActivity broad) {
        ViewPager pages = broad.findViewById(R.id.vp_discover);
        // This assumes the fragment manager lists the page fragments in ViewPager order, so the
        // current item index selects the visible page's fragment. requireView throws if that
        // fragment has no view yet.
        return broad.getSupportFragmentManager().getFragments().get(pages.getCurrentItem()).requireView().findViewById(R.id.rv_recycle);
    }

    @Test public void catalogueSwitchesClassroomAndItsLecturePlaysInThePlayer() {
        Intent lecture = StudyMenuActivityTest.playLecture(StudyMenuActivityTest.studyMenu(USER),
                "第一章 资金时间价值与经济效果评价", "技术方案经济效果评价");
        // The duration is set before the player activity is built, so it is already in place when
        // vid102 starts.
        AliyunVodPlayerView.setMediaDuration("vid102", 2410);
        ActivityController<ClassDetailActivity> playing = Robolectric.buildActivity(ClassDetailActivity.class, lecture).setup();
        ClassDetailActivity player = playing.get();
        View shown = player.findViewById(android.R.id.content);
        await(() -> "vid102".equals(player.getMAliyunVodPlayerView().getSource()) && player.getMAliyunVodPlayerView().isPlaying());
        // The user watches 95 s and leaves the screen a moment, which keeps the progress.
        player.getMAliyunVodPlayerView().advance(95_000);
        // Pausing and stopping the player is what sends the progress. The await then polls the
        // server for lec102 at 95 whole seconds, that is 95,000 ms / 1000.
        playing.pause().stop();
        await(() -> server.watchProgress(USER).stream().anyMatch(w -> "lec102".equals(w.get("lectureId")) && Integer.valueOf(95).equals(w.get("watchTime"))));
        // The same player instance comes back to the foreground. Later checks read this instance,
        // which must still be alive when the catalogue picks a lecture.
        playing.restart().resume();
        assertEquals("切换目录", text(shown, R.id.text_one));

        player.findViewById(R.id.item_class).performClick();
        Intent catalogue = awaitStarted();
        assertEquals(BroadActivity.class.getName(), catalogue.getComponent().getClassName());
        ActivityController<BroadActivity> screen = Robolectric.buildActivity(BroadActivity.class, catalogue).setup();
        BroadActivity broad = screen.get();
        await(() -> shows(broad.findViewById(R.id.kemu_top_recycle), "建设工程法规精讲"));
        assertTrue(shows(broad.findViewById(R.id.kemu_top_recycle), "建设工程经济精讲"));
        await(() -> shows(shownPage(broad), "技术方案经济效果评价") && shows(shownPage(broad), "第二章 工程财务"));
        // 95 s shows as 01:35, one minute and 35 seconds, so the saved progress has reached the
        // catalogue's chapter rows.
        assertTrue(shows(shownPage(broad), "观看至01:35"));

        broad.findViewById(R.id.choose_layout).performClick();
        Intent choose = awaitStarted();
        // The catalogue is paused while the dialog is in front and resumed after the pick, as it
        // would be on a device. The chapter reload is awaited only after resume.
        screen.pause();
        clickRow(open(choose, TopDialog.class).findViewById(R.id.rv_recycle), "建设工程法规精讲");
        screen.resume();
        // After the switch, the shown page holds the other classroom's chapters, so shownPage must
        // be read again rather than reused.
        await(() -> shows(shownPage(broad), "第一章 建设工程基本法律知识"));

        clickRow(shownPage(broad), "建设工程代理制度");
        // Picking a lecture closes the catalogue at once. The player, kept alive from earlier,
        // then switches to vid112 and updates its lecture title and chapter.
        assertTrue(broad.isFinishing());
        await(() -> "vid112".equals(player.getMAliyunVodPlayerView().getSource()));
        assertEquals("建设工程代理制度", text(shown, R.id.text_name));
        assertEquals("第一章 建设工程基本法律知识", text(shown, R.id.CatagroId));
    }
}
