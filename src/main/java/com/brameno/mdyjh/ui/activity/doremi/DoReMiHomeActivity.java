/*
 * Shows a home screen with the user's header, a banner, a horizontal class list and a three-column
 * recommendation grid, all filled from one home-data response fetched through DoReMiHomePresenter,
 * along with a VIP card purchase. The presenter answers through the IDoReMiHomeView callbacks
 * below. Each path that changes the account ends in getData, which reloads home data so initCard
 * can refresh the tip and button text: a login result for request 1001, Alipay status 9000, a
 * WXPayEvent with code 0, or a used coupon. Buying runs from the login check through onCheckBuy,
 * HallPayDialog, payZFB or payWeiXin and the order response to the payment SDK. The activity is
 * registered on EventBus from loadViewLayout until onDestroy, so WeChat results reach
 * wxPayCallBack only while it exists.
 */
package com.brameno.mdyjh.ui.activity.doremi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.banner.Banner;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.Coupon;
import com.brameno.mdyjh.model.OrderInfo;
import com.brameno.mdyjh.model.PayResult;
import com.brameno.mdyjh.model.UserInfo;
import com.brameno.mdyjh.model.WeiXinPay;
import com.brameno.mdyjh.model.ZFBOrder;
import com.brameno.mdyjh.model.doremi.DoReMiAudio;
import com.brameno.mdyjh.model.doremi.DoReMiCard;
import com.brameno.mdyjh.model.doremi.DoReMiHomeBanner;
import com.brameno.mdyjh.model.doremi.DoReMiHomeData;
import com.brameno.mdyjh.model.event.WXPayEvent;
import com.brameno.mdyjh.presenter.doremi.DoReMiHomePresenter;
import com.brameno.mdyjh.ui.adapter.doremi.DoReMiClassAdapter;
import com.brameno.mdyjh.ui.adapter.doremi.DoReMiRecommendAdapter;
import com.brameno.mdyjh.ui.view.RoundGlideImageLoader;
import com.brameno.mdyjh.ui.view.dialog.CouponListDialog;
import com.brameno.mdyjh.ui.view.dialog.HallPayDialog;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.doremi.IDoReMiHomeView;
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
import rx.schedulers.Schedulers;

public class DoReMiHomeActivity extends BaseMvpSlideActivity<DoReMiHomePresenter>
        implements IDoReMiHomeView, View.OnClickListener{
    private Banner banner;
    private RecyclerView rv_type, rv_recommend;
    /**
     * Set after the first non-null home response and never cleared, so the banner and both lists
     * are built once per activity instance.
     */
    private boolean bInit = false;
    /**
     * Latest home response. The click handlers below read it at click time and index into it by
     * position.
     */
    private DoReMiHomeData mDoReMiHomeData;
    private DoReMiClassAdapter mClassAdapter;
    private DoReMiRecommendAdapter mRecommendAdapter;

    public static Intent newIntent(Context context){
        return new Intent(context, DoReMiHomeActivity.class);
    }

    /**
     * EventBus registration here is paired with the unregister in onDestroy. EventBus throws if
     * the same subscriber is registered twice, so this should run once per instance.
     */
    protected void loadViewLayout() {
        setContentView(R.layout.activity_do_re_mi_home);
        EventBus.getDefault().register(this);
        TAG = "故事电台首页";
    }

    @Override
    protected DoReMiHomePresenter createPresenter() {
        return new DoReMiHomePresenter(this);
    }

    protected void bindViews() {
        ViewGroup.LayoutParams params = get(R.id.iv_cover).getLayoutParams();
        // Height scales with screen width at 897:1440. Multiplying before dividing keeps the
        // integer result meaningful: a 1080 px width gives 1080*897/1440 = 672 px, where 897/1440
        // alone would truncate to 0.
        params.height = DensityUtils.getScreenWidth(mContext) * 897 / 1440;
        get(R.id.iv_cover).setLayoutParams(params);
        ViewGroup.LayoutParams paramsFl = get(R.id.fl_recommend).getLayoutParams();
        // Same scaling for the recommend frame at 141:337, for example 1080*141/337 = 451 px.
        paramsFl.height = DensityUtils.getScreenWidth(mContext) * 141 / 337;
        get(R.id.fl_recommend).setLayoutParams(paramsFl);
        banner = (Banner)get(R.id.banner);
        rv_type = (RecyclerView)get(R.id.rv_type);
        rv_type.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        rv_recommend = (RecyclerView)get(R.id.rv_recommend);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rv_recommend.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void processLogic() {
        // Starts the first load. Its result arrives in onGetHomeDataResp, which builds the screen.
        if(mvpPresenter != null){
            mvpPresenter.onGetHomeData();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_action).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_action:
                onBuyCard();
                break;
        }
    }

    private void onBuyCard(){
        // Request code 1001 must match the check in onActivityResult. A RESULT_OK there only
        // reloads home data and does not resume the purchase.
        if(!UserUtils.checkLogin(this, 1001)){
            return;
        }
        if(mvpPresenter != null){
            mvpPresenter.onCheckBuy();
        }
    }

    @Override
    public void onCheckBuyResp(OrderInfo response) {
        // A null order shows no dialog. Each dialog button starts a payment path that fetches its
        // own order from the presenter.
        if (response == null) return;
        HallPayDialog mHallPayDialog = HallPayDialog.newInstance(this, response.title, response.description, response.price);
        mHallPayDialog.setListener(new HallPayDialog.onClickListener() {
            @Override
            public void onPayZFB() {
                payZFB();
            }

            @Override
            public void onPayWeiXin() {
                payWeiXin();
            }
        });
        mHallPayDialog.show();
    }

    @Override
    public void onGetOrderError() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the login request 1001 reloads data, which updates the card
        // text for the newly logged-in user.
        if(requestCode == 1001 && resultCode == Activity.RESULT_OK){
            getData();
        }
    }

    @Override
    public void onGetHomeDataResp(DoReMiHomeData response) {
        // A null response keeps the previous data and screen as they are.
        if (response == null) return;
        mDoReMiHomeData = response;
        initCard();
        // The banner and both lists are built only from the first non-null response. Later reloads
        // after login, payment or a coupon only replace mDoReMiHomeData and the card.
        if(!bInit){
            initBannerData();
            initDoReMiClassData();
            initRecommendData();
        }
        bInit = true;
    }

    private void getData(){
        if(mvpPresenter != null){
            mvpPresenter.onGetHomeData();
        }
    }

    private void initCard(){
        // Without card_map, the tip and button keep whatever text they had. Type 1 gets one button
        // label and every other type gets the other.
        if(mDoReMiHomeData.card_map == null) return;
        setViewText(R.id.tv_tips, mDoReMiHomeData.card_map.str);
        if(mDoReMiHomeData.card_map.type == 1) {
            setViewText(R.id.tv_action, "立即续费");
        }else{
            setViewText(R.id.tv_action, "开通VIP");
        }
    }

    /**
     * The same image serves as placeholder and error fallback for the header avatar.
     */
    private RequestOptions options = new RequestOptions().placeholder(R.mipmap.mdyjh_mrtx0)
            .error(R.mipmap.mdyjh_mrtx0).centerCrop();

    private void initBannerData(){
        // Header image and name come from the application's stored user, not from the response.
        // They are set before the broadcast_list check so they appear even when there are no
        // banners.
        UserInfo userInfo = MDApplication.getInstance().getUserInfo();
        Glide.with(this).load(userInfo.headimgurl).apply(options).into(getImageView(R.id.iv_header));
        setViewText(R.id.tv_name, userInfo.nickname);
        if(mDoReMiHomeData.broadcast_list == null) return;

        // Image URLs are collected in list order so that banner position i maps back to
        // broadcast_list entry i in the click listener.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mDoReMiHomeData.broadcast_list.size(); i++) {
            list.add(mDoReMiHomeData.broadcast_list.get(i).cover_img_url);
        }
        banner.setImages(list).setBannerStyle(1)
                .setImageLoader(new RoundGlideImageLoader())
                .setOnBannerListener(position -> {
                    DoReMiHomeBanner mDoReMiHomeBanner = mDoReMiHomeData.broadcast_list.get(position);
                    // Type 1 opens the audio by audio_id; any other type opens a special by
                    // special_id.
                    if(mDoReMiHomeBanner.type == 1){
                        startActivity(DoReMiAudioActivity.newIntent(mContext, mDoReMiHomeBanner.audio_id));
                    }else {
                        startActivity(DoReMiSpecialActivity.newIntent(mContext, mDoReMiHomeBanner.special_id));
                    }
                }).start();
    }

    private void initDoReMiClassData(){
        // With no special_list, rv_type gets no adapter and stays empty.
        if(mDoReMiHomeData.special_list == null) return;

        mClassAdapter = new DoReMiClassAdapter(this, mDoReMiHomeData.special_list);
        rv_type.setAdapter(mClassAdapter);
        mClassAdapter.setOnItemClickListener(((adapter, view, position) -> {
            // Looks up the special in the current mDoReMiHomeData by the clicked position.
            startActivity(DoReMiSpecialActivity.newIntent(mContext, mDoReMiHomeData.special_list.get(position).id));
        }));
    }

    private void initRecommendData(){
        if(mDoReMiHomeData.audio_list == null) return;

        mRecommendAdapter = new DoReMiRecommendAdapter(this, mDoReMiHomeData.audio_list);
        rv_recommend.setAdapter(mRecommendAdapter);
        mRecommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Looks up the audio in the current mDoReMiHomeData by the clicked position.
            DoReMiAudio mDoReMiAudio = mDoReMiHomeData.audio_list.get(position);
            startActivity(DoReMiAudioActivity.newIntent(mContext, mDoReMiAudio.id));
        });
    }

    @Override
    public void onGetCouponResp(List<Coupon> dataList) {
        // A null or empty coupon list shows no dialog.
        if(dataList == null || dataList.size() == 0) return;
        CouponListDialog mCouponListDialog = CouponListDialog.newInstance(this, dataList);
        // The chosen coupon id goes to the presenter; success comes back in onUseCouponResp.
        mCouponListDialog.setListener(id -> onUseCoupon(id));
        mCouponListDialog.show();
    }

    private void onUseCoupon(String id){
        if(mvpPresenter != null){
            mvpPresenter.onUseCoupon(id);
        }
    }

    @Override
    public void onUseCouponResp(DoReMiCard response) {
        // Ignores the returned card and reloads the whole home data, so the card area reflects the
        // coupon.
        getData();
    }

    @Override
    public void onGetZFBOrderResp(final ZFBOrder data) {
        // Without an order form string there is nothing to hand to the Alipay SDK, so nothing
        // happens.
        if(data == null || TextUtils.isEmpty(data.alipay_form)) return;
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. observeOn
        // moves the result back to the main thread before the toast and reload. The true argument
        // asks the SDK to show its loading UI.
        Observable.unsafeCreate(subscriber -> {
            PayTask alPay = new PayTask(DoReMiHomeActivity.this);
            Map<String,String> result = alPay.payV2(data.alipay_form,true);
            subscriber.onNext(result);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .map(map -> new PayResult((Map<String, String>) map))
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
                        // Only result status 9000 counts as success. Any other status ends
                        // silently, with no toast and no reload.
                        if(TextUtils.equals("9000", payResult.getResultStatus())) {
                            showToast("支付成功");
                            getData();
                        }
                    }
                });
    }

    private void payZFB(){
        // Alipay needs both the storage and phone-state permissions. If either is missing, they
        // are requested with code 9 instead of fetching an order.
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)) {
            if(mvpPresenter != null){
                mvpPresenter.getZFBOrder();
            }
        }else{
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage), 9,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        }
    }

    private void payWeiXin(){
        // Without WeChat installed, a toast is shown and nothing else is checked or requested.
        if(!MDApplication.getInstance().getWXAPI().isWXAppInstalled()){
            showToast(getString(R.string.wx_install));
            return;
        }
        // Only the storage permission is needed on this path.
        if(EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            if(mvpPresenter != null){
                mvpPresenter.getWXOrder();
            }
        }else{
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage), 9,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onGetWXOrderResp(WeiXinPay response) {
        if(response == null) return;
        // Copies the server's signed order fields into a PayReq one for one. sign is computed over
        // these values, so they are passed unchanged. packageValue is the fixed constant the
        // WeChat app-pay API expects. The outcome comes back later as a WXPayEvent.
        PayReq request = new PayReq();
        request.appId = response.appid;
        request.partnerId = response.partnerid;
        request.prepayId= response.prepayid;
        request.nonceStr= response.noncestr;
        request.timeStamp= response.timestamp;
        request.packageValue = "Sign=WXPay";
        request.sign= response.sign;
        MDApplication.getInstance().getWXAPI().sendReq(request);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayCallBack(WXPayEvent msg){
        // Delivered on the main thread. Code 0 reloads home data; any other code is ignored.
        if(msg.getCode() == 0){
            getData();
        }
    }
}
