/*
 * Drives the video feed and its comment screen under Robolectric against the shared test API
 * server, checking both what the screens show and which requests reach the server. The test API
 * server is reset and the session is signed in before each test, so each test looks up only the
 * requests it caused. The feed test opens the feed on one video, waits for its two rows, likes the
 * first row and follows its comment icon. The comment test opens the comment screen directly,
 * reads the one listed comment and sends another through the popup input.
 */
package com.brameno.mdyjh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * The short-video feed, as a video of the home tab's waterfall opens it: the video with the
 * ones after it, a like, and its comments, where a comment is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class TikTokActivityTest {

    /**
     * The shared test server, reset in setUp before every test so the requests read back belong to
     * that test.
     */
    private ApiServer api;
    private Context context;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn();
        context = ApplicationProvider.getApplicationContext();
    }

    @Test
    public void showsTheVideoWithTheNextOnesAndLikesIt() {
        TikTokActivity activity = Robolectric.buildActivity(TikTokActivity.class, TikTokActivity.newIntent(context, "T5")).setup().get();
        RecyclerView feed = activity.findViewById(R.id.recyclerView);
        // A full adapter is not enough: row 0 must also have a view holder before its views can be
        // read, so both are awaited.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData().size() == 2
                && feed.findViewHolderForAdapterPosition(0) != null);

        assertEquals("T5", TestApi.param(TestApi.requestTo(api, "GET /video/getVideoDetailInfo"), "id"));
        // The next-videos request is keyed by seq_no, not by the id T5 that the detail request
        // used.
        assertEquals("105", TestApi.param(TestApi.requestTo(api, "GET /video/listNextVideoById"), "seq_no"));
        RecyclerView.ViewHolder first = feed.findViewHolderForAdapterPosition(0);
        assertEquals("一起来做手指操", ((TextView) first.itemView.findViewById(R.id.tv_desc)).getText().toString());

        first.itemView.findViewById(R.id.tv_approve).performClick();
        // Liking is asynchronous, so the counter is re-read from a fresh row 0 holder until it
        // shows 13, and only after that is the like request checked.
        TestApi.await(() -> "13".contentEquals(((TextView) feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_approve)).getText()));
        assertEquals("T5", TestApi.param(TestApi.requestTo(api, "POST /video/saveUserVideoLike"), "video_id"));

        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_comment).performClick();
        // The comment icon starts the comment screen rather than showing comments in place, and
        // the intent carries the video id as the id extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TikTokCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T5", next.getStringExtra("id"));
    }

    @Test
    public void listsTheCommentsAndSendsOne() {
        TikTokCommentActivity activity = Robolectric.buildActivity(TikTokCommentActivity.class,
                TikTokCommentActivity.newIntent(context, "T5")).setup().get();
        RecyclerView comments = activity.findViewById(R.id.rv_comment);
        // As in the feed, the row's view holder is awaited together with the adapter data before
        // its text is read.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) comments.getAdapter()).getData().size() == 1
                && comments.findViewHolderForAdapterPosition(0) != null);
        assertEquals("孩子很喜欢", ((TextView) comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_comment)).getText().toString());

        activity.findViewById(R.id.tv_comment_send).performClick();
        // The send button opens its input in a PopupWindow, which is reached through the
        // application shadow's latest popup rather than the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ((EditText) popup.getContentView().findViewById(R.id.ed_input)).setText("我们也试试");
        popup.getContentView().findViewById(R.id.tv_send).performClick();

        // Waiting for the list to reach two rows gives the asynchronous send time to reach the
        // server before its request is looked up.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) comments.getAdapter()).getData().size() == 2);
        String request = TestApi.requestTo(api, "POST /video/saveVideoComment");
        assertEquals("T5", TestApi.param(request, "video_id"));
        assertEquals("我们也试试", TestApi.param(request, "content"));
    }
}
