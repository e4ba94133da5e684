package com.brameno.mdyjh.ui.activity.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

/** J15: "my kindergartens" of a parent, as the mine page opens it, and one kindergarten's home. */
@RunWith(RobolectricTestRunner.class)
public class GardenListNormalActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(10);
    }

    @Test
    public void listsTheJoinedKindergartensAndOpensOne() {
        GardenListNormalActivity activity = Robolectric.buildActivity(GardenListNormalActivity.class,
                GardenListNormalActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        String request = ClassSession.requestTo(api, "GET /kindergarten/listUserJoinKindergarten");
        assertNotNull(request);
        assertEquals(ClassSession.USER_ID, ClassSession.param(request, "user_id"));

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(GardenHomeActivity.class.getName(), home.getComponent().getClassName());
    }
}
