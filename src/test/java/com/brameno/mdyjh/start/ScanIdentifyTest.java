/*
 * Runs the scanner's picture match. A real 40 by 30 JPEG is written, the identify tab is chosen,
 * the album is opened and the picture is returned as the pick result. The upload goes to the local
 * server through a system property that is set in setUp and cleared in tearDown. The test waits
 * for the audio screen to start and checks that its list begins with resource "61". It also checks
 * that the match request asked for search_type 1.
 */
package com.brameno.mdyjh.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ScanResult;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.identify.IdentifyAudioActivity;
import com.brameno.mdyjh.ui.activity.scan.ScanIdentifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import apiserver.ApiServer;

/**
 * The scanner's picture match (the tabs' scan button opens the scanner): a picture from the album
 * is uploaded, matched against the resources, and the matches open for listening.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanIdentifyTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn();
        // Permissions are granted up front, so the album pick runs without a permission prompt.
        Session.grantPermissions();
        // The upload address is JVM-wide; tearDown clears it so it does not leak into other tests.
        System.setProperty("mdyjh.upload.url", "http://127.0.0.1:" + api.port() + "/qiniu/upload");
    }

    @After
    public void tearDown() {
        System.clearProperty("mdyjh.upload.url");
    }

    @Test
    public void albumPictureIsMatchedAndItsResourcesOpen() throws Exception {
        File picture = File.createTempFile("book", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40 by 30 JPEG, quality 90, so the picked file can be decoded like a photo and
            // not just read as bytes.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ScanIdentifyActivity scan = Robolectric.buildActivity(ScanIdentifyActivity.class,
                ScanIdentifyActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals("图片识别", ((TextView) scan.findViewById(R.id.tv_identify)).getText().toString());
        // tv_identify switches the scanner to picture matching before the album is opened.
        scan.findViewById(R.id.tv_identify).performClick();
        scan.findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Clears the pick intent so the next started activity found is the one that follows the
        // match.
        shadowOf(scan).clearNextStartedActivities();
        // Returns the temp picture as a file Uri in the result's data.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent[] next = new Intent[1];
        // The captured intent is stored in a one-element array, since a lambda may only capture
        // effectively final locals.
        TestApi.await(() -> (next[0] = shadowOf(scan).getNextStartedActivity()) != null);
        assertEquals(IdentifyAudioActivity.class.getName(), next[0].getComponent().getClassName());
        ArrayList<ScanResult> found = next[0].getParcelableArrayListExtra("data_list");
        assertEquals("61", found.get(0).id);
        // requestTo returns the matching recorded request or null, so assertNotNull proves the
        // match request was sent.
        String match = TestApi.requestTo(api, "GET /searchImage/listImageInfo");
        assertNotNull(match);
        assertEquals("1", TestApi.param(match, "search_type"));
    }
}
