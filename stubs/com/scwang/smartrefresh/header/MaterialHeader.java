// Stand-in for SmartRefreshLayout's MaterialHeader (the header module): a plain view, since the
// layout stand-in draws no header while it refreshes.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

public class MaterialHeader extends View {
    public MaterialHeader(Context context) {
        super(context);
    }
}
