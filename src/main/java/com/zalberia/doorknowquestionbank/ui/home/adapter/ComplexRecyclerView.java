/*
 * Subclass of RecyclerView that only passes its three standard constructor forms through to the
 * parent, with no added behavior.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ComplexRecyclerView extends RecyclerView {

    public ComplexRecyclerView(Context context) {
      super(context);
    }

    public ComplexRecyclerView(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    /**
     * The three-argument form lets the view be inflated with a default style attribute.
     */
    public ComplexRecyclerView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
    }

}
