// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions), which Maven Central does not
// serve. The app only creates it (lazily) and asks it nothing, so it holds nothing.
package com.tbruyelle.rxpermissions2;

import androidx.fragment.app.FragmentActivity;

public class RxPermissions {
    public RxPermissions(FragmentActivity activity) {
    }
}
