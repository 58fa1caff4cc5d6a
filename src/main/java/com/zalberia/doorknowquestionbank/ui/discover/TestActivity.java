/*
 * Subclass of BaseBackActivity that returns a layout id of 0 and a fixed title, and does nothing
 * in initialize.
 */
package com.zalberia.doorknowquestionbank.ui.discover;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.base.BaseBackActivity;
import com.zalberia.doorknowquestionbank.ui.discover.adapter.TestAdapter;

public class TestActivity extends BaseBackActivity {

    private RecyclerView rvText;
    private TestAdapter mAdapter;
    @Override
    protected int initLayout() {
        return 0;
    }

    @Override
    protected String initTitle() {
        return "dfdfdf";
    }

    @Override
    protected void initialize() {
    }
}
