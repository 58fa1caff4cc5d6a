/*
 * Inflates one loading view when the class is first used, then shows or removes that same instance
 * through InjectView on each show and hide.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.view.View;

import com.zalberia.doorknowquestionbank.R;

/**
 * Loading ui
 */
public class Loading {
    private static View view=InjectView.instance().make(R.layout.view_loading);

    public static void show(){//显示界面
        InjectView.instance().inject(view);
    }

    public static void hide(){//隐藏界面
        InjectView.instance().clean(view);
    }
}
