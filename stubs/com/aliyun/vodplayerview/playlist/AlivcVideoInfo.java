// Stand-in for the Aliyun player demo module's AlivcVideoInfo (com.aliyun.vodplayerview.playlist): a play-list entry.
package com.aliyun.vodplayerview.playlist;

public class AlivcVideoInfo {
    public static class DataBean {
        public static class VideoListBean {
        }
    }
}
