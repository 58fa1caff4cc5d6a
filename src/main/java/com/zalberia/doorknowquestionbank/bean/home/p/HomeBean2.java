/*
 * Holds a task-list response in which each entry carries a name, abstract, target and achieved
 * counts, a Y/N completion flag and a type code.
 */
package com.zalberia.doorknowquestionbank.bean.home.p;

import java.util.List;

public class HomeBean2 {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public int achieveNum;
        public String ifAchieve;//Y已完成，N未完成
        public String taskAbstract;
        public String taskName;
        public int taskNum;
        public String type;//1签到,2分享,
    }
}
