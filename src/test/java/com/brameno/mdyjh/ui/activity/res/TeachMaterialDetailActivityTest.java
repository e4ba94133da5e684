/*
 * Robolectric tests of a teaching material's detail screen and its order screen. The detail loads
 * material CW1 from the test API server. Its order button starts the order screen, passing whether
 * the material is already booked. Booking on the order screen sends an update, returns RESULT_OK
 * and leaves the button disabled, and handing that result back marks the detail as booked. A
 * booked result makes the next order screen open already booked.
 */
package com.brameno.mdyjh.ui.activity.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import apiserver.ApiServer;

/** A teaching material's detail and the order of its resources for download. */
@RunWith(RobolectricTestRunner.class)
public class TeachMaterialDetailActivityTest {

    /**
     * Cleared in setUp so only this test's requests are found.
     */
    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
    }

    @Test
    public void orderingTheResourcesMarksTheMaterialBooked() {
        Context context = ApplicationProvider.getApplicationContext();
        TeachMaterialDetailActivity detail = Robolectric.buildActivity(TeachMaterialDetailActivity.class,
                TeachMaterialDetailActivity.newIntent(context, "CW1")).setup().get();
        // The title appears after the info reply, so it serves as the sign that the detail has
        // loaded.
        TestApi.await(() -> "小班绘本阅读教案".contentEquals(((TextView) detail.findViewById(R.id.tv_title)).getText()));
        assertEquals("CW1", TestApi.param(TestApi.requestTo(api, "GET /sweep/getCoursewareInfo"), "courseware_id"));
        // The flag text comes from the loaded material info.
        assertEquals("教师用", ((TextView) detail.findViewById(R.id.tv_flag)).getText().toString());

        detail.findViewById(R.id.tv_order).performClick();
        // The order screen is built from this captured intent so it gets the detail's extras.
        Intent orderIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(TeachMaterialOrderActivity.class.getName(), orderIntent.getComponent().getClassName());
        TeachMaterialOrderActivity order = Robolectric.buildActivity(TeachMaterialOrderActivity.class, orderIntent).setup().get();
        order.findViewById(R.id.tv_order).performClick();
        ShadowActivity shadowOrder = shadowOf(order);
        // The order screen reports success by setting RESULT_OK, which happens after the update
        // reply comes back.
        TestApi.await(() -> shadowOrder.getResultCode() == Activity.RESULT_OK);
        assertEquals("CW1", TestApi.param(TestApi.requestTo(api, "GET /sweep/updateUserCourseware"), "courseware_id"));
        // once booked, the tap guard's re-enable 500 ms later leaves the button off
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已预约", ((TextView) order.findViewById(R.id.tv_order)).getText().toString());
        // Idling past the 500 ms re-enable must still leave a booked button disabled.
        assertFalse(order.findViewById(R.id.tv_order).isEnabled());

        // Hands the order screen's actual result to the detail, as the system would when the order
        // screen closes.
        shadowOf(detail).receiveResult(orderIntent, shadowOrder.getResultCode(), shadowOrder.getResultIntent());
        // The detail's button text now marks the material as booked.
        assertEquals("已预约 >", ((TextView) detail.findViewById(R.id.tv_order)).getText().toString());
    }

    @Test
    public void aBookedMaterialReopensItsOrderAsBooked() {
        Context context = ApplicationProvider.getApplicationContext();
        TeachMaterialDetailActivity detail = Robolectric.buildActivity(TeachMaterialDetailActivity.class,
                TeachMaterialDetailActivity.newIntent(context, "CW1")).setup().get();
        TestApi.await(() -> "小班绘本阅读教案".contentEquals(((TextView) detail.findViewById(R.id.tv_title)).getText()));

        detail.findViewById(R.id.tv_order).performClick();
        Intent orderIntent = shadowOf(detail).getNextStartedActivity();
        // Before any booking, the order screen is started with is_make_download 0.
        assertEquals(0, orderIntent.getIntExtra("is_make_download", -1));
        // A made-up RESULT_OK with status 1 stands for a finished booking without running the
        // order screen.
        shadowOf(detail).receiveResult(orderIntent, Activity.RESULT_OK, new Intent().putExtra("status", 1));
        // Lets the detail's tap guard re-enable the button so the second tap is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        detail.findViewById(R.id.tv_order).performClick();
        Intent again = shadowOf(detail).getNextStartedActivity();
        // After that result, the next order screen is started with is_make_download 1.
        assertEquals(1, again.getIntExtra("is_make_download", -1));
        TeachMaterialOrderActivity order = Robolectric.buildActivity(TeachMaterialOrderActivity.class, again).setup().get();
        // An order screen opened with 1 shows itself as booked from the start.
        assertEquals("已预约", ((TextView) order.findViewById(R.id.tv_order)).getText().toString());
    }
}
