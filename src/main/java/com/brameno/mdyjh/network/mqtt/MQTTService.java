/*
 * Keeps the MQTT link alive for as long as the service lives: onCreate starts an asynchronous
 * connect, a successful connect leads to the p2p subscription, and the subscription's outcome
 * marks the link up. Broker events arrive on Paho's threads and are posted to the main thread
 * before they set mConnected or reach the screen. A screen may bind before or after the link is
 * up, so setting the callback replays onConnected when needed. The client and the lesson topic are
 * static, so the static publish methods work without a service reference; onDestroy closes the
 * link and clears them.
 */
package com.brameno.mdyjh.network.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.BasicUserInfo;
import com.brameno.mdyjh.model.mqtt.MqMessage;
import com.brameno.mdyjh.utils.LogUtils;
import com.google.gson.Gson;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * The MQTT link of the classroom control screen. It connects to the broker (R.string.mqtt_server_url,
 * or the system property mdyjh.mqtt.url) as basicUserInfo.deviceId, listens on its own p2p topic
 * (lesson_topicid/p2p/deviceId) and publishes JSON strings. Messages from devices go to the bound
 * screen: scan answers to onScanDevices, connect acknowledgements to onConnectDevices, any other
 * one to onSendMessage.
 */
public class MQTTService extends Service {
    /**
     * Static so the static publish methods can reach it. It is null before init and after
     * disconnect, and publish checks for that.
     */
    private static MqttAsyncClient client;
    private static String myTopic;                  // 默认发往的话题: lesson_topicid

    /**
     * Posts Paho's thread events to the main thread, where the screen callback runs.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();
    /**
     * Null until a screen hands one in; every use checks it first.
     */
    private IGetMessageCallBack mIGetMessageCallBack;
    private String mClientId;
    private String mP2PTopic;
    /**
     * Set only by onLinkUp and cleared by connectionLost and disconnect, so it tells whether the
     * screen has been told the link is up.
     */
    private boolean mConnected;

    @Override
    public void onCreate() {
        super.onCreate();
        // The connect starts here, before any bind completes, so the first onConnected may happen
        // before a screen has a callback set.
        init();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh binder, but every binder returns this same service.
        return new CustomBinder();
    }

    @Override
    public void onDestroy() {
        // Disconnects before super so the link is closed and onDisConnected is posted while the
        // screen callback is still set.
        disconnect();
        super.onDestroy();
    }

    public static void publish(String msg) {
        // Sends to the lesson topic that init stored; before init it is null and the message is
        // dropped.
        publish(myTopic, msg);
    }

    /**
     * Sends a message at most once; without a connection it is dropped.
     */
    public static void publish(String topic, String msg) {
        if (client == null || !client.isConnected() || topic == null || msg == null) {
            return;
        }
        try {
            // QoS 0 and not retained: the message is sent at most once and is not kept for later
            // subscribers. The text is sent as UTF-8.
            client.publish(topic, msg.getBytes(StandardCharsets.UTF_8), 0, false);
        } catch (MqttException e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Asks the device at topic (its p2p topic) to take this client as its controller.
     */
    public void sendConnectMessage(String topic, String code) {
        MqMessage message = new MqMessage();
        message.topic = topic;
        // Carries this client's id as the sender of the connect request.
        message.from = mClientId;
        message.code = code;
        publish(topic, mGson.toJson(message));
    }

    public void disconnect() {
        if (client == null) {
            return;
        }
        // Clearing the static field before closing makes concurrent publish calls drop their
        // messages instead of using a closing client, and makes a second disconnect return at
        // once.
        MqttAsyncClient old = client;
        client = null;
        try {
            if (old.isConnected()) {
                // Waits at most 1000 ms for a graceful disconnect.
                old.disconnect().waitForCompletion(1000);
            }
            old.close();
        } catch (MqttException e) {
            LogUtils.e(e.getMessage());
            // If the graceful path throws, the client is disconnected forcibly with no quiesce
            // time and a 1000 ms timeout, then closed; any further error is only logged.
            try {
                old.disconnectForcibly(0, 1000);
                old.close();
            } catch (MqttException e2) {
                LogUtils.e(e2.getMessage());
            }
        }
        // Reports the drop only when the link had been reported up, so an earlier connectionLost
        // does not lead to a second onDisConnected.
        if (mConnected) {
            mConnected = false;
            mHandler.post(() -> {
                if (mIGetMessageCallBack != null) mIGetMessageCallBack.onDisConnected();
            });
        }
    }

    public void setIGetMessageCallBack(IGetMessageCallBack callBack) {
        mIGetMessageCallBack = callBack;
        // the link may be up before the screen is bound
        if (mConnected && callBack != null) {
            // Posted rather than called directly, so the screen hears onConnected on the main
            // thread after this call returns.
            mHandler.post(callBack::onConnected);
        }
    }

    private void init() {
        BasicUserInfo userInfo = MDApplication.getInstance().getBasicUserInfo();
        // Static, so publish(msg) on any thread uses this lesson topic.
        myTopic = userInfo.lesson_topicid;
        mClientId = userInfo.getDeviceId();
        // For example, lesson topic "L1" and device id "D9" give "L1/p2p/D9".
        mP2PTopic = myTopic + "/p2p/" + mClientId;
        try {
            // The system property, when set, overrides the string resource.
            String url = System.getProperty("mdyjh.mqtt.url", getString(R.string.mqtt_server_url));
            // MemoryPersistence keeps in-flight message state only in memory.
            final MqttAsyncClient mqttClient = new MqttAsyncClient(url, mClientId, new MemoryPersistence());
            // Stored before connecting so that disconnect can close the client even while the
            // connect is still pending.
            client = mqttClient;
            // The callback is set before connect so no early message or connection loss is missed.
            mqttClient.setCallback(mMqttCallback);
            MqttConnectOptions options = new MqttConnectOptions();
            // With a clean session, no earlier subscriptions or queued messages carry over, so the
            // subscription is made after the connect succeeds.
            options.setCleanSession(true);
            // Gives up on the connect after 10 seconds and pings the broker every 20 seconds while
            // idle.
            options.setConnectionTimeout(10);
            options.setKeepAliveInterval(20);
            mqttClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // Subscribes only once the connect has succeeded.
                    subscribe(mqttClient);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    // The failure is only logged: mConnected stays false and the screen gets no
                    // callback.
                    LogUtils.e(String.valueOf(exception));
                }
            });
        } catch (MqttException e) {
            LogUtils.e(e.getMessage());
        }
    }

    private void subscribe(MqttAsyncClient mqttClient) {
        IMqttActionListener onSubscribed = new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                // The link counts as up only after the subscribe attempt has finished.
                onLinkUp();
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                // a broker that delivers p2p messages unasked may refuse the subscription
                onLinkUp();
            }
        };
        try {
            mqttClient.subscribe(mP2PTopic, 0, null, onSubscribed);
        } catch (MqttException e) {
            // A subscribe that throws at once is treated the same as an asynchronous refusal.
            onLinkUp();
        }
    }

    private void onLinkUp() {
        // mConnected is set on the main thread together with the callback, so
        // setIGetMessageCallBack sees the same state the screen was told.
        mHandler.post(() -> {
            mConnected = true;
            if (mIGetMessageCallBack != null) mIGetMessageCallBack.onConnected();
        });
    }

    private final MqttCallback mMqttCallback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            // Runs on a Paho thread, so both the flag change and the screen callback are posted.
            mHandler.post(() -> {
                mConnected = false;
                if (mIGetMessageCallBack != null) mIGetMessageCallBack.onDisConnected();
            });
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            // The payload is decoded here as UTF-8, and only the resulting string is passed to the
            // main thread.
            final String json = new String(message.getPayload(), StandardCharsets.UTF_8);
            mHandler.post(() -> onMessage(topic, json));
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };

    /**
     * Routes a message that arrived on topic. Only this client's p2p topic carries device messages.
     */
    void onMessage(String topic, String json) {
        // Messages that arrive before a screen is bound, or on any topic other than the p2p one,
        // are dropped rather than queued.
        if (mIGetMessageCallBack == null || !mP2PTopic.equals(topic)) {
            return;
        }
        MqMessage data;
        try {
            // Gson throws a RuntimeException on malformed JSON; that case and empty input both end
            // as null and are dropped.
            data = mGson.fromJson(json, MqMessage.class);
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null) {
            return;
        }
        // For example, a message with code "scan" goes to onScanDevices parsed, "connect" passes
        // only the sender id, and any other code, including a missing one, passes the raw JSON
        // text.
        if ("scan".equals(data.code)) {
            mIGetMessageCallBack.onScanDevices(data);
        } else if ("connect".equals(data.code)) {
            mIGetMessageCallBack.onConnectDevices(data.from);
        } else {
            mIGetMessageCallBack.onSendMessage(json);
        }
    }

    /**
     * Returns the service object itself, so a bound screen in the same process can call
     * sendConnectMessage and disconnect directly.
     */
    public class CustomBinder extends Binder {
        public MQTTService getService() {
            return MQTTService.this;
        }
    }
}
