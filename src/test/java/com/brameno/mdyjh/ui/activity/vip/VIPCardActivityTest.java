/*
 * Builds VIPCardActivity after the default Session.signIn() and checks that the card list asks for
 * the session's user id, that the first card V1's history is asked for from page 1, and that its
 * score of 320 is shown. The test waits only for the history request and then reads the card-list
 * request as already recorded.
 */
package com.brameno.mdyjh.ui.activity.vip;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** The garden VIP cards with the first card's score history. */
@RunWith(RobolectricTestRunner.class)
public class VIPCardActivityTest {

    @Test
    public void showsTheFirstCardsScoreAndLoadsItsHistory() {
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn();
        Context context = ApplicationProvider.getApplicationContext();
        VIPCardActivity activity = Robolectric.buildActivity(VIPCardActivity.class, VIPCardActivity.newIntent(context)).setup().get();

        // The history request is the one awaited; the card-list request is read after it as
        // already recorded.
        TestApi.await(() -> TestApi.requestTo(api, "GET /equityCard/listCardHistory") != null);
        assertEquals(Session.USER_ID, TestApi.param(TestApi.requestTo(api, "GET /equityCard/listUserCard"), "user_id"));
        String history = TestApi.requestTo(api, "GET /equityCard/listCardHistory");
        assertEquals("V1", TestApi.param(history, "card_id"));
        assertEquals("1", TestApi.param(history, "pageNumber"));
        // The score shown is the first card's, V1's.
        assertEquals("320", ((TextView) activity.findViewById(R.id.tv_score)).getText().toString());
    }
}
