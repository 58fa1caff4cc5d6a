/*
 * Builds a two-button confirmation dialog whose title and detail text come from an
 * ApproveDialogHelper. The cancel and confirm taps go back to that helper's cancel() and go()
 * before the dialog closes.
 */
package com.zalberia.doorknowquestionbank.ui.constantview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalberia.doorknowquestionbank.R;

public class TipsShowDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ApproveDialogHelper mConfirmDialogHelper;

    /**
     * Supplies both texts when the dialog is created and receives the user's choice; each text
     * method is called once per onCreate.
     */
    public interface ApproveDialogHelper {
        String detailText();

        String titleText();

        void go();

        void cancel();//取消
    }

    public TipsShowDialog(Context context, ApproveDialogHelper confirmDialogHelper) {
        super(context);
        this.mContext = context;
        this.mConfirmDialogHelper = confirmDialogHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.not_show_dialog, null));
        TextView cancel = findViewById(R.id.option_cancel);
        TextView sure = findViewById(R.id.option_sure);
        TextView title = findViewById(R.id.option_title);
        TextView detail_tx = findViewById(R.id.detail_tx);

        // The helper is used here without a null check, so it must be non-null by the time the
        // dialog is first shown.
        String titleText = mConfirmDialogHelper.titleText();
        String detailText = mConfirmDialogHelper.detailText();
        title.setText(titleText);
        detail_tx.setText(detailText);

        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both buttons notify the helper first and dismiss afterwards, so the callback runs while
        // the dialog is still showing; any other view id is ignored.
        switch (v.getId()) {
            case R.id.option_cancel:
                if (mConfirmDialogHelper != null) {
                    mConfirmDialogHelper.cancel();
                }
                dismiss();
                break;
            case R.id.option_sure:
                if (mConfirmDialogHelper != null) {
                    mConfirmDialogHelper.go();
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
