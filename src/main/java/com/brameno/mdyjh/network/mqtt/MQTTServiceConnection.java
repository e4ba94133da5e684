/*
 * Binds a screen to MQTTService and passes it the screen's callback. setIGetMessageCallBack must
 * be called before the bind completes, because onServiceConnected forwards the callback stored at
 * that moment.
 */
package com.brameno.mdyjh.network.mqtt;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Hands the screen's callback to MQTTService once it is bound.
 */
public class MQTTServiceConnection implements ServiceConnection {
    private MQTTService mqttService;
    private IGetMessageCallBack mIGetMessageCallBack;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only for the binder MQTTService returns within this process.
        mqttService = ((MQTTService.CustomBinder) service).getService();
        mqttService.setIGetMessageCallBack(mIGetMessageCallBack);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Returns null until onServiceConnected has run.
     */
    public MQTTService getMqttService() {
        return mqttService;
    }

    public void setIGetMessageCallBack(IGetMessageCallBack callBack) {
        mIGetMessageCallBack = callBack;
    }
}
