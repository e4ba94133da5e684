/*
 * Opens the picture printer from the home's tile and answers the album it starts at once with a
 * 40x60 PNG written to a temp file, wrapped as an EasyPhotos result. One tap on the turn button
 * must leave the image view wider than tall. The print button, with TestPrinter connected, must
 * then lead to an upload and a saved print record whose JSON embeds the uploaded cover URL.
 * tearDown clears the upload property and disconnects the printer.
 */
package com.brameno.mdyjh.ui.activity.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.testing.TestPrinter;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import apiserver.ApiServer;

/** The home's picture tile opens the album; the picked photo, turned once, is printed on the connected printer, then uploaded and kept as a print record. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = app.printer.ShadowXNvUtil.class, instrumentedPackages = "com.landarix.printkit.util")
public class PrinterResActivityTest {

    private ApiServer api;
    private TestPrinter printer;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
        Session.grantPermissions();
        Session.uploadTo(api);
    }

    @After
    public void tearDown() {
        System.clearProperty("mdyjh.upload.url");
        if (printer != null) {
            printer.disconnect();
        }
    }

    @Test
    public void thePickedPhotoIsPrinted() throws Exception {
        PrinterHomeActivity home = Robolectric.buildActivity(PrinterHomeActivity.class,
                PrinterHomeActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.findViewById(R.id.tv_home_pic).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PrinterResActivity.class.getName(), next.getComponent().getClassName());
        PrinterResActivity picture = Robolectric.buildActivity(PrinterResActivity.class, next).setup().get();
        // PrinterResActivity starts the album during setup, before any tap, and that intent is
        // kept so it can be answered below.
        Intent album = shadowOf(picture).getNextStartedActivity();
        assertNotNull(album);

        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is 40 wide by 60 high, portrait, so a single quarter turn is what makes
            // it wider than tall.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(file.getName(), Uri.fromFile(file), file.getPath(), "image/png", 0));
        // The result is delivered against the album intent so the activity receives it as that
        // request's answer.
        shadowOf(picture).receiveResult(album, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        picture.findViewById(R.id.tv_spin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the turned image be laid out before its size is read.
        assertTrue(picture.findViewById(R.id.iv_image).getHeight() < picture.findViewById(R.id.iv_image).getWidth());

        printer = TestPrinter.connect();
        picture.findViewById(R.id.iv_connect).performClick();
        TestApi.await(() -> TestApi.requestTo(api, "POST /print/saveUserPrintHistory") != null, 15);
        assertNotNull(TestApi.requestTo(api, "POST /qiniu/upload"));
        String save = TestApi.requestTo(api, "POST /print/saveUserPrintHistory");
        assertEquals("4", TestApi.param(save, "print_type"));
        assertEquals("1", TestApi.param(save, "type"));
        // The record's JSON must hold the same URL sent as cover_img_url, tying the record to the
        // uploaded image.
        assertTrue(save, TestApi.param(save, "temp_json").contains(TestApi.param(save, "cover_img_url")));
    }
}
