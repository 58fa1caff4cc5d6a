/*
 * Data holder for a submitted test result: code and message wrapping score and maxScore, the
 * timer, a record id, a qualifiedFlag and per-question-type rows, each with its score and
 * totalScore.
 */
package com.zalberia.doorknowquestionbank.model;

import java.util.List;

public class HomeRankQuestionSubmitModel {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public int score;
        public int maxScore;
        public int timer;
        public String id;
        public int qualifiedFlag;
        public List<TestPageQuestionCountListBean> testPageQuestionCountList;

        public static class TestPageQuestionCountListBean {

            public String questionTypeName;
            public int score;
            public int totalScore;
        }
    }
}
