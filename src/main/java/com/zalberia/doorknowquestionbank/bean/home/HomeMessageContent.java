/*
 * Holds one message's detail response: a status code, message text and a DataBean carrying date,
 * abstract and full content.
 */
package com.zalberia.doorknowquestionbank.bean.home;

import java.io.Serializable;

public class HomeMessageContent implements Serializable {

    public int code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String crtDate;
        public String memssageAbstract;
        public String memssageContent;
    }
}
