/*
 * Drives the role-choice screen for a signed-in session against the test API server, clicks one of
 * the two choices, and reads the role type sent in the POST to the choose-type endpoint. The
 * garden choice must send 2 and then start the other-role profile screen for a result. The home
 * choice must send 1. Each test clears the server before signing in and building the activity, so
 * the recorded requests it reads come from its own click.
 */
package com.brameno.mdyjh.ui.activity.set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** Choosing the kindergarten's view after login saves role type 2 and goes on to the profile. */
@RunWith(RobolectricTestRunner.class)
public class RoleChooseActivityTest {

    @Test
    public void gardenChoiceSavesRoleTwoAndOpensTheProfile() {
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn();
        Context context = ApplicationProvider.getApplicationContext();
        RoleChooseActivity activity = Robolectric.buildActivity(RoleChooseActivity.class,
                RoleChooseActivity.newIntent(context)).setup().get();

        assertEquals("幼儿园视角", ((TextView) activity.findViewById(R.id.tv_garden)).getText().toString());
        activity.findViewById(R.id.tv_garden).performClick();
        // The started activity is awaited before the recorded request is read, since both follow
        // from the click and the assertions below need the launch to have happened.
        TestApi.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals("2", TestApi.param(TestApi.requestTo(api, "POST /user/updateUserChooseType"), "user_choose_type"));
        // The profile screen is launched for a result, so the for-result queue is read; unlike the
        // peek above, this call removes the entry it returns.
        assertEquals(OtherRoleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void parentChoiceSavesRoleOne() {
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn();
        Context context = ApplicationProvider.getApplicationContext();
        RoleChooseActivity activity = Robolectric.buildActivity(RoleChooseActivity.class,
                RoleChooseActivity.newIntent(context)).setup().get();

        activity.findViewById(R.id.tv_home).performClick();
        // This choice is not checked for a following screen, so the test waits on the saved
        // request itself instead.
        TestApi.await(() -> TestApi.requestTo(api, "POST /user/updateUserChooseType") != null);
        assertEquals("1", TestApi.param(TestApi.requestTo(api, "POST /user/updateUserChooseType"), "user_choose_type"));
    }
}
