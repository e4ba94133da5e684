/*
 * Keeps the signed-in session both in fields and in SharedPreferencesMgr. onCreate loads the
 * token, openid, certify id, agreement flag and three JSON-encoded user objects, and each setter
 * updates the field and the stored copy together, so a restart sees the last value set. Objects
 * pass through Gson in fromJson and saveJson: a null object is stored as an empty string, and an
 * empty or unparseable string reads back as null. SDK handles are made on first use or guarded by
 * flags, so repeated calls within one process do nothing more.
 */
package com.brameno.mdyjh;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.brameno.mdyjh.model.BasicUserInfo;
import com.brameno.mdyjh.model.JPushMode;
import com.brameno.mdyjh.model.UserInfo;
import com.brameno.mdyjh.model.UserRole;
import com.brameno.mdyjh.utils.SharedPreferencesMgr;
import com.landarix.printkit.QuinApi;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;

/**
 * The application: the open screens, the signed-in user's session (kept in the settings file, so
 * it survives a restart) and the third-party SDK handles. The getters of the user's data never
 * return null: after a logout they return empty objects.
 * The SDKs that collect data (push, mini-programs) start only once the user is signed in, that is
 * after the privacy agreement.
 */
public class MDApplication extends Application {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * Assigned in onCreate; until then getInstance returns null.
     */
    private static MDApplication instance;

    /**
     * addActivity skips an activity already listed, so the single remove in removeActivity takes
     * it out completely.
     */
    private final List<Activity> activityList = new ArrayList<>();
    private final Gson gson = new Gson();

    /**
     * After setToken(null) the field holds null while the stored value is an empty string;
     * getToken maps both to an empty string.
     */
    private String token;
    private UserInfo userInfo;
    private UserRole roleInfo;
    private BasicUserInfo basicUserInfo;
    private String openid;
    private String certifyId;
    private JPushMode jPushMode;

    private IWXAPI wxApi;
    private Tencent qqApi;
    /**
     * These flags live only as long as the process, so a new process initializes the SDKs again on
     * the first call.
     */
    private boolean isUniInit = false;
    private boolean isJPushInit = false;
    /**
     * The last app id handed to SpeechUtility, used to skip creating the utility twice with the
     * same id.
     */
    private String speechAppId;

    // 推送别名和标签是否已设置(本进程内)
    public boolean is_set_push = false;
    // 是否已同意隐私协议
    public boolean isAgreedProvicy = false;

    public static MDApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so anything later in onCreate that calls getInstance gets this object.
        instance = this;
        QuinApi.init(this);
        token = SharedPreferencesMgr.getString("token", "");
        openid = SharedPreferencesMgr.getString("openid", "");
        certifyId = SharedPreferencesMgr.getString("certify_id", "");
        // A missing, cleared or corrupted entry gives null here, and the getters then build an
        // empty object on demand.
        userInfo = fromJson(SharedPreferencesMgr.getString("user_info", ""), UserInfo.class);
        roleInfo = fromJson(SharedPreferencesMgr.getString("role_info", ""), UserRole.class);
        basicUserInfo = fromJson(SharedPreferencesMgr.getString("basic_user_info", ""), BasicUserInfo.class);
        isAgreedProvicy = SharedPreferencesMgr.getBoolean("isAgreedProvicy", false);
    }

    /**
     * An empty or null string returns null without parsing, and a RuntimeException from Gson (such
     * as malformed JSON) also gives null, so a bad stored value cannot stop startup.
     */
    private <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void saveJson(String key, Object value) {
        SharedPreferencesMgr.setString(key, value == null ? "" : gson.toJson(value));
    }

    /*********************************** activity stack ***********************************/

    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /*********************************** session ***********************************/

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
        SharedPreferencesMgr.setString("token", token == null ? "" : token);
    }

    /**
     * The empty UserInfo made here is not saved, so changes to it survive only until the process
     * ends unless setUserInfo is called.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        saveJson("user_info", userInfo);
    }

    public UserRole getRoleInfo() {
        if (roleInfo == null) {
            roleInfo = new UserRole();
        }
        return roleInfo;
    }

    public void setRoleInfo(UserRole roleInfo) {
        this.roleInfo = roleInfo;
        saveJson("role_info", roleInfo);
    }

    public BasicUserInfo getBasicUserInfo() {
        if (basicUserInfo == null) {
            basicUserInfo = new BasicUserInfo();
        }
        return basicUserInfo;
    }

    public void setBasicUserInfo(BasicUserInfo basicUserInfo) {
        this.basicUserInfo = basicUserInfo;
        saveJson("basic_user_info", basicUserInfo);
        // A non-null BasicUserInfo also starts dictation with the app id it carries; initSpeechSDK
        // ignores an empty id.
        if (basicUserInfo != null) {
            initSpeechSDK(basicUserInfo.android_iflytek_appid);
        }
    }

    public String getOpenid() {
        return openid == null ? "" : openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
        SharedPreferencesMgr.setString("openid", openid == null ? "" : openid);
    }

    /**
     * User id and name are only written here; no field holds them and nothing in this class reads
     * them back.
     */
    public void setUserId(String userId) {
        SharedPreferencesMgr.setString("user_id", userId == null ? "" : userId);
    }

    public void setUserName(String userName) {
        SharedPreferencesMgr.setString("user_name", userName == null ? "" : userName);
    }

    public String getCertifyId() {
        return certifyId == null ? "" : certifyId;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
        SharedPreferencesMgr.setString("certify_id", certifyId == null ? "" : certifyId);
    }

    // 亲子相册最后同步的日期
    public void setLastDate(long lastDate) {
        SharedPreferencesMgr.setLong("last_date", lastDate);
    }

    /**
     * The shop's start page: the one the server gives the user, else the default one.
     */
    public String getShopUrl() {
        String url = getBasicUserInfo().shop_mall_url;
        // For example, a shop_mall_url of null or "" falls back to the R.string.url_shop resource.
        return TextUtils.isEmpty(url) ? getString(R.string.url_shop) : url;
    }

    /*********************************** push ***********************************/

    public void setPush(JPushMode jPushMode) {
        // Not stored, so getAlias and getTags return an empty string in a new process until
        // setPush is called again.
        this.jPushMode = jPushMode;
    }

    public String getAlias() {
        return jPushMode == null ? "" : jPushMode.alias;
    }

    public String getTags() {
        return jPushMode == null ? "" : jPushMode.tag;
    }

    public void initJPushSDK() {
        if (isJPushInit) {
            return;
        }
        JPushInterface.init(this);
        isJPushInit = true;
    }

    /*********************************** third-party SDKs ***********************************/

    public void initUniSDK() {
        if (isUniInit) {
            return;
        }
        DCSDKInitConfig config = new DCSDKInitConfig.Builder().build();
        DCUniMPSDK.getInstance().initialize(this, config);
        isUniInit = true;
    }

    /**
     * iFlytek dictation, with the app id the server gives the user (BasicUserInfo).
     */
    private void initSpeechSDK(String appid) {
        // For example, calling with "a" and then "a" again creates the utility once, and a later
        // "b" creates it again.
        if (TextUtils.isEmpty(appid) || appid.equals(speechAppId)) {
            return;
        }
        SpeechUtility.createUtility(this, "appid=" + appid);
        speechAppId = appid;
    }

    public IWXAPI getWXAPI() {
        // Created and registered with WX_APP_ID only on the first call; later calls reuse the same
        // handle.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
            wxApi.registerApp(WX_APP_ID);
        }
        return wxApi;
    }

    public Tencent getQQApi() {
        if (qqApi == null) {
            qqApi = Tencent.createInstance(QQ_APP_ID, this);
        }
        return qqApi;
    }
}
