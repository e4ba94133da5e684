package com.brameno.mdyjh.ui.activity.print;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.model.UserInfo;

import org.robolectric.RuntimeEnvironment;


import apiserver.ApiServer;

/**
 * What the print screens' tests share: a signed-in teacher with the storage and location
 * permissions granted, uploads going to the API stand-in, and the requests it received.
 */
public final class PrintSession {

    public static final String USER_ID = "30003";

    private PrintSession() {
    }

    public static void signIn() {
        MDApplication app = MDApplication.getInstance();
        app.setToken("tk-print");
        UserInfo user = new UserInfo();
        user.user_id = USER_ID;
        user.mobile = "13700000000";
        user.realname = "张老师";
        app.setUserInfo(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** Uploads go to the API stand-in until the property is cleared. */
    public static void uploadTo(ApiServer api) {
        System.setProperty("mdyjh.upload.url", "http://127.0.0.1:" + api.port() + "/qiniu/upload");
    }
}
