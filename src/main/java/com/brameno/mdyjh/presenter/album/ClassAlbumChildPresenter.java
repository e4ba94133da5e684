/*
 * Wraps the server calls for one class's children: listing them, fetching one child's details, and
 * adding, deleting or renaming a child. Each public method reads the current user and device
 * details, builds a signature from the request values, and hands the API observable plus a
 * callback to the inherited addSubscription. The three read and query methods build the signature
 * by joining values into one string. The add, delete and rename methods fill a map and pass it to
 * UserUtils.getPostSign. Every result goes back through the inherited mvpView, and each callback
 * checks it for null first.
 */
package com.brameno.mdyjh.presenter.album;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.album.ChildNew;
import com.brameno.mdyjh.model.album.ClassAlbumChild;
import com.brameno.mdyjh.model.album.ClassAlbumChildDetails;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.album.IClassAlbumChildView;

import java.util.HashMap;
import java.util.List;

/**
 * The view given to the constructor is what every callback in this class reports to, through the
 * inherited mvpView field.
 */
public class ClassAlbumChildPresenter extends BasePresenter<IClassAlbumChildView> {
    public ClassAlbumChildPresenter(IClassAlbumChildView mvpView) {
        super(mvpView);
    }

    /**
     * 查询班级宝宝列表
     * @param class_id 班级id
     */
    public void onGetClassAlbumChildList(int class_id){
        // The timestamp is read once and reused in both the signature string and the request, so
        // the two always carry the same value.
        final String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        int reg_sig_version = SystemUtils.getVersionCode();
        // Values are joined with no separators, and the int class_id is appended as decimal text.
        // So user_id "12" with class_id 3 gives the same leading "123" as user_id "1" with
        // class_id 23. The order here must stay in step with the arguments sent below, or the
        // signature no longer covers what is sent.
        String sourceStr = user_id + class_id + "YOUR_APP_ID" + timestamp
                + "1" + reg_app_version + reg_sys_version + reg_sig_version;
        // The third argument is sent as null and is not part of sourceStr. The signature is passed
        // last after MD5Utils.md5, and the call is only performed through whatever addSubscription
        // does with the observable.
        addSubscription(AppClient.getApiService().onGetClassAlbumChildList(user_id,
                class_id, null, "YOUR_APP_ID", timestamp, "1",
                reg_app_version, reg_sys_version, reg_sig_version, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<List<ClassAlbumChild>>() {
                    @Override
                    protected void onSuccess(List<ClassAlbumChild> response) {
                        // Each callback checks mvpView for null before calling it, so a reply that
                        // arrives when no view is set is dropped instead of throwing.
                        if(ClassAlbumChildPresenter.this.mvpView != null)
                            ClassAlbumChildPresenter.this.mvpView.onGetClassAlbumChildListResp(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so SubscriberCallBack's own error handling
                        // still happens before the view is told.
                        super.onError(e);
                        // Both failure paths call the same method as success but pass null. The
                        // view has to read a null list as "request failed", not as an empty class.
                        if(ClassAlbumChildPresenter.this.mvpView != null)
                            ClassAlbumChildPresenter.this.mvpView.onGetClassAlbumChildListResp(null);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        // onFailure does not call super, unlike onError, and the ResultResponse it
                        // receives is not passed on to the view.
                        if(ClassAlbumChildPresenter.this.mvpView != null)
                            ClassAlbumChildPresenter.this.mvpView.onGetClassAlbumChildListResp(null);
                    }
                });
    }

    /**
     * 添加宝宝
     * @param class_id 班级id
     * @param name 名字
     */
    public void onAddClassAlbumChild(int class_id, String name){
        // Unlike the query methods, this write reads the login token and leaves out
        // SystemUtils.getVersionCode, both in the signed map and in the request.
        final String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // class_id goes into the map as a boxed Integer while the other values are Strings, so
        // getPostSign receives mixed value types.
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("user_id", user_id);
        reqMap.put("class_id", class_id);
        reqMap.put("name", name);
        reqMap.put("reg_app_version", reg_app_version);
        reqMap.put("reg_sys_version", reg_sys_version);
        reqMap.put("timestamp", timestamp);
        reqMap.put("appid", "YOUR_APP_ID");
        // "1" is the same literal that the query methods place in their signature string, here
        // stored under the device_type key.
        reqMap.put("device_type", "1");
        reqMap.put("token", token);
        // The map exists only to produce this source string. Its keys must match the fields passed
        // to onAddClassAlbumChild below, or the signature covers a different set of values than
        // the request.
        String sourceStr = UserUtils.getPostSign(reqMap);
        addSubscription(AppClient.getApiService().onAddClassAlbumChild(user_id,
                class_id, name, timestamp, "YOUR_APP_ID", "1",
                reg_app_version, reg_sys_version, token, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<ChildNew>() {
                    @Override
                    protected void onSuccess(ChildNew data) {
                        // The returned ChildNew is ignored, and the view only gets a bare signal.
                        // To show the new child it must fetch the list again, for example through
                        // onGetClassAlbumChildList.
                        if(ClassAlbumChildPresenter.this.mvpView != null)
                            ClassAlbumChildPresenter.this.mvpView.onAddClassAlbumChildResp();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Write failures all go to the view's generic onError with no detail,
                        // whether the cause was an exception or a failed server response.
                        if(ClassAlbumChildPresenter.this.mvpView != null)
                            ClassAlbumChildPresenter.this.mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if(ClassAlbumChildPresenter.this.mvpView != null)
                            ClassAlbumChildPresenter.this.mvpView.onError();
                    }
                });
    }

    /**
     * 查看宝宝详情
     * @param class_id 班级id
     * @param child_id 宝宝id
     */
    public void onGetClassAlbumChildDetails(int class_id, String child_id){
        final String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        int reg_sig_version = SystemUtils.getVersionCode();
        // child_id is a String inserted between class_id and the app id. If it is null, Java
        // string concatenation appends the text "null" to the signature, while the request
        // argument itself is null.
        String sourceStr = user_id + class_id + child_id + "YOUR_APP_ID" + timestamp
                + "1" + reg_app_version + reg_sys_version + reg_sig_version;
        // Unlike the list query, child_id takes the third position that onGetClassAlbumChildList
        // fills with null.
        addSubscription(AppClient.getApiService().onGetClassAlbumChildDetails(user_id,
                class_id, child_id, "YOUR_APP_ID", timestamp, "1",
                reg_app_version, reg_sys_version, reg_sig_version, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<ClassAlbumChildDetails>() {
                    @Override
                    protected void onSuccess(ClassAlbumChildDetails response) {
                        if(ClassAlbumChildPresenter.this.mvpView != null)
                            ClassAlbumChildPresenter.this.mvpView.onGetClassAlbumChildDetailsResp(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(ClassAlbumChildPresenter.this.mvpView != null)
                            ClassAlbumChildPresenter.this.mvpView.onGetClassAlbumChildDetailsResp(null);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if(ClassAlbumChildPresenter.this.mvpView != null)
                            ClassAlbumChildPresenter.this.mvpView.onGetClassAlbumChildDetailsResp(null);
                    }
                });
    }

    /**
     * 删除宝宝
     * @param class_id 班级id
     * @param child_id 宝宝id
     */
    public void onDeleteClassAlbumChild(int class_id, String child_id){
        final String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // The map has the same shape as in onAddClassAlbumChild, with child_id taking the place of
        // name. Removing a key here without removing the matching argument would break the match
        // between the signature and the request.
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("user_id", user_id);
        reqMap.put("class_id", class_id);
        reqMap.put("child_id", child_id);
        reqMap.put("reg_app_version", reg_app_version);
        reqMap.put("reg_sys_version", reg_sys_version);
        reqMap.put("timestamp", timestamp);
        reqMap.put("appid", "YOUR_APP_ID");
        reqMap.put("device_type", "1");
        reqMap.put("token", token);
        String sourceStr = UserUtils.getPostSign(reqMap);
        addSubscription(AppClient.getApiService().onDeleteClassAlbumChild(user_id,
                class_id, child_id, timestamp, "YOUR_APP_ID", "1",
                reg_app_version, reg_sys_version, token, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse data) {
                        // The ResultResponse body is not inspected. Reaching onSuccess is taken as
                        // the delete having succeeded, and the view gets no data back.
                        if(ClassAlbumChildPresenter.this.mvpView != null)
                            ClassAlbumChildPresenter.this.mvpView.onDeleteClassAlbumChildResp();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(ClassAlbumChildPresenter.this.mvpView != null)
                            ClassAlbumChildPresenter.this.mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if(ClassAlbumChildPresenter.this.mvpView != null)
                            ClassAlbumChildPresenter.this.mvpView.onError();
                    }
                });
    }

    /**
     * 重命名宝宝
     * @param class_id 班级id
     * @param child_id 宝宝id
     * @param name 重命名
     */
    public void onRenameClassAlbumChild(int class_id, String child_id, String name){
        final String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("user_id", user_id);
        reqMap.put("class_id", class_id);
        reqMap.put("child_id", child_id);
        // name is signed along with child_id, so both the new name and the target child are
        // covered by the signature.
        reqMap.put("name", name);
        reqMap.put("reg_app_version", reg_app_version);
        reqMap.put("reg_sys_version", reg_sys_version);
        reqMap.put("timestamp", timestamp);
        reqMap.put("appid", "YOUR_APP_ID");
        reqMap.put("device_type", "1");
        reqMap.put("token", token);
        String sourceStr = UserUtils.getPostSign(reqMap);
        addSubscription(AppClient.getApiService().onRenameClassAlbumChild(user_id,
                class_id, child_id, name, timestamp, "YOUR_APP_ID", "1",
                reg_app_version, reg_sys_version, token, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse data) {
                        // The view is given the name this method was called with, not a value read
                        // from the server reply. name must stay effectively final for the
                        // anonymous callback to capture it.
                        if(ClassAlbumChildPresenter.this.mvpView != null)
                            ClassAlbumChildPresenter.this.mvpView.onRenameClassAlbumChildResp(name);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Rename failures share the generic onError used by add and delete, so the
                        // view cannot tell from this call which operation failed.
                        if(ClassAlbumChildPresenter.this.mvpView != null)
                            ClassAlbumChildPresenter.this.mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if(ClassAlbumChildPresenter.this.mvpView != null)
                            ClassAlbumChildPresenter.this.mvpView.onError();
                    }
                });
    }
}
