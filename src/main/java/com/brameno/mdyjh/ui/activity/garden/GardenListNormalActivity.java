/*
 * Lists the kindergartens the user has joined and lets the user open one, search, or join one by
 * scanning a QR code. GardenListPresenter loads the list into mData and the adapter, and pull-down
 * refresh reloads it. Tapping a row opens GardenHomeActivity with that row's position under
 * request 1001; a RESULT_OK reply carrying the position removes the row. Search returns under 1002
 * and triggers a refresh. The scan path asks for camera and storage permission and starts
 * ScanCodeActivity under 1003. It then checks the URL's host and type, appends the user id, and
 * asks the presenter whether the user has already joined.
 */
package com.brameno.mdyjh.ui.activity.garden;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.AddGardenCheck;
import com.brameno.mdyjh.model.GardenListInfo;
import com.brameno.mdyjh.presenter.GardenListPresenter;
import com.brameno.mdyjh.ui.activity.scan.ScanCodeActivity;
import com.brameno.mdyjh.ui.activity.set.UserGardenSearchActivity;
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
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

// 我加入的园所
public class GardenListNormalActivity extends BaseMvpSlideActivity<GardenListPresenter> implements
        IGardenListView, View.OnClickListener {
    private XRefreshView refresh_view;
    private RecyclerView recycler_view;
    private GardenListAdapter mAdapter;
    /**
     * Must be the same list the adapter shows, because the row click and the bounds check in
     * onActivityResult index it. onGetGardenListResp replaces both together.
     */
    private List<GardenListInfo> mData = new ArrayList<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, GardenListNormalActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_garden_list_normal);
        TAG = "我的加入园所";
    }

    @Override
    protected GardenListPresenter createPresenter() {
        return new GardenListPresenter(this);
    }

    @Override
    protected void bindViews() {
        refresh_view = get(R.id.refresh_view);
        // Auto load-more is off and onLoadMore is empty, so the whole list comes from one request.
        refresh_view.setAutoLoadMore(false);

        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new GardenListAdapter(this, mData);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_search).setOnClickListener(this);
        get(R.id.tv_add).setOnClickListener(this);

        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }
        });

        // The row position goes into the intent so GardenHomeActivity can hand it back for
        // removal.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
            startActivityForResult(GardenHomeActivity.newIntent(this,
                    mData.get(position).id, position), 1001)
        );
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            // Passes an empty string as the only argument.
            mvpPresenter.onGetGardenNormalList("");
        }
    }

    @Override
    protected void processLogic() {
        onGetData();
    }

    private void onStartRefresh() {
        onGetData();
    }

    private void startRefresh() {
        // Posting runs the call from the view's message queue after any pending layout pass.
        refresh_view.post(() -> refresh_view.startRefresh());
    }

    private void stopRefresh() {
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.iv_search: {
                // 搜索
                startActivityForResult(
                        UserGardenSearchActivity.newIntent(this, 1),
                        1002);
                break;
            }
            case R.id.tv_add:{
                // 扫一扫
                List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
                permissions.add(PermissionHelper.PermissionType.CAMERA);
                permissions.add(PermissionHelper.PermissionType.STORAGE);
                // Passes 9 as the request code. The camera only opens through onGranted; a denial
                // just shows a toast.
                PermissionHelper.requestPermissions(this, 9,
                        permissions, "扫描二维码", new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // The scanner replies under 1003 with its own result code, which
                                // onActivityResult checks.
                                startActivityForResult(ScanCodeActivity.newIntent(mContext),
                                        1003);
                            }

                            @Override
                            public void onDenied() {
                                showToast("需要相机和存储权限才能扫码");
                            }
                        });
            } break;
        }

        UserUtils.disableView(v);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions first. handlePermissionDenied then runs for each
        // requested permission, whatever grantResults holds.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }

    private void showEmpty(int visibility) {
        get(R.id.tv_empty).setVisibility(visibility);
    }

    @Override
    public void onGetGardenListResp(List<GardenListInfo> dataList) {
        // A null list is treated as empty. A fresh list keeps mData and the adapter in step, the
        // empty view is shown and the spinner stops.
        if (dataList == null) {
            mData = new ArrayList<>();
            mAdapter.setNewData(mData);
            showEmpty(View.VISIBLE);
            stopRefresh();
            return;
        }

        mData = dataList;
        mAdapter.setNewData(dataList);
        stopRefresh();

        // An empty but non-null list also shows the empty view.
        if (mData.size() == 0) {
            showEmpty(View.VISIBLE);
        } else {
            showEmpty(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001 && data != null) {
                int position = data.getIntExtra("position", -1);
                // Rejects -1 and any index beyond the current list, for example after a refresh
                // has shortened it since the row was opened.
                if (position != -1 && position < mData.size()) {
                    mAdapter.remove(position);
                }
            } else if (requestCode == 1002) {
                startRefresh();
            }
        } else if (resultCode == ScanCodeActivity.RESULT_CODE_QR_SCAN && requestCode == 1003) {
            if (data != null) {
                String strResult = data.getStringExtra(ScanCodeActivity.INTENT_EXTRA_KEY_QR_SCAN);
                // The code must pass both checks: it must be a network URL, and its host must
                // match.
                if (!NetworkUtils.isNetworkUrl(strResult) || !isSchoolHostUrl(strResult)) {
                    showToast("无法识别此二维码");
                } else {
                    localCode(strResult);
                }
            }
        }
    }

    private static boolean isSchoolHostUrl(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // Matching is case-insensitive and exact or by subdomain. "A.SchoolHost.Example" passes,
        // but "xschoolhost.example" fails because the suffix needs its leading dot.
        return host.equals("schoolhost.example") || host.endsWith(".schoolhost.example");
    }

    /**
     * Returns false for null or non-numeric text, since Integer.parseInt throws
     * NumberFormatException in both cases.
     */
    private static boolean isTypeValue(String value, int expected) {
        try {
            return Integer.parseInt(value) == expected;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * strUrl客户端加上userID的url
     **/
    private void localCode(String strUrl) {
        String strUrlAddUserId = strUrl
                + "&userId="
                + MDApplication.getInstance().getUserInfo().user_id;
        if (strUrlAddUserId.contains("&type=") || strUrlAddUserId.contains("?type=")) {
            // Splits on '?': split[1] is the query, and anything after a second '?' is left out of
            // the parsed parameters.
            String[] split = strUrlAddUserId.split("[?]");
            if (split.length > 1) {
                HashMap<String, String> params = NetworkUtils.getUrlValue(split[1]);
                // Only type 1 goes further. Other type values end here silently, with no toast.
                if (params.containsKey("type") && isTypeValue(params.get("type"), 1)) {
                    // 如果是加入园所二维码，当前是未登录则打开登录界面
                    if (!UserUtils.checkLogin(this)) {
                        return;
                    }

                    // Without a kindergarten_id there is nothing to check, so the code stops
                    // without a message.
                    if (!params.containsKey("kindergarten_id")) {
                        return;
                    }

                    if (mvpPresenter == null) {
                        return;
                    }

                    // Sends the URL with the user id appended. Both values come back in
                    // onCheckAddGardenResp.
                    mvpPresenter.onCheckAddGarden(strUrlAddUserId, params.get("kindergarten_id"));
                }
            }
        } else {
            // Reached only when the URL has no type parameter at all.
            showToast("无法识别此二维码");
        }
    }

    @Override
    public void onCheckAddGardenResp(final String url, final String kindergarten_id, AddGardenCheck check) {
        if (check == null) {
            return;
        }

        // is_join equal to 1 opens the kindergarten home directly, with position -1 and no result
        // request, since no row here stands for it. Any other value opens the scanned URL in a web
        // page.
        if (check.is_join == 1) {
            // 已加入
            startActivity(GardenHomeActivity.newIntent(mContext, kindergarten_id, -1));
        } else {
            // 未加入
            startActivity(WebWithControlActivity.newIntent(mContext, url));
        }
    }
}
