/*
 * Holds a message-list response: a status code and message plus one DataBean per entry, with
 * content type and read state coded as integers per the inline notes.
 */
package com.zalberia.doorknowquestionbank.bean.home;

import java.util.List;

public class HomeMessageBean_2 {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String crtDate;
        public String id;
        public String memssageAbstract;
        public int memssageContentType;//1:正文，2：网页
        public int memssageIfRead;//0未读、1已读
        public String memssageName;
        public int memssageType;
    }
}
