package com.brameno.mdyjh.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.ui.activity.AppGuideActivity;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.brameno.mdyjh.ui.activity.StartActivity;
import com.brameno.mdyjh.ui.activity.set.OneKeyLoginPreActivity;
import com.brameno.mdyjh.ui.activity.set.OtherRoleActivity;
import com.brameno.mdyjh.ui.activity.set.RoleChooseActivity;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.utils.SharedPreferencesMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import apiserver.ApiServer;

/**
 * The program's start: the launcher (a later run skips the guide) leads to the splash, which asks
 * for the start picture and then routes: without a token to login, with one by the user's role,
 * carrying the notification that opened the app on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static final Map<String, ApiServer> VARIANTS = new HashMap<>();

    private ApiServer api;
    private Application app;

    @Before
    public void setUp() {
        api = TestApi.server();
        // Without this, requests left over from earlier tests would satisfy the contains checks
        // below.
        api.clear();
        app = RuntimeEnvironment.getApplication();
        // isFirstIn false is the later-run case: the guide finishes at once and starts the splash
        // instead of showing its pages.
        SharedPreferencesMgr.setBoolean("isFirstIn", false);
    }

    @After
    public void tearDown() {
        TestApi.server();
    }

    /** The API answering from src/test/resources/api/start/&lt;variant&gt; (other roles). */
    private static ApiServer variant(String name) throws IOException {
        ApiServer server = VARIANTS.get(name);
        if (server == null) {
            // Port 0 lets the system pick a free port, and port() reports it for the URL below.
            server = ApiServer.start(0, new File("src/test/resources/api/start/" + name));
            VARIANTS.put(name, server);
        }
        System.setProperty("mdyjh.api.url", "http://127.0.0.1:" + server.port() + "/");
        // A reused variant still holds the requests of the test that used it last.
        server.clear();
        return server;
    }

    private Bundle pushOpen() {
        Bundle push = new Bundle();
        // The push payload is a JSON string, and the role 2 test checks that it reaches
        // MainActivity unchanged.
        push.putString("push_message", "{\"id\":7,\"push_type\":12}");
        return push;
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the splash until it has started its next screen, and returns that screen's intent. */
    private Intent splash(Intent intent) {
        Robolectric.buildActivity(StartActivity.class, intent).setup();
        // A one-slot array, because the lambda may only capture effectively final locals; it keeps
        // the intent the condition found.
        Intent[] next = new Intent[1];
        // nextStarted() removes each intent it reads, so the first non-null one has to be stored
        // here or it is lost.
        TestApi.await(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    @Test
    public void laterRunGoesFromGuideThroughSplashToLoginWithoutToken() {
        // The empty string is the no-token case.
        MDApplication.getInstance().setToken("");
        Intent launch = new Intent(app, AppGuideActivity.class).putExtra("push_open", pushOpen());
        AppGuideActivity guide = Robolectric.buildActivity(AppGuideActivity.class, launch).setup().get();

        assertTrue(guide.isFinishing());
        Intent start = nextStarted();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertNotNull(start.getBundleExtra("push_open"));

        Intent next = splash(start);
        // The start picture is asked for even without a token, before the splash routes to login.
        assertTrue(api.requests().toString().contains("GET /start/getStartInfo?appid=YOUR_APP_ID"));
        assertEquals(OneKeyLoginPreActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInUserOfRole2GoesToMainWithThePushBundle() {
        MDApplication.getInstance().setToken("tk-start");
        Intent next = splash(new Intent(app, StartActivity.class).putExtra("push_open", pushOpen()));

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{\"id\":7,\"push_type\":12}", next.getBundleExtra("push_open").getString("push_message"));
        assertTrue(api.requests().toString().contains("GET /user/getUserInfo?token=tk-start"));
        assertTrue(api.requests().toString().contains("GET /user/getUserKindergartenInfoNew?token=tk-start"));
    }

    @Test
    public void rolesRouteAsOnTheLoginScreens() throws IOException {
        MDApplication.getInstance().setToken("tk-start");

        // Set after the token, so the splash's user requests go to the role3 folder's answers.
        variant("role3");
        Intent teacher = splash(new Intent(app, StartActivity.class));
        assertEquals(OtherRoleActivity.class.getName(), teacher.getComponent().getClassName());
        // The teacher's profile screen is opened with can_back set to true.
        assertTrue(teacher.getBooleanExtra("can_back", false));

        // The same test switches variant again; variant() repoints the URL and clears that
        // server's requests.
        variant("role0");
        Intent none = splash(new Intent(app, StartActivity.class));
        assertEquals(RoleChooseActivity.class.getName(), none.getComponent().getClassName());
    }

    @Test
    public void aTokenTheServerRefusesLeadsToLogin() throws IOException {
        MDApplication.getInstance().setToken("tk-expired");
        // an API that knows nothing: every request gets code 404
        ApiServer refusing = variant("refusing");
        Intent next = splash(new Intent(app, StartActivity.class));
        // The splash still sends the token to getUserInfo, and the refusal of it sends the user to
        // login.
        assertTrue(refusing.requests().toString().contains("GET /user/getUserInfo?token=tk-expired"));
        assertEquals(OneKeyLoginPreActivity.class.getName(), next.getComponent().getClassName());
    }
}
