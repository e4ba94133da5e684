/*
 * Drives the model-lesson video list against the local test API server. It waits for the list to
 * fill, taps the first entry and checks that the player screen is started. It then builds that
 * player from the very Intent the list produced, waits for its related list, checks the id the
 * recommendation request carried, and taps the related entry to get the taken-down toast.
 */
package com.brameno.mdyjh.ui.activity.prelesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.testing.TestApi;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** The model-lesson videos; one that has been taken down does not play. */
@RunWith(RobolectricTestRunner.class)
public class PlanVideoListActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        // Clearing the recorded requests keeps requestTo from matching a call left over from an
        // earlier test.
        api.clear();
        ClassSession.signIn(3);
    }

    @Test
    public void aTakenDownVideoDoesNotPlay() {
        PlanVideoListActivity activity = Robolectric.buildActivity(PlanVideoListActivity.class,
                PlanVideoListActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The adapter fills from an asynchronous response, so clicks wait until both served rows
        // are in.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        // Measuring and laying out the list creates its view holders; before this
        // findViewHolderForAdapterPosition has nothing to return and the click would throw.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlanVideoPlayerActivity.class.getName(), player.getComponent().getClassName());

        // the player lists related videos; the taken-down one does not play
        PlanVideoPlayerActivity playing = Robolectric.buildActivity(PlanVideoPlayerActivity.class, player).setup().get();
        RecyclerView related = playing.findViewById(R.id.recyclerView);
        // Exactly one related video is served, so position 0 below is the taken-down one.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) related.getAdapter()).getData().size() == 1);
        assertEquals("M1", TestApi.param(TestApi.requestTo(api, "GET /lesson/listRecommendModelCourse"), "id"));
        related.measure(0, 0);
        related.layout(0, 0, 1080, 1920);
        related.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The expected text is the toast shown in place of playback; no player Intent is checked
        // for this tap.
        assertTrue(ShadowToast.showedToast("该视频已下架"));
    }
}
