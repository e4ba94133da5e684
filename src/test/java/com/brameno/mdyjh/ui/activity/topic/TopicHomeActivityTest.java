package com.brameno.mdyjh.ui.activity.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.robolectric.RuntimeEnvironment;

import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
    public void loadsTheBannerAndTheHottestTopics() {
        Robolectric.buildActivity(TopicHomeActivity.class,
                TopicHomeActivity.newIntent(RuntimeEnvironment.getApplication(), 0, 1)).setup().get();
        TestApi.await(() -> ClassSession.requestTo(api, "GET /topic/listTopicByType") != null
                && ClassSession.requestTo(api, "GET /topic/listTopicBanner") != null);
        String list = ClassSession.requestTo(api, "GET /topic/listTopicByType");
        assertEquals("2", ClassSession.param(list, "type"));
        assertEquals("1", ClassSession.param(list, "pageNumber"));
        assertNotNull(ClassSession.param(list, "sign"));
    }
}
