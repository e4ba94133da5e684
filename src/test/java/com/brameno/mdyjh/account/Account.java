package com.brameno.mdyjh.account;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.model.UserInfo;
import com.brameno.mdyjh.model.UserRole;


import apiserver.ApiServer;

/**
 * What the account screens' tests share: a signed-in user as the login screens leave one, the
 * requests the API server stand-in received, and the device permissions the screens ask for.
 */
public final class Account {

    public static final String USER_ID = "10086";
    public static final String MOBILE = "13800000000";

    private Account() {
    }

    /** A signed-in parent (user_choose_type 2) with a token, as after login. */
    public static void signIn() {
        MDApplication app = MDApplication.getInstance();
        app.setToken("tk-account");
        UserInfo user = new UserInfo();
        user.user_id = USER_ID;
        user.mobile = MOBILE;
        user.nickname = "小明妈妈";
        app.setUserInfo(user);
        UserRole role = new UserRole();
        role.user_choose_type = 2;
        app.setRoleInfo(role);
    }

    public static void grantPermissions() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
    }

    /** Lets background work that the test cannot observe finish (about half a second). */
    public static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
