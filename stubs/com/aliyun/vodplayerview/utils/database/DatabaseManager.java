// Stand-in for the Aliyun player demo module's DatabaseManager (com.aliyun.vodplayerview.utils.database): the download records,
// kept in an SQLite database of its own (aliyun_download.db) in the app's storage, so the download list survives a restart.
package com.aliyun.vodplayerview.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.aliyun.vodplayerview.utils.download.AliyunDownloadMediaInfo;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
    private static final String TABLE = "download";
    private static DatabaseManager instance;
    private final Context app;
    private final SQLiteOpenHelper helper;

    private DatabaseManager(Context app) {
        this.app = app;
        helper = new SQLiteOpenHelper(app, "aliyun_download.db", null, 1) {
            @Override public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (vid TEXT, quality TEXT, title TEXT, coverUrl TEXT, format TEXT, url TEXT,"
                        + " savePath TEXT, size INTEGER, duration INTEGER, progress INTEGER, status TEXT, lectureId TEXT,"
                        + " curriculumId TEXT, curriculumName TEXT, PRIMARY KEY (vid, quality))");
            }

            @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The records of the running app (opened on first use). */
    public static synchronized DatabaseManager getInstance() {
        Context app = currentApplication();
        if (instance == null || instance.app != app) instance = new DatabaseManager(app);
        return instance;
    }

    static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds the record, or replaces the one of the same vid and quality. */
    public void insert(AliyunDownloadMediaInfo info) {
        ContentValues v = new ContentValues();
        v.put("vid", info.getVid());
        v.put("quality", info.getQuality());
        v.put("title", info.getTitle());
        v.put("coverUrl", info.getCoverUrl());
        v.put("format", info.getFormat());
        v.put("url", info.getUrl());
        v.put("savePath", info.getSavePath());
        v.put("size", info.getSize());
        v.put("duration", info.getDuration());
        v.put("progress", info.getProgress());
        v.put("status", info.getStatus().name());
        v.put("lectureId", info.getLectureId());
        v.put("curriculumId", info.getCurriculumId());
        v.put("curriculumName", info.getCurriculumName());
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Keeps the record's state and progress (same as insert). */
    public void update(AliyunDownloadMediaInfo info) {
        insert(info);
    }

    public void delete(AliyunDownloadMediaInfo info) {
        helper.getWritableDatabase().delete(TABLE, "vid = ? AND quality = ?", new String[]{info.getVid(), info.getQuality()});
    }

    public List<AliyunDownloadMediaInfo> selectAll() {
        return select(null);
    }

    public List<AliyunDownloadMediaInfo> selectCompletedList() {
        return select(AliyunDownloadMediaInfo.Status.Complete);
    }

    public List<AliyunDownloadMediaInfo> selectDownloadingList() {
        return select(AliyunDownloadMediaInfo.Status.Start);
    }

    public List<AliyunDownloadMediaInfo> selectStopedList() {
        return select(AliyunDownloadMediaInfo.Status.Stop);
    }

    public List<AliyunDownloadMediaInfo> selectWaitList() {
        return select(AliyunDownloadMediaInfo.Status.Wait);
    }

    /** The records in that state (all if null), oldest first. */
    private List<AliyunDownloadMediaInfo> select(AliyunDownloadMediaInfo.Status status) {
        List<AliyunDownloadMediaInfo> list = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query(TABLE, null, status == null ? null : "status = ?",
                status == null ? null : new String[]{status.name()}, null, null, "rowid")) {
            while (c.moveToNext()) {
                AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
                info.setVid(c.getString(c.getColumnIndexOrThrow("vid")));
                info.setQuality(c.getString(c.getColumnIndexOrThrow("quality")));
                info.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                info.setCoverUrl(c.getString(c.getColumnIndexOrThrow("coverUrl")));
                info.setFormat(c.getString(c.getColumnIndexOrThrow("format")));
                info.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
                info.setSavePath(c.getString(c.getColumnIndexOrThrow("savePath")));
                info.setSize(c.getLong(c.getColumnIndexOrThrow("size")));
                info.setDuration(c.getInt(c.getColumnIndexOrThrow("duration")));
                info.setProgress(c.getInt(c.getColumnIndexOrThrow("progress")));
                info.setStatus(AliyunDownloadMediaInfo.Status.valueOf(c.getString(c.getColumnIndexOrThrow("status"))));
                info.setLectureId(c.getString(c.getColumnIndexOrThrow("lectureId")));
                info.setCurriculumId(c.getString(c.getColumnIndexOrThrow("curriculumId")));
                info.setCurriculumName(c.getString(c.getColumnIndexOrThrow("curriculumName")));
                list.add(info);
            }
        }
        return list;
    }
}
