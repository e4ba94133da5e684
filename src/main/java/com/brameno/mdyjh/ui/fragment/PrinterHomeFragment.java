/*
 * Drives the printer home screen: it opens the print feature screens and web pages, connects a
 * printer, and shows an optional ad header. When the screen first loads, lazyLoad registers with
 * EventBus, loads the background image and requests an ad. A valid ad reveals the header and
 * enables the refresh layout's double-loosen gesture; pulling to the next page then opens that
 * ad's target. Connecting checks location permission, starts the search screen for a result, and
 * passes the returned MAC address to QuinApi. onDestroy undoes the EventBus registration and
 * cancels an unfinished ad request.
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
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.ui.activity.print.PrinterAudioActivity;
import com.brameno.mdyjh.ui.activity.print.PrinterExcelListActivity;
import com.brameno.mdyjh.ui.activity.print.PrinterLabelHActivity;
import com.brameno.mdyjh.ui.activity.print.PrinterResActivity;
import com.brameno.mdyjh.ui.activity.print.PrinterSearchActivity;
import com.brameno.mdyjh.ui.activity.print.PrinterTextHorizontalActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewPrinterActivity;
import com.brameno.mdyjh.ui.view.FloorRefreshLayout;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.brameno.mdyjh.model.event.BluetoothStateEvent;
import com.landarix.printkit.QuinApi;
import com.brameno.mdyjh.printer.PrinterConnectListener;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrinterHomeFragment extends BaseFragment implements View.OnClickListener, FloorRefreshLayout.OnRefreshListener {

    /**
     * The double-loosen gesture on this layout is on only while a valid ad is held in mAdRes.
     */
    private FloorRefreshLayout floorRefreshLayout;
    /**
     * Last ad from a successful response; it stays null until one arrives and is read by
     * onPullToNextPage.
     */
    private AdRes mAdRes;
    /**
     * Request code that onActivityResult matches to find the printer search result.
     */
    private final int REQ_CONNECT = 4001;

    private ProcessDialog loadingDialog = null;
    /**
     * Kept so onDestroy can cancel the ad request if it is still running.
     */
    private Subscription mAdSubscription;

    public PrinterHomeFragment() {
    }

    public static PrinterHomeFragment newInstance() {
        return new PrinterHomeFragment();
    }


    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // With a null parent the root view's layout params are not taken from container.
        return inflater.inflate(R.layout.fragment_printer_home, null);
    }

    @Override
    protected void bindViews(View view) {
        floorRefreshLayout = (FloorRefreshLayout) get(R.id.switcherLayout);
        floorRefreshLayout.setOnRefreshListener(this);
        // Starts disabled so the pull-to-next-page gesture cannot fire before onGetPrinterAd has
        // stored an ad.
        floorRefreshLayout.setDoubleLoosenEnable(false);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_connect).setOnClickListener(this);
        get(R.id.tv_teach).setOnClickListener(this);
        get(R.id.tv_class).setOnClickListener(this);
        get(R.id.tv_kindergarten).setOnClickListener(this);
        get(R.id.tv_printer_web).setOnClickListener(this);
        get(R.id.tv_home_pic).setOnClickListener(this);
        get(R.id.tv_printer_audio).setOnClickListener(this);
        get(R.id.tv_printer_label).setOnClickListener(this);
        get(R.id.tv_printer_horizontal).setOnClickListener(this);
        get(R.id.tv_printer_excel).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onRefresh() {
        // Nothing is reloaded on refresh; the spinner is simply stopped at once.
        floorRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPullToNextPage(View view) {
        // Reached only through the double-loosen gesture, which onGetPrinterAd enables in the same
        // branch that sets mAdRes.
        UserUtils.app2WXMiniOrWeb(mContext, mAdRes.click_url, mAdRes.applets_url, 56);
    }

    @Override
    public void onNormal() {

    }

    private void onConnectPrinter() {
        // Both location permissions must already be granted before the search screen opens;
        // otherwise a request with code 9 is made and this click opens nothing.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQ_CONNECT is handled; any other request code falls through with no effect.
        switch (requestCode) {
            case REQ_CONNECT:
                if (resultCode == Activity.RESULT_OK) {
                    // The search screen returns the chosen printer's address in the "mac" extra;
                    // connect starts the link with a new PrinterConnectListener and this method
                    // does not wait for it.
                    QuinApi.connect(data.getExtras().getString("mac"), new PrinterConnectListener());
                }
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        // EventBus throws if the same subscriber registers twice, so this must pair with the
        // single unregister in onDestroy.
        EventBus.getDefault().register(this);
        Glide.with(this).load(getString(R.string.url_printer_background)).into(getImageView(R.id.iv_cover));
        onGetPrinterAd();
    }

    private void onGetPrinterAd() {
        // The timestamp, literal "1", app version and system version are sent as plain parameters
        // and also hashed after the app token into the MD5 signature, so changing any one value or
        // its place in the concatenation changes the signature.
        String timestamp = SystemUtils.getTimestamp();
        String versionName = SystemUtils.getAppVersion();
        String MOBILE_II = SystemUtils.getSystemVersion();
        // request signature: MD5 of the concatenated request parameters
        String token = "YOUR_APP_TOKEN" + timestamp + "1" + versionName
                + MOBILE_II;
        token = MD5Utils.md5(token);
        // Runs on the IO scheduler and delivers on the main thread, so the callbacks below can
        // touch views directly.
        mAdSubscription = AppClient.getApiService().onGetPrinterAd(13, "YOUR_APP_TOKEN", timestamp, "1", versionName,
                MOBILE_II, token)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<AdRes>>() {
                    @Override
                    public void onNext(ResultResponse<AdRes> response) {
                        // Success needs both code 200 and non-null data; every other response
                        // hides the header and disables the gesture, the same as onError.
                        if (response.code == 200 && response.data != null) {
                            if (floorRefreshLayout != null) {
                                floorRefreshLayout.setDoubleLoosenEnable(true);
                            }
                            get(R.id.headerLayout).setVisibility(View.VISIBLE);
                            // Set on the main thread right after the gesture is enabled, so no
                            // gesture callback can run in between and see a stale mAdRes.
                            mAdRes = response.data;
                            Glide.with(mContext).load(mAdRes.cover_img_url).into(getImageView(R.id.iv_ad_image));
                        } else {
                            get(R.id.headerLayout).setVisibility(View.INVISIBLE);
                            if (floorRefreshLayout != null) {
                                floorRefreshLayout.setDoubleLoosenEnable(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        get(R.id.headerLayout).setVisibility(View.INVISIBLE);
                        if (floorRefreshLayout != null) {
                            floorRefreshLayout.setDoubleLoosenEnable(false);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one screen or action; whatever id was clicked, disableView is called on
        // v after the switch.
        switch (v.getId()) {
            case R.id.iv_back:
                mContext.finish();
                break;
            case R.id.tv_teach:
                // MessageFormat fills the template's {0} with 1 here, with 2 and 3 for the next
                // two sections.
                String url = MessageFormat.format(getString(R.string.url_printer_html), 1);
                startActivity(WebViewPrinterActivity.newIntent(mContext, "教学成长", url));
                break;
            case R.id.tv_class:
                url = MessageFormat.format(getString(R.string.url_printer_html), 2);
                startActivity(WebViewPrinterActivity.newIntent(mContext, "班级管理", url));
                break;
            case R.id.tv_kindergarten:
                url = MessageFormat.format(getString(R.string.url_printer_html), 3);
                startActivity(WebViewPrinterActivity.newIntent(mContext, "园务管理", url));
                break;
            case R.id.tv_printer_web:
                String user_id = MDApplication.getInstance().getUserInfo().user_id;
                // user_id is a String, so MessageFormat inserts it as is; a numeric argument would
                // get locale grouping, for example 12345 as "12,345".
                url = MessageFormat.format(getString(R.string.url_printer_web), user_id);
                startActivity(WebViewPrinterActivity.newIntent(mContext, "网页打印", url, true));
                break;
            case R.id.tv_connect:
                onConnectPrinter();
                break;
            case R.id.tv_home_pic:
                startActivity(PrinterResActivity.newInstance(mContext));
                break;
            case R.id.tv_printer_audio:
                onPrinterAudio();
                break;
            case R.id.tv_printer_label:
                startActivity(PrinterLabelHActivity.newInstance(mContext));
                break;
            case R.id.tv_printer_horizontal:
                startActivity(PrinterTextHorizontalActivity.newIntent(mContext));
                break;
            case R.id.tv_printer_excel:
                startActivity(PrinterExcelListActivity.newIntent(mContext));
                break;
        }
        UserUtils.disableView(v);
    }

    private void onPrinterAudio() {
        startActivity(PrinterAudioActivity.newIntent(mContext));
    }

    @Override
    public void onDestroy() {
        // The ad subscription is cancelled only if it is still active, so a late response cannot
        // update views after the fragment is gone.
        EventBus.getDefault().unregister(this);
        if (mAdSubscription != null && !mAdSubscription.isUnsubscribed()) {
            mAdSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void showProgressDialog() {
    }

    private void dismissProgressDialog() {
    }

    /**
     * Delivered on the main thread, and only between registration in lazyLoad and unregistration
     * in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateCallBack(BluetoothStateEvent msg) {
        dismissProgressDialog();
    }
}
