package com.brameno.mdyjh.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.ApiServer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The API server stand-in for tests. {@link #server()} starts it once per JVM on 127.0.0.1,
 * answering from src/test/resources/api/&lt;request path&gt;.json, and points AppClient at it
 * (system property mdyjh.api.url). Use it like this:
 * <pre>
 *     ApiServer api = TestApi.server();
 *     api.clear();
 *     presenter.onGetSomething();                                   // or whatever starts the request
 *     TestApi.await(() -&gt; !api.requests().isEmpty() &amp;&amp; view.answered);
 *     assertEquals("POST /user/getUserInfo?token=...", api.requests().get(0));
 * </pre>
 * The requests run at once (Schedulers.io is made immediate) and answer on
 * AndroidSchedulers.mainThread, that is on Robolectric's paused main looper, so a test waits
 * with {@link #await} rather than sleeping.
 */
public final class TestApi {

    private static ApiServer server;
    private static Application application;

    private TestApi() {
    }

    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = ApiServer.start(0, new File("src/test/resources/api"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("mdyjh.api.url", "http://127.0.0.1:" + server.port() + "/");
        // Requests run at once, on the thread that subscribes: no answer is left in flight to land
        // in the next test. Their answers still arrive through the main looper.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        if (application != RuntimeEnvironment.getApplication()) {
            // A new test: the screens of earlier tests, never destroyed, leave the event bus.
            application = RuntimeEnvironment.getApplication();
            try {
                Field bus = EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                bus.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Runs the main looper's tasks and waits, up to 5 seconds, until cond holds; fails otherwise.
     * A cond that throws (a view or adapter not there yet) counts as not holding until the end.
     */
    public static void await(BooleanSupplier cond) {
        await(cond, 5);
    }

    /** As {@link #await(BooleanSupplier)}, waiting up to the given seconds (a printer's work is slower). */
    public static void await(BooleanSupplier cond, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (cond.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + seconds + " s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** The first request received to the path ("METHOD /path"), or null. */
    public static String requestTo(ApiServer api, String methodAndPath) {
        for (String request : api.requests()) {
            if (request.equals(methodAndPath) || request.startsWith(methodAndPath + "?")) {
                return request;
            }
        }
        return null;
    }

    /** A parameter of a recorded request ("METHOD /path?k=v&..."), or null. */
    public static String param(String request, String key) {
        Matcher m = Pattern.compile("[?&]" + Pattern.quote(key) + "=([^&]*)").matcher(request);
        return m.find() ? m.group(1) : null;
    }
}
