/*
 * Opens a course's video player for course S7 against the test server. It checks the course and
 * video requests and the titles they fill in, then likes the video and expects the count to go
 * from 5 to 6 with the icon selected. The second test rebuilds the like request's signature from
 * its own parameters and compares it with the sign it carried.
 */
package com.brameno.mdyjh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** A course's videos, as a course-video resource (biz_type 12) opens them; liking one. */
@RunWith(RobolectricTestRunner.class)
public class SFKVideoPlayerActivityTest {

    @Test
    public void showsTheCourseAndItsFirstVideoAndLikesIt() {
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn();
        Context context = ApplicationProvider.getApplicationContext();
        SFKVideoPlayerActivity activity = Robolectric.buildActivity(SFKVideoPlayerActivity.class,
                SFKVideoPlayerActivity.newIntent(context, "S7", "")).setup().get();
        // The served like count of 5 appearing marks the video info as loaded, so the requests
        // checked next have been made.
        TestApi.await(() -> "5".contentEquals(((TextView) activity.findViewById(R.id.tv_approve)).getText()));

        assertEquals("S7", TestApi.param(TestApi.requestTo(api, "GET /meeting/getPortalCourseInfo"), "course_id"));
        // V1 is requested, though the intent named only the course, so the video id is taken from
        // the course info.
        assertEquals("V1", TestApi.param(TestApi.requestTo(api, "GET /meeting/getVideoInfo"), "video_id"));
        assertEquals("区角环创十讲", ((TextView) activity.findViewById(R.id.tv_course_name)).getText().toString());
        assertEquals("第一讲 材料投放", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        activity.findViewById(R.id.fl_approve).performClick();
        // The tap must raise the shown count by one, from 5 to 6, once the like succeeds.
        TestApi.await(() -> "6".contentEquals(((TextView) activity.findViewById(R.id.tv_approve)).getText()));
        assertEquals("V1", TestApi.param(TestApi.requestTo(api, "GET /meeting/saveUserLike"), "video_id"));
        assertTrue(activity.findViewById(R.id.iv_approve).isSelected());
    }

    /** The like's signature covers the values sent, the user id once, so the server can accept it. */
    @Test
    public void aLikeIsSignedOverTheSentValues() {
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn();
        Context context = ApplicationProvider.getApplicationContext();
        SFKVideoPlayerActivity activity = Robolectric.buildActivity(SFKVideoPlayerActivity.class,
                SFKVideoPlayerActivity.newIntent(context, "S7", "")).setup().get();
        TestApi.await(() -> "5".contentEquals(((TextView) activity.findViewById(R.id.tv_approve)).getText()));

        activity.findViewById(R.id.fl_approve).performClick();
        // Waits until the like request is recorded, then fetches it once to read all of its
        // parameters.
        TestApi.await(() -> TestApi.requestTo(api, "GET /meeting/saveUserLike") != null);
        String like = TestApi.requestTo(api, "GET /meeting/saveUserLike");
        // The values are joined with no separator in this fixed order; any other order, or a value
        // left out, gives a different MD5.
        String signed = TestApi.param(like, "video_id") + TestApi.param(like, "user_id")
                + TestApi.param(like, "appid") + TestApi.param(like, "timestamp")
                + TestApi.param(like, "device_type") + TestApi.param(like, "token");
        assertEquals(MD5Utils.md5(signed), TestApi.param(like, "sign"));
    }
}
