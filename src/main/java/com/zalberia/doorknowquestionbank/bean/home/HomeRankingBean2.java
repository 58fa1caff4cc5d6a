package com.zalberia.doorknowquestionbank.bean.home;

/**
 * Defaults make a fresh row a ranking entry (type 2) at rank 4 with empty text.
 */
public class HomeRankingBean2 {

    public int viewType=2;//1、往期人数 2、排行榜信息
    public int ranking=4;//排名
    public String name="";//姓名
    public String time="";//用时
    public String score="";//分数


}
