/*
 * Covers the topic community. The first test opens the topic home and finds the hottest-topics
 * fragment, the TopicHomeFragment whose type argument is 2. It waits for that fragment's two
 * topics and for the banner request, then checks the list request's type, page number and that a
 * sign parameter is present. The second test posts a follow-up to topic T1 with one existing
 * picture and one deleted picture. The first post fails with a network toast and sends no save
 * request. After a delete event removes the missing picture, the second post is saved with an
 * uploaded topic URL. tearDown clears the upload URL property that the second test sets.
 */
package com.brameno.mdyjh.ui.activity.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.model.event.PostDeleteEvent;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.fragment.TopicHomeFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import apiserver.ApiServer;

/** The topic community opens on its hottest topics, under the banner. */
@RunWith(RobolectricTestRunner.class)
public class TopicHomeActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(3);
    }

    @After
    public void tearDown() {
        // Cleared after every test; clearing a property that was never set does nothing.
        System.clearProperty("mdyjh.upload.url");
    }

    @Test
    public void showsTheHottestTopics() {
        ActivityController<TopicHomeActivity> controller = Robolectric.buildActivity(TopicHomeActivity.class,
                TopicHomeActivity.newIntent(RuntimeEnvironment.getApplication(), 0, 1)).setup();
        TopicHomeActivity activity = controller.get();
        // The hottest list is found by its type argument, not by its position among the fragments.
        Fragment hottest = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TopicHomeFragment && f.getArguments().getInt("type") == 2).findFirst().get();
        RecyclerView list = hottest.getView().findViewById(R.id.recycler_view);
        // The banner request is awaited along with the topics, so both loads have run before the
        // list request is read.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2
                && TestApi.requestTo(api, "GET /topic/listTopicBanner") != null);
        String request = TestApi.requestTo(api, "GET /topic/listTopicByType");
        assertEquals("2", TestApi.param(request, "type"));
        assertEquals("1", TestApi.param(request, "pageNumber"));
        // Only the presence of sign is checked, not its value.
        assertNotNull(TestApi.param(request, "sign"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aFollowUpIsPostedAgainAfterAFailedUpload() throws Exception {
        // Only this test uploads, so the upload URL is set here rather than in setUp.
        System.setProperty("mdyjh.upload.url", "http://127.0.0.1:" + api.port() + "/qiniu/upload");
        TopicFollowPostActivity post = Robolectric.buildActivity(TopicFollowPostActivity.class,
                TopicFollowPostActivity.newIntent(RuntimeEnvironment.getApplication(), "T1")).setup().get();
        ((EditText) post.findViewById(R.id.ev_content)).setText("我们班也搭了一座桥");
        File file = File.createTempFile("bridge", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // The second picture is gone from the phone by the time the post is sent.
        File gone = File.createTempFile("gone", ".jpg");
        // Deleting the temp file leaves a path with no file behind it, so uploading that picture
        // fails.
        gone.delete();
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(file.getName(), Uri.fromFile(file), file.getPath(), "image/jpeg", 0));
        photos.add(new Photo(gone.getName(), Uri.fromFile(gone), gone.getPath(), "image/jpeg", 0));
        RecyclerView list = post.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The content cell opens the gallery, and that recorded start is answered below with both
        // pictures.
        list.findViewById(R.id.fl_content).performClick();
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));

        post.findViewById(R.id.tv_post).performClick();
        // The failed upload shows the network-error toast instead of a success message.
        TestApi.await(() -> ShadowToast.showedToast("提交失败，请检查网络后重试"));
        // No save request may be sent while any picture failed to upload.
        assertNull(TestApi.requestTo(api, "POST /topic/saveTopicFollow"));

        // The user deletes the missing picture in the preview and posts again.
        EventBus.getDefault().post(new PostDeleteEvent(1));
        // The PostDeleteEvent for index 1 removes the missing picture, the second in the list,
        // before the retry.
        post.findViewById(R.id.tv_post).performClick();
        TestApi.await(() -> TestApi.requestTo(api, "POST /topic/saveTopicFollow") != null);
        String saved = TestApi.param(TestApi.requestTo(api, "POST /topic/saveTopicFollow"), "resources_array");
        // The retry must save an uploaded URL under the CDN's topic prefix, with the existing
        // picture's local path no longer in the saved resources.
        assertTrue(saved, saved.contains("https://cdn.mdedutech.com/yjh/android/topic/") && !saved.contains(file.getPath()));
    }
}
