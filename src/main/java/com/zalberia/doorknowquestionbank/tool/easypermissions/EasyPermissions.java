/*
 * Thin wrappers over the platform permission calls, plus a dispatcher. The host asks through
 * requestPermissions, then must pass its own onRequestPermissionsResult arguments to
 * onRequestPermissionsResult here, with itself as a receiver. The dispatcher sorts the answers
 * into granted and denied lists and calls each receiver's PermissionCallbacks. It runs annotated
 * methods only when the whole request was granted.
 */
package com.zalberia.doorknowquestionbank.tool.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: checks, requests, and hands the results to the receivers' callbacks and to
 * their methods marked with AfterPermissionGranted.
 */
public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private EasyPermissions() {}

    /**
     * An empty list of permissions gives true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        ActivityCompat.requestPermissions(host, perms, requestCode);
    }

    /**
     * The answer arrives in the fragment's own onRequestPermissionsResult, not the activity's.
     */
    public static void requestPermissions(Fragment host, String rationale, int requestCode, String... perms) {
        host.requestPermissions(perms, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // A cancelled request comes back with empty arrays, so no callback and no annotated method
        // runs. For example, CAMERA granted and RECORD_AUDIO denied calls onPermissionsGranted
        // with CAMERA, then onPermissionsDenied with RECORD_AUDIO, and runs no annotated method.
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                if (!denied.isEmpty()) ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
            // Receivers that do not implement PermissionCallbacks still get their annotated
            // methods run.
            if (receiver != null && denied.isEmpty() && !granted.isEmpty()) runAnnotatedMethods(receiver, requestCode);
        }
    }

    /**
     * True when a permission was denied with "don't ask again": only the system settings can grant it.
     */
    public static boolean somePermissionPermanentlyDenied(Fragment host, List<String> perms) {
        // shouldShowRequestPermissionRationale is also false for a permission that was never
        // asked, so pass only permissions that were just denied. An empty list gives false.
        for (String perm : perms) {
            if (!host.shouldShowRequestPermissionRationale(perm)) return true;
        }
        return false;
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        // getDeclaredMethods sees only the receiver's own class, not inherited methods, and
        // setAccessible lets private ones run. Several matching methods all run, in no set order.
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
            if (ann != null && ann.value() == requestCode && method.getParameterTypes().length == 0) {
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (ReflectiveOperationException e) {
                    // An exception thrown by the method arrives wrapped in
                    // InvocationTargetException and is rethrown unchecked.
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
