/*
 * Builds the printer "mine" screen: the user's avatar and name, printer connection state, draft
 * and history counts, an optional ad image, and rows that open help pages, feedback, the history
 * lists and the connect flow. lazyLoad registers for bus events, requests the ad and fills the
 * user header once. onVisible refreshes the connection state and the counts each time the fragment
 * is shown, and a return from either history list refreshes the counts again. Connecting checks
 * permissions, opens the search screen for a result, then calls QuinApi.connect behind a progress
 * dialog. A BluetoothStateEvent then updates the status and closes the dialog. onDestroy closes
 * the dialog, unregisters and cancels the ad request.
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

public class PrinterFamilyMineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Separate request codes let onActivityResult tell a connect result apart from a return from a
     * history list; both history rows share REQ_HISTORY.
     */
    private static final int REQ_CONNECT = 3012;
    private static final int REQ_HISTORY = 3013;
    private ProcessDialog loadingDialog = null;
    /**
     * Stays null until an ad response with code 200 and data arrives, so the image click handler
     * checks it before use.
     */
    private AdRes mAdRes;
    /**
     * Kept so onDestroy can cancel an ad request still in flight.
     */
    private Subscription mAdSubscription;

    public static PrinterFamilyMineFragment newInstance() {
        return new PrinterFamilyMineFragment();
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_printer_family_mine, null);
    }

    @Override
    protected void bindViews(View mNavContainerView) {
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
        get(R.id.iv_back).setOnClickListener(view -> {
            // Back closes the hosting activity, not only this fragment.
            mContext.finish();
        });
    }

    @Override
    public void onClick(View v) {
        // Web rows open fixed URLs from string resources. The history row passes 1 and the save
        // row passes 2 to the same list screen, and both use startActivityForResult so the counts
        // refresh on return.
        switch (v.getId()) {
            case R.id.customerLayout:
                startActivity(WebViewNoRefreshActivity.newIntent(mContext, "客服服务", getString(R.string.url_printer_service)));
                break;
            case R.id.descLayout:
                startActivity(WebViewNoRefreshActivity.newIntent(mContext, "耗材说明", getString(R.string.url_printer_desc)));
                break;
            case R.id.feedbackLayout:
                startActivity(FeedbackActivity.newInstance(mContext));
                break;
            case R.id.historyLayout:
                startActivityForResult(PrinterHistoryListActivity.newInstance(mContext, 1), REQ_HISTORY);
                break;
            case R.id.teachLayout:
                startActivity(WebViewNoRefreshActivity.newIntent(mContext, "使用教程", getString(R.string.url_printer_guide)));
                break;
            case R.id.saveLayout:
                startActivityForResult(PrinterHistoryListActivity.newInstance(mContext, 2), REQ_HISTORY);
                break;
            case R.id.iv_image:
                if (mAdRes != null) {
                    // The 61 is passed through as given; the home screen's ad pull passes 63.
                    UserUtils.app2WXMiniOrWeb(mContext, mAdRes.click_url, mAdRes.applets_url, 61);
                }
                break;
            case R.id.rl_connect:
                onConnectPrinter();
                break;
            default:
                break;
        }
        // Every click, including ids that match no case, goes through disableView after its branch
        // has run.
        UserUtils.disableView(v);
    }

    private void onConnectPrinter() {
        // Both location permissions must already be granted before the search screen opens;
        // otherwise they are requested with code 9, and this tap opens nothing.
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            startActivityForResult(PrinterSearchActivity.newIntent(mContext), REQ_CONNECT);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_location), 9,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @Override
    protected void onVisible() {
        // Runs every time the fragment becomes visible, not only once, so the status and counts
        // catch up after other screens. The ad and the user header stay as lazyLoad set them.
        super.onVisible();
        getConnectStatus();
        getHistoryCount();
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void lazyLoad() {
        // Registered here and unregistered in onDestroy, so state events reach this fragment only
        // after its first lazy load.
        EventBus.getDefault().register(this);

        onGetPrinterAd();

        // User info is read without a null check, so a stored user must exist by the time this
        // loads.
        UserInfo userInfo = MDApplication.getInstance().getUserInfo();
        Glide.with(this).load(userInfo.headimgurl).apply(BitmapUtils.getDefaultHead()).into(getImageView(R.id.iv_header));
        getTextView(R.id.tv_name).setText(UserUtils.formatStringToEmpty(userInfo.realname));
    }

    private void onGetPrinterAd() {
        String serverTime = SystemUtils.getTimestamp();
        String appVersion = SystemUtils.getAppVersion();
        String system = SystemUtils.getSystemVersion();
        // request signature: MD5 over the concatenated request parameters
        String sign = "APP_KEY_PLACEHOLDER" + serverTime + "1" + appVersion + system;
        String m_sign = MD5Utils.md5(sign);
        // Signed the same way as the home screen's ad request; only the first argument differs, 15
        // here.
        mAdSubscription = AppClient.getApiService().onGetPrinterAd(15, "APP_KEY_PLACEHOLDER", serverTime, "1", appVersion, system, m_sign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<AdRes>>() {
                    @Override
                    public void onNext(ResultResponse<AdRes> dataResp) {
                        // On success the image is shown with a rounded-corner option of 4. Any
                        // other code, null data or an error sets it to GONE, so it takes no layout
                        // space.
                        if (dataResp.code == 200 && dataResp.data != null) {
                            mAdRes = dataResp.data;
                            get(R.id.iv_image).setVisibility(View.VISIBLE);
                            Glide.with(mContext)
                                    .load(mAdRes.cover_img_url)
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
     * Shows whether the printer library holds a connected printer, on the label and the printer
     * icon.
     */
    private void getConnectStatus() {
        boolean connected = QuinApi.isConnected();
        String connectState = connected ? "已连接" : "未连接";
        setViewText(R.id.tv_mine_connect, connectState);
        get(R.id.tv_mine_connect).setSelected(connected);
        get(R.id.iv_ico_printer).setSelected(connected);
    }

    private void getHistoryCount() {
        // The 0 here is always overwritten. A stored role with user_choose_type 2 or 3 sends 2;
        // type 1, any other type or no stored role sends 1. For example, type 3 sends 2 and a null
        // role sends 1.
        int role_choose_type = 0;
        UserRole userRole = MDApplication.getInstance().getRoleInfo();
        if (userRole != null && (userRole.user_choose_type == 2 || userRole.user_choose_type == 3)) {
            role_choose_type = 2;
        } else {
            role_choose_type = 1;
        }
        String serverTime = SystemUtils.getTimestamp();
        String appVersion = SystemUtils.getAppVersion();
        String system = SystemUtils.getSystemVersion();
        // Read without a null check on the user info, like the header in lazyLoad.
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // User id and role type come before the shared fields. For example, role type 2 adds the
        // digit 2 right after the id. Keep this order in step with the arguments sent below.
        String sign = user_id + role_choose_type + "APP_KEY_PLACEHOLDER" + serverTime + "1" + appVersion + system;
        String m_sign = MD5Utils.md5(sign);
        // Runs on io and delivers on the main thread, so the labels can be set directly in onNext.
        AppClient.getApiService().onGetPrintCountInfo(user_id, role_choose_type, "APP_KEY_PLACEHOLDER", serverTime, "1", appVersion, system, m_sign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<PrinterHistoryCount>>() {
                    @Override
                    public void onNext(ResultResponse<PrinterHistoryCount> response) {
                        // Counts change only on code 200 with data; other responses and errors
                        // leave the previous text in place.
                        if (response.code == 200 && response.data != null) {
                            // Both labels use the same ware_actv_records pattern: the save label
                            // gets draft_count and the history label gets history_count.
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
        // A connect result acts only on RESULT_OK, while any return from a history list refreshes
        // the counts, whatever its result code.
        if (requestCode == REQ_CONNECT) {
            if (resultCode == Activity.RESULT_OK) {
                // The dialog is shown before connect so it stays visible until
                // BluetoothStateCallBack or onDestroy closes it.
                showProgressDialog();
                QuinApi.connect(data.getExtras().getString("mac"), new PrinterConnectListener());
            }
        }else if (requestCode == REQ_HISTORY) {
            getHistoryCount();
        }
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        // Unregisters before super.onDestroy so no state event reaches a destroyed fragment's
        // views.
        EventBus.getDefault().unregister(this);
        if (mAdSubscription != null) {
            mAdSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread so the dialog can be dismissed directly. Every state event
     * shows the new state and closes the connecting dialog, whatever its value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateCallBack(BluetoothStateEvent msg) {
        getConnectStatus();
        dismissProgressDialog();
    }

    private void showProgressDialog() {
        // Created lazily on the first connect and reused after that.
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
}
