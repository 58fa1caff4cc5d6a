/*
 * Takes a lecture of course c5001 through the whole offline cycle: it is started from the player's
 * download mode, then paused, resumed and finished, played offline and deleted. mineTabMayDownload
 * and downloadMode build the route to the download page and are reused by other tests. shownPage
 * resolves the list of the visible pager page, and download starts one lecture at a chosen
 * quality. DownloadActivity is held in an ActivityController so it can be paused while child
 * screens cover it and resumed to make it reload. The saved file's length is the evidence for both
 * pause and completion.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.vodplayerview.utils.download.AliyunDownloadManager;
import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.mine.MineFragmentTest;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.DefinitionDialog;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.DeleteDialog;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.VedioPlayerActivity;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity.BroadActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** My downloads (Mine tab → 下载管理): a lecture downloading pauses and resumes in 正在缓存, then plays offline from its classroom's list and is deleted. */
@Config(qualifiers = "w400dp-h2400dp")
public class DownloadActivityTest extends AppTestBase {
    static final String USER = "13800000001";

    /** The Mine tab of a user who owns course c5001, on a phone that lets the app write its storage (so MainActivity allows downloads). */
    public static MainActivity mineTabMayDownload(String mobile) {
        // Read and write are both granted on the shadow application before the tab is built, so
        // the permission state is already in place when the app asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.grantCourse(mobile, "c5001");
        return MineFragmentTest.mineTab(mobile);
    }

    /** 视频下载 from a lecture's player (我的课程 → 去学习 → the lecture), once the first classroom's lectures show. */
    public static BroadActivity downloadMode(MainActivity main) {
        row(MyCourseActivityTest.myCourses(main).findViewById(R.id.study_recycle), 0).findViewById(R.id.go_study).performClick();
        StudyMenuActivity menu = open(awaitStarted(), StudyMenuActivity.class);
        // The second chapter's title showing means the hub's chapter list has loaded, which
        // playLecture relies on.
        await(() -> shows(menu.findViewById(R.id.vp_viewpager), "第二章 工程财务"));
        ClassDetailActivity player = open(StudyMenuActivityTest.playLecture(menu, "第一章 资金时间价值与经济效果评价", "技术方案经济效果评价"), ClassDetailActivity.class);
        // The player must have loaded vid102 before its download button is pressed.
        await(() -> "vid102".equals(player.getMAliyunVodPlayerView().getSource()));
        player.findViewById(R.id.download_list).performClick();
        BroadActivity broad = open(awaitStarted(), BroadActivity.class);
        // The pager's fragments must exist as well as the lecture row, because shownPage indexes
        // into them.
        await(() -> !broad.getSupportFragmentManager().getFragments().isEmpty() && shows(shownPage(broad), "技术方案经济效果评价"));
        return broad;
    }

    /** The lecture list of the download page that shows. */
    public static RecyclerView shownPage(BroadActivity broad) {
        ViewPager pages = broad.findViewById(R.id.vp_discover);
        // Relies on the fragment manager listing the pages in pager order, so the current item's
        // index picks its fragment; requireView throws if that page has no view yet.
        return broad.getSupportFragmentManager().getFragments().get(pages.getCurrentItem()).requireView().findViewById(R.id.rv_recycle);
    }

    /** Taps the lecture in the download list and picks the quality; waits for the download to start. */
    public static void download(BroadActivity broad, String lecture, String quality) {
        clickRow(shownPage(broad), lecture);
        // The quality is picked in DefinitionDialog's list, and the toast naming the lecture
        // confirms that the download began.
        clickRow(awaitDialog(DefinitionDialog.class).findViewById(R.id.Recycle_download), quality);
        awaitToast("开始下载" + lecture);
    }

    @Test public void aDownloadPausesAndResumesThenPlaysOfflineAndIsDeleted() {
        MainActivity main = mineTabMayDownload(USER);
        download(downloadMode(main), "技术方案经济效果评价", "超清 720P");
        main.findViewById(R.id.mine_download).performClick();
        // Created by hand so it can be paused while DownloadingActivity covers it and resumed
        // later to reload.
        ActivityController<DownloadActivity> screen = Robolectric.buildActivity(DownloadActivity.class, awaitStarted()).setup();
        RecyclerView videos = screen.get().findViewById(R.id.downloadrecycle);
        // 正在缓存 is the in-progress group, shown until the download completes; the course title is
        // the group that holds the lecture.
        await(() -> shows(videos, "正在缓存") && shows(videos, "建设工程经济精讲"));
        row(videos, 0).performClick();
        screen.pause();
        DownloadingActivity downloading = open(awaitStarted(), DownloadingActivity.class);
        RecyclerView list = downloading.findViewById(R.id.DownloadListRecycle);
        // Tapping the downloading row pauses it, and its label turns to 已暂停.
        clickRow(list, "正在下载");
        await(() -> shows(list, "已暂停"));
        // The paused item is taken from the download manager's stopped list, which gives the file
        // on disk.
        File file = new File(AliyunDownloadManager.getInstance(downloading).getStopedList().get(0).getSavePath());
        long kept = file.length();
        // Two seconds of main-looper time pass while paused. The length must be above zero, below
        // the full size checked after completion, and unchanged over that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(kept > 0 && kept < 2410 * 16);
        assertEquals(kept, file.length());
        // Tapping the row again resumes it; the list empties once the download completes, and by
        // then the file has reached its full size.
        clickRow(list, "已暂停");
        await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(2410 * 16, file.length());

        downloading.finish();
        // Resuming the held screen makes it reload: the finished lecture now counts as 1个视频, and
        // the in-progress group is gone.
        screen.resume();
        await(() -> shows(videos, "1个视频") && !shows(videos, "正在缓存"));
        clickRow(videos, "建设工程经济精讲");
        DownloadVideoCompletionActivity done = open(awaitStarted(), DownloadVideoCompletionActivity.class);
        RecyclerView lectures = done.findViewById(R.id.DownloadListRecycle);
        // 未观看 marks the unwatched lecture; the offline player must take the local file's path as
        // its source.
        clickRow(lectures, "未观看");
        VedioPlayerActivity offline = open(awaitStarted(), VedioPlayerActivity.class);
        await(() -> file.getPath().equals(offline.getMAliyunVodPlayerView().getSource()));

        // Enters selection mode; selecting the one lecture makes the delete button count 1.
        done.findViewById(R.id.RightTopTexts).performClick();
        clickRow(lectures, "技术方案经济效果评价");
        assertEquals("删除(1)", text(done.findViewById(android.R.id.content), R.id.DeleteButtons));
        done.findViewById(R.id.DeleteButtons).performClick();
        tap(awaitDialog(DeleteDialog.class).findViewById(android.R.id.content), "全部删除");
        // Deleting the only lecture empties the list and removes the file from disk.
        assertEquals(View.VISIBLE, done.findViewById(R.id.null_data).getVisibility());
        assertFalse(file.exists());
        // Pausing and resuming the download screen reloads it, and it must now show the empty
        // state too.
        screen.pause().resume();
        await(() -> screen.get().findViewById(R.id.null_data).getVisibility() == View.VISIBLE);
    }
}
