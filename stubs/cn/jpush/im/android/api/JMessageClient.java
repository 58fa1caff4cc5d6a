// Stand-in for JMessage's JMessageClient (cn.jpush.im.android.api), which Maven Central does not
// serve. The IM service cannot be reached here: register and login answer success
// (gotResult(0, "ok")) on the main thread, logout does nothing, and there are never unread
// messages.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.api.BasicCallback;

public final class JMessageClient {
    private JMessageClient() {
    }

    /**
     * Does nothing here, whereas the JMessage SDK's init sets up its IM client before any other
     * call is made.
     */
    public static void init(Context context) {
    }

    public static void register(String userName, String password, BasicCallback callback) {
        succeed(callback);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        succeed(callback);
    }

    public static void logout() {
    }

    public static int getAllUnReadMsgCount() {
        return 0;
    }

    private static void succeed(final BasicCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, "ok");
            }
        });
    }
}
