package com.zalberia.doorknowquestionbank.tool.utils;

import android.view.View;

public abstract class OnDoubleClickLisenter implements View.OnClickListener {
    private long lastTime;

    @Override
    public void onClick(View v) {
        // Clicks less than 1000 ms after lastTime only move lastTime forward; any other click
        // sets lastTime and reaches onDoubleClick.
        if (System.currentTimeMillis()-lastTime<1000) {
            lastTime=System.currentTimeMillis();
        }else{
            lastTime=System.currentTimeMillis();
            onDoubleClick(v);
        }
    }
    public abstract void onDoubleClick(View v);
}
