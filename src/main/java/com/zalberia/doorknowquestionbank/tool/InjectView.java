/*
 * One shared instance inflates layouts and adds or removes them as direct children of the top
 * activity's decor view.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

/**
 * Builds views from layouts with the application's context and lays one over the screen on top.
 */
public class InjectView {
    private static final InjectView INSTANCE = new InjectView();

    public static InjectView instance() {
        return INSTANCE;
    }

    public View make(int layout) {
        // With a null root, the layout's root layout_ attributes are dropped, and styles resolve
        // against the application's theme.
        return LayoutInflater.from(Utils.getApp()).inflate(layout, null);
    }

    public void inject(View view) {
        Activity top = ActivityUtils.getTopActivity();
        // Skipping a view that already has a parent avoids addView's IllegalStateException. With
        // no top activity, the view stays unattached.
        if (top == null || view.getParent() != null) return;
        ((ViewGroup) top.getWindow().getDecorView()).addView(view);
    }

    public void clean(View view) {
        // Does nothing for a view that is not attached.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }
}
