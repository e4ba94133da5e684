/*
 * Opens the two teaching resource list screens under Robolectric against the test API server. For
 * each it checks the id sent, the first row's title and the screen that row opens. Both tests
 * share shownList, which waits until the list holds the expected number of rows and its first row
 * has a view holder, so the tests can read and click that row without laying the list out
 * themselves.
 */
package com.brameno.mdyjh.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.FileViewActivity;
import com.brameno.mdyjh.ui.activity.SFKVideoPlayerActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * The teaching resource lists, as a teaching channel's section (HomeTeachRes) and the home
 * tab's featured corner (HomeRes) open them; a row opens the screen its kind names.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeResListsTest {

    private ApiServer api;
    private Context context;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn();
        context = ApplicationProvider.getApplicationContext();
    }

    /**
     * The wait needs both conditions at once: the adapter data reaches the given count, and
     * position 0 is bound. A count above one does not wait for the later rows to be bound.
     */
    private static RecyclerView shownList(Activity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows
                && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    @Test
    public void aSectionListsItsResourcesAndOpensAFile() {
        HomeTeachResActivity activity = Robolectric.buildActivity(HomeTeachResActivity.class,
                HomeTeachResActivity.newIntent(context, "SC3", "绘本")).setup().get();
        RecyclerView list = shownList(activity, 1);

        assertEquals("绘本", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("SC3", TestApi.param(TestApi.requestTo(api, "GET /home/listTeachContent"), "sub_channel_id"));
        assertEquals("认识颜色教案", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // This row must open FileViewActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileViewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aChannelListsItsResourcesAndOpensACourseVideo() {
        HomeResActivity activity = Robolectric.buildActivity(HomeResActivity.class,
                HomeResActivity.newIntent(context, "区角环创", "5")).setup().get();
        RecyclerView list = shownList(activity, 1);

        assertEquals("5", TestApi.param(TestApi.requestTo(api, "GET /home/listContentByChannel"), "channel_id"));
        assertEquals("区角布置示范", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // This row must open the video player instead.
        assertEquals(SFKVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
    }
}
