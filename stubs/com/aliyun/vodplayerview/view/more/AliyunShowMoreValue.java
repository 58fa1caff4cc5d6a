// Stand-in for the Aliyun player demo module's AliyunShowMoreValue (com.aliyun.vodplayerview.view.more): the speed and volume the "more" panel starts from.
package com.aliyun.vodplayerview.view.more;

public class AliyunShowMoreValue {
    private float speed;
    private int volume;

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
