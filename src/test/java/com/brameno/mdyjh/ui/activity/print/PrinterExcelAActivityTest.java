/*
 * Covers the printer's table screens. The first test goes from the printer home's table tile to
 * the table list, where row 1 opens the grid editor and row 0 the key/value table. That table
 * loads E1 with two rows, gets a third from the plus button, is printed on a TestPrinter, uploaded
 * to the test server and saved as a print record whose fields are checked. The second test opens
 * the grid editor on table E3 and checks that after removing the selected cell's column, and then
 * a row, a remaining cell can still be selected. layout forces a full measure and layout after
 * each change, and cell reaches one cell through the row's nested column list.
 */
package com.brameno.mdyjh.ui.activity.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

/** The home's table tile lists the tables; a key/value table, one row longer, is printed on the connected printer, then uploaded and kept as a print record. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = app.printer.ShadowXNvUtil.class, instrumentedPackages = "com.landarix.printkit.util")
public class PrinterExcelAActivityTest {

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
        // Cleared after each test so an upload address cannot carry over into another test.
        System.clearProperty("mdyjh.upload.url");
        if (printer != null) {
            printer.disconnect();
        }
    }

    @Test
    public void aTableFromTheListIsPrinted() {
        PrinterHomeActivity home = Robolectric.buildActivity(PrinterHomeActivity.class,
                PrinterHomeActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.findViewById(R.id.tv_printer_excel).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        PrinterExcelListActivity tables = Robolectric.buildActivity(PrinterExcelListActivity.class, next).setup().get();
        RecyclerView list = tables.findViewById(R.id.recycler_view);
        // Waiting for row 1's holder shows both entries are bound before either is clicked.
        TestApi.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1 leads to the grid editor; taking its Intent here leaves row 0's Intent as the next
        // started activity below.
        assertEquals(PrinterExcelBActivity.class.getName(), shadowOf(tables).getNextStartedActivity().getComponent().getClassName());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        next = shadowOf(tables).getNextStartedActivity();
        assertEquals(PrinterExcelAActivity.class.getName(), next.getComponent().getClassName());

        PrinterExcelAActivity table = Robolectric.buildActivity(PrinterExcelAActivity.class, next).setup().get();
        // The row count reads 2 only after the table info for E1 has loaded, so the request log is
        // checked afterwards.
        TestApi.await(() -> "2".contentEquals(((TextView) table.findViewById(R.id.tv_num)).getText()));
        assertEquals("E1", TestApi.param(TestApi.requestTo(api, "GET /print/getPrintTabelInfo"), "table_id"));
        table.findViewById(R.id.iv_plus).performClick();
        assertEquals("3", ((TextView) table.findViewById(R.id.tv_num)).getText().toString());
        // Idling lets work posted by the added row run before printing.
        shadowOf(Looper.getMainLooper()).idle();

        // Connected only after the edits, right before printing.
        printer = TestPrinter.connect();
        table.findViewById(R.id.iv_printer).performClick();
        // Print, upload and save run in sequence, hence the longer limit of 15.
        TestApi.await(() -> TestApi.requestTo(api, "POST /print/saveUserPrintHistory") != null, 15);
        assertNotNull(TestApi.requestTo(api, "POST /qiniu/upload"));
        String save = TestApi.requestTo(api, "POST /print/saveUserPrintHistory");
        // Print type 7 and type 1 mark the key/value table; row_num is 3 from the plus tap, and
        // temp_json carries a cell's text from the served table.
        assertEquals("7", TestApi.param(save, "print_type"));
        assertEquals("1", TestApi.param(save, "type"));
        assertEquals("3", TestApi.param(save, "row_num"));
        assertEquals("值日表", TestApi.param(save, "title"));
        assertTrue(save, TestApi.param(save, "temp_json").contains("小红"));
    }

    @Test
    public void anotherCellCanBeTappedAfterTheSelectedCellsColumnAndRowAreRemoved() {
        PrinterExcelBActivity grid = Robolectric.buildActivity(PrinterExcelBActivity.class,
                PrinterExcelBActivity.newIntent(RuntimeEnvironment.getApplication(), "E3")).setup().get();
        RecyclerView rows = grid.findViewById(R.id.recycler_view);
        // Two rows must be bound before cells can be laid out and tapped.
        TestApi.await(() -> rows.getAdapter().getItemCount() == 2);
        layout(grid);

        // Cell (0,1) is selected, then its column removed, leaving one column; cell (1,0) must
        // still become selected when tapped afterwards.
        cell(rows, 0, 1).performClick();
        grid.findViewById(R.id.iv_col_subtract).performClick();
        layout(grid);
        assertEquals("1", ((TextView) grid.findViewById(R.id.tv_col_num)).getText().toString());
        cell(rows, 1, 0).performClick();
        layout(grid);
        assertTrue(cell(rows, 1, 0).isSelected());

        // The same check for rows: removing a row leaves one, and cell (0,0) must still become
        // selected when tapped.
        grid.findViewById(R.id.iv_row_subtract).performClick();
        layout(grid);
        assertEquals("1", ((TextView) grid.findViewById(R.id.tv_row_num)).getText().toString());
        cell(rows, 0, 0).performClick();
        layout(grid);
        assertTrue(cell(rows, 0, 0).isSelected());
    }

    private static void layout(PrinterExcelBActivity grid) {
        // Idle first so adapter updates posted to the main looper apply, then measure the decor
        // view exactly at 1080 by 1920 and lay it out, so the nested lists create holders for the
        // new data.
        shadowOf(Looper.getMainLooper()).idle();
        View root = grid.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static View cell(RecyclerView rows, int row, int col) {
        // Each row item holds its own column list rv_col; if either level has not been laid out,
        // its holder is null and this throws.
        RecyclerView cols = rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rv_col);
        return cols.findViewHolderForAdapterPosition(col).itemView.findViewById(R.id.tv_content);
    }
}
