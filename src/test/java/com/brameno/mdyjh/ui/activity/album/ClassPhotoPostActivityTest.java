package com.brameno.mdyjh.ui.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.brameno.mdyjh.R;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import apiserver.ApiServer;

/** J2: posting gallery photos to an album of the class: upload, then the album gets their addresses. */
@RunWith(RobolectricTestRunner.class)
public class ClassPhotoPostActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(3);
        System.setProperty("mdyjh.upload.url", "http://127.0.0.1:" + api.port() + "/qiniu/upload");
    }

    @After
    public void tearDown() {
        System.clearProperty("mdyjh.upload.url");
    }

    @Test
    public void uploadsThePickedPhotosToTheAlbum() throws Exception {
        ClassPhotoPostActivity activity = Robolectric.buildActivity(ClassPhotoPostActivity.class,
                ClassPhotoPostActivity.newIntent(RuntimeEnvironment.getApplication(), 7, "A5")).setup().get();

        // nothing picked yet
        activity.findViewById(R.id.tv_commit).performClick();
        assertEquals("请先选择上传的照片", ShadowToast.getTextOfLatestToast());
        assertNull(ClassSession.requestTo(api, "GET /user/qiniu/getUploadToken"));

        // the gallery hands back one photo
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(file.getName(), Uri.fromFile(file), file.getPath(), "image/jpeg", 0));
        Intent picked = new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos);
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(activity, 2001, Activity.RESULT_OK, picked);

        ((EditText) activity.findViewById(R.id.et_title)).setText("春游");
        activity.findViewById(R.id.tv_commit).performClick();
        TestApi.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(ClassSession.requestTo(api, "POST /qiniu/upload"));
        String save = ClassSession.requestTo(api, "POST /classAlbum/saveClassAlbum");
        assertNotNull(save);
        assertEquals("A5", ClassSession.param(save, "category_id"));
        assertEquals("7", ClassSession.param(save, "class_id"));
        String urls = URLDecoder.decode(ClassSession.param(save, "picture_urls"), StandardCharsets.UTF_8.name());
        assertTrue(urls, urls.startsWith("https://cdn.mdedutech.com/yjh/android/album/" + ClassSession.USER_ID + "_")
                && urls.endsWith(".jpg"));
    }
}
