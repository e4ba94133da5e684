/*
 * Shows a parent's home screen for the currently selected child: header details, a paged timeline
 * of the child's spaces, a message badge, and entry points to other features. The presenter does
 * the network and photo work and reports back through the view callbacks, which update the
 * timeline and the upload panel. Photo syncing is a chain: the photo task yields a map of date
 * groups, then each group is uploaded and checked in turn. The stop flag and the saved map carry
 * that chain from one callback to the next. Activity results, scanned codes and refresh events
 * feed back into the same refresh and role-reload paths.
 */
package com.brameno.mdyjh.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.AddGardenCheck;
import com.brameno.mdyjh.model.ChildMarkUpload;
import com.brameno.mdyjh.model.ImageBean;
import com.brameno.mdyjh.model.UserRole;
import com.brameno.mdyjh.model.emqa.EMQAChecked;
import com.brameno.mdyjh.model.event.RefreshEvent;
import com.brameno.mdyjh.model.push.PushCount;
import com.brameno.mdyjh.model.timeline.HomeTimeLine;
import com.brameno.mdyjh.ocr.RecognizeService;
import com.brameno.mdyjh.presenter.ParentHomePresenter;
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
import com.brameno.mdyjh.ui.activity.timeline.ChildTimeLineDesActivity;
import com.brameno.mdyjh.ui.activity.webview.WebTestActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.ui.activity.webview.WebWithControlActivity;
import com.brameno.mdyjh.ui.adapter.timeline.ChildTimeLineAdapter;
import com.brameno.mdyjh.ui.view.AppBarStateChangeListener;
import com.brameno.mdyjh.ui.view.GlideEngine;
import com.brameno.mdyjh.ui.view.dialog.AssessAgreeDialog;
import com.brameno.mdyjh.ui.view.dialog.ParentMorePopupWindow;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.ui.view.dialog.ShowNetTipsDialog;
import com.brameno.mdyjh.ui.view.dialog.ShowTimeLineDialog;
import com.brameno.mdyjh.ui.view.dialog.StopDialog;
import com.brameno.mdyjh.utils.NetworkUtils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IParentHomeView;
import com.brameno.mdyjh.view.IResultObject;
import com.brameno.mdyjh.view.IRoleResult;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class ParentHomeFragment extends BaseMvpFragment<ParentHomePresenter> implements IParentHomeView, View.OnClickListener {
    private AppBarLayout mAppBarLayout;
    private RecyclerView recycler_view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NestedScrollView scrollView;
    private View mFooterView;
    /**
     * Request codes for the activities started from here; onActivityResult uses them to route each
     * returning result to its handler, so each must stay distinct.
     */
    private final int REQ_CAMERA = 1701;
    private final int REQ_SCAN = 1702;
    private final int REQ_ROLE = 1703;
    private final int REQ_PHOTO = 1704;
    private final int REQ_DESC = 1705;
    private final int REQ_MSG = 1706;
    /**
     * Rows of the timeline, one HomeTimeLine per group holding a space_list of child items;
     * REQ_DESC results index into it by group and child position.
     */
    private List<HomeTimeLine> mData = new ArrayList<>();
    private ChildTimeLineAdapter mAdapter;
    /**
     * Next page to load, starting at 1; 0 means the last page has arrived, which stops the scroll
     * listener from requesting more until onTimeLineRefresh resets it to 1.
     */
    private int pager_number = 1;
    /**
     * Set when the user asks to stop syncing; read by onCheckChildPhotoResp only after the current
     * date group finishes, so the stop takes effect between groups, not in the middle of one.
     */
    private boolean is_stop_check = false;
    /**
     * Photos waiting to sync, grouped by date key; the same key is passed to the presenter as
     * space_date. The upload chain walks this map in iteration order, which stays stable because
     * the map is not changed during the chain.
     */
    private HashMap<Long, List<ImageBean>> mPhotoHashMap;

    @Override
    protected ParentHomePresenter createPresenter() {
        return new ParentHomePresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_parent_home, null);
    }

    @Override
    protected void bindViews(View rootView) {
        mAppBarLayout = (AppBarLayout) get(R.id.appbar);
        swipeRefreshLayout = (SwipeRefreshLayout) get(R.id.swipeRefreshLayout);
        scrollView = (NestedScrollView) get(R.id.scroll_view);
        recycler_view = (RecyclerView) get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ChildTimeLineAdapter(mContext, mData);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setEmptyView(R.layout.layout_adapter_empty, (ViewGroup) recycler_view.getParent());
        mFooterView = getLayoutInflater().inflate(R.layout.layout_adapter_footer, (ViewGroup) recycler_view.getParent(), false);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_details).setOnClickListener(this);
        get(R.id.iv_more).setOnClickListener(this);
        get(R.id.iv_doremi).setOnClickListener(this);
        get(R.id.iv_parentage).setOnClickListener(this);
        get(R.id.iv_evaluate).setOnClickListener(this);
        get(R.id.ll_child_info).setOnClickListener(this);
        get(R.id.tv_mark).setOnClickListener(this);
        get(R.id.tv_continue_check).setOnClickListener(this);
        get(R.id.fl_home_message).setOnClickListener(this);
        get(R.id.iv_printer).setOnClickListener(this);
        get(R.id.tv_stop_check).setOnClickListener(this);
        // Fades the top bar in as the app bar collapses. For example, a total scroll range of 300
        // and an offset of -150 give a percentage of 0.5 and an alpha of 127. Offsets beyond the
        // range are ignored, so alpha never exceeds 255.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            int abs = Math.abs(verticalOffset);
            if (abs > totalScrollRange) {
                return;
            }
            float percentage = (float) abs / totalScrollRange;

            int alpha = (int) (percentage * 255);
            get(R.id.fl_top).setBackgroundColor(Color.argb(alpha, 255, 200, 0));
        });
        // Pull-to-refresh is enabled only when the app bar is fully expanded, so a downward drag
        // while collapsed or mid-way scrolls the bar instead of starting a refresh.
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
        swipeRefreshLayout.setOnRefreshListener(() -> onTimeLineRefresh());
        // Type 2 items are web links opened with their share data. All other items open the detail
        // screen for a result, passing both positions so a deletion there can be mirrored here
        // under REQ_DESC.
        mAdapter.setOnClickChildItemListener((groupPosition, childPosition, bean) -> {
            if (bean.type == 2) {//网页链接
                startActivity(WebTestActivity.newIntent(mContext, bean.click_url, bean.share_click_url,
                        bean.share_cover_img_url, bean.share_title, bean.share_desc));
            }else{
                startActivityForResult(ChildTimeLineDesActivity.newIntent(mContext, bean.space_id, groupPosition, childPosition), REQ_DESC);
            }
        });
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The bottom is reached when scrollY equals the content height minus the viewport
            // height. The pager_number > 0 check stops requests after the last page.
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {//滚动到底部
                if (mvpPresenter != null && pager_number > 0) {
                    pager_number++;
                    mvpPresenter.onGetChildHomeTimeLine(pager_number);
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Registration is paired with the unregister in onDestroy; onRefreshCallBack receives
        // events only between the two.
        EventBus.getDefault().register(this);
        Glide.with(mContext).load(getString(R.string.url_loading1_gif)).into(getImageView(R.id.loading_gif));
        initRole();
    }

    /**
     * Fills the header from the current role, then asks the presenter for the upload status, which
     * returns through onCheckChildMarkUploadResp. It is rerun after a role change under REQ_ROLE.
     */
    private void initRole() {
        UserRole roleInfo = MDApplication.getInstance().getRoleInfo();
        setViewText(R.id.tv_name, roleInfo.child_name);
        setViewText(R.id.tv_graden, roleInfo.child_kindergaten_name);
        String url = roleInfo.child_portrait_img_url;
        // With no portrait, a default avatar is chosen by sex: child_sex 2 picks the first image
        // and any other value picks the second.
        if (TextUtils.isEmpty(url)) {
            if (roleInfo.child_sex == 2) {
                url = "https://cdn.schoolapp.example/md_qzkj_mortx_nv.png";
            } else {
                url = "https://cdn.schoolapp.example/md_qzkj_mortx_nan.png";
            }
        }
        Glide.with(mContext).load(url).into(getImageView(R.id.iv_header));
        if (mvpPresenter != null) {
            mvpPresenter.onCheckCheckUpload();
        }
    }

    @Override
    public void onClick(View v) {
        // Some entries require login. The two child-related entries start REQ_ROLE so the header
        // can be reloaded if the role changes.
        switch (v.getId()) {
            case R.id.fl_home_message:
                startActivityForResult(SystemMessageActivity.newInstance(mContext), REQ_MSG);
                break;
            case R.id.iv_doremi:
                if (UserUtils.checkLogin(mContext)) {
                    startActivity(DoReMiHomeActivity.newIntent(mContext));
                }
                break;
            case R.id.iv_evaluate:
                if (mvpPresenter != null) {
                    mvpPresenter.onCheckEMQA();
                }
                break;
            case R.id.iv_more:
                onMore(v);
                break;
            case R.id.iv_parentage:
                if (UserUtils.checkLogin(mContext)) {
                    startActivity(ParentageHomeActivity.newIntent(mContext));
                }
                break;
            case R.id.iv_printer:
                startActivity(PrinterFamilyHomeActivity.newIntent(mContext));
                break;
            case R.id.ll_child_info:
                startActivityForResult(UserChildInfoActivity.newIntent(mContext,
                        MDApplication.getInstance().getRoleInfo().child_id), REQ_ROLE);
                break;
            case R.id.tv_continue_check:
                onMarkChildPhotoResp();
                break;
            case R.id.tv_details:
                startActivityForResult(UserChildrenActivity.newIntent(mContext), REQ_ROLE);
                break;
            case R.id.tv_mark:
                onMarkChild();
                break;
            case R.id.tv_stop_check:
                onStopCheck();
                break;
        }
        // Applied to every clicked view after dispatch, whichever branch ran.
        UserUtils.disableView(v);
    }

    /**
     * Only marks the request and shows the stop dialog; the running upload notices the flag in
     * onCheckChildPhotoResp, which also dismisses this dialog.
     */
    private void onStopCheck() {
        is_stop_check = true;
        showStopDialog();
    }

    /**
     * Picks exactly one photo from the album; the result arrives under REQ_PHOTO, where the first
     * photo's path is sent for an upload token.
     */
    private void onMarkChild() {
        EasyPhotos.createAlbum(this, false, false, GlideEngine.getInstance())
                .setCount(1)
                .setFileProviderAuthority("com.brameno.mdyjh.FileProvider")
                .start(REQ_PHOTO);
    }

    /**
     * Popup choices: 1 scans a code once camera and storage permissions are granted, 2 takes a
     * photo, 3 opens invitations, 4 opens the service order page built from the user's id and
     * mobile.
     */
    private void onMore(View view) {
        if (!UserUtils.checkLogin(mContext)) {
            return;
        }
        ParentMorePopupWindow window = new ParentMorePopupWindow(mContext);
        window.setOnClickListener(type -> {
            switch (type) {
                case 1:
                    if (EasyPermissions.hasPermissions(mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)) {
                        startActivityForResult(ScanIdentifyActivity.newIntent(mContext), REQ_SCAN);
                    } else {
                        EasyPermissions.requestPermissions(mContext, getString(R.string.permissions_camera),
                                9, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA);
                    }
                    break;
                case 2:
                    onTakePhoto(REQ_CAMERA);
                    break;
                case 3:
                    startActivity(InvitationActivity.newIntent(mContext));
                    break;
                case 4:
                    String url = MessageFormat.format(getString(R.string.url_service_order),
                            MDApplication.getInstance().getUserInfo().user_id,
                            MDApplication.getInstance().getUserInfo().mobile);
                    startActivity(WebEMQAActivity.newIntent(mContext, url));
                    break;
            }
        });
        window.showPopupWindow(view);
    }

    /**
     * Without both permissions it only requests them; the camera is not opened by this call, so
     * the user must choose the action again once granted.
     */
    private void onTakePhoto(int req) {
        if (EasyPermissions.hasPermissions(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)) {
            onOpenCamera(req);
        } else {
            EasyPermissions.requestPermissions(mContext, getString(R.string.permissions_camera),
                    9, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA);
        }
    }

    /**
     * The camera intent comes from the presenter; after RESULT_OK under REQ_CAMERA, updateAlbum is
     * asked to pick up the new picture.
     */
    private void onOpenCamera(int req) {
        if (mvpPresenter != null) {
            startActivityForResult(mvpPresenter.onGetCameraIntent(mContext), req);
        }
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
        // REQ_MSG refreshes the badge whatever the result code. The other branches act only on
        // their own success code or non-null data.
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
                // Reloads the user roles and rebuilds the header only on success; on failure the
                // old header stays.
                UserUtils.onGetUserRoles(new IRoleResult() {
                    @Override
                    public void onSuccess(UserRole entity) {
                        initRole();
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        } else if (requestCode == REQ_PHOTO) {
            if (data != null) {
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                if (resultPhotos != null && resultPhotos.size() > 0) {
                    if (mvpPresenter != null) {
                        mvpPresenter.onGetUpdateToken(mContext, resultPhotos.get(0).path);
                    }
                }
            }
        } else if (requestCode == REQ_DESC) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The detail screen returns the positions it was given. The bounds check drops
                // results whose positions no longer fit the current data, for example after a
                // refresh replaced the list.
                int parent_position = data.getIntExtra("parent_position", -1);
                int child_position = data.getIntExtra("child_position", -1);
                if (parent_position < 0 || child_position < 0 || parent_position >= mData.size() ||
                        child_position >= mData.get(parent_position).space_list.size()) {
                    return;
                }
                mData.get(parent_position).space_list.remove(child_position);
                // Deleting the last child of a group removes the whole group row; otherwise only
                // that row is redrawn.
                if (mData.get(parent_position).space_list.size() == 0) {//全部删除了
                    mAdapter.remove(parent_position);
                } else {
                    mAdapter.notifyItemChanged(parent_position);
                }
            }
        } else if (requestCode == REQ_MSG) {
            onShowMessage();
        }
    }

    /**
     * Course codes are recognized before URLs. For example, "...?courseware_id=42&x=1" is cut to
     * "42&x=1" after the key, split on "&", and "42" opens the material detail. An empty id is
     * ignored.
     */
    private void onDealScan(Intent data) {
        if (data != null) {
            String text = data.getStringExtra(ScanIdentifyActivity.INTENT_EXTRA_KEY_QR_SCAN);
            if (text.contains("courseware_id=")) {//教案详情
                String[] split = text.substring(text.indexOf("courseware_id=") + "courseware_id=".length()).split("&");
                if (split.length > 0 && !split[0].isEmpty()) {
                    startActivity(TeachMaterialDetailActivity.newIntent(mContext, split[0]));
                }
            } else {
                if (NetworkUtils.isNetworkUrl(text)) {
                    localCode(text);
                } else {
                    showToast("无法识别此二维码");
                }
            }
        }
    }

    /**
     * Splits off the query at the first "?" and reads its parameters; only type 1 is handled. For
     * example, a URL with "?type=1&kindergarten_id=7" asks the presenter whether the user may join
     * kindergarten 7, and the answer comes back through onCheckAddGardenResp with the full URL.
     */
    private void scanType(String scan) {
        String[] strings = scan.split("[?]");
        if (strings.length > 1) {
            HashMap<String, String> hashMap = NetworkUtils.getUrlValue(strings[1]);
            if (hashMap.containsKey("type")) {
                int type = UserUtils.formatStringToInt(hashMap.get("type"));
                switch (type) {
                    case 1:
                        if (!onCheckLogin()) {
                            return;
                        }
                        if (hashMap.containsKey("kindergarten_id")) {
                            if (mvpPresenter != null) {
                                mvpPresenter.onCheckAddGarden(scan, hashMap.get("kindergarten_id"));
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * For hosts that match, the user id is appended first, so both scanType and the controlled web
     * view receive it. The type check looks for "type=" directly after "?" or "&", so parameter
     * names that merely end in "type" do not match. Other hosts open the scanned text unchanged in
     * the no-refresh web view.
     */
    private void localCode(String scan) {
        if (isTrustedHost(scan)) {
            String url = SystemUtils.addUrlParameter(scan, "userId=" + MDApplication.getInstance().getUserInfo().user_id);
            if (url.contains("&type=") || url.contains("?type=")) {
                scanType(url);
            } else {
                startActivity(WebWithControlActivity.newIntent(mContext, url));
            }
        } else {
            startActivity(WebViewNoRefreshActivity.newIntent(mContext, "", scan));
        }
    }

    /**
     * True only when the parsed host contains one of two fixed substrings; a URL with no host
     * gives false.
     */
    private boolean isTrustedHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && (host.contains("schoolapp") || host.contains("appmaker"));
    }

    @Override
    public void onCheckAddGardenResp(String url, String kindergarten_id, AddGardenCheck entity) {
        if (entity == null) {
            return;
        }
        // Members (is_join 1) go straight to the kindergarten home; others see the scanned page,
        // which received the userId parameter.
        if (entity.is_join == 1) {
            startActivity(GardenHomeActivity.newIntent(mContext, kindergarten_id, -1));
        } else {
            startActivity(WebWithControlActivity.newIntent(mContext, url));
        }
    }

    @Override
    public void onCheckEMQAResp(EMQAChecked entity) {
        if (entity == null) {
            return;
        }
        // Registered users get the web assessment with their mobile appended. Otherwise an earlier
        // agreement opens the assessment home directly, and without one the agreement dialog must
        // be confirmed first, which leads to onCheckAgreeResp.
        if (entity.emqauser == 1) {//注册用户直接进去
            String url = entity.url + "?mobile=" + MDApplication.getInstance().getUserInfo().mobile;
            startActivity(WebEMQAActivity.newIntent(mContext, url));
        } else {
            if (entity.agree == 1) {//同意过
                startActivity(PrimaryAssessHomeActivity.newIntent(mContext, MDApplication.getInstance().getRoleInfo().child_id));
            } else {//没有同意过
                AssessAgreeDialog dialog = AssessAgreeDialog.newInstance(mContext);
                dialog.setListener(() -> {
                    if (mvpPresenter != null) {
                        mvpPresenter.onCheckAgree(MDApplication.getInstance().getRoleInfo().child_id);
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public void onCheckAgreeResp() {
        startActivity(PrimaryAssessHomeActivity.newIntent(mContext, MDApplication.getInstance().getRoleInfo().child_id));
    }

    @Override
    public void onGetAllPhotoInfoResp(HashMap<Long, List<ImageBean>> photoHashMap) {
        // An empty or null map means nothing is left to sync, so the panel goes straight to the
        // finished state.
        if (photoHashMap == null || photoHashMap.size() == 0) {
            onUploadState(4);
            return;
        }
        mPhotoHashMap = photoHashMap;
        onUploadState(2);
        if (mvpPresenter != null) {
            // Starts the chain with only the first date group; the loop breaks at once. Later
            // groups are started one at a time from onCheckChildPhotoResp.
            for (Map.Entry<Long, List<ImageBean>> entry : mPhotoHashMap.entrySet()) {
                mvpPresenter.onUpdatePhotoTask(entry.getKey(), entry.getValue());
                break;
            }
        }
    }

    @Override
    public void onGetTokenError(int type) {
        onUploadState(type);
    }

    @Override
    public void onUpdatePhotoTaskResp(long space_date) {
        if (mvpPresenter != null) {
            mvpPresenter.onCheckChildPhoto(space_date);
        }
    }

    /**
     * Writes "synced of total" into the finished panel's counter; setSyncIngText writes the same
     * text into the in-progress counter.
     */
    private void setSyncText() {
        if (mvpPresenter != null) {
            setViewText(R.id.tv_checked_count, MessageFormat.format(getString(R.string.time_line_sync),
                    mvpPresenter.getSyncCount(),
                    mvpPresenter.getAllPhotoCount(mContext)));
        }
    }

    private void setSyncIngText() {
        if (mvpPresenter != null) {
            setViewText(R.id.tv_checking_count, MessageFormat.format(getString(R.string.time_line_sync),
                    mvpPresenter.getSyncCount(),
                    mvpPresenter.getAllPhotoCount(mContext)));
        }
    }

    @Override
    public void onCheckChildMarkUploadResp(ChildMarkUpload entity) {
        if (entity == null) {
            return;
        }
        // is_upload 1 means syncing has been done before. is_space 0 shows the partial state with
        // counts, and any other value shows the finished state; both reload the timeline.
        // Otherwise the user is shown the mark prompt.
        if (entity.is_upload == 1) {
            if (entity.is_space == 0) {
                setSyncText();
                onUploadState(3);
            } else {
                onUploadState(4);
            }
            if (mvpPresenter != null) {
                onTimeLineRefresh();
            }
        } else {
            onUploadState(1);
        }
    }

    /**
     * Resets to page 1 and drops the end-of-list footer so onGetChildHomeTimeLineResp can add it
     * again if the first page is also the last.
     */
    private void onTimeLineRefresh() {
        if (mvpPresenter != null) {
            pager_number = 1;
            if (mAdapter.getFooterLayoutCount() != 0) {
                mAdapter.removeFooterView(mFooterView);
            }
            mvpPresenter.onGetChildHomeTimeLine(pager_number);
        }
    }

    @Override
    public void onGetChildHomeTimeLineResp(List<HomeTimeLine> list) {
        swipeRefreshLayout.setRefreshing(false);
        int length = list == null ? 0 : list.size();
        if (list != null) {
            // Page 1 replaces the list and later pages are appended; a null list changes nothing
            // but still counts as an empty page.
            if (pager_number == 1) {
                mData = list;
                mAdapter.setNewData(list);
            } else {
                mAdapter.addData(list);
            }
        }
        // Fewer than 5 items marks the end. For example, page 3 returning 4 items adds the footer
        // once and sets pager_number to 0, which stops further loads.
        if (length < 5) {//最后一页了
            if (mAdapter.getFooterLayoutCount() == 0) {
                mAdapter.addFooterView(mFooterView, 0);
            }
            pager_number = 0;
        }
    }

    @Override
    public void onMarkChildPhotoResp() {
        // Clears any earlier stop request before a new sync begins. Without storage permission it
        // only requests it, and the sync is not started by this call.
        is_stop_check = false;
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            onChildCheck();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage),
                    9, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void onChildCheck() {
        // Network status 1 syncs at once. Any other status asks first; confirming starts the sync
        // anyway, and cancelling shows the partial state with current counts.
        if (NetworkUtils.getNetworkStatus(mContext) == 1) {
            if (mvpPresenter != null) {
                mvpPresenter.onGetPhotoTask(mContext);
            }
        } else {
            ShowNetTipsDialog dialog = ShowNetTipsDialog.newInstance(mContext);
            dialog.setListener(new ShowNetTipsDialog.onClickListener() {
                @Override
                public void onOk() {
                    if (mvpPresenter != null) {
                        mvpPresenter.onGetPhotoTask(mContext);
                    }
                }

                @Override
                public void onCancel() {
                    setSyncText();
                    onUploadState(3);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onUploadState(int type) {
        // States: 1 shows the mark prompt, 2 shows upload in progress, 3 shows partial upload with
        // the continue option, and 4 shows the finished panel without either option. Any other
        // value leaves the views as they are.
        if (type == 1) {
            get(R.id.ll_mark).setVisibility(View.VISIBLE);
            get(R.id.ll_res).setVisibility(View.GONE);
        } else if (type == 2) {//正在上传
            get(R.id.ll_mark).setVisibility(View.GONE);
            get(R.id.ll_res).setVisibility(View.VISIBLE);
            get(R.id.ll_mark_loading).setVisibility(View.VISIBLE);
            get(R.id.ll_mark_continue).setVisibility(View.GONE);
        } else if (type == 3) {//上传了一部分
            get(R.id.ll_mark).setVisibility(View.GONE);
            get(R.id.ll_res).setVisibility(View.VISIBLE);
            get(R.id.ll_mark_loading).setVisibility(View.GONE);
            get(R.id.ll_mark_continue).setVisibility(View.VISIBLE);
        } else if (type == 4) {//全部上传了
            get(R.id.ll_mark).setVisibility(View.GONE);
            get(R.id.ll_res).setVisibility(View.VISIBLE);
            get(R.id.ll_mark_loading).setVisibility(View.GONE);
            get(R.id.ll_mark_continue).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckChildPhotoResp(long space_date, HomeTimeLine homeTimeLine) {
        // Records the checked date on the application object before deciding what runs next.
        MDApplication.getInstance().setLastDate(space_date);
        // stays true only when the checked date is the last entry of the map
        boolean is_found = false;
        // Skips entries up to and including the checked date, then acts on the entry after it. If
        // a stop was requested, the panel shows partial progress; otherwise that group is
        // uploaded. Either way the flag is cleared so the end-of-sync branch does not run.
        for (Map.Entry<Long, List<ImageBean>> entry : mPhotoHashMap.entrySet()) {
            if (!is_found) {
                if (entry.getKey() == space_date) {
                    is_found = true;
                }
                continue;
            }
            if (is_stop_check) {
                dismissStopDialog();
                setSyncText();
                onUploadState(3);
            } else {
                mvpPresenter.onUpdatePhotoTask(entry.getKey(), entry.getValue());
            }
            is_found = false;
            break;
        }
        // After the last group: close the stop dialog, tell the presenter syncing ended, show the
        // finished panel and dialog, and reload the timeline from page 1.
        if (is_found) {
            dismissStopDialog();
            if (mvpPresenter != null) {
                mvpPresenter.onUploadChildPhotoEnd();
            }
            onUploadState(4);
            ShowTimeLineDialog.newInstance(mContext).show();
            if (mvpPresenter != null) {
                onTimeLineRefresh();
            }
        } else {
            // While the chain continues, the group just checked is put at the top of the timeline
            // when it has content.
            if (homeTimeLine != null && !homeTimeLine.isEmpty()) {
                mAdapter.addData(0, homeTimeLine);
            }
        }
    }

    @Override
    public void onError() {
        swipeRefreshLayout.setRefreshing(false);
        if (mAdapter != null) {
            mAdapter.loadMoreFail();
        }
        if (pager_number != 1) {
            pager_number--;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCallBack(RefreshEvent msg) {
        if (msg.getCode() == 1) {//刷新
            onTimeLineRefresh();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onVisible() {
        // Refreshes the unread badge each time the fragment becomes visible.
        super.onVisible();
        onShowMessage();
    }

    private void onShowMessage() {
        UserUtils.onGetPushCount(new IResultObject() {
            @Override
            public void onSuccess(Object data) {
                if (data == null) {
                    return;
                }
                PushCount entity = (PushCount) data;
                // Zero hides the badge; counts above 9 show "9+". For example, 12 shows "9+" and 3
                // shows "3". On failure the badge is left as it was.
                if (entity.push_count == 0) {
                    get(R.id.tv_home_message_count).setVisibility(View.GONE);
                } else {
                    get(R.id.tv_home_message_count).setVisibility(View.VISIBLE);
                    if (entity.push_count > 9) {
                        setViewText(R.id.tv_home_message_count, "9+");
                    } else {
                        setViewText(R.id.tv_home_message_count, String.valueOf(entity.push_count));
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Created on first show and reused afterwards; onCheckScanText dismisses it.
     */
    private ProcessDialog loadingDialog = null;

    private void showProgressDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(mContext);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Created on first use and reused; it stays open until the upload chain reaches a group
     * boundary or finishes.
     */
    private StopDialog stopDialog = null;

    private void showStopDialog() {
        if (stopDialog == null) {
            stopDialog = new StopDialog(mContext);
        }
        stopDialog.show();
    }

    private void dismissStopDialog() {
        if (stopDialog != null) {
            stopDialog.dismiss();
        }
    }

    @Override
    public void onCheckScanText(String url) {
        RecognizeService.recGeneralBasic(mContext, mvpPresenter.getFilePath(), s -> showToast(s));
        dismissProgressDialog();
    }

    @Override
    public void onUpdateSyncCount() {
        get(R.id.tv_checking_count).post(() -> setSyncIngText());
    }
}
