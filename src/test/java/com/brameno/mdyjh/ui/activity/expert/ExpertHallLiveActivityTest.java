/*
 * Opens the expert-hall live screen for a signed-in user under Robolectric against the test API
 * server. It checks that the event info is requested with that user's id and that the unpaid state
 * shows. It then checks that the send button is enabled only when the comment text is not blank.
 */
package com.brameno.mdyjh.ui.activity.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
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

/** The single expert-hall live event, as its home banner opens it. */
@RunWith(RobolectricTestRunner.class)
public class ExpertHallLiveActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
    }

    @Test
    public void aLiveEventNotBoughtShowsThePayBarAndBlankCommentsCannotBeSent() {
        Context context = ApplicationProvider.getApplicationContext();
        ExpertHallLiveActivity activity = Robolectric.buildActivity(ExpertHallLiveActivity.class,
                ExpertHallLiveActivity.newIntent(context)).setup().get();
        // The title text appearing is the sign that the event info has loaded.
        TestApi.await(() -> "专家讲堂：游戏中的学习".contentEquals(((TextView) activity.findViewById(R.id.tv_title)).getText()));
        assertEquals(Session.USER_ID, TestApi.param(TestApi.requestTo(api, "GET /expertForum/getExpertForumInfo"), "user_id"));
        assertEquals("直播中", ((TextView) activity.findViewById(R.id.tv_tag)).getText().toString());
        // An event not bought shows the pay bar and hides the video frame.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_pay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_video).getVisibility());

        EditText comment = activity.findViewById(R.id.ev_send);
        // Text of spaces only counts as blank and keeps send disabled; real text enables it as
        // soon as it is set, with no further action.
        comment.setText("   ");
        assertFalse(activity.findViewById(R.id.bt_send).isEnabled());
        comment.setText("讲得真好");
        assertTrue(activity.findViewById(R.id.bt_send).isEnabled());
    }
}
