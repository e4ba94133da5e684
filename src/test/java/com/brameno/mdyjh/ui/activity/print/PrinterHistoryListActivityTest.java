/*
 * Drives the draft list end to end under Robolectric against a local API server that records
 * requests. The list is opened for print type 2, its first row is tapped, and the started intent
 * is replayed into the vertical label editor. Edit mode is then used to check the second row and
 * delete it. Each step is checked through the requests the server recorded, so setUp clears the
 * server, signs in and grants permissions before any activity is built.
 */
package com.brameno.mdyjh.ui.activity.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

/** The draft box reopens a draft in its editor, and deletes the checked drafts. */
@RunWith(RobolectricTestRunner.class)
public class PrinterHistoryListActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
        Session.grantPermissions();
    }

    @Test
    public void aDraftReopensInItsEditorAndCheckedDraftsAreDeleted() {
        PrinterHistoryListActivity drafts = Robolectric.buildActivity(PrinterHistoryListActivity.class,
                PrinterHistoryListActivity.newInstance(RuntimeEnvironment.getApplication(), 2)).setup().get();
        assertEquals("草稿箱", ((TextView) drafts.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = drafts.findViewById(R.id.recycler_view);
        // Row 1 existing means at least two drafts have loaded; the list request must carry the
        // same print type 2 that was passed to newInstance.
        TestApi.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("2", TestApi.param(TestApi.requestTo(api, "GET /print/listUserPrintHistory"), "print_type"));

        // a vertical label draft
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(drafts).getNextStartedActivity();
        assertEquals(PrinterLabelVActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("H1", next.getStringExtra("save_id"));
        PrinterLabelVActivity label = Robolectric.buildActivity(PrinterLabelVActivity.class, next).setup().get();
        ViewGroup items = label.findViewById(R.id.ll_printer);
        // The editor fetches the draft's content by the save_id it was given and lays out one item
        // from it.
        TestApi.await(() -> items.getChildCount() == 1);
        assertEquals("H1", TestApi.param(TestApi.requestTo(api, "GET /print/listUserPrintHistoryContent"), "history_id"));

        // Edit mode shows the bottom bar; in this mode a row tap toggles the row's check instead
        // of opening the draft.
        drafts.findViewById(R.id.tv_edit).performClick();
        assertEquals(View.VISIBLE, drafts.findViewById(R.id.bottomLayout).getVisibility());
        // Holders are looked up again after each change rather than kept, since the list may
        // rebind its rows.
        TestApi.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestApi.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_check).isSelected());
        drafts.findViewById(R.id.tv_delete).performClick();
        // Clearing the server here means the list request awaited next can only come from the
        // reload after the delete, not from the first load.
        api.clear();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        TestApi.await(() -> TestApi.requestTo(api, "GET /print/listUserPrintHistory") != null);
        String delete = TestApi.requestTo(api, "GET /print/deleteUserHistory");
        assertEquals("H2", TestApi.param(delete, "ids"));
        assertEquals("2", TestApi.param(delete, "print_type"));
        // After the delete the bar is hidden again, so edit mode has ended.
        assertEquals(View.GONE, drafts.findViewById(R.id.bottomLayout).getVisibility());
    }
}
