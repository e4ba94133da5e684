/*
 * Opens the message list for a signed-in user, waits for the server's two messages to be bound,
 * and checks that the list request carries the user id and page 1. It then taps the screen's
 * mark-all-read control. The activity's result must become OK, the mark-all request must carry the
 * user id, and the first row's unread marker must turn from visible to gone.
 */
package com.brameno.mdyjh.ui.activity.set;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import apiserver.ApiServer;

/** The user's messages, opened from the message icon of the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    @Test
    public void listsTheMessagesAndMarksThemAllRead() {
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn();
        Context context = ApplicationProvider.getApplicationContext();
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class,
                SystemMessageActivity.newInstance(context)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waiting for a view holder at position 1 as well as a count of 2 means both rows are laid
        // out, so the holder lookups below do not return null.
        TestApi.await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);

        String request = TestApi.requestTo(api, "GET /push/listUserPush");
        assertEquals(Session.USER_ID, TestApi.param(request, "user_id"));
        // Paging starts at 1, so the first load asks for page "1", not "0".
        assertEquals("1", TestApi.param(request, "pageNumber"));
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("六一活动报名开始", ((TextView) first.itemView.findViewById(R.id.tv_title)).getText().toString());
        // Before marking, the first message shows its unread marker, which gives the later GONE
        // check something to change from.
        assertEquals(android.view.View.VISIBLE, first.itemView.findViewById(R.id.tv_read).getVisibility());

        activity.findViewById(R.id.tv_read).performClick();
        // The result code turning OK is what the test waits on before it reads the mark-all
        // request.
        TestApi.await(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);
        assertEquals(Session.USER_ID, TestApi.param(TestApi.requestTo(api, "GET /push/updateUserAllPush"), "user_id"));
        // The row is rebound after the click rather than at once, so the marker's GONE state is
        // awaited instead of asserted directly.
        TestApi.await(() -> list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_read).getVisibility()
                == android.view.View.GONE);
    }
}
