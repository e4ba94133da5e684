/*
 * Checks the VR panorama list and its detail screen with a class session signed in. The list must
 * load exactly two items and log GET /vr/listVrImage. Tapping the first item must start
 * VRImageActivity, and that recorded intent is then used to build the detail screen. The detail
 * screen must ask GET /vr/getVrImageInfo with id V1 and show the panorama's title.
 */
package com.brameno.mdyjh.ui.activity.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.testing.TestApi;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** The VR panoramas, then one panorama's details. */
@RunWith(RobolectricTestRunner.class)
public class VRImageListActivityTest {

    /**
     * Held in a field so setUp and the test share one server whose log setUp has just cleared.
     */
    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(3);
    }

    @Test
    public void listsThePanoramasAndOpensOne() {
        VRImageListActivity activity = Robolectric.buildActivity(VRImageListActivity.class,
                VRImageListActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for exactly two items, since the data arrives off the main thread.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        assertNotNull(TestApi.requestTo(api, "GET /vr/listVrImage"));

        // Forces a measure and layout pass over a 1080 x 1920 area so position 0 gets a bound view
        // holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records the started intent instead of launching it; getNextStartedActivity
        // takes it off that record.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VRImageActivity.class.getName(), next.getComponent().getClassName());

        // Building the detail activity from the recorded intent hands it the same extras the list
        // put in.
        VRImageActivity details = Robolectric.buildActivity(VRImageActivity.class, next).setup().get();
        TextView title = details.findViewById(R.id.tv_title);
        TestApi.await(() -> "海洋馆全景".equals(title.getText().toString()));
        assertEquals("V1", TestApi.param(TestApi.requestTo(api, "GET /vr/getVrImageInfo"), "id"));
    }
}
