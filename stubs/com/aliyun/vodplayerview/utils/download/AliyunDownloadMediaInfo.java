// Stand-in for the Aliyun player demo module's AliyunDownloadMediaInfo (com.aliyun.vodplayerview.utils.download, with the app's
// lecture and course fields): one quality of a video to download, its file, progress and state.
package com.aliyun.vodplayerview.utils.download;

public class AliyunDownloadMediaInfo {
    /** Where a download stands. */
    public enum Status { Idle, Prepare, Wait, Start, Stop, Complete, Error, Delete }

    private String vid;
    private String quality;
    private String title;
    private String coverUrl;
    private String format;
    private String url;
    private String savePath;
    private long size;
    private int duration;
    private int progress;
    private int isEncripted;
    private Status status = Status.Idle;
    private String lectureId;
    private String curriculumId;
    private String curriculumName;

    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }
    public String getQuality() { return quality; }
    public void setQuality(String quality) { this.quality = quality; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    /** The address the file is fetched from (the play info's). */
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getSavePath() { return savePath; }
    public void setSavePath(String savePath) { this.savePath = savePath; }
    /** The file's size in bytes. */
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    /** The video's length in seconds. */
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    /** Percent downloaded, 0–100. */
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    /** 1 when the file is encrypted (never here). */
    public int isEncripted() { return isEncripted; }
    public void setEncripted(int isEncripted) { this.isEncripted = isEncripted; }
    public Status getStatus() { return status; }
    public void setStatus(Status status) { this.status = status; }
    public String getLectureId() { return lectureId; }
    public void setLectureId(String lectureId) { this.lectureId = lectureId; }
    public String getCurriculumId() { return curriculumId; }
    public void setCurriculumId(String curriculumId) { this.curriculumId = curriculumId; }
    public String getCurriculumName() { return curriculumName; }
    public void setCurriculumName(String curriculumName) { this.curriculumName = curriculumName; }
}
