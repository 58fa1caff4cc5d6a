/*
 * The two setters store texts and listeners in fields, and onCreate, which runs once on the first
 * show, copies them onto the yes and no buttons. A setter called after that still changes the
 * stored value. The click lambdas read the listener fields at click time, so a new listener takes
 * effect, but a new text does not.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.zalberia.doorknowquestionbank.R;

/**
 * Two-button chooser (review or redo a chapter's questions). The button texts and listeners reach
 * the views in onCreate, so set them before the first show; a click does not dismiss by itself.
 */
public class DialogChoose extends Dialog {
    private String yesStr, noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public DialogChoose(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        noStr = str;
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        yesStr = str;
        this.yesOnclickListener = onYesOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose);
        Button yes = findViewById(R.id.yes);
        Button no = findViewById(R.id.no);
        // A text that was never set is null, which setText shows as an empty label.
        yes.setText(yesStr);
        no.setText(noStr);
        yes.setOnClickListener(v -> {
            // A null listener leaves the button doing nothing.
            if (yesOnclickListener != null) yesOnclickListener.onYesClick();
        });
        no.setOnClickListener(v -> {
            if (noOnclickListener != null) noOnclickListener.onNoClick();
        });
    }
}
