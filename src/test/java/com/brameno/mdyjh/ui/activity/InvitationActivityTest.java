/*
 * Starts the invitation screen from the intent that the JavaScript bridge's goInvite launches from
 * a bare host activity. It then checks that the web view's last loaded URL begins with the
 * invitation URL resource. Finally it taps the WeChat share and expects the install prompt toast.
 */
package com.brameno.mdyjh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.utils.AndroidToJs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Inviting friends, as a web page opens it (goInvite): the invitation page loads, and sharing
 * the poster needs WeChat, which is not installed here.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationActivityTest {

    @Test
    public void loadsTheInvitationPageAndSharingNeedsWeChat() {
        Session.signIn();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new AndroidToJs(page).goInvite();
        // The captured intent is replayed as is, so the screen gets exactly the extras the bridge
        // put in it.
        Intent invitation = shadowOf(page).getNextStartedActivity();
        InvitationActivity activity = Robolectric.buildActivity(InvitationActivity.class, invitation).setup().get();

        String loaded = shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Only the prefix is compared, so anything the screen appends to the resource URL does not
        // fail the check; the URL itself is the message.
        assertTrue(loaded, loaded.startsWith(activity.getString(R.string.url_invitation)));
        activity.findViewById(R.id.tv_weixin).performClick();
        assertEquals(activity.getString(R.string.wx_install), ShadowToast.getTextOfLatestToast());
    }
}
