/*
 * Covers two live screens against the recorded test server. The first test opens the player for
 * feed "L5" and waits for its one comment. It checks that the info and comment requests both
 * carried the id, and that the not-started state shows rather than the ended one. Closing the
 * comment panel must leave a count button that reopens it. The test then opens feedback, where
 * committing with nothing selected is refused and selecting the second problem sends only its id.
 * The second test checks that the end screen finishes when its info request fails.
 */
package com.brameno.mdyjh.ui.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** A live broadcast, as the service page's live list opens it, and feedback on it. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerActivityTest {

    /**
     * Set in setUp and read by both tests to inspect the requests each one caused.
     */
    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
    }

    @Test
    public void anAnnouncedLiveShowsItsStartAndCommentsAndTakesFeedbackOfAtLeastOneProblem() {
        Context context = ApplicationProvider.getApplicationContext();
        LivePlayerActivity activity = Robolectric.buildActivity(LivePlayerActivity.class,
                LivePlayerActivity.newIntent(context, "L5")).setup().get();
        RecyclerView comments = activity.findViewById(R.id.rv_comment);
        // The adapter is cast to BaseQuickAdapter to read its data list; loading is asynchronous,
        // so the test waits for exactly one comment.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) comments.getAdapter()).getData().size() == 1);
        assertEquals("L5", TestApi.param(TestApi.requestTo(api, "GET /live/getFeedInfoById"), "feed_id"));
        assertEquals("L5", TestApi.param(TestApi.requestTo(api, "GET /live/listFeedComment"), "feed_id"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_live).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_prepare).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_end).getVisibility());
        // The count reads 12 while one comment is loaded, so the count is a value of its own and
        // not the size of the list.
        assertEquals("12", ((TextView) activity.findViewById(R.id.tv_comment_count)).getText().toString());
        activity.findViewById(R.id.iv_comment_close).performClick();
        View commentCount = activity.findViewById(R.id.fl_comment_count);
        // A positive height shows that the button was actually laid out, not merely marked
        // visible.
        assertTrue(commentCount.getHeight() > 0);
        commentCount.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_comment_list).getVisibility());

        activity.findViewById(R.id.iv_feedback).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveFeedBackActivity.class.getName(), intent.getComponent().getClassName());
        LiveFeedBackActivity feedback = Robolectric.buildActivity(LiveFeedBackActivity.class, intent).setup().get();
        RecyclerView problems = feedback.findViewById(R.id.recycler_view);
        // The problem list is loaded from the server; two entries are awaited before any
        // interaction.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) problems.getAdapter()).getData().size() == 2);
        feedback.findViewById(R.id.tv_commit).performClick();
        // Nothing is selected yet, so committing only toasts.
        assertEquals("至少反馈一种问题", ShadowToast.getTextOfLatestToast());

        RecyclerView.ViewHolder second = problems.findViewHolderForAdapterPosition(1);
        assertNotNull(second);
        // Tapping a row selects it; the second row's id Q2 should then be the only value in
        // question_ids.
        second.itemView.performClick();
        feedback.findViewById(R.id.tv_commit).performClick();
        // The save is sent asynchronously, so the test waits until it appears in the log.
        TestApi.await(() -> TestApi.requestTo(api, "POST /live/saveUserFeedQuestionReply") != null);
        String save = TestApi.requestTo(api, "POST /live/saveUserFeedQuestionReply");
        assertEquals("Q2", TestApi.param(save, "question_ids"));
        assertEquals("L5", TestApi.param(save, "feed_id"));
    }

    /** The end page's info cannot be had (the server answers a failure): the page closes rather than wait on. */
    @Test
    public void theEndPageClosesWhenTheServerFailsItsInfo() {
        Context context = ApplicationProvider.getApplicationContext();
        LiveEndActivity end = Robolectric.buildActivity(LiveEndActivity.class,
                LiveEndActivity.newIntent(context, "L5")).setup().get();
        // The request and the finish are awaited together, because the screen finishes only after
        // the request has been answered.
        TestApi.await(() -> TestApi.requestTo(api, "GET /live/getLiveFeedCloseInfo") != null && end.isFinishing());
        assertEquals("L5", TestApi.param(TestApi.requestTo(api, "GET /live/getLiveFeedCloseInfo"), "feed_id"));
    }
}
