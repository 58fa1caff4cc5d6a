// Stand-in for NewbieGuide (com.app.hubert.guide), which Maven Central does not serve: the entry
// point that starts building a guide for a fragment's screen. See core.Controller for what it does.
package com.app.hubert.guide;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

public final class NewbieGuide {
    private NewbieGuide() {
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }
}
