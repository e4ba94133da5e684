/*
 * Runs the classroom remote control end to end over real MQTT. A Moquette broker is started once
 * per class on a free loopback port. Before each test a Paho client subscribes as the screen: on
 * the shared topic it answers a scan with its name, and on its own p2p topic it records every
 * message and acknowledges a connect. The app's MQTTService is bound through Robolectric and
 * pointed at the same broker through a system property. The first test walks scan, connect, lesson
 * page, paging and close; the second publishes raw messages and checks how the service routes each
 * one to its callback.
 */
package com.brameno.mdyjh.ui.activity.prelesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.model.BasicUserInfo;
import com.brameno.mdyjh.model.mqtt.MqMessage;
import com.brameno.mdyjh.network.mqtt.IGetMessageCallBack;
import com.brameno.mdyjh.network.mqtt.MQTTService;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.view.dialog.MqttDevicesDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import io.moquette.broker.Server;

/**
 * The classroom remote control, across MQTT to a broker on 127.0.0.1 (Moquette) and a device
 * played by a plain MQTT client that answers the scan and the connect request as a classroom
 * screen does.
 */
@RunWith(RobolectricTestRunner.class)
public class PreLessonControlActivityTest {
    private static final String TOPIC = "lesson_T1";
    private static final String GROUP = "GID_LESSON";
    private static final String DEVICE = "screen-01";

    /**
     * Shared by both tests; it runs for the whole class and stops only in stopBroker.
     */
    private static Server broker;
    private static String url;

    private MqttClient device;
    /**
     * Filled from Paho's callback thread and read from the test thread, hence the synchronized
     * list; codes() also locks it while iterating.
     */
    private final List<JsonObject> deviceGot = Collections.synchronizedList(new ArrayList<>());
    /**
     * The identity the screen must see in the from field of every message the controller sends.
     */
    private String controllerId;

    @BeforeClass
    public static void startBroker() throws IOException {
        // Port 0 asks the OS for any free port; the socket is closed at once so the broker can
        // bind that number.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        // Websocket is off, anonymous clients are allowed so both clients connect without
        // credentials, nothing is persisted between runs, and no reporting or metrics run.
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("use_metrics", "false");
        p.setProperty("use_bugsnag", "false");
        broker = new Server();
        broker.startServer(p);
        // Used both by the screen client here and, through the system property in setUp, by the
        // app.
        url = "tcp://127.0.0.1:" + port;
    }

    @AfterClass
    public static void stopBroker() {
        broker.stopServer();
    }

    @Before
    public void setUp() throws Exception {
        TestApi.server();
        // Points the app at the local broker; it must be set before any activity or service is
        // built.
        System.setProperty("mdyjh.mqtt.url", url);
        ClassSession.signIn(3);
        Application app = RuntimeEnvironment.getApplication();
        // ANDROID_ID is fixed before the device id is read a few lines down.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-7");
        BasicUserInfo info = MDApplication.getInstance().getBasicUserInfo();
        // Writing group and topic into the signed-in user's info makes the service and the screen
        // client meet on the same topic.
        info.lesson_groupid = GROUP;
        info.lesson_topicid = TOPIC;
        controllerId = info.getDeviceId();

        // the classroom screen: answers a scan with its name, a connect request with an ack
        device = new MqttClient(url, DEVICE, new MemoryPersistence());
        // Paho needs a live connection before it can subscribe.
        device.connect();
        // Every message on the shared topic arrives here, the controller's own scans included;
        // only a scan code gets a reply, sent to the p2p topic named by the scan's from field.
        device.subscribe(TOPIC, (topic, message) -> {
            JsonObject scan = new Gson().fromJson(new String(message.getPayload(), StandardCharsets.UTF_8), JsonObject.class);
            if ("scan".equals(scan.get("code").getAsString())) {
                // The alias goes out percent-encoded, and the dialog is expected to list the
                // device under the decoded form.
                reply(scan.get("from").getAsString(), "{\"from\":\"" + DEVICE + "\",\"code\":\"scan\",\"alias\":\"%E4%B8%AD%E7%8F%AD\"}");
            }
        });
        // The screen's own p2p topic: each message sent to it is recorded in arrival order, and a
        // connect is acknowledged to the sender's p2p topic.
        device.subscribe(TOPIC + "/p2p/" + DEVICE, (topic, message) -> {
            JsonObject got = new Gson().fromJson(new String(message.getPayload(), StandardCharsets.UTF_8), JsonObject.class);
            deviceGot.add(got);
            if ("connect".equals(got.get("code").getAsString())) {
                reply(got.get("from").getAsString(), "{\"from\":\"" + DEVICE + "\",\"code\":\"connect\"}");
            }
        });
    }

    /**
     * Publishes on a new thread because it is called from inside Paho's message callback, where a
     * blocking publish on the same client can stall its delivery thread; an exception ends only
     * that thread and does not fail the test by itself.
     */
    private void reply(String to, String json) {
        new Thread(() -> {
            try {
                device.publish(TOPIC + "/p2p/" + to, json.getBytes(StandardCharsets.UTF_8), 0, false);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
    }

    @After
    public void tearDown() throws Exception {
        // Paho's disconnect throws when the client is already disconnected; close releases the
        // client in either case.
        if (device.isConnected()) {
            device.disconnect();
        }
        device.close();
    }

    /** The bound service as Android hands it over on bindService. */
    private static MQTTService bindableService() {
        // create() runs onCreate; the binder from onBind is registered with the shadow
        // application, so a later bindService for MQTTService receives this instance's binder.
        ServiceController<MQTTService> controller = Robolectric.buildService(MQTTService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MQTTService.class),
                controller.get().onBind(new Intent(app, MQTTService.class)));
        // The same instance whose binder was registered, so a test can call it directly.
        return controller.get();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only one class's own fields, so the search climbs superclasses
        // until it passes Object and then throws.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * A message with a method field becomes code:method, such as nat:pageNext, and web: means a
     * method field holding an empty value; a message without one is just its code, such as
     * connect_close.
     */
    private List<String> codes() {
        List<String> codes = new ArrayList<>();
        synchronized (deviceGot) {
            for (JsonObject o : deviceGot) {
                codes.add(o.get("code").getAsString() + (o.has("method") ? ":" + o.get("method").getAsString() : ""));
            }
        }
        return codes;
    }

    @Test
    public void scansConnectsSendsTheLessonAndPagesIt() throws Exception {
        // Registered before the activity is built, so any bindService during setup finds the
        // binder.
        bindableService();
        ActivityController<PreLessonControlActivity> controller = Robolectric.buildActivity(PreLessonControlActivity.class,
                PreLessonControlActivity.newIntent(RuntimeEnvironment.getApplication(), "https://h5.example/lesson/1")).setup();
        PreLessonControlActivity activity = controller.get();

        // the scan is answered: the device is listed under its decoded name
        TestApi.await(() -> {
            // mDevicesDialog is private and may be null until the scan is answered, so the wait
            // reads it reflectively and accepts null.
            try {
                MqttDevicesDialog dialog = (MqttDevicesDialog) field(activity, "mDevicesDialog");
                return dialog != null && dialog.mAdapter.getData().size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        MqttDevicesDialog dialog = (MqttDevicesDialog) field(activity, "mDevicesDialog");
        MqMessage listed = dialog.mAdapter.getData().get(0);
        assertEquals(DEVICE, listed.from);

        // choosing it connects, and the acknowledged link gets the lesson page
        BaseQuickAdapter.OnItemClickListener choose = (BaseQuickAdapter.OnItemClickListener) field(dialog.mAdapter, "mOnItemClickListener");
        choose.onItemClick(dialog.mAdapter, null, 0);
        TestApi.await(() -> codes().contains("web:"));
        // Scans go to the shared topic and are not recorded, so the first entry here is the
        // connect request.
        JsonObject connect = deviceGot.get(0);
        assertEquals("connect", connect.get("code").getAsString());
        assertEquals(controllerId, connect.get("from").getAsString());
        JsonObject web = deviceGot.get(codes().indexOf("web:"));
        assertEquals("https://h5.example/lesson/1", web.get("jsonData").getAsString());

        // the buttons page the lesson
        activity.findViewById(R.id.iv_down).performClick();
        TestApi.await(() -> codes().contains("nat:pageNext"));
        // A positive height shows the home control is laid out and visible once the link is up.
        assertTrue(activity.findViewById(R.id.fl_home).getHeight() > 0);
        activity.findViewById(R.id.fl_home).performClick();
        TestApi.await(() -> codes().contains("nat:backToTop"));

        // leaving closes the link
        controller.pause().stop().destroy();
        // Moving the activity through pause, stop and destroy must send connect_close from the
        // controller's own id.
        TestApi.await(() -> codes().contains("connect_close"));
        JsonObject close = deviceGot.get(codes().indexOf("connect_close"));
        assertEquals(controllerId, close.get("from").getAsString());
    }

    /** Only this client's p2p topic carries device messages, each code to its own callback. */
    @Test
    public void routesDeviceMessagesByCode() throws Exception {
        // Bound directly, with no activity, so the callback set below is the only one installed.
        MQTTService service = bindableService();
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        service.setIGetMessageCallBack(new IGetMessageCallBack() {
            @Override
            public void onConnected() {
                calls.add("connected");
            }

            @Override
            public void onDisConnected() {
                calls.add("disconnected");
            }

            @Override
            public void onConnectDevices(String clientId) {
                calls.add("connect " + clientId);
            }

            @Override
            public void onScanDevices(MqMessage data) {
                calls.add("scan " + data.from + " " + data.alias);
            }

            @Override
            public void onSendMessage(String message) {
                calls.add("message " + message);
            }
        });
        // Messages are published with QoS 0 and not retained, so anything sent before the service
        // has subscribed would be lost.
        TestApi.await(() -> calls.contains("connected"));

        // The service's own p2p topic.
        String mine = TOPIC + "/p2p/" + controllerId;
        // A scan on the shared topic and a connect to another client's p2p topic must produce no
        // callback, which the exact count of 4 below checks.
        device.publish(TOPIC, "{\"from\":\"other\",\"code\":\"scan\"}".getBytes(StandardCharsets.UTF_8), 0, false);
        device.publish(TOPIC + "/p2p/someone-else", "{\"from\":\"x\",\"code\":\"connect\"}".getBytes(StandardCharsets.UTF_8), 0, false);
        device.publish(mine, "{\"from\":\"d1\",\"code\":\"scan\",\"alias\":\"A\"}".getBytes(StandardCharsets.UTF_8), 0, false);
        device.publish(mine, "{\"from\":\"d1\",\"code\":\"connect\"}".getBytes(StandardCharsets.UTF_8), 0, false);
        device.publish(mine, "{\"from\":\"d1\",\"code\":\"connect_close\"}".getBytes(StandardCharsets.UTF_8), 0, false);
        // Connected plus three routed messages make four; the sleep gives any stray callback from
        // the first two publishes time to arrive so a fifth entry would fail the count.
        TestApi.await(() -> calls.size() >= 4);
        Thread.sleep(200);
        TestApi.await(() -> true);

        assertEquals(4, calls.size());
        // Index 0 is connected, then scan and connect; connect_close has no callback of its own
        // and comes through onSendMessage as the raw message text.
        assertEquals("scan d1 A", calls.get(1));
        assertEquals("connect d1", calls.get(2));
        assertTrue(calls.get(3).startsWith("message ") && calls.get(3).contains("connect_close"));

        // Disconnecting the service must reach onDisConnected.
        service.disconnect();
        TestApi.await(() -> calls.contains("disconnected"));
    }
}
