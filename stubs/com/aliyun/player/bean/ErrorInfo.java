// Stand-in for the Aliyun player SDK's ErrorInfo (com.aliyun.player.bean): a player error's code.
package com.aliyun.player.bean;

public class ErrorInfo {
    private ErrorCode code;

    /**
     * Always null here, since nothing sets it; the SDK fills it in.
     */
    public ErrorCode getCode() {
        return code;
    }
}
