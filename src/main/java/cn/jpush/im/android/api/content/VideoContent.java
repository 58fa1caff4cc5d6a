/*
 * Builds and manages the payload of a video message: a video file object, an optional thumbnail
 * image object and a duration, with the exposed fields serialized through Gson annotations. The
 * constructor reads a local video file and an optional bitmap, saves the bitmap to a file, and
 * fills in names, resource ids, CRC32 checksums, sizes and media ids for both. The upload methods
 * hand both objects to the upload pipeline and treat the upload as finished only when both are
 * done. On receipt only the thumbnail is fetched automatically, while the video file is fetched on
 * demand. Each download returns a cached local file when one exists; otherwise a background task
 * downloads and verifies the file, records its path and writes the content back to the message.
 */
package cn.jpush.im.android.api.content;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.zensaro.common.task.TaskExecutor;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.image.BitmapUtils;
import cn.zensaro.biz.AppContext;
import cn.zensaro.biz.UserIdProvider;
import cn.zensaro.biz.download.DownloadManager;
import cn.zensaro.biz.download.MediaDownloader;
import cn.zensaro.biz.model.InternalMessage;
import cn.zensaro.biz.utils.CommonUtils;
import cn.zensaro.biz.utils.FileNameUtils;
import cn.zensaro.support.google.gson.annotations.Expose;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.subcontent.FileObject;
import cn.jpush.im.android.api.content.subcontent.ImageObject;
import cn.jpush.im.android.api.content.subcontent.UploadObject;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class VideoContent extends CompoundContent {

    /**
     * Filled once by the static initializer; the constructor and download methods read fixed slots
     * from it as precheck arguments and callback or exception messages.
     */
    private static final String[] STRINGS;

    /**
     * Treated as present by setUploadFinish, isUploadFinished, ObjectsNeedUpload, cancelDownload,
     * clearLocalInfosWhenSend and clone, which dereference it without a null check.
     */
    @Expose
    private FileObject video;
    /**
     * Optional: stays null when the constructor gets no bitmap, and every thumbnail getter then
     * returns null or 0 instead of reading it.
     */
    @Expose
    private ImageObject thumb;
    /**
     * Held as a Number so an unset value is null; getDuration turns null into 0.
     */
    @Expose
    private Number duration;

    private static final String TAG = VideoContent.class.getSimpleName();

    // Decodes the encoded strings into STRINGS
    static {
        // Ten slots, filled one per pass of the outer loop: each pass turns the current encoded
        // text into chars, XORs every char with a position-based key, interns the result and
        // stores it at index, then the stage switch picks the next index and stage.
        String[] strings = new String[10];
        String encoded = "";
        int stage = -1;
        int index = 0;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int pending;
            if (length <= 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int counter = pos;
                    while (true) {
                        char c = chars[pos];
                        // The key cycles on the position modulo 5: 0 uses 124, 1 uses 57, 2 uses
                        // 70, and 3 and 4 keep the default 82; for example position 7 gives 7 % 5
                        // = 2, so key 70.
                        int keyIndex = counter % 5;
                        int key = 82;
                        if (keyIndex != 0) {
                            if (keyIndex != 1) {
                                if (keyIndex == 2) {
                                    key = 70;
                                }
                            } else {
                                key = 57;
                            }
                        } else {
                            key = 124;
                        }
                        chars[pos] = (char) (c ^ key);
                        counter++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = counter;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    String decoded = new String(chars).intern();
                    // Stage starts at -1, so the default branch fills slot 0 first; cases 0 to 7
                    // then fill slots 1 to 8 in order, and case 8 fills slot 9, publishes the
                    // array to STRINGS and leaves the labeled loop.
                    switch (stage) {
                        case 0:
                            strings[index] = decoded;
                            encoded = "";
                            stage = 1;
                            index = 2;
                            break;
                        case 1:
                            strings[index] = decoded;
                            encoded = "";
                            stage = 2;
                            index = 3;
                            break;
                        case 2:
                            strings[index] = decoded;
                            encoded = "";
                            stage = 3;
                            index = 4;
                            break;
                        case 3:
                            strings[index] = decoded;
                            encoded = "";
                            stage = 4;
                            index = 5;
                            break;
                        case 4:
                            strings[index] = decoded;
                            encoded = "";
                            stage = 5;
                            index = 6;
                            break;
                        case 5:
                            strings[index] = decoded;
                            encoded = "";
                            stage = 6;
                            index = 7;
                            break;
                        case 6:
                            strings[index] = decoded;
                            encoded = "";
                            stage = 7;
                            index = 8;
                            break;
                        case 7:
                            strings[index] = decoded;
                            index = 9;
                            encoded = "";
                            stage = 8;
                            break;
                        case 8:
                            strings[index] = decoded;
                            STRINGS = strings;
                            break decode;
                        default:
                            strings[index] = decoded;
                            encoded = "";
                            stage = 0;
                            index = 1;
                            break;
                    }
                    break;
                }
                pending = 1;
            }
        }
    }

    /**
     * @param thumbBitmap    视频的封面缩略图
     * @param thumbBitmapFmt 缩略图的fmt
     * @param videoFile      视频文件
     * @param videoFileName  视频文件的文件名，若为空将取原文件名
     * @param duration       视频时长
     * @throws IOException 视频文件不存在或文件读取失败
     */
    public VideoContent(Bitmap thumbBitmap, String thumbBitmapFmt, File videoFile, String videoFileName, int duration) throws IOException {
        // A failed precheck returns at once, leaving contentType, video, thumb and duration unset.
        if (!CommonUtils.preCheck(STRINGS[4], null)) {
            return;
        }
        // An absent, missing or zero-length file is rejected before the directory check, so an
        // empty file fails here with slot 6 as its message.
        if (videoFile == null || !videoFile.exists() || videoFile.length() == 0) {
            throw new FileNotFoundException(STRINGS[6]);
        }
        // A path that exists and has a nonzero length can still be a directory; this rejects
        // anything that is not a regular file.
        if (!videoFile.isFile()) {
            throw new FileNotFoundException(STRINGS[7]);
        }

        this.contentType = ContentType.video;
        video = new FileObject();
        // A null or empty videoFileName falls back to the file's own name, such as clip.mp4; the
        // resource id is generated from this name's extension, so fname must be set first.
        video.fname = TextUtils.isEmpty(videoFileName) ? videoFile.getName() : videoFileName;
        video.resourceId = FileNameUtils.generateResourceId(FileNameUtils.getExtension(video.fname));
        video.local_path = videoFile.getAbsolutePath();
        try {
            // This CRC32 is later passed to MediaDownloader as verify info when the video is
            // downloaded; a read failure is rethrown as a new IOException with its own message.
            video.media_crc32 = cn.zensaro.support.qiniu.android.utils.Crc32.file(videoFile);
        } catch (IOException e) {
            throw new IOException(STRINGS[8]);
        }
        video.fsize = videoFile.length();
        // downloadVideoFile and cancelDownload both address the remote video by this media id,
        // built from the content type and resource id joined with File.separator.
        video.media_id = File.separator + contentType + File.separator + "" + File.separator + video.resourceId;

        // Without a bitmap, thumb stays null, which turns off auto download on receipt and leaves
        // the thumbnail out of the upload list.
        if (thumbBitmap != null) {
            thumb = new ImageObject();
            thumb.resourceId = FileNameUtils.generateResourceId(thumbBitmapFmt);
            // The bitmap is saved to app storage under its resource id; a null path means the save
            // failed, and construction stops with an IOException.
            thumb.local_path = BitmapUtils.saveBitmap(AppContext.applicationContext, thumbBitmap, thumb.resourceId);
            if (thumb.local_path == null) {
                throw new IOException(STRINGS[9]);
            }
            try {
                thumb.media_crc32 = cn.zensaro.support.qiniu.android.utils.Crc32.file(new File(thumb.local_path));
            } catch (IOException e) {
                throw new IOException(STRINGS[5]);
            }
            thumb.width = thumbBitmap.getWidth();
            thumb.height = thumbBitmap.getHeight();
            // fsize is row bytes times height; for example a 100 by 50 ARGB_8888 bitmap has 400
            // row bytes, giving 400 * 50 = 20000.
            thumb.fsize = thumbBitmap.getRowBytes() * thumbBitmap.getHeight();
            thumb.format = thumbBitmapFmt;
            // The thumbnail's media id uses the image content type, not video, so it is addressed
            // as an image resource.
            thumb.media_id = File.separator + ContentType.image + File.separator + "" + File.separator + thumb.resourceId;
        }
        this.duration = duration;
    }

    /**
     * video消息的下载，下载的资源为消息的缩略图
     */
    public void downloadThumbImage(final Message msg, final DownloadCompletionCallback callback) {
        // If the async precheck fails, nothing further runs here.
        if (!CommonUtils.preCheckAsync(STRINGS[3], callback)) {
            return;
        }
        // Content without a thumbnail counts as a finished download: an incoming message is marked
        // receive_success and the callback gets code 0 with no file.
        if (thumb == null) {
            Logger.warn(TAG, STRINGS[0]);
            if (MessageDirect.receive == msg.getDirect()) {
                updateMessageStatus(msg, MessageStatus.receive_success);
            }
            CommonUtils.invokeCallback(callback, 0, STRINGS[1]);
            return;
        }
        // Cache hit: if a local thumbnail path is set and that file still exists, the callback
        // gets it at once with code 0 and no task is queued.
        String localPath = this.getThumbLocalPath();
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            File file = new File(localPath);
            CommonUtils.invokeCallbackWithFile(callback, 0, STRINGS[1], file);
            return;
        }
        // Without a logged-in user id no download is tried, and the callback gets code 871310.
        if (!UserIdProvider.hasUserId()) {
            CommonUtils.invokeCallback(callback, 871310, STRINGS[2]);
            return;
        }
        // The download runs on TaskExecutor; the Callable's null return is unused, and the caller
        // learns the outcome only through the callback passed to MediaDownloader.
        TaskExecutor.submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                MediaDownloader handler = new MediaDownloader();
                MediaDownloader.VerifyInfo verify = new MediaDownloader.VerifyInfo();
                // media_crc32 is unboxed here, so the thumbnail must carry a CRC32, or the task
                // throws before the download starts.
                verify.crc32 = VideoContent.this.thumb.media_crc32.longValue();
                verify.hash = VideoContent.this.thumb.hash;
                handler.downloadThumbnail((InternalMessage) msg, VideoContent.this.thumb.media_id, verify, new DownloadCompletionCallback() {
                    @Override
                    public void onComplete(int i, String s, File file) {
                        // Status starts as success and becomes receive_fail on any nonzero code;
                        // only incoming messages get a status update, while the callback always
                        // receives the downloader's code, message and file.
                        MessageStatus status = MessageStatus.receive_success;
                        if (i == 0) {
                            // On success the new path is stored on thumb and the whole content is
                            // written back to the message, so later calls take the cache branch.
                            VideoContent.this.thumb.local_path = file.getAbsolutePath();
                            VideoContent.this.updateMessageContent(msg, VideoContent.this);
                        } else {
                            status = MessageStatus.receive_fail;
                        }
                        if (MessageDirect.receive == msg.getDirect()) {
                            updateMessageStatus(msg, status);
                        }
                        CommonUtils.invokeCallbackWithFile(callback, i, s, file);
                    }

                });
                return null;
            }

        });
    }

    /**
     * video消息的下载，下载的资源为消息视频文件
     */
    public void downloadVideoFile(final Message msg, final DownloadCompletionCallback callback) {
        if (!CommonUtils.preCheckAsync(STRINGS[3], callback)) {
            return;
        }
        // Same cache and user-id checks as downloadThumbImage, but with no shortcut for a missing
        // object: video is dereferenced unconditionally inside the task.
        String localPath = this.getVideoLocalPath();
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            File file = new File(localPath);
            CommonUtils.invokeCallbackWithFile(callback, 0, STRINGS[1], file);
            return;
        }
        if (!UserIdProvider.hasUserId()) {
            CommonUtils.invokeCallback(callback, 871310, STRINGS[2]);
            return;
        }
        TaskExecutor.submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                MediaDownloader handler = new MediaDownloader();
                MediaDownloader.VerifyInfo verify = new MediaDownloader.VerifyInfo();
                verify.crc32 = VideoContent.this.video.media_crc32.longValue();
                verify.hash = VideoContent.this.video.hash;
                handler.downloadVideo((InternalMessage) msg, VideoContent.this.video.media_id, verify, new DownloadCompletionCallback() {
                    @Override
                    public void onComplete(int i, String s, File file) {
                        // A video download never changes the message status; only on success is
                        // local_path updated and the content persisted, and the callback fires
                        // either way.
                        if (i == 0) {
                            VideoContent.this.video.local_path = file.getAbsolutePath();
                            VideoContent.this.updateMessageContent(msg, VideoContent.this);
                        }
                        CommonUtils.invokeCallbackWithFile(callback, i, s, file);
                    }

                });
                return null;
            }

        });
    }

    /**
     * Leaves every field null; video must be set by other means before the methods that
     * dereference it are called.
     */
    protected VideoContent() {
    }

    @Override
    public boolean needAutoDownloadWhenRecv() {
        // Automatic download on receipt depends only on a thumbnail existing; the video file
        // itself is never fetched automatically.
        return thumb != null;
    }

    @Override
    public void autoDownloadWhenMsgReceived(Message msg, final DownloadCompletionCallback callback) {
        downloadThumbImage(msg, callback);
    }

    /**
     * 取消视频文件的下载
     */
    @Override
    public void cancelDownload(Message msg) {
        // Cancels by the video's media id, so a thumbnail download under its own media id is not
        // targeted.
        DownloadManager.getInstance().cancelDownload((InternalMessage) msg, video.media_id);
    }

    /**
     * 获取视频时长
     *
     * @return 视频时长
     */
    public int getDuration() {
        if (this.duration != null)
            return duration.intValue();
        return 0;
    }

    /**
     * 获取视频的文件名
     *
     * @return 视频文件名
     */
    public String getFileName() {
        if (video == null)
            return null;
        return video.fname;
    }

    /**
     * 获取视频文件的格式
     *
     * @return 视频文件的格式
     */
    public String getFormat() {
        if (video == null)
            return null;
        // The format is derived from the file name's extension on each call, not stored, so a
        // different fname yields a different format.
        return FileNameUtils.getExtension(video.fname);
    }

    /**
     * 获取视频文件的本地路径
     *
     * @return 视频文件的本地路径
     */
    public String getVideoLocalPath() {
        if (video == null)
            return null;
        return video.local_path;
    }


    /**
     * 获取视频的mediaID
     *
     * @return mediaID
     */
    public String getVideoMediaID() {
        if (video == null)
            return null;
        return video.media_id;
    }


    @Override
    public void setUploadFinish(boolean result) {
        // Video and thumbnail get the same result together, keeping the two flags in step for
        // isUploadFinished.
        video.isUploaded = result;
        if (thumb != null) {
            thumb.isUploaded = result;
        }
    }

    @Override
    public boolean isUploadFinished() {
        // With a thumbnail, the upload counts as finished only when both the video and the
        // thumbnail report uploaded.
        if (thumb == null) {
            return video.isUploaded;
        } else {
            return video.isUploaded && thumb.isUploaded;
        }
    }

    @Override
    public List<UploadObject> ObjectsNeedUpload() {
        // Holds one or two entries: the video always first, then the thumbnail when one exists.
        List<UploadObject> objects = new ArrayList<UploadObject>();
        objects.add(video);
        if (thumb != null) {
            objects.add(thumb);
        }
        return objects;
    }

    /**
     * 获取视频封面缩略图的crc32
     */
    public Number getThumbCrc32() {
        return thumb == null ? null : thumb.media_crc32;
    }

    /**
     * 获取视频封面缩略图的文件格式
     */
    public String getThumbFormat() {
        return thumb == null ? null : thumb.format;
    }

    /**
     * 获取视频封面缩略图的文件大小
     */
    public long getThumbFsize() {
        // A missing thumbnail reads as size 0, as height and width do below.
        return thumb == null ? 0 : thumb.fsize.longValue();
    }

    /**
     * 获取视频封面缩略图的hash值
     */
    public String getThumbHash() {
        return thumb == null ? null : thumb.hash;
    }

    /**
     * 获取视频封面缩略图的高度
     */
    public int getThumbHeight() {
        return thumb == null ? 0 : thumb.height.intValue();
    }

    /**
     * 获取视频封面缩略图的本地路径
     */
    public String getThumbLocalPath() {
        return thumb == null ? null : thumb.local_path;
    }

    /**
     * 获取视频封面缩略图的mediaID
     */
    public String getThumbMediaId() {
        return thumb == null ? null : thumb.media_id;
    }

    /**
     * 获取视频封面缩略图的resourceId
     */
    public String getThumbResourceId() {
        return thumb == null ? null : thumb.resourceId;
    }

    /**
     * 获取视频封面缩略图的宽度
     */
    public int getThumbWidth() {
        return thumb == null ? 0 : thumb.width.intValue();
    }

    @Override
    public void clearLocalInfosWhenSend() {
        // Local paths and upload flags are cleared on both objects, while resource ids, CRCs,
        // sizes and media ids are kept.
        video.isUploaded = null;
        video.local_path = null;
        if (thumb != null) {
            thumb.local_path = null;
            thumb.isUploaded = null;
        }
    }

    /**
     * 获取视频文件的大小
     */
    public long getMediaFileSize() {
        return video == null ? 0 : video.fsize.longValue();
    }


    @Override
    public Object clone() {
        // The copy then gets its own clones of video and thumb in place of the fields it received;
        // on CloneNotSupportedException the trace is printed and the copy is returned as it
        // stands.
        VideoContent content = (VideoContent) super.clone();
        try {
            if (thumb != null) {
                content.thumb = (ImageObject) thumb.clone();
            }
            content.video = (FileObject) video.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return content;
    }
}
