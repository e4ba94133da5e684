/*
 * Builds the service home tab. It asks ServicePresenter for one ServiceData bundle, keeps it in
 * mServiceData and passes it to init methods that fill the header, notice bar, menu grid, training
 * list, advert and live list. It then starts a separate paged feed of random items under those
 * sections. The presenter answers through the IServiceView callbacks, and some of those callbacks
 * open a screen only after an authority reply that carries a kindergarten list. Clicks, scroll
 * position, activity results and RefreshEvent messages go back into the presenter or into
 * mServiceData, which later clicks read. The scroll listener and onGetRandomDataResp share
 * pager_number and mRandomList to track which feed page comes next.
 */
package com.brameno.mdyjh.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.OrgList;
import com.brameno.mdyjh.model.coursewareMaster.CMUserInfo;
import com.brameno.mdyjh.model.event.RefreshEvent;
import com.brameno.mdyjh.model.grow.GrowClass;
import com.brameno.mdyjh.model.observe.OBKinderInfo;
import com.brameno.mdyjh.model.observe.OBKinderModel;
import com.brameno.mdyjh.model.push.PushCount;
import com.brameno.mdyjh.model.service.ServiceData;
import com.brameno.mdyjh.model.service.ServiceNoticeData;
import com.brameno.mdyjh.model.service.ServiceRandomData;
import com.brameno.mdyjh.presenter.ServicePresenter;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.brameno.mdyjh.ui.activity.MeetingListActivity;
import com.brameno.mdyjh.ui.activity.MonthFeaturedActivity;
import com.brameno.mdyjh.ui.activity.actv.ActvHomeActivity;
import com.brameno.mdyjh.ui.activity.album.ClassAlbumActivity;
import com.brameno.mdyjh.ui.activity.emqa.WebEMQAActivity;
import com.brameno.mdyjh.ui.activity.emqa.WeighClassActivity;
import com.brameno.mdyjh.ui.activity.grow.GrowClassChildListActivity;
import com.brameno.mdyjh.ui.activity.home.HomeTeachActivity;
import com.brameno.mdyjh.ui.activity.live.LiveActivityHomeActivity;
import com.brameno.mdyjh.ui.activity.live.LivePlayerActivity;
import com.brameno.mdyjh.ui.activity.mytrain.MyTrainDetailNewActivity;
import com.brameno.mdyjh.ui.activity.mytrain.MyTrainListActivity;
import com.brameno.mdyjh.ui.activity.print.PrinterHomeActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialAudioActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialVideoActivity;
import com.brameno.mdyjh.ui.activity.scan.ScanCodeActivity;
import com.brameno.mdyjh.ui.activity.scan.ScanIdentifyActivity;
import com.brameno.mdyjh.ui.activity.set.SystemMessageActivity;
import com.brameno.mdyjh.ui.activity.topic.HomeworkListActivity;
import com.brameno.mdyjh.ui.activity.train.TrainDetailActivity;
import com.brameno.mdyjh.ui.activity.train.TrainListActivity;
import com.brameno.mdyjh.ui.activity.webview.WebShopActivity;
import com.brameno.mdyjh.ui.adapter.service.ServiceCourseAdapter;
import com.brameno.mdyjh.ui.adapter.service.ServiceLiveAdapter;
import com.brameno.mdyjh.ui.adapter.service.ServiceMenuAdapter;
import com.brameno.mdyjh.ui.adapter.service.ServiceRandomAdapter;
import com.brameno.mdyjh.ui.adapter.service.ServiceTeachAdapter;
import com.brameno.mdyjh.ui.adapter.service.ServiceTrainNewAdapter;
import com.brameno.mdyjh.ui.view.dialog.GrowClassChooseDialog;
import com.brameno.mdyjh.uni.UniCategory;
import com.brameno.mdyjh.uni.UniHelper;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.BuryReportUtils;
import com.brameno.mdyjh.utils.LogUtils;
import com.brameno.mdyjh.utils.NetworkUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.QRCodeUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IResultObject;
import com.brameno.mdyjh.view.IServiceView;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Fragment that serves as the view for ServicePresenter and as the single click handler for the
 * fixed header and section buttons registered in setListener.
 */
public class ServiceFragment extends BaseMvpFragment<ServicePresenter>
        implements IServiceView, View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. REQ_SCAN
     * comes from the header scan button, while REQ_REGISTER comes from menu click_type 18, so each
     * kind of scan result takes its own branch.
     */
    private static final int REQ_MSG        = 1502;
    private static final int REQ_SCAN       = 1503;
    private static final int REQ_NOTICE     = 1504;
    private static final int REQ_REGISTER   = 1505;

    private SwipeRefreshLayout  swipeRefreshLayout;
    private NestedScrollView mScrollView;
    /**
     * One RecyclerView per section. bindViews gives all of them except rv_menu a vertical
     * LinearLayoutManager, while initMenu picks rv_menu's manager again on every load.
     */
    private RecyclerView rv_menu;
    private RecyclerView rv_train;
    private RecyclerView rv_course;
    private RecyclerView rv_teach;
    private RecyclerView rv_live;
    private RecyclerView rv_random;

    /**
     * bindViews builds mRandomAdapter up front. Each of the other adapters is created on the first
     * load that has data and is afterwards only given new lists, so its click listeners are
     * attached once.
     */
    private ServiceMenuAdapter          mMenuAdapter;
    private ServiceTeachAdapter         mTeachAdapter;
    private ServiceLiveAdapter          mLiveAdapter;
    private ServiceTrainNewAdapter      mTrainAdapter;
    private ServiceCourseAdapter        mCourseAdapter;
    private ServiceRandomAdapter        mRandomAdapter;

    /**
     * Latest bundle from onGetServiceDataResp. It stays null until the first non-null reply; the
     * click handlers, the notice refresh and the class chooser read it.
     */
    private ServiceData mServiceData;
    /**
     * Random feed items in display order. The scroll listener joins their ids so the server knows
     * which items are already shown, and item clicks index into this list by adapter position.
     */
    private List<ServiceRandomData> mRandomList = new ArrayList<>();
    /**
     * Page number of the random feed. It is reset to 1 on each full load, pre-incremented before
     * each next-page request, and decremented back when a page comes back empty.
     */
    private int pager_number = 1;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null root, so the XML root's layout attributes are not resolved against
        // container at this point.
        return inflater.inflate(R.layout.fragment_service, null);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void lazyLoad() {
        EventBus.getDefault().register(this);
        mBuryType = 26;
        if ( mvpPresenter != null ) {
            mvpPresenter.onGetServiceData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if ( !hidden ) { /* 显示 */
            onBuryStart();
        } else { /* 不在最前端界面显示 */
            onBuryReport();
        }
    }

    @Override
    protected ServicePresenter createPresenter() {
        return new ServicePresenter(this);
    }

    @Override
    protected void bindViews(View view) {
        swipeRefreshLayout = get(R.id.swipeRefreshLayout);
        mScrollView = get(R.id.scroll_view);
        rv_menu = get(R.id.rv_menu);
        rv_train = get(R.id.rv_train);
        rv_train.setLayoutManager(new LinearLayoutManager(mContext));
        rv_course = get(R.id.rv_course);
        rv_course.setLayoutManager(new LinearLayoutManager(mContext));
        rv_teach = get(R.id.rv_teach);
        rv_teach.setLayoutManager(new LinearLayoutManager(mContext));
        rv_live = get(R.id.rv_live);
        rv_live.setLayoutManager(new LinearLayoutManager(mContext));
        rv_random = get(R.id.rv_random);
        rv_random.setLayoutManager(new LinearLayoutManager(mContext));
        mRandomAdapter = new ServiceRandomAdapter(mContext, mRandomList);
        rv_random.setAdapter(mRandomAdapter);
    }

    /**
     * Wires the header and section buttons to onClick, pull-to-refresh to a full reload, reaching
     * the bottom of the scroll view to the next random page, and random-item taps to a screen
     * chosen by feed_type.
     */
    @Override
    protected void setListener() {
        get(R.id.cl_message).setOnClickListener(this);
        get(R.id.iv_scan).setOnClickListener(this);
        get(R.id.cl_service_tips).setOnClickListener(this);
        get(R.id.tv_train_more).setOnClickListener(this);
        get(R.id.tv_train_add).setOnClickListener(this);
        get(R.id.tv_course_more).setOnClickListener(this);
        get(R.id.iv_ad).setOnClickListener(this);
        get(R.id.tv_teach_online_more).setOnClickListener(this);
        get(R.id.tv_live_more).setOnClickListener(this);
        get(R.id.cl_class).setOnClickListener(this);
        // Pull-to-refresh repeats the full load. onGetServiceDataResp then stops the spinner and
        // restarts the random feed at page 1.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if ( mvpPresenter != null ) {
                mvpPresenter.onGetServiceData();
            }
        });
        // load the next page of random items when scrolled to the bottom
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // True only when scrolled exactly to the end, because the content child's height minus
            // the viewport height is the largest possible scrollY. Example: with 3000 px of
            // content in an 1800 px viewport, the request fires when scrollY reaches 1200.
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())){
                if ( mvpPresenter != null ) {
                    // Empty replies can push pager_number below 1. Clamping it here means the
                    // request below asks for page 2 at the lowest.
                    if (pager_number < 1) pager_number = 1;
                    // Builds a comma-separated list of the ids already loaded. For example, ids a,
                    // b and c give "a,b,c", and an empty list sends an empty string.
                    String ids = "";
                    for ( int i = 0; i < mRandomList.size(); i++ ) {
                        if (TextUtils.isEmpty(ids)) {
                            ids = mRandomList.get(i).id;
                        } else {
                            ids += "," + mRandomList.get(i).id;
                        }
                    }
                    // The pre-increment makes this a request for the page after the current one.
                    // If that page comes back empty, onGetRandomDataResp rolls the counter back.
                    mvpPresenter.onGetRandomData(++pager_number, ids);
                }
            }
        });
        // Routes by feed_type. A value of 1 opens the video player, 3 opens the audio player, and
        // any other value opens click_url in the web screen. Every tap is then reported through
        // onSaveUserPoint with the item's id.
        mRandomAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mRandomList.get(position).feed_type == 1) {
                startActivity(TeachMaterialVideoActivity.newIntent(mContext, mRandomList.get(position).id, mRandomList.get(position).title, mRandomList.get(position).click_url));
            } else if (mRandomList.get(position).feed_type == 3) {
                startActivity(TeachMaterialAudioActivity.newIntent(mContext, mRandomList.get(position).id, mRandomList.get(position).title, mRandomList.get(position).click_url));
            } else {
                startActivity(WebShopActivity.newIntent(mContext, mRandomList.get(position).id, "", mRandomList.get(position).click_url));
            }
            BuryReportUtils.onSaveUserPoint(mRandomList.get(position).id, 42, null);
        });
    }

    @Override
    protected void onVisible() {
        onShowMessage();
        if (mvpPresenter != null) {
            mvpPresenter.onGetServiceNotice();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.cl_class:
                onChooseClass();
                break;
            case R.id.cl_message:
                startActivityForResult(SystemMessageActivity.newInstance(mContext), REQ_MSG);
                break;
            case R.id.iv_scan:
            case R.id.tv_train_add:
                onScanCode();
                break;
            case R.id.cl_service_tips:
                goServiceTips();
                break;
            case R.id.tv_train_more:
                startActivity(MyTrainListActivity.newIntent(mContext));
                break;
            case R.id.iv_ad:
                // Opens the advert through its click_url and applets_url. iv_ad is only visible
                // once initAd has found a non-empty adv_map.
                UserUtils.app2WXMiniOrWeb(mContext, mServiceData.adv_map.click_url, mServiceData.adv_map.applets_url, 63);
                break;
            case R.id.tv_teach_online_more:
                startActivity(TeachMaterialActivity.newIntent(mContext));
                break;
            case R.id.tv_live_more:
                startActivity(LiveActivityHomeActivity.newIntent(mContext));
                break;
        }
        UserUtils.disableView(v);
    }

    /**
     * Opens the target of the notice bar. Type 1 goes to the homework list for training_id, and
     * any other type goes to the training detail screen with -1 as its first argument. Both start
     * with REQ_NOTICE, so the notice is fetched again on return.
     */
    private void goServiceTips() {
        // There is nothing to open when the notice is missing or empty, which matches
        // initNoticeData hiding the bar in that case.
        if ( mServiceData.notice_map == null || mServiceData.notice_map.isEmpty()) {
            return;
        }
        if ( mServiceData.notice_map.type == 1 ) {
            startActivityForResult(HomeworkListActivity.newIntent(mContext, mServiceData.notice_map.training_id), REQ_NOTICE);
        } else {
            startActivityForResult(TrainDetailActivity.newIntent(mContext, -1, mServiceData.notice_map.training_id), REQ_NOTICE);
        }
    }

    /**
     * Requests camera and storage together. Only when both are granted does the identify scanner
     * start with REQ_SCAN; otherwise a toast explains why both are needed.
     */
    private void onScanCode() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.CAMERA);
        permissions.add(PermissionHelper.PermissionType.STORAGE);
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
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)  {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(getActivity(), permission);
        }
    }

    /**
     * Fetches the unread push count and updates the badge. A count of 0 hides it, 1 to 9 show the
     * number, and anything above 9 shows "9+", so a count of 12 displays as 9+. A null result or a
     * failure leaves the badge as it was.
     */
    private void onShowMessage() {
        UserUtils.onGetPushCount(new IResultObject() {
            @Override
            public void onSuccess(Object obj) {
                if ( obj == null ) return;
                PushCount data = (PushCount)obj;
                if (data.push_count == 0) {
                    get(R.id.tv_message_count).setVisibility(View.GONE);
                } else {
                    get(R.id.tv_message_count).setVisibility(View.VISIBLE);
                    if (data.push_count > 9) {
                        setViewText(R.id.tv_message_count, "9+");
                    } else {
                        setViewText(R.id.tv_message_count, String.valueOf(data.push_count));
                    }
                }
            }
            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ( requestCode == REQ_SCAN ) {
            if ( resultCode == ScanIdentifyActivity.RESULT_CODE_QR_SCAN && data != null) {
                QRCodeUtils.onDealScan(mContext, data, MainActivity.REQ_COURSE);
            }
        } else if ( requestCode == REQ_MSG ){
            if ( resultCode == Activity.RESULT_OK ) {
                onShowMessage();
            }
        } else if (requestCode == REQ_NOTICE) {
            if (mvpPresenter != null) {
                mvpPresenter.onGetServiceNotice();
            }
        } else if ( requestCode == REQ_REGISTER ) {
            // The registration scan is used only when the text contains client_type, the parsed
            // parameters hold that key, and the value parses to 2 or 4. Integer.valueOf needs the
            // value to be a decimal integer.
            if ( resultCode == ScanCodeActivity.RESULT_CODE_QR_SCAN && data != null) {
                String result = data.getStringExtra(ScanCodeActivity.INTENT_EXTRA_KEY_QR_SCAN);
                // The substring test runs first as a cheap filter; the map from getUrlValue must
                // then hold client_type as a key before it is read.
                if (result.contains("client_type")) {
                    HashMap<String, String> user_data = NetworkUtils.getUrlValue(result);
                    if (user_data.containsKey("client_type")) {
                        int client_type = Integer.valueOf(user_data.get("client_type"));
                        if (client_type == 2 || client_type == 4) {
                            String user_id = MDApplication.getInstance().getUserInfo().user_id;
                            // The url_register_pc pattern receives the full scanned text as
                            // argument 0 and the current user id as argument 1.
                            String url = MessageFormat.format(getString(R.string.url_register_pc), result, user_id);
                            mContext.startActivity(WebEMQAActivity.newIntent(mContext, url));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onGetServiceDataResp(ServiceData serviceData) {
        swipeRefreshLayout.setRefreshing(false);
        if (serviceData != null) {
            mServiceData = serviceData;
            // The class selector is shown only when there is a non-empty current class name.
            // onGetGrowClassListResp later edits this same class_map.
            if (mServiceData.class_map != null && !TextUtils.isEmpty(mServiceData.class_map.current_class_name)) {
                get(R.id.cl_class).setVisibility(View.VISIBLE);
                setViewText(R.id.tv_class, mServiceData.class_map.current_class_name);
            } else {
                get(R.id.cl_class).setVisibility(View.GONE);
            }
            initUserData();
            initNoticeData();
            initMenu();
            initTrainList();
            initCourseServiceList();
            initAd();
            initLiveList();
            if (mvpPresenter != null) {
                pager_number = 1;
                mvpPresenter.onGetRandomData(pager_number, "");
            }
        }
    }

    @Override
    public void onGetRandomDataResp(List<ServiceRandomData> data) {
        if (data == null || data.size() == 0) {
            // Undoes the scroll listener's increment so the same page is asked for next time.
            // Example: after a reset to 1, an empty first page leaves 0; the next bottom scroll
            // clamps it to 1 and asks for page 2.
            pager_number--;
            return;
        }
        if ( pager_number == 1 ) {
            mRandomList = data;
            mRandomAdapter.setNewData(data);
        } else {
            mRandomAdapter.addData(data);
        }
    }

    @Override
    public void onGetServiceNoticeResp(ServiceNoticeData data) {
        if (mServiceData != null) {
            mServiceData.notice_map = data;
            initNoticeData();
        }
    }

    @Override
    public void onGetCMUserInfoResp(CMUserInfo data) {
        if ( data == null ) {
            startActivity(WebShopActivity.newIntent(mContext, "https://app.example/unauthorized.html" + "?application_id=" + 1));
        } else {
            try {
                JSONObject obj = new JSONObject();
                obj.put("user_id", MDApplication.getInstance().getUserInfo().user_id);
                UniHelper.getInstance().openUni(mContext, UniCategory.CW, obj);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    /**
     * Returns true as soon as one kindergarten has useObservation set, and false for an empty
     * list. The list must be non-null, because the for-each dereferences it.
     */
    public static boolean checkUseObservation(List<OBKinderModel> kinderlist) {
        boolean ret = false;
        for (OBKinderModel model : kinderlist) {
            if ( model.useObservation) {
                ret = true;
                break;
            }
        }
        return ret;
    }
    /**
     * Repeats the early-exit scan of checkUseObservation over useOutDoor. The checks that follow
     * do the same over useDa, useGa, useHsc, useListen and useArtwork.
     */
    public static boolean checkUseOutdoor(List<OBKinderModel> kinderlist) {
        boolean ret = false;
        for (OBKinderModel model : kinderlist) {
            if ( model.useOutDoor) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public static boolean checkUseEvaluation(List<OBKinderModel> kinderlist) {
        boolean ret = false;
        for (OBKinderModel model : kinderlist) {
            if ( model.useDa) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public static boolean checkUseGrowAlbum(List<OBKinderModel> kinderlist) {
        boolean ret = false;
        for (OBKinderModel model : kinderlist) {
            if ( model.useGa) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public static boolean checkUseFeedback(List<OBKinderModel> kinderlist) {
        boolean ret = false;
        for (OBKinderModel model : kinderlist) {
            if ( model.useHsc) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public static boolean checkUseListen(List<OBKinderModel> kinderlist) {
        boolean ret = false;
        for (OBKinderModel model : kinderlist) {
            if ( model.useListen) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public static boolean checkUseuseArtwork(List<OBKinderModel> kinderlist) {
        boolean ret = false;
        for (OBKinderModel model : kinderlist) {
            if ( model.useArtwork) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    @Override
    public void onGetOBKinderInfoResp(OBKinderInfo data) {
        if ( data == null ) {
            startActivity(WebShopActivity.newIntent(mContext, "https://app.example/unauthorized.html" + "?application_id=" + 2));
        } else {
            try {
                boolean bUseMachine = checkUseObservation(data.user_kinderlist);
                if ( bUseMachine ) {
                    JSONObject obj = new JSONObject();
                    obj.put("user_id", MDApplication.getInstance().getUserInfo().user_id);
                    UniHelper.getInstance().openUni(mContext, UniCategory.OBSERVE, obj);
                } else {
                    startActivity(WebShopActivity.newIntent(mContext, "https://app.example/unauthorized.html" + "?application_id=" + 2));
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    @Override
    public void onGetOTKinderInfoResp(OBKinderInfo data) {
        if ( data == null ) {
            startActivity(WebShopActivity.newIntent(mContext, "https://app.example/unauthorized.html" + "?application_id=" + 3));
        } else {
            try {
                boolean bUseMachine = checkUseOutdoor(data.user_kinderlist);
                if ( bUseMachine ) {
                    JSONObject obj = new JSONObject();
                    obj.put("user_id", MDApplication.getInstance().getUserInfo().user_id);
                    UniHelper.getInstance().openUni(mContext, UniCategory.OUTDOOR, obj);
                } else {
                    startActivity(WebShopActivity.newIntent(mContext, "https://app.example/unauthorized.html" + "?application_id=" + 3));
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    @Override
    public void onGetEvaluationKinderInfoResp(OBKinderInfo data) {
        if ( data == null ) {
            startActivity(WebShopActivity.newIntent(mContext, "https://app.example/unauthorized.html" + "?application_id=" + 4));
        } else {
            try {
                boolean bUseMachine = checkUseEvaluation(data.user_kinderlist);
                if ( bUseMachine ) {
                    JSONObject obj = new JSONObject();
                    obj.put("user_id", MDApplication.getInstance().getUserInfo().user_id);
                    UniHelper.getInstance().openUni(mContext, UniCategory.EVALUATION, obj);
                } else {
                    startActivity(WebShopActivity.newIntent(mContext, "https://app.example/unauthorized.html" + "?application_id=" + 4));
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    @Override
    public void onGetGrowKinderInfoResp(OBKinderInfo data) {
        if ( data == null ) {
            startActivity(WebShopActivity.newIntent(mContext, "https://app.example/unauthorized.html" + "?application_id=" + 5));
        } else {
            try {
                boolean bUseMachine = checkUseGrowAlbum(data.user_kinderlist);
                if ( bUseMachine ) {
                    JSONObject obj = new JSONObject();
                    obj.put("user_id", MDApplication.getInstance().getUserInfo().user_id);
                    UniHelper.getInstance().openUni(mContext, UniCategory.GROWTH, obj);
                } else {
                    startActivity(WebShopActivity.newIntent(mContext, "https://app.example/unauthorized.html" + "?application_id=" + 5));
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    @Override
    public void onGetFeedbackKinderInfoResp(OBKinderInfo data) {
        if ( data == null ) {
            startActivity(WebShopActivity.newIntent(mContext, "https://app.example/unauthorized.html" + "?application_id=" + 8));
        } else {
            try {
                boolean bUseMachine = checkUseFeedback(data.user_kinderlist);
                if ( bUseMachine ) {
                    JSONObject obj = new JSONObject();
                    obj.put("user_id", MDApplication.getInstance().getUserInfo().user_id);
                    UniHelper.getInstance().openUni(mContext, UniCategory.FEEDBACK, obj);
                } else {
                    startActivity(WebShopActivity.newIntent(mContext, "https://app.example/unauthorized.html" + "?application_id=" + 8));
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    @Override
    public void onGetListenKinderInfoResp(OBKinderInfo data) {
        if ( data == null ) {
            startActivity(WebShopActivity.newIntent(mContext, "https://app.example/unauthorized.html" + "?application_id=" + 9));
        } else {
            try {
                boolean bUseMachine = checkUseListen(data.user_kinderlist);
                if ( bUseMachine ) {
                    JSONObject obj = new JSONObject();
                    obj.put("user_id", MDApplication.getInstance().getUserInfo().user_id);
                    UniHelper.getInstance().openUni(mContext, UniCategory.LISTEN, obj);
                } else {
                    startActivity(WebShopActivity.newIntent(mContext, "https://app.example/unauthorized.html" + "?application_id=" + 9));
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    @Override
    public void onGetArtworkKinderInfoResp(OBKinderInfo data) {
        if ( data == null ) {
            startActivity(WebShopActivity.newIntent(mContext, "https://app.example/unauthorized.html" + "?application_id=" + 10));
        } else {
            try {
                boolean bUseMachine = checkUseuseArtwork(data.user_kinderlist);
                if ( bUseMachine ) {
                    JSONObject obj = new JSONObject();
                    obj.put("user_id", MDApplication.getInstance().getUserInfo().user_id);
                    UniHelper.getInstance().openUni(mContext, UniCategory.ARTWORK, obj);
                } else {
                    startActivity(WebShopActivity.newIntent(mContext, "https://app.example/unauthorized.html" + "?application_id=" + 10));
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    /**
     * Fills the header from user_map, loading the avatar with the options from
     * BitmapUtils.getDefaultHead. account_role is mapped to a display label: roles 1 and 3 to 7
     * each get their own label, and any other value, including 2, keeps the default set first. A
     * missing user_map leaves the header untouched.
     */
    private void initUserData() {
        if ( mServiceData.user_map != null ) {
            Glide.with(mContext)
                    .load(mServiceData.user_map.headimgurl)
                    .apply(BitmapUtils.getDefaultHead())
                    .into(getImageView(R.id.iv_header));
            setViewText(R.id.tv_name, mServiceData.user_map.realname);
            setViewText(R.id.tv_garden, mServiceData.user_map.kindergarten_name);
            int account_role = mServiceData.user_map.account_role;
            String role = "教师";
            if ( account_role == 1 ) {
                role = "管理员";
            } else if ( account_role == 3 ) {
                role = "教研";
            } else if ( account_role == 4 ) {
                role = "市场";
            } else if ( account_role == 5 ) {
                role = "客服";
            } else if ( account_role == 6 ) {
                role = "运营";
            } else if ( account_role == 7 ) {
                role = "经销商";
            }
            setViewText(R.id.tv_role, role);
        }
    }

    /**
     * Shows the notice bar only for a non-null, non-empty notice. It runs on each full load and
     * again whenever onGetServiceNoticeResp replaces the notice.
     */
    private void initNoticeData() {
        if (mServiceData.notice_map != null && !mServiceData.notice_map.isEmpty()) {
            get(R.id.cl_service_tips).setVisibility(View.VISIBLE);
            setViewText(R.id.tv_notice_title, mServiceData.notice_map.content);
            setViewText(R.id.tv_tips_go, mServiceData.notice_map.button_content);
        } else {
            get(R.id.cl_service_tips).setVisibility(View.GONE);
        }
    }

    /**
     * Up to 10 entries use a 5-column grid, so 10 items fill two rows. More entries switch to a
     * two-row, horizontally scrolling staggered grid; for example, 14 items form 7 columns. A
     * missing or empty list returns early and leaves the previous menu in place.
     */
    private void initMenu() {
        if ( mServiceData.menu_list == null || mServiceData.menu_list.size() == 0) {
            return;
        }
        if ( mServiceData.menu_list.size() <= 10 ) {
            rv_menu.setLayoutManager(new GridLayoutManager(mContext, 5));
        } else {
            rv_menu.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        }
        // The adapter is built once and reused, but the layout manager above is replaced on every
        // load so the grid type follows the current item count.
        if ( mMenuAdapter == null ) {
            mMenuAdapter = new ServiceMenuAdapter(mContext, mServiceData.menu_list);
            // goMenu declares the checked JSONException, which this listener lambda cannot throw,
            // so it is wrapped in a RuntimeException.
            mMenuAdapter.setOnItemClickListener((adapter, view, position) -> {
                try {
                    goMenu(position);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            });
            rv_menu.setAdapter(mMenuAdapter);
        } else {
            mMenuAdapter.setNewData(mServiceData.menu_list);
        }
    }

    /**
     * Dispatches a menu entry by its click_type. Most values open a screen directly. Values 16 and
     * 20 to 26 only ask the presenter for an authority check, whose callback above opens the
     * feature. Values not listed do nothing.
     */
    private void goMenu(int position) throws JSONException {
        switch (mServiceData.menu_list.get(position).click_type) {
            case 1:         //培训安排
                startActivity(TrainListActivity.newIntent(mContext));
                break;
            case 2:         //园本活动
                startActivity(ActvHomeActivity.newIntent(mContext));
                break;
            case 4:
                startActivity(TeachMaterialActivity.newIntent(mContext));
                break;
            case 6:
                startActivity(WebShopActivity.newIntent(mContext, mServiceData.menu_list.get(position).click_url));
                break;
            case 7:         //月度大事件
                startActivity(MonthFeaturedActivity.newIntent(mContext));
                break;
            case 9:
                // This entry needs an organisation. onGetOrgInfo returns an empty OrgList when
                // none qualifies, so the isEmpty check stops the launch just as a null would.
                OrgList orgList = onGetOrgInfo();
                if ( orgList == null || orgList.isEmpty()) {
                    return;
                }
                startActivity(WeighClassActivity.newInstance(mContext, orgList.org_name, orgList.org_id));
                break;
            case 11:        //直播
                startActivity(LiveActivityHomeActivity.newIntent(mContext));
                break;
            case 12:        //成长班级
                // Class-based entries do nothing until a class_map has arrived. They use the
                // class_id chosen in the class dialog when one was picked.
                if (mServiceData.class_map != null) {
                    startActivity(GrowClassChildListActivity.newIntent(mContext, mServiceData.class_map.class_id));
                }
                break;
            case 13:  //班级相册
                if (mServiceData.class_map != null) {
                    startActivity(ClassAlbumActivity.newIntent(mContext, mServiceData.class_map.class_id));
                }
                break;
            case 14:
                startActivity(HomeTeachActivity.newIntent(mContext, mServiceData.menu_list.get(position).click_url));
                break;
            case 15:    //会议随笔
                startActivity(MeetingListActivity.newIntent(mContext));
                break;
            case 16:
                mvpPresenter.getCMAuthority();
                break;
            case 17:
                if (mServiceData != null) {
                    // The url_emqa_teach_new pattern receives teachid from the bundle as argument
                    // 0.
                    String url = MessageFormat.format(getString(R.string.url_emqa_teach_new), mServiceData.teachid);
                    startActivity(WebEMQAActivity.newIntent(mContext, url));
                }
                break;
            case 18:
                // Uses ScanCodeActivity rather than the identify scanner, and REQ_REGISTER sends
                // its result to the registration branch of onActivityResult.
                startActivityForResult(ScanCodeActivity.newIntent(mContext, false), REQ_REGISTER);
                break;
            case 19:    //打印
                // Printing needs storage permission only. Once it is granted, the mdyjh/frame
                // folder under external storage is created if absent, and then the printer screen
                // opens. File.mkdir makes only the last level of that path.
                List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
                permissions.add(PermissionHelper.PermissionType.STORAGE);
                PermissionHelper.requestPermissions(getActivity(), 9, permissions, "连接打印机", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        File sdFile = new File(Environment.getExternalStorageDirectory(), "/mdyjh/frame");
                        if (!sdFile.exists()) {
                            sdFile.mkdir();
                        }
                        startActivity(PrinterHomeActivity.newIntent(mContext));
                    }
                    @Override
                    public void onDenied() {
                        showToast("需要存储权限才能使用打印功能");
                    }
                });
                break;
            case 20:
                mvpPresenter.getOTAuthority();
                break;
            case 21:
                mvpPresenter.getOBAuthority();
                break;
            case 22:
                mvpPresenter.getEvaluationAuthority();
                break;
            case 23:
                mvpPresenter.getGrowthAuthority();
                break;
            case 24:
                mvpPresenter.getFeedbackAuthority();
                break;
            case 25:
                mvpPresenter.getListenAuthority();
                break;
            case 26:
                mvpPresenter.getArtworkAuthority();
                break;
        }
    }

    /**
     * Returns the first org with is_have_teacher equal to 1. It returns null when the user has no
     * org list, and a fresh empty OrgList when no entry qualifies. Example: flags [0, 1, 1] pick
     * the second org.
     */
    private OrgList onGetOrgInfo() {
        List<OrgList> data = MDApplication.getInstance().getUserInfo().org_list;
        if ( data == null ) {
            return  null;
        }
        OrgList orgList = new OrgList();
        for ( int i = 0; i < data.size(); i++ ) {
            if ( data.get(i).is_have_teacher == 1 ) {
                orgList = data.get(i);
                break;
            }
        }
        return orgList;
    }

    /**
     * With trainings present, the section and list are shown; the add button stays hidden in both
     * branches. An item tap opens the training detail, and a tap on cl_homework inside a row opens
     * that training's homework list.
     */
    private void initTrainList() {
        if ( mServiceData.training_list == null || mServiceData.training_list.size() == 0) {
            get(R.id.cl_train).setVisibility(View.GONE);
            rv_train.setVisibility(View.GONE);
            get(R.id.tv_train_add).setVisibility(View.GONE);
            return;
        }
        get(R.id.cl_train).setVisibility(View.VISIBLE);
        get(R.id.tv_train_add).setVisibility(View.GONE);
        rv_train.setVisibility(View.VISIBLE);
        if ( mTrainAdapter == null ) {
            mTrainAdapter = new ServiceTrainNewAdapter(mContext, mServiceData.training_list);
            // These lambdas read mServiceData.training_list at click time, so after setNewData
            // they index the latest bundle's list.
            mTrainAdapter.setOnItemClickListener((adapter, view, position) ->
                    startActivity(MyTrainDetailNewActivity.newIntent(mContext, mServiceData.training_list.get(position).training_id, 0, 39)));
            mTrainAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if ( view.getId() == R.id.cl_homework ) {
                    startActivity(HomeworkListActivity.newIntent(mContext, mServiceData.training_list.get(position).training_id));
                }
            });
            rv_train.setAdapter(mTrainAdapter);
        } else {
            mTrainAdapter.setNewData(mServiceData.training_list);
        }
    }

    private void goServiceOrder() {

    }

    /**
     * Keeps the course section hidden on every load, whatever the bundle holds.
     */
    private void initCourseServiceList() {
        get(R.id.cl_course).setVisibility(View.GONE);
    }

    /**
     * Shows iv_ad with the cover image, loaded through BitmapUtils.getRoundOption(4), only when
     * adv_map has content. The iv_ad branch of onClick reads the same adv_map.
     */
    private void initAd() {
        if ( mServiceData.adv_map == null || mServiceData.adv_map.isEmpty()) {
            get(R.id.iv_ad).setVisibility(View.GONE);
        } else {
            get(R.id.iv_ad).setVisibility(View.VISIBLE);
            Glide.with(this)
                .load(mServiceData.adv_map.cover_img_url)
                .apply(BitmapUtils.getRoundOption(4))
                .into(getImageView(R.id.iv_ad));
        }
    }

    /**
     * Shows the teaching material section when material_list has entries, and opens each entry's
     * click_url in the web screen on tap.
     */
    private void initTeachOnlineList() {
        if ( mServiceData.material_list == null || mServiceData.material_list.size() == 0) {
            get(R.id.cl_teach).setVisibility(View.GONE);
            return;
        }
        get(R.id.cl_teach).setVisibility(View.VISIBLE);
        if ( mTeachAdapter == null ) {
            mTeachAdapter = new ServiceTeachAdapter(mContext, mServiceData.material_list);
            mTeachAdapter.setOnItemClickListener((adapter, view, position) ->
                    startActivity(WebShopActivity.newIntent(mContext, mServiceData.material_list.get(position).click_url)));
            rv_teach.setAdapter(mTeachAdapter);
        } else {
            mTeachAdapter.setNewData(mServiceData.material_list);
        }
    }

    /**
     * Returns early on an empty list without hiding anything, so any live list bound earlier stays
     * as it was.
     */
    private void initLiveList() {
        if ( mServiceData.live_list == null || mServiceData.live_list.size() == 0) {
            return;
        }
        if ( mLiveAdapter == null ) {
            mLiveAdapter = new ServiceLiveAdapter(mContext, mServiceData.live_list);
            mLiveAdapter.setOnItemClickListener((adapter, view, position) ->
                    startActivity(LivePlayerActivity.newIntent(mContext, mServiceData.live_list.get(position).feed_id, 41)));
            rv_live.setAdapter(mLiveAdapter);
        } else {
            mLiveAdapter.setNewData(mServiceData.live_list);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCallBack(RefreshEvent msg) {
        if (msg.getCode() == 2) {
            if ( mvpPresenter != null ) {
                mvpPresenter.onGetServiceData();
            }
        } else if ( msg.getCode() == 3 ) {
            mScrollView.fullScroll(View.FOCUS_UP);
        }
    }

    /**
     * Choosing a class first fetches the list; the dialog itself opens in onGetGrowClassListResp.
     */
    private void onChooseClass() {
        if ( mvpPresenter != null ) {
            mvpPresenter.onGetGrowClassList();
        }
    }

    @Override
    public void onGetGrowClassListResp(List<GrowClass> data) {
        if (data != null && data.size() != 0) {
            for ( int i = 0; i < data.size(); i++) {
                if (mServiceData != null && mServiceData.class_map != null && data.get(i).class_id == mServiceData.class_map.class_id) {
                    data.get(i).is_checked = true;
                }
            }
            GrowClassChooseDialog dialog = new GrowClassChooseDialog(mContext, data);
            dialog.setOnClickListener((class_id, class_title) -> {
                if (mServiceData != null && mServiceData.class_map != null) {
                    mServiceData.class_map.class_id = class_id;
                    mServiceData.class_map.current_class_name = class_title;
                    setViewText(R.id.tv_class, mServiceData.class_map.current_class_name);
                }
            });
            dialog.showPopupWindow();
        }
    }
}
