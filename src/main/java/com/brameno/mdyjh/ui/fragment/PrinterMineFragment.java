/*
 * Drives the printer "mine" page: user avatar and name, an optional ad image, printer connection
 * status, and draft and history counts. Its click handlers open the history list, help and service
 * web pages, feedback, and the printer search. lazyLoad runs once: it registers with EventBus,
 * requests the ad and fills the user header. onVisible re-reads the connection state and
 * re-requests the counts each time it runs. Connecting goes from a location permission check to
 * the search screen for a result, then to a progress dialog and QuinApi.connect; a later
 * BluetoothStateEvent refreshes the status and closes the dialog. Returning from the history list
 * re-requests the counts.
 */
package com.brameno.mdyjh.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseCallBack;
import com.brameno.mdyjh.base.BaseFragment;
import com.brameno.mdyjh.model.AdRes;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.UserInfo;
import com.brameno.mdyjh.model.UserRole;
import com.brameno.mdyjh.model.event.BluetoothStateEvent;
import com.brameno.mdyjh.model.print.PrinterHistoryCount;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.ui.activity.print.PrinterHistoryListActivity;
import com.brameno.mdyjh.ui.activity.print.PrinterSearchActivity;
import com.brameno.mdyjh.ui.activity.set.FeedbackActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.landarix.printkit.QuinApi;
import com.brameno.mdyjh.printer.PrinterConnectListener;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrinterMineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each request code is matched in onActivityResult; REQ_HISTORY is shared by the draft and
     * history entries.
     */
    private static final int REQ_CONNECT = 3012;
    private static final int REQ_HISTORY = 3013;
    /**
     * Held only after a successful ad response; clicks on the ad image do nothing while it is
     * null.
     */
    private AdRes mAdRes;
    /**
     * Created on the first connect attempt and reused for later attempts.
     */
    private ProcessDialog loadingDialog = null;
    /**
     * Kept so onDestroy can cancel the ad request.
     */
    private Subscription mAdSubscription;

    public static PrinterMineFragment newInstance() {
        return new PrinterMineFragment();
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // With a null parent the root view's layout params are not taken from container.
        return inflater.inflate(R.layout.fragment_printer_mine, null);
    }

    @Override
    protected void bindViews(View view) {

    }

    @Override
    protected void setListener() {
        get(R.id.saveLayout).setOnClickListener(this);
        get(R.id.historyLayout).setOnClickListener(this);
        get(R.id.teachLayout).setOnClickListener(this);
        get(R.id.descLayout).setOnClickListener(this);
        get(R.id.customerLayout).setOnClickListener(this);
        get(R.id.feedbackLayout).setOnClickListener(this);
        get(R.id.iv_image).setOnClickListener(this);
        get(R.id.rl_connect).setOnClickListener(this);
        get(R.id.iv_back).setOnClickListener(view -> mContext.finish());
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveLayout:
                // The same list screen opens with 2 for drafts and 1 for history; both use
                // REQ_HISTORY, so coming back from either refreshes both counts.
                startActivityForResult(PrinterHistoryListActivity.newInstance(mContext, 2), REQ_HISTORY);
                break;
            case R.id.historyLayout:
                startActivityForResult(PrinterHistoryListActivity.newInstance(mContext, 1), REQ_HISTORY);
                break;
            case R.id.teachLayout:
                startActivity(WebViewNoRefreshActivity.newIntent(mContext, "使用教程", getString(R.string.url_printer_guide)));
                break;
            case R.id.descLayout:
                startActivity(WebViewNoRefreshActivity.newIntent(mContext, "耗材说明", getString(R.string.url_printer_desc)));
                break;
            case R.id.customerLayout:
                startActivity(WebViewNoRefreshActivity.newIntent(mContext, "客服服务", getString(R.string.url_printer_service)));
                break;
            case R.id.feedbackLayout:
                startActivity(FeedbackActivity.newInstance(mContext));
                break;
            case R.id.iv_image:
                // The image can be clicked before any ad has arrived, so the null check keeps the
                // click from reaching the ad fields.
                if (mAdRes != null) {
                    UserUtils.app2WXMiniOrWeb(mContext, mAdRes.click_url, mAdRes.applets_url, 43);
                }
                break;
            case R.id.rl_connect:
                onConnectPrinter();
                break;
        }
        // Called after the switch for every click, including ids not handled above.
        UserUtils.disableView(v);
    }

    private void onConnectPrinter() {
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            startActivityForResult(PrinterSearchActivity.newIntent(mContext), REQ_CONNECT);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_location), 9,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @Override
    protected void onVisible() {
        // Status and counts are refreshed here rather than once in lazyLoad, so each time this
        // hook runs it shows the current connection state and fresh counts.
        super.onVisible();
        getConnectStatus();
        getHistoryCount();
    }

    @Override
    protected void lazyLoad() {
        // EventBus throws on a second registration of the same subscriber; this pairs with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        onGetPrinterAd();
        // Assumes getUserInfo returns a non-null user, since its fields are read directly.
        UserInfo mUser = MDApplication.getInstance().getUserInfo();
        Glide.with(this).load(mUser.headimgurl).apply(BitmapUtils.getDefaultHead()).into(getImageView(R.id.iv_header));
        getTextView(R.id.tv_name).setText(UserUtils.formatStringToEmpty(mUser.realname));
    }

    private void onGetPrinterAd() {
        String timestamp = SystemUtils.getTimestamp();
        String versionName = SystemUtils.getAppVersion();
        String MOBILE_II = SystemUtils.getSystemVersion();
        // request signature: MD5 of the concatenated request parameters
        String token = "YOUR_APP_TOKEN" + timestamp + "1" + versionName
                + MOBILE_II;
        token = MD5Utils.md5(token);
        // Same signing scheme as the home page, with 12 as the first argument; ad image visibility
        // follows the response.
        mAdSubscription = AppClient.getApiService().onGetPrinterAd(12, "YOUR_APP_TOKEN", timestamp, "1", versionName,
                MOBILE_II, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<AdRes>>() {
                    @Override
                    public void onNext(ResultResponse<AdRes> response) {
                        // Success needs code 200 and non-null data; any other response or an error
                        // removes the image with GONE.
                        if (response.code == 200 && response.data != null) {
                            mAdRes = response.data;
                            get(R.id.iv_image).setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(mAdRes.cover_img_url)
                                    .apply(BitmapUtils.getRoundOption(4))
                                    .into(getImageView(R.id.iv_image));
                        } else {
                            get(R.id.iv_image).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        get(R.id.iv_image).setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Shows whether the printer library holds a connected printer.
     */
    private void getConnectStatus() {
        // The label text and the selected state of the label and icon all follow the same boolean,
        // so a selector drawable can style both.
        boolean connected = QuinApi.isConnected();
        setViewText(R.id.tv_mine_connect, connected ? "已连接" : "未连接");
        get(R.id.tv_mine_connect).setSelected(connected);
        get(R.id.iv_ico_printer).setSelected(connected);
    }

    private void getHistoryCount() {
        // Defaults to 1 and becomes 2 when the role's user_choose_type is 2 or 3; a null role
        // keeps 1, and type 3 gives 2.
        int user_type = 1;
        UserRole role = MDApplication.getInstance().getRoleInfo();
        if (role != null && (role.user_choose_type == 2 || role.user_choose_type == 3)) {
            user_type = 2;
        }
        final String timestamp = SystemUtils.getTimestamp();
        final String versionName = SystemUtils.getAppVersion();
        final String MOBILE_II = SystemUtils.getSystemVersion();
        final String strUserId = MDApplication.getInstance().getUserInfo().user_id;
        // The signature prepends the user id and user_type to the usual fields, so user id 42 with
        // type 2 starts the string with "422"; changing either parameter means changing this
        // string too.
        final String data_sign_key = strUserId + user_type + "YOUR_APP_TOKEN" + timestamp + "1" + versionName
                + MOBILE_II;
        final String sign_key = MD5Utils.md5(data_sign_key);
        // Errors are ignored, so the counts on screen keep their last values.
        AppClient.getApiService().onGetPrintCountInfo(strUserId, user_type, "YOUR_APP_TOKEN", timestamp, "1",
                versionName, MOBILE_II, sign_key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<PrinterHistoryCount>>() {
                    @Override
                    public void onNext(ResultResponse<PrinterHistoryCount> response) {
                        if (response.code == 200 && response.data != null) {
                            // Both counts use the same string template, with the count filling its
                            // {0}.
                            setViewText(R.id.tv_save, MessageFormat.format(getString(R.string.ware_actv_records), response.data.draft_count));
                            setViewText(R.id.tv_history, MessageFormat.format(getString(R.string.ware_actv_records), response.data.history_count));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CONNECT:
                if (resultCode == Activity.RESULT_OK) {
                    // The dialog stays up until a BluetoothStateEvent or onDestroy dismisses it.
                    showProgressDialog();
                    QuinApi.connect(data.getExtras().getString("mac"), new PrinterConnectListener());
                }
                break;
            case REQ_HISTORY:
                // Runs for any result code, so counts are re-read even if the list screen was just
                // backed out of.
                getHistoryCount();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before the fragment is torn down so the dialog does not outlive its host.
        dismissProgressDialog();
        EventBus.getDefault().unregister(this);
        if (mAdSubscription != null) {
            mAdSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void showProgressDialog() {
        // Lazily created once; later calls only show the same instance again.
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(mContext, "正在连接", true);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Any Bluetooth state event shows the new state and closes the dialog. MAIN thread delivery is
     * needed because this touches the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateCallBack(BluetoothStateEvent msg) {
        getConnectStatus();
        dismissProgressDialog();
    }
}
