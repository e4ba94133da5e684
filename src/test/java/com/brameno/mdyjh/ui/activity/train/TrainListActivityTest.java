/*
 * Tests TrainListActivity for several roles: the first tab's request and opening an order, tab
 * titles and the add button per role, the filter popup after a reset, and the area picker opened
 * twice. open() builds a fresh screen on each call, so the tab test builds one per role after
 * signing it in. Requests are read back from the ApiServer by method and path.
 */
package com.brameno.mdyjh.ui.activity.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

/** The training-order list, as the service menu and "my trainings" open it. */
@RunWith(RobolectricTestRunner.class)
public class TrainListActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
    }

    private static TrainListActivity open() {
        Context context = ApplicationProvider.getApplicationContext();
        // Each call builds and sets up a new screen, so the role signed in just before decides its
        // tabs.
        return Robolectric.buildActivity(TrainListActivity.class, TrainListActivity.newIntent(context)).setup().get();
    }


    @Test
    public void marketerGetsTheFirstTabsOrdersAndOpensOne() {
        Session.signIn(4);
        TrainListActivity activity = open();

        TestApi.await(() -> {
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            // The list view may not exist yet while polling, so null is checked before counting
            // its two orders.
            return list != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2;
        });
        String request = TestApi.requestTo(api, "GET /training/listTraining");
        // The first load asks for status "1" on page "1", with the mobile number of the signed-in
        // session.
        assertEquals("1", TestApi.param(request, "training_order_status"));
        assertEquals("1", TestApi.param(request, "pageNumber"));
        assertEquals(Session.MOBILE, TestApi.param(request, "mobile"));

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // findViewHolderForAdapterPosition gives null for a row not laid out, so the click needs
        // this check first.
        assertNotNull(first);
        first.itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the first order opens its detail, passing its id under "train_id".
        assertEquals("T1001", detail.getStringExtra("train_id"));
    }

    @Test
    public void tabsAndTheAddButtonFollowTheRole() {
        int[] roles = {3, 4, 6, 7, 8, 5};
        // Roles and expected tab titles are matched by index; role 5 gets only "全部".
        List<List<String>> tabs = Arrays.asList(
                Arrays.asList("待上报", "已上报", "全部"),
                Arrays.asList("待提交", "待审核", "已提交", "全部"),
                Arrays.asList("待提交", "已提交", "待审核", "全部"),
                Arrays.asList("待派单", "已派单", "待上报", "已上报", "全部"),
                Arrays.asList("待审核", "已审核", "全部"),
                Arrays.asList("全部"));
        for (int i = 0; i < roles.length; i++) {
            Session.signIn(roles[i]);
            TrainListActivity activity = open();
            PagerAdapter pages = ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
            List<String> titles = new ArrayList<>();
            for (int p = 0; p < pages.getCount(); p++) {
                titles.add(String.valueOf(pages.getPageTitle(p)));
            }
            assertEquals("role " + roles[i], tabs.get(i), titles);
            // Among these roles the add button is visible only for 4 and 6, and GONE for the rest.
            int add = roles[i] == 4 || roles[i] == 6 ? View.VISIBLE : View.GONE;
            assertEquals("role " + roles[i], add, activity.findViewById(R.id.tv_add_train).getVisibility());
        }
    }

    @Test
    public void aStatusPickedAfterResetIsFilteredOnConfirm() {
        Session.signIn(5);
        TrainListActivity activity = open();
        // Waiting for the first load lets the filter's later request be told apart from it.
        TestApi.await(() -> TestApi.requestTo(api, "GET /training/listTraining") != null);
        activity.findViewById(R.id.tv_select).performClick();
        TestApi.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        // Reset clears the filter, then tv_upload picks a status; clearing the server here makes
        // the wait below see only the request sent by confirm.
        filter.findViewById(R.id.tv_reset).performClick();
        filter.findViewById(R.id.tv_upload).performClick();
        api.clear();
        filter.findViewById(R.id.tv_confirm).performClick();
        TestApi.await(() -> TestApi.requestTo(api, "GET /training/listTraining") != null);
        // Confirm must send the status picked after the reset as training_type "4".
        assertEquals("4", TestApi.param(TestApi.requestTo(api, "GET /training/listTraining"), "training_type"));
    }

    @Test
    public void areaPickerOpenedAgainStillHasThreeLevels() {
        Session.signIn(4);
        TrainListActivity activity = open();
        View area = activity.findViewById(R.id.tv_area);
        area.performClick();
        TestApi.await(() -> ShadowDialog.getLatestDialog().isShowing());
        Dialog first = ShadowDialog.getLatestDialog();
        // The first dialog is closed and confirmed hidden before the area is opened again.
        first.dismiss();
        TestApi.await(() -> !first.isShowing());

        area.performClick();
        // A different dialog instance must be showing, so the closed one is never inspected.
        TestApi.await(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        ViewPager levels = ShadowDialog.getLatestDialog().findViewById(R.id.view_pager);
        // The reopened picker must still have three level pages.
        assertEquals(3, levels.getAdapter().getCount());
    }
}
