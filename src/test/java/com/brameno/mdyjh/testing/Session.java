package com.brameno.mdyjh.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.model.UserInfo;
import com.brameno.mdyjh.model.UserRole;

import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * What the screens' tests share: a signed-in user as the login screens leave one, the device
 * permissions the screens ask for, and uploads going to the API stand-in.
 */
public final class Session {

    public static final String USER_ID = "10086";
    public static final String MOBILE = "13800000000";

    private Session() {
    }

    /** A signed-in parent (user_choose_type 2) with a token, as after login. */
    public static void signIn() {
        user();
        UserRole role = new UserRole();
        role.user_choose_type = 2;
        MDApplication.getInstance().setRoleInfo(role);
    }

    /** A signed-in user of the given account_role (3 teacher, 4 market, 6/7 leaders, 8 admin). */
    public static void signIn(int role) {
        user();
        MDApplication.getInstance().getBasicUserInfo().account_role = role;
    }

    private static void user() {
        MDApplication app = MDApplication.getInstance();
        app.setToken("tk-test");
        UserInfo user = new UserInfo();
        user.user_id = USER_ID;
        user.mobile = MOBILE;
        user.nickname = "小明妈妈";
        user.realname = "张老师";
        app.setUserInfo(user);
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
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

    /** Uploads go to the API stand-in until the property is cleared. */
    public static void uploadTo(ApiServer api) {
        System.setProperty("mdyjh.upload.url", "http://127.0.0.1:" + api.port() + "/qiniu/upload");
    }
}
