// Stand-in for the Aliyun player SDK's ErrorCode (com.aliyun.player.bean): the error the STS expiry check names, and the unknown error a failed download reports.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_SERVER_POP_UNKNOWN(0x20030000),
    ERROR_UNKNOWN_ERROR(0x30000000 - 1);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
