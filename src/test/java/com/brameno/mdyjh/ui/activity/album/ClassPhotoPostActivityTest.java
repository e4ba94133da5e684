/*
 * Follows posting photos to the class album. The add button opens the post screen, and committing
 * with nothing picked is refused before any upload token is requested. A temp file is then
 * returned as the gallery's pick, uploaded and saved. setUp points the upload URL system property
 * at the test server's port, and tearDown clears it so later tests do not inherit it. The final
 * checks read back the upload and the save request, whose picture URL must sit under the album
 * path for the signed-in user.
 */
package com.brameno.mdyjh.ui.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.model.service.ServiceMenu;
import com.brameno.mdyjh.testing.TestApi;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import apiserver.ApiServer;

/** The class album's add button: photos picked from the gallery are uploaded, then posted to the class. */
@RunWith(RobolectricTestRunner.class)
public class ClassPhotoPostActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(3);
        System.setProperty("mdyjh.upload.url", "http://127.0.0.1:" + api.port() + "/qiniu/upload");
        // Grants image read access before the gallery is opened from the post screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void tearDown() {
        System.clearProperty("mdyjh.upload.url");
    }

    @Test
    public void uploadsThePickedPhotosToTheClass() throws Exception {
        ActivityController<ClassAlbumActivity> controller = Robolectric.buildActivity(ClassAlbumActivity.class,
                ClassSession.serviceMenu(ServiceMenu.TYPE_PHOTO)).setup();
        controller.get().findViewById(R.id.iv_add).performClick();
        ClassPhotoPostActivity activity = Robolectric.buildActivity(ClassPhotoPostActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        // The album screen is no longer needed once its started intent has been taken.
        controller.pause().stop().destroy();

        // nothing picked yet
        activity.findViewById(R.id.tv_commit).performClick();
        // The refusal is shown as a toast, and no upload token is requested for it.
        assertTrue(ShadowToast.showedToast("请先选择上传的照片"));
        assertNull(TestApi.requestTo(api, "GET /user/qiniu/getUploadToken"));

        // the add tile opens the gallery, which hands back one photo
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Laid out so that row 0, the add tile, has a view holder whose image can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        // A small temp file gives the upload real bytes to read.
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ArrayList<Photo> photos = new ArrayList<>();
        // Wrapped as the picker's Photo and returned under EasyPhotos.RESULT_PHOTOS, the key the
        // post screen reads the picked photos from.
        photos.add(new Photo(file.getName(), Uri.fromFile(file), file.getPath(), "image/jpeg", 0));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));

        ((EditText) activity.findViewById(R.id.et_title)).setText("春游");
        activity.findViewById(R.id.tv_commit).performClick();
        // The post screen finishes with RESULT_OK once the upload and save are done.
        TestApi.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(TestApi.requestTo(api, "POST /qiniu/upload"));
        String save = TestApi.requestTo(api, "POST /classAlbum/saveClassAlbum");
        assertNotNull(save);
        assertEquals("7", TestApi.param(save, "class_id"));
        // A post made straight to the class sends category_id empty.
        assertEquals("", TestApi.param(save, "category_id"));
        // picture_urls is URL-encoded. Decoded, it must begin with the album path, the user id and
        // an underscore, and end in .jpg.
        String urls = URLDecoder.decode(TestApi.param(save, "picture_urls"), StandardCharsets.UTF_8.name());
        assertTrue(urls, urls.startsWith("https://cdn.mdedutech.com/yjh/android/album/" + ClassSession.USER_ID + "_")
                && urls.endsWith(".jpg"));
    }
}
