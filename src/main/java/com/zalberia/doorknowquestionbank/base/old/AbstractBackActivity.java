/*
 * Builds on AbstractActivity's setup: once the layout is set, R.id.btn_back closes the activity,
 * unless a subclass overrides onBack or isCanBack.
 */
package com.zalberia.doorknowquestionbank.base.old;

import android.os.Bundle;

import com.zalberia.doorknowquestionbank.R;

public abstract class AbstractBackActivity extends AbstractActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (isCanBack()) {
      findViewById(R.id.btn_back).setOnClickListener(v -> onBack());
    }
  }

  protected void onBack() {
    closeActivity();
  }

  protected boolean isCanBack() {
    return true;
  }

}
