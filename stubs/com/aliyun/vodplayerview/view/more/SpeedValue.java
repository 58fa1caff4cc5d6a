// Stand-in for the Aliyun player demo module's SpeedValue (com.aliyun.vodplayerview.view.more): the play speeds.
package com.aliyun.vodplayerview.view.more;

public enum SpeedValue {
    One(1.0f), OneQuartern(1.25f), OneHalf(1.5f), Twice(2.0f);

    public final float value;

    SpeedValue(float value) {
        this.value = value;
    }
}
