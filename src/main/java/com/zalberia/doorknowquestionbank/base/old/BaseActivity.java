/*
 * Adds an error step for network calls: it always hides the loading dialog, and it shows the
 * no-connection toast only when NetworkUtils reports the device offline.
 */
package com.zalberia.doorknowquestionbank.base.old;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.tool.NetworkUtils;
import com.zalberia.doorknowquestionbank.tool.ToastTool;

public abstract class BaseActivity extends AbstractActivity {
  protected void showError(String msg) {
    dismissLoading();
    if (!NetworkUtils.isConnected(this)){
      ToastTool.Companion.show(getResources().getString(R.string.no_network_connection_yet));
    }
  }

}
