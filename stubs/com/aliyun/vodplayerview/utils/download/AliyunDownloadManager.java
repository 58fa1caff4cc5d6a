// Stand-in for the Aliyun player demo module's AliyunDownloadManager (com.aliyun.vodplayerview.utils.download): prepareDownload
// asks the backend for the video's play info (GET /vod/play-info/{vid} with the STS credentials: one entry per quality with
// its size and file URL); startDownload fetches that file over HTTP in pieces of CHUNK bytes, one piece every TICK ms of the
// main looper's clock (so a download takes time and can be stopped half way), appending to <download dir>/<vid>_<quality>.<format>,
// and continues from the bytes already saved when started again. At most maxNum run at once, the rest wait. Every change is kept
// by DatabaseManager; a new manager (the app restarted) reads the records back, unfinished downloads as stopped. Listener calls
// come on the main thread.
package com.aliyun.vodplayerview.utils.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.source.VidSts;
import com.aliyun.vodplayerview.utils.database.DatabaseManager;
import com.lzy.okgo.OkGo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import questionbank.BackendAddress;

public class AliyunDownloadManager {
    static final int CHUNK = 8192;
    static final long TICK = 100;
    private static final String PLAY_INFO = "https://vod.cn-shanghai.aliyuncs.com/vod/play-info/";
    private static AliyunDownloadManager instance;

    private final Context app;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AliyunDownloadMediaInfo> downloading = new ArrayList<>();
    private final List<AliyunDownloadMediaInfo> waited = new ArrayList<>();
    private final List<AliyunDownloadMediaInfo> stopped = new ArrayList<>();
    private final List<AliyunDownloadMediaInfo> completed = new ArrayList<>();
    /** The current run of each started download (a stop and a new start make a new one; pieces of an old run are dropped). */
    private final Map<AliyunDownloadMediaInfo, Object> runs = new IdentityHashMap<>();
    private AliyunDownloadInfoListener listener;
    private String downloadDir;
    private String encryptFilePath;
    private int maxNum = 3;

    private AliyunDownloadManager(Context app) {
        this.app = app;
        for (AliyunDownloadMediaInfo info : DatabaseManager.getInstance().selectAll()) {
            if (info.getStatus() == AliyunDownloadMediaInfo.Status.Complete) {
                completed.add(info);
            } else {
                info.setStatus(AliyunDownloadMediaInfo.Status.Stop);
                DatabaseManager.getInstance().update(info);
                stopped.add(info);
            }
        }
    }

    /** The manager of the running app (context may be null, or a screen not yet created: the running app is asked). */
    public static synchronized AliyunDownloadManager getInstance(Context context) {
        Context app = currentApplication();
        if (instance == null || instance.app != app) instance = new AliyunDownloadManager(app);
        return instance;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setDownloadInfoListener(AliyunDownloadInfoListener listener) {
        this.listener = listener;
    }

    public void setDownloadDir(String dir) {
        downloadDir = dir;
    }

    /** The key file of encrypted downloads (kept; nothing is encrypted here). */
    public void setEncryptFilePath(String path) {
        encryptFilePath = path;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = Math.max(1, maxNum);
    }

    public List<AliyunDownloadMediaInfo> getDownloadingList() {
        return new ArrayList<>(downloading);
    }

    public List<AliyunDownloadMediaInfo> getWaitedList() {
        return new ArrayList<>(waited);
    }

    public List<AliyunDownloadMediaInfo> getStopedList() {
        return new ArrayList<>(stopped);
    }

    public List<AliyunDownloadMediaInfo> getCompletedList() {
        return new ArrayList<>(completed);
    }

    /** Asks the backend for the video's qualities; answers onPrepared (or onError). */
    public void prepareDownload(VidSts sts, String curriculumId, String curriculumName, String lectureId) {
        HttpUrl url = HttpUrl.parse(BackendAddress.rewrite(PLAY_INFO + sts.getVid())).newBuilder()
                .addQueryParameter("accessKeyId", sts.getAccessKeyId())
                .addQueryParameter("securityToken", sts.getSecurityToken())
                .addQueryParameter("region", sts.getRegion()).build();
        AliyunDownloadMediaInfo asked = new AliyunDownloadMediaInfo();
        asked.setVid(sts.getVid());
        asked.setLectureId(lectureId);
        asked.setCurriculumId(curriculumId);
        asked.setCurriculumName(curriculumName);
        fetch(url, asked, body -> {
            JSONObject reply = new JSONObject(new String(body, "UTF-8"));
            if (reply.optInt("code", -1) != 0) throw new IOException(reply.optString("msg"));
            JSONArray list = reply.getJSONArray("object");
            List<AliyunDownloadMediaInfo> infos = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject q = list.getJSONObject(i);
                AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
                info.setVid(sts.getVid());
                info.setQuality(q.getString("quality"));
                info.setTitle(q.getString("title"));
                info.setCoverUrl(q.optString("coverUrl"));
                info.setFormat(q.getString("format"));
                info.setUrl(q.getString("url"));
                info.setSize(q.getLong("size"));
                info.setDuration(q.getInt("duration"));
                info.setLectureId(lectureId);
                info.setCurriculumId(curriculumId);
                info.setCurriculumName(curriculumName);
                info.setStatus(AliyunDownloadMediaInfo.Status.Prepare);
                infos.add(info);
            }
            if (listener != null) listener.onPrepared(infos);
        });
    }

    /** Starts (or continues) the download of this video and quality, or queues it when maxNum run already. */
    public void startDownload(AliyunDownloadMediaInfo given) {
        if (given == null) return;
        AliyunDownloadMediaInfo info = known(given);
        if (info == null) {
            info = given;
            info.setSavePath(new File(dir(), info.getVid() + "_" + info.getQuality() + "." + info.getFormat()).getAbsolutePath());
            info.setProgress(0);
            if (listener != null) listener.onAdd(info);
        }
        if (info.getStatus() == AliyunDownloadMediaInfo.Status.Complete || downloading.contains(info)) return;
        waited.remove(info);
        stopped.remove(info);
        if (downloading.size() >= maxNum) {
            info.setStatus(AliyunDownloadMediaInfo.Status.Wait);
            waited.add(info);
            DatabaseManager.getInstance().update(info);
            if (listener != null) listener.onWait(info);
            return;
        }
        info.setStatus(AliyunDownloadMediaInfo.Status.Start);
        downloading.add(info);
        DatabaseManager.getInstance().update(info);
        if (listener != null) listener.onStart(info);
        AliyunDownloadMediaInfo running = info;
        Object run = new Object();
        runs.put(info, run);
        main.postDelayed(() -> nextChunk(running, run), TICK);
    }

    /** Stops a running or waiting download (its bytes so far are kept). */
    public void stopDownload(AliyunDownloadMediaInfo given) {
        AliyunDownloadMediaInfo info = known(given);
        if (info == null || !(downloading.remove(info) | waited.remove(info))) return;
        runs.remove(info);
        info.setStatus(AliyunDownloadMediaInfo.Status.Stop);
        stopped.add(info);
        DatabaseManager.getInstance().update(info);
        if (listener != null) listener.onStop(info);
        startWaiting();
    }

    /** Drops the download: its file, its record and its place in the lists. */
    public void deleteFile(AliyunDownloadMediaInfo given) {
        AliyunDownloadMediaInfo info = known(given);
        if (info == null) info = given;
        boolean wasRunning = downloading.remove(info);
        waited.remove(info);
        stopped.remove(info);
        completed.remove(info);
        runs.remove(info);
        info.setStatus(AliyunDownloadMediaInfo.Status.Delete);
        if (info.getSavePath() != null) new File(info.getSavePath()).delete();
        DatabaseManager.getInstance().delete(info);
        if (listener != null) listener.onDelete(info);
        if (wasRunning) startWaiting();
    }

    /** The manager's own record of that video and quality, or null. */
    private AliyunDownloadMediaInfo known(AliyunDownloadMediaInfo given) {
        if (given == null) return null;
        for (List<AliyunDownloadMediaInfo> list : List.of(downloading, waited, stopped, completed)) {
            for (AliyunDownloadMediaInfo info : list) {
                if (info == given || info.getVid().equals(given.getVid()) && info.getQuality().equals(given.getQuality())) return info;
            }
        }
        return null;
    }

    private File dir() {
        File dir = downloadDir != null ? new File(downloadDir) : new File(app.getExternalFilesDir(null), "download");
        dir.mkdirs();
        return dir;
    }

    private void startWaiting() {
        if (!waited.isEmpty() && downloading.size() < maxNum) startDownload(waited.get(0));
    }

    /** Fetches the next piece of a running download and appends it; finishes when the file has its size. */
    private void nextChunk(AliyunDownloadMediaInfo info, Object run) {
        if (info.getStatus() != AliyunDownloadMediaInfo.Status.Start || runs.get(info) != run) return;
        File file = new File(info.getSavePath());
        long have = file.length();
        HttpUrl url = HttpUrl.parse(BackendAddress.rewrite(info.getUrl())).newBuilder()
                .addQueryParameter("offset", String.valueOf(have))
                .addQueryParameter("length", String.valueOf(CHUNK)).build();
        fetch(url, info, body -> {
            if (info.getStatus() != AliyunDownloadMediaInfo.Status.Start || runs.get(info) != run) return; // stopped or deleted meanwhile
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                out.write(body);
            }
            long now = file.length();
            if (body.length == 0 || now >= info.getSize()) {
                info.setProgress(100);
                info.setStatus(AliyunDownloadMediaInfo.Status.Complete);
                downloading.remove(info);
                runs.remove(info);
                completed.add(info);
                DatabaseManager.getInstance().update(info);
                if (listener != null) listener.onCompletion(info);
                startWaiting();
                return;
            }
            info.setProgress((int) (now * 100 / info.getSize()));
            DatabaseManager.getInstance().update(info);
            if (listener != null) listener.onProgress(info, info.getProgress());
            main.postDelayed(() -> nextChunk(info, run), TICK);
        });
    }

    private interface Reply {
        void handle(byte[] body) throws Exception;
    }

    /** GET url on OkGo's client; the body is handled on the main thread; a failure stops the download and reports onError. */
    private void fetch(HttpUrl url, AliyunDownloadMediaInfo info, Reply reply) {
        OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                main.post(() -> failed(info, e.toString()));
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                byte[] body = response.body().bytes();
                int status = response.code();
                main.post(() -> {
                    try {
                        if (status != 200) throw new IOException("HTTP " + status);
                        reply.handle(body);
                    } catch (Exception e) {
                        failed(info, e.getMessage());
                    }
                });
            }
        });
    }

    /** A failed prepare reports the server's error (no retry); a failed download the unknown error, which the app answers with new credentials. */
    private void failed(AliyunDownloadMediaInfo info, String msg) {
        if (downloading.remove(info)) {
            runs.remove(info);
            info.setStatus(AliyunDownloadMediaInfo.Status.Stop);
            stopped.add(info);
            DatabaseManager.getInstance().update(info);
            startWaiting();
        }
        if (listener != null) listener.onError(info, info.getQuality() == null ? ErrorCode.ERROR_SERVER_POP_UNKNOWN : ErrorCode.ERROR_UNKNOWN_ERROR, msg, null);
    }
}
