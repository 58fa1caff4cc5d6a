/*
 * Groups a member id, a list of questions and a total time value into one object.
 */
package com.zalberia.doorknowquestionbank.bean.home.p;

import java.util.ArrayList;

public class HomeQuestionSuperAnalysisBus {
    public String memberPkId;
    public ArrayList<HomeQuestionSuperBean> data;
    public int totalTimer;
}
