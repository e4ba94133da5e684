/*
 * Uploads a gallery picture into the user's lesson resources, with the upload address sent through
 * a system property to the test API server. The add button opens a menu, its upload entry starts a
 * gallery pick, and the test answers it with a result holding one small temp JPEG. The screen then
 * starts the post screen, built here from that recorded Intent, committed and awaited until it
 * finishes. The save request must carry an upload string with the resource path prefix and type 1.
 */
package com.brameno.mdyjh.ui.activity.prelesson;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.testing.TestApi;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import apiserver.ApiServer;

/** A picture from the gallery is uploaded to the user's own lesson resources. */
@RunWith(RobolectricTestRunner.class)
public class PreLessonResActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(3);
        // Set before the activity is built so uploads reach the local server; tearDown clears it
        // so it cannot leak into other tests in the same JVM.
        System.setProperty("mdyjh.upload.url", "http://127.0.0.1:" + api.port() + "/qiniu/upload");
    }

    @After
    public void tearDown() {
        System.clearProperty("mdyjh.upload.url");
    }

    @Test
    public void uploadsAGalleryPicture() throws Exception {
        PreLessonResActivity activity = Robolectric.buildActivity(PreLessonResActivity.class,
                PreLessonResActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        activity.findViewById(com.brameno.mdyjh.R.id.iv_add).performClick();
        ClassSession.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上传图片/视频");
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        File file = File.createTempFile("res", ".jpg");
        // The content is never checked; only the name, URI, path and MIME type go into the Photo.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(file.getName(), Uri.fromFile(file), file.getPath(), "image/jpeg", 0));
        // The result uses the gallery library's own result key, so the screen reads it as a normal
        // pick.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));

        PreLessonResPostActivity post = Robolectric.buildActivity(PreLessonResPostActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        post.findViewById(com.brameno.mdyjh.R.id.tv_commit).performClick();
        // The post screen finishing marks the end of upload and save, so the save request is
        // looked up only afterwards.
        TestApi.await(post::isFinishing);
        String save = TestApi.requestTo(api, "POST /lesson/saveUserDatabase");
        assertNotNull(save);
        String uploaded = TestApi.param(save, "upload_str");
        // The upload string is the failure message, so a mismatch shows what was sent.
        assertTrue(uploaded, uploaded.contains("https://cdn.mdedutech.com/yjh/android/lesson/") && uploaded.contains("\"type\":1"));
    }
}
