/*
 * Shows the courseware activation home screen, with a description page in a WebView and a paged
 * list of past activations, and starts QR-code activation. The presenter fetches history pages and
 * calls back onGetActvHistoryResp or onGetActvHistoryRespError, which fill the adapter and settle
 * the paging counters. A scan result that passes the identifier check goes straight to
 * ActvWareActivity or first through ActvOfflineActivity, whose answer returns here under request
 * code 3.
 */
package com.brameno.mdyjh.ui.activity.actv;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.actv.ActivatedHistory;
import com.brameno.mdyjh.model.actv.ActvHistoryList;
import com.brameno.mdyjh.presenter.actv.ActvHomePresenter;
import com.brameno.mdyjh.ui.activity.scan.ScanCodeActivity;
import com.brameno.mdyjh.ui.adapter.actv.ActivatedHistoryAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.ScanUtils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.actv.IActvHomeView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ActvHomeActivity extends BaseMvpSlideActivity<ActvHomePresenter> implements IActvHomeView, View.OnClickListener {
    private RecyclerView rv_history;
    private XRefreshView xv_history;
    private XAdapterViewFooter mAdapterViewFooter;
    private WebView web_view;

    private ActivatedHistoryAdapter mAdapter;
    private List<ActivatedHistory> mData = new ArrayList<>();
    /**
     * page_number is the last page confirmed by a successful response, and pre_page_number is the
     * page being requested; they differ only while a load-more is in flight.
     */
    private int page_number = 1, pre_page_number = 1;

    public static Intent newIntent(Context context) {
        return new Intent(context, ActvHomeActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_actv_home);
        this.TAG = "激活激活";
    }

    @Override
    protected ActvHomePresenter createPresenter() {
        return new ActvHomePresenter(this);
    }

    @Override
    protected void bindViews() {
        web_view = get(R.id.web_view);
        // Returning true after loading the URL in the same view keeps link navigation inside
        // web_view instead of handing it to another app.
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        web_view.loadUrl(SystemUtils.addUrlStamp(getString(R.string.url_ware_desc)));
        // Shows a count of 0 until the first history response replaces it.
        getTextView(R.id.tv_records).setText(MessageFormat.format(getString(R.string.ware_actv_records), 0));

        mAdapterViewFooter = new XAdapterViewFooter(this);
        rv_history = get(R.id.rv_history);
        rv_history.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ActivatedHistoryAdapter(this, mData);
        // The adapter's own load-more is turned off because paging is driven by XRefreshView
        // through the shared footer.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setFooterView(mAdapterViewFooter);
        rv_history.setAdapter(mAdapter);

        xv_history = get(R.id.xv_history);
        xv_history.setPullLoadEnable(rv_history, mAdapterViewFooter, true);
    }

    @Override
    protected void processLogic() {
        if (mvpPresenter != null) mvpPresenter.onGetActvHistory(page_number);
        int active_csauth = MDApplication.getInstance().getBasicUserInfo().active_csauth;

        // Values 5 and 6 appear in both checks, so those users see both activation buttons; any
        // value outside 1 to 6 shows neither.
        if (active_csauth == 1 || active_csauth == 3 || active_csauth == 5 || active_csauth == 6) {
            get(R.id.iv_garden_activate).setVisibility(View.VISIBLE);
        }
        if (active_csauth == 2 || active_csauth == 4 || active_csauth == 5 || active_csauth == 6) {
            get(R.id.iv_person_activate).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_garden_activate).setOnClickListener(this);
        get(R.id.iv_person_activate).setOnClickListener(this);
        get(R.id.rb_desc).setOnClickListener(this);
        get(R.id.rb_actv).setOnClickListener(this);

        xv_history.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                if (mvpPresenter == null) return;
                // A refresh resets both counters so the response replaces the list instead of
                // appending.
                page_number = 1;
                pre_page_number = 1;
                mvpPresenter.onGetActvHistory(page_number);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                if (mvpPresenter == null) return;
                // Only the pending counter advances; page_number follows it once the response
                // succeeds, so after page 2 has loaded this requests page 3.
                ++pre_page_number;
                mvpPresenter.onGetActvHistory(pre_page_number);
            }
        });
        mAdapter.setOnItemClickListener((baseQuickAdapter, view, position) ->
                startActivity(ActvHistoryActivity.newIntent(this, mData.get(position).id)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_garden_activate: onCheckGarden(); break;
            case R.id.iv_person_activate: onActvWare(); break;
            case R.id.rb_actv:onActv(); break;
            case R.id.rb_desc: onDesc(); break;
            default:
                break;
        }
        UserUtils.disableView(v);
    }

    private void onDesc() {
        web_view.setVisibility(View.VISIBLE);
        xv_history.setVisibility(View.GONE);
        get(R.id.tv_records).setVisibility(View.GONE);
    }

    private void onActv() {
        web_view.setVisibility(View.GONE);
        xv_history.setVisibility(View.VISIBLE);
        get(R.id.tv_records).setVisibility(View.VISIBLE);
    }

    protected void stopLoadMore() {
        // Posting to the view queue runs the stop calls on the UI thread; both refresh and
        // load-more are ended, whichever one was running.
        xv_history.post(() -> {
            xv_history.stopLoadMore();
            xv_history.stopRefresh();
        });
    }

    private void onCheckGarden() {
        startActivity(GardenCheckActivity.newIntent(this));
    }

    // 扫码激活
    private void onActvWare() {
        // 用户扫描课件二维码
        List<PermissionHelper.PermissionType> list = new ArrayList<>();
        list.add(PermissionHelper.PermissionType.CAMERA);
        list.add(PermissionHelper.PermissionType.STORAGE);
        // Request code 9 is the one passed again when scanning restarts after the offline screen.
        PermissionHelper.requestPermissions(this, 9, list, "扫描二维码激活课件", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                startActivityForResult(ScanCodeActivity.newIntent(ActvHomeActivity.this), 1);
            }
            @Override
            public void onDenied() {
                showToast("需要相机和存储权限才能扫描二维码");
            }
        });

    }

    @Override
    public void onGetActvHistoryResp(ActvHistoryList actvHistoryList) {
        getTextView(R.id.tv_records).setText(MessageFormat.format(getString(R.string.ware_actv_records), String.valueOf(actvHistoryList.count)));
        // The requested page becomes confirmed before the null check, so a null list still counts
        // as a successful page.
        page_number = pre_page_number;
        if (actvHistoryList.active_list == null) {
            stopLoadMore();
            return;
        }

        // Page 1 replaces mData and the adapter data; later pages are appended.
        if (page_number == 1) {
            mData = actvHistoryList.active_list;
            mAdapter.setNewData(mData);
        } else mAdapter.addData(actvHistoryList.active_list);
        stopLoadMore();

        // An empty page marks the list complete and shows the completed footer, which ends further
        // load-more.
        if (actvHistoryList.active_list.size() == 0) {
            xv_history.setLoadComplete(true);
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

    @Override
    public void onGetActvHistoryRespError() {
        // Rolls the pending page back so the next load-more asks for the same page again; for
        // example, with page 2 loaded, a failed request for page 3 leaves pre_page_number at 2 and
        // the retry asks for 3.
        pre_page_number = page_number;
        stopLoadMore();
        mAdapterViewFooter.setErrorViewVisible(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the scanner and code 3 is ActvOfflineActivity.
        if (requestCode == 1) {
            if (resultCode != ScanCodeActivity.RESULT_CODE_QR_SCAN || data == null) return;

            String scan = data.getStringExtra(ScanCodeActivity.INTENT_EXTRA_KEY_QR_SCAN);
            HashMap<String, String> map = ScanUtils.getScanInfo(scan);
            // The code must carry the expected cd_ident, otherwise the error toast is shown; if
            // activetype is absent nothing happens.
            if (map.containsKey("cd_ident") && "njmdjy".equals(map.get("cd_ident").toString())) {
                if (map.containsKey("activetype")) {
                    // Type 1 activates directly; any other type first asks whether to activate
                    // offline, and that answer comes back as request code 3.
                    if (Integer.valueOf(map.get("activetype").toString()) == 1) {//课件激活
                        startActivity(ActvWareActivity.newIntent(this, "", scan, ""));
                    } else {
                        startActivityForResult(ActvOfflineActivity.newIntent(this, scan), 3);
                    }
                }
            } else {
                showToast(getString(R.string.actv_scan_error));
            }

        } else if (requestCode == 3 && data != null) {      //离线激活
            boolean is_offline = data.getBooleanExtra("is_offline", false);
            // false means the user chose to scan again, so the same permission and scanner flow as
            // onActvWare restarts with request code 1.
            if (is_offline) startActivity(ActvWareActivity.newIntent(this, "", data.getStringExtra("scan"), ""));
            else {
                // 重新扫码
                List<PermissionHelper.PermissionType> list = new ArrayList<>();
                list.add(PermissionHelper.PermissionType.CAMERA);
                list.add(PermissionHelper.PermissionType.STORAGE);
                PermissionHelper.requestPermissions(this, 9, list, "扫码激活", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startActivityForResult(ScanCodeActivity.newIntent(ActvHomeActivity.this), 1);
                    }
                    @Override
                    public void onDenied() {
                        showToast("需要相机和存储权限才能扫描二维码");
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions dispatches the result to the callbacks given to PermissionHelper, then
        // each permission in the request goes through handlePermissionDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }
}
