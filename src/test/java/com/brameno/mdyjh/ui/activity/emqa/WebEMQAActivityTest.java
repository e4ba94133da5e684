package com.brameno.mdyjh.ui.activity.emqa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.model.service.ServiceMenu;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.utils.AndroidToJs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import apiserver.ApiServer;

/**
 * The teaching assessment page as the service menu opens it; the page asks for a new head
 * picture, which is picked from the gallery, cropped, uploaded and handed back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebEMQAActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(3);
        System.setProperty("mdyjh.upload.url", "http://127.0.0.1:" + api.port() + "/qiniu/upload");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        System.clearProperty("mdyjh.upload.url");
    }

    @Test
    public void thePageGetsTheNewHeadPicture() throws Exception {
        ActivityController<WebEMQAActivity> controller = Robolectric.buildActivity(WebEMQAActivity.class,
                ClassSession.serviceMenu(ServiceMenu.TYPE_EMQA)).setup();
        WebEMQAActivity activity = controller.get();
        WebView page = activity.findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl(),
                shadowOf(page).getLastLoadedUrl().startsWith("https://app.example/emqa/teach.html?teach_id=TC9"));

        ((AndroidToJs) shadowOf(page).getJavascriptInterface("android")).getPic();
        TestApi.await(() -> ShadowDialog.getLatestDialog().isShowing() && ClassSession.withText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.choose_from_album)) != null);
        ClassSession.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.choose_from_album));
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/5")));

        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(cropped.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());

        TestApi.await(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:onHeadImage("));
        assertNotNull(TestApi.requestTo(api, "POST /qiniu/upload"));
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl()
                .contains("cdn\\u002emdedutech\\u002ecom\\u002fyjh\\u002fandroid\\u002fhead\\u002f" + ClassSession.USER_ID));
        controller.pause().stop().destroy();
    }
}
