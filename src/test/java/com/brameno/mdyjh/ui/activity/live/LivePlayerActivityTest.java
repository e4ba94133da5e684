package com.brameno.mdyjh.ui.activity.live;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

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

import apiserver.ApiServer;

/** J10: a live broadcast, as the service page's live list opens it. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
    }

    @Test
    public void anAnnouncedLiveShowsItsStartAndItsComments() {
        Context context = ApplicationProvider.getApplicationContext();
        LivePlayerActivity activity = Robolectric.buildActivity(LivePlayerActivity.class,
                LivePlayerActivity.newIntent(context, "L5")).setup().get();
        RecyclerView comments = activity.findViewById(R.id.rv_comment);
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) comments.getAdapter()).getData().size() == 1);
        assertEquals("L5", Session.param(Session.requestTo(api, "GET /live/getFeedInfoById"), "feed_id"));
        assertEquals("L5", Session.param(Session.requestTo(api, "GET /live/listFeedComment"), "feed_id"));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_live).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_prepare).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_end).getVisibility());
        assertEquals("12", ((TextView) activity.findViewById(R.id.tv_comment_count)).getText().toString());
    }
}
