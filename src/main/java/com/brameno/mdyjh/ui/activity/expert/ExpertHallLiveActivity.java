/*
 * Runs one expert-hall live session: it asks the presenter for the hall info, then uses live_type
 * and is_buy to play a notice video, play the pull stream, or show the prepare panel with a pay
 * prompt. Viewers who can watch get comment polling, which stops while a comment is being sent and
 * starts again when the send returns. Buying goes through two dialogs, then to Alipay or WeChat. A
 * successful payment from either path calls getData again, which redraws the whole screen.
 * EventBus registration in loadViewLayout must stay paired with the cleanup in onDestroy, which
 * also ends polling, the pay subscription, the WebView and the video players.
 */
package com.brameno.mdyjh.ui.activity.expert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.PayResult;
import com.brameno.mdyjh.model.WeiXinPay;
import com.brameno.mdyjh.model.ZFBOrder;
import com.brameno.mdyjh.model.event.WXPayEvent;
import com.brameno.mdyjh.model.expert.ExpertHall;
import com.brameno.mdyjh.model.expert.ExpertHallComment;
import com.brameno.mdyjh.presenter.expert.ExpertHallLivePresenter;
import com.brameno.mdyjh.ui.adapter.expert.ExpertHallLiveCommentAdapter;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 直播
 */
public class ExpertHallLiveActivity extends BaseMvpActivity<ExpertHallLivePresenter> implements IExpertHallLiveView, View.OnClickListener {
    private WebView  web_view;
    private EditText mSendEdit;
    private MDVideoPlayer mVideoView;
    private ExpertHallLiveCommentAdapter mAdapter;
    private ExpertHall mExpertHall;
    private RecyclerView recyclerView;
    /**
     * List handed to the comment adapter in bindViews. It already holds one empty
     * ExpertHallComment before the adapter is built, so the adapter starts with that item as its
     * first row.
     */
    private List<ExpertHallComment> mData = new ArrayList<>();
    /**
     * Comment polling subscription. startTimer replaces it and stopTimer sets it back to null, so
     * a non-null, subscribed value means polling is running.
     */
    private Subscription mSubscription;
    /**
     * Alipay result subscription, kept so onDestroy can unsubscribe a payment result that is still
     * on its way.
     */
    private Subscription mPaySubscription;


    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ExpertHallLiveActivity.class);
        return intent;
    }

    @Override
    protected ExpertHallLivePresenter createPresenter() {
        return new ExpertHallLivePresenter(this);
    }

    @Override
    public void loadViewLayout() {
        isDark = true;
        // The screen stays on for as long as this window is shown, so it does not sleep during
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_expert_hall_live);
        // Registers for WXPayEvent delivery to wxPayCallBack. The unregister in onDestroy must
        // stay paired with this call.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void bindViews() {
        // This empty item is added before the adapter exists, so it is the first row shown, ahead
        // of any server comment.
        mData.add(new ExpertHallComment());
        initWebView();
        ViewGroup.LayoutParams layoutParams = get(R.id.fl_video).getLayoutParams();
        // Sizes the player frame to a 16:9 box with integer math, for example a 1080 px wide
        // screen gives 1080 * 9 / 16 = 607 px.
        layoutParams.height = DensityUtils.getScreenWidth(mContext) * 9 / 16;
        get(R.id.fl_video).setLayoutParams(layoutParams);
        mVideoView = (MDVideoPlayer) get(R.id.video_player);
        mVideoView.setBackVisible(View.VISIBLE);
        mVideoView.setMoreVisible(View.VISIBLE);
        mVideoView.setCanControlProcess(false);

        recyclerView = (RecyclerView) get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ExpertHallLiveCommentAdapter(this, mData);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        recyclerView.setAdapter(mAdapter);
        mSendEdit = findViewById(R.id.ev_send);
        // These four settings together let the input wrap over several lines, starting from the
        // top, instead of scrolling sideways on one line.
        mSendEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mSendEdit.setGravity(Gravity.TOP);
        mSendEdit.setSingleLine(false);
        mSendEdit.setHorizontallyScrolling(false);
    }

    private void initWebView() {
        web_view = (WebView) get(R.id.web_view);
        WebViewUtils.initWebView(this, web_view);
        web_view.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView. Returning true stops the WebView's
                // own handling of the URL.
                web_view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewUtils.onLoad(web_view, url);
                // After the page finishes, the WebView is measured with UNSPECIFIED specs in both
                // directions, so it takes its unconstrained content size.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                web_view.measure(w, h);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }
        });
        web_view.loadUrl(SystemUtils.addUrlStamp(getString(R.string.url_expert_hall_url)));
    }

    @Override
    protected void processLogic() {
        // getData is the single entry point for loading hall info, and the payment success paths
        // call it again to refresh the screen.
        getData();
    }

    private void getData() {
        if (mvpPresenter != null) {
            mvpPresenter.getExpertHallInfo();
        }
    }

    @Override
    public void onGetExpertHallInfoResp(ExpertHall data) {
        // A null response changes nothing, and any earlier mExpertHall and view state stay as they
        // are.
        if (data == null) return;
        mExpertHall = data;
        // For live_type 1, a notice video plays when one exists. Non-buyers then see tv_video_buy,
        // while buyers get comment polling instead. Without a notice video the prepare panel
        // shows, and ll_pay appears only when is_buy is 0.
        if (data.live_type == 1) {
            if (!TextUtils.isEmpty(mExpertHall.notice_video)) {
                get(R.id.fl_video).setVisibility(View.VISIBLE);
                get(R.id.fl_prepare).setVisibility(View.GONE);
                startVideo(mExpertHall.notice_video, mExpertHall.cover_img_url);
                if (mExpertHall.is_buy == 0) {
                    get(R.id.tv_video_buy).setVisibility(View.VISIBLE);
                } else {
                    startTimer();
                    get(R.id.tv_video_buy).setVisibility(View.GONE);
                }
                setViewText(R.id.tv_tag, "直播预告");
            } else {
                get(R.id.fl_video).setVisibility(View.GONE);
                get(R.id.fl_prepare).setVisibility(View.VISIBLE);
                if (mExpertHall.is_buy == 0) {
                    get(R.id.ll_pay).setVisibility(View.VISIBLE);
                } else {
                    get(R.id.ll_pay).setVisibility(View.GONE);
                }
            }
        } else if (mExpertHall.live_type == 2) {
            // For live_type 2, only buyers get the stream from rtmp_pull_url and comment polling.
            // Non-buyers see the prepare panel with ll_pay.
            if (mExpertHall.is_buy == 0) {
                get(R.id.fl_video).setVisibility(View.GONE);
                get(R.id.fl_prepare).setVisibility(View.VISIBLE);
                get(R.id.ll_pay).setVisibility(View.VISIBLE);
            } else {
                get(R.id.fl_video).setVisibility(View.VISIBLE);
                get(R.id.fl_prepare).setVisibility(View.GONE);
                startVideo(mExpertHall.rtmp_pull_url, mExpertHall.cover_img_url);
                startTimer();
            }
            setViewText(R.id.tv_tag, "直播中");
        } else {
            // Any other live_type is treated as ended: the video frame is hidden and the replay
            // tip is shown on the prepare panel.
            setViewText(R.id.tv_tag, "已结束");
            get(R.id.fl_video).setVisibility(View.GONE);
            get(R.id.tv_replay_tips).setVisibility(View.VISIBLE);
            get(R.id.fl_prepare).setVisibility(View.VISIBLE);
        }
        // Title, date and cover are set after every branch, since all three states show them.
        setViewText(R.id.tv_title, mExpertHall.title);
        setViewText(R.id.tv_date, mExpertHall.live_date);
        Glide.with(this).load(mExpertHall.cover_img_url).into(getImageView(R.id.iv_cover));
    }

    private void startVideo(String url, String cover_image) {
        // An empty address shows a toast and returns before the player is set up.
        if (TextUtils.isEmpty(url)) {
            showToast("无效的播放地址");
            return ;
        }
        mVideoView.setUp(url, Jzvd.SCREEN_NORMAL);
        Glide.with(this).load(cover_image).into(mVideoView.posterImageView);
        if (!TextUtils.isEmpty(url)) {
            // 1: wifi, 2: mobile data
            int netType = NetworkUtils.getNetworkStatus(this);
            // Network statuses other than 1 or 2 leave the player set up but neither start
            // playback nor show the dialog.
            if (netType == 1) {
                mVideoView.startVideo();
            } else if (netType == 2) {
                mVideoView.showWifiDialog();
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.rb_comment).setOnClickListener(this);
        get(R.id.rb_desc).setOnClickListener(this);
        get(R.id.bt_send).setOnClickListener(this);
        get(R.id.tv_buy).setOnClickListener(this);
        get(R.id.tv_video_buy).setOnClickListener(this);
        // Of these callbacks, only onClickMore has a body; it opens the share sheet through
        // onMore.
        mVideoView.setStateListener(new MDVideoPlayer.onStateListener() {
            @Override
            public void onStatePlaying() {

            }

            @Override
            public void onStatePause() {

            }

            @Override
            public void onStateError() {

            }

            @Override
            public void onAutoComplete() {
            }

            @Override
            public void onClickMore() {
                onMore();
            }
        });

        mSendEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only when the trimmed text is non-empty, so input of spaces
                // alone cannot be sent. Clearing the box after a send disables the button again.
                if (TextUtils.isEmpty(mSendEdit.getText().toString().trim())) {
                    get(R.id.bt_send).setEnabled(false);
                } else {
                    get(R.id.bt_send).setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The type is 1 for each polling tick and 2 right after this user's own comment is sent.
     */
    private void onGetComment(int type) {
        if (mvpPresenter != null) {
            mvpPresenter.getExpertHallComment(type);
        }
    }

    @Override
    public void onGetExpertHallCommentResp(List<ExpertHallComment> data) {
        if (data == null) return;
        // Every received comment is set to type 1 before it joins the list. An empty list adds
        // nothing and does not scroll.
        for (int i =0; i<data.size(); i++) {
            data.get(i).type = 1;
        }
        if (data.size() > 0) {
            mAdapter.addData(data);
            // Scrolls to the last index of mData, the list given to the adapter in bindViews.
            recyclerView.smoothScrollToPosition(mData.size()-1);
        }
    }


    /**
     * Reads the share fields from mExpertHall, so it relies on hall info having loaded. Of the
     * option flags, only refresh_show is true.
     */
    private void onMore() {
        String url = mExpertHall.share_url;
        String title = mExpertHall.share_title;
        String des = mExpertHall.share_desc;
        String thumb = mExpertHall.share_image;
        String blob  = "";
        boolean refresh_show = true;
        boolean copy_show    = false;
        boolean font_show    = false;
        boolean browser_show = false;
        boolean collect_show = false;
        boolean report_show = false;
        ShareBottomDialog dialog = ShareBottomDialog.newInstance(
                this, url, title, thumb, des, blob, refresh_show, copy_show,
                font_show, browser_show, collect_show, report_show);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rb_comment:
                recyclerView.setVisibility(View.VISIBLE);
                get(R.id.ll_comment).setVisibility(View.VISIBLE);
                get(R.id.nv_web).setVisibility(View.GONE);
                break;
            case R.id.rb_desc:
                recyclerView.setVisibility(View.GONE);
                get(R.id.ll_comment).setVisibility(View.GONE);
                get(R.id.nv_web).setVisibility(View.VISIBLE);
                break;
            case R.id.bt_send: onSendComment(); break;
            case R.id.tv_buy:
            case R.id.tv_video_buy:
                onBuyTicket();
                break;
            default:break;
        }
        // Runs after every case, including back and ids with no case.
        UserUtils.disableView(v);
    }

    private void onBuyTicket() {
        // Buying is two steps: HallBuyDialog shows the price and its listener opens HallPayDialog,
        // where the user picks Alipay or WeChat.
        HallBuyDialog dialog = HallBuyDialog.newInstance(this, mExpertHall.price);
        dialog.setListener(() -> onPayMoney());
        dialog.show();
    }

    private void onPayMoney() {
        HallPayDialog dialog = HallPayDialog.newInstance(this, mExpertHall.title, mExpertHall.price);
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

    private void payZFB() {
        List<PermissionHelper.PermissionType> permissionList = new ArrayList<>();
        permissionList.add(PermissionHelper.PermissionType.STORAGE);
        // Storage permission must be granted before the order is requested. If it is denied, a
        // toast is shown and no order is fetched.
        PermissionHelper.requestPermissions(this, 9, permissionList, "购买课程", new PermissionHelper.PermissionCallback() {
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
    public void onGetZFBOrderResp(ZFBOrder zfbOrder) {
        // A missing order or an empty alipay_form ends the flow without feedback.
        if (zfbOrder == null || TextUtils.isEmpty(zfbOrder.alipay_form)) {
            return ;
        }
        // payV2 runs on a new thread, and its result map is turned into a PayResult on the main
        // thread before the status is checked.
        mPaySubscription = Observable.unsafeCreate((Observable.OnSubscribe<Map<String, String>>) (subscriber) -> {
            PayTask alipay = new PayTask(ExpertHallLiveActivity.this);
            Map<String, String> result = alipay.payV2(zfbOrder.alipay_form, true);
            subscriber.onNext(result);
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(PayResult::new)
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
                        String resultStatus = payResult.getResultStatus();
                        // Only "9000" counts as success here: it shows the toast and reloads hall
                        // info. Any other status does nothing, and errors are only printed.
                        if ("9000".equals(resultStatus)) {
                            showToast("支付成功");
                            getData();
                        }
                    }
                });
    }

    private void payWeiXin() {
        IWXAPI api = MDApplication.getInstance().getWXAPI();
        // The WeChat app check comes first, so the permission request and order fetch happen only
        // when it is installed.
        if (!api.isWXAppInstalled()) {
            showToast(getString(R.string.wx_install));
            return ;
        }
        List<PermissionHelper.PermissionType> permissionList = new ArrayList<>();
        permissionList.add(PermissionHelper.PermissionType.STORAGE);
        PermissionHelper.requestPermissions(this, 9, permissionList, "购买课程", new PermissionHelper.PermissionCallback() {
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
    public void onGetWXOrderResp(WeiXinPay weiXinPay) {
        if (weiXinPay == null) return ;
        // Every field except packageValue comes from the server order; packageValue is the fixed
        // string "Sign=WXPay".
        PayReq req = new PayReq();
        req.appId			= weiXinPay.appid;
        req.partnerId		= weiXinPay.partnerid;
        req.prepayId		= weiXinPay.prepayid;
        req.nonceStr		= weiXinPay.noncestr;
        req.timeStamp		= weiXinPay.timestamp;
        req.packageValue	= "Sign=WXPay";
        req.sign			= weiXinPay.sign;

        IWXAPI api = MDApplication.getInstance().getWXAPI();
        // This call only sends the request. The result arrives later as a WXPayEvent, handled in
        // wxPayCallBack.
        api.sendReq(req);
    }

    @Override
    public void onGetOrderError() {
    }

    private void onSendComment() {
        String content = mSendEdit.getText().toString().trim();
        if (mvpPresenter != null) {
            // Polling stops only when the presenter exists and a send is actually made.
            // onSendCommentResp or onSendError starts it again, so no poll tick fires while the
            // send is pending.
            stopTimer();
            mvpPresenter.sendComment(content);
        }
    }

    @Override
    public void onSendCommentResp() {
        // Clearing the box fires the TextWatcher, which disables the send button.
        mSendEdit.setText("");
        // Fetches comments with type 2 and then restarts polling, even for a viewer whose polling
        // was never started by onGetExpertHallInfoResp.
        onGetComment(2);
        startTimer();
    }

    @Override
    public void onSendError() {
        startTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Jzvd static calls in onResume and onPause tie player playback to the activity
        // lifecycle.
        Jzvd.goOnPlayOnResume();
    }

    private void startTimer() {
        // A running poll is stopped first, so only one is ever active.
        stopTimer();
        // The first tick fires 10 seconds after subscribing, then one every 15 seconds, at 10, 25,
        // 40 s and so on. Each tick calls onGetComment(1) on the main thread.
        mSubscription = Observable.interval(10L, 15L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        onGetComment(1);
                    }
                });
    }

    private void stopTimer() {
        // A null or already unsubscribed subscription is skipped. Setting the field to null
        // afterwards keeps later calls from unsubscribing twice.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first; the activity handles it only when the player
        // returns false.
        if (mVideoView != null && mVideoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cleanup first stops polling and any pending Alipay result, so neither can reach the
        // views after they are torn down. It then frees the WebView and players, and unregisters
        // from EventBus before super.onDestroy.
        stopTimer();
        if (mPaySubscription != null) {
            mPaySubscription.unsubscribe();
        }
        web_view.destroy();
        Jzvd.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // The loop passes every permission in the request to handlePermissionDenied, whether or
        // not it was granted.
        for (String deniedPermission : permissions) {
            PermissionHelper.handlePermissionDenied(this, deniedPermission);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayCallBack(WXPayEvent msg) {
        // Only code 0 reloads hall info; any other code is ignored.
        if (msg.getCode() == 0) {
            getData();
        }
    }
}
