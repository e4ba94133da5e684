/*
 * Opens the printer home, switches to the mine tab and waits for the history count. It checks that
 * GET /print/getPrintCountInfo was sent with the signed-in user and source type 1. It then checks
 * the draft count, the user name and the unconnected printer label. Finally it taps the draft and
 * history rows, each of which must start PrinterHistoryListActivity with its own printer_type.
 */
package com.brameno.mdyjh.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.print.PrinterHistoryListActivity;
import com.brameno.mdyjh.ui.activity.print.PrinterHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/** The printer home's mine tab shows the user, the printer's state and the draft and history counts, and opens both lists. */
@RunWith(RobolectricTestRunner.class)
public class PrinterMineFragmentTest {

    /**
     * Shared by setUp and the test so both use the server whose log setUp clears.
     */
    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
        Session.grantPermissions();
    }

    @Test
    public void theMineTabShowsTheCountsAndOpensTheLists() {
        PrinterHomeActivity home = Robolectric.buildActivity(PrinterHomeActivity.class,
                PrinterHomeActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The counts are checked only after switching to the mine tab.
        home.findViewById(R.id.tv_mine).performClick();
        TextView history = home.findViewById(R.id.tv_history);
        // Waits on the history label, since the counts arrive from the server asynchronously.
        TestApi.await(() -> history.getText().toString().contains("12"));
        String count = TestApi.requestTo(api, "GET /print/getPrintCountInfo");
        assertEquals(Session.USER_ID, TestApi.param(count, "user_id"));
        assertEquals("1", TestApi.param(count, "source_type"));
        // Instead of fixing the label wording, the draft label must equal the history label with
        // 12 swapped for 3; if history reads "...12", drafts must read "...3".
        assertEquals(((TextView) home.findViewById(R.id.tv_save)).getText().toString(),
                history.getText().toString().replace("12", "3"));
        assertEquals("张老师", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("未连接", ((TextView) home.findViewById(R.id.tv_mine_connect)).getText().toString());

        // Both rows must have a laid-out height, so the clicks below go to rows a user can reach.
        assertTrue(home.findViewById(R.id.saveLayout).getHeight() > 0 && home.findViewById(R.id.historyLayout).getHeight() > 0);
        home.findViewById(R.id.saveLayout).performClick();
        Intent drafts = shadowOf(home).getNextStartedActivity();
        assertEquals(PrinterHistoryListActivity.class.getName(), drafts.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra fails the check instead of matching 2.
        assertEquals(2, drafts.getIntExtra("printer_type", 0));
        home.findViewById(R.id.historyLayout).performClick();
        // The history row must pass printer_type 1, unlike the drafts row's 2.
        assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra("printer_type", 0));
    }
}
