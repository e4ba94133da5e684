package com.brameno.mdyjh.ui.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.learning.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** J10: feedback on a live broadcast needs at least one problem. */
@RunWith(RobolectricTestRunner.class)
public class LiveFeedBackActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
    }

    @Test
    public void feedbackNeedsAProblemAndSendsTheChosenOnes() {
        Context context = ApplicationProvider.getApplicationContext();
        LiveFeedBackActivity activity = Robolectric.buildActivity(LiveFeedBackActivity.class,
                LiveFeedBackActivity.newIntent(context, "L5")).setup().get();
        RecyclerView problems = activity.findViewById(R.id.recycler_view);
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) problems.getAdapter()).getData().size() == 2);

        activity.findViewById(R.id.tv_commit).performClick();
        assertEquals("至少反馈一种问题", ShadowToast.getTextOfLatestToast());
        TestApi.await(() -> true);
        assertNull(Session.requestTo(api, "POST /live/saveUserFeedQuestionReply"));

        RecyclerView.ViewHolder second = problems.findViewHolderForAdapterPosition(1);
        assertNotNull(second);
        second.itemView.performClick();
        activity.findViewById(R.id.tv_commit).performClick();
        TestApi.await(() -> Session.requestTo(api, "POST /live/saveUserFeedQuestionReply") != null);
        String save = Session.requestTo(api, "POST /live/saveUserFeedQuestionReply");
        assertEquals("Q2", Session.param(save, "question_ids"));
        assertEquals("L5", Session.param(save, "feed_id"));
    }
}
