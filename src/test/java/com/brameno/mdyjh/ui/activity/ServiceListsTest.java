/*
 * Opens the meeting-notes list and the month-featured list against a cleared test server with a
 * signed-in user. Each test waits for its rows and checks the request parameters and shown text.
 * It then taps an entry and reads the class of the screen that entry starts, and for meeting notes
 * the URL passed to it.
 */
package com.brameno.mdyjh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.ui.activity.webview.WebWithControlActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * The content lists of the service tab's menu (meeting notes, click_type 15; the month's
 * featured, click_type 7), each entry opening its page.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceListsTest {

    private ApiServer api;
    private Context context;

    /**
     * Runs before each test, so each one sees only its own requests and a signed-in user.
     */
    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn();
        context = ApplicationProvider.getApplicationContext();
    }

    @Test
    public void meetingNotesListAndOpenTheirPage() {
        MeetingListActivity activity = Robolectric.buildActivity(MeetingListActivity.class,
                MeetingListActivity.newIntent(context)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The data holds one note, yet position 1 is awaited and used as that note's row, so the
        // list shows one row ahead of its data.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1
                && list.findViewHolderForAdapterPosition(1) != null);

        // The meeting list is requested for the signed-in session's user id.
        assertEquals(Session.USER_ID, TestApi.param(TestApi.requestTo(api, "GET /news/listMeetingNews"), "user_id"));
        assertEquals("园长会议随笔", ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("春季开学工作会", ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
        row.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewNoRefreshActivity.class.getName(), next.getComponent().getClassName());
        // The row passes its note's page address to the web screen in the url extra.
        assertEquals("https://news.example/n/1", next.getStringExtra("url"));
    }

    @Test
    public void theMonthsFeaturedListAndOpenTheirPage() {
        MonthFeaturedActivity activity = Robolectric.buildActivity(MonthFeaturedActivity.class,
                MonthFeaturedActivity.newIntent(context)).setup().get();
        RecyclerView months = activity.findViewById(R.id.recycler_view);
        // Besides one month loaded and its row bound, the wait also covers the share-info request,
        // so that request has been made before the entry is tapped.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) months.getAdapter()).getData().size() == 1
                && months.findViewHolderForAdapterPosition(0) != null
                && TestApi.requestTo(api, "GET /server/getMonthSeeShareInfo") != null);

        RecyclerView.ViewHolder month = months.findViewHolderForAdapterPosition(0);
        assertEquals("五月大事", ((TextView) month.itemView.findViewById(R.id.tv_title)).getText().toString());
        // Each month row holds its own nested entry list, which is filled after the row is bound,
        // hence the separate wait.
        RecyclerView entries = month.itemView.findViewById(R.id.recyclerView);
        TestApi.await(() -> entries.findViewHolderForAdapterPosition(0) != null);
        entries.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A featured entry opens the controllable web screen, unlike a meeting note's plain one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebWithControlActivity.class.getName(), next.getComponent().getClassName());
    }
}
