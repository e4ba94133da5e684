/*
 * Builds the settings screen for a signed-in user and checks that the profile, account-security
 * and cache rows each have a laid-out height. It then checks that clicking the security row and
 * then the profile row starts those two screens in turn. No server is involved, so nothing is
 * cleared or awaited.
 */
package com.brameno.mdyjh.ui.activity.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen's rows can be seen and open the profile and the account security screen. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

    @Test
    public void rowsShowAndOpenProfileAndAccountSecurity() {
        Session.signIn();
        Context context = ApplicationProvider.getApplicationContext();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class,
                SystemSettingActivity.newIntent(context)).setup().get();
        // A height above zero shows that each row was measured and laid out, not just present in
        // the layout as hidden.
        for (int row : new int[]{R.id.rl_info, R.id.rl_safe, R.id.ll_clear_cache}) {
            assertTrue(settings.findViewById(row).getHeight() > 0);
        }

        settings.findViewById(R.id.rl_safe).performClick();
        assertEquals(AccountSafeActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.rl_info).performClick();
        assertEquals(UserInfoActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
