// Stand-in for NewbieGuide's Builder (com.app.hubert.guide.core): collects a guide's label, pages and
// listener; show() hands them to a Controller.
package com.app.hubert.guide.core;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    final Fragment fragment;
    String label = "";
    boolean alwaysShow;
    final List<GuidePage> pages = new ArrayList<>();
    OnGuideChangedListener onGuideChangedListener;

    public Builder(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The name under which "this guide was shown" is remembered. */
    public Builder setLabel(String label) {
        this.label = label == null ? "" : label;
        return this;
    }

    /** true: show the guide every time; false (the default): only while its label has not been shown. */
    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        if (page != null) {
            pages.add(page);
        }
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.onGuideChangedListener = listener;
        return this;
    }

    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
