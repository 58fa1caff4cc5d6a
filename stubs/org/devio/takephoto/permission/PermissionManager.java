// Stand-in for TakePhoto's PermissionManager: the gallery pick needs storage permission, which is
// asked for and, once granted, lets the held call run.
package org.devio.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;

import java.lang.reflect.Method;

public class PermissionManager {
    static final int REQUEST_CODE = 2000;
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public enum TPermissionType { GRANTED, DENIED, WAIT, NOT_NEED }

    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        if (!method.getName().startsWith("onPick")) return TPermissionType.NOT_NEED;
        Activity activity = contextWrap.getActivity();
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(PERMISSIONS, REQUEST_CODE);
                return TPermissionType.WAIT;
            }
        }
        return TPermissionType.GRANTED;
    }

    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return TPermissionType.NOT_NEED;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return TPermissionType.DENIED;
        }
        return TPermissionType.GRANTED;
    }

    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.DENIED) {
            listener.takeFail(null, "没有权限");
        } else if (type == TPermissionType.GRANTED && invokeParam != null) {
            try {
                invokeParam.call();
            } catch (Exception e) {
                listener.takeFail(null, e.getMessage());
            }
        }
    }
}
