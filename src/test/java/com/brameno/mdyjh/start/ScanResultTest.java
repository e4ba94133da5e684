package com.brameno.mdyjh.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialDetailActivity;
import com.brameno.mdyjh.ui.activity.scan.ScanIdentifyActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A code scanned from the service tab: a courseware code opens the courseware, a web address
 * opens as a page, anything else is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanResultTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestApi.server();
        Session.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_service).performClick();
        // Runs the tab switch's queued work, so that the fragment tagged "1" exists and has a view
        // when scan() looks it up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scans from the service tab and returns what the scan result opened. */
    private Intent scan(String text) {
        // findFragmentByTag gives null and requireView throws if the service tab's fragment is not
        // attached with a view.
        main.getSupportFragmentManager().findFragmentByTag("1").requireView().findViewById(R.id.iv_scan).performClick();
        Intent scanner = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ScanIdentifyActivity.class.getName(), scanner.getComponent().getClassName());
        // Drops anything still queued from the tap, so the intent read below is only what the scan
        // result started; null means it started nothing.
        shadowOf(main).clearNextStartedActivities();
        // The result is matched to the scanner's request, with the scanned text in the
        // "scan_result" extra.
        shadowOf(main).receiveResult(scanner, ScanIdentifyActivity.RESULT_CODE_QR_SCAN, new Intent().putExtra("scan_result", text));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void scannedCodesOpenWhatTheyName() {
        // A web address whose query carries courseware_id is taken as a courseware code, not as a
        // page.
        Intent courseware = scan("https://app.example/ware?courseware_id=25");
        assertEquals(TeachMaterialDetailActivity.class.getName(), courseware.getComponent().getClassName());

        // Without courseware_id the address opens as a page, and the "url" extra holds the scanned
        // text unchanged.
        Intent page = scan("https://app.example/sign.html");
        assertEquals(WebViewNoRefreshActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.example/sign.html", page.getStringExtra("url"));

        assertNull(scan("plain text"));
        assertTrue(ShadowToast.showedToast("无法识别此二维码"));
    }

    @Test
    public void aCoursewareCodeWithOtherParametersOpensTheCoursewareItNames() {
        // courseware_id sits between other parameters here, and "25" still reaches the "course_id"
        // extra, so the id is not read from a fixed place in the query.
        Intent courseware = scan("https://app.example/ware?from=share&courseware_id=25&v=2");
        assertEquals(TeachMaterialDetailActivity.class.getName(), courseware.getComponent().getClassName());
        assertEquals("25", courseware.getStringExtra("course_id"));
    }
}
