/*
 * Shows a checkout screen for one item, identified by value_id and a payment type, and loads its
 * order summary through PaymentPresenter. It pays through WeChat, through Alipay, or through a
 * coupon-only order when nothing is left to pay. The presenter answers through onGetOrderResp,
 * onGetZFBOrderResp, onGetWXOrderResp and onCouponPayOrderResp. Each payment path stores the order
 * id in mOrderID and ends in paySuccess, which opens an order web page under request 1003. Coupon
 * choice and login come back through onActivityResult, which reloads the order with the current
 * coupon_id. The WeChat result arrives as a WXPayEvent over EventBus, so the registration in
 * loadViewLayout is paired with the unregister in onDestroy.
 */
package com.brameno.mdyjh.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.Order;
import com.brameno.mdyjh.model.PayResult;
import com.brameno.mdyjh.model.PaymentInfo;
import com.brameno.mdyjh.model.WeiXinPay;
import com.brameno.mdyjh.model.ZFBOrder;
import com.brameno.mdyjh.model.event.WXPayEvent;
import com.brameno.mdyjh.presenter.PaymentPresenter;
import com.brameno.mdyjh.ui.activity.CouponListActivity;
import com.brameno.mdyjh.ui.activity.webview.WebOrderActivity;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IPaymentView;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PaymentActivity extends BaseMvpSlideActivity<PaymentPresenter> implements IPaymentView, View.OnClickListener {
    /**
     * Latest order summary from the presenter. It stays null until onGetOrderResp receives
     * non-null data, and onCommit does nothing while it is null.
     */
    private PaymentInfo mPaymentInfo;
    private String value_id;
    private int payment_type;

    private RadioButton rb_weixin;
    private RadioButton rb_zfb;
    /**
     * Empty strings mean no coupon is chosen. They are replaced by the extras returned from
     * CouponListActivity, and coupon_id goes out with every order and payment request.
     */
    private String coupon_id        = "";
    private String coupon_name      = "";
    /**
     * Order id of the latest payment attempt. It is filled from the Alipay, WeChat or coupon
     * response and placed into the order page URL by paySuccess.
     */
    private String mOrderID         = "";

    /**
     * The type extra is read back in processLogic with a default of 1 when it is absent.
     */
    public static Intent newIntent(Context context,  String value_id, int type){
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("value_id", value_id);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.layout_activity_payment);
        // Registered here so wxPayCallBack receives WXPayEvent; onDestroy removes the
        // registration.
        EventBus.getDefault().register(this);
        TAG = "支付结算";
    }
    @Override
    protected PaymentPresenter createPresenter() {
        return new PaymentPresenter(this);
    }

    @Override
    protected void bindViews() {
        rb_weixin = RadioButton.class.cast(get(R.id.rb_weixin));
        rb_zfb = RadioButton.class.cast(get(R.id.rb_zfb));

        // Draws a strike-through on the original price so it reads as the pre-discount amount.
        getTextView(R.id.tv_old_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        value_id = intent.getStringExtra("value_id");
        payment_type = intent.getIntExtra("type", 1);
        // When checkLogin returns false the order is not loaded here. Request code 1001 matches
        // the branch in onActivityResult that calls getData on RESULT_OK.
        if(!UserUtils.checkLogin(this, 1001)){
            return;
        }
        getData();
    }

    private void getData(){
        if(mvpPresenter != null){
            mvpPresenter.onGetOrder(value_id, payment_type, coupon_id);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.rb_weixin).setOnClickListener(this);
        get(R.id.rb_zfb).setOnClickListener(this);
        get(R.id.tv_coupon).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // The two radio buttons are kept mutually exclusive by hand: clicking one unchecks the
        // other, so onCommit only needs to test rb_weixin.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rb_weixin:
                rb_zfb.setChecked(false);
                break;
            case R.id.rb_zfb:
                rb_weixin.setChecked(false);
                break;
            case R.id.tv_coupon:
                // Request 1002 brings back coupon_id and coupon_name in onActivityResult.
                startActivityForResult(CouponListActivity.newIntent(this, value_id, payment_type), 1002);
                break;
            case R.id.tv_commit:
                onCommit();
                break;
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetOrderResp(PaymentInfo data) {
        if(data == null){
            return;
        }
        mPaymentInfo = data;
        // Cover image is loaded with a corner rounding option of 5.
        Glide.with(this).load(mPaymentInfo.cover_image_url).apply(BitmapUtils.getRoundOption(5)).into(getImageView(R.id.iv_image));
        setViewText(R.id.tv_title, mPaymentInfo.title);
        setViewText(R.id.tv_desc, mPaymentInfo.description);
        // Each of the three prices is passed with 100 to NumberUtils.deciMal, and the result is
        // inserted into a string resource pattern with MessageFormat.
        setViewText(R.id.tv_old_price, MessageFormat.format(getString(R.string.old_price_is), String.valueOf(NumberUtils.deciMal(mPaymentInfo.original_price, 100))));
        setViewText(R.id.tv_price, MessageFormat.format(getString(R.string.expert_hall_price), String.valueOf(NumberUtils.deciMal(mPaymentInfo.real_price, 100))));
        setViewText(R.id.tv_total_price, MessageFormat.format(getString(R.string.expert_hall_price), String.valueOf(NumberUtils.deciMal(mPaymentInfo.all_price, 100))));

        // A chosen coupon name takes priority. Otherwise the available coupon count is shown only
        // when it is above zero; with zero coupons the label keeps its previous text.
        if(TextUtils.isEmpty(coupon_name)){
            if(mPaymentInfo.coupon_count > 0){
                setViewText(R.id.tv_coupon, MessageFormat.format(getString(R.string.coupon_count), String.valueOf(mPaymentInfo.coupon_count)));
            }
        }else{
            setViewText(R.id.tv_coupon, MessageFormat.format(getString(R.string.coupon_use), coupon_name));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                getData();
            }
            return;
        }
        if(requestCode == 1002){
            if(resultCode == RESULT_OK){
                // Stores the chosen coupon, then reloads the order so the displayed prices and
                // all_price reflect it.
                coupon_id = data.getStringExtra("coupon_id");
                coupon_name = data.getStringExtra("coupon_name");
                getData();
            }
            return;
        }

        // Returning from the order page after any payment path closes checkout with RESULT_OK,
        // whatever result code the page set.
        if(requestCode == 1003){
            setResult(RESULT_OK);
            finish();
        }
    }

    private void onCommit() {
        if(mPaymentInfo == null){
            return;
        }
        // A total of zero or less skips both payment SDKs and places the order through the coupon
        // path. Otherwise the WeChat button decides, and any other state, including neither button
        // checked, goes to Alipay.
        if(mPaymentInfo.all_price > 0) {
            if (rb_weixin.isChecked()) {
                payWeiXin();  // 微信
            } else {
                payZFB();  // 支付宝
            }
        }else{
            if(mvpPresenter != null) {
                mvpPresenter.onCouponPayOrder(value_id, payment_type, coupon_id);
            }
        }
    }

    private void payZFB() {
        getZFBOrder();
    }

    private void getZFBOrder(){
        List<PermissionHelper.PermissionType> list = new ArrayList<>();
        list.add(PermissionHelper.PermissionType.STORAGE);
        // Storage permission is requested first with request code 9. The Alipay order is fetched
        // from the presenter only in onGranted, and a denial shows a toast and stops.
        PermissionHelper.requestPermissions(this, 9, list, "支付",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if(mvpPresenter != null) {
                            mvpPresenter.getZFBOrder(value_id, coupon_id);
                        }
                    }
                    @Override
                    public void onDenied() {
                        showToast("需要存储权限才能继续操作");
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }

    private void paySuccess(){
        // Request 1003 makes onActivityResult finish checkout with RESULT_OK once the order page
        // returns.
        startActivityForResult(WebOrderActivity.newIntent(this, MessageFormat.format(getString(R.string.url_payment), mOrderID)), 1003);
    }

    @Override
    public void onGetZFBOrderResp(final ZFBOrder data) {
        // A missing response or empty alipay_form ends here without touching mOrderID.
        if(data == null || TextUtils.isEmpty(data.alipay_form)){
            return;
        }

        mOrderID = data.order_id;
        // payV2 runs on a fresh thread via subscribeOn. observeOn moves the PayResult wrapping and
        // the handling onto the main thread, where paySuccess can start an activity.
        Observable
                .unsafeCreate(new Observable.OnSubscribe<Map<String, String>>() {
                    @Override
                    public void call(Subscriber<? super Map<String, String>> subscriber) {
                        PayTask alipay = new PayTask(PaymentActivity.this);
                        Map<String, String> map = alipay.payV2(data.alipay_form ,true);

                        subscriber.onNext(map);
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Map<String, String>, PayResult>() {
                    @Override
                    public PayResult call(Map<String, String> map) {
                        return new PayResult(map);
                    }
                })
                .subscribe(new Observer<PayResult>(){
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                    @Override
                    public void onNext(PayResult o) {

                        // Only result status "9000" leads to paySuccess. Any other status is
                        // ignored and errors are only printed, so the user stays on this screen.
                        if ("9000".equals(o.getResultStatus())) {
                            paySuccess();
                        }
                    }
                });
    }

    private void payWeiXin() {
        // Without the WeChat app installed, a toast is shown and no order or permission is
        // requested.
        if(!MDApplication.getInstance().getWXAPI().isWXAppInstalled()){
            showToast(getString(R.string.wx_install));
            return;
        }
        getWXOrder();
    }

    private void getWXOrder(){
        List<PermissionHelper.PermissionType> list = new ArrayList<>();
        list.add(PermissionHelper.PermissionType.STORAGE);
        // Same storage-permission gate as the Alipay path, with the same request code 9.
        PermissionHelper.requestPermissions(this, 9, list, "微信支付",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if(mvpPresenter != null) {
                            mvpPresenter.getWXOrder(value_id, coupon_id);
                        }
                    }
                    @Override
                    public void onDenied() {
                        showToast("需要存储权限才能继续操作");
                    }
                });
    }

    @Override
    public void onGetWXOrderResp(WeiXinPay data) {
        if(data == null){
            return;
        }
        mOrderID = data.order_id;
        // Every field is copied from the server response except packageValue, which is a fixed
        // literal.
        PayReq req = new PayReq();
        req.appId	    = data.appid;
        req.partnerId	= data.partnerid;
        req.prepayId  	= data.prepayid;
        req.nonceStr	= data.noncestr;
        req.timeStamp	= data.timestamp;
        req.packageValue         = "Sign=WXPay";
        req.sign        = data.sign;
        // The outcome does not return here; it arrives later as a WXPayEvent handled by
        // wxPayCallBack.
        MDApplication.getInstance().getWXAPI().sendReq(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayCallBack(WXPayEvent msg){
        // Code 0 is the only value that leads to paySuccess; any other code leaves checkout open
        // with no message.
        if(msg.getCode() == 0){
            paySuccess();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCouponPayOrderResp(Order data) {
        // A null response is treated as failure and shows a toast; mOrderID keeps its earlier
        // value.
        if(data == null){
            showToast("支付失败");
            return;
        }
        mOrderID = data.order_id;
        paySuccess();
    }

    @Override
    public void onCouponPayOrderError() {
    }

    @Override
    public void onGetOrderError() {
    }
}
