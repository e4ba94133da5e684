package com.brameno.mdyjh.ui.activity.grow;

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

/** J4: the children of a growth class, as the service menu opens it, and one child's evaluations. */
@RunWith(RobolectricTestRunner.class)
public class GrowClassChildListActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(3);
    }

    @Test
    public void listsTheChildrenAndOpensOnesEvaluations() {
        GrowClassChildListActivity activity = Robolectric.buildActivity(GrowClassChildListActivity.class,
                GrowClassChildListActivity.newIntent(RuntimeEnvironment.getApplication(), 12)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        String request = ClassSession.requestTo(api, "GET /grow/listClassChild");
        assertNotNull(request);
        assertEquals("12", ClassSession.param(request, "class_id"));

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertNotNull(first);
        first.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GrowEvaluateListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("G1", next.getStringExtra("child_id"));
    }
}
