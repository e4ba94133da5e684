/*
 * Drives the user's profile tab: it shows login state, avatar, name and badges from the user data
 * cached in MDApplication, an unread-message count, and two four-column menu grids plus a banner
 * built from MineData that MinePresenter fetches. Each time the tab becomes visible or resumes,
 * onUpdateUserInfo redraws from the cache and, when the cached mobile is empty, fetches user info,
 * roles and basic info, redrawing after each success. Taps on fixed views go through onClick,
 * while grid taps map the item's id to a screen in onEnterActivity. Login, message and scan
 * screens report back through onActivityResult by request code, and scanning first needs camera
 * and storage permission.
 */
package com.brameno.mdyjh.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.BasicUserInfo;
import com.brameno.mdyjh.model.MineData;
import com.brameno.mdyjh.model.UserInfo;
import com.brameno.mdyjh.model.UserRole;
import com.brameno.mdyjh.model.push.PushCount;
import com.brameno.mdyjh.presenter.MinePresenter;
import com.brameno.mdyjh.ui.activity.AboutActivity;
import com.brameno.mdyjh.ui.activity.InterestTagActivity;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.brameno.mdyjh.ui.activity.emqa.WebEMQAActivity;
import com.brameno.mdyjh.ui.activity.expert.CourseBoughtListActivity;
import com.brameno.mdyjh.ui.activity.garden.GardenListInternalActivity;
import com.brameno.mdyjh.ui.activity.garden.GardenListNormalActivity;
import com.brameno.mdyjh.ui.activity.scan.ScanIdentifyActivity;
import com.brameno.mdyjh.ui.activity.set.FeedbackActivity;
import com.brameno.mdyjh.ui.activity.set.OneKeyLoginPreActivity;
import com.brameno.mdyjh.ui.activity.set.SystemMessageActivity;
import com.brameno.mdyjh.ui.activity.set.SystemSettingActivity;
import com.brameno.mdyjh.ui.activity.set.UserHistoryActivity;
import com.brameno.mdyjh.ui.activity.set.UserInfoActivity;
import com.brameno.mdyjh.ui.activity.train.TrainListActivity;
import com.brameno.mdyjh.ui.activity.webview.WebCouponActivity;
import com.brameno.mdyjh.ui.activity.webview.WebOrderActivity;
import com.brameno.mdyjh.ui.activity.webview.WebSignActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.ui.adapter.MineMenuAdapter;
import com.brameno.mdyjh.ui.view.CircleImageView;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.QRCodeUtils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IMineView;
import com.brameno.mdyjh.view.IResult;
import com.brameno.mdyjh.view.IResultObject;
import com.brameno.mdyjh.view.IRoleResult;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MineNewFragment extends BaseMvpFragment<MinePresenter> implements IMineView, View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request codes that onActivityResult uses to tell which screen returned.
     */
    private final int REQ_LOGIN = 1301;
    private final int REQ_MSG = 1302;
    private final int REQ_SCAN = 1303;
    private final int RC_CAMERA_PHONE = 1307;
    private final int RC_CAMERA_SCAN = 1308;

    private CircleImageView iv_header;
    private RecyclerView rv_normal;
    private MineMenuAdapter mNormalAdapter;
    private RecyclerView rv_admin;
    private MineMenuAdapter mAdminAdapter;
    /**
     * Menu and banner data from the presenter; null until the first onGetMineDataResp. Grid click
     * handlers index its lists by adapter position.
     */
    private MineData mMineData;

    /**
     * Item ids sent with each menu entry and matched in onEnterActivity; ids without a case there
     * fall to default and do nothing.
     */
    private final static int ENTER_COURSE = 10;
    private final static int ENTER_PARTNER = 11;
    private final static int ENTER_CITY_PARTNER = 12;
    private final static int ENTER_COUPON = 13;
    private final static int ENTER_TICKET = 14;
    private final static int ENTER_TOPIC = 15;
    private final static int ENTER_FLAG = 16;
    private final static int ENTER_GARDEN = 17;
    private final static int ENTER_CARD = 18;
    private final static int ENTER_ORDER = 19;
    private final static int ENTER_TRAIN = 20;
    private final static int ENTER_DATA = 21;
    private final static int ENTER_CHECK_TICKET = 22;
    private final static int ENTER_REPORT_PRINTER = 23;
    private final static int ENTER_NAME = 24;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // A null parent means the root's layout_* attributes in fragment_mine_new are not applied
        // when inflating.
        return inflater.inflate(R.layout.fragment_mine_new, null);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void bindViews(View view) {
        iv_header = (CircleImageView)get(R.id.iv_header);
        ViewGroup.LayoutParams lp = get(R.id.iv_ad).getLayoutParams();
        // The banner is the screen width less 30dp, and its height keeps an 86:332 ratio; for
        // example, a 1080 px screen where dip2px(30f) gives 90 yields width 990 and height
        // 990*86/332 = 256 after integer division.
        lp.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(30f);
        lp.height = lp.width * 86 / 332;
        get(R.id.iv_ad).setLayoutParams(lp);

        rv_normal = (RecyclerView)get(R.id.rv_normal);
        // Both grids use four columns.
        rv_normal.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The adapters start empty and are filled in onGetMineDataResp.
        mNormalAdapter = new MineMenuAdapter(mContext, new ArrayList<>());
        rv_normal.setAdapter(mNormalAdapter);

        rv_admin = (RecyclerView)get(R.id.rv_admin);
        rv_admin.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdminAdapter = new MineMenuAdapter(mContext, new ArrayList<>());
        rv_admin.setAdapter(mAdminAdapter);
    }

    @Override
    protected void lazyLoad() {
        // Only sets the base class field mBuryType to 27; onActivityResult also calls this when
        // the login screen returns.
        mBuryType = 27;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pairs the base class calls: showing the fragment starts with onBuryStart, and hiding it
        // calls onBuryReport.
        if (!hidden) {
            onBuryStart();
        } else {
            onBuryReport();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.tv_scan).setOnClickListener(this);
        get(R.id.iv_set).setOnClickListener(this);
        get(R.id.iv_header).setOnClickListener(this);
        get(R.id.rl_user).setOnClickListener(this);
        get(R.id.tv_login).setOnClickListener(this);
        get(R.id.tv_message).setOnClickListener(this);
        get(R.id.tv_order).setOnClickListener(this);
        get(R.id.tv_set).setOnClickListener(this);
        get(R.id.tv_feedback).setOnClickListener(this);
        get(R.id.tv_about).setOnClickListener(this);
        get(R.id.tv_help).setOnClickListener(this);
        get(R.id.tv_version).setOnClickListener(this);
        get(R.id.tv_history).setOnClickListener(this);
        get(R.id.iv_ad).setOnClickListener(this);
        get(R.id.tv_version_text).setOnClickListener(this);

        // The adapter was handed this same commonly_list in onGetMineDataResp, so the click
        // position indexes the matching item.
        mNormalAdapter.setOnItemClickListener((adapter, view, position) -> {
            onEnterActivity(mMineData.commonly_list.get(position).id, mMineData.commonly_list.get(position).url_value);
        });

        // Same mapping for the admin grid, backed by system_list.
        mAdminAdapter.setOnItemClickListener((adapter, view, position) -> {
            onEnterActivity(mMineData.system_list.get(position).id, mMineData.system_list.get(position).url_value);
        });
    }

    @Override
    protected void processLogic() {
        // The version text is set once, when the logic is set up, not on every visit.
        getTextView(R.id.tv_version).setText(SystemUtils.getVersionShort(mContext));
    }

    @Override
    protected void onVisible() {
        // Refreshes the profile and the unread badge every time the fragment becomes visible.
        super.onVisible();
        onUpdateUserInfo();
        onShowMessage();
    }

    private void onShowUserInfo() {
        UserInfo userInfo = MDApplication.getInstance().getUserInfo();

        // The user counts as logged in only when both user_id and the token are non-empty;
        // otherwise the login prompt replaces the user block.
        if (TextUtils.isEmpty(userInfo.user_id) || TextUtils.isEmpty(MDApplication.getInstance().getToken()) ) {
            get(R.id.tv_login).setVisibility(View.VISIBLE);
            get(R.id.rl_user).setVisibility(View.GONE);
        } else {
            get(R.id.tv_login).setVisibility(View.GONE);
            get(R.id.rl_user).setVisibility(View.VISIBLE);
        }

        // The avatar is loaded whether or not the user is logged in, with the options from
        // BitmapUtils.getDefaultHead applied.
        Glide.with(this)
                .load(userInfo.headimgurl)
                .apply(BitmapUtils.getDefaultHead())
                .into(iv_header);

        getTextView(R.id.tv_name).setText(UserUtils.formatStringToEmpty(userInfo.realname));

        onShowRole();
        // Menu data is requested only while nothing usable is cached (null or isEmpty) and a
        // presenter exists, so later visits do not refetch once it has loaded; the reply arrives
        // in onGetMineDataResp.
        if ((mMineData == null || mMineData.isEmpty()) && mvpPresenter != null) {
            mvpPresenter.onGetMineData();
        }
    }

    public void onShowBasicUserInfo() {
        BasicUserInfo basicUserInfo = MDApplication.getInstance().getBasicUserInfo();

        // The auth badge shows only when is_partner equals exactly 1.
        if (basicUserInfo.is_partner == 1) {
            get(R.id.iv_auth).setVisibility(View.VISIBLE);
        } else {
            get(R.id.iv_auth).setVisibility(View.GONE);
        }

        int user_choose_type = MDApplication.getInstance().getRoleInfo().user_choose_type;
        // The header decoration needs is_beautiful_teacher == 1 and a role choice other than 2 or
        // 3; for example, flag 1 with type 1 shows it, while flag 1 with type 2 hides it.
        if (basicUserInfo.is_beautiful_teacher == 1 && user_choose_type != 2 && user_choose_type != 3) {
            iv_header.setBorderColor(mContext.getResources().getColor(R.color.header));
            get(R.id.iv_head_activity).setVisibility(View.VISIBLE);
            get(R.id.iv_activity).setVisibility(View.VISIBLE);
        } else {
            iv_header.setBorderColor(mContext.getResources().getColor(R.color.transparent));
            get(R.id.iv_head_activity).setVisibility(View.GONE);
            get(R.id.iv_activity).setVisibility(View.GONE);
        }
    }

    private void onShowMessage() {
        // This is an asynchronous fetch, and a failure leaves the badge as it was.
        UserUtils.onGetPushCount(new IResultObject() {
            @Override
            public void onSuccess(Object data) {
                // A null result also leaves the badge unchanged.
                if (data == null) { return; }
                PushCount pushCount = (PushCount)data;
                // The badge is hidden at 0, shows the digit for 1 to 9, and shows "9+" above 9, so
                // 12 shows "9+".
                if (pushCount.push_count == 0) {
                    get(R.id.tv_mine_message_count).setVisibility(View.GONE);
                } else {
                    get(R.id.tv_mine_message_count).setVisibility(View.VISIBLE);
                    if (pushCount.push_count > 9) {
                        setViewText(R.id.tv_mine_message_count, "9+");
                    } else {
                        setViewText(R.id.tv_mine_message_count, String.valueOf(pushCount.push_count));
                    }
                }
            }

            @Override
            public void onFailed() { }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id. Any branch that returns early skips the disableView call at
        // the end.
        switch (view.getId()) {
            case R.id.tv_scan:
                onScanCode();
                break;
            case R.id.tv_set:
            case R.id.iv_set:
                onSetting();
                break;
            case R.id.iv_header:
            case R.id.tv_login:
            case R.id.rl_user:
                onUserInfo();
                break;
            case R.id.tv_message:
                startActivityForResult(SystemMessageActivity.newInstance(mContext), REQ_MSG);
                break;
            case R.id.tv_order:
                // When not logged in, this returns before disableView, so the order button stays
                // enabled.
                if (!UserUtils.checkLogin(mContext)) { return; }
                String user_id = MDApplication.getInstance().getUserInfo().user_id;
                // MessageFormat fills the placeholders of the url_order string resource with
                // user_id; single quotes in that pattern act as quoting characters, not literal
                // text.
                startActivity(WebOrderActivity.newIntent(mContext, MessageFormat.format(getString(R.string.url_order), user_id)));
                break;
            case R.id.tv_about:
                onAbout();
                break;
            case R.id.tv_feedback:
                startActivity(FeedbackActivity.newInstance(mContext));
                break;
            case R.id.tv_help:
                startActivity(WebViewNoRefreshActivity.newIntent(mContext, getString(R.string.help_center), getString(R.string.url_help)));
                break;
            case R.id.tv_history:
                if (UserUtils.checkLogin(mContext)) {
                    startActivity(UserHistoryActivity.newIntent(mContext));
                }
                break;
            case R.id.iv_ad:
                // Opens the banner target from adv_map's click_url and applets_url.
                UserUtils.app2WXMiniOrWeb(mContext, mMineData.adv_map.click_url, mMineData.adv_map.applets_url, 62);
                break;
            // Has a listener but no action here; only the trailing disableView runs.
            case R.id.tv_version_text:
                break;
            default:
                break;
        }
        // Runs after every branch that reaches the end of the switch, including default.
        UserUtils.disableView(view);
    }

    /**
     * id is the menu item's id, and url is its url_value, passed in from the grid click handlers.
     */
    private void onEnterActivity(int id, String url) {

        switch (id) {
            case ENTER_COURSE:
                // The screens guarded this way open only when UserUtils.checkLogin returns true.
                if (UserUtils.checkLogin(mContext)) {
                    startActivity(CourseBoughtListActivity.newIntent(mContext));
                }
                break;
            case ENTER_PARTNER:
                startActivity(WebViewNoRefreshActivity.newIntent(mContext, "", url));
                break;
            case ENTER_CITY_PARTNER:
                break;
            case ENTER_COUPON:
                if (UserUtils.checkLogin(mContext)) {
                    startActivity(WebCouponActivity.newIntent(mContext));
                }
                break;
            case ENTER_ORDER:
                // userid and mobile are added through addUrlParameter, but device_type and entryby
                // are joined on with a literal '&' by string concatenation.
                String order_url = SystemUtils.addUrlParameter(url, "userid=" + MDApplication.getInstance().getUserInfo().user_id);
                order_url = SystemUtils.addUrlParameter(order_url, "mobile=" + MDApplication.getInstance().getUserInfo().mobile);
                order_url = order_url + "&device_type=1&entryby=1";
                Log.d("order", order_url);
                startActivity(WebEMQAActivity.newIntent(mContext, order_url));
                break;
            case ENTER_TICKET:
                // The URL is opened in WebSignActivity with a fixed title string.
                startActivity(WebSignActivity.newIntent(mContext, url, "我的门票"));
                break;
            case ENTER_TOPIC:
                break;
            case ENTER_FLAG:
                if (UserUtils.checkLogin(mContext)) {
                    startActivity(InterestTagActivity.newIntent(mContext));
                }
                break;
            case ENTER_GARDEN:
                if (UserUtils.checkLogin(mContext)) {
                    // account_role 10 opens the normal garden list, and any other role opens the
                    // internal list.
                    if (MDApplication.getInstance().getBasicUserInfo().account_role == 10) {
                        startActivity(GardenListNormalActivity.newIntent(mContext));
                    } else {
                        startActivity(GardenListInternalActivity.newIntent(mContext));
                    }
                }
                break;
            case ENTER_CARD:
                break;
            case ENTER_TRAIN:
                startActivity(TrainListActivity.newIntent(mContext));
                break;
            case ENTER_DATA:
                startActivity(WebSignActivity.newIntent(mContext, url, "业务仪表盘"));
                break;
            case ENTER_REPORT_PRINTER:
                onConnectPrinter();
                break;
            case ENTER_NAME:
                // This link uses the parameter key "userId", unlike the "userid" key in the order
                // link.
                String name_url = SystemUtils.addUrlParameter(url, "userId=" + MDApplication.getInstance().getUserInfo().user_id);
                startActivity(WebSignActivity.newIntent(mContext, name_url, "我的报名"));
                break;
            default: break;
        }
    }

    private void onConnectPrinter() {
        // Asks PermissionHelper for location permission under request code 9; if it is refused, a
        // toast is shown.
        List<PermissionHelper.PermissionType> permissionTypes = new ArrayList<>();
        permissionTypes.add(PermissionHelper.PermissionType.LOCATION);
        PermissionHelper.requestPermissions(getActivity(), 9, permissionTypes, "连接打印机", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                showToast("需要位置权限才能连接打印机");
            }
        });
    }

    private void onAbout() {
        startActivity(new Intent(mContext, AboutActivity.class));
    }

    private void onSetting() {
        startActivity(SystemSettingActivity.newIntent(mContext));
    }

    private void onUserInfo() {
        // Unlike onShowUserInfo, this checks mobile instead of user_id together with the token.
        // The login screen is started for a result, so its return reaches onActivityResult as
        // REQ_LOGIN.
        if (TextUtils.isEmpty(MDApplication.getInstance().getUserInfo().mobile) ||
                TextUtils.isEmpty(MDApplication.getInstance().getToken()) ) {
            startActivityForResult(OneKeyLoginPreActivity.newIntent(mContext), REQ_LOGIN);
        } else {
            startActivity(UserInfoActivity.newIntent(mContext));
        }
    }

    @Override
    public void onResume() {
        // Also refreshes here, so a resume that also makes the fragment visible runs
        // onUpdateUserInfo twice.
        super.onResume();
        onUpdateUserInfo();
    }

    private void onUpdateUserInfo() {
        // Redraws from the cached data first, so the screen updates before any network reply.
        onShowUserInfo();
        onShowBasicUserInfo();

        // An empty cached mobile triggers two independent fetches, and their failures are ignored,
        // leaving the cached display. With a mobile present, no request is made.
        if (TextUtils.isEmpty(MDApplication.getInstance().getUserInfo().mobile)) {
            UserUtils.onGetUserInfo(new IResult() {
                @Override
                public void onSuccess() {
                    onShowUserInfo();
                }

                @Override
                public void onFailed() {
                }
            });

            UserUtils.onGetUserRoles(new IRoleResult() {
                @Override
                public void onSuccess(UserRole userRole) {
                    // Basic info is fetched only after roles succeed, and the badges are redrawn
                    // from it.
                    UserUtils.onGetBasicUserInfo(new IResult() {
                        @Override
                        public void onSuccess() {
                            onShowBasicUserInfo();
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // REQ_LOGIN reruns lazyLoad, and REQ_MSG refetches the unread count after the message
        // screen closes.
        if (requestCode == REQ_LOGIN) {
            lazyLoad();
        } else if (requestCode == REQ_MSG) {
            onShowMessage();
        } else if (requestCode == REQ_SCAN) {
            // The scan result is handled only for the QR result code and passed to QRCodeUtils
            // with MainActivity.REQ_COURSE.
            if (resultCode == ScanIdentifyActivity.RESULT_CODE_QR_SCAN) {
                QRCodeUtils.onDealScan(mContext, data, MainActivity.REQ_COURSE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions lets it rerun the @AfterPermissionGranted(RC_CAMERA_SCAN)
        // method once all permissions for that code are granted. After that, every returned
        // permission is passed to PermissionHelper.handlePermissionDenied, whatever its grant
        // result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        for (String permString : permissions) {
            PermissionHelper.handlePermissionDenied(getActivity(), permString);
        }
    }

    /**
     * Left empty; required by EasyPermissions.PermissionCallbacks.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Asks PermissionHelper for camera and storage under RC_CAMERA_SCAN. Once granted, the scanner
     * opens for result as REQ_SCAN; if refused, a toast is shown. The annotation lets
     * EasyPermissions call this again after a grant.
     */
    @AfterPermissionGranted(RC_CAMERA_SCAN)
    public void onScanCode() {
        List<PermissionHelper.PermissionType> permissionTypes = new ArrayList<>();
        permissionTypes.add(PermissionHelper.PermissionType.CAMERA);
        permissionTypes.add(PermissionHelper.PermissionType.STORAGE);
        PermissionHelper.requestPermissions(getActivity(), RC_CAMERA_SCAN, permissionTypes, "扫码", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                startActivityForResult(ScanIdentifyActivity.newIntent(mContext), REQ_SCAN);
            }

            @Override
            public void onDenied() {
                showToast("需要相机和存储权限才能完成扫码");
            }
        });
    }

    @Override
    public void onGetMineDataResp(MineData data) {
        // A null reply is ignored and the earlier data is kept.
        if (data == null) { return; }
        mMineData = data;

        // A null commonly_list leaves the normal grid as it was.
        if (mMineData.commonly_list != null) {
            mNormalAdapter.setNewData(mMineData.commonly_list);
        }

        // A null or empty system_list hides the whole ll_admin section instead of showing an empty
        // grid.
        if (mMineData.system_list != null && mMineData.system_list.size() != 0) {
            mAdminAdapter.setNewData(mMineData.system_list);
        } else {
            get(R.id.ll_admin).setVisibility(View.GONE);
        }

        // The banner shows only when adv_map exists and is not isEmpty, and its cover is loaded
        // with the rounded option 4.
        if (mMineData.adv_map != null && !mMineData.adv_map.isEmpty()) {
            get(R.id.iv_ad).setVisibility(View.VISIBLE);
            Glide.with(this).load(mMineData.adv_map.cover_img_url).apply(BitmapUtils.getRoundOption(4)).into(getImageView(R.id.iv_ad));
        } else {
            get(R.id.iv_ad).setVisibility(View.GONE);
        }
    }

    private void goServiceOrder() {
    }

    /**
     * Called from onShowUserInfo on every redraw; its body is empty.
     */
    private void onShowRole() {
    }
}
