package com.brameno.mdyjh.learning;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.model.UserInfo;


import apiserver.ApiServer;

/**
 * What the learning screens' tests share: a signed-in user as the login screens leave one, and
 * the requests the API server stand-in received.
 */
public final class Session {

    public static final String USER_ID = "10086";
    public static final String MOBILE = "13800000000";

    private Session() {
    }

    /** A signed-in user of the given account_role (3 teacher, 4 market, 6/7 leaders, 8 admin). */
    public static void signIn(int role) {
        MDApplication app = MDApplication.getInstance();
        app.setToken("tk-learning");
        UserInfo user = new UserInfo();
        user.user_id = USER_ID;
        user.mobile = MOBILE;
        user.nickname = "王老师";
        app.setUserInfo(user);
        app.getBasicUserInfo().account_role = role;
    }
}
