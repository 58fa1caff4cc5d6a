/*
 * Public fields, all Strings including timestamp, so values pass on exactly as received, and any
 * field the reply leaves out stays null.
 */
package com.zalberia.doorknowquestionbank.bean;

/**
 * A prepaid order for WeChat Pay: its id and the parameters of WeChat's pay request.
 */
public class WeChatPayInfo {
    public String orderId;
    public PayInfoBean payInfo;

    public static class PayInfoBean {
        public String appid;
        public String noncestr;
        public String packageValue;
        public String partnerid;
        public String prepayid;
        public String timestamp;
        public String sign;
    }
}
