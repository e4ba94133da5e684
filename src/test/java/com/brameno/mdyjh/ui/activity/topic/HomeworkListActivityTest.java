package com.brameno.mdyjh.ui.activity.topic;

import static org.junit.Assert.assertEquals;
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

import apiserver.ApiServer;

/** J6: a training's homework, as the service page's training row opens it, then one homework. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkListActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(3);
    }

    @Test
    public void listsTheHomeworkAndOpensOne() {
        HomeworkListActivity activity = Robolectric.buildActivity(HomeworkListActivity.class,
                HomeworkListActivity.newIntent(RuntimeEnvironment.getApplication(), "TR1")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        assertEquals("TR1", ClassSession.param(ClassSession.requestTo(api, "GET /task/listTaskFolder"), "training_id"));

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeWorkHomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
