/*
 * Searches gardens by keyword as the user types, pages through the results with load-more, and,
 * when a garden is picked, asks for camera and storage permissions and opens the QR scanner. Each
 * non-empty keystroke asks the presenter for page 1, and load-more asks for the next page. The
 * presenter answers through onGetGardenResp or onGetGardenRespError, which settle the two paging
 * counters. The chosen garden's id and name are kept in fields until the scan result comes back in
 * onActivityResult, which passes them to the online activity screen, either directly or after a
 * return from the offline activity screen.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.Garden;
import com.brameno.mdyjh.model.GardenDistrict;
import com.brameno.mdyjh.presenter.SearchPresenter;
import com.brameno.mdyjh.ui.activity.actv.ActvOfflineActivity;
import com.brameno.mdyjh.ui.activity.actv.ActvWareActivity;
import com.brameno.mdyjh.ui.activity.scan.ScanCodeActivity;
import com.brameno.mdyjh.ui.adapter.GardenAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.EditUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.ScanUtils;
import com.brameno.mdyjh.view.ISearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SearchGardenActivity extends BaseMvpActivity<SearchPresenter> implements ISearchView {
    /**
     * Backs the adapter; a page-1 response replaces this reference with the response list, while
     * later pages are appended through the adapter.
     */
    private List<Garden>        mData = new ArrayList<>();
    private XRefreshView        xv_garden;
    private RecyclerView        rv_garden;
    private EditText            ev_search;
    private GardenAdapter       mAdapter;
    private XAdapterViewFooter 	mAdapterViewFooter;
    /**
     * Trimmed search text from the latest edit, reused by load-more so later pages query the same
     * keyword.
     */
    private String              key_word;
    /**
     * Last page that loaded successfully; pre_page_number below is the page currently requested,
     * and an error rolls the request back to this value.
     */
    private int                 page_number = 1;
    private int                 pre_page_number = 1;
    /**
     * Set on item click but read only after the scan returns, so they must survive the trip
     * through the scanner and offline screens.
     */
    private String              mCheckedGardenId;
    private String              mCheckedGardenName;

    public static Intent newIntent(Context context){
        return new Intent(context, SearchGardenActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_search_garden);
    }

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    protected void bindViews() {
        ev_search = get(R.id.ev_search);
        EditUtils.setEditTextSingleLine(ev_search);
        rv_garden = get(R.id.rv_garden);
        rv_garden.setLayoutManager(new LinearLayoutManager(this));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        mAdapter = new GardenAdapter(this, mData);
        // Loading more is driven by xv_garden through the shared footer, so the adapter's own
        // load-more is switched off.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setFooterView(mAdapterViewFooter);
        rv_garden.setAdapter(mAdapter);
        xv_garden = get(R.id.xv_garden);
        // Only pull-up loading is active; pull-down refresh is off, which matches the empty
        // onRefresh below.
        xv_garden.setPullRefreshEnable(false);
        xv_garden.setPullLoadEnable(rv_garden, mAdapterViewFooter, true);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        get(R.id.tv_cancel).setOnClickListener(view -> {
            finish();
        });
        ev_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Every text change restarts the search: non-empty text resets both counters to 1,
                // clears the completed state and footer, and requests page 1, while empty text
                // clears the list instead of sending a blank query.
                key_word = ev_search.getText().toString().trim();
                if (!TextUtils.isEmpty(key_word)) {
                    if (mvpPresenter != null) {
                        page_number = 1;
                        pre_page_number = 1;
                        xv_garden.setLoadComplete(false);
                        mAdapterViewFooter.setCompletedViewVisible(View.GONE);
                        mvpPresenter.onSearchGarden(key_word, pre_page_number);
                    }
                } else {
                    mData.clear();
                    mAdapter.setNewData(mData);
                }
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
        // Remembers the tapped garden before asking for permissions, because the scan result
        // handler needs it later.
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            mCheckedGardenId = mData.get(i).kindergarten_id;
            mCheckedGardenName = mData.get(i).kindergarten_name;
            requestScanPermissions();
        });
        xv_garden.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {}

            @Override
            public void onLoadMore(boolean isSilence) {
                if (mvpPresenter != null) {
                    // Advances the requested page before the answer arrives; on failure
                    // onGetGardenRespError resets it to page_number. Example: with page 2 loaded,
                    // this asks for 3, an error sets it back to 2, and the next pull asks for 3
                    // again.
                    pre_page_number++;
                    mvpPresenter.onSearchGarden(key_word, pre_page_number);
                }
            }
        });
    }

    private void requestScanPermissions() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.CAMERA);
        permissions.add(PermissionHelper.PermissionType.STORAGE);

        // On grant the scanner is started with request code 10, which onActivityResult matches; on
        // denial a toast explains that the camera and storage permissions are needed.
        PermissionHelper.requestPermissions(this, 9, permissions, "扫描二维码", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                startActivityForResult(ScanCodeActivity.newIntent(SearchGardenActivity.this), 10);
            }
            @Override
            public void onDenied() {
                showToast("需要相机和存储权限才能扫描二维码");
            }
        });
    }

    @Override
    public void onGetGardenRespError() {
        // Rolls the requested page back to the last loaded one so a retry asks for the same page,
        // then stops the loading footer and shows its error view.
        pre_page_number = page_number;
        stopLoadMore();
        mAdapterViewFooter.setErrorViewVisible(View.VISIBLE);
    }

    protected void stopLoadMore() {
        // Posted to the view's message queue so stopLoadMore runs on the UI thread.
        xv_garden.post(() -> {
            xv_garden.stopLoadMore();
        });
    }

    @Override
    public void onGetGardenDistrictResp(List<GardenDistrict> items) {}

    @Override
    public void onGetGardenResp(List<Garden> list) {
        // A successful response confirms the requested page: page 1 replaces the list, as after a
        // new keyword, and any later page is appended.
        page_number = pre_page_number;
        if (page_number == 1) {
            mData = list;
            mAdapter.setNewData(mData);
        } else {
            mAdapter.addData(list);
        }
        stopLoadMore();
        // An empty page, an empty first page included, marks xv_garden's loading complete and
        // shows the completed footer; the next text change clears both.
        if (list.size() == 0) {
            xv_garden.setLoadComplete(true);
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, then passes each requested permission to
        // PermissionHelper.handlePermissionDenied, whatever its grant result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        //处理被拒绝的权限
        for(String permission : permissions) {
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {//打开扫描二维码返回
            // Only a scan result with data is handled; the scanned text is parsed into key/value
            // params and is accepted only when cd_ident matches the expected value, otherwise an
            // error toast is shown.
            if (resultCode == ScanCodeActivity.RESULT_CODE_QR_SCAN && data != null) {
                String scan = data.getStringExtra(ScanCodeActivity.INTENT_EXTRA_KEY_QR_SCAN);
                HashMap<String, String> params = ScanUtils.getScanInfo(scan);
                if (params.containsKey("cd_ident") && "njmdjy".equals(params.get("cd_ident").toString())) {
                    if (params.containsKey("activetype")) {
                        // activetype 1 opens the online screen at once with the chosen garden; any
                        // other value opens the offline screen with request code 3, whose result
                        // is handled below.
                        int activetype = Integer.valueOf(params.get("activetype").toString());
                        if (activetype == 1) {//线上
                            startActivity(ActvWareActivity.newIntent(this, mCheckedGardenId, scan, mCheckedGardenName));
                        } else {
                            startActivityForResult(ActvOfflineActivity.newIntent(this, scan), 3);
                        }
                    }
                } else {
                    showToast(getString(R.string.actv_scan_error));
                }
            }
        } else if (requestCode == 3) {//线下活动页返回
            // A result with is_offline true carries the scan text and continues to the online
            // screen with the remembered garden; any other result restarts scanning through the
            // permission request, and null data does nothing.
            if (data != null) {
                if (data.getBooleanExtra("is_offline", false)) {
                    String scan = data.getStringExtra("scan");
                    startActivity(ActvWareActivity.newIntent(this, mCheckedGardenId, scan, mCheckedGardenName));
                } else {
                    requestScanPermissions();
                }
            }
        }
    }

}
