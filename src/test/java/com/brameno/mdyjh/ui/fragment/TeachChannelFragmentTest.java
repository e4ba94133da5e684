/*
 * Opens the home-teach screen with a signed-in session and waits until its list shows two
 * sections. The first channel must have asked GET /home/listSubChannelByPidNew with sub_channel_id
 * CH1.
 */
package com.brameno.mdyjh.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.home.HomeTeachActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** A teaching channel's sections, as the home-teach screen shows the first channel. */
@RunWith(RobolectricTestRunner.class)
public class TeachChannelFragmentTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
    }

    @Test
    public void theFirstChannelShowsItsSections() {
        Context context = ApplicationProvider.getApplicationContext();
        HomeTeachActivity activity = Robolectric.buildActivity(HomeTeachActivity.class,
                HomeTeachActivity.newIntent(context)).setup().get();
        // The list is looked up inside the loop, since recycler_view may not exist until the
        // channel's page is attached; a null view keeps waiting instead of throwing.
        TestApi.await(() -> {
            RecyclerView sections = activity.findViewById(R.id.recycler_view);
            return sections != null && ((BaseQuickAdapter<?, ?>) sections.getAdapter()).getData().size() == 2;
        });
        // CH1 must appear in the request as sub_channel_id.
        assertEquals("CH1", TestApi.param(TestApi.requestTo(api, "GET /home/listSubChannelByPidNew"), "sub_channel_id"));
    }
}
