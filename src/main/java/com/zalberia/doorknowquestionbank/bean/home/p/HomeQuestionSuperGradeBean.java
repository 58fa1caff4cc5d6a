/*
 * Holds a grade result: id, source, time taken, score, maximum score, a qualified flag and rows of
 * left/right text pairs.
 */
package com.zalberia.doorknowquestionbank.bean.home.p;

import java.util.ArrayList;

public class HomeQuestionSuperGradeBean {
    public String id;
    public int sourceFrom;
    public int timer;
    public ArrayList<Score> scoreList;
    public int score;
    public int maxScore;
    public int qualifiedFlag;


    public static class Score {
        public String leftText;
        public String rightText;

    }
}
