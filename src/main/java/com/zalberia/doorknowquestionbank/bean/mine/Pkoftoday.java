/*
 * Plain data holder for a ranking response: a status code and message wrapping the caller's own
 * rank and a list of entries with rank, username, score and timer.
 */
package com.zalberia.doorknowquestionbank.bean.mine;

import java.util.List;

public class Pkoftoday {

    /**
     * viewType starts at 1 in every new instance until something assigns it.
     */
    public int viewType = 1;
    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public int myRank;
        public List<RankListBean> rankList;

        public static class RankListBean {

            public int rank;
            public String username;
            public int score;
            public int timer;
        }
    }
}
