// Stand-in for MagicIndicator's CommonNavigator: a row of the adapter's title views, each above its
// indicator line, the selected one marked.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator {
    private final Context context;
    private boolean adjustMode;
    private CommonNavigatorAdapter adapter;
    private LinearLayout row;
    private FrameLayout host;
    private int selected;

    public CommonNavigator(Context context) {
        this.context = context;
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    /** Shows the bar in the indicator. */
    public void attachTo(FrameLayout host) {
        this.host = host;
        notifyDataSetChanged();
    }

    /** Rebuilds the bar from the adapter, as after its pages changed. */
    public void notifyDataSetChanged() {
        host.removeAllViews();
        host.addView(build());
        select(selected);
    }

    /** The bar's views: per page its title with the indicator below it. */
    private View build() {
        row = new LinearLayout(context);
        for (int i = 0; i < adapter.getCount(); i++) {
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.addView((View) adapter.getTitleView(context, i));
            IPagerIndicator indicator = adapter.getIndicator(context);
            if (indicator != null) tab.addView((View) indicator, LinearLayout.LayoutParams.MATCH_PARENT, 6);
            row.addView(tab, adjustMode ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return row;
    }

    public void select(int position) {
        selected = position;
        for (int i = 0; row != null && i < row.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) row.getChildAt(i);
            IPagerTitleView title = (IPagerTitleView) tab.getChildAt(0);
            if (i == position) title.onSelected(i, row.getChildCount());
            else title.onDeselected(i, row.getChildCount());
            if (tab.getChildCount() > 1) tab.getChildAt(1).setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
