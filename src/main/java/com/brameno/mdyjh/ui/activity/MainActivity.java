/*
 * Runs the app's main screen, which hosts three bottom-tab fragments and a shop web panel. A
 * card-flip animation swaps between the fragment area and the web panel. It also starts camera and
 * album flows for new posts or for the web page, shows push-count badges, opens push notifications
 * passed in the launch intent, and reacts to version-update results from MainPresenter. The
 * mIsShowBack flag, the WebView and mController are shared by the click handlers, the back
 * handling and the animation listeners. Results from started activities all come back through
 * onActivityResult, keyed by the request codes declared at the top. The activity registers with
 * EventBus when its layout loads, so the camera and finish events can reach it.
 */
package com.brameno.mdyjh.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.UserRole;
import com.brameno.mdyjh.model.VersionInfo;
import com.brameno.mdyjh.model.event.MainCameraEvent;
import com.brameno.mdyjh.model.event.MainFinish;
import com.brameno.mdyjh.model.event.RefreshEvent;
import com.brameno.mdyjh.model.push.PushCount;
import com.brameno.mdyjh.model.push.PushMessage;
import com.brameno.mdyjh.model.timeline.TimeLinePost;
import com.brameno.mdyjh.presenter.MainPresenter;
import com.brameno.mdyjh.ui.activity.set.SystemMessageActivity;
import com.brameno.mdyjh.ui.activity.timeline.TimeLinePostActivity;
import com.brameno.mdyjh.ui.activity.webview.WebHCCommitActivity;
import com.brameno.mdyjh.ui.fragment.FragmentListController;
import com.brameno.mdyjh.ui.fragment.HomeFragmentNew;
import com.brameno.mdyjh.ui.fragment.MineNewFragment;
import com.brameno.mdyjh.ui.fragment.ServiceFragment;
import com.brameno.mdyjh.ui.view.GlideEngine;
import com.brameno.mdyjh.ui.view.dialog.CameraPopupDialog;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.ui.view.dialog.ShowGiftDialog;
import com.brameno.mdyjh.ui.view.dialog.showExpertHallDialog;
import com.brameno.mdyjh.utils.AndroidToJs;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.ToastUtils;
import com.brameno.mdyjh.utils.UpdateManager;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.WebViewUtils;
import com.brameno.mdyjh.view.IMainView;
import com.brameno.mdyjh.view.IResult;
import com.brameno.mdyjh.view.IResultObject;
import com.brameno.mdyjh.view.IRoleResult;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the presenter's view through IMainView, handles every bottom-bar and web-panel click
 * through onClick, and receives EasyPermissions callbacks for results that
 * onRequestPermissionsResult forwards.
 */
public class MainActivity extends BaseMvpActivity<MainPresenter> implements IMainView, View.OnClickListener,
        EasyPermissions.PermissionCallbacks {
    /**
     * Request codes must stay distinct from each other and from the codes 2002 and 4098
     * used in onActivityResult and onPermissionsDenied. A clash would route a result to the wrong
     * branch.
     */
    private static final int RC_WRITER_PERM = 1611;
    /**
     * Public so it can be used from outside this class; a RESULT_OK for this code finishes the
     * activity.
     */
    public static final int REQ_CHANGE_ROLE = 1608;
    /**
     * A RESULT_OK for this code opens WebHCCommitActivity; any other result is ignored.
     */
    private final int REQ_HC = 1601;
    /**
     * Any result for this code makes the Mine fragment reload its basic user info.
     */
    private final int REQ_POPUP = 1602;
    /**
     * Used for the album started from the camera popup; the picked photos go to the post composer,
     * not to the web page.
     */
    private final int REQ_ALBUM = 1604;
    /**
     * Shared by both popup camera modes; onActivityResult tells photo from video by resultCode,
     * not by request code.
     */
    private final int REQ_CAMERA = 1605;
    private final int REQ_POST = 1606;
    private final int REQ_MSG = 1607;
    /**
     * Album flow started by a MainCameraEvent; the picked photos are uploaded and handed to the
     * web page instead of the post composer.
     */
    private final int REQ_WEB_ALBUM = 1609;
    /**
     * Camera flow started by a MainCameraEvent; the photo is uploaded for the web page.
     */
    private final int REQ_WEB_CAMERA = 1610;
    /**
     * Public; any result for this code posts RefreshEvent(2), whatever the result code.
     */
    public static final int REQ_COURSE = 1612;
    private UpdateManager mUpdateManager;
    /**
     * Built from R.animator.anim_out and set to play mLeftInSet together with it, so starting this
     * set runs the whole flip.
     */
    private AnimatorSet mRightOutSet;
    /**
     * Built from R.animator.anim_in; it is never started directly, only through mRightOutSet.
     */
    private AnimatorSet mLeftInSet;
    private FrameLayout main_fragment;
    private LinearLayout ll_shop;
    private WebView webView;
    /**
     * True while the shop web panel is facing the user. onFlipCard toggles it, and the animation
     * end listeners read it to decide which side to hide.
     */
    private boolean mIsShowBack = false;
    private boolean is_check_tag = true;
    /**
     * Set in initFragment; null until then, which is why onShowPop checks it.
     */
    private FragmentListController mController;

    /**
     * The bottom-tab view currently marked selected, so the next tab switch can clear it.
     */
    private View lastSelected;
    protected ProcessDialog loadingDialog = null;

    /**
     * Window in milliseconds for the second back press that closes the screen.
     */
    private static final long BACK_PRESS_INTERVAL = 2000;
    /**
     * Time of the last back press that only showed the exit toast; 0 means no press yet.
     */
    private long lastBackPressTime = 0;

    private showExpertHallDialog expert_dialog;

    private ShowGiftDialog gift_dialog;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        return intent;
    }

    private static boolean isExit = false;

    /**
     * A second press within BACK_PRESS_INTERVAL finishes; otherwise a toast is shown and the timer
     * restarts. Example: presses at 0 and 1500 ms give a toast, then finish, because 1500 is not
     * more than 2000. Presses at 0 and 2500 ms give two toasts, and the second resets
     * lastBackPressTime to 2500.
     */
    private void exit() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > BACK_PRESS_INTERVAL) {
            showToast(getString(R.string.exit_tips));
            lastBackPressTime = currentTime;
        } else {
            finish();
        }
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_main);
        // Registers right after the layout is set, so the @Subscribe methods cameraCallBack and
        // finishCallBack can receive events from then on.
        EventBus.getDefault().register(this);
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void bindViews() {
        // These two containers are the two faces of the card; setAnimators and setCameraDistance
        // need them assigned here first.
        main_fragment = (FrameLayout) get(R.id.main_fragment);
        ll_shop = (LinearLayout) get(R.id.ll_shop);
        // The WebView is configured here, before any flip or click can load a URL into it.
        initWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so user info and roles are requested again each time the screen
        // comes back to the front.
        onGetUserInfo();
    }

    @Override
    protected void processLogic() {
        // initFragment must run before any tab click, because showOtherFragment uses mController
        // without a null check. The animators must exist before onFlipCard starts them.
        initFragment();
        setAnimators();
        setCameraDistance();
        dealJPush();
        if (mvpPresenter != null) {
            // The answer comes back through onCheckVersionUpdateResp.
            mvpPresenter.checkVersionUpdate();
        }
    }

    @Override
    public void onCheckVersionUpdateResp(VersionInfo data) {
        // A null response means no update to offer, so no UpdateManager is created.
        if (data == null) {
            return;
        }
        // Created once and reused, so onPermissionsDenied and onActivityResult act on the same
        // instance that holds the latest update info.
        if (mUpdateManager == null) {
            mUpdateManager = new UpdateManager(this);
        }
        mUpdateManager.setUpdateInfo(data);
    }

    /**
     * The list order fixes the tab positions: 0 home, 1 service, 2 mine. showOtherFragment and
     * onShowPop rely on these indexes.
     */
    private void initFragment() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragmentNew());
        fragments.add(new ServiceFragment());
        fragments.add(new MineNewFragment());
        get(R.id.ll_other).setVisibility(View.VISIBLE);
        get(R.id.ll_parent).setVisibility(View.GONE);
        mController = FragmentListController.getInstance(this, R.id.show_layout, fragments);
        // Opens on the home tab and marks its icon selected.
        showOtherFragment(0);
    }

    private void dealJPush() {
        // Only intents that carry a "push_open" bundle are treated as push openings; a normal
        // launch skips the whole block.
        Bundle bd = getIntent().getBundleExtra("push_open");
        if (bd != null) {
            String message = bd.getString("push_message");
            // Gson returns null when the "push_message" string is null, and the next check handles
            // that case.
            PushMessage _pushMessage = new Gson().fromJson(message, PushMessage.class);
            if (_pushMessage != null) {
                UserUtils.gotoPushDeal(this, _pushMessage);
                // After routing to the push target, the push id is also passed to
                // onGetPushDetails, with no callback.
                UserUtils.onGetPushDetails(_pushMessage.id, null);
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.tv_service).setOnClickListener(this);
        get(R.id.tv_home).setOnClickListener(this);
        get(R.id.tv_parent_home).setOnClickListener(this);
        get(R.id.tv_shop).setOnClickListener(this);
        get(R.id.tv_parent_shop).setOnClickListener(this);
        get(R.id.tv_parent_message).setOnClickListener(this);
        get(R.id.tv_mine).setOnClickListener(this);
        get(R.id.tv_parent_mine).setOnClickListener(this);
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_main).setOnClickListener(this);
        get(R.id.iv_camera).setOnClickListener(this);
        get(R.id.iv_close).setOnClickListener(this);
        get(R.id.fl_main_message).setOnClickListener(this);
    }

    private void initWebView() {
        // WebViewUtils sets up the shared settings first; the two clients set below replace any
        // clients that call may have installed.
        webView = (WebView) get(R.id.main_web_view);
        WebViewUtils.initWebView(this, webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title becomes the toolbar title; a null title leaves the old one in
                // place.
                if (title != null) {
                    setViewText(R.id.tv_title, title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both payment app schemes are handed to an external app through ACTION_VIEW,
                // since the WebView cannot open them itself.
                if (url.startsWith("alipays://platformapi")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        // no app can handle the payment link; the load is still consumed
                    }
                } else if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        // no app can handle the payment link; the load is still consumed
                    }
                } else if (url.startsWith("https://wx.tenpay.com/cgi-bin")) {
                    // This payment page is loaded only when the payment app is installed;
                    // otherwise a toast is shown and nothing loads.
                    if (!MDApplication.getInstance().getWXAPI().isWXAppInstalled()) {
                        ToastUtils.showToast("您未安装微信,无法完成支付");
                    } else {
                        Map<String, String> extraHeaders = new HashMap<>();
                        // The page is loaded with a Referer header built from the shop URL by
                        // WebViewUtils.getShopHeader.
                        extraHeaders.put("Referer", WebViewUtils.getShopHeader(MDApplication.getInstance().getShopUrl()));
                        view.loadUrl(url, extraHeaders);
                    }
                } else {
                    // Every other URL is loaded explicitly into the same WebView.
                    view.loadUrl(url);
                }
                // Always true, so the WebView never loads a URL on its own; every navigation goes
                // through one of the branches above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page is passed to WebViewUtils.onLoad, using the activity's
                // webView field.
                WebViewUtils.onLoad(webView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From M on, the request-based overload below handles errors, and its super call
                // forwards main-frame errors to this method. Returning here keeps such errors from
                // being handled twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                webView.loadUrl("about:blank");
                showErrorPage();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures replace the page; failing sub-resources such as images
                // leave it as it is.
                if (request.isForMainFrame()) {
                    webView.loadUrl("about:blank");
                    showErrorPage();
                }
            }
        });
    }

    @Override
    protected void onReStart() {
        hideErrorPage();
        webView.goBack();
    }

    private void setAnimators() {
        // The cast holds only while the animator XML root is a set.
        mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.anim_out);
        mRightOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Both faces become visible at the start, so each side can be seen while it
                // rotates.
                main_fragment.setVisibility(View.VISIBLE);
                ll_shop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // At the end of the out-animation the side that turned away is hidden: fragments
                // when the shop now shows, the shop otherwise.
                if (mIsShowBack) {
                    main_fragment.setVisibility(View.GONE);
                } else {
                    ll_shop.setVisibility(View.GONE);
                }
            }
        });
        mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.anim_in);
        mLeftInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                main_fragment.setVisibility(View.VISIBLE);
                ll_shop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // This listener only shows the side that turned in; the out-animation listener
                // above does the hiding.
                if (mIsShowBack) {
                    ll_shop.setVisibility(View.VISIBLE);
                } else {
                    main_fragment.setVisibility(View.VISIBLE);
                }
            }
        });
        // Chains the in-animation to the out-animation, so mRightOutSet.start() in onFlipCard
        // plays both at once.
        mRightOutSet.playTogether(mLeftInSet);
    }

    private void setCameraDistance() {
        int distance = 16000;
        // Scales the camera distance by screen density. Example: density 2.0 gives 2.0 × 16000 =
        // 32000 for both faces.
        float scale = getResources().getDisplayMetrics().density * distance;
        main_fragment.setCameraDistance(scale);
        ll_shop.setCameraDistance(scale);
    }

    private void onShowPop() {
        if (mController != null) {
            // The return value of getShowPosition is not used.
            mController.getShowPosition();
            // The cast relies on index 2 being MineNewFragment, as set up in initFragment.
            MineNewFragment mine = (MineNewFragment) mController.getFragment(2);
            mine.onShowBasicUserInfo();
        }
    }

    public void onGetUserInfo() {
        // This call is started with a null callback, and its result is not used here.
        UserUtils.onGetUserInfo(null);
        UserUtils.onGetUserRoles(new IRoleResult() {
            @Override
            public void onSuccess(UserRole role) {
                // Basic user info is fetched only after roles load successfully. Both callbacks
                // are empty, so nothing on this screen changes from the results.
                UserUtils.onGetBasicUserInfo(new IResult() {
                    @Override
                    public void onSuccess() {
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

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // The callback is always enabled: it goes back in web history while the WebView has any,
        // and otherwise falls through to the two-press exit.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (webView != null && webView.canGoBack()) {
                    goBack();
                } else {
                    exit();
                }
            }
        });
    }

    private void setSelectIcon(View tv_service) {
        // Marks the new tab icon and remembers it, so the next switch can clear it.
        tv_service.setSelected(true);
        lastSelected = tv_service;
    }

    private void showOtherFragment(int pos) {
        // When showFragment returns true, the previous icon is cleared and the icon for pos is
        // selected. Any pos other than 0 or 1 selects the Mine icon.
        if (mController.showFragment(pos)) {
            if (lastSelected != null) {
                lastSelected.setSelected(false);
            }
            if (pos == 0) {
                setSelectIcon(get(R.id.tv_home));
            } else if (pos == 1) {
                setSelectIcon(get(R.id.tv_service));
            } else {
                setSelectIcon(get(R.id.tv_mine));
            }
        } else {
            // When showFragment returns false, no icon changes. For the service tab a RefreshEvent
            // with code 3 is posted instead.
            if (pos == 1) {
                EventBus.getDefault().post(new RefreshEvent(3));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view wired in setListener; ids without a case only reach the
        // disableView call after the switch.
        switch (v.getId()) {
            case R.id.iv_back:
                webViewBack();
                break;
            case R.id.iv_close:
                onFlipCard();
                break;
            case R.id.iv_main:
                // Reloads the shop start page, dropping whatever page the panel was showing.
                webView.loadUrl(MDApplication.getInstance().getShopUrl());
                break;
            case R.id.iv_camera:
                onCamera();
                break;
            case R.id.tv_parent_message:
                startActivity(SystemMessageActivity.newInstance(this));
                break;
            case R.id.tv_parent_shop:
            case R.id.tv_shop:
                // Both shop buttons share the flip with iv_close, so any of them toggles between
                // the fragments and the shop.
                onFlipCard();
                break;
            case R.id.tv_home:
                showOtherFragment(0);
                break;
            case R.id.tv_service:
                showOtherFragment(1);
                break;
            case R.id.tv_mine:
                get(R.id.tv_main_message).setVisibility(View.GONE);
                // The message badge is hidden before the Mine tab is shown.
                showOtherFragment(2);
                break;
            case R.id.fl_main_message:
                // The count badge is refreshed when this activity returns, through onShowMessage
                // in onActivityResult.
                startActivityForResult(SystemMessageActivity.newInstance(mContext), REQ_MSG);
                break;
        }
        // Every click, handled or not, ends by passing the clicked view to UserUtils.disableView.
        UserUtils.disableView(v);
    }

    private void onCamera() {
        // The chosen item reaches the listener as a number; numbers other than 1, 2 or 3 do
        // nothing.
        CameraPopupDialog dg = CameraPopupDialog.newInstance(this);
        // Choice 1 picks up to 9 album photos, choice 2 takes a photo and choice 3 records a video.
        // The camera also needs image access because its result is saved as a file.
        dg.setOnClickListener(i -> {
            if (i == 1) {
                ArrayList<PermissionHelper.PermissionType> permissions = new ArrayList<>();
                permissions.add(PermissionHelper.PermissionType.IMAGES);
                PermissionHelper.requestPermissions(this, REQ_ALBUM, permissions, "选择照片",
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                EasyPhotos.createAlbum(MainActivity.this, false, false, GlideEngine.getInstance())
                                        .setCount(9)
                                        .setFileProviderAuthority("com.brameno.mdyjh.FileProvider")
                                        .start(REQ_ALBUM);
                            }

                            @Override
                            public void onDenied() {
                                Toast.makeText(MainActivity.this, "需要图片访问权限才能选择照片", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else if (i == 2) {
                ArrayList<PermissionHelper.PermissionType> permissions = new ArrayList<>();
                permissions.add(PermissionHelper.PermissionType.CAMERA);
                permissions.add(PermissionHelper.PermissionType.IMAGES);
                PermissionHelper.requestPermissions(this, REQ_CAMERA, permissions, "拍照",
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // Mode 1 is passed for the photo capture; onActivityResult expects
                                // RESULT_PHOTO for it.
                                startActivityForResult(TakeCameraActivity.newIntent(MainActivity.this, 1), REQ_CAMERA);
                            }

                            @Override
                            public void onDenied() {
                                Toast.makeText(MainActivity.this, "需要相机和图片访问权限才能拍照", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else if (i == 3) {
                ArrayList<PermissionHelper.PermissionType> permissions = new ArrayList<>();
                permissions.add(PermissionHelper.PermissionType.CAMERA);
                permissions.add(PermissionHelper.PermissionType.VIDEO);
                permissions.add(PermissionHelper.PermissionType.AUDIO);
                PermissionHelper.requestPermissions(this, REQ_CAMERA, permissions, "录制视频",
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // Mode 2 is passed for video; the result is read as RESULT_VIDEO,
                                // with a path and a cover image.
                                startActivityForResult(TakeCameraActivity.newIntent(MainActivity.this, 2), REQ_CAMERA);
                            }

                            @Override
                            public void onDenied() {
                                Toast.makeText(MainActivity.this, "需要相机、视频和音频权限才能录制视频", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        dg.showPopupWindow();
    }

    private void onFlipCard() {
        // Going to the shop: the fragment area rotates out and the shop rotates in. The flag flips
        // right after start(), and the end listeners read it to pick which face to hide.
        if (!mIsShowBack) {
            mRightOutSet.setTarget(main_fragment);
            mLeftInSet.setTarget(ll_shop);
            mRightOutSet.start();
            mIsShowBack = true;

            onShowWebMessage();
            // The shop start page loads only when the WebView has no history, so flipping back
            // later keeps the last visited page.
            if (webView != null && !webView.canGoBack()) {
                webView.loadUrl(MDApplication.getInstance().getShopUrl());
            }
        } else {
            // Going back: the targets are swapped, so the shop rotates out and the fragment area
            // rotates in.
            mRightOutSet.setTarget(ll_shop);
            mLeftInSet.setTarget(main_fragment);
            mRightOutSet.start();
            mIsShowBack = false;
        }
    }

    private void webViewBack() {
        // The toolbar back arrow walks web history first, then flips back to the fragments once
        // none is left.
        if (webView != null && webView.canGoBack()) {
            goBack();
        } else {
            onFlipCard();
        }
    }

    @Override
    public void onBackPressed() {
        // The video player gets the first chance at the back press; a true result means it used
        // the press.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    private void onShowMessage() {
        UserUtils.onGetPushCount(new IResultObject() {
            @Override
            public void onSuccess(Object t) {
                if (t == null) {
                    return;
                }
                PushCount data = (PushCount) t;
                // Zero hides the badge. Counts above 9 show "9+": 12 shows "9+" while 5 shows "5".
                // A null result leaves the badge as it was.
                if (data.push_count == 0) {
                    get(R.id.tv_parent_message_count).setVisibility(View.GONE);
                } else {
                    get(R.id.tv_parent_message_count).setVisibility(View.VISIBLE);
                    if (data.push_count > 9) {
                        setViewText(R.id.tv_parent_message_count, "9+");
                    } else {
                        setViewText(R.id.tv_parent_message_count, String.valueOf(data.push_count));
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Same badge rule as onShowMessage, applied to the web-panel badge; it runs each time the shop
     * side is flipped in.
     */
    private void onShowWebMessage() {
        UserUtils.onGetPushCount(new IResultObject() {
            @Override
            public void onSuccess(Object t) {
                if (t == null) {
                    return;
                }
                PushCount data = (PushCount) t;
                if (data.push_count == 0) {
                    get(R.id.tv_main_message_count).setVisibility(View.GONE);
                } else {
                    get(R.id.tv_main_message_count).setVisibility(View.VISIBLE);
                    if (data.push_count > 9) {
                        setViewText(R.id.tv_main_message_count, "9+");
                    } else {
                        setViewText(R.id.tv_main_message_count, String.valueOf(data.push_count));
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void showProgressDialog() {
        // The dialog is created once and reused for every upload.
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(this);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onError() {
        dismissProgressDialog();
    }

    @Override
    public void onUploadTaskResp(List<TimeLinePost> imgs) {
        dismissProgressDialog();
        String resource = "";
        // Joins the uploaded URLs with commas. Example: "a" and "b" become "a,b". Leading empty
        // URLs add no comma, because the result is still empty when the next URL arrives.
        for (int i = 0; i < imgs.size(); i++) {
            if (TextUtils.isEmpty(resource)) {
                resource = imgs.get(i).resource_url;
            } else {
                resource += "," + imgs.get(i).resource_url;
            }
        }
        // Nothing is sent to the page when no URL came back.
        if (!TextUtils.isEmpty(resource)) {
            reload(resource);
        }
    }

    private void reload(final String resource) {
        // escape for use inside a single-quoted JavaScript string
        final String escaped = resource.replace("\\", "\\\\").replace("'", "\\'");
        // Posted to the WebView's queue, so the JavaScript call runs on the UI thread after any
        // pending work on the view.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:uploadImg('" + escaped + "')");
            }
        });
    }

    /**
     * Started by a MainCameraEvent with code 0. Audio is requested together with the camera and
     * image access.
     */
    private void onTakePhoto() {
        ArrayList<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.CAMERA);
        permissions.add(PermissionHelper.PermissionType.IMAGES);
        permissions.add(PermissionHelper.PermissionType.AUDIO);
        PermissionHelper.requestPermissions(this, REQ_WEB_CAMERA, permissions, "拍照",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startActivityForResult(TakeCameraActivity.newIntent(MainActivity.this, 1), REQ_WEB_CAMERA);
                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(MainActivity.this, "需要相机、图片访问和音频权限才能拍照", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * num is the maximum number of photos for the album picker; it comes from the MainCameraEvent
     * code.
     */
    private void onAlbum(int num) {
        ArrayList<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.IMAGES);
        PermissionHelper.requestPermissions(this, REQ_WEB_ALBUM, permissions, "选择照片",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The picked photos come back under REQ_WEB_ALBUM and are uploaded through
                        // the presenter.
                        EasyPhotos.createAlbum(MainActivity.this, false, false, GlideEngine.getInstance())
                                .setCount(num)
                                .setFileProviderAuthority("com.brameno.mdyjh.FileProvider")
                                .start(REQ_WEB_ALBUM);
                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(MainActivity.this, "需要图片访问权限才能选择照片", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions lets it call onPermissionsGranted or
        // onPermissionsDenied and any method marked @AfterPermissionGranted for this request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // Every permission in the result is passed to handlePermissionDenied, whether it was
        // granted or not.
        for (String perm : permissions) {
            PermissionHelper.handlePermissionDenied(this, perm);
        }
    }

    /**
     * EasyPermissions calls this method again once all permissions for RC_WRITER_PERM are granted.
     */
    @AfterPermissionGranted(RC_WRITER_PERM)
    public void onWriterPermission() {
        ArrayList<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.STORAGE);
        PermissionHelper.requestPermissions(this, RC_WRITER_PERM, permissions, "创建应用缓存目录",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The directories sit under external storage; only the first one is made
                        // with mkdirs, which also creates the shared mdyjh parent folder.
                        File myDir = new File(Environment.getExternalStorageDirectory(), "/mdyjh/file");
                        if (!myDir.exists()) {
                            myDir.mkdirs();
                        }

                        File imgDir = new File(Environment.getExternalStorageDirectory(), "/mdyjh/images");
                        if (!imgDir.exists()) {
                            imgDir.mkdir();
                        }

                        File frameDir = new File(Environment.getExternalStorageDirectory(), "/mdyjh/frame");
                        if (!frameDir.exists()) {
                            frameDir.mkdir();
                        }

                        File tbsDir = new File(Environment.getExternalStorageDirectory(), "/mdyjh/tbs");
                        if (!tbsDir.exists()) {
                            tbsDir.mkdir();
                        }
                        // The SDK is initialised only after the directories are in place, and only
                        // on the granted path.
                        initTBSSDK();
                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(MainActivity.this, "需要存储权限来创建应用缓存目录", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initTBSSDK() {
        // initX5Environment runs on a new thread so the UI thread is not blocked, and the result
        // is delivered on the main thread. Errors are only printed.
        Observable.unsafeCreate(subscriber -> {
            QbSdk.initX5Environment(this, null);
            subscriber.onNext(null);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only permanent denials are handled here; an ordinary denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // The dialog is only for the install-packages permission, and only when an update is
            // pending in mUpdateManager.
            if (!perms.contains(Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
                return;
            }
            if (mUpdateManager == null) {
                return;
            }
            new AlertDialog.Builder(this).setMessage(R.string.apk_install_hint)
                    .setPositiveButton(getResources().getString(R.string.btn_confirm), (di, i) -> {
                        // The unknown-sources settings screen exists only from O on; on older
                        // versions confirming just closes the dialog.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI),
                                    2002);
                        }
                    }).setNegativeButton(getString(R.string.btn_cancel), (di, i) -> {
                        // Cancelling shows the update dialog again. The dialog can be dismissed
                        // only when the update is not forced.
                        mUpdateManager.showUpdateDialog(MainActivity.this);
                    }).setCancelable(!mUpdateManager.isForce())
                    .create().show();
        }
    }

    private void goBack() {
        String url = webView.getUrl();
        // payment pages are skipped when navigating back
        boolean isGO = url.contains("mclient.alipay.com/cashier/mobilepay.htm?") ||
                url.contains("https://shop.example/self/payTip.html?");
        // Example: after a payment page, a back press jumps two entries, to the page before it,
        // instead of one.
        if (isGO) {
            webView.goBackOrForward(-2);
        } else {
            webView.goBack();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cameraCallBack(MainCameraEvent msg) {
        // Code 0 means take a photo for the web page. Any other code opens the album with that
        // many photos allowed; for example, code 3 allows up to 3.
        if (msg.getCode() == 0) {
            onTakePhoto();
        } else {
            onAlbum(msg.getCode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishCallBack(MainFinish msg) {
        // Only code 1 closes this screen; other codes are ignored.
        if (msg.getCode() == 1) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2002 is started only from the install-permission dialog, which is built only when
        // mUpdateManager is set. A forced update then resumes its permission check after settings
        // return.
        if (requestCode == 2002 && mUpdateManager.isForce()) {
            mUpdateManager.afterCheckPermission(this);
        }
        // The branches below are exclusive and keyed only by request code; each one checks the
        // result code or data it needs.
        if (requestCode == REQ_HC) {
            if (resultCode == Activity.RESULT_OK) {
                startActivity(WebHCCommitActivity.newIntent(this));
            }
        } else if (requestCode == REQ_POPUP) {
            // Runs for any result code.
            onShowPop();
        } else if (requestCode == REQ_ALBUM) {
            if (null != data) {
                // Album results carry the picked photos under EasyPhotos.RESULT_PHOTOS; a null or
                // empty list starts nothing.
                final ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                if (resultPhotos != null && resultPhotos.size() > 0) {
                    List<TimeLinePost> topics = new ArrayList<>();
                    for (int i = 0; i < resultPhotos.size(); i++) {
                        // Each photo becomes an entry with first argument 1, no cover image and 0
                        // as the last value, and all of them go to the post composer.
                        topics.add(new TimeLinePost(1, resultPhotos.get(i).path, "", 0));
                    }
                    startActivityForResult(TimeLinePostActivity.newIntent(mContext, topics), REQ_POST);
                }
            }
        } else if (requestCode == REQ_CAMERA) {
            if (resultCode == TakeCameraActivity.RESULT_PHOTO) {
                String url = data.getStringExtra("path");
                List<TimeLinePost> topics = new ArrayList<>();
                topics.add(new TimeLinePost(1, url, "", 0));
                startActivityForResult(TimeLinePostActivity.newIntent(mContext, topics), REQ_POST);
            } else if (resultCode == TakeCameraActivity.RESULT_VIDEO) {
                String url = data.getStringExtra("path");
                String image_url = data.getStringExtra("cover_image");
                List<TimeLinePost> topics = new ArrayList<>();
                // A video entry uses 2 as its first argument, the cover image and the duration
                // read from the local file.
                topics.add(new TimeLinePost(2, url, image_url, FileUtils.getLocalVideoDuration(url)));
                startActivityForResult(TimeLinePostActivity.newIntent(mContext, topics), REQ_POST);
            }
        } else if (requestCode == AndroidToJs.REQ_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                // After a successful login the user id is passed to the page's getUserId function.
                webView.loadUrl("javascript:getUserId(" + MDApplication.getInstance().getUserInfo().user_id + ")");
            }
        } else if (requestCode == REQ_POST) {
            if (resultCode == Activity.RESULT_OK) {
                // A published post asks subscribers to refresh with code 1.
                EventBus.getDefault().post(new RefreshEvent(1));
            }
        } else if (requestCode == REQ_MSG) {
            // Refreshes the message count after SystemMessageActivity closes, whatever the result.
            onShowMessage();
        } else if (requestCode == REQ_CHANGE_ROLE) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        } else if (requestCode == REQ_WEB_CAMERA) {
            if (resultCode == TakeCameraActivity.RESULT_PHOTO) {
                String url = data.getStringExtra("path");
                List<TimeLinePost> topics = new ArrayList<>();
                topics.add(new TimeLinePost(1, url, "", 0));
                // Camera photos go through onUploadPic. The progress dialog stays up until
                // onUploadTaskResp or onError dismisses it.
                if (mvpPresenter != null) {
                    showProgressDialog();
                    mvpPresenter.onUploadPic(topics);
                }
            }
        } else if (requestCode == REQ_WEB_ALBUM) {
            if (null != data) {
                final ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                if (resultPhotos != null && resultPhotos.size() > 0) {
                    List<TimeLinePost> topics = new ArrayList<>();
                    for (int i = 0; i < resultPhotos.size(); i++) {
                        topics.add(new TimeLinePost(1, resultPhotos.get(i).path, "", 0));
                    }
                    if (mvpPresenter != null) {
                        showProgressDialog();
                        // Album photos go through onGetUpdateToken instead of onUploadPic. The
                        // same progress dialog is shown first.
                        mvpPresenter.onGetUpdateToken(topics);
                    }
                }
            }
        } else if (requestCode == REQ_COURSE) {
            // Any result from the course screen posts RefreshEvent(2), whatever its result code.
            EventBus.getDefault().post(new RefreshEvent(2));
        }
    }

    private void goServiceOrder() {
    }

    /**
     * Returns true to turn on the base class's error page, which showErrorPage and hideErrorPage
     * use above.
     */
    @Override
    protected boolean enableErrorPage() {
        return true;
    }
}
