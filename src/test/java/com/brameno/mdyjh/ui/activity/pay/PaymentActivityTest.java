package com.brameno.mdyjh.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.account.Account;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.CouponListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** J15: checkout of one course, as the open-course screens start it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    private ApiServer api;
    private PaymentActivity activity;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Account.signIn();
        Account.grantPermissions();
        Context context = ApplicationProvider.getApplicationContext();
        activity = Robolectric.buildActivity(PaymentActivity.class, PaymentActivity.newIntent(context, "C1", 1)).setup().get();
        TestApi.await(() -> "幼儿绘本课".contentEquals(((TextView) activity.findViewById(R.id.tv_title)).getText()));
    }

    @Test
    public void showsTheOrderAndAlipayStaysUnpaid() {
        String order = Account.requestTo(api, "GET /order/orderSettlement");
        assertEquals("C1", Account.param(order, "expert_id"));
        assertEquals("1", Account.param(order, "type"));
        assertEquals("¥19.9", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());

        activity.findViewById(R.id.tv_commit).performClick();
        TestApi.await(() -> Account.requestTo(api, "POST /pay/alipay") != null);
        String pay = Account.requestTo(api, "POST /pay/alipay");
        assertEquals("C1", Account.param(pay, "expert_id"));
        assertEquals(Account.MOBILE, Account.param(pay, "user_mobile"));
        Account.settle();
        // The Alipay stand-in answers unpaid, so no paid-order page opens.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void couponLabelOpensTheCouponList() {
        activity.findViewById(R.id.tv_coupon).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CouponListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C1", next.getStringExtra("value_id"));
    }
}
