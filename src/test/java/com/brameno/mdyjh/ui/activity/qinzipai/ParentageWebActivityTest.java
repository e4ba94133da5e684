/*
 * Robolectric test that the parent-child game page opens in a WebView with a userid cookie for the
 * game URL, and that tapping back finishes the screen and removes that cookie. The API server is
 * started but no request is checked.
 */
package com.brameno.mdyjh.ui.activity.qinzipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parent-child game page is opened with the user's id as its cookie, which leaving drops. */
@RunWith(RobolectricTestRunner.class)
public class ParentageWebActivityTest {

    /**
     * Used both as the URL opened in the WebView and as the URL whose cookies are read back.
     */
    private static final String GAME = "https://h5.example/qinzi/game.html";

    @Before
    public void setUp() {
        // Started so the screen has a server to reach; its requests are not checked here.
        TestApi.server();
        ClassSession.signIn(10);
    }

    @Test
    public void theGameGetsTheUserAsCookie() {
        ParentageWebActivity activity = Robolectric.buildActivity(ParentageWebActivity.class,
                ParentageWebActivity.newIntent(RuntimeEnvironment.getApplication(), GAME)).setup().get();
        WebView page = activity.findViewById(R.id.webView);
        // Loading may be posted, so the test waits until the WebView reports a loaded URL.
        TestApi.await(() -> shadowOf(page).getLastLoadedUrl() != null);
        // startsWith accepts a query string added to the game URL.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(GAME));
        // getCookie returns every cookie for the URL, so equality means userid is the only one
        // set.
        assertEquals("userid=" + ClassSession.USER_ID, CookieManager.getInstance().getCookie(GAME));

        // Tapping back must finish the screen and clear the cookie at once, with no looper idling
        // in between.
        activity.findViewById(R.id.tv_back).performClick();
        assertTrue(activity.isFinishing());
        // CookieManager returns null when no cookie is left for the URL.
        assertNull(CookieManager.getInstance().getCookie(GAME));
    }
}
