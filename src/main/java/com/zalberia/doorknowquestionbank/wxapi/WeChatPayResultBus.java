/*
 * Carries a payment result code, compared against the static Success, Fail and Cancle values.
 */
package com.zalberia.doorknowquestionbank.wxapi;

public class WeChatPayResultBus {
    public int code;
    public static int Success = 1;
    public static int Fail = 2;

    public static int Cancle = 3;
}
