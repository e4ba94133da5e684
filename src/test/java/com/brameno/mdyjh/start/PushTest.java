/*
 * Drives push messages end to end. receive broadcasts a custom message to the app and runs the
 * main looper. With push_open false no notification appears; with it true exactly one does, titled
 * from the message and on the yjh_push_channel channel. Sending its content intent must start the
 * guide screen with the message inside a push_open bundle. A main screen built with that bundle
 * must open the training the message names and fetch the message's details.
 */
package com.brameno.mdyjh.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.AppGuideActivity;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.brameno.mdyjh.ui.activity.train.TrainDetailActivity;
import com.brameno.mdyjh.utils.SharedPreferencesMgr;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * Push messages: a custom message becomes a notification (none while the user has turned pushes
 * off); tapping it while the app is not running launches the app with the message, and the main
 * screen then opens what the message names and fetches the message's details.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Message id 7, push_type 3; resources_info is itself a JSON string, escaped inside the outer
     * JSON, holding training_id 21.
     */
    private static final String MESSAGE = "{\"id\":7,\"push_type\":3,\"title\":\"培训提醒\",\"content\":\"新教师入职培训明天开始\","
            + "\"resources_info\":\"{\\\"training_id\\\":21}\"}";

    private ApiServer api;
    private Application app;
    /**
     * Taken from the application in setUp; its shadow lists every notification posted.
     */
    private NotificationManager notifications;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        // push_open is a stored preference, so it is set back to true after each test so that
        // other tests are not affected.
        SharedPreferencesMgr.setBoolean("push_open", true);
    }

    /** What JPush broadcasts when a custom message arrives. */
    private void receive(String json) {
        // The broadcast carries the app's package as both category and target package, and the
        // JSON under the MESSAGE extra; idling afterwards runs the receiver.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.MESSAGE", json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageIsNotifiedAndItsTapOpensTheTraining() throws Exception {
        SharedPreferencesMgr.setBoolean("push_open", false);
        receive(MESSAGE);
        // With pushes turned off, the message posts nothing.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        SharedPreferencesMgr.setBoolean("push_open", true);
        receive(MESSAGE);
        // Exactly one notification: the earlier, muted message did not leave one behind.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("培训提醒", shadowOf(shown).getContentTitle().toString());
        assertEquals("yjh_push_channel", shown.getChannelId());

        // Sending the PendingIntent starts an activity, which the application shadow records after
        // the idle.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(AppGuideActivity.class.getName(), launch.getComponent().getClassName());
        // The guide gets a push_open bundle whose push_message string is the message JSON; its id
        // must still be 7.
        assertEquals(7, new JSONObject(launch.getBundleExtra("push_open").getString("push_message")).getInt("id"));

        // the guide and the splash hand push_open on to the main screen (StartTest)
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("push_open", launch.getBundleExtra("push_open"))).setup();
        // The main screen opens the training named in resources_info, passing 21 as the String
        // "21" in train_id.
        Intent training = shadowOf(app).getNextStartedActivity();
        assertEquals(TrainDetailActivity.class.getName(), training.getComponent().getClassName());
        assertEquals("21", training.getStringExtra("train_id"));
        // Details are fetched with the signed-in user's id and the message id 7 as query
        // parameters.
        TestApi.await(() -> api.requests().toString().contains("GET /push/getUserPushInfo?user_id=" + Session.USER_ID + "&id=7"));
    }
}
