/*
 * Opens series "S9" and checks its two separate loads. The info request fills the title, and the
 * course request fills a one-item list. Each load is awaited on its own because they finish
 * independently, and each request must have carried the id as expert_id.
 */
package com.brameno.mdyjh.ui.activity.open;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** An open-course series, as a push message or a home banner opens it. */
@RunWith(RobolectricTestRunner.class)
public class OpenCourseSeriesActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
    }

    @Test
    public void theSeriesShowsItsInfoAndItsCourses() {
        Context context = ApplicationProvider.getApplicationContext();
        OpenCourseSeriesActivity activity = Robolectric.buildActivity(OpenCourseSeriesActivity.class,
                OpenCourseSeriesActivity.newIntent(context, "S9")).setup().get();
        // contentEquals compares the TextView's CharSequence directly; the wait ends when the info
        // answer has filled the title.
        TestApi.await(() -> "幼儿园环境创设公开课".contentEquals(((TextView) activity.findViewById(R.id.tv_title)).getText()));
        assertEquals("S9", TestApi.param(TestApi.requestTo(api, "GET /expertForum/getNewExpertForumInfo"), "expert_id"));

        TestApi.await(() -> {
            RecyclerView courses = activity.findViewById(R.id.recycler_view);
            // The course list may not be in the hierarchy yet, so a null view keeps the wait going
            // instead of failing.
            return courses != null && ((BaseQuickAdapter<?, ?>) courses.getAdapter()).getData().size() == 1;
        });
        assertEquals("S9", TestApi.param(TestApi.requestTo(api, "GET /expertForum/listExpertForumCourse"), "expert_id"));
    }
}
