/*
 * Shows a pull-to-refresh list of kindergartens and lets the user scan a QR code to join one; the
 * type argument chooses between the normal list and the training list. lazyLoad reads the type and
 * starts a refresh, which fetches through the presenter, and the data comes back in
 * onGetGardenListResp. Tapping a row opens the kindergarten home page. Scanning needs camera and
 * storage permission; onActivityResult checks the scan result and passes it to localCode, which
 * asks the presenter whether the user has already joined before opening either the home page or a
 * web page.
 */
package com.brameno.mdyjh.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.AddGardenCheck;
import com.brameno.mdyjh.model.GardenListInfo;
import com.brameno.mdyjh.presenter.GardenListPresenter;
import com.brameno.mdyjh.ui.activity.garden.GardenHomeActivity;
import com.brameno.mdyjh.ui.activity.scan.ScanCodeActivity;
import com.brameno.mdyjh.ui.activity.webview.WebWithControlActivity;
import com.brameno.mdyjh.ui.adapter.GardenListAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.NetworkUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IGardenListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 幼儿园列表-内部
 */
public class GardenListInternalFragment  extends BaseMvpFragment<GardenListPresenter>
        implements IGardenListView, View.OnClickListener {

    private XRefreshView refresh_view;
    private RecyclerView recycler_view;
    private GardenListAdapter mAdapter;
    private List<GardenListInfo> mData = new ArrayList<>();
    /**
     * Any value other than 0 or 1 makes onGetData fetch nothing.
     */
    private int mType = 1; //1普通的列表，0 培训的列表

    public static GardenListInternalFragment newInstance(int type) {
        GardenListInternalFragment fragment = new GardenListInternalFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_garden_list_internal, null);
    }

    @Override
    protected void bindViews(View view) {
        refresh_view = get(R.id.refresh_view);
        refresh_view.setAutoLoadMore(false);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new GardenListAdapter(mContext, mData);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_add).setOnClickListener(this);
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onGetData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                return ;
            }
        });

        // For the normal list the row's index is sent along, and request code 1001 lets
        // onActivityResult remove that row when the home page returns it; the training list
        // expects no result.
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            if(mType == 1) {
                startActivityForResult(GardenHomeActivity.newIntent(mContext, mData.get(i).id, i), 1001);
            }else{
                startActivity(GardenHomeActivity.newIntent(mContext, mData.get(i).id, i));
            }
        });
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            // The empty view is hidden at once while the request is pending; onGetGardenListResp
            // decides whether to show it again.
            if(mType == 0) {
                mvpPresenter.onGetGardenTrainList("");
            }else if(mType == 1){
                mvpPresenter.onGetGardenNormalList("");
            }
            showEmpty(View.GONE, 0);
        }
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.tv_add) {
            List<PermissionHelper.PermissionType> permissionList = new ArrayList<>();
            permissionList.add(PermissionHelper.PermissionType.CAMERA);
            permissionList.add(PermissionHelper.PermissionType.STORAGE);
            // Request code 9 goes to the permission helper; once both permissions are granted the
            // scanner opens under request code 1003, which onActivityResult matches.
            PermissionHelper.requestPermissions(getActivity(), 9, permissionList,
                    "扫码", new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            startActivityForResult(ScanCodeActivity.newIntent(mContext), 1003);
                        }

                        @Override
                        public void onDenied() {
                            showToast("需要相机和存储权限才能完成扫码");
                        }
                    });
        }
        UserUtils.disableView(v); //防止重复点击
    }

    @Override
    protected GardenListPresenter createPresenter() {
        return new GardenListPresenter(this);
    }

    @Override
    protected void lazyLoad() {
        // getInt without a default gives 0 when the key is absent, which selects the training list
        // and hides the scan entry.
        mType = getArguments().getInt("type");
        if(mType == 1) {
            get(R.id.cv_code).setVisibility(View.VISIBLE);
        }else{
            get(R.id.cv_code).setVisibility(View.GONE);
        }
        startRefresh();
    }

    @Override
    protected void processLogic() {

    }

    public void startRefresh() {
        refresh_view.post(new Runnable() {
            @Override
            public void run() {
                refresh_view.startRefresh();
            }
        });

    }

    private void stopRefresh() {
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    private void showEmpty(final int visibility, int delay) {
        get(R.id.tv_empty).postDelayed(() -> get(R.id.tv_empty).setVisibility(visibility), delay);
    }

    /**************** 数据请求后的回调 ****************/
    @Override
    public void onGetGardenListResp(List<GardenListInfo> dataList) {
        // A null reply is treated like an empty list. The empty view appears after 800 ms, while a
        // non-empty list hides it at once.
        if (dataList == null) {
            mData = new ArrayList<>();
            mAdapter.setNewData(mData);
            stopRefresh();
            showEmpty(View.VISIBLE, 800);
        } else {
            mData = dataList;
            mAdapter.setNewData(dataList);
            stopRefresh();
            if( mData.size() == 0){
                showEmpty(View.VISIBLE, 800);
            }else{
                showEmpty(View.GONE, 0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 1001){ //来自幼儿园首页
                if(data == null){return;}
                // The home page returns the row index it was opened with; -1 or an index past the
                // end, for example 5 in a four-row list, removes nothing.
                int position = data.getIntExtra("position", -1);
                if(position == -1 || position >= mData.size()){return;}
                mAdapter.remove(position);
            }
        }else if(resultCode == ScanCodeActivity.RESULT_CODE_QR_SCAN){ //扫码结果
            if(requestCode == 1003) {
                if (data == null) {
                    return;
                }
                String scan_result = data.getStringExtra(ScanCodeActivity.INTENT_EXTRA_KEY_QR_SCAN);
                // Only a web URL whose host is the app's own domain or one of its subdomains is
                // accepted. The leading dot in the suffix test refuses a host that just ends with
                // the same letters without a dot before them.
                String host = NetworkUtils.isNetworkUrl(scan_result) ? Uri.parse(scan_result).getHost() : null;
                if (host != null && (host.equals("mdedutech.com") || host.endsWith(".mdedutech.com"))) {
                    localCode(scan_result); //本地扫码页面处理
                } else {
                    showToast("无法识别此二维码");
                }
            }
        }
    }

    private void localCode(String data) {
        // The user id is appended to the scanned URL before it is parsed, so both the query string
        // and the URL later sent to the presenter carry it. For example, a URL ending in
        // ?type=1&kindergarten_id=5 gets a query of type=1&kindergarten_id=5&userId= followed by
        // the id, which asks the presenter to check joining kindergarten 5.
        String scan_result = data + "&userId=" + MDApplication.getInstance().getUserInfo().user_id;
        if (scan_result.contains("&type=") || scan_result.contains("?type=")) {
            // Only the text between the first and second question mark is parsed as the query.
            String[] dataArr = scan_result.split("[?]");
            if(dataArr.length > 1) {
                HashMap<String, String> map = NetworkUtils.getUrlValue(dataArr[1]);
                // Types other than 1 are dropped without a message, and the login check runs only
                // for type 1.
                if (map.containsKey("type") && UserUtils.formatStringToInt(map.get("type")) == 1
                        && UserUtils.checkLogin(mContext)) { //加入幼儿园
                    if (map.containsKey("kindergarten_id") && mvpPresenter != null) {
                        mvpPresenter.onCheckAddGarden(scan_result, map.get("kindergarten_id"));
                    }
                }
            }
        } else {
            showToast("无法识别此二维码");
        }
    }

    @Override
    public void onCheckAddGardenResp(String url, String id, AddGardenCheck data) {
        if(data == null){return; }
        // Position -1 tells the home page it was not opened from a list row; it is started without
        // a request code, so no result comes back here.
        if(data.is_join == 1){ //已经加入幼儿园了，直接进入幼儿园首页面
            startActivity(GardenHomeActivity.newIntent(mContext, id, -1));
        }else{
            startActivity(WebWithControlActivity.newIntent(mContext, url));
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // 检查是否有权限被拒绝
        for (String permission : permissions) {
            // Every requested permission is passed on, whatever its grant result.
            PermissionHelper.handlePermissionDenied(getActivity(), permission);
        }
    }
}
