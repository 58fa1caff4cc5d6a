// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions), which Maven Central does not
// serve. request() answers whether every permission is already granted; it shows no prompt.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        // With no permissions this answers true, whereas RxPermissions throws an
        // IllegalArgumentException for an empty request.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) return Observable.just(false);
        }
        return Observable.just(true);
    }
}
