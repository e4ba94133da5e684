package com.brameno.mdyjh.network.mqtt;

import com.brameno.mdyjh.model.mqtt.MqMessage;

/**
 * What MQTTService reports to the bound screen, always on the main thread.
 */
public interface IGetMessageCallBack {
    void onConnected();
    void onDisConnected();
    /** A device acknowledged the connect request. */
    void onConnectDevices(String clientId);
    /** A device answered the scan. */
    void onScanDevices(MqMessage data);
    /** Any other message a device sent to this client, as received. */
    void onSendMessage(String message);
}
