// Stand-in for the Aliyun player SDK's PlayerConfig (com.aliyun.player.nativeclass): the two settings the app changes.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    /** Largest delay, in ms, before a live stream catches up. */
    public int mMaxDelayTime = 5000;
    /** Whether SEI data in the stream is reported. */
    public boolean mEnableSEI = false;
}
