/*
 * Bundles an id, a total time, a source code and a list of questions into one object.
 */
package com.zalberia.doorknowquestionbank.bean.home.p;

import java.util.ArrayList;

public class HomeQuestionSuperBus {
    public String id;
    public int totalTimer;
    public ArrayList<HomeQuestionSuperBean> data;
    public int sourceFrom;


}
