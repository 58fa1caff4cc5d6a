/*
 * Screen built on BaseBackActivity's hooks, supplying a layout and a title, with nothing done at
 * setup.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.BaseBackActivity;

public class HomeRankingactivity extends BaseBackActivity {


    @Override
    protected int initLayout() {
        return R.layout.home_ranking_activity;
    }

    @Override
    protected String initTitle() {
        // The title means "today's ranking".
        return "今日排行榜";
    }

    @Override
    protected void initialize() {

    }
}
