package com.brameno.mdyjh.classchild;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.model.UserInfo;
import com.brameno.mdyjh.model.UserRole;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.ApiServer;

/**
 * What the class and child screens' tests share: a signed-in teacher or parent as the login screens
 * leave one, and the requests the API server stand-in received.
 */
public final class ClassSession {

    public static final String USER_ID = "20001";
    public static final String CHILD_ID = "C300";

    private ClassSession() {
    }

    /** A signed-in user of the given account_role (3 teacher, 10 parent ...), with a current child. */
    public static void signIn(int role) {
        MDApplication app = MDApplication.getInstance();
        app.setToken("tk-class");
        UserInfo user = new UserInfo();
        user.user_id = USER_ID;
        user.mobile = "13900000000";
        user.nickname = "李老师";
        app.setUserInfo(user);
        UserRole roleInfo = new UserRole();
        roleInfo.child_id = CHILD_ID;
        app.setRoleInfo(roleInfo);
        app.getBasicUserInfo().account_role = role;
    }

    /** The first request received to the path ("METHOD /path"), or null. */
    public static String requestTo(ApiServer api, String methodAndPath) {
        for (String request : api.requests()) {
            if (request.equals(methodAndPath) || request.startsWith(methodAndPath + "?")) {
                return request;
            }
        }
        return null;
    }

    /** A parameter of a recorded request ("METHOD /path?k=v&..."), or null. */
    public static String param(String request, String key) {
        Matcher m = Pattern.compile("[?&]" + Pattern.quote(key) + "=([^&]*)").matcher(request);
        return m.find() ? m.group(1) : null;
    }
}
