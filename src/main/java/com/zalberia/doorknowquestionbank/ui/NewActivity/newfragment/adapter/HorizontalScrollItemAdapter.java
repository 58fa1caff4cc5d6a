/*
 * Binds a list of ProdctBean entries to HorizontalItemHolder rows inflated from
 * R.layout.vertical_item, and turns each row into a launcher. A click compares the bound item's
 * name with fixed labels and either starts the matching screen or, for one label, shows a toast.
 * The constructor keeps the caller's list by reference, so that list's size and order decide the
 * rows.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity.newfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.tool.ToastTool;
import com.zalberia.doorknowquestionbank.ui.NewActivity.ExcellentChoiceActivity;
import com.zalberia.doorknowquestionbank.ui.NewActivity.QuestionsActivity;
import com.zalberia.doorknowquestionbank.ui.NewActivity.SimulatedActivity;
import com.zalberia.doorknowquestionbank.ui.NewActivity.newfragment.adapter.holder.HorizontalItemHolder;
import com.zalberia.doorknowquestionbank.ui.NewActivity.newfragment.bean.ProdctBean;
import com.zalberia.doorknowquestionbank.ui.home.HomeRankActivity2;
import com.zalberia.doorknowquestionbank.ui.home.HomeRankMatchActivity;

import java.util.List;

public class HorizontalScrollItemAdapter extends RecyclerView.Adapter<HorizontalItemHolder>{
    private Context context;
    private List<ProdctBean> itemBeans;
    public HorizontalScrollItemAdapter(Context context, List<ProdctBean> itemBeans) {
        this.context = context;
        this.itemBeans = itemBeans;
    }
    @Override
    public HorizontalItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the item layout's own layout
        // params and leaves attaching the view to the RecyclerView.
        View contentView = LayoutInflater.from(context).inflate(R.layout.vertical_item, parent, false);
        return new HorizontalItemHolder(contentView);
    }
    @Override
    public void onBindViewHolder(HorizontalItemHolder holder, int position) {
        holder.setItem(itemBeans.get(position));
        // The lambda captures position at bind time and looks the entry up again on click. The
        // labels below must match the names MenuUtils.initData gives its entries exactly. A name
        // with no matching case does nothing.
        holder.itemView.setOnClickListener(v -> {
            switch (itemBeans.get(position).getName()){
                case "精品课程":
                    ExcellentChoiceActivity.Companion.start(context);
                    break;
                case "集题广益":
                    QuestionsActivity.Companion.start(context);
                    break;
                case "模拟考场":
                    SimulatedActivity.Companion.start(context);
                    break;
                case "学习榜单":
                    HomeRankActivity2.start(context);
                    break;
                case "PK排位赛":
                    HomeRankMatchActivity.Companion.start(context);
                    break;
                case "精华题库":
                    ToastTool.Companion.show("正在开发");
                    break;
            }
        });
    }
    @Override
    public int getItemCount() {
        return itemBeans.size();
    }
}
