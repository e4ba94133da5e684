/*
 * Builds the printer home screen: a grid of tiles that open print screens or web pages, a
 * printer-connect flow, and an optional ad header reached by a pull gesture. On first lazy load it
 * registers for bus events, loads the cover image and requests the ad. A good ad response stores
 * it in mAdRes and enables the double-loosen pull, and onPullToNextPage then opens the ad target.
 * Connecting checks permissions, opens the search screen for a result, then calls QuinApi.connect
 * behind a progress dialog that stays up until a BluetoothStateEvent arrives. onDestroy closes the
 * dialog, unregisters from the bus and cancels the ad request.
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

public class PrinterFamilyHomeFragment extends BaseFragment implements View.OnClickListener, FloorRefreshLayout.OnRefreshListener {
    /**
     * Request code that ties the search screen's result back to onActivityResult; results under
     * any other code are passed to the base class and otherwise ignored.
     */
    private final int REQ_CONNECT = 4001;
    private FloorRefreshLayout floorRefreshLayout;
    /**
     * Created on the first connect attempt and reused after that, so repeated connects show the
     * same dialog rather than stacking new ones.
     */
    private ProcessDialog loadingDialog = null;
    /**
     * Stays null until an ad response with code 200 and non-null data arrives; the pull gesture
     * that reads it is enabled only at that point.
     */
    private AdRes mAdRes;
    /**
     * Kept so onDestroy can cancel an ad request still in flight before its callbacks reach views.
     */
    private Subscription mAdSubscription;

    public static PrinterFamilyHomeFragment newInstance() {
        return new PrinterFamilyHomeFragment();
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_printer_family_home, null);
    }

    @Override
    protected void bindViews(View mNavContainerView) {
        floorRefreshLayout = (FloorRefreshLayout) get(R.id.switcherLayout);
        floorRefreshLayout.setOnRefreshListener(this);
        // Starts disabled so the ad pull cannot fire before mAdRes is set; onGetPrinterAd turns it
        // on only after a good response.
        floorRefreshLayout.setDoubleLoosenEnable(false);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_connect).setOnClickListener(this);
        get(R.id.tv_child).setOnClickListener(this);
        get(R.id.tv_work).setOnClickListener(this);
        get(R.id.tv_family).setOnClickListener(this);
        get(R.id.tv_printer_pic).setOnClickListener(this);
        get(R.id.tv_printer_web).setOnClickListener(this);
        get(R.id.tv_printer_audio).setOnClickListener(this);
        get(R.id.tv_printer_label).setOnClickListener(this);
        get(R.id.tv_printer_horizontal).setOnClickListener(this);
        get(R.id.tv_printer_excel).setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Nothing is reloaded on refresh; the spinner is simply stopped at once.
        floorRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onNormal() {

    }

    @Override
    public void onPullToNextPage(View view) {
        // Reached only through the double-loosen pull, which is enabled only in the success branch
        // of the ad request, so mAdRes is set here. The 63 is passed through to UserUtils as
        // given.
        UserUtils.app2WXMiniOrWeb(mContext, mAdRes.click_url, mAdRes.applets_url, 63);
    }

    private void onConnectPrinter() {
        // Both location permissions must already be granted before the search screen opens;
        // otherwise EasyPermissions asks for them with request code 9, and this tap opens nothing.
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            startActivityForResult(PrinterSearchActivity.newIntent(mContext), REQ_CONNECT);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_location), 9,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the search screen starts a connection, and a cancel
        // changes nothing. The chosen device address is read from the "mac" extra.
        if (requestCode == REQ_CONNECT && resultCode == Activity.RESULT_OK) {
            // The dialog is shown before connect so it stays visible while the connection runs;
            // BluetoothStateCallBack or onDestroy closes it.
            showProgressDialog();
            QuinApi.connect(data.getExtras().getString("mac"), new PrinterConnectListener());
        }
    }

    @Override
    protected void lazyLoad() {
        // Registered here and unregistered in onDestroy, so bus events reach this fragment only
        // after its first lazy load.
        EventBus.getDefault().register(this);

        Glide.with(this)
                .load(getString(R.string.url_printer_family_background)).into(getImageView(R.id.iv_cover));

        onGetPrinterAd();
    }

    @Override
    protected void processLogic() {
    }

    private void onGetPrinterAd() {
        String serverTime = SystemUtils.getTimestamp();
        String appVersion = SystemUtils.getAppVersion();
        String system = SystemUtils.getSystemVersion();
        // request signature: MD5 over the concatenated request parameters
        String sign = "APP_KEY_PLACEHOLDER" + serverTime + "1" + appVersion + system;
        // Keep the concatenation order in step with the separate parameters sent below: key,
        // timestamp, "1", app version, then system version.
        String m_sign = MD5Utils.md5(sign);
        // Runs on the io scheduler and delivers on the main thread, so the callbacks can touch
        // views directly. The first argument is 16 here, while the mine screen sends 15.
        mAdSubscription = AppClient.getApiService().onGetPrinterAd(16, "APP_KEY_PLACEHOLDER", serverTime, "1", appVersion, system, m_sign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<AdRes>>() {
                    @Override
                    public void onNext(ResultResponse<AdRes> dataResp) {
                        // Needs both code 200 and non-null data. Any other code, a null body or
                        // onError hides the header and disables the pull, so the pull never reads
                        // a null mAdRes.
                        if (dataResp.code == 200 && dataResp.data != null) {
                            if (floorRefreshLayout != null) {
                                floorRefreshLayout.setDoubleLoosenEnable(true);
                            }
                            get(R.id.headerLayout).setVisibility(View.VISIBLE);
                            // Stored on the main thread in the same callback that enabled the
                            // pull, so no pull can be handled in between.
                            mAdRes = dataResp.data;
                            Glide.with(mContext)
                                    .load(mAdRes.cover_img_url).into(getImageView(R.id.iv_ad_image));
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
        // Each branch opens one target. The three template tiles fill url_printer_html through
        // MessageFormat, so {0} becomes 4 for the child tile, 5 for the work tile and 6 for the
        // family tile.
        switch (v.getId()) {
            case R.id.iv_back:
                mContext.finish();
                break;
            case R.id.tv_connect:
                onConnectPrinter();
                break;
            case R.id.tv_child:
                String childUrl = MessageFormat.format(getString(R.string.url_printer_html), 4);
                startActivity(WebViewPrinterActivity.newIntent(mContext, "亲子互动", childUrl));
                break;
            case R.id.tv_work:
                String workUrl = MessageFormat.format(getString(R.string.url_printer_html), 5);
                startActivity(WebViewPrinterActivity.newIntent(mContext, "成长记录", workUrl));
                break;
            case R.id.tv_family:
                String familyUrl = MessageFormat.format(getString(R.string.url_printer_html), 6);
                startActivity(WebViewPrinterActivity.newIntent(mContext, "收纳标签", familyUrl));
                break;
            case R.id.tv_printer_web:
                // Fills the url_printer_web pattern with the current user's id. Only this
                // web-print entry passes the extra true argument.
                String user_id = MDApplication.getInstance().getUserInfo().user_id;
                String webUrl = MessageFormat.format(getString(R.string.url_printer_web), user_id);
                startActivity(WebViewPrinterActivity.newIntent(mContext, "网页打印", webUrl,true));
                break;
            case R.id.tv_printer_pic:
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
            default:
                break;
        }
        // Every click, including ids that match no case, goes through disableView after its branch
        // has run.
        UserUtils.disableView(v);
    }

    private void onPrinterAudio() {
        startActivity(PrinterAudioActivity.newIntent(mContext));
    }

    @Override
    public void onDestroy() {
        // Closes the dialog so it does not outlive the fragment, then unregisters and cancels the
        // ad request, all before super.onDestroy.
        dismissProgressDialog();
        EventBus.getDefault().unregister(this);
        if (mAdSubscription != null) {
            mAdSubscription.unsubscribe();
        }
        super.onDestroy();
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

    /**
     * Any state event closes the connecting dialog, whatever state it carries. Delivery on the
     * main thread lets the dialog be dismissed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateCallBack(BluetoothStateEvent msg) {
        dismissProgressDialog();
    }
}
