package com.brameno.mdyjh.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.UserInfo;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.brameno.mdyjh.ui.fragment.HomeFragmentNew;
import com.brameno.mdyjh.ui.fragment.MineNewFragment;
import com.brameno.mdyjh.ui.fragment.ServiceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * The main screen: its three tabs (home, service, mine) shown one at a time, the home tab loading
 * its channels when first shown, and the double back press that leaves the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        MDApplication app = MDApplication.getInstance();
        app.setToken("tk-main");
        UserInfo user = new UserInfo();
        user.user_id = "10086";
        user.mobile = "13800000000";
        app.setUserInfo(user);
    }

    private static Fragment tab(MainActivity main, int position) {
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(position));
    }

    @Test
    public void tabsShowOneFragmentAtATime() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApi.await(() -> api.requests().toString().contains("GET /home/listHomeType"));

        assertTrue(tab(main, 0) instanceof HomeFragmentNew);
        assertTrue(tab(main, 0).isVisible());
        assertFalse(tab(main, 1).isVisible());
        assertTrue(main.findViewById(R.id.tv_home).isSelected());

        main.findViewById(R.id.tv_service).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(main, 1) instanceof ServiceFragment);
        assertTrue(tab(main, 1).isVisible());
        assertFalse(tab(main, 0).isVisible());
        assertTrue(main.findViewById(R.id.tv_service).isSelected());
        assertFalse(main.findViewById(R.id.tv_home).isSelected());

        main.findViewById(R.id.tv_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(main, 2) instanceof MineNewFragment);
        assertTrue(tab(main, 2).isVisible());
        assertFalse(tab(main, 1).isVisible());
    }

    @Test
    public void secondBackPressLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        main.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.exit_tips), ShadowToast.getTextOfLatestToast());

        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }
}
