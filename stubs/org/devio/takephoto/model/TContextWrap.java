// Stand-in for TakePhoto's TContextWrap: the activity that asks for permission.
package org.devio.takephoto.model;

import android.app.Activity;

public class TContextWrap {
    final Activity activity;

    private TContextWrap(Activity activity) { this.activity = activity; }

    public static TContextWrap of(Activity activity) { return new TContextWrap(activity); }

    public Activity getActivity() { return activity; }
}
