/*
 * Hosts TeachResFragment for class C1 in a bare FragmentActivity and waits for its list request.
 * It checks that the request carries the class id as type_id along with the token, appid and
 * device_type fields, each under its own name.
 */
package com.brameno.mdyjh.ui.fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** A resource class's list (started by nothing in the program) asks for its resources. */
@RunWith(RobolectricTestRunner.class)
public class TeachResFragmentTest {

    @Test
    public void theListRequestCarriesEachValueUnderItsName() {
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn(3);
        // A plain FragmentActivity serves as host, since no screen in the program starts this
        // fragment.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TeachResFragment.newInstance("C1")).commitNow();
        TestApi.await(() -> TestApi.requestTo(api, "GET /resources/listResourceTypeContent") != null);

        String request = TestApi.requestTo(api, "GET /resources/listResourceTypeContent");
        assertEquals("C1", TestApi.param(request, "type_id"));
        assertEquals("tk-test", TestApi.param(request, "token"));
        // Each shared field is compared by value, so a field sent under a wrong name fails.
        assertEquals("YOUR_APP_ID", TestApi.param(request, "appid"));
        assertEquals("1", TestApi.param(request, "device_type"));
    }
}
