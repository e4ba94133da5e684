/*
 * Checks a DoReMi story's screen for a user who has not bought it: the story's info loads, a
 * purchase check for the user is sent, and a pay dialog is shown instead of playback. payDialog
 * looks through every dialog Robolectric has recorded for a HallPayDialog that is still showing,
 * so a dismissed dialog is not mistaken for a new one. Further tests check that coming back to the
 * screen does not ask to pay again, that the album row opens the album with its id, and that
 * scrolling past the controls on a fixed-size screen reveals the top bar.
 */
package com.brameno.mdyjh.ui.activity.doremi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.view.dialog.HallPayDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

/** A DoReMi story, which plays for VIP buyers only and opens its album. */
@RunWith(RobolectricTestRunner.class)
public class DoReMiAudioActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
    }

    /** The showing pay dialog, or null. */
    private static Dialog payDialog() {
        // The shown dialogs include ones already dismissed, so each is checked for still showing
        // instead of trusting the latest one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof HallPayDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aStoryNotBoughtAsksToPayInsteadOfPlaying() {
        Context context = ApplicationProvider.getApplicationContext();
        DoReMiAudioActivity activity = Robolectric.buildActivity(DoReMiAudioActivity.class,
                DoReMiAudioActivity.newIntent(context, "A1")).setup().get();
        TestApi.await(() -> "小熊的生日".contentEquals(((TextView) activity.findViewById(R.id.tv_title)).getText()));
        assertEquals("A1", TestApi.param(TestApi.requestTo(api, "GET /doremi/getAudioInfo"), "audio_id"));

        // Waiting for the pay dialog also gives the purchase check time to be sent before its
        // request is read.
        TestApi.await(() -> payDialog() != null);
        assertEquals(Session.USER_ID, TestApi.param(TestApi.requestTo(api, "GET /doremi/checkUserIsBuy"), "user_id"));

        payDialog().dismiss();
        // With the story still unbought, tapping play brings the pay dialog back and leaves the
        // play button unselected.
        activity.findViewById(R.id.ivPlayOrPause).performClick();
        assertNotNull(payDialog());
        assertFalse(activity.findViewById(R.id.ivPlayOrPause).isSelected());
    }

    @Test
    public void comingBackToAStoryNotBoughtDoesNotAskToPayAgain() {
        Context context = ApplicationProvider.getApplicationContext();
        ActivityController<DoReMiAudioActivity> controller = Robolectric.buildActivity(DoReMiAudioActivity.class,
                DoReMiAudioActivity.newIntent(context, "A1")).setup();
        TestApi.await(() -> payDialog() != null);
        payDialog().dismiss();

        // the user switches to another app and back
        controller.pause().stop().restart().start().resume();
        // After the restart no pay dialog is showing, and play stays unselected.
        assertNull(payDialog());
        assertFalse(controller.get().findViewById(R.id.ivPlayOrPause).isSelected());
    }

    @Test
    public void theStorysAlbumRowOpensTheAlbum() {
        Context context = ApplicationProvider.getApplicationContext();
        DoReMiAudioActivity activity = Robolectric.buildActivity(DoReMiAudioActivity.class,
                DoReMiAudioActivity.newIntent(context, "A1")).setup().get();
        TextView album = activity.findViewById(R.id.tv_special_title);
        TestApi.await(() -> "睡前故事".contentEquals(album.getText()));
        // A positive height confirms the album row is actually shown once the album title has
        // loaded.
        assertTrue(activity.findViewById(R.id.rl_special).getHeight() > 0);
        activity.findViewById(R.id.rl_special).performClick();
        // The album screen receives the album's id in the special_id extra.
        assertEquals("SP1", shadowOf(activity).getNextStartedActivity().getStringExtra("special_id"));
    }

    /**
     * The fixed 360 by 640 dp screen gives the scroll view a known height to scroll against.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void scrollingPastTheControlsShowsTheTopBar() {
        Context context = ApplicationProvider.getApplicationContext();
        DoReMiAudioActivity activity = Robolectric.buildActivity(DoReMiAudioActivity.class,
                DoReMiAudioActivity.newIntent(context, "A1")).setup().get();
        TestApi.await(() -> payDialog() != null);
        payDialog().dismiss();
        NestedScrollView page = activity.findViewById(R.id.scroll_view);
        // The story's page, which Robolectric's WebView doesn't draw, is a screen high.
        activity.findViewById(R.id.web_view).setMinimumHeight(page.getHeight());
        // Idling the main looper runs the pending layout, so the taller page takes effect before
        // the scroll.
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolls exactly to the bottom edge of the line view.
        page.scrollTo(0, activity.findViewById(R.id.line).getBottom());
        shadowOf(Looper.getMainLooper()).idle();
        View bar = activity.findViewById(R.id.ll_status);
        // isShown also requires every parent to be visible, so together with the height check it
        // proves the bar is really on screen, which the visibility flag alone does not.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(bar.isShown() && bar.getHeight() > 0);
    }
}
