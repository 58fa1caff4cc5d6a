// Stand-in for the Aliyun player demo module's AlivcShowMoreDialog (com.aliyun.vodplayerview.view.choice): a plain dialog holding the "more" panel.
package com.aliyun.vodplayerview.view.choice;

import android.app.Dialog;
import android.content.Context;

public class AlivcShowMoreDialog extends Dialog {
    public AlivcShowMoreDialog(Context context) {
        super(context);
    }
}
