/*
 * Robolectric tests of four player screens, with every request recorded by the test API server. A
 * video is loaded by resource id and then by video id, and liking it raises the count from 4 to 5.
 * An audio tapped while still preparing starts once it is ready. An audio screen ignores the like
 * button when no like request goes out. An H5 page keeps a WeChat pay link in the page when no app
 * can open it.
 */
package com.brameno.mdyjh.ui.activity.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.WebView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/**
 * Playing a resource: a video by its id, as a home or search result opens it; an audio by its
 * url; an H5 page.
 */
@RunWith(RobolectricTestRunner.class)
public class ResVideoActivityTest {

    /**
     * Cleared in setUp so each test sees only its own requests.
     */
    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
    }

    @Test
    public void theFirstVideoIsShownAndLiked() {
        Context context = ApplicationProvider.getApplicationContext();
        ResVideoActivity activity = Robolectric.buildActivity(ResVideoActivity.class,
                ResVideoActivity.newIntent(context, "RV1")).setup().get();
        // The title appears only after the info reply arrives, so it serves as the sign that
        // loading is done.
        TestApi.await(() -> "会跳舞的盐".contentEquals(((TextView) activity.findViewById(R.id.tv_title)).getText()));
        assertEquals("RV1", TestApi.param(TestApi.requestTo(api, "GET /resources/getVideoInfo"), "resources_id"));
        // The info for RV1 gives the video id V1, which the detail request then uses.
        assertEquals("V1", TestApi.param(TestApi.requestTo(api, "GET /resources/getVideoDetail"), "video_id"));
        // The like count starts at 4 in the test server's data.
        assertEquals("4", ((TextView) activity.findViewById(R.id.tv_approve)).getText().toString());

        // The like button must be laid out with height, not gone or collapsed.
        assertTrue(activity.findViewById(R.id.fl_approve).getHeight() > 0);
        activity.findViewById(R.id.fl_approve).performClick();
        // One tap raises the count from 4 to 5 once the like reply comes back.
        TestApi.await(() -> "5".contentEquals(((TextView) activity.findViewById(R.id.tv_approve)).getText()));
        assertEquals("V1", TestApi.param(TestApi.requestTo(api, "GET /resources/saveUserLikeVideo"), "video_id"));
        assertTrue(activity.findViewById(R.id.iv_approve).isSelected());
    }

    @Test
    public void anAudioTappedToPlayWhileItLoadsPlaysOnceReady() {
        String url = "https://cdn.mdyjh.example/a1.mp3";
        // Duration 60000 ms and a preparation delay of 1000 ms, so preparing finishes one second
        // after it starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 1000));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // EMULATE makes calls in a wrong state act as on a device instead of throwing, so a
            // play tapped during preparation is handled as the app would see it.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
        Context context = ApplicationProvider.getApplicationContext();
        TeachMaterialAudioActivity activity = Robolectric.buildActivity(TeachMaterialAudioActivity.class,
                TeachMaterialAudioActivity.newIntent(context, "", "小兔子乖乖", url)).setup().get();

        // The tap comes while the player is still preparing.
        activity.findViewById(R.id.ivPlayOrPause).performClick();
        // Two seconds is longer than the 1000 ms preparation delay, so the player is ready and the
        // pending play can start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first player the screen created is the one that must be playing.
        assertTrue(players.get(0).isPlaying());
        assertTrue(activity.findViewById(R.id.ivPlayOrPause).isSelected());
    }

    @Test
    public void anAudioWhoseInfoIsMissingIgnoresTheLikeButton() {
        Context context = ApplicationProvider.getApplicationContext();
        ResAudioActivity activity = Robolectric.buildActivity(ResAudioActivity.class,
                ResAudioActivity.newIntent(context, "RA1")).setup().get();
        // Waits for the info request so the like tap comes after the info load has finished.
        TestApi.await(() -> TestApi.requestTo(api, "GET /resources/getAudioInfo") != null);

        activity.findViewById(R.id.fl_approve).performClick();
        // Lets pending work finish, so a missing request means none was sent, not one still
        // queued.
        Session.settle();
        assertNull(TestApi.requestTo(api, "GET /resources/saveUserLikeResources"));
        // The like icon stays unselected when no like is sent.
        assertFalse(activity.findViewById(R.id.iv_approve).isSelected());
    }

    @Test
    public void aPagesWeChatPayLinkWithoutTheAppLeavesThePageOpen() {
        // With this on, starting an activity that nothing resolves throws, as on a device without
        // the WeChat app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Context context = ApplicationProvider.getApplicationContext();
        ResH5Activity activity = Robolectric.buildActivity(ResH5Activity.class,
                ResH5Activity.newIntent(context, "RH1")).setup().get();
        WebView page = activity.findViewById(R.id.wv_welfare);

        // true means the page's client took the pay URL itself instead of letting the WebView load
        // it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=wx1"));
        // The failed launch must not close the page.
        assertFalse(activity.isFinishing());
    }
}
