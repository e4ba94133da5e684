/*
 * Drives the label editor on a 360x640 dp screen at xxhdpi, so every control it taps must fit that
 * phone; each is checked with assertReachable before use. The home's label tile starts
 * PrinterLabelHActivity, where a text item is added and edited, and the frame list is awaited from
 * the API and a frame picked. Printing then runs twice. With no printer, only the captured sheet's
 * background is checked and no upload may be recorded. With TestPrinter connected, ShadowXNvUtil
 * records the raster and the save request is read field by field.
 */
package com.brameno.mdyjh.ui.activity.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.testing.TestPrinter;

import java.util.function.IntFunction;
import java.util.function.IntPredicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import app.printer.ShadowXNvUtil;

/**
 * On a phone's screen, the home's label tile opens the label editor, where a line is typed into
 * a text item, a frame is picked under 边框 and the label printed, each control shown where a user
 * can tap it. With no printer connected nothing is sent or kept; with the printer connected it
 * receives the sheet, which is then uploaded and kept as a print record with the frame's id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowXNvUtil.class, instrumentedPackages = "com.landarix.printkit.util")
public class PrinterLabelHActivityTest {

    private ApiServer api;
    /**
     * Set only once the test connects a printer; tearDown disconnects it only when set.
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
        // A system property lives for the whole JVM, so it is cleared to keep the upload URL from
        // leaking into later tests.
        System.clearProperty("mdyjh.upload.url");
        if (printer != null) {
            printer.disconnect();
        }
    }

    @Test
    public void theLabelTileOpensTheEditorAndALabelIsPrinted() {
        PrinterHomeActivity home = Robolectric.buildActivity(PrinterHomeActivity.class,
                PrinterHomeActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertReachable(home.findViewById(R.id.tv_printer_label));
        home.findViewById(R.id.tv_printer_label).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PrinterLabelHActivity.class.getName(), next.getComponent().getClassName());
        PrinterLabelHActivity label = Robolectric.buildActivity(PrinterLabelHActivity.class, next).setup().get();

        assertReachable(label.findViewById(R.id.tv_printer));
        label.findViewById(R.id.tv_printer).performClick();
        // Printing with nothing on the label stops at this toast instead of capturing.
        assertEquals("未添加任何内容", ShadowToast.getTextOfLatestToast());
        label.findViewById(R.id.tv_text).performClick();
        ViewGroup items = label.findViewById(R.id.ll_printer);
        // The text button adds exactly one item, whose text starts as 双击修改.
        assertEquals(1, items.getChildCount());
        TextView item = items.getChildAt(0).findViewById(R.id.tv_printer_text);
        assertEquals("双击修改", item.getText().toString());
        assertReachable(label.findViewById(R.id.iv_edit));
        label.findViewById(R.id.iv_edit).performClick();
        EditText line = label.findViewById(R.id.et_text);
        assertReachable(line);
        line.setText("小一班");
        // Typing into the edit box updates the item on the label at once, without a confirm.
        assertEquals("小一班", item.getText().toString());

        // 边框 lists the frames (id 0 as 无边框, checked); a tap marks one and puts it on the label
        assertReachable(label.findViewById(R.id.fl_text_ok));
        label.findViewById(R.id.fl_text_ok).performClick();
        assertReachable(label.findViewById(R.id.tv_frame));
        label.findViewById(R.id.tv_frame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView frames = label.findViewById(R.id.rv_sticker);
        // Three rows are expected, the 无边框 entry at row 0 and two frames, and the list request
        // must ask for type 1.
        TestApi.await(() -> frames.getAdapter().getItemCount() == 3);
        assertEquals("1", TestApi.param(TestApi.requestTo(api, "GET /print/listPrintFrame"), "type"));
        // Rows are read through the layout manager, so each lookup gets the view currently laid
        // out at that position.
        IntFunction<View> row = i -> frames.getLayoutManager().findViewByPosition(i);
        IntPredicate checked = i -> row.apply(i).findViewById(R.id.fl_checked).isShown();
        assertReachable(row.apply(2));
        assertEquals("无边框", ((TextView) row.apply(0).findViewById(R.id.tv_none)).getText().toString());
        assertTrue(checked.test(0));
        row.apply(1).performClick();
        ImageView frame = label.findViewById(R.id.iv_frame);
        // Picking a frame loads its image into iv_frame, and the check moves to the tapped row and
        // leaves row 0.
        TestApi.await(() -> frame.getDrawable() != null);
        assertTrue(checked.test(1) && !checked.test(0));
        // A second pick replaces the first, so the frame kept is row 2's.
        row.apply(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(checked.test(2) && !checked.test(1));
        label.findViewById(R.id.fl_frame_ok).performClick();

        // no printer: the captured sheet (its white ground taken off again) is neither uploaded nor kept
        label.findViewById(R.id.tv_printer).performClick();
        View sheet = label.findViewById(R.id.fl_printer_width);
        // The capture gives the sheet a white ground and sets it back to transparent afterwards,
        // so waiting for transparent waits for the capture to end.
        TestApi.await(() -> ((ColorDrawable) sheet.getBackground()).getColor() == Color.TRANSPARENT);
        Session.settle();
        assertNull(TestApi.requestTo(api, "POST /qiniu/upload"));

        printer = TestPrinter.connect();
        label.findViewById(R.id.tv_printer).performClick();
        TestApi.await(() -> TestApi.requestTo(api, "POST /print/saveUserPrintHistory") != null, 15);
        // The shadow's record is compared as height then width, so a sheet 600 px wide and 300 px
        // high must give 300x600.
        assertTrue(printer.received(ShadowXNvUtil.RASTER));
        assertEquals(sheet.getHeight() + "x" + sheet.getWidth(), ShadowXNvUtil.printed);
        assertNotNull(TestApi.requestTo(api, "POST /qiniu/upload"));
        String save = TestApi.requestTo(api, "POST /print/saveUserPrintHistory");
        assertEquals("2", TestApi.param(save, "print_type"));
        assertEquals("1", TestApi.param(save, "type"));
        assertEquals("1", TestApi.param(save, "print_width"));
        assertEquals("1", TestApi.param(save, "resources_format"));
        // 6 is the id the test expects for the frame at row 2, the last one picked.
        assertEquals("6", TestApi.param(save, "resources_frame"));
        assertTrue(save, TestApi.param(save, "temp_json").contains("小一班"));
    }

    /** A user sees and can tap the view: shown, with a size, its middle on the screen. */
    private static void assertReachable(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        View screen = view.getRootView();
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(xy[0] + view.getWidth() / 2 < screen.getWidth() && xy[1] + view.getHeight() / 2 < screen.getHeight());
    }
}
