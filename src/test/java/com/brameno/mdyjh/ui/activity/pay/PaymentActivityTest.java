/*
 * Checks checkout for course "C1" of type 1. setUp signs in, grants permissions, opens the screen
 * and waits for the settlement to fill the title, so every test starts with a loaded order, except
 * the one that opens its own offline screen. The tests cover: paying with Alipay, which sends the
 * pay request but opens no paid page; WeChat, which stops at a toast because its app is missing;
 * tapping pay after the order failed to load; and picking a coupon. The coupon comes back as an
 * activity result and makes the screen request settlement again with the coupon's id.
 */
package com.brameno.mdyjh.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.CouponListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Checkout of one course, as the open-course screens start it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    private ApiServer api;
    /**
     * Built and loaded in setUp; each test acts on this screen.
     */
    private PaymentActivity activity;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn();
        Session.grantPermissions();
        Context context = ApplicationProvider.getApplicationContext();
        // The 1 passed here comes back as the type parameter of the settlement request.
        activity = Robolectric.buildActivity(PaymentActivity.class, PaymentActivity.newIntent(context, "C1", 1)).setup().get();
        TestApi.await(() -> "幼儿绘本课".contentEquals(((TextView) activity.findViewById(R.id.tv_title)).getText()));
    }

    @Test
    public void showsTheOrderAndStaysUnpaid() {
        String order = TestApi.requestTo(api, "GET /order/orderSettlement");
        assertEquals("C1", TestApi.param(order, "expert_id"));
        assertEquals("1", TestApi.param(order, "type"));
        // The price shown comes from the settlement answer.
        assertEquals("¥19.9", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());

        activity.findViewById(R.id.tv_commit).performClick();
        TestApi.await(() -> TestApi.requestTo(api, "POST /pay/alipay") != null);
        String pay = TestApi.requestTo(api, "POST /pay/alipay");
        assertEquals("C1", TestApi.param(pay, "expert_id"));
        assertEquals(Session.MOBILE, TestApi.param(pay, "user_mobile"));
        // Lets the pay answer be handled before the test checks that no screen was started.
        Session.settle();
        // The Alipay stand-in answers unpaid, so no paid-order page opens.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // WeChat pay needs the WeChat app, which is not here: no WeChat order is asked for.
        ((RadioButton) activity.findViewById(R.id.rb_weixin)).setChecked(true);
        activity.findViewById(R.id.tv_commit).performClick();
        assertEquals(activity.getString(R.string.wx_install), ShadowToast.getTextOfLatestToast());
        // The WeChat branch stops before any request, so no wxpay call is recorded.
        assertNull(TestApi.requestTo(api, "POST /pay/wxpay"));
    }

    @Test
    public void payTappedWhenTheOrderCouldNotBeLoadedDoesNothing() {
        // no network: the order request fails
        System.setProperty("mdyjh.api.url", "http://127.0.0.1:1/");
        PaymentActivity offline = Robolectric.buildActivity(PaymentActivity.class,
                PaymentActivity.newIntent(ApplicationProvider.getApplicationContext(), "C1", 1)).setup().get();
        Session.settle();
        TestApi.server();
        // Clearing here means that only requests caused by the tap below are checked.
        api.clear();

        offline.findViewById(R.id.tv_commit).performClick();
        Session.settle();
        // With no loaded order the tap sends no pay request and starts no screen.
        assertNull(TestApi.requestTo(api, "POST /pay/alipay"));
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void aCouponPickedFromTheListRepricesTheOrder() {
        // The coupon text shows how many coupons the settlement reports as usable.
        assertEquals("2张可用", ((TextView) activity.findViewById(R.id.tv_coupon)).getText().toString());
        activity.findViewById(R.id.tv_coupon).performClick();
        // The coupon list is started for a result, so it is read from the for-result queue.
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(next);
        assertEquals(CouponListActivity.class.getName(), next.getComponent().getClassName());
        // The course id is passed to the coupon list as value_id.
        assertEquals("C1", next.getStringExtra("value_id"));

        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class, next).setup().get();
        RecyclerView list = coupons.findViewById(R.id.recycler_view);
        TestApi.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("C1", TestApi.param(TestApi.requestTo(api, "GET /order/listUserCoupon"), "expert_id"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a coupon sets RESULT_OK on the list.
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());

        // Cleared so that the settlement request checked below is the one caused by the coupon.
        api.clear();
        // Hands the list's result back to the payment screen together with the intent that started
        // the list, as the system would on return.
        shadowOf(activity).receiveResult(next, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        TestApi.await(() -> "已选：新用户立减券".contentEquals(((TextView) activity.findViewById(R.id.tv_coupon)).getText()));
        // The coupon's id Q5 is sent with the new settlement request, which reprices the order.
        assertEquals("Q5", TestApi.param(TestApi.requestTo(api, "GET /order/orderSettlement"), "coupon_id"));
    }
}
