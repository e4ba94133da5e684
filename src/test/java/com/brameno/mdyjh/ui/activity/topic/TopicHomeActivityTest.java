package com.brameno.mdyjh.ui.activity.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.fragment.TopicHomeFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/** J7: the topic community opens on its hottest topics, under the banner. */
@RunWith(RobolectricTestRunner.class)
public class TopicHomeActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(3);
    }

    @Test
    public void showsTheHottestTopics() {
        ActivityController<TopicHomeActivity> controller = Robolectric.buildActivity(TopicHomeActivity.class,
                TopicHomeActivity.newIntent(RuntimeEnvironment.getApplication(), 0, 1)).setup();
        TopicHomeActivity activity = controller.get();
        Fragment hottest = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TopicHomeFragment && f.getArguments().getInt("type") == 2).findFirst().get();
        RecyclerView list = hottest.getView().findViewById(R.id.recycler_view);
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2
                && TestApi.requestTo(api, "GET /topic/listTopicBanner") != null);
        String request = TestApi.requestTo(api, "GET /topic/listTopicByType");
        assertEquals("2", TestApi.param(request, "type"));
        assertEquals("1", TestApi.param(request, "pageNumber"));
        assertNotNull(TestApi.param(request, "sign"));
        controller.pause().stop().destroy();
    }
}
