/*
 * Ranking list holder whose entries carry rank, score and time as strings, together with an id, a
 * timer, a viewType and answer counts.
 */
package com.zalberia.doorknowquestionbank.model.home;

import java.util.List;

public class HomeRankModel {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<RankListBean> rankList;

        public static class RankListBean {

            public int viewType;

            public String username;
            public String rank;
            public String score;
            public String time;
            public String id;
            /**
             * count and rightCount start at 0, and name and icon start with fixed defaults, until
             * they are assigned.
             */
            public int count=0;
            public int rightCount=0;
            public int timer;
            public String name = "才士学员";
            public String icon = "";
        }
    }
}
