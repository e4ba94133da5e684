/*
 * Shows the replay page for a paid expert lecture: a description web page, a 16:9 video player and
 * a two-column grid of recorded videos. processLogic asks the presenter for the hall info, and
 * onGetExpertHallInfoResp stores it in mExpertHall and mData. It then shows either the purchase
 * prompt or the player, which starts on the first video. The buy button leads through two dialogs
 * to an Alipay or WeChat order from the presenter. A successful payment, reported through the
 * Alipay result or a WXPayEvent, calls getData again so the refreshed is_buy value unlocks
 * playback. Click, share and buy handlers read mExpertHall, so they rely on the info response
 * having arrived first.
 */
package com.brameno.mdyjh.ui.activity.expert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.PayResult;
import com.brameno.mdyjh.model.WeiXinPay;
import com.brameno.mdyjh.model.ZFBOrder;
import com.brameno.mdyjh.model.event.WXPayEvent;
import com.brameno.mdyjh.model.expert.ExpertHall;
import com.brameno.mdyjh.model.expert.ExpertHallComment;
import com.brameno.mdyjh.model.expert.ExpertHallVideo;
import com.brameno.mdyjh.presenter.expert.ExpertHallLivePresenter;
import com.brameno.mdyjh.ui.adapter.expert.ExpertHallVideoAdapter;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.MDVideoPlayer;
import com.brameno.mdyjh.ui.view.dialog.HallBuyDialog;
import com.brameno.mdyjh.ui.view.dialog.HallPayDialog;
import com.brameno.mdyjh.ui.view.dialog.ShareBottomDialog;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.NetworkUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.WebViewUtils;
import com.brameno.mdyjh.view.expert.IExpertHallLiveView;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ExpertHallVideoActivity extends BaseMvpActivity<ExpertHallLivePresenter> implements IExpertHallLiveView, View.OnClickListener {
    private WebView web_view;
    private MDVideoPlayer mVideoView;
    private RecyclerView recyclerView;

    /**
     * Starts empty so the adapter can be built in bindViews, then is replaced by the response's
     * video_list; is_checked flags are set on entries of that list, which the adapter also
     * receives.
     */
    private List<ExpertHallVideo> mData = new ArrayList<>();
    private ExpertHallVideoAdapter mAdapter;
    private ExpertHall mExpertHall;
    /**
     * Index in mData of the row marked checked and playing, used to clear the old highlight when
     * another row is picked.
     */
    private int play_index = 0;

    /**
     * Carries no extras; the hall shown is whatever the presenter's getExpertHallInfo returns.
     */
    public static Intent newIntent(Context ctx){
        Intent it = new Intent(ctx,ExpertHallVideoActivity.class);
        return it;
    }

    @Override
    protected ExpertHallLivePresenter createPresenter() {
        return new ExpertHallLivePresenter(this);
    }

    @Override
    public void loadViewLayout() {
        // The screen stays on during playback, and registering with EventBus here is what lets
        // wxPayCallBack receive the WeChat result until onDestroy unregisters.
        isDark = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_expert_hall_video);
        EventBus.getDefault().register(this);
        TAG = "专家讲堂回放";
    }

    @Override
    protected void bindViews() {
        initWebView();
        ViewGroup.LayoutParams layoutParams = get(R.id.fl_video).getLayoutParams();
        // Sets the player frame to 16:9 of the screen width with integer math, e.g. a width of
        // 1080 gives 1080*9/16 = 607.
        layoutParams.height = DensityUtils.getScreenWidth(mContext)*9/16;
        get(R.id.fl_video).setLayoutParams(layoutParams);

        mVideoView = (MDVideoPlayer) get(R.id.video_player);
        mVideoView.setBackVisible(View.VISIBLE);
        mVideoView.setMoreVisible(View.VISIBLE);
        // Shows the back and more buttons on the player; the more button reaches onMore through
        // the state listener set in setListener.
        mVideoView.setCanControlProcess(true);

        recyclerView = (RecyclerView) get(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        mAdapter = new ExpertHallVideoAdapter(this,mData);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        recyclerView.setAdapter(mAdapter);
    }

    private void initWebView(){
        web_view = (WebView) get(R.id.web_view);
        web_view.removeJavascriptInterface("searchBoxJavaBridge_");
        web_view.removeJavascriptInterface("accessibilityTraversal");
        web_view.removeJavascriptInterface("accessibility");
        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        // The description page is always fetched from the network, never from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web_view.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                web_view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewUtils.onLoad(web_view, url);
                // Measuring with UNSPECIFIED specs for both sides lets the WebView size itself to
                // its whole content after each page loads, rather than to a fixed box.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                web_view.measure(w, h);
            }
        });
        web_view.loadUrl(SystemUtils.addUrlStamp(getString(R.string.url_expert_hall_url)));
    }

    @Override
    protected void processLogic() {
        getData();
    }

    private void getData(){
        if (mvpPresenter != null){
            mvpPresenter.getExpertHallInfo();
        }
    }

    /**
     * Called again after each successful payment, so it must fully reset the list, the header
     * texts and which panel is visible.
     */
    @Override
    public void onGetExpertHallInfoResp(ExpertHall data) {
        if (data == null){
            return;
        }
        mExpertHall = data;
        mData = data.video_list;
        mAdapter.setNewData(mData);

        Glide.with(this).load(mExpertHall.cover_img_url).into(getImageView(R.id.iv_cover));
        setViewText(R.id.tv_title,mExpertHall.title);
        setViewText(R.id.tv_date,mExpertHall.live_date);
        setViewText(R.id.tv_tag,"直播回放");
        // An is_buy of 0 hides the player and shows the purchase panel; any other value shows the
        // player.
        if(mExpertHall.is_buy == 0){
            get(R.id.fl_video).setVisibility(View.GONE);
            get(R.id.fl_prepare).setVisibility(View.VISIBLE);
        }else{
            get(R.id.fl_video).setVisibility(View.VISIBLE);
            get(R.id.fl_prepare).setVisibility(View.GONE);

            // Autoplays only when the first video has a non-empty URL; otherwise no row is marked
            // and nothing starts.
            if (mData.size() > 0){
                String url = mData.get(0).video_url;
                if (!TextUtils.isEmpty(url)){
                    mData.get(0).is_checked = true;
                    play_index = 0;
                    mAdapter.notifyItemChanged(0);
                    startVideo(url,mExpertHall.cover_img_url);
                }
            }
        }
    }

    /**
     * Binds the player to url in normal (not fullscreen) mode and loads cover_image as its poster.
     * Playback starts only on a network type of 1, a type of 2 shows the player's mobile-data
     * prompt, and any other type leaves the video set up but not started.
     */
    private void startVideo(String url,String cover_image){
        if (TextUtils.isEmpty(url)){
            showToast("无效的播放地址");
            return;
        }
        mVideoView.setUp(url, Jzvd.SCREEN_NORMAL);
        Glide.with(this).load(cover_image).into(mVideoView.posterImageView);

        if (!TextUtils.isEmpty(url)){
            int type = NetworkUtils.getNetworkStatus(this);
            // 1: wifi, 2: mobile data
            if (type == 1){
                mVideoView.startVideo();
            }else if (type == 2){
                mVideoView.showWifiDialog();
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.rb_desc).setOnClickListener(this);
        get(R.id.rb_video).setOnClickListener(this);
        get(R.id.tv_buy).setOnClickListener(this);

        mVideoView.setStateListener(new MDVideoPlayer.onStateListener() {
            @Override
            public void onStatePlaying() {

            }

            @Override
            public void onStatePause() {

            }

            @Override
            public void onClickMore() {
                onMore();
            }

            @Override
            public void onAutoComplete() {

            }

            @Override
            public void onStateError() {

            }
        });

        // Ignores taps until the hall is bought and ignores the row already playing. Otherwise it
        // clears the old row's highlight, marks the new one, refreshes both rows and plays the new
        // row's video with that row's own cover.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mExpertHall.is_buy == 0){
                return;
            }
            if (position == play_index){
                return;
            }

            mData.get(play_index).is_checked = false;
            mAdapter.notifyItemChanged(play_index);

            play_index = position;
            mData.get(position).is_checked = true;
            mAdapter.notifyItemChanged(play_index);
            startVideo(mData.get(position).video_url,mData.get(position).cover_image_url);
        });
    }

    /**
     * Opened from the player's more button and builds the share dialog from the share fields of
     * the loaded hall.
     */
    private void onMore(){
        ShareBottomDialog.newInstance(this,
                mExpertHall.share_url,
                mExpertHall.share_title,
                mExpertHall.share_image,
                mExpertHall.share_desc,
                "",
                true,
                false,
                false,
                false,
                false,
                false).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back){
            finish();
        }else if(id == R.id.rb_desc){
            recyclerView.setVisibility(View.GONE);
            get(R.id.nv_web).setVisibility(View.VISIBLE);
        }else if(id == R.id.rb_video){
            recyclerView.setVisibility(View.VISIBLE);
            get(R.id.nv_web).setVisibility(View.GONE);
        }else if(id == R.id.tv_buy){
            onBuyTicket();
        }
        // Runs after every branch, including back and the buy button.
        UserUtils.disableView(v);
    }

    /**
     * The buy dialog only shows the price; confirming it opens the payment-method dialog.
     */
    private void onBuyTicket(){
        HallBuyDialog dialog = HallBuyDialog.newInstance(this,
                mExpertHall.price);
        dialog.setListener(()-> onPayMoney());
        dialog.show();
    }

    private void onPayMoney(){
        HallPayDialog dialog = HallPayDialog.newInstance(this,
                mExpertHall.title,
                mExpertHall.price);
        dialog.setListener(new HallPayDialog.onClickListener() {
            @Override
            public void onPayZFB() {
                payZFB();
            }
            @Override
            public void onPayWeiXin() {
                payWeiXin();
            }
        });
        dialog.show();
    }

    /**
     * Storage permission must be granted, under request code 9, before the presenter is asked for
     * an Alipay order; a denial only shows a toast.
     */
    private void payZFB(){
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.STORAGE);
        PermissionHelper.requestPermissions(this, 9, permissions, "购买课程", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                if (mvpPresenter != null) {
                    mvpPresenter.getZFBOrder();
                }
            }
            @Override
            public void onDenied() {
                showToast("需要存储权限才能完成支付");
            }
        });
    }

    @Override
    public void onGetZFBOrderResp(final ZFBOrder data) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
        // converted to PayResult after observeOn, so the toast and getData run on the main thread.
        if (data != null && !TextUtils.isEmpty(data.alipay_form)){
            Observable.unsafeCreate((Observable.OnSubscribe<Map<String, String>>) subscriber -> {
                PayTask alipay = new PayTask(this);
                Map<String, String> result = alipay.payV2(data.alipay_form, true);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map((Func1<Map<String, String>, PayResult>) PayResult::new)
                    .subscribe(new Observer<PayResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(PayResult payResult) {
                            String code = payResult.getResultStatus();
                            // "9000" means the payment succeeded
                            if ("9000".equals(code)) {
                                showToast("支付成功");
                                // Reloading the hall info makes onGetExpertHallInfoResp see the
                                // new is_buy value and switch from the purchase panel to the
                                // player.
                                getData();
                            }
                        }
                    });
        }
    }

    @Override
    public void onGetOrderError() {

    }

    // 回放页没有评论
    @Override
    public void onGetExpertHallCommentResp(List<ExpertHallComment> hallCommentList) {

    }

    @Override
    public void onSendCommentResp() {

    }

    @Override
    public void onSendError() {

    }

    /**
     * Checks that WeChat is installed before asking for permission, then follows the same
     * permission path as payZFB to request a WeChat order.
     */
    private void payWeiXin(){
        if(!MDApplication.getInstance().getWXAPI().isWXAppInstalled()){
            showToast(getString(R.string.wx_install));
            return;
        }
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.STORAGE);
        PermissionHelper.requestPermissions(this, 9, permissions, "购买课程", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                if (mvpPresenter != null) {
                    mvpPresenter.getWXOrder();
                }
            }
            @Override
            public void onDenied() {
                showToast("需要存储权限才能完成支付");
            }
        });
    }

    @Override
    public void onGetWXOrderResp(WeiXinPay data) {
        if (data == null){
            return;
        }
        PayReq request = new PayReq();
        request.appId = data.appid;
        request.partnerId = data.partnerid;
        request.prepayId= data.prepayid;
        request.nonceStr= data.noncestr;
        request.timeStamp= data.timestamp;
        // The package value is the fixed string the WeChat app-pay request expects; the other
        // fields come unchanged from the server order.
        request.packageValue = "Sign=WXPay";
        request.sign= data.sign;
        // The payment result does not come back here but arrives later as a WXPayEvent handled by
        // wxPayCallBack.
        MDApplication.getInstance().getWXAPI().sendReq(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Jzvd keeps the current player statically, so these calls resume or pause whichever video
        // is playing along with the activity.
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // Lets the player consume the back press first, for example to leave fullscreen, before
        // the activity finishes.
        if (mVideoView != null && mVideoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView and all players and removes the EventBus subscription before the
        // base class tears down.
        web_view.destroy();
        Jzvd.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayCallBack(WXPayEvent msg) {
        // Only a code of 0 reloads the hall info; other codes leave the page unchanged.
        if (msg.getCode() == 0){
            getData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed to EasyPermissions, then PermissionHelper.handlePermissionDenied is
        // called for every requested permission, whatever its grant result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
        for (String permission : permissions){
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }
}
