/*
 * Drives the VIP card chooser against the API server with a signed-in session, then taps two cards
 * in turn. The card at position 1 must only raise a toast and open no dialog. The card at position
 * 0 opens a confirm dialog, and its OK button must send the choice, finish the activity and hand
 * back the garden name as the result.
 */
package com.brameno.mdyjh.ui.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * Choosing the garden VIP card to pay with, from the course checkout's garden row: a frozen
 * card is refused, a confirmed card is sent and its garden handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class VipCardChooseActivityTest {

    @Test
    public void aFrozenCardIsRefusedAndAConfirmedOneIsHandedBack() {
        ApiServer api = TestApi.server();
        // Empties the server's request log, so the later requestTo lookup can only match a request
        // sent during this test.
        api.clear();
        Session.signIn();
        Context context = ApplicationProvider.getApplicationContext();
        VipCardChooseActivity activity = Robolectric.buildActivity(VipCardChooseActivity.class,
                VipCardChooseActivity.newIntent(context)).setup().get();
        RecyclerView cards = activity.findViewById(R.id.recycler_view);
        // The cards arrive asynchronously, so this waits until the adapter is set and position 1
        // has a bound holder; clicking earlier would dereference a null holder.
        TestApi.await(() -> cards.getAdapter() != null && cards.findViewHolderForAdapterPosition(1) != null);

        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("此卡已被冻结", ShadowToast.getTextOfLatestToast());
        // No dialog at all shows the refused card stopped before the confirm step.
        assertNull(ShadowDialog.getLatestDialog());

        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        // The activity finishing is the sign that OK was handled, so the request log and result
        // are read only after it.
        TestApi.await(() -> activity.isFinishing());
        // The chosen card's id must travel as the card_id field of the save request.
        assertEquals("V1", TestApi.param(TestApi.requestTo(api, "POST /equityCard/saveUserChooseCard"), "card_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("阳光幼儿园", shadowOf(activity).getResultIntent().getStringExtra("name"));
    }
}
