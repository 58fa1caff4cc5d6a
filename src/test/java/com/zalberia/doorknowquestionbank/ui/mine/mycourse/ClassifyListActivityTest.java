/*
 * Walks a bought course's materials through three screens. ClassifyListActivity shows the folder
 * tree, DownloadFileActivity the file list, and DownloadActivity's 资料 tab the finished downloads.
 * Robolectric's DownloadManager shadow only records requests, so finishDownload plays the system's
 * part. It fetches each request's URL, writes the file to the requested destination, marks it
 * successful and broadcasts completion. DownloadProvider answers the app's query for a finished
 * download's path from the same recorded request. The test opens each file, deletes one from the
 * downloads list, and reopens that list to see that the deletion was kept.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.dds.x5web.XFileReaderActivity;
import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.mine.MineFragmentTest;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import questionbank.BackendAddress;

/** Course materials from 我的课程's 资料下载: the group's folders (back walks up), files downloaded through the system
 *  DownloadManager and opened, and 下载管理's 资料 list, where a long press deletes one. */
@Config(qualifiers = "w400dp-h2400dp")
public class ClassifyListActivityTest extends AppTestBase {
    static DownloadManager downloads() {
        // Reached through the application context; the requests the app enqueues are read back
        // through this manager's shadow.
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Test public void materialsWalkDownloadOpenAndDelete() throws Exception {
        server.grantCourse(MyCourseActivityTest.USER, "c5001");
        MainActivity main = MineFragmentTest.mineTab(MyCourseActivityTest.USER);
        RecyclerView courses = MyCourseActivityTest.myCourses(main).findViewById(R.id.study_recycle);
        // The row's file_down button, not the row itself, opens the materials tree.
        row(courses, 0).findViewById(R.id.file_down).performClick();
        ClassifyListActivity tree = open(awaitStarted(), ClassifyListActivity.class);
        RecyclerView folders = tree.findViewById(R.id.rv_data);
        clickRow(folders, "教材讲义");
        await(() -> shows(folders, "第二章 施工许可法律制度"));
        assertEquals("教材讲义", text(tree.getWindow().getDecorView(), R.id.tv_title));
        // Back is sent straight to onKeyDown. Inside a folder it goes up one level and restores
        // the title 资料下载 instead of closing the screen.
        tree.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> shows(folders, "历年真题") && "资料下载".equals(text(tree.getWindow().getDecorView(), R.id.tv_title)));
        clickRow(folders, "教材讲义");
        clickRow(folders, "第一章 建设工程基本法律知识");
        DownloadFileActivity files = open(awaitStarted(), DownloadFileActivity.class);
        RecyclerView list = files.findViewById(R.id.downloadFileRecycle);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Android numbers downloads from 1, Robolectric from 0, which the app keeps for "no preview" (ConstantPlayParameter.DownLoadId).
        downloads().enqueue(new DownloadManager.Request(Uri.parse("https://elsewhere.example/other")));
        // Because of the extra request above, which takes id 0, the two files get ids 1 and 2;
        // finishDownload completes exactly those.
        row(list, 0).findViewById(R.id.downloadimg).performClick();
        row(list, 1).findViewById(R.id.downloadimg).performClick();
        // Before completion, the first row shows 下载中.
        assertEquals("下载中", text(row(list, 0), R.id.StateView));
        // Registers DownloadProvider under the authority downloads, which the app queries for a
        // finished file's path.
        Robolectric.setupContentProvider(DownloadProvider.class, "downloads");
        for (long id = 1; id <= 2; id++) finishDownload(id);
        // The completion toast names the picture. Both rows must then show 已下载.
        awaitToast("法律体系框架图 下载完成！");
        await(() -> "已下载".equals(text(row(list, 0), R.id.StateView)) && "已下载".equals(text(row(list, 1), R.id.StateView)));

        row(list, 0).performClick();
        Intent reader = awaitStarted();
        assertEquals(XFileReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("第一章讲义", reader.getStringExtra("name"));
        // The reader receives the file's name and local path, and the file holds exactly the notes
        // text the backend served.
        assertEquals("第一章 建设工程基本法律知识 讲义", Files.readString(new File(reader.getStringExtra("path")).toPath()));
        row(list, 1).performClick();
        BrowseIMG picture = open(awaitStarted(), BrowseIMG.class);
        // The picture opens in BrowseIMG with its size passed as extras, 120 by 80.
        assertEquals(120, picture.getIntent().getIntExtra("width", 0));
        assertEquals(80, picture.getIntent().getIntExtra("height", 0));

        // 下载管理 opens DownloadActivity; its 资料 tab lists the downloaded files.
        main.findViewById(R.id.mine_download).performClick();
        DownloadActivity downloads = open(awaitStarted(), DownloadActivity.class);
        clickRow(downloads.findViewById(R.id.cloumnRecycle), "资料");
        RecyclerView done = downloads.findViewById(R.id.DataRecycle);
        await(() -> done.getAdapter().getItemCount() == 2 && shows(row(done, 0), "第一章讲义"));
        // A long press asks for deletion, and BtnSure confirms it.
        row(done, 0).performLongClick();
        dialog().findViewById(R.id.BtnSure).performClick();
        await(() -> done.getAdapter().getItemCount() == 1 && shows(row(done, 0), "法律体系框架图"));
        row(done, 0).performClick();
        // The remaining row is the picture, and it still opens in BrowseIMG.
        assertEquals(BrowseIMG.class.getName(), awaitStarted().getComponent().getClassName());
        // The deleted file is gone from the stored downloads: the screen opened anew lists only the picture.
        main.findViewById(R.id.mine_download).performClick();
        RecyclerView again = open(awaitStarted(), DownloadActivity.class).findViewById(R.id.DataRecycle);
        await(() -> again.getAdapter().getItemCount() == 1 && shows(row(again, 0), "法律体系框架图"));
    }

    /** The download manager's part: fetches the request's URL, writes it where the app asked, marks it done and tells the app. */
    private static void finishDownload(long id) throws Exception {
        // Reads back the request the app enqueued under this id; its destination is the path the
        // app chose.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads()).getRequest(id));
        File file = new File(request.getDestination().getPath());
        // Creates the parent folders so the write below does not fail on a missing folder.
        file.getParentFile().mkdirs();
        // The requested URL goes through BackendAddress.rewrite before it is opened, and its whole
        // body is written to the file.
        try (InputStream in = new URL(BackendAddress.rewrite(request.getUri().toString())).openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        // The status is set before the broadcast, so the request is already finished when the app
        // handles the completion.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast is limited to the app's package and carries the id as EXTRA_DOWNLOAD_ID.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    /** The download manager's provider: a finished download's file (_data) by its id. */
    public static class DownloadProvider extends ContentProvider {
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row with column _data for any Uri, ignoring projection, selection and
            // order. The id at the Uri's end picks the recorded request; a Uri ending in 2 gives
            // the destination path of request 2.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            cursor.addRow(new Object[] {shadowOf(shadowOf(downloads()).getRequest(ContentUris.parseId(uri))).getDestination().getPath()});
            return cursor;
        }

        /**
         * The remaining methods return empty results or zero.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
