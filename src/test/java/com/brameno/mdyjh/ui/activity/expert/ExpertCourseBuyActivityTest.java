/*
 * Runs the expert course purchase under Robolectric against the test API server. The buy screen
 * lists a series' courses and hands the chosen ones to the payment screen as extras. The payment
 * screen settles the order with the server and pays through PayTask, whose result status the test
 * sets. The first test follows that whole path to the receipt. The second test signs the user out
 * and checks that taps on both screens start nothing and send no payment.
 */
package com.brameno.mdyjh.ui.activity.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.alipay.sdk.app.PayTask;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.UserInfo;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.webview.WebOrderActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Choosing and paying for expert-hall courses, as a series' course opens the buy screen. */
@RunWith(RobolectricTestRunner.class)
public class ExpertCourseBuyActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
    }

    @Test
    public void aChosenCourseIsPaidByAlipayAndItsReceiptOpens() {
        Context context = ApplicationProvider.getApplicationContext();
        // S1 comes back below as the expert_id extra, and C1 is the course the screen was opened
        // from; the list must hold two courses.
        ExpertCourseBuyActivity buy = Robolectric.buildActivity(ExpertCourseBuyActivity.class,
                ExpertCourseBuyActivity.newIntent(context, "S1", "C1")).setup().get();
        RecyclerView courses = buy.findViewById(R.id.recycler_view);
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) courses.getAdapter()).getData().size() == 2);

        // C1 is bought already, so nothing is chosen yet
        buy.findViewById(R.id.tv_pay).performClick();
        assertEquals("请选择需要购买的课程", ShadowToast.getTextOfLatestToast());
        // A null next activity shows that the pay tap started nothing.
        assertNull(shadowOf(buy).getNextStartedActivity());

        // Scrolls to the second row and waits for its view holder, because the row must be bound
        // before it can be clicked.
        courses.scrollToPosition(1);
        TestApi.await(() -> courses.findViewHolderForAdapterPosition(1) != null);
        courses.findViewHolderForAdapterPosition(1).itemView.performClick();
        // With C2 chosen, pay passes the expert id and the chosen course ids to the payment
        // screen.
        buy.findViewById(R.id.tv_pay).performClick();
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals(CoursePaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("S1", pay.getStringExtra("expert_id"));
        assertEquals("C2", pay.getStringExtra("course_ids"));

        // The payment screen is built from the captured intent; it asks the server to settle C2
        // and shows the total once the answer arrives.
        CoursePaymentActivity payment = Robolectric.buildActivity(CoursePaymentActivity.class, pay).setup().get();
        TestApi.await(() -> "¥15.0".contentEquals(((TextView) payment.findViewById(R.id.tv_total_price)).getText()));
        assertEquals("C2", TestApi.param(TestApi.requestTo(api, "GET /expertForum/orderSettlement"), "course_ids"));

        // a paid Alipay order opens its receipt page
        PayTask.setTestResultStatus("9000");
        try {
            payment.findViewById(R.id.tv_commit).performClick();
            // The receipt can only follow the payment request, so the wait needs both before the
            // checks below run.
            TestApi.await(() -> TestApi.requestTo(api, "POST /pay/alipayNew") != null && shadowOf(payment).peekNextStartedActivity() != null);
        } finally {
            PayTask.setTestResultStatus(null);
        }
        Intent receipt = shadowOf(payment).getNextStartedActivity();
        assertEquals(WebOrderActivity.class.getName(), receipt.getComponent().getClassName());
        // The receipt address must end with the order id the server answered with.
        assertTrue(receipt.getStringExtra("url").endsWith("order_id=O7001"));
    }

    @Test
    public void tapsBeforeTheCoursesLoadDoNothing() {
        // a signed-out user is sent to sign in and comes back without doing so
        MDApplication.getInstance().setUserInfo(new UserInfo());
        Context context = ApplicationProvider.getApplicationContext();
        ExpertCourseBuyActivity buy = Robolectric.buildActivity(ExpertCourseBuyActivity.class,
                ExpertCourseBuyActivity.newIntent(context, "S1", "C1")).setup().get();
        // Takes the sign-in intent off the queue, so that the null check below only sees what the
        // taps start.
        shadowOf(buy).getNextStartedActivity();
        buy.findViewById(R.id.cb_select).performClick();
        buy.findViewById(R.id.tv_pay).performClick();
        assertNull(shadowOf(buy).getNextStartedActivity());

        CoursePaymentActivity payment = Robolectric.buildActivity(CoursePaymentActivity.class,
                CoursePaymentActivity.newIntent(context, "S1", "C2")).setup().get();
        // Same for the payment screen: its sign-in intent is discarded before the commit tap.
        shadowOf(payment).getNextStartedActivity();
        payment.findViewById(R.id.tv_commit).performClick();
        assertNull(shadowOf(payment).getNextStartedActivity());
        // No alipayNew request shows that the commit tap sent no payment.
        assertNull(TestApi.requestTo(api, "POST /pay/alipayNew"));
    }
}
