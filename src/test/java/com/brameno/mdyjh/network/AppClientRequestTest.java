package com.brameno.mdyjh.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.utils.SharedPreferencesMgr;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import apiserver.ApiServer;

/**
 * The requests the app's Services send through AppClient, as the API server stand-in receives
 * them on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class AppClientRequestTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
    }

    /**
     * Hex MD5 of the UTF-8 bytes; %032x pads leading zeros so the result is always 32 lowercase
     * characters.
     */
    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void getUserInfoSendsTokenAndPositionalSignAndKeepsTheUser() throws Exception {
        MDApplication.getInstance().setToken("tk-42");
        // Set on either outcome so the wait ends whether the call succeeds or fails.
        final boolean[] done = {false};
        UserUtils.onGetUserInfo(new IResult() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailed() {
                done[0] = true;
            }
        });
        TestApi.await(() -> done[0]);

        String request = TestApi.requestTo(api, "GET /user/getUserInfo");
        String ts = TestApi.param(request, "timestamp");
        // For getUserInfo the sign hashes token, appid, timestamp and device_type joined in the
        // order they appear in the query.
        assertEquals("GET /user/getUserInfo?token=tk-42&appid=YOUR_APP_ID&timestamp=" + ts
                + "&device_type=1&sign=" + md5("tk-42" + "YOUR_APP_ID" + ts + "1"), request);
        // the answer (src/test/resources/api/user/getUserInfo.json) becomes the session's user,
        // kept in the settings for the next start
        assertEquals("10086", MDApplication.getInstance().getUserInfo().user_id);
        assertTrue(SharedPreferencesMgr.getString("user_info", "").contains("\"user_id\":\"10086\""));
    }

    @Test
    public void saveUserClickPostsFormFieldsSignedInKeyOrder() throws Exception {
        // The expected query carries this id, so onSaveUserClick reads the user id from the
        // session user.
        MDApplication.getInstance().getUserInfo().user_id = "u7";
        UserUtils.onSaveUserClick(3, "res9");
        TestApi.await(() -> TestApi.requestTo(api, "POST /click/saveUserClick") != null);

        String request = TestApi.requestTo(api, "POST /click/saveUserClick");
        String ts = TestApi.param(request, "timestamp");
        String model = SystemUtils.getSystemModel();
        // values sorted by key: appid, device_name, device_type, resources_id, timestamp, type, user_id
        String sign = md5("YOUR_APP_ID" + model + "1" + "res9" + ts + "3" + "u7");
        // The query order differs from the key order used for the sign.
        assertEquals("POST /click/saveUserClick?user_id=u7&resources_id=res9&type=3&device_name=" + model
                + "&appid=YOUR_APP_ID&timestamp=" + ts + "&device_type=1&sign=" + sign, request);
    }
}
