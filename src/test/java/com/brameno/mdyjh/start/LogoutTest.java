/*
 * Logs out from the settings screen while a main screen is open, then checks two things. The token
 * must be empty, the user id blank and the one-key login started. After a phone login screen has
 * been set up and the main looper has run, both the settings and the main screen must be
 * finishing. Both screens are built directly from their intents, so the test needs no taps through
 * the "mine" tab.
 */
package com.brameno.mdyjh.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.brameno.mdyjh.ui.activity.set.OneKeyLoginPreActivity;
import com.brameno.mdyjh.ui.activity.set.PhoneLoginActivity;
import com.brameno.mdyjh.ui.activity.set.SystemSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Logging out from the settings (opened from the "mine" tab): the session is cleared and login
 * opens; once the login screen is up, the settings and the main screen close.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutClearsTheSessionAndClosesTheAppScreens() {
        TestApi.server().clear();
        Session.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settings is built from its own intent, made with main as the context, so both activities
        // are alive when logout happens.
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class,
                SystemSettingActivity.newIntent(main)).setup().get();
        // Runs any work posted during setup before the logout button is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        settings.findViewById(R.id.tv_logout).performClick();
        // The confirm button is found by its text, the logout_confirm string, inside the decor
        // view of the most recent dialog.
        Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.logout_confirm)).performClick();
        // The token must be exactly the empty string, not null, once logout is confirmed.
        assertEquals("", MDApplication.getInstance().getToken());
        assertTrue(TextUtils.isEmpty(MDApplication.getInstance().getUserInfo().user_id));
        // Read from the settings activity's shadow because settings, not main, starts the login
        // screen.
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(OneKeyLoginPreActivity.class.getName(), login.getComponent().getClassName());

        // no number for a one-key login: the phone login opens
        Robolectric.buildActivity(PhoneLoginActivity.class, PhoneLoginActivity.newIntent(RuntimeEnvironment.getApplication(), false)).setup();
        // The finishing checks come only after this idle, so anything the new login screen posts
        // has run before settings and main are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
    }
}
