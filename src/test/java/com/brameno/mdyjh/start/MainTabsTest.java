/*
 * Checks three behaviours of the signed-in main screen. Tab fragments are looked up by their
 * position tag to confirm that exactly the selected one is visible and its label selected. The
 * update dialog is fed a version whose download points at the local server, and the test waits for
 * the installer intent and a finished progress dialog. Two back presses in a row must leave, while
 * the first one only shows a toast.
 */
package com.brameno.mdyjh.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.VersionInfo;
import com.brameno.mdyjh.testing.Session;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * The main screen: its three tabs (home, service, mine) shown one at a time, the home tab loading
 * its channels when first shown, the double back press that leaves the app, and a new version
 * downloaded (its progress shown to the end) and handed to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn();
    }

    /**
     * Tab fragments are tagged by position as strings: "0" home, "1" service, "2" mine. It returns
     * null when no fragment has that tag.
     */
    private static Fragment tab(MainActivity main, int position) {
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(position));
    }

    @Test
    public void tabsShowOneFragmentAtATime() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab's channel request being recorded shows the home fragment has loaded its
        // channels.
        TestApi.await(() -> api.requests().toString().contains("GET /home/listHomeType"));

        assertTrue(tab(main, 0) instanceof HomeFragmentNew);
        assertTrue(tab(main, 0).isVisible());
        // tab(main, 1) must already exist while hidden, or isVisible() would throw on null; the
        // service fragment is therefore added before it is first shown.
        assertFalse(tab(main, 1).isVisible());
        assertTrue(main.findViewById(R.id.tv_home).isSelected());

        main.findViewById(R.id.tv_service).performClick();
        // Idling lets the fragment transaction started by the click commit before visibility is
        // checked.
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
    public void newVersionIsDownloadedToTheEndAndInstalled() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Lets the shadowed package manager report that the app may request package installs.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        VersionInfo version = new VersionInfo();
        version.app_version = "2.0.0";
        version.version_content = "修复已知问题";
        // Serves the download from the local server, so the progress can run to the end.
        version.download_url = "http://127.0.0.1:" + api.port() + "/apk/mdyjh-2.0.0";
        // what MainPresenter.checkVersionUpdate hands over when the server has a new version
        main.onCheckVersionUpdateResp(version);
        // The update dialog shows version_content in its message view.
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", ((TextView) update.findViewById(R.id.message)).getText().toString());
        // Clears earlier starts so the first activity found afterwards is the installer.
        shadowOf(main).clearNextStartedActivities();

        update.findViewById(R.id.btn_positive).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // A one-element array lets the lambda store the intent it finds, since a lambda may only
        // capture effectively final locals.
        Intent[] install = new Intent[1];
        TestApi.await(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The progress reaches 100 and the dialog has been dismissed by the time the installer
        // intent exists.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void secondBackPressLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The first press must not finish the activity; it only shows the exit_tips toast.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.exit_tips), ShadowToast.getTextOfLatestToast());

        // The second press follows at once with no clock advance, so it falls inside whatever
        // window the first press opened and the activity finishes.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }
}
