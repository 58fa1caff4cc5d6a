/*
 * Holds a voice message's content: the media metadata and download state inherited from
 * MediaContent plus a duration. The constructor stores the duration and hands the file to
 * initMediaMetaInfo as voice content. Every received voice message is downloaded automatically.
 * downloadVoiceFile returns the cached local file when it still exists; otherwise it downloads by
 * media_id on a background task, stores the new path, persists the content and updates the status
 * of incoming messages.
 */
package cn.jpush.im.android.api.content;

import android.text.TextUtils;

import cn.zensaro.common.task.TaskExecutor;
import cn.zensaro.biz.UserIdProvider;
import cn.zensaro.biz.download.MediaDownloader;
import cn.zensaro.biz.model.InternalMessage;
import cn.zensaro.biz.utils.CommonUtils;
import cn.zensaro.support.google.gson.annotations.Expose;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

public class VoiceContent extends MediaContent {
    /**
     * Four slots filled by the static initializer, read as the precheck argument and callback
     * messages.
     */
    private static final String[] STRINGS;
    @Expose
    private Number duration;

    // Decodes the encoded strings into STRINGS
    static {
        // Same loop as the ten-slot initializer but with four slots: stage -1 fills slot 0, stages
        // 0 and 1 fill slots 1 and 2, and stage 2 fills slot 3 and publishes the array.
        String[] strings = new String[4];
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
                        int keyIndex = counter % 5;
                        // The key by position modulo 5 is 74, 22, 37, 119, 88 for 0 to 4; for
                        // example position 6 gives 6 % 5 = 1, so key 22.
                        chars[pos] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 88 : 119 : 37 : 22 : 74));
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
                    if (stage != 0) {
                        if (stage != 1) {
                            if (stage == 2) {
                                strings[index] = decoded;
                                STRINGS = strings;
                                break decode;
                            }
                            strings[index] = decoded;
                            encoded = "";
                            stage = 0;
                            index = 1;
                        } else {
                            strings[index] = decoded;
                            encoded = "";
                            stage = 2;
                            index = 3;
                        }
                    } else {
                        strings[index] = decoded;
                        encoded = "";
                        stage = 1;
                        index = 2;
                    }
                    break;
                }
                pending = 1;
            }
        }
    }

    /**
     * @param voiceFile    语音文件
     * @param voiceSeconds 语音文件的时长
     * @throws FileNotFoundException 文件没找到抛出此异常
     */
    public VoiceContent(File voiceFile, int voiceSeconds) throws FileNotFoundException {
        // A failed precheck returns with duration and the media metadata unset.
        if (!CommonUtils.preCheck(STRINGS[0], null)) {
            return;
        }

        duration = voiceSeconds;
        // File checks and media fields are left to initMediaMetaInfo, which gets the voice type
        // and no file name.
        initMediaMetaInfo(voiceFile, ContentType.voice, null);
    }

    protected VoiceContent() {
    }

    /**
     * 下载voice文件到本地
     */
    public void downloadVoiceFile(final Message msg, final DownloadCompletionCallback callback) {
        // Skips the download entirely when the async precheck fails.
        if (!CommonUtils.preCheckAsync(STRINGS[2], callback)) {
            return;
        }
        // local_path and media_id are inherited fields; a set path whose file still exists
        // short-circuits with code 0, and no task is queued.
        String localPath = this.getLocalPath();
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            File file = new File(localPath);
            CommonUtils.invokeCallbackWithFile(callback, 0, STRINGS[1], file);
            return;
        }
        if (!UserIdProvider.hasUserId()) {
            // Without a user id no download is tried, and the callback gets code 871310.
            CommonUtils.invokeCallback(callback, 871310, STRINGS[3]);
            return;
        }
        TaskExecutor.submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                MediaDownloader handler = new MediaDownloader();
                // Downloads by media_id alone, with no CRC32 or hash verify info passed, unlike
                // the video content downloads.
                handler.downloadMedia((InternalMessage) msg, media_id, new DownloadCompletionCallback() {
                    @Override
                    public void onComplete(int i, String s, File file) {
                        // Any nonzero code means receive_fail; only incoming messages get a status
                        // update, and on success the new path is persisted before the callback.
                        MessageStatus status = MessageStatus.receive_success;
                        if (i == 0) {
                            local_path = file.getAbsolutePath();
                            updateMessageContent(msg, VoiceContent.this);
                        } else {
                            status = MessageStatus.receive_fail;
                        }
                        if (MessageDirect.receive == msg.getDirect()) {
                            updateMessageStatus(msg, status);
                        }
                        CommonUtils.invokeCallbackWithFile(callback, i, s, file);
                    }

                }, false);
                return null;
            }

        });
    }

    @Override
    public boolean needAutoDownloadWhenRecv() {
        // Returns true regardless of state, so every received voice message is downloaded
        // automatically.
        return true;
    }

    @Override
    public void cancelDownload(Message msg) {
    }

    /**
     * 获取语音时长
     *
     * @return 时长
     */
    public int getDuration() {
        // An unset duration reads as 0.
        if (duration != null) {
            return duration.intValue();
        }
        return 0;
    }
}
