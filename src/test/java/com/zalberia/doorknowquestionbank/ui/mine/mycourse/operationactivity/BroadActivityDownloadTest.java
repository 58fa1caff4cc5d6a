/*
 * Walks the catalogue's download mode from start to finish. Opening a lecture lists three
 * qualities, and picking the highest starts a download that the bottom bar counts. The saved file
 * must match the bytes the test server serves. Picking the same quality again is refused with a
 * toast, and the bar then opens the downloads screen and finishes the catalogue. The steps must
 * stay in this order, since the refusal is checked only after the count has dropped back to 0.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.vodplayerview.utils.download.AliyunDownloadManager;
import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.DownloadActivity;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.DownloadActivityTest;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.DefinitionDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The catalogue's download mode (视频下载): a lecture's qualities, the chosen one downloaded into the app's storage. */
@Config(qualifiers = "w400dp-h2400dp")
public class BroadActivityDownloadTest extends AppTestBase {
    static final String USER = "13800000001";

    @Test public void aLectureDownloadsInTheChosenQualityAndTheBarLeadsToMyDownloads() throws IOException {
        BroadActivity broad = DownloadActivityTest.downloadMode(DownloadActivityTest.mineTabMayDownload(USER));
        View bar = broad.findViewById(R.id.BottomDownLoadView);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(shows(broad.findViewById(R.id.kemu_top_recycle), "建设工程法规精讲"));

        clickRow(DownloadActivityTest.shownPage(broad), "技术方案经济效果评价");
        RecyclerView qualities = awaitDialog(DefinitionDialog.class).findViewById(R.id.Recycle_download);
        // The quality rows bind asynchronously, so rows 0 and 2 are read only after all three
        // children exist.
        await(() -> qualities.getChildCount() == 3);
        assertEquals("标清 360P", text(row(qualities, 0), R.id.Defintion_text));
        assertEquals("超清 720P", text(row(qualities, 2), R.id.Defintion_text));
        clickRow(qualities, "超清 720P");
        awaitToast("开始下载技术方案经济效果评价");
        assertEquals("1", text(bar, R.id.DownLoadNum));
        // The estimate follows from the file size: 2410 × 16 = 38,560 bytes, and 38,560 / 1024 ≈
        // 37.66, which shows as 37.7KB. The same product is checked against the saved file's
        // length further down.
        assertTrue(text(bar, R.id.MemoryText).startsWith("预计大小37.7KB,"));

        // The save path is taken from the first downloading entry right after the start, before
        // the test waits for the count to return to 0.
        File file = new File(AliyunDownloadManager.getInstance(broad).getDownloadingList().get(0).getSavePath());
        await(() -> "0".equals(text(bar, R.id.DownLoadNum)));
        // The saved file is compared byte for byte with what the test server serves for vid102's
        // HD file, not just by length.
        try (InputStream served = new URL(server.url() + "/vod/file/vid102/HD.mp4").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        assertEquals(2410 * 16, file.length());
        // Asking for the same quality again after completion must only toast, with no new download
        // started.
        clickRow(DownloadActivityTest.shownPage(broad), "技术方案经济效果评价");
        clickRow(awaitDialog(DefinitionDialog.class).findViewById(R.id.Recycle_download), "超清 720P");
        awaitToast("已下载完成该清晰度视频");

        bar.performClick();
        assertEquals(DownloadActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // Leaving through the bar starts the downloads screen and closes the catalogue in the same
        // step.
        assertTrue(broad.isFinishing());
    }
}
