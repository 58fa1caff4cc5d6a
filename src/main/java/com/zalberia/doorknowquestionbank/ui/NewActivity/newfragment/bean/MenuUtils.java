/*
 * Builds a fixed menu of five ProdctBean entries, each a label plus a mipmap icon, and splits it
 * at a caller-chosen index into two lists that are returned together.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity.newfragment.bean;

import com.zalberia.doorknowquestionbank.R;

import java.util.ArrayList;
import java.util.List;

public class MenuUtils {
    public static MenuUtils newInstance() {
        return new MenuUtils();
    }
    /**初始化数据*/
    public static List<List<ProdctBean>> initData(int line) {
        List<ProdctBean> useItemBeans =new ArrayList<>();
        List<List<ProdctBean>> selectedItemBeans=new ArrayList<>();
        useItemBeans.add(new ProdctBean("精品课程", R.mipmap.great_video));
        useItemBeans.add(new ProdctBean("集题广益", R.mipmap.home_questions));
        useItemBeans.add(new ProdctBean("模拟考场", R.mipmap.home_examination));
        useItemBeans.add(new ProdctBean("PK排位赛", R.mipmap.pkrank));
        useItemBeans.add(new ProdctBean("学习榜单", R.mipmap.home_learn_rank));
        List<ProdctBean> firstPart= useItemBeans.subList(0, line);
        List<ProdctBean> secondPart= useItemBeans.subList(line,useItemBeans.size());
        selectedItemBeans.add(firstPart);
        selectedItemBeans.add(secondPart);
        return selectedItemBeans;
    }
}
