/*
 * Follows the printer home's voice tile into the voice-note list with no printer connected, then
 * prints one note and deletes another. The list requests page 1, and the served page comes newest
 * first but is shown oldest first, so row 0 holds the older note. The print button on row 1 starts
 * the rich-text sheet with one item of type 1 carrying that note's text. A long press on row 0,
 * confirmed in the dialog, sends the delete for V1 and leaves one row.
 */
package com.brameno.mdyjh.ui.activity.print;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.print.PrinterTemplate;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import apiserver.ApiServer;

/** The home's voice tile lists the voice notes; a note's text goes to the sheet editor, and a long press deletes a note. */
@RunWith(RobolectricTestRunner.class)
public class PrinterAudioActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
        Session.grantPermissions();
    }

    @Test
    public void aNoteIsPrintedAsTextAndAnotherDeleted() {
        PrinterHomeActivity home = Robolectric.buildActivity(PrinterHomeActivity.class,
                PrinterHomeActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.findViewById(R.id.tv_printer_audio).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        PrinterAudioActivity notes = Robolectric.buildActivity(PrinterAudioActivity.class, next).setup().get();
        // No printer is connected in this test, so the status shows the not-connected text.
        assertEquals("未连接", ((TextView) notes.findViewById(R.id.tv_connect)).getText().toString());
        RecyclerView list = notes.findViewById(R.id.recyclerView);
        // Waiting for row 1's holder shows both rows were bound, not only that data arrived.
        TestApi.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("1", TestApi.param(TestApi.requestTo(api, "GET /print/listUserVoice"), "pageNumber"));
        // the page comes newest first and is shown oldest first
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content);
        assertEquals("今天户外活动", first.getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_printer).performClick();
        Intent sheet = shadowOf(notes).getNextStartedActivity();
        assertEquals(PrinterRichTextActivity.class.getName(), sheet.getComponent().getClassName());
        ArrayList<PrinterTemplate> items = sheet.getParcelableArrayListExtra("data_list");
        // The sheet gets one item: type 1 with the note's text as content.
        assertEquals(1, items.get(0).type);
        assertEquals("明天带水彩笔", items.get(0).content);

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The confirm dialog's ok button sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        TestApi.await(() -> TestApi.requestTo(api, "GET /print/deleteUserVoice") != null);
        assertEquals("V1", TestApi.param(TestApi.requestTo(api, "GET /print/deleteUserVoice"), "id"));
        // One of the two rows remains once the deleted note is gone.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
