/*
 * Tests two flows on a signed-in main screen that setUp builds, idles and clears of started
 * activities. The camera flow runs the menu, the explanation dialog and a permission grant
 * delivered by hand. It then feeds a photo path back as the camera result and expects the post
 * editor to receive it as one item. The web flow calls the page's "android" script interface and
 * returns a picked file from the album. The upload goes to the local server through a system
 * property, and the page must be handed one uploadImg call.
 */
package com.brameno.mdyjh.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.timeline.TimeLinePost;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.brameno.mdyjh.ui.activity.TakeCameraActivity;
import com.brameno.mdyjh.ui.activity.timeline.TimeLinePostActivity;
import com.brameno.mdyjh.utils.AndroidToJs;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import apiserver.ApiServer;

/**
 * The main screen's camera button (a photo taken on first use of the camera, once the user has
 * granted it, goes to the post editor) and the web page's photo upload (the picked photos are
 * uploaded and their addresses handed back to the page).
 */
@RunWith(RobolectricTestRunner.class)
public class MainCameraTest {

    /**
     * Server handle; its port builds the upload address and its recorded requests are checked.
     */
    private ApiServer api;
    /**
     * Built and idled fresh for each test, so both tests start from a main screen with no pending
     * started activities.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops anything started during setup, so each getNextStartedActivityForResult below sees
        // only what the test triggers.
        shadowOf(main).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        // The upload address is a JVM-wide property, so it is cleared after every test to keep it
        // from leaking into others.
        System.clearProperty("mdyjh.upload.url");
    }

    @Test
    public void cameraButtonTakesAPhotoAfterTheFirstGrantAndOpensThePost() {
        main.findViewById(R.id.iv_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The camera button opens a popup window; its tv_camera_1 entry is clicked through the
        // application shadow, which tracks the latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_camera_1).performClick();
        // first use: the app explains, then the system asks and the user grants
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After this idle, the system permission request has been recorded on the activity's
        // shadow.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Robolectric neither grants permissions nor calls onRequestPermissionsResult by itself.
        // The test grants exactly what was asked and then invokes the callback, so later
        // permission checks in the activity also pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // One result per requested permission, each PERMISSION_GRANTED; two requested permissions
        // give {0, 0}.
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();

        // The camera is started for a result, so it is read with getNextStartedActivityForResult
        // and not getNextStartedActivity.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TakeCameraActivity.class.getName(), camera.getComponent().getClassName());
        // Delivers TakeCameraActivity.RESULT_PHOTO with the file path in the "path" extra, as the
        // camera screen's answer.
        shadowOf(main).receiveResult(camera, TakeCameraActivity.RESULT_PHOTO, new Intent().putExtra("path", "/sdcard/yjh/p1.jpg"));

        Intent post = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TimeLinePostActivity.class.getName(), post.getComponent().getClassName());
        // The post editor gets a one-item list whose entry has type 1 and the same path as its
        // resource_url.
        ArrayList<TimeLinePost> items = post.getParcelableArrayListExtra("data_list");
        assertEquals(1, items.size());
        assertEquals(1, items.get(0).type);
        assertEquals("/sdcard/yjh/p1.jpg", items.get(0).resource_url);
    }

    @Test
    public void webPagePhotosAreUploadedAndHandedBackToThePage() throws Exception {
        // Unlike the camera test, the permissions are granted up front, so no explanation dialog
        // or request step is driven here.
        Session.grantPermissions();
        // Points the upload at the local server's /qiniu/upload on its port; tearDown removes it.
        System.setProperty("mdyjh.upload.url", "http://127.0.0.1:" + api.port() + "/qiniu/upload");
        File file = File.createTempFile("web", ".jpg");
        // Three bytes are enough content, since only the upload and the returned address are
        // checked.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        WebView webView = main.findViewById(R.id.main_web_view);

        ((AndroidToJs) shadowOf(webView).getJavascriptInterface("android")).getPhoto(2);
        shadowOf(Looper.getMainLooper()).idle();
        Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
        ArrayList<Photo> picked = new ArrayList<>();
        // The picked photo points at the temp file, so the upload reads real bytes from disk.
        picked.add(new Photo("web.jpg", null, file.getPath(), "image/jpeg", 0));
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, picked));

        // String.valueOf turns a null last URL into "null", so startsWith returns false instead of
        // throwing before the page has been called.
        TestApi.await(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith("javascript:uploadImg("));
        String js = shadowOf(webView).getLastLoadedUrl();
        // The page must receive one quoted address that ends in a run of digits followed by
        // _0.jpg. The script is passed as the failure message so a mismatch shows what was loaded.
        assertTrue(js, js.matches("javascript:uploadImg\\('https://cdn\\.mdedutech\\.com/yjh/android/web/10086_\\d+_0\\.jpg'\\)"));
        // The upload must have fetched an upload token from the API server first.
        assertTrue(api.requests().toString().contains("GET /user/qiniu/getUploadToken"));
    }
}
