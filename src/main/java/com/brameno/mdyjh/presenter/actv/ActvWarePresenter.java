/*
 * Links the user's course works to a PC identified by scanning: setScan parses the scanned text
 * into a key map, the get methods read single PC fields from it, and onActvWares submits the
 * chosen courseware ids together with those fields. onGetCourses, onGetCourseWare and
 * onGetOtherCourseWare load the lists the user picks from and report to the IActvWareView. The
 * getters read mMapDevice at call time, so setScan has to run before onActvWares, or every PC
 * field is sent as an empty string. The list calls report errors through onError, while the submit
 * uses onActvWareError.
 */
package com.brameno.mdyjh.presenter.actv;

import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.Course;
import com.brameno.mdyjh.model.CourseWareList;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.actv.ActvWareResp;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.ScanUtils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.actv.IActvWareView;

import java.util.HashMap;
import java.util.List;

public class ActvWarePresenter extends BasePresenter<IActvWareView> {

    /**
     * Holds the parsed scan fields; it starts empty so the getters return "" before any scan, and
     * setScan replaces it outright rather than merging into it.
     */
    HashMap<String, String> mMapDevice;

    public ActvWarePresenter(IActvWareView mvpView) {
        super(mvpView);
        mMapDevice = new HashMap<>();
    }

    /**
     * 设置扫描结果
     */
    public void setScan(String scan) {
        // Whatever ScanUtils.getScanInfo returns becomes the whole map; any key it lacks reads
        // back as "" through the getters.
        mMapDevice = ScanUtils.getScanInfo(scan);
    }

    /**
     * 获取课程
     */
    public void onGetCourses() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        // The sign joins user_id, app id, timestamp, device type "1" and token in the order they
        // are passed to onGetCourses.
        String signSource  = user_id + "YOUR_APP_ID" + timestamp + "1" + token;

        addSubscription(AppClient.getApiService().onGetCourses(user_id, "YOUR_APP_ID",
                        timestamp, "1", token, MD5Utils.md5(signSource)),
                new SubscriberCallBack<List<Course>>() {
                    @Override
                    protected void onSuccess(List<Course> body) {
                        if (mvpView != null) mvpView.onGetCoursesResp(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onError();
                    }
                });
    }

    /**
     * 获取我的课程作品
     * @param garden_id 园所id
     * @param type 类型
     */
    public void onGetCourseWare(String garden_id, int type) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        // type becomes text inside the sign, so type 2 with garden_id "g1" gives user_id + "2g1" +
        // app id + timestamp + "1" + token.
        String signSource  = user_id + type + garden_id + "YOUR_APP_ID" + timestamp + "1" + token;

        addSubscription(AppClient.getApiService().onGetCourseWare(user_id, type, garden_id, "YOUR_APP_ID",
                        timestamp, "1", token, MD5Utils.md5(signSource)),
                new SubscriberCallBack<List<CourseWareList>>() {
                    @Override
                    protected void onSuccess(List<CourseWareList> body) {
                        if (mvpView != null) mvpView.onGetCourseWareResp(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onError();
                    }
                });
    }

    /**
     * 获取他的课程作品
     * @param garden_id 园所id
     * @param type 类型
     */
    public void onGetOtherCourseWare(String garden_id, int type) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        // The sign layout and argument order are the same as in onGetCourseWare; only the endpoint
        // and the view callback differ.
        String signSource  = user_id + type + garden_id + "YOUR_APP_ID" + timestamp + "1" + token;

        addSubscription(AppClient.getApiService().onGetOtherCourseWare(user_id, type, garden_id,
                        "YOUR_APP_ID", timestamp, "1", token, MD5Utils.md5(signSource)),
                new SubscriberCallBack<List<CourseWareList>>() {
                    @Override
                    protected void onSuccess(List<CourseWareList> body) {
                        if (mvpView != null) mvpView.onGetOtherCourseWareResp(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onError();
                    }
                });
    }

    /**
     * 获取扫描pc版本号
     */
    public String getVersion() {
        // The containsKey guard turns a missing key into "", but a key that is present with a null
        // value still returns null.
        if(mMapDevice.containsKey("pc_ver")) {
            return mMapDevice.get("pc_ver");
        } else {
            return "";
        }
    }

    /**
     * 获取扫描pc硬件编号
     */
    public String getPCHardCode() {
        if(mMapDevice.containsKey("pc_hardcode")) {
            return mMapDevice.get("pc_hardcode");
        } else {
            return "";
        }
    }

    /**
     * 获取活动类型
     */
    public String getActvType() {
        if(mMapDevice.containsKey("activetype")) {
            return mMapDevice.get("activetype");
        } else {
            return "";
        }
    }

    /**
     * 获取扫描pc编号
     */
    public String getPCGardenId() {
        if(mMapDevice.containsKey("pc_kinder_id")) {
            return mMapDevice.get("pc_kinder_id");
        } else {
            return "";
        }
    }

    /**
     * 获取请求唯一id
     */
    public String getRequestTag() {
        if(mMapDevice.containsKey("pc_requesttag")) {
            return mMapDevice.get("pc_requesttag");
        } else {
            return "";
        }
    }

    /**
     * 填充作品数据
     */
    public void onActvWares(int type, String garden_id, String courseware_ids, int over_date) {
        // All five scan fields are read once up front, so the sign map and the request use the
        // same values.
        String active_type = getActvType();
        String pc_hardcode = getPCHardCode();
        String pc_kinder_id = getPCGardenId();
        String pc_requesttag = getRequestTag();
        String pc_ver = getVersion();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String token = MDApplication.getInstance().getToken();

        // HashMap keeps no insertion order, so any ordering the sign source needs has to come from
        // getPostSign itself.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("active_type",active_type);
        hashMap.put("appid","YOUR_APP_ID");
        hashMap.put("app_kinder_id",garden_id);
        hashMap.put("app_ver",reg_app_version);
        hashMap.put("courseware_ids",courseware_ids);
        hashMap.put("device_type","1");
        hashMap.put("pc_hardcode",pc_hardcode);
        hashMap.put("pc_kinder_id",pc_kinder_id);
        hashMap.put("pc_requesttag",pc_requesttag);
        hashMap.put("pc_ver",pc_ver);
        // over_date is stored under the key "endDate" and, like type, is kept as an int rather
        // than a string.
        hashMap.put("endDate",over_date);
        hashMap.put("timestamp",timestamp);
        hashMap.put("token",token);
        hashMap.put("type",type);
        hashMap.put("user_id",user_id);

        String signSource = UserUtils.getPostSign(hashMap);

        // The arguments follow the same sequence as the map entries above; garden_id alone passes
        // through formatCode, so an empty value is sent as null while the sign map holds it as
        // given.
        addSubscription(AppClient.getApiService().onActvWares(active_type, "YOUR_APP_ID", formatCode(garden_id),
                        reg_app_version, courseware_ids, "1", pc_hardcode, pc_kinder_id,
                        pc_requesttag, pc_ver, over_date, timestamp, token, type, user_id,
                        MD5Utils.md5(signSource)),
                new SubscriberCallBack<ActvWareResp>() {
                    @Override
                    protected void onSuccess(ActvWareResp body) {
                        if (mvpView != null) mvpView.onActvWareResp(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) mvpView.onActvWareError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onActvWareError();
                    }
                });
    }

    /**
     * Returns null for a null or empty code and the code itself otherwise; "" gives null and "12"
     * gives "12".
     */
    private String formatCode(String code) {
        return TextUtils.isEmpty(code) ? null : code;
    }
}
