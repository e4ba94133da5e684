package com.brameno.mdyjh.ui.activity.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** J13: playing a video resource by its id, as a home or search result opens it. */
@RunWith(RobolectricTestRunner.class)
public class ResVideoActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
    }

    @Test
    public void theFirstVideoIsShownAndLiked() {
        Context context = ApplicationProvider.getApplicationContext();
        ResVideoActivity activity = Robolectric.buildActivity(ResVideoActivity.class,
                ResVideoActivity.newIntent(context, "RV1")).setup().get();
        TestApi.await(() -> "会跳舞的盐".contentEquals(((TextView) activity.findViewById(R.id.tv_title)).getText()));
        assertEquals("RV1", TestApi.param(TestApi.requestTo(api, "GET /resources/getVideoInfo"), "resources_id"));
        assertEquals("V1", TestApi.param(TestApi.requestTo(api, "GET /resources/getVideoDetail"), "video_id"));
        assertEquals("4", ((TextView) activity.findViewById(R.id.tv_approve)).getText().toString());

        assertTrue(activity.findViewById(R.id.fl_approve).getHeight() > 0);
        activity.findViewById(R.id.fl_approve).performClick();
        TestApi.await(() -> "5".contentEquals(((TextView) activity.findViewById(R.id.tv_approve)).getText()));
        assertEquals("V1", TestApi.param(TestApi.requestTo(api, "GET /resources/saveUserLikeVideo"), "video_id"));
        assertTrue(activity.findViewById(R.id.iv_approve).isSelected());
    }
}
