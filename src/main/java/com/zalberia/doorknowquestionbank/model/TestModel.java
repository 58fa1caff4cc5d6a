/*
 * Ranking response with the same shape as Pkoftoday but no viewType; rank, score and timer start
 * at 0 in each new entry.
 */
package com.zalberia.doorknowquestionbank.model;

import java.util.List;

public class TestModel {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public int myRank;
        public List<RankListBean> rankList;

        public static class RankListBean {

            public int rank=0;
            public String username;
            public int score=0;
            public int timer=0;
        }
    }
}
