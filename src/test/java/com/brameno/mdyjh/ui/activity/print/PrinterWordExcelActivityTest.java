/*
 * Robolectric test of reprinting a document from the print history. The history list loads from
 * the test API server. Tapping its third row opens the document screen, which fetches that
 * record's content and its page image. Connecting a test printer then prints the page again, and
 * the test checks that an image upload and a save request were recorded. Setup and teardown follow
 * the banner test: a cleared server, a signed-in session with permissions, and uploads sent to the
 * server.
 */
package com.brameno.mdyjh.ui.activity.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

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

/** A printed document in the print history reopens as its page image and is printed again on the connected printer, then uploaded and kept as a print record. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = app.printer.ShadowXNvUtil.class, instrumentedPackages = "com.landarix.printkit.util")
public class PrinterWordExcelActivityTest {

    /**
     * Cleared in setUp so requestTo only finds this test's requests.
     */
    private ApiServer api;
    /**
     * Null unless connected; tearDown disconnects it only in that case.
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
        System.clearProperty("mdyjh.upload.url");
        if (printer != null) {
            printer.disconnect();
        }
    }

    @Test
    public void aDocumentFromTheHistoryIsPrintedAgain() {
        // Opens the history list with the argument 1, just as the app starts it through
        // newInstance.
        PrinterHistoryListActivity history = Robolectric.buildActivity(PrinterHistoryListActivity.class,
                PrinterHistoryListActivity.newInstance(RuntimeEnvironment.getApplication(), 1)).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // Rows arrive after the list request is answered, so the test waits until position 2 has a
        // bound holder before tapping it.
        TestApi.await(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(PrinterWordExcelActivity.class.getName(), next.getComponent().getClassName());

        PrinterWordExcelActivity document = Robolectric.buildActivity(PrinterWordExcelActivity.class, next).setup().get();
        TestApi.await(() -> TestApi.requestTo(api, "GET /print/word.png") != null);
        // The row at position 2 must ask for the content of history record H3.
        assertEquals("H3", TestApi.param(TestApi.requestTo(api, "GET /print/listUserPrintHistoryContent"), "history_id"));
        // The layout params are sized once the image is set; a 40 by 60 page gives 60 / 40 = 1.5,
        // checked next within 0.01.
        TestApi.await(() -> ((android.widget.ImageView) document.findViewById(R.id.iv_image)).getDrawable() != null);
        // the page image keeps its proportions (40 x 60)
        assertEquals(1.5f, document.findViewById(R.id.iv_image).getLayoutParams().height
                / (float) document.findViewById(R.id.iv_image).getLayoutParams().width, 0.01f);

        printer = TestPrinter.connect();
        // The connect button on this screen starts the print once the printer is connected.
        document.findViewById(R.id.iv_connect).performClick();
        TestApi.await(() -> TestApi.requestTo(api, "POST /print/saveUserPrintHistory") != null, 15);
        assertNotNull(TestApi.requestTo(api, "POST /qiniu/upload"));
        String save = TestApi.requestTo(api, "POST /print/saveUserPrintHistory");
        // A reprinted document is saved with print_type 9, where the banner test expects 6.
        assertEquals("9", TestApi.param(save, "print_type"));
        assertEquals("1", TestApi.param(save, "type"));
        // The saved template has to contain the uploaded cover image URL, which ties the record to
        // the image that was just printed.
        assertTrue(save, TestApi.param(save, "temp_json").contains(TestApi.param(save, "cover_img_url")));
    }
}
