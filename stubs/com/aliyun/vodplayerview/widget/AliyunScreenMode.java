// Stand-in for the Aliyun player demo module's AliyunScreenMode (com.aliyun.vodplayerview.widget): small (portrait) or full screen.
package com.aliyun.vodplayerview.widget;

public enum AliyunScreenMode {
    Small, Full
}
