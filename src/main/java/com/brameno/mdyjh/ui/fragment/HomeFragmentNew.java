/*
 * Home screen: a tab strip over a pager whose pages are built from the home menu the presenter
 * returns, plus search, QR scanning and an unread-message badge. Each time it becomes visible, it
 * refreshes the badge and, while no tabs are loaded, asks the presenter for the menu.
 * onGetHomeMenuResp then builds one fragment per menu item and links the pager and tabs. On
 * featured tabs (type 1), a banner background behind the toolbar takes the alpha the featured page
 * reports, and the tab and icon colors switch between gray and white to match.
 */
package com.brameno.mdyjh.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JzvdStd;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.HomeMenu;
import com.brameno.mdyjh.model.push.PushCount;
import com.brameno.mdyjh.presenter.HomePresenter;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.brameno.mdyjh.ui.activity.res.ResSearchActivity;
import com.brameno.mdyjh.ui.activity.scan.ScanIdentifyActivity;
import com.brameno.mdyjh.ui.activity.set.SystemMessageActivity;
import com.brameno.mdyjh.ui.adapter.MenuPagerAdapter;
import com.brameno.mdyjh.ui.view.xtablayout.XTabLayout;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.QRCodeUtils;
import com.brameno.mdyjh.utils.ScrimUtil;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IHomeView;
import com.brameno.mdyjh.view.IResultObject;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class HomeFragmentNew extends BaseMvpFragment<HomePresenter> implements IHomeView,
        EasyPermissions.PermissionCallbacks, View.OnClickListener {

    private XTabLayout mChannelLayout;
    private ViewPager mViewPage;
    private MenuPagerAdapter mMenuPagerAdapter;

    /**
     * Request codes for the screens started for a result and for the permission request;
     * onActivityResult tells the returns apart by them.
     */
    private final int REQ_MSG = 1402;
    private final int REQ_SCAN = 1403;
    private final int RC_CAMERA_PHONE = 1405;
    private final int RC_CAMERA_SCAN = 1406;
    /**
     * Banner background alpha last reported by the shown featured tab; 0 means the banner
     * background is fully transparent, so setToolbarColor uses the gray colors.
     */
    private int mAlpha = 0;

    /**
     * Parallel lists: the fragment at index i is the page for menu item i, since the adapter pairs
     * them by position.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<HomeMenu> mTabList = new ArrayList<>();

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    protected void bindViews(View view) {
        get(R.id.iv_shadow).setBackground(ScrimUtil.makeCubicGradientScrimDrawable(42, 8,
                Gravity.TOP));
        mChannelLayout = get(R.id.channel_tab);
        mViewPage = get(R.id.view_pager);
    }

    @Override
    protected void lazyLoad() {
        // Only sets mBuryType; the menu itself is requested from onVisible.
        mBuryType = 25;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing starts a bury period and hiding reports it, so each period covers the time the
        // screen was shown.
        if (!hidden) {
            onBuryStart();
        } else {
            onBuryReport();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        onShowMessage();
        // The menu is requested only while no tabs are loaded, so coming back after a successful
        // load doesn't rebuild the pages.
        if ((mTabList == null || mTabList.size() == 0) && mvpPresenter != null) {
            mvpPresenter.onGetHomeMenu();
        }
    }

    private void onShowMessage() {
        UserUtils.onGetPushCount(new IResultObject() {
                @Override
                public void onSuccess(Object obj) {
                    // A null result leaves the badge as it was, and so does a failure.
                    if (obj == null) return;
                    PushCount pushCount = (PushCount) obj;
                    if (pushCount.push_count == 0) {
                        get(R.id.tv_home_message_count).setVisibility(View.GONE);
                    } else {
                        get(R.id.tv_home_message_count).setVisibility(View.VISIBLE);
                        // Counts above 9 show as "9+": 12 gives "9+", 7 shows as "7", and 0 hides
                        // the badge.
                        if (pushCount.push_count > 9) {
                            setViewText(R.id.tv_home_message_count, "9+");
                        } else {
                            setViewText(R.id.tv_home_message_count, String.valueOf(pushCount.push_count));
                        }
                    }
                }

                @Override
                public void onFailed() {

                }
            });
    }

    @Override
    protected void setListener() {
        get(R.id.tv_search).setOnClickListener(this);
        get(R.id.iv_scan).setOnClickListener(this);
        get(R.id.fl_home_message).setOnClickListener(this);
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // All pages stay alive offscreen, so videos are released when the page changes.
                JzvdStd.releaseAllVideos();
                // The banner background exists only behind featured tabs (type 1); setToolbarColor
                // then picks the colors for the newly selected tab.
                if (mTabList.get(position).type == 1) {
                    get(R.id.v_banner_bkg).setVisibility(View.VISIBLE);
                    setToolbarColor();
                } else {
                    get(R.id.v_banner_bkg).setVisibility(View.GONE);
                    setToolbarColor();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_home_message:
                startActivityForResult(SystemMessageActivity.newInstance(mContext), REQ_MSG);
                break;
            case R.id.tv_search:
                startActivity(ResSearchActivity.newIntent(mContext, ""));
                break;
            case R.id.iv_scan: onScanCode(); break;
            default: break;
        }
        UserUtils.disableView(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan result goes to QRCodeUtils only when the scan screen returns its QR result code;
        // coming back from the messages screen refreshes the badge, so it shows any change made
        // there.
        if (requestCode == REQ_SCAN) {
            if (resultCode == ScanIdentifyActivity.RESULT_CODE_QR_SCAN) {
                QRCodeUtils.onDealScan(mContext, data, MainActivity.REQ_COURSE);
            }
        } else if (requestCode == REQ_MSG) {
            onShowMessage();
        }
    }

    @Override
    protected void processLogic() { }

    /**
     * Needs the menu to be loaded, since it reads the current tab from mTabList. On a featured
     * tab, alpha 0 gives gray text and selected icons, and any other alpha (for example 120) gives
     * white text and unselected icons. Other tabs always use the gray set.
     */
    private void setToolbarColor() {
        (get(R.id.v_banner_bkg)).getBackground().mutate().setAlpha(mAlpha);
        int position = mViewPage.getCurrentItem();
        if(mTabList.get(position).type == 1) {
            if(mAlpha == 0) {
                mChannelLayout.setTabTextColors(Color.parseColor("#666666"), Color.parseColor("#333333"));
                mChannelLayout.setSelectedTabIndicatorColor(Color.parseColor("#666666"));
                get(R.id.iv_scan).setSelected(true);
                get(R.id.iv_message).setSelected(true);
            } else {
                mChannelLayout.setTabTextColors(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
                mChannelLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
                get(R.id.iv_scan).setSelected(false);
                get(R.id.iv_message).setSelected(false);
            }
        } else {
            mChannelLayout.setTabTextColors(Color.parseColor("#666666"), Color.parseColor("#333333"));
            mChannelLayout.setSelectedTabIndicatorColor(Color.parseColor("#666666"));
            get(R.id.iv_scan).setSelected(true);
            get(R.id.iv_message).setSelected(true);
        }
    }

    private void createFeaturedFg(String ID) {
        FeaturedFragment fragment = FeaturedFragment.newInstance(ID);
        fragment.setListener(new FeaturedFragment.onScrollListener() {
            @Override
            public void onScroll(String id, int alpha) {
                int position = mViewPage.getCurrentItem();
                // Featured pages kept alive offscreen can report too; only the shown featured tab
                // with the same id changes mAlpha and the colors.
                if(mTabList.get(position).type == 1 && mTabList.get(position).id.equals(id)) {
                    mAlpha = alpha;
                    setToolbarColor();
                }
            }

            @Override
            public void onBanner(String id, String color) {
                int position = mViewPage.getCurrentItem();
                // setBackgroundColor replaces the background drawable, so the current alpha is
                // applied again; parseColor throws on a string it can't read.
                if(mTabList.get(position).type == 1 && mTabList.get(position).id.equals(id)) {
                    get(R.id.v_banner_bkg).setBackgroundColor(Color.parseColor(color));
                    get(R.id.v_banner_bkg).getBackground().mutate().setAlpha(mAlpha);
                }
            }

            @Override
            public void onPager(String id) {
                // The loop checks every tab, so if several ids match, the last match is selected;
                // no match leaves the pager where it is.
                for(int i=0; i<mTabList.size(); i++) {
                    if(mTabList.get(i).id.equals(id)) {
                        mViewPage.setCurrentItem(i);
                    }
                }
            }
        });
        // Fragments are appended in menu order, so each fragment's index matches its tab's index.
        mFragments.add(fragment);
    }

    private void createArticleFg(String ID) {
        HomeArticleFragment fragment = HomeArticleFragment.newInstance(ID);
        mFragments.add(fragment);
    }

    private void createActivityFg(String ID) {
        HomeActivityFragment fragment = HomeActivityFragment.newInstance(ID);
        mFragments.add(fragment);
    }

    private void createWebResFg(String url) {
        WebViewFragment fragment = WebViewFragment.newInstance(url, 0);
        mFragments.add(fragment);
    }

    private void createVideoFg(String ID) {
        VideoWaterfallsFragment fragment = VideoWaterfallsFragment.newInstance(ID);
        mFragments.add(fragment);
    }

    private void goServiceOrder() {
    }

    /**
     * Builds one page per menu item by type: 1 featured, 3 article, 4 activity, 5 video, and
     * anything else a web page loaded from click_url. The pager starts on the last featured tab,
     * or on the first tab when there is none; for types [3, 1, 5] it opens at index 1.
     */
    @Override
    public void onGetHomeMenuResp(List<HomeMenu> dataList) {
        // A null list keeps the current tabs; if none are loaded, onVisible asks again.
        if (dataList == null) return;
        mTabList = dataList;
        int new_pos = 0;
        for (int i = 0; i < mTabList.size(); i++) {
            switch (mTabList.get(i).type) {
                case 1:
                    createFeaturedFg(mTabList.get(i).id);
                    new_pos = i;
                    break;
                case 3:
                    createArticleFg(mTabList.get(i).id);
                    break;
                case 4:
                    createActivityFg(mTabList.get(i).id);
                    break;
                case 5:
                    createVideoFg(mTabList.get(i).id);
                    break;
                default:
                    createWebResFg(mTabList.get(i).click_url);
                    break;
            }
        }

        // The adapter is created once and reused, taking the new lists through setDatas.
        if (mMenuPagerAdapter == null) {
            mMenuPagerAdapter = new MenuPagerAdapter(getChildFragmentManager());
        }
        mMenuPagerAdapter.setDatas(mFragments, mTabList);
        mViewPage.setAdapter(mMenuPagerAdapter);
        // Keeps every tab's page alive, so each page keeps its scroll position and loaded data
        // across tab switches.
        mViewPage.setOffscreenPageLimit(mTabList.size());
        mChannelLayout.setupWithViewPager(mViewPage);
        mViewPage.setCurrentItem(new_pos);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) { }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) { }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions gets the result so it can call the callbacks and re-run
        // @AfterPermissionGranted methods such as onScanCode. PermissionHelper then handles each
        // permission in the request, one by one.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // 处理每个权限的拒绝情况
        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(getActivity(), permission);
        }
    }

    /**
     * EasyPermissions calls this again once the RC_CAMERA_SCAN request is granted. The scan screen
     * opens from onGranted, which is reached when camera and storage have both been granted.
     */
    @AfterPermissionGranted(RC_CAMERA_SCAN)
    public void onScanCode() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.CAMERA);
        permissions.add(PermissionHelper.PermissionType.STORAGE);
        
        PermissionHelper.requestPermissions(getActivity(), RC_CAMERA_SCAN, permissions, "扫码",
            new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    // 所有权限已获取，打开扫码页
                    startActivityForResult(ScanIdentifyActivity.newIntent(mContext), REQ_SCAN);
                }

                @Override
                public void onDenied() {
                    showToast("需要相机和存储权限才能完成扫码");
                }
            });
    }
}
