// Stand-in for JPush's JCommonService (cn.jpush.android.service), which Maven Central does not serve:
// the service the app subclasses for JPush. JPush cannot run here, so it is a plain service that
// does nothing and cannot be bound.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
