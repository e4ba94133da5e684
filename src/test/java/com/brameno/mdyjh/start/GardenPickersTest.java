package com.brameno.mdyjh.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Area;
import com.brameno.mdyjh.model.GardenDistrict;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.SearchAreaActivity;
import com.brameno.mdyjh.ui.activity.SearchGardenActivity;
import com.brameno.mdyjh.ui.activity.actv.ActvWareActivity;
import com.brameno.mdyjh.ui.activity.garden.GardenAreaActivity;
import com.brameno.mdyjh.ui.activity.scan.ScanCodeActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import apiserver.ApiServer;

/**
 * The pickers the garden screens open: searching a kindergarten by name and scanning its activity
 * code (from the activity check-in), searching a district (from the area picker), and the area
 * picker's province and city pages.
 */
@RunWith(RobolectricTestRunner.class)
public class GardenPickersTest {

    /**
     * A fresh folder per test, deleted afterwards, which holds the area test's served files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn();
        Session.grantPermissions();
    }

    /**
     * Measures the list and lays it out in a phone-sized frame so its rows get view holders;
     * without this, findViewHolderForAdapterPosition returns null.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void foundKindergartenThenItsScannedCodeOpenTheActivity() {
        SearchGardenActivity search = Robolectric.buildActivity(SearchGardenActivity.class,
                SearchGardenActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((EditText) search.findViewById(R.id.ev_search)).setText("阳光");
        RecyclerView list = search.findViewById(R.id.rv_garden);
        TestApi.await(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        // The typed text goes out as the kindergarten_name query parameter.
        assertEquals("阳光", TestApi.param(TestApi.requestTo(api, "GET /courseware/listSearchUserKindergarten"), "kindergarten_name"));
        layout(list);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a kindergarten starts the scanner for a result rather than opening the activity
        // directly.
        Intent scanner = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(ScanCodeActivity.class.getName(), scanner.getComponent().getClassName());
        String code = "https://app.example/actv?cd_ident=njmdjy&activetype=1&id=9";
        // Hands back the scanned text under the scanner's result code, as the scanner would.
        shadowOf(search).receiveResult(scanner, ScanCodeActivity.RESULT_CODE_QR_SCAN, new Intent().putExtra("scan_result", code));

        Intent ware = shadowOf(search).getNextStartedActivity();
        assertEquals(ActvWareActivity.class.getName(), ware.getComponent().getClassName());
        // The garden's id and name come from the found row, and the whole scanned text is passed
        // on as actv_info.
        assertEquals("K7", ware.getStringExtra("garden_id"));
        assertEquals("阳光幼儿园", ware.getStringExtra("garden_name"));
        assertEquals(code, ware.getStringExtra("actv_info"));
    }

    @Test
    public void foundDistrictIsHandedBack() {
        SearchAreaActivity search = Robolectric.buildActivity(SearchAreaActivity.class,
                SearchAreaActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((EditText) search.findViewById(R.id.et_seach)).setText("玄武");
        RecyclerView list = search.findViewById(R.id.rv_area);
        TestApi.await(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        layout(list);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tapped district is returned as a parcelable under "area", with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        GardenDistrict area = shadowOf(search).getResultIntent().getParcelableExtra("area");
        assertEquals("320102", area.district_code);
        assertEquals("玄武区", area.district_name);
    }

    /**
     * Pages are fragments tagged by index, 0 for provinces and 1 for cities; the list is laid out
     * again on each call so newly loaded rows are bound.
     */
    private static RecyclerView areaList(GardenAreaActivity picker, int page) {
        RecyclerView list = picker.getSupportFragmentManager().findFragmentByTag(String.valueOf(page))
                .getView().findViewById(R.id.rv_area);
        layout(list);
        return list;
    }

    @Test
    public void aLateCityReplyIsNotShownUnderTheNextProvince() throws Exception {
        File dir = tmp.newFolder("api");
        File cities = new File(dir, "courseware/listCity.json");
        cities.getParentFile().mkdirs();
        Files.write(new File(dir, "courseware/listProvinceForCourse.json").toPath(), ("{\"code\":200,\"msg\":\"\",\"data\":["
                + "{\"province_code\":\"320000\",\"province_name\":\"江苏省\"},"
                + "{\"province_code\":\"330000\",\"province_name\":\"浙江省\"}]}").getBytes(StandardCharsets.UTF_8));
        ApiServer areas = ApiServer.start(0, dir);
        System.setProperty("mdyjh.api.url", "http://127.0.0.1:" + areas.port() + "/");
        try {
            GardenAreaActivity picker = Robolectric.buildActivity(GardenAreaActivity.class,
                    GardenAreaActivity.newIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
            TestApi.await(() -> areaList(picker, 0).getAdapter().getItemCount() == 2);
            // The city file is written only now, so the first city request, for 浙江 at position 1,
            // gets 杭州市.
            Files.write(cities.toPath(), "{\"code\":200,\"msg\":\"\",\"data\":[{\"city_code\":\"330100\",\"city_name\":\"杭州市\"}]}"
                    .getBytes(StandardCharsets.UTF_8));
            areaList(picker, 0).findViewHolderForAdapterPosition(1).itemView.performClick();
            TestApi.await(() -> areaList(picker, 1).getAdapter().getItemCount() == 1);

            // 江苏 is picked and left before its cities arrive, then 浙江 (already loaded) again
            Files.write(cities.toPath(), "{\"code\":200,\"msg\":\"\",\"data\":[{\"city_code\":\"320100\",\"city_name\":\"南京市\"}]}"
                    .getBytes(StandardCharsets.UTF_8));
            // From here the file answers with 南京市, the reply for 江苏; tv_province returns to the
            // province page.
            picker.findViewById(R.id.tv_province).performClick();
            areaList(picker, 0).findViewHolderForAdapterPosition(0).itemView.performClick();
            // Back to the province page to pick 浙江 again; the count below shows that this sends no
            // new city request.
            picker.findViewById(R.id.tv_province).performClick();
            areaList(picker, 0).findViewHolderForAdapterPosition(1).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // Two city requests in all: the first for 浙江 and the one for 江苏.
            assertEquals(2, areas.requests().stream().filter(r -> r.startsWith("GET /courseware/listCity")).count());
            Area city = (Area) ((BaseQuickAdapter<?, ?>) areaList(picker, 1).getAdapter()).getData().get(0);
            // The city page still lists 杭州市, so the 南京市 reply was not shown under 浙江.
            assertEquals("杭州市", city.name);
        } finally {
            areas.stop();
            TestApi.server();
        }
    }
}
