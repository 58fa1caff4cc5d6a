/*
 * Binds a list of TestMessageModel.DataBean items to rows through the project's BaseAdapter. Every
 * view type uses the brush_choose_industry_child_item layout, and each row's tv_childName text is
 * set to the item's memssageName.
 */
package com.zalberia.doorknowquestionbank.ui.discover.adapter;

import android.content.Context;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.BaseAdapter;
import com.zalberia.doorknowquestionbank.base.BaseHolder;
import com.zalberia.doorknowquestionbank.model.TestMessageModel;

import java.util.List;

public class TestAdapter extends BaseAdapter<TestMessageModel.DataBean> {
    public TestAdapter(Context context, List<TestMessageModel.DataBean> list) {
        super(context, list);
    }

    @Override
    protected Integer initLayout(int viewType) {
        return R.layout.brush_choose_industry_child_item;
    }

    @Override
    protected void convert(BaseHolder holder, TestMessageModel.DataBean bean, int position) {
        holder.setText(R.id.tv_childName,bean.memssageName);
    }
}
