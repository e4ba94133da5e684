/*
 * Robolectric tests of the banner editor, with every request recorded by the test API server that
 * setUp clears. One test goes from the printer home screen's banner tile to the editor, types
 * text, picks the vertical layout, prints on a test printer and checks the upload and save
 * requests. The other checks that the preview's width drops to zero once the text is emptied. Each
 * test starts signed in, with permissions granted and uploads sent to that server.
 */
package com.brameno.mdyjh.ui.activity.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.testing.TestPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** The home's banner tile opens the banner editor; a vertical banner is printed on the connected printer, then uploaded and kept as a print record. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = app.printer.ShadowXNvUtil.class, instrumentedPackages = "com.landarix.printkit.util")
public class PrinterTextHorizontalActivityTest {

    /**
     * Recorded-request server, cleared before each test so lookups only see this test's calls.
     */
    private ApiServer api;
    /**
     * Stays null unless a test connects a printer, which is why tearDown checks it.
     */
    private TestPrinter printer;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
        Session.grantPermissions();
        Session.uploadTo(api);
    }

    @After
    public void tearDown() {
        // System properties are global to the JVM, so this is cleared to keep anything set during
        // the test from leaking into later tests.
        System.clearProperty("mdyjh.upload.url");
        if (printer != null) {
            printer.disconnect();
        }
    }

    @Test
    public void theBannerTileOpensTheEditorAndABannerIsPrinted() {
        // The home screen is built through its own newIntent so it opens as the app would open it.
        PrinterHomeActivity home = Robolectric.buildActivity(PrinterHomeActivity.class,
                PrinterHomeActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.findViewById(R.id.tv_printer_horizontal).performClick();
        // Only the started intent is captured; the editor is then built from that same intent so
        // it gets the home screen's extras.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PrinterTextHorizontalActivity.class.getName(), next.getComponent().getClassName());
        PrinterTextHorizontalActivity banner = Robolectric.buildActivity(PrinterTextHorizontalActivity.class, next).setup().get();

        ((EditText) banner.findViewById(R.id.et_content)).setText("欢迎新同学");
        // Picks the vertical layout before printing; the look of the printed banner depends on
        // this choice.
        banner.findViewById(R.id.iv_ver).performClick();
        // Runs the work the click posted to the main looper, so the layout change is in place
        // before the print tap.
        shadowOf(Looper.getMainLooper()).idle();
        // Connected just before printing and kept in the field so tearDown disconnects it even
        // when an assertion fails.
        printer = TestPrinter.connect();
        banner.findViewById(R.id.iv_printer).performClick();
        // Printing, uploading and saving all come before this request, so it gets the longer limit
        // of 15.
        TestApi.await(() -> TestApi.requestTo(api, "POST /print/saveUserPrintHistory") != null, 15);
        // The image upload comes before the save, so once the save is recorded the upload must be
        // recorded as well.
        assertNotNull(TestApi.requestTo(api, "POST /qiniu/upload"));
        String save = TestApi.requestTo(api, "POST /print/saveUserPrintHistory");
        assertEquals("6", TestApi.param(save, "print_type"));
        assertEquals("1", TestApi.param(save, "type"));
        assertEquals("2", TestApi.param(save, "resources_format"));
        // The request is the failure message, so a mismatch shows the whole saved template.
        assertTrue(save, TestApi.param(save, "temp_json").contains("欢迎新同学"));
    }

    @Test
    public void clearingTheTextEmptiesThePreview() {
        // visible() attaches the window so views are measured and laid out; without it every width
        // would read 0 and the first check could not pass.
        PrinterTextHorizontalActivity banner = Robolectric.buildActivity(PrinterTextHorizontalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrinterTextHorizontalActivity.class)).setup().visible().get();
        EditText content = banner.findViewById(R.id.et_content);
        View preview = banner.findViewById(R.id.tv_printer_preview);
        content.setText("欢迎新同学");
        shadowOf(Looper.getMainLooper()).idle();
        // With text, the preview has been laid out wider than nothing.
        assertTrue(preview.getWidth() > 0);

        content.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        // Empty text must shrink the preview all the way back to zero width.
        assertEquals(0, preview.getWidth());
    }
}
