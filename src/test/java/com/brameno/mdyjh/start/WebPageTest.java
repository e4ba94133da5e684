package com.brameno.mdyjh.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.webview.WebShopActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.utils.AndroidToJs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * The web pages: a page loads its address under its title with the app's bridge attached, back
 * closes it when it has no history, and opening a shop product records it in the user's history.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn();
    }

    @Test
    public void pageLoadsUnderItsTitleWithTheBridge() {
        WebViewNoRefreshActivity page = Robolectric.buildActivity(WebViewNoRefreshActivity.class,
                WebViewNoRefreshActivity.newIntent(RuntimeEnvironment.getApplication(), "帮助中心", "https://app.example/help.html"))
                .setup().get();

        WebView webView = page.findViewById(R.id.web_view);
        assertEquals("https://app.example/help.html", shadowOf(webView).getLastLoadedUrl());
        // The bridge is registered under the name "android" that page scripts call.
        assertTrue(shadowOf(webView).getJavascriptInterface("android") instanceof AndroidToJs);
        assertEquals("帮助中心", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // This page keeps the share icon invisible.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_share).getVisibility());

        // A freshly loaded WebView has no history to go back to, so back closes the screen.
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void shopProductIsRecordedInTheHistory() {
        Robolectric.buildActivity(WebShopActivity.class,
                WebShopActivity.newIntent(RuntimeEnvironment.getApplication(), "3", "p9", "https://shop.example/p9.html"))
                .setup();
        // The browse record is sent asynchronously, so the test polls for it before checking its
        // exact query.
        TestApi.await(() -> api.requests().toString().contains("GET /home/saveProductBrowse"));
        // user_id is Session.USER_ID, 10086, and product_id is the "p9" passed to newIntent.
        assertTrue(api.requests().toString().contains("GET /home/saveProductBrowse?user_id=10086&product_id=p9"));
    }
}
