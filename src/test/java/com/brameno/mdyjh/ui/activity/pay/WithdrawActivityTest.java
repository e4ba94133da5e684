/*
 * setUp opens withdrawal the way a web page does: putForward with "1" starts WithdrawActivity
 * directly. The test then waits until the bound account's type shows "支付宝", so every test starts
 * with balance and account loaded. Withdrawing to the bound Alipay account sends mode "2" with id
 * A1. A card chosen from the card list is sent with mode "1" and its own id. Amounts above the
 * 120.50 balance disable the button, and zero is refused on tap. The account sheet's add row leads
 * to the bank card form, which refuses an incomplete card and saves a complete one.
 */
package com.brameno.mdyjh.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.bank.BankCardAddActivity;
import com.brameno.mdyjh.ui.activity.bank.BankCardAddRespActivity;
import com.brameno.mdyjh.ui.activity.bank.BankCardListActivity;
import com.brameno.mdyjh.utils.AndroidToJs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * Withdrawing earnings, as a web page opens it through the bridge (putForward) for a verified
 * user: the balance and the bound account, then an amount withdrawn to it; the account sheet's add
 * row binds a bank card; "提现" on a card of the card list withdraws to that card.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    private ApiServer api;
    /**
     * Opened through the bridge in setUp and already loaded when a test starts.
     */
    private WithdrawActivity activity;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // With "1" as the last argument the bridge starts the withdraw screen at once, unlike the
        // popup that "0" gives in IdentityVerifyActivityTest.
        new AndroidToJs(page).putForward(Session.USER_ID, "U1", "1");
        Intent withdraw = shadowOf(page).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        activity = Robolectric.buildActivity(WithdrawActivity.class, withdraw).setup().get();
        // The account loads asynchronously; the account type filling in marks the screen as ready.
        TestApi.await(() -> "支付宝".contentEquals(((TextView) activity.findViewById(R.id.tv_card)).getText()));
    }

    @Test
    public void withdrawsToTheBoundAccount() {
        assertEquals("wangfang@example.com", ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
        ((EditText) activity.findViewById(R.id.ev_money)).setText("60");
        activity.findViewById(R.id.tv_withdraw).performClick();

        // The screen finishes once the save has been answered, so the finish is awaited before the
        // request is read.
        TestApi.await(() -> activity.isFinishing());
        String request = TestApi.requestTo(api, "POST /partner/saveUserProfitextracted");
        assertEquals("60", TestApi.param(request, "extracte_profit"));
        assertEquals("A1", TestApi.param(request, "bank_id"));
        // Mode "2" goes with the Alipay account A1; the card test below expects "1" with card B7.
        assertEquals("2", TestApi.param(request, "extracte_mode"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The success page receives the record id W77 from the withdraw screen.
        assertEquals("W77", next.getStringExtra("record_id"));
    }

    @Test
    public void withdrawsToTheCardChosenInTheCardList() {
        // The card list is opened from the withdraw screen, as its newIntent takes it as context.
        BankCardListActivity list = Robolectric.buildActivity(BankCardListActivity.class,
                BankCardListActivity.newIntent(activity)).setup().get();
        RecyclerView cards = list.findViewById(R.id.recycler_view);
        // performClick returns true once a listener handles the click, which ends the wait; the
        // tap opens a dialog for the card.
        TestApi.await(() -> cards.getChildAt(0).performClick());
        // The "提现" entry of that dialog starts a withdraw screen for the card.
        ClassSession.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提现");
        WithdrawActivity chosen = Robolectric.buildActivity(WithdrawActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The label shows the chosen card's bank and last four digits.
        TestApi.await(() -> "招商银行(5678)".contentEquals(((TextView) chosen.findViewById(R.id.tv_card)).getText())
                && !ShadowDialog.getLatestDialog().isShowing()); // the card check answered
        ((EditText) chosen.findViewById(R.id.ev_money)).setText("60");
        chosen.findViewById(R.id.tv_withdraw).performClick();

        TestApi.await(() -> chosen.isFinishing());
        String request = TestApi.requestTo(api, "POST /partner/saveUserProfitextracted");
        assertEquals("B7", TestApi.param(request, "bank_id"));
        // Mode "1" marks a withdrawal to a bank card.
        assertEquals("1", TestApi.param(request, "extracte_mode"));
    }

    @Test
    public void anAmountOverTheBalanceCannotBeWithdrawn() {
        ((EditText) activity.findViewById(R.id.ev_money)).setText("120.51");
        // 120.51 is one cent over the balance, so the over notice shows and the button is
        // disabled.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_over).getVisibility());
        assertFalse(activity.findViewById(R.id.tv_withdraw).isEnabled());

        ((EditText) activity.findViewById(R.id.ev_money)).setText("120.50");
        // 120.50 equals the balance and is allowed, so the limit is inclusive.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_over).getVisibility());
        ((EditText) activity.findViewById(R.id.ev_money)).setText("0");
        activity.findViewById(R.id.tv_withdraw).performClick();
        // Zero passes the balance check but is refused on tap, and no request is sent.
        assertEquals("无效的金额", ShadowToast.getTextOfLatestToast());
        assertNull(TestApi.requestTo(api, "POST /partner/saveUserProfitextracted"));
    }

    @Test
    public void theAccountSheetAddsABankCard() {
        activity.findViewById(R.id.ll_withdraw).performClick();
        // The sheet is shown after the account list has been fetched, so both are awaited.
        TestApi.await(() -> TestApi.requestTo(api, "GET /partner/listUserAllBank") != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.fl_add).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(BankCardAddActivity.class.getName(), add.getComponent().getClassName());

        BankCardAddActivity form = Robolectric.buildActivity(BankCardAddActivity.class, add).setup().get();
        TestApi.await(() -> "王芳".contentEquals(((TextView) form.findViewById(R.id.tv_name)).getText()));
        ((EditText) form.findViewById(R.id.ev_bank_no)).setText("6225880112345678");
        form.findViewById(R.id.tv_add).performClick();
        // A card number alone is incomplete, so the form only toasts.
        assertEquals("请补全信息", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_bank).performClick();
        // Tapping the bank field fills the bank name asynchronously; the test waits for it before
        // entering phone and code.
        TestApi.await(() -> "招商银行".contentEquals(((TextView) form.findViewById(R.id.tv_bank)).getText()));
        ((EditText) form.findViewById(R.id.ev_phone)).setText(Session.MOBILE);
        ((EditText) form.findViewById(R.id.ev_code)).setText("2468");
        form.findViewById(R.id.tv_add).performClick();

        // The form finishes after the save has been answered, and then the save request is read.
        TestApi.await(() -> form.isFinishing());
        String save = TestApi.requestTo(api, "POST /partner/saveUserBank");
        assertEquals("王芳", TestApi.param(save, "realname"));
        assertEquals("6225880112345678", TestApi.param(save, "bank_no"));
        assertEquals("招商银行", TestApi.param(save, "bank_name"));
        assertEquals("2468", TestApi.param(save, "code"));
        assertEquals(BankCardAddRespActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }
}
