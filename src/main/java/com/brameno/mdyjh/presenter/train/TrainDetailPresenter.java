/*
 * Sends the requests that read one training order and move it through its approval flow, with one
 * public method per user action. Each method reads the caller's mobile number from the
 * MDApplication singleton, and state changes also read the token. It stamps the request with a
 * timestamp and the device type "1", signs the fields with an MD5 digest and hands the API call to
 * addSubscription. The training_order_status sent comes from the TRAIN_FLOW constants, often
 * chosen by the account role from getBasicUserInfo. Results go back to the ITrainDetailView: the
 * detail object, one shared onGetTrainCommitResp for every state change, or onError for any
 * failure.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.BasicUserInfo;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainDetail;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainDetailView;

import java.util.HashMap;

/**
 * Holds no state of its own beyond the view passed to BasePresenter; every request is rebuilt from
 * application-wide data at call time. getUserInfo() and getBasicUserInfo() are dereferenced
 * without a check, so they must return non-null before any method here is called.
 */
public class TrainDetailPresenter extends BasePresenter<ITrainDetailView> {

    /**
     * Each value is sent as is in training_order_status and is also part of the signed fields, so
     * renumbering a constant changes what every request using it asks for.
     */
    public static final int TRAIN_FLOW_DELETE = 0;               // 逻辑删除
    public static final int TRAIN_FLOW_MARKET_COMMIT = 1;        // 市场提交
    public static final int TRAIN_FLOW_MARKET_RETRACT = 2;       // 市场撤回
    public static final int TRAIN_FLOW_MARKET_LEADER_COMMIT = 3; // 市场主管提交
    public static final int TRAIN_FLOW_MARKET_LEADER_PASS = 4;   // 市场主管通过
    public static final int TRAIN_FLOW_MARKET_LEADER_REJECT = 5; // 市场主管驳回
    public static final int TRAIN_FLOW_MARKET_LEADER_RETRACT = 6;// 市场主管撤回
    public static final int TRAIN_FLOW_TEACH_LEADER_DISPATCH = 7;// 教研主管派发
    public static final int TRAIN_FLOW_TEACH_LEADER_REJECT = 8;  // 教研主管驳回
    public static final int TRAIN_FLOW_TEACH_LEADER_RETRACT = 9; // 教研主管撤回
    public static final int TRAIN_FLOW_ADMIN_PASS = 10;          // 管理员通过
    /**
     * The two admin reject codes are 12 for teaching and 11 for market; onTrainAdminReject does
     * not choose between them and takes the status from its caller.
     */
    public static final int TRAIN_FLOW_ADMIN_REJECT_TEACH = 12; // 管理员驳回教研
    public static final int TRAIN_FLOW_ADMIN_REJECT_MARKET = 11; // 管理员驳回市场
    /**
     * Used only by onTrainRetreat.
     */
    public static final int TRAIN_FLOW_TEACH_RETREAT = 14;

    // 接口 appid
    private static final String MD_APP_ID = "YOUR_APP_ID";

    /**
     * BasePresenter keeps the view as mvpView, which every callback below reads.
     */
    public TrainDetailPresenter(ITrainDetailView mvpView) {
        super(mvpView);
    }

    /**
     * Fetches one training order. Unlike the state-change methods, it sends no token and signs a
     * plain concatenation of mobile, training_id, appid, timestamp and system in that order, so
     * reordering the terms changes the digest.
     */
    public void onGetTrainDetail( String training_id){
        // A missing user info object ends in a NullPointerException here, before any request is
        // made.
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        String timestamp = SystemUtils.getTimestamp();
        // The device type is the fixed string "1" in every request of this class.
        String system = "1";
        String sn = MD5Utils.md5(mobile + training_id + MD_APP_ID
                + timestamp + system);

        // On success the callback receives the parsed TrainDetail and passes it to the view
        // unchanged.
        addSubscription(AppClient.getApiService().onGetTrainDetail(mobile, training_id, MD_APP_ID, timestamp, system, sn),
                new SubscriberCallBack<TrainDetail>() {
                    @Override
                    protected void onSuccess(TrainDetail response) {
                        // Every callback checks mvpView for null, so a result that arrives when no
                        // view is set is dropped instead of throwing.
                        if (mvpView != null) {
                            mvpView.onGetTrainDetailResp(response);
                        }
                    }

                    // A rejected result is passed on to the view through onError.
                    @Override
                    protected void onFailure(ResultResponse response) {
                        if( mvpView != null)
                            mvpView.onError();
                    }

                    // The base handling runs first, then the view is told of the error.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if( mvpView != null)
                            mvpView.onError();
                    }
                });
    }

    /**
     * Submits the order for the current role. ROLE_MARKET sends 1 (market commit) and
     * ROLE_MARKET_LEADER sends 3 (leader commit). Any other role leaves the status at its starting
     * value of 0.
     */
    public void onTrainCommit( String training_id){
        int role = MDApplication.getInstance().getBasicUserInfo().account_role;
        int training_order_status = 0;
        if( role == BasicUserInfo.ROLE_MARKET) { // 市场
            training_order_status = TRAIN_FLOW_MARKET_COMMIT;
        }else if( role == BasicUserInfo.ROLE_MARKET_LEADER) { // 市场总监
            training_order_status = TRAIN_FLOW_MARKET_LEADER_COMMIT;
        }
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        String timestamp = SystemUtils.getTimestamp();
        String system = "1";
        // The token is both sent as a field and put in the signed map, so it is part of the
        // digest.
        String token = MDApplication.getInstance().getToken();
        // The map is used only to build the signature, and the same values are passed separately
        // to onTrainCommit below. A field added to the call must also be added here with the same
        // key and value, or the digest no longer covers it.
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("training_order_status", training_order_status);
        map.put("training_id", training_id);
        map.put("appid", MD_APP_ID);
        map.put("timestamp", timestamp);
        map.put("device_type", system);
        map.put("token", token);
        // The string returned by getPostSign for this map is hashed with MD5 to give sn.
        String sn = MD5Utils.md5(UserUtils.getPostSign(map));
        addSubscription(AppClient.getApiService().onTrainCommit(mobile,
                training_order_status,
                training_id,
                MD_APP_ID,
                timestamp,
                system,
                token,
                sn),
                new SubscriberCallBack<ResultResponse>() {
                    // Every state-change method reports success through the same
                    // onGetTrainCommitResp, so the view cannot tell from this callback alone which
                    // action finished.
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        if( mvpView != null)
                            mvpView.onGetTrainCommitResp();
                    }

                    // A refused request and a transport error both end in the same view call, so
                    // the view sees no difference between them.
                    @Override
                    protected void onFailure(ResultResponse response) {
                        if( mvpView != null)
                            mvpView.onError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if( mvpView != null)
                            mvpView.onError();
                    }
                });
    }

    /**
     * Marks the order deleted with status 0 and sends invalid_reason along with it; no role check
     * is made, so any role sends the same request.
     */
    public void onTrainDelete( String training_id, String invalid_reason){
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        int training_order_status = 0;
        String timestamp = SystemUtils.getTimestamp();
        String system = "1";
        String token = MDApplication.getInstance().getToken();
        // Double-brace initialization creates an anonymous HashMap subclass. The locals it reads,
        // such as mobile and timestamp, must stay effectively final for it to compile.
        String sn = MD5Utils.md5(UserUtils.getPostSign(new HashMap<String, Object>(){{
            put("mobile", mobile);
            // The literal 0 must equal the training_order_status passed below; otherwise the
            // signed value and the sent value differ.
            put("training_order_status", 0);
            put("training_id", training_id);
            put("invalid_reason", invalid_reason);
            put("appid", MD_APP_ID);
            put("timestamp", timestamp);
            put("device_type", system);
            put("token", token);
        }}));
        addSubscription(AppClient.getApiService().onTrainDelete(mobile,
                training_order_status,
                training_id,
                invalid_reason,
                MD_APP_ID,
                timestamp,
                system,
                token,
                sn),
                new SubscriberCallBack<ResultResponse>() {
                    // As with commit, a successful delete is reported through
                    // onGetTrainCommitResp.
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        if( mvpView != null)
                            mvpView.onGetTrainCommitResp();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if( mvpView != null)
                            mvpView.onError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if( mvpView != null)
                            mvpView.onError();
                    }
                });
    }

    /**
     * Retracts a submission by role. Market sends 2, market leader sends 6 and teaching leader
     * sends 9; any other role sends 0.
     */
    public void onTrainRetract( String training_id){
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        int training_order_status = 0;
        int role = MDApplication.getInstance().getBasicUserInfo().account_role;
        if( role == BasicUserInfo.ROLE_MARKET) { // 市场
            training_order_status = TRAIN_FLOW_MARKET_RETRACT;
        }else if( role == BasicUserInfo.ROLE_MARKET_LEADER) { // 市场总监
            training_order_status = TRAIN_FLOW_MARKET_LEADER_RETRACT;
        }else if( role == BasicUserInfo.ROLE_TEACH_LEADER) { // 教研总监
            training_order_status = TRAIN_FLOW_TEACH_LEADER_RETRACT;
        }
        String timestamp = SystemUtils.getTimestamp();
        String system = "1";
        String token = MDApplication.getInstance().getToken();
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("training_order_status", training_order_status);
        map.put("training_id", training_id);
        map.put("appid", MD_APP_ID);
        map.put("timestamp", timestamp);
        map.put("device_type", system);
        map.put("token", token);
        String sn = MD5Utils.md5(UserUtils.getPostSign(map));
        addSubscription(AppClient.getApiService().onTrainRetract(mobile,
                training_order_status,
                training_id,
                MD_APP_ID,
                timestamp,
                system,
                token,
                sn),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        // Success after a retract reaches the view through the shared commit
                        // callback.
                        if( mvpView != null)
                            mvpView.onGetTrainCommitResp();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if( mvpView != null)
                            mvpView.onError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if( mvpView != null)
                            mvpView.onError();
                    }
                });
    }

    /**
     * Approves the order by role. ROLE_MARKET_LEADER sends 4 and ROLE_ADMIN sends 10; any other
     * role sends 0.
     */
    public void onTrainPass( String training_id){
        int role = MDApplication.getInstance().getBasicUserInfo().account_role;
        int training_order_status = 0;
        if( role == BasicUserInfo.ROLE_MARKET_LEADER) { // 市场总监
            training_order_status = TRAIN_FLOW_MARKET_LEADER_PASS;
        }else if( role == BasicUserInfo.ROLE_ADMIN) { // 管理员
            training_order_status = TRAIN_FLOW_ADMIN_PASS;
        }
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        String timestamp = SystemUtils.getTimestamp();
        String system = "1";
        String token = MDApplication.getInstance().getToken();
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("training_order_status", training_order_status);
        map.put("training_id", training_id);
        map.put("appid", MD_APP_ID);
        map.put("timestamp", timestamp);
        map.put("device_type", system);
        map.put("token", token);
        String sn = MD5Utils.md5(UserUtils.getPostSign(map));
        addSubscription(AppClient.getApiService().onTrainPass(mobile,
                training_order_status,
                training_id,
                MD_APP_ID,
                timestamp,
                system,
                token,
                sn),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        if( mvpView != null)
                            mvpView.onGetTrainCommitResp();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if( mvpView != null)
                            mvpView.onError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if( mvpView != null)
                            mvpView.onError();
                    }
                });
    }

    /**
     * Picks the reject request by role: a market leader goes to onTrainMarketLeaderReject and a
     * teaching leader to onTrainTeachLeaderReject. For any other role nothing is sent, and the
     * view gets no callback at all.
     */
    public void onTrainReject( String training_id, String reject_reason){
        int role = MDApplication.getInstance().getBasicUserInfo().account_role;
        if( role == BasicUserInfo.ROLE_MARKET_LEADER) { // 市场总监
            onTrainMarketLeaderReject(training_id, reject_reason);
        }else if( role == BasicUserInfo.ROLE_TEACH_LEADER) { // 教研总监
            onTrainTeachLeaderReject(training_id, reject_reason);
        }
    }

    /**
     * Admin rejection uses the status given by the caller, for example 11
     * (TRAIN_FLOW_ADMIN_REJECT_MARKET) or 12 (TRAIN_FLOW_ADMIN_REJECT_TEACH), instead of deriving
     * it from the role.
     */
    public void onTrainAdminReject( String training_id, int status, String reject_reason){
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        String timestamp = SystemUtils.getTimestamp();
        String system = "1";
        String token = MDApplication.getInstance().getToken();
        String sn = MD5Utils.md5(UserUtils.getPostSign(new HashMap<String, Object>(){{
            put("mobile", mobile);
            put("training_order_status", status);
            put("training_id", training_id);
            put("appid", MD_APP_ID);
            put("timestamp", timestamp);
            put("device_type", system);
            put("token", token);
        }}));
        addSubscription(AppClient.getApiService().onTrainAdminReject(mobile,status,training_id,reject_reason,MD_APP_ID,timestamp,system,token,sn),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        if( mvpView != null)
                            mvpView.onGetTrainCommitResp();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if( mvpView != null)
                            mvpView.onError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if( mvpView != null)
                            mvpView.onError();
                    }
                });
    }
    /**
     * Sends status 5 together with the reason given by the user.
     */
    private void onTrainMarketLeaderReject( String training_id, String reject_reason){
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        int training_order_status = TRAIN_FLOW_MARKET_LEADER_REJECT;
        String timestamp = SystemUtils.getTimestamp();
        String system = "1";
        String token = MDApplication.getInstance().getToken();
        String sn = MD5Utils.md5(UserUtils.getPostSign(new HashMap<String, Object>(){{
            put("mobile", mobile);
            // The literal 5 mirrors TRAIN_FLOW_MARKET_LEADER_REJECT. If that constant changes,
            // this value must change with it so the digest still matches the status that is sent.
            put("training_order_status", 5);
            put("training_id", training_id);
            put("is_market_check_reason", reject_reason);
            put("appid", MD_APP_ID);
            put("timestamp", timestamp);
            put("device_type", system);
            put("token", token);
        }}));
        addSubscription(AppClient.getApiService().onTrainMarketLeaderReject(mobile,
                training_order_status,
                training_id,
                reject_reason,
                MD_APP_ID,
                timestamp,
                system,
                token,
                sn),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        if( mvpView != null)
                            mvpView.onGetTrainCommitResp();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if( mvpView != null)
                            mvpView.onError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if( mvpView != null)
                            mvpView.onError();
                    }
                });
    }

    /**
     * Follows the same steps as the market leader reject, but with status 8 and the reason signed
     * under reject_reason.
     */
    private void onTrainTeachLeaderReject( String training_id, String reject_reason){
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        int training_order_status = TRAIN_FLOW_TEACH_LEADER_REJECT;
        String timestamp = SystemUtils.getTimestamp();
        String system = "1";
        String token = MDApplication.getInstance().getToken();
        String sn = MD5Utils.md5(UserUtils.getPostSign(new HashMap<String, Object>(){{
            put("mobile", mobile);
            // The literal 8 mirrors TRAIN_FLOW_TEACH_LEADER_REJECT and must be kept in step with
            // it.
            put("training_order_status", 8);
            put("training_id", training_id);
            put("reject_reason", reject_reason);
            put("appid", MD_APP_ID);
            put("timestamp", timestamp);
            put("device_type", system);
            put("token", token);
        }}));
        addSubscription(AppClient.getApiService().onTrainTeachLeaderReject(mobile,
                training_order_status,
                training_id,
                reject_reason,
                MD_APP_ID,
                timestamp,
                system,
                token,
                sn),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        if( mvpView != null)
                            mvpView.onGetTrainCommitResp();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if( mvpView != null)
                            mvpView.onError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if( mvpView != null)
                            mvpView.onError();
                    }
                });
    }

    /**
     * Sends status 14 with person_reject_reason. Here the map and the call both read the status
     * from the same local, so the signed and sent values stay equal.
     */
    public void onTrainRetreat( String training_id, String person_reject_reason){
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        int training_order_status = TRAIN_FLOW_TEACH_RETREAT;
        String timestamp = SystemUtils.getTimestamp();
        String system = "1";
        String token = MDApplication.getInstance().getToken();
        String sn = MD5Utils.md5(UserUtils.getPostSign(new HashMap<String, Object>(){{
            put("mobile", mobile);
            put("training_order_status", training_order_status);
            put("training_id", training_id);
            put("person_reject_reason", person_reject_reason);
            put("appid", MD_APP_ID);
            put("timestamp", timestamp);
            put("device_type", system);
            put("token", token);
        }}));
        addSubscription(AppClient.getApiService().onTrainTeachRetreat(mobile,
                training_order_status,
                training_id,
                person_reject_reason,
                MD_APP_ID,
                timestamp,
                system,
                token,
                sn),
                new SubscriberCallBack<ResultResponse>() {
                    // A successful retreat is reported through the shared commit callback.
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        if( mvpView != null)
                            mvpView.onGetTrainCommitResp();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if( mvpView != null)
                            mvpView.onError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if( mvpView != null)
                            mvpView.onError();
                    }
                });
    }

    /**
     * Dispatches the order with status 7 and sends the ids given in tr_person_id and
     * all_person_id.
     */
    public void onTrainDispatch(String training_id, String tr_person_id, String all_person_id){
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        int training_order_status = TRAIN_FLOW_TEACH_LEADER_DISPATCH;
        String timestamp = SystemUtils.getTimestamp();
        String system = "1";
        String token = MDApplication.getInstance().getToken();
        String sn = MD5Utils.md5(UserUtils.getPostSign(new HashMap<String, Object>(){{
            put("mobile", mobile);
            put("training_order_status", training_order_status);
            put("training_id", training_id);
            put("tr_person_id", tr_person_id);
            put("all_person_id", all_person_id);
            put("appid", MD_APP_ID);
            put("timestamp", timestamp);
            put("device_type", system);
            put("token", token);
        }}));

        addSubscription(AppClient.getApiService().onTrainDispatch(mobile,
                training_order_status,
                training_id,
                tr_person_id,
                UserUtils.formatString(all_person_id),
                MD_APP_ID,
                timestamp,
                system,
                token,
                sn),
                new SubscriberCallBack<ResultResponse>() {
                    // Success here, as for every state change, ends in onGetTrainCommitResp.
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        if( mvpView != null)
                            mvpView.onGetTrainCommitResp();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if( mvpView != null)
                            mvpView.onError();
                    }

                    // Transport errors pass through the base handling first and then reach the
                    // view as onError.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if( mvpView != null)
                            mvpView.onError();
                    }
                });
    }

}
