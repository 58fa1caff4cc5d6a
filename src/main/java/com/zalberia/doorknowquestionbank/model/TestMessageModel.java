/*
 * Data holder for a message list response: code and message wrapping a list of entries, each with
 * name, id, abstract, read flag, two type codes and a creation date.
 */
package com.zalberia.doorknowquestionbank.model;

import java.util.List;

public class  TestMessageModel {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String memssageName;
        public String id;
        public String memssageAbstract;
        public int memssageIfRead;
        public int memssageType;
        public int memssageContentType;
        public String crtDate;
    }
}
