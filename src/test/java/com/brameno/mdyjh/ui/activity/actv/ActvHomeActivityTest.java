/*
 * Walks courseware activation from start to finish: the home screen loads the user's activation
 * records, a scanned PC code leads to the courseware list, one item is chosen and activated, and
 * the result screen reports success. Each next screen is built from the intent the previous one
 * started, read from its shadow, so the chain follows the app's own navigation. setUp signs a
 * class session in, sets active_csauth to 2 and grants the camera permission before any scan is
 * started. A second test feeds the garden check screen two list responses directly and checks that
 * the history row from the first response still opens the scanner.
 */
package com.brameno.mdyjh.ui.activity.actv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.model.GardenHistory;
import com.brameno.mdyjh.model.GardenList;
import com.brameno.mdyjh.model.service.ServiceMenu;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.scan.ScanCodeActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import apiserver.ApiServer;

/**
 * Courseware activation as the service menu opens it: the user's activation records, then a
 * personal activation from the classroom PC's code, for one chosen courseware.
 */
@RunWith(RobolectricTestRunner.class)
public class ActvHomeActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(3);
        // Set on the application's shared user info, so the value holds for every screen these
        // tests open.
        MDApplication.getInstance().getBasicUserInfo().active_csauth = 2;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void activatesACoursewareForTheScannedPc() {
        ActvHomeActivity activity = Robolectric.buildActivity(ActvHomeActivity.class,
                ClassSession.serviceMenu(ServiceMenu.TYPE_COURSE_ACTV)).setup().get();
        TextView records = activity.findViewById(R.id.tv_records);
        // The expected label is the resource string with its {0} placeholder replaced by the
        // record count, here 1.
        String expected = activity.getString(R.string.ware_actv_records).replace("{0}", "1");
        TestApi.await(() -> expected.equals(records.getText().toString()));
        assertEquals(ClassSession.USER_ID,
                TestApi.param(TestApi.requestTo(api, "GET /courseware/listUserActiveCourseware"), "user_id"));

        activity.findViewById(R.id.iv_person_activate).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        // Hands the home screen a scan result as if the scanner had finished. The URL's query
        // carries pc_hardcode HW1, which must come back in the save request.
        shadowOf(activity).receiveResult(scan, ScanCodeActivity.RESULT_CODE_QR_SCAN, new Intent().putExtra("scan_result",
                "https://pc.example/actv?cd_ident=njmdjy&activetype=1&pc_hardcode=HW1&pc_requesttag=2&pc_ver=3.0"));
        ActvWareActivity ware = Robolectric.buildActivity(ActvWareActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView wares = ware.findViewById(R.id.rv_ware);
        // Waits both for the two courseware rows and for the other-courseware request, so loading
        // is complete before the activate button is checked.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) wares.getAdapter()).getData().size() == 2
                && TestApi.requestTo(api, "GET /courseware/getUserOtherCourseware") != null);
        TextView actv = ware.findViewById(R.id.tv_actv);
        // With nothing chosen yet the activate button is disabled. It is awaited rather than
        // asserted because its state is set after loading.
        TestApi.await(() -> !actv.isEnabled());

        // The list is measured and laid out at a phone-sized frame so its rows get view holders
        // that can be clicked.
        wares.measure(0, 0);
        wares.layout(0, 0, 1080, 1920);
        // Row 1 is the second courseware, whose id CW2 the save request must carry.
        wares.findViewHolderForAdapterPosition(1).itemView.performClick();
        actv.performClick();
        // The ware screen finishes after activating, so its finishing marks the point where the
        // save request can be read.
        TestApi.await(ware::isFinishing);
        String save = TestApi.requestTo(api, "POST /courseware/saveCousewareActive");
        assertNotNull(save);
        assertEquals("CW2", TestApi.param(save, "courseware_ids"));
        assertEquals("HW1", TestApi.param(save, "pc_hardcode"));
        assertEquals("2", TestApi.param(save, "type"));
        assertEquals("6", TestApi.param(save, "endDate"));
        ActvWareRespActivity done = Robolectric.buildActivity(ActvWareRespActivity.class,
                shadowOf(ware).getNextStartedActivity()).setup().get();
        assertEquals("成功", ((TextView) done.findViewById(R.id.tv_actv_tag)).getText().toString());
    }

    @Test
    public void aGardenPageWithoutHistoryKeepsTheShownHistoryTappable() {
        GardenCheckActivity activity = Robolectric.buildActivity(GardenCheckActivity.class,
                GardenCheckActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        GardenList first = new GardenList();
        first.kindergarten_histoty_list = new ArrayList<>();
        first.kindergarten_histoty_list.add(new GardenHistory());
        // The first response has one history entry and the second is an empty GardenList. The row
        // shown from the first response must still open the scanner when it is tapped.
        activity.onGetGardenListResp(first);
        activity.onGetGardenListResp(new GardenList());
        RecyclerView history = activity.findViewById(R.id.rv_history);
        history.measure(0, 0);
        history.layout(0, 0, 1080, 1920);
        history.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ScanCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
