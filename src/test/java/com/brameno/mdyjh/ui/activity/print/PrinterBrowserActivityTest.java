/*
 * Prints a web page through a shadowed printer kit and a connected TestPrinter, and checks that a
 * typed domain loads over https. ShadowPage gives Robolectric's WebView a content height of 100
 * and scale 1 so there is a page size to capture. ShadowXNvUtil records what the kit prints, and
 * instrumentedPackages lets Robolectric apply that shadow to the kit's util package. The print
 * icon opens a popup whose first choice captures the page; the test waits, with the longer limit
 * of 15, for raster data, then checks the printed record includes the WebView's width.
 */
package com.brameno.mdyjh.ui.activity.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.testing.TestPrinter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import app.printer.ShadowXNvUtil;

/** The web-page print's choice captures the page and the connected printer receives it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowXNvUtil.class, PrinterBrowserActivityTest.ShadowPage.class},
        instrumentedPackages = "com.landarix.printkit.util")
public class PrinterBrowserActivityTest {

    /** A loaded page 100 px high: Robolectric's WebView has no engine to lay one out. */
    @Implements(WebView.class)
    public static class ShadowPage extends ShadowWebView {
        @Implementation
        protected int getContentHeight() {
            // Content height times scale gives the drawn height, here 100 times 1, so the capture
            // has a non-zero height.
            return 100;
        }

        @Implementation
        protected float getScale() {
            return 1;
        }
    }

    private TestPrinter printer;

    @After
    public void tearDown() {
        // Only the print test connects a printer, hence the null check.
        if (printer != null) {
            printer.disconnect();
        }
    }

    @Test
    public void thePrintChoiceCapturesThePageAndPrintsIt() {
        Session.signIn(3);
        Session.grantPermissions();
        printer = TestPrinter.connect();
        PrinterBrowserActivity browser = Robolectric.buildActivity(PrinterBrowserActivity.class,
                PrinterBrowserActivity.newIntent(RuntimeEnvironment.getApplication(), "example.com")).setup().get();
        WebView page = browser.findViewById(R.id.webView);
        // Idling the main looper runs pending layout and posted work before sizes are read.
        shadowOf(Looper.getMainLooper()).idle();
        page.setRight(page.getMeasuredWidth()); // Robolectric's WebView doesn't take the frame it was measured for
        View print = browser.findViewById(R.id.iv_printer);
        // The icon must be laid out with a size before the tap is meaningful.
        assertTrue(print.getHeight() > 0);
        print.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_1).performClick();
        TestApi.await(() -> printer.received(ShadowXNvUtil.RASTER), 15);
        // The printed record is the failure message; it must contain the WebView's width, tying
        // the capture size to the view.
        assertTrue(ShadowXNvUtil.printed, ShadowXNvUtil.printed.contains(String.valueOf(page.getWidth())));
    }

    @Test
    public void aTypedDomainIsLoadedOverHttps() {
        PrinterBrowserActivity browser = Robolectric.buildActivity(PrinterBrowserActivity.class,
                PrinterBrowserActivity.newIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        ((EditText) browser.findViewById(R.id.ev_url)).setText("example.com");
        browser.findViewById(R.id.iv_enter).performClick();
        assertEquals("https://example.com", shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
