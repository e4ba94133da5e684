/*
 * Opens the live-activity home screen and waits for its pager to hold two pages, with the video
 * page current. It then reaches into the first row of the outer day list for that row's inner grid
 * of lives and taps the grid's first live. The tap must start LiveActivityActivity with the live's
 * id in the "live_id" extra. Building that screen from the same intent checks that it starts up.
 */
package com.brameno.mdyjh.ui.activity.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "activity" lives, as the service menu's live entry opens them. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityHomeActivityTest {

    @Before
    public void setUp() {
        TestApi.server().clear();
        // Every test here starts from an empty request log and the same signed-in session.
        Session.signIn(3);
    }

    @Test
    public void theVideoPageIsShownFirstAndALiveOfItOpens() {
        Context context = ApplicationProvider.getApplicationContext();
        LiveActivityHomeActivity activity = Robolectric.buildActivity(LiveActivityHomeActivity.class,
                LiveActivityHomeActivity.newIntent(context)).setup().get();
        ViewPager pages = activity.findViewById(R.id.view_pager);
        // The pager's adapter is set asynchronously, so both its presence and its page count are
        // awaited before any title is read.
        TestApi.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        assertEquals("活动视频", String.valueOf(pages.getAdapter().getPageTitle(pages.getCurrentItem())));

        // the day's lives, in a grid inside the day's row
        TestApi.await(() -> {
            RecyclerView days = activity.findViewById(R.id.recycler_view);
            // Each step of the chain can still be null while loading, so the chain yields false
            // instead of throwing and the wait tries again.
            RecyclerView.ViewHolder day = days == null ? null : days.findViewHolderForAdapterPosition(0);
            RecyclerView lives = day == null ? null : day.itemView.findViewById(R.id.recyclerView);
            return lives != null && lives.findViewHolderForAdapterPosition(0) != null;
        });
        // The lookups are repeated because the lambda's locals are not visible here; after the
        // wait none of them is null.
        RecyclerView days = activity.findViewById(R.id.recycler_view);
        RecyclerView lives = days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        lives.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveActivityActivity.class.getName(), live.getComponent().getClassName());
        // The extra carries the id of the live that the grid's first cell was loaded with.
        assertEquals("LA1", live.getStringExtra("live_id"));
        // and the live's screen opens: EventBus takes its registration
        Robolectric.buildActivity(LiveActivityActivity.class, live).setup();
    }
}
