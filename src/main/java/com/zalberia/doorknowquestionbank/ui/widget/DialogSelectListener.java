package com.zalberia.doorknowquestionbank.ui.widget;

import android.view.View;

/**
 * Callback for a click on a view inside a dialog.
 */
public interface DialogSelectListener {
    /**
     * ChildView click
     *
     * @param view target view
     */
    void onChildViewClick(View view);
}
