/*
 * Robolectric test of the feedback screen. Submitting empty text shows a toast and sends nothing;
 * submitting text sends it to the test API server with the signed-in user's id.
 */
package com.brameno.mdyjh.ui.activity.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** User feedback from the "mine" tab: empty text is refused, text is sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void refusesEmptyFeedbackAndSendsText() {
        // A cleared server, so the absence check below is meaningful.
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn();
        Context context = ApplicationProvider.getApplicationContext();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(context, FeedbackActivity.class)).setup().get();

        // Nothing is typed yet, so submitting is refused with a toast.
        activity.findViewById(R.id.tv_commit).performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        // No request is recorded for the refused submit.
        assertNull(TestApi.requestTo(api, "POST /user/saveUserFeedback"));

        ((EditText) activity.findViewById(R.id.ev_feedback)).setText("打印机连不上");
        // With text typed, the same button sends the feedback.
        activity.findViewById(R.id.tv_commit).performClick();
        TestApi.await(() -> TestApi.requestTo(api, "POST /user/saveUserFeedback") != null);
        String request = TestApi.requestTo(api, "POST /user/saveUserFeedback");
        assertEquals("打印机连不上", TestApi.param(request, "content"));
        // The user id comes from the signed-in session.
        assertEquals(Session.USER_ID, TestApi.param(request, "user_id"));
    }
}
