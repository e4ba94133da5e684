// Plain stand-in for the JPush SDK's JCommonService: the push cloud is not here, so the service does nothing
// and can't be bound.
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
