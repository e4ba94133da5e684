/*
 * Parent home screen: a collapsing header shows the current child's name, kindergarten and
 * portrait, with a parent-resource list below, an unread-message badge and shortcuts to other
 * parent features. Remote work goes through ParentHomeNewPresenter. The fragment asks it for the
 * resource list, a camera intent, a kindergarten-membership check and an agreement check, and it
 * answers through the IParentHomeNewView callbacks here. Child data is always read fresh from
 * MDApplication's role info, so the header is redrawn just by calling initRole after roles are
 * refetched. Screens opened for a result are told apart by the REQ_ constants in onActivityResult,
 * and scanned QR text is routed by content to a courseware page, a kindergarten check or a web
 * view.
 */
package com.brameno.mdyjh.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.AddGardenCheck;
import com.brameno.mdyjh.model.ParentHomeResList;
import com.brameno.mdyjh.model.UserRole;
import com.brameno.mdyjh.model.emqa.EMQAChecked;
import com.brameno.mdyjh.model.push.PushCount;
import com.brameno.mdyjh.presenter.ParentHomeNewPresenter;
import com.brameno.mdyjh.ui.activity.InvitationActivity;
import com.brameno.mdyjh.ui.activity.PrimaryAssessHomeActivity;
import com.brameno.mdyjh.ui.activity.doremi.DoReMiHomeActivity;
import com.brameno.mdyjh.ui.activity.emqa.WebEMQAActivity;
import com.brameno.mdyjh.ui.activity.garden.GardenHomeActivity;
import com.brameno.mdyjh.ui.activity.print.PrinterFamilyHomeActivity;
import com.brameno.mdyjh.ui.activity.qinzipai.ParentageHomeActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialDetailActivity;
import com.brameno.mdyjh.ui.activity.scan.ScanIdentifyActivity;
import com.brameno.mdyjh.ui.activity.set.SystemMessageActivity;
import com.brameno.mdyjh.ui.activity.set.UserChildInfoActivity;
import com.brameno.mdyjh.ui.activity.set.UserChildrenActivity;
import com.brameno.mdyjh.ui.activity.timeline.TimeLineActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.ui.activity.webview.WebWithControlActivity;
import com.brameno.mdyjh.ui.adapter.ParentResListAdapter;
import com.brameno.mdyjh.ui.view.AppBarStateChangeListener;
import com.brameno.mdyjh.ui.view.dialog.AssessAgreeDialog;
import com.brameno.mdyjh.ui.view.dialog.ParentMorePopupWindow;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.NetworkUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IParentHomeNewView;
import com.brameno.mdyjh.view.IResultObject;
import com.brameno.mdyjh.view.IRoleResult;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click listener for every header shortcut, and keeps the resource list, footer
 * and loading dialog in step with presenter responses.
 */
public class ParentHomeNewFragment extends BaseMvpFragment<ParentHomeNewPresenter> implements IParentHomeNewView, View.OnClickListener {
    /**
     * Request codes checked in onActivityResult; REQ_ROLE is used by both the child-info and the
     * children-list screens, so returning from either with RESULT_OK refetches roles.
     */
    private final int REQ_CAMERA = 1701, REQ_SCAN = 1702, REQ_ROLE = 1703, REQ_MSG = 1706;
    private AppBarLayout mAppBarLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recycler_view;
    private ParentResListAdapter mAdapter;
    /**
     * Initial backing list for the adapter; replaced by the presenter's list on each successful
     * response.
     */
    private List<ParentHomeResList> mData = new ArrayList<>();
    /**
     * Created lazily on the first refresh and reused after that.
     */
    private ProcessDialog loadingDialog = null;
    /**
     * Inflated once and attached to the adapter as a footer only after a list response arrives, so
     * it sits below the loaded items.
     */
    private View mFooterView;

    @Override
    protected ParentHomeNewPresenter createPresenter() {
        return new ParentHomeNewPresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_parent_home_new, null);
    }

    @Override
    protected void bindViews(View view) {
        mAppBarLayout = (AppBarLayout) get(R.id.appbar);
        swipeRefreshLayout = (SwipeRefreshLayout) get(R.id.swipeRefreshLayout);
        recycler_view = (RecyclerView) get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ParentResListAdapter(mContext, mData);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // Empty view shown by the adapter while the list has no items.
        mAdapter.setEmptyView(UserUtils.getFooterView(mContext, recycler_view, 4));
        // Inflated against the RecyclerView's parent without attaching, so its layout params
        // resolve while the adapter stays in charge of placing it.
        mFooterView = getLayoutInflater().inflate(R.layout.layout_adapter_footer, (ViewGroup) recycler_view.getParent(), false);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        // First load of the resource list; relies on bindViews having already created mAdapter,
        // which onHomeResRefresh touches.
        onHomeResRefresh();
    }

    @Override
    protected void setListener() {
        get(R.id.tv_details).setOnClickListener(this);
        get(R.id.iv_more).setOnClickListener(this);
        get(R.id.tv_doremi).setOnClickListener(this);
        get(R.id.iv_parentage).setOnClickListener(this);
        get(R.id.tv_evaluate).setOnClickListener(this);
        get(R.id.ll_child_info).setOnClickListener(this);
        get(R.id.fl_home_message).setOnClickListener(this);
        get(R.id.iv_mom_say).setOnClickListener(this);
        get(R.id.iv_desc).setOnClickListener(this);
        get(R.id.iv_cici).setOnClickListener(this);
        get(R.id.tv_timeline).setOnClickListener(this);
        get(R.id.tv_know).setOnClickListener(this);
        get(R.id.tv_printer).setOnClickListener(this);
        // Fades the toolbar from transparent to opaque as the header collapses: alpha = offset /
        // totalScrollRange * 255, so with a range of 400 and an offset of 200 the alpha is 127.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>) (appBarLayout, verticalOffset) -> {
            int scrollRang = appBarLayout.getTotalScrollRange();
            int offset = Math.abs(verticalOffset);
            // Offsets past the scroll range are ignored so the alpha can never exceed 255.
            if (offset > scrollRang) {
                return;
            }
            get(R.id.toolbar).setBackgroundColor(Color.argb((int) ((float) offset / scrollRang * 255.0F), 90, 50, 140));
        });
        // Pull-to-refresh is enabled only while the header is fully expanded; both the collapsed
        // and the in-between states turn it off.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                if (state == State.EXPANDED) {
                    swipeRefreshLayout.setEnabled(true);
                } else if (state == State.COLLAPSED) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        // A swipe reloads the list through the same path as the first load.
        swipeRefreshLayout.setOnRefreshListener(this::onHomeResRefresh);
    }

    @Override
    protected void lazyLoad() {
        // Header data is filled on lazy load rather than in processLogic, and again after a role
        // change in onActivityResult.
        initRole();
    }

    private void initRole() {
        UserRole info = MDApplication.getInstance().getRoleInfo();
        setViewText(R.id.tv_name, info.child_name);
        setViewText(R.id.tv_graden, info.child_kindergaten_name);
        String headerUrl = info.child_portrait_img_url;
        // With no portrait URL, a default image is picked by child_sex: a value of 2 selects one
        // image, and any other value selects the other.
        if (TextUtils.isEmpty(headerUrl)) {
            if (info.child_sex == 2) {
                headerUrl = "https://cdn.kidsapp.example/md_qzkj_mortx_nv.png";
            } else {
                headerUrl = "https://cdn.kidsapp.example/md_qzkj_mortx_nan.png";
            }
        }
        Glide.with(mContext).load(headerUrl).into(getImageView(R.id.iv_header));
    }

    @Override
    public void onClick(View v) {
        // Shortcuts that open a screen for a result (child info, children list, messages) are
        // handled again in onActivityResult; the rest are fire-and-forget starts.
        switch (v.getId()) {
            case R.id.iv_more:
                onMore(v);
                break;
            case R.id.ll_child_info:
                startActivityForResult(UserChildInfoActivity.newIntent(mContext, MDApplication.getInstance().getRoleInfo().child_id), REQ_ROLE);
                break;
            case R.id.fl_home_message:
                startActivityForResult(SystemMessageActivity.newInstance(mContext), REQ_MSG);
                break;
            case R.id.iv_mom_say:
                // Only collapses the header; nothing is launched.
                mAppBarLayout.setExpanded(false);
                break;
            case R.id.iv_desc:
                startActivity(WebViewNoRefreshActivity.newIntent(mContext, "", getString(R.string.url_parent_desc)));
                break;
            case R.id.iv_cici:
                startActivity(WebViewNoRefreshActivity.newIntent(mContext, "CiCi妈专栏", getString(R.string.url_cici)));
                break;
            case R.id.tv_doremi:
                // The DoReMi and parentage screens open only if UserUtils.checkLogin passes.
                if (UserUtils.checkLogin(mContext)) {
                    startActivity(DoReMiHomeActivity.newIntent(mContext));
                }
                break;
            case R.id.tv_details:
                startActivityForResult(UserChildrenActivity.newIntent(mContext), REQ_ROLE);
                break;
            case R.id.tv_timeline:
                startActivity(TimeLineActivity.newIntent(mContext));
                break;
            case R.id.tv_printer:
                startActivity(PrinterFamilyHomeActivity.newIntent(mContext));
                break;
            case R.id.iv_parentage:
                if (UserUtils.checkLogin(mContext)) {
                    startActivity(ParentageHomeActivity.newIntent(mContext));
                }
                break;
            case R.id.tv_evaluate:
                String userId = MDApplication.getInstance().getUserInfo().user_id;
                String mobile = MDApplication.getInstance().getUserInfo().mobile;
                // The EMQA URL is built by filling the url_emqa format string with the mobile
                // number as argument 0 and the user id as argument 1.
                String url = MessageFormat.format(getString(R.string.url_emqa), mobile, userId);
                startActivity(WebEMQAActivity.newIntent(mContext, url));
                break;
            case R.id.tv_know:
                startActivity(WebViewNoRefreshActivity.newIntent(mContext, "", getString(R.string.url_parent_about)));
                break;
            default:
                break;
        }
        // Runs for every click that reaches this listener, including ids the switch ignores.
        UserUtils.disableView(v);
    }

    private void onMore(View view) {
        // The popup is not shown at all unless UserUtils.checkLogin passes.
        if (!UserUtils.checkLogin(mContext)) {
            return;
        }
        ParentMorePopupWindow popupWindow = new ParentMorePopupWindow(mContext);
        // Popup items are numbered 1 to 4: scan, take photo, invitation and service order; any
        // other value does nothing.
        popupWindow.setOnClickListener(which -> {
            switch (which) {
                case 1:
                    List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
                    permissions.add(PermissionHelper.PermissionType.CAMERA);
                    permissions.add(PermissionHelper.PermissionType.STORAGE);
                    // Scanning needs both camera and storage permissions (request code 9, shared
                    // with onTakePhoto); the scan screen is opened for a result only on grant, and
                    // a denial shows a toast.
                    PermissionHelper.requestPermissions(getActivity(), 9, permissions, "扫码", new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            startActivityForResult(ScanIdentifyActivity.newIntent(mContext), REQ_SCAN);
                        }

                        @Override
                        public void onDenied() {
                            showToast("需要相机和存储权限才能完成扫码");
                        }
                    });
                    break;
                case 2:
                    onTakePhoto(REQ_CAMERA);
                    break;
                case 3:
                    startActivity(InvitationActivity.newIntent(mContext));
                    break;
                case 4:
                    // Unlike the EMQA shortcut, url_service_order takes the user id as argument 0
                    // and the mobile number as argument 1.
                    String orderUrl = MessageFormat.format(getString(R.string.url_service_order), MDApplication.getInstance().getUserInfo().user_id, MDApplication.getInstance().getUserInfo().mobile);
                    startActivity(WebEMQAActivity.newIntent(mContext, orderUrl));
                    break;
            }
        });
        popupWindow.showPopupWindow(view);
    }


    /**
     * Asks for camera and storage permissions and opens the camera only on grant; a denial shows a
     * toast. The request code is passed through so onActivityResult can match the photo result.
     */
    private void onTakePhoto(int req) {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.CAMERA);
        permissions.add(PermissionHelper.PermissionType.STORAGE);
        PermissionHelper.requestPermissions(getActivity(), 9, permissions, "拍照", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                onOpenCamera(req);
            }

            @Override
            public void onDenied() {
                showToast("需要相机和存储权限才能拍照");
            }
        });
    }

    private void onOpenCamera(int req) {
        // The presenter supplies the camera intent, so nothing is launched without it.
        if (mvpPresenter == null) {
            return;
        }
        startActivityForResult(mvpPresenter.onGetCameraIntent(mContext), req);
    }

    private boolean onCheckLogin() {
        if (!UserUtils.checkLogin(mContext)) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code has its own rule: scans are handled only for the scan screen's custom
        // result code, photos only on RESULT_OK (then the presenter updates the album), roles only
        // on RESULT_OK, and messages on any result.
        if (requestCode == REQ_SCAN) {
            if (resultCode == ScanIdentifyActivity.RESULT_CODE_QR_SCAN) {
                onDealScan(data);
            }
        } else if (requestCode == REQ_CAMERA) {
            if (mvpPresenter != null && resultCode == Activity.RESULT_OK) {
                mvpPresenter.updateAlbum(mContext);
            }
        } else if (requestCode == REQ_ROLE) {
            if (resultCode == Activity.RESULT_OK) {
                // Roles are refetched before initRole runs, so the header shows the updated role
                // info; a failed fetch leaves the header unchanged.
                UserUtils.onGetUserRoles(new IRoleResult() {
                    @Override
                    public void onSuccess(UserRole mRole) {
                        initRole();
                    }

                    @Override
                    public void onFailed() {
                    }
                });
            }
        } else if (requestCode == REQ_MSG) {
            // Returning from the message screen refreshes the unread badge whatever the result
            // code.
            onShowMessage();
        }
    }

    private void onDealScan(Intent data) {
        if (data == null) {
            return;
        }
        String result = data.getStringExtra(ScanIdentifyActivity.INTENT_EXTRA_KEY_QR_SCAN);
        // A courseware link opens the material detail screen. The id is the text after
        // "courseware_id=" up to the first '&' or '#', so "courseware_id=42&v=1" yields "42". An
        // empty id opens nothing.
        if (result.contains("courseware_id=")) {
            String[] items = result.substring(result.indexOf("courseware_id=") + "courseware_id=".length()).split("[&#]");
            if (items.length > 0 && !items[0].isEmpty()) {
                startActivity(TeachMaterialDetailActivity.newIntent(mContext, items[0]));
            }
        } else if (NetworkUtils.isNetworkUrl(result)) {
            localCode(result);
        } else {
            showToast("无法识别此二维码");
        }
    }

    /**
     * Handles only type=1 links: after a login check, a link that carries kindergarten_id is sent
     * to the presenter, e.g. "?type=1&kindergarten_id=7" calls onCheckAddGarden(url, "7"), and the
     * answer arrives in onCheckAddGardenResp. A URL with no '?' or with another type does nothing.
     */
    private void scanType(String url) {
        String[] items = url.split("[?]");
        if (items.length <= 1) {
            return;
        }
        HashMap<String, String> mapUrl = NetworkUtils.getUrlValue(items[1]);
        if (mapUrl.containsKey("type") && UserUtils.formatStringToInt(mapUrl.get("type")) == 1) {
            if (!onCheckLogin()) {
                return;
            }
            if (mapUrl.containsKey("kindergarten_id")) {
                if (mvpPresenter != null) {
                    mvpPresenter.onCheckAddGarden(url, mapUrl.get("kindergarten_id"));
                }
            }
        }
    }

    /**
     * 加载本地二维码扫描地址
     */
    private void localCode(String url) {
        // Only hosts containing one of the two keywords get the userId parameter and in-app
        // handling; any other host opens as a plain web page without the userId.
        String host = Uri.parse(url).getHost();
        if (host != null && (host.contains("kidsapp") || host.contains("kidsedu"))) {
            url = SystemUtils.addUrlParameter(url, "userId=" + MDApplication.getInstance().getUserInfo().user_id);
            // A type parameter, either first or later in the query, sends the link to scanType;
            // otherwise it opens in the controllable web view.
            if (url.contains("&type=") || url.contains("?type=")) {
                scanType(url);
            } else {
                startActivity(WebWithControlActivity.newIntent(mContext, url));
            }
        } else {
            startActivity(WebViewNoRefreshActivity.newIntent(mContext, "", url));
        }
    }

    @Override
    public void onCheckAddGardenResp(String url, String kindergarten_id, AddGardenCheck result) {
        if (result == null) {
            return;
        }
        // 0表示尚未加入幼儿园，1表示已经加入了
        if (result.is_join == 1) {
            // -1 is passed as the third argument to GardenHomeActivity.newIntent.
            startActivity(GardenHomeActivity.newIntent(mContext, kindergarten_id, -1));
        } else {
            startActivity(WebWithControlActivity.newIntent(mContext, url));
        }
    }

    @Override
    public void onCheckEMQAResp(EMQAChecked result) {
        if (result == null) {
            return;
        }
        if (result.emqauser == 1) {
            String url = result.url;
            url = url + "?mobile=" + MDApplication.getInstance().getUserInfo().mobile;
            startActivity(WebEMQAActivity.newIntent(mContext, url));
        } else if (result.agree == 1) {
            startActivity(PrimaryAssessHomeActivity.newIntent(mContext, MDApplication.getInstance().getRoleInfo().child_id));
        } else {
            AssessAgreeDialog dialog = AssessAgreeDialog.newInstance(mContext);
            // Confirming the dialog asks the presenter to record agreement for the current child;
            // the reply comes back in onCheckAgreeResp.
            dialog.setListener(() -> {
                if (mvpPresenter != null) {
                    mvpPresenter.onCheckAgree(MDApplication.getInstance().getRoleInfo().child_id);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onCheckAgreeResp() {
        // Reached only after the presenter confirms agreement, and opens the same screen as the
        // agree == 1 path.
        startActivity(PrimaryAssessHomeActivity.newIntent(mContext, MDApplication.getInstance().getRoleInfo().child_id));
    }

    private void onHomeResRefresh() {
        if (mvpPresenter == null) {
            return;
        }
        // The footer is taken off before reloading and put back in onGetParentHomeResListResp, so
        // it never sits above stale rows and is never added twice.
        if (mAdapter.getFooterLayoutCount() != 0) {
            mAdapter.removeFooterView(mFooterView);
        }
        showProgressDialog();
        mvpPresenter.onGetParentHomeResList();
    }

    @Override
    public void onGetParentHomeResListResp(List<ParentHomeResList> data) {
        swipeRefreshLayout.setRefreshing(false);
        if (data != null) {
            mData = data;
            mAdapter.setNewData(data);
        }
        if (mAdapter.getFooterLayoutCount() == 0) {
            mAdapter.addFooterView(mFooterView, 0);
        }
        dismissProgressDialog();
    }

    @Override
    public void onError() {
        swipeRefreshLayout.setRefreshing(false);
        if (mAdapter != null) {
            mAdapter.loadMoreFail();
        }
        dismissProgressDialog();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The badge is refreshed each time the fragment becomes visible.
        onShowMessage();
    }

    private void onShowMessage() {
        UserUtils.onGetPushCount(new IResultObject() {
            @Override
            public void onSuccess(Object object) {
                if (object == null) {
                    return;
                }
                PushCount response = (PushCount) object;
                // A count of 0 hides the badge, 1 to 9 shows the number, and anything above 9
                // shows "9+", so 12 appears as "9+".
                if (response.push_count == 0) {
                    get(R.id.tv_home_message_count).setVisibility(View.GONE);
                } else {
                    get(R.id.tv_home_message_count).setVisibility(View.VISIBLE);
                    if (response.push_count > 9) {
                        setViewText(R.id.tv_home_message_count, "9+");
                    } else {
                        setViewText(R.id.tv_home_message_count, String.valueOf(response.push_count));
                    }
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    private void showProgressDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(mContext);
        }
        // show is called on every refresh, and every response or error path calls
        // dismissProgressDialog.
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to EasyPermissions, then every requested permission, granted or
        // not, is passed to PermissionHelper.handlePermissionDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, ParentHomeNewFragment.this);
        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(getActivity(), permission);
        }
    }
}
