/*
 * Starts PrinterRichTextActivity straight from its intent with a picture URL, so the sheet begins
 * with one item, then adds a text item and prints with TestPrinter connected. The first test
 * checks the upload, the record's fields and the RESULT_OK the activity sets. The second sets bold
 * and centered on the text and checks how they are written into the record's JSON. Each test's
 * setUp clears the API server and signs in, and tearDown clears the upload property and
 * disconnects the printer.
 */
package com.brameno.mdyjh.ui.activity.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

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

/** A material picture opened as a sheet, a text added, then printed on the connected printer, then uploaded and kept as a print record. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = app.printer.ShadowXNvUtil.class, instrumentedPackages = "com.landarix.printkit.util")
public class PrinterRichTextActivityTest {

    private ApiServer api;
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
        // System properties outlive the test, so the upload URL is cleared here.
        System.clearProperty("mdyjh.upload.url");
        if (printer != null) {
            printer.disconnect();
        }
    }

    @Test
    public void printUploadsTheSheetAndKeepsAPrintRecord() {
        PrinterRichTextActivity sheet = Robolectric.buildActivity(PrinterRichTextActivity.class,
                PrinterRichTextActivity.newIntent(RuntimeEnvironment.getApplication(), 2, "http://127.0.0.1:1/r2.png")).setup().get();
        ViewGroup items = sheet.findViewById(R.id.ll_printer);
        // The opened picture is the sheet's only item before the text is added.
        assertEquals(1, items.getChildCount());
        sheet.findViewById(R.id.tv_text).performClick();
        assertEquals(2, items.getChildCount());

        printer = TestPrinter.connect();
        sheet.findViewById(R.id.tv_printer).performClick();
        TestApi.await(() -> TestApi.requestTo(api, "POST /print/saveUserPrintHistory") != null, 15);
        assertNotNull(TestApi.requestTo(api, "POST /qiniu/upload"));
        String save = TestApi.requestTo(api, "POST /print/saveUserPrintHistory");
        assertEquals("3", TestApi.param(save, "print_type"));
        assertEquals("1", TestApi.param(save, "type"));
        // The cover URL is built from the signed-in user's id followed by an underscore.
        assertTrue(save, TestApi.param(save, "cover_img_url").startsWith("https://cdn.mdedutech.com/yjh/android/print/" + Session.USER_ID + "_"));
        assertTrue(save, TestApi.param(save, "temp_json").contains("双击修改"));
        // After printing, the activity sets RESULT_OK as its result.
        TestApi.await(() -> shadowOf(sheet).getResultCode() == Activity.RESULT_OK);
    }

    @Test
    public void boldAndCenteredTextIsKeptInThePrintRecord() {
        PrinterRichTextActivity sheet = Robolectric.buildActivity(PrinterRichTextActivity.class,
                PrinterRichTextActivity.newIntent(RuntimeEnvironment.getApplication(), 2, "http://127.0.0.1:1/r2.png")).setup().get();
        sheet.findViewById(R.id.tv_text).performClick();
        // The edit button opens the style controls for the text item just added, and bold and
        // centered are then set on it.
        sheet.findViewById(R.id.iv_edit).performClick();
        sheet.findViewById(R.id.iv_bold).performClick();
        sheet.findViewById(R.id.rb_center).performClick();

        printer = TestPrinter.connect();
        sheet.findViewById(R.id.tv_printer).performClick();
        TestApi.await(() -> TestApi.requestTo(api, "POST /print/saveUserPrintHistory") != null, 15);
        String json = TestApi.param(TestApi.requestTo(api, "POST /print/saveUserPrintHistory"), "temp_json");
        // The match is on exact text, so field order and spacing matter. Centered is written as
        // text_align 2 and bold as text_bold 1, after content and zoom_proportion 0.
        assertTrue(json, json.contains("\"content\":\"双击修改\",\"zoom_proportion\":0,\"text_align\":2,\"text_bold\":1"));
    }
}
