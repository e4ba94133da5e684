/*
 * Lets the user pick a kindergarten from a paged list or a history grid, then scans a QR code for
 * it. Both lists are filled from one GardenList response. Pull-to-refresh, load-more and a region
 * filter from GardenAreaActivity all request pages through onGetGardenList. pre_page_number is the
 * requested page and page_number the last loaded one, so a response commits the request and an
 * error rolls it back. Tapping either list stores the id and name and starts the permission check
 * and scanner; the screen stays open after a scan.
 */
package com.brameno.mdyjh.ui.activity.actv;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.Garden;
import com.brameno.mdyjh.model.GardenHistory;
import com.brameno.mdyjh.model.GardenList;
import com.brameno.mdyjh.presenter.GardenCheckPresenter;
import com.brameno.mdyjh.ui.activity.SearchGardenActivity;
import com.brameno.mdyjh.ui.activity.garden.GardenAreaActivity;
import com.brameno.mdyjh.ui.activity.scan.ScanCodeActivity;
import com.brameno.mdyjh.ui.adapter.GardenAdapter;
import com.brameno.mdyjh.ui.adapter.GardenHistoryAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.ScanUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IGardenCheckView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 选择幼儿园
 */
public class GardenCheckActivity extends BaseMvpSlideActivity<GardenCheckPresenter> implements IGardenCheckView,
        View.OnClickListener {

    /**
     * Request codes for the region picker and the scanner; the follow-up from ActvOfflineActivity
     * uses the literal 3.
     */
    private final int REQ_GARDEN_ARE = 1901;
    private final int REQ_SCAN = 1902;

    /**
     * Region filter ids sent with every list request made after a region is chosen; processLogic's
     * first request passes null instead.
     */
    private String mCheckedProvinceId;
    private String mCheckedCityId;
    private String mCheckedDistrictId;
    /**
     * Set by tapping a list or history item, and read when a scan result opens ActvWareActivity.
     */
    private String mCheckedGardenId;
    private String mCheckedGardenName;

    private TextView tv_area;
    private RecyclerView rv_history;
    private GardenHistoryAdapter mHistoryAdapter;
    private List<GardenHistory> mListHistory = new ArrayList<>();
    private XRefreshView xv_garden;
    private RecyclerView rv_garden;
    private GardenAdapter mGardenAdapter;
    private XAdapterViewFooter mAdapterViewFooter;
    private List<Garden> mListGarden = new ArrayList<>();
    /**
     * Last page whose response arrived; onGetGardenListError copies it back into pre_page_number.
     */
    private int page_number = 1;
    /**
     * Page being requested. It is raised before a load-more request and reset to 1 for a refresh
     * or a new region.
     */
    private int pre_page_number = 1;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, GardenCheckActivity.class);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_garden_check);
        TAG = "选择幼儿园";
    }

    @Override
    protected GardenCheckPresenter createPresenter() {
        return new GardenCheckPresenter(GardenCheckActivity.this);
    }

    @Override
    protected void bindViews() {
        tv_area = (TextView) get(R.id.tv_area);
        rv_history = (RecyclerView) get(R.id.rv_history);
        rv_history.setLayoutManager(new GridLayoutManager(GardenCheckActivity.this, 2));
        mHistoryAdapter = new GardenHistoryAdapter(GardenCheckActivity.this, mListHistory);
        rv_history.setAdapter(mHistoryAdapter);

        xv_garden = (XRefreshView) get(R.id.xv_garden);
        rv_garden = (RecyclerView) get(R.id.rv_garden);
        mAdapterViewFooter = new XAdapterViewFooter(mContext);

        rv_garden.setLayoutManager(new LinearLayoutManager(GardenCheckActivity.this));
        mGardenAdapter = new GardenAdapter(GardenCheckActivity.this, mListGarden);
        // Load-more is driven by XRefreshView through the shared footer rather than by the adapter
        // itself.
        mGardenAdapter.setEnableLoadMore(false);
        mGardenAdapter.setFooterView(mAdapterViewFooter);
        rv_garden.setAdapter(mGardenAdapter);
        xv_garden.setPullLoadEnable(rv_garden, mAdapterViewFooter, true);
    }

    @Override
    protected void processLogic() {
        if (null != mvpPresenter) {
            // The first load asks for page 1 with no region filter.
            mvpPresenter.onGetGardenList(pre_page_number, null, null, null);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_search).setOnClickListener(this);
        get(R.id.iv_area).setOnClickListener(this);
        get(R.id.tv_add).setOnClickListener(this);

        xv_garden.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                if (null != mvpPresenter) {
                    // A refresh keeps the current region filter and restarts at page 1.
                    pre_page_number = 1;
                    page_number = 1;
                    mvpPresenter.onGetGardenList(pre_page_number, mCheckedProvinceId, mCheckedCityId, mCheckedDistrictId);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                if (null != mvpPresenter) {
                    // Only the requested page moves forward here, and page_number follows in
                    // onGetGardenListResp. From page 2, a load-more asks for page 3; on an error,
                    // pre_page_number returns to 2.
                    pre_page_number ++;
                    mvpPresenter.onGetGardenList(pre_page_number, mCheckedProvinceId, mCheckedCityId, mCheckedDistrictId);
                }
            }
        });

        // Both listeners read the tapped item from the field the response handler last assigned,
        // then take the same permission and scan path.
        mGardenAdapter.setOnItemClickListener((adapter1, view, position) -> {
            mCheckedGardenId = mListGarden.get(position).kindergarten_id;
            mCheckedGardenName = mListGarden.get(position).kindergarten_name;
            requestScanPermissions();
        });

        mHistoryAdapter.setOnItemClickListener((adapter1, view, position) -> {
            mCheckedGardenId = mListHistory.get(position).kindergarten_id;
            mCheckedGardenName = mListHistory.get(position).kindergarten_name;
            requestScanPermissions();
        });
    }
    
    // 请求扫描权限
    private void requestScanPermissions() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.CAMERA);
        permissions.add(PermissionHelper.PermissionType.STORAGE);
        
        // Uses the same request code 9 as the add screen; the scanner starts only from onGranted.
        PermissionHelper.requestPermissions(this, 9, permissions, "扫描二维码", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // 权限授予，启动扫描
                startActivityForResult(ScanCodeActivity.newIntent(GardenCheckActivity.this), REQ_SCAN);
            }
            
            @Override
            public void onDenied() {
                // 权限拒绝，显示提示
                showToast("需要相机和存储权限才能扫描二维码");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_area:
                onChooseArea();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                onAddGarden();
                break;
            case R.id.tv_search:
                onSearch();
                break;
            default:
                break;
        }
        // Runs on the tapped view after every click, including ids that have no case.
        UserUtils.disableView(v);
    }

    private void onChooseArea() {
        startActivityForResult(GardenAreaActivity.newIntent(GardenCheckActivity.this), REQ_GARDEN_ARE);
    }

    private void onAddGarden() {
        // Started without a result, so returning from the add screen does not reload this list.
        startActivity(GardenAddActivity.newIntent(GardenCheckActivity.this));
    }

    private void onSearch() {
        startActivity(SearchGardenActivity.newIntent(GardenCheckActivity.this));
    }

    protected void stopLoadMore() {
        // Posted to the view's queue. Both states are stopped because a response may end either a
        // refresh or a load-more.
        xv_garden.post(new Runnable() {
            @Override
            public void run() {
                xv_garden.stopLoadMore();
                xv_garden.stopRefresh();
            }
        });
    }

    @Override
    public void onGetGardenListResp(GardenList obj) {
        // The history list is replaced on every page response that carries one, not only on page 1.
        if (null != obj.kindergarten_histoty_list) {
            mListHistory = obj.kindergarten_histoty_list;
            mHistoryAdapter.setNewData(obj.kindergarten_histoty_list);
        }
        // Commits the requested page as loaded before deciding whether to replace the list or
        // append to it.
        page_number = pre_page_number;
        stopLoadMore();
        if (null != obj.kindergarten_list) {
            // Page 1 replaces both the adapter data and the field the click listener reads; later
            // pages are appended.
            if (page_number == 1) {
                mListGarden = obj.kindergarten_list;
                mGardenAdapter.setNewData(obj.kindergarten_list);
            } else {
                mGardenAdapter.addData(obj.kindergarten_list);
            }
            // An empty page marks loading as complete and shows the completed footer.
            if (obj.kindergarten_list.size() == 0) {
                xv_garden.setLoadComplete(true);
                mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
            }
        }
    }

    @Override
    public void onGetGardenListError() {
        // Rolls back the requested page so the next load-more asks for the same page again.
        pre_page_number = page_number;
        stopLoadMore();
        mAdapterViewFooter.setErrorViewVisible(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent keeps the previous filter and triggers no reload.
        if (requestCode == REQ_GARDEN_ARE) {
            if (null != data) {
                String province = data.getStringExtra("province_name");
                mCheckedProvinceId = data.getStringExtra("province_id");
                String city = data.getStringExtra("city_name");
                mCheckedCityId = data.getStringExtra("city_id");
                String district = data.getStringExtra("district_name");
                mCheckedDistrictId = data.getStringExtra("district_id");
                // Builds the label from the province, city and district, joined by dashes,
                // skipping empty parts.
                if (!TextUtils.isEmpty(city)) {
                    province += "-" + city;
                }
                if (!TextUtils.isEmpty(district)) {
                    province += "-" + district;
                }
                tv_area.setText(province);
                if (null != mvpPresenter) {
                    // A new region restarts paging at page 1 with the new filter.
                    pre_page_number = 1;
                    page_number = 1;
                    mvpPresenter.onGetGardenList(pre_page_number, mCheckedProvinceId, mCheckedCityId, mCheckedDistrictId);
                }
            }
        } else if (requestCode == REQ_SCAN) {
            // Results other than a scan code are ignored, which leaves the screen open for another
            // choice.
            if (resultCode == ScanCodeActivity.RESULT_CODE_QR_SCAN) {
                if (null != data) {
                    String scan_result = data.getStringExtra(ScanCodeActivity.INTENT_EXTRA_KEY_QR_SCAN);
                    HashMap<String, String> map_scan = ScanUtils.getScanInfo(scan_result);
                    // A matching cd_ident without activetype does nothing; a mismatch only shows a
                    // toast.
                    if (map_scan.containsKey("cd_ident") && "njmdjy".equals(map_scan.get("cd_ident").toString())) {
                        if (map_scan.containsKey("activetype")) {
                            int activetype = Integer.valueOf(map_scan.get("activetype").toString());
                            // activetype 1 opens the activity page directly; other values go
                            // through ActvOfflineActivity with request code 3.
                            if(activetype == 1) {
                                startActivity(ActvWareActivity.newIntent(GardenCheckActivity.this, mCheckedGardenId, scan_result, mCheckedGardenName));
                            } else {
                                startActivityForResult(ActvOfflineActivity.newIntent(GardenCheckActivity.this, scan_result), 3);
                            }
                        }
                    } else {
                        showToast(getString(R.string.actv_scan_error));
                    }
                }
            }
        } else if (requestCode == 3) {
            if(null != data) {
                boolean is_offline = data.getBooleanExtra("is_offline", false);
                if(is_offline) {
                    String scan_result = data.getStringExtra("scan");
                    startActivity(ActvWareActivity.newIntent(GardenCheckActivity.this, mCheckedGardenId, scan_result, mCheckedGardenName));
                } else {
                    requestScanPermissions();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every requested permission goes to handlePermissionDenied, whatever its entry in
        // grantResults.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        
        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }

}
