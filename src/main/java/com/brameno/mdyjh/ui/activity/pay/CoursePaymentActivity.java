/*
 * Runs the checkout screen for buying one expert's courses. It reads the expert and course ids
 * from the launching intent and, once the user is logged in, asks the presenter for an order
 * summary, then renders the returned ExpertPayment. The summary is fetched again when a login or
 * coupon pick returns through onActivityResult. Commit goes to WeChat Pay, Alipay or a presenter
 * coupon order depending on pay_money and the radio buttons. Each presenter response stores the
 * order id in mOrderID before paySuccess opens the order page, whose return finishes this screen
 * with RESULT_OK.
 */
package com.brameno.mdyjh.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.Order;
import com.brameno.mdyjh.model.PayResult;
import com.brameno.mdyjh.model.WeiXinPay;
import com.brameno.mdyjh.model.ZFBOrder;
import com.brameno.mdyjh.model.event.WXPayEvent;
import com.brameno.mdyjh.model.expert.ExpertBuyCourse;
import com.brameno.mdyjh.model.expert.ExpertPayment;
import com.brameno.mdyjh.presenter.expert.CoursePaymentPresenter;
import com.brameno.mdyjh.ui.activity.webview.WebOrderActivity;
import com.brameno.mdyjh.ui.adapter.expert.ExpertBuyAdapter;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.ICoursePaymentView;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CoursePaymentActivity extends BaseMvpSlideActivity<CoursePaymentPresenter>
        implements ICoursePaymentView, View.OnClickListener {

    private RecyclerView recyclerView;
    private ExpertBuyAdapter mAdapter;
    private String expert_id;
    private String course_ids;
    /**
     * Sent with every order, price and pay request; stays empty until a coupon pick under request
     * code 1002 replaces it.
     */
    private String coupon_id = "";
    private String coupon_name = "";
    /**
     * Filled by whichever order response arrived last and read by paySuccess to build the order
     * page URL.
     */
    private String mOrderID = "";
    private RadioButton rb_weixin, rb_zfb;
    /**
     * The same list instance is handed to the adapter, so clearing and refilling it followed by
     * setNewData redraws the course rows.
     */
    public List<ExpertBuyCourse> mData = new ArrayList<>();
    /**
     * Null until the first non-null onGetOrderResp; onCommit returns early while it is null.
     */
    private ExpertPayment mPaymentInfo;

    /**
     * The extra keys must match the ones read back in processLogic, or expert_id and course_ids
     * arrive as null.
     */
    public static Intent newIntent(Context context, String expert_id, String course_ids) {
        Intent intent = new Intent(context, CoursePaymentActivity.class);
        intent.putExtra("expert_id",expert_id);
        intent.putExtra("course_ids",course_ids);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_course_payment);
        // Registers for WXPayEvent delivery to wxPayCallBack; onDestroy undoes it.
        EventBus.getDefault().register(this);
        TAG = "专家讲堂购买";
    }

    @Override
    protected CoursePaymentPresenter createPresenter() {
        return new CoursePaymentPresenter(this);
    }

    @Override
    protected void bindViews() {
        recyclerView = (RecyclerView) get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ExpertBuyAdapter(this, mData);
        recyclerView.setAdapter(mAdapter);
        rb_weixin = (RadioButton) get(R.id.rb_weixin);
        rb_zfb = (RadioButton) get(R.id.rb_zfb);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        expert_id = intent.getStringExtra("expert_id");
        course_ids = intent.getStringExtra("course_ids");

        // When checkLogin returns false no data is loaded here; loading happens instead when
        // request code 1001 comes back with RESULT_OK.
        if (!UserUtils.checkLogin(this, 1001)){
            return;
        }

        getData();
    }

    private void getData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetOrder(expert_id, course_ids, coupon_id);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);

        get(R.id.fl_do_show).setOnClickListener(this);
        get(R.id.tv_coupon).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);

        get(R.id.tv_garden).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Only these ids act; other views with this listener fall through the switch and just
        // reach disableView.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fl_do_show:
                onDoShow();
                break;
            case R.id.tv_commit:
                onCommit();
                break;
            case R.id.rb_zfb:
                rb_weixin.setChecked(false);
                break;
            case R.id.rb_weixin:
                rb_zfb.setChecked(false);
                break;
        }
        // Runs after every click handled here, whichever case matched.
        UserUtils.disableView(v);
    }

    /**
     * Toggles between the full course list and the first two courses, using the selected state of
     * tv_show to remember which mode is showing.
     */
    private void onDoShow(){
        TextView tv_show = (TextView)get(R.id.tv_show);
        Drawable drawable;
        if (!tv_show.isSelected()) {
            tv_show.setSelected(true);
            tv_show.setText("收起");
            drawable = mContext.getResources().getDrawable(R.mipmap.md_yjh_sq);
            mData.clear();
            // Copies from mPaymentInfo.course_list rather than the adapter, so the full list
            // always reflects the latest order summary.
            mData.addAll(mPaymentInfo.course_list);
        } else {
            tv_show.setSelected(false);
            tv_show.setText("展示完整信息");
            drawable = mContext.getResources().getDrawable(R.mipmap.md_yjh_zswzxx);
            mData.clear();
            // Rebuilds the same two-item collapsed view that onGetOrderResp shows first.
            for(int i = 0; i < 2; ++i){
                mData.add(mPaymentInfo.course_list.get(i));
            }
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its intrinsic minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_show.setCompoundDrawables(null, null, drawable, null);
        mAdapter.setNewData(mData);
    }

    @Override
    public void onGetOrderResp(ExpertPayment data) {
        if (data == null) {
            return;
        }

        mPaymentInfo = data;
        setViewText(R.id.tv_title, data.title);

        mData.clear();
        if(mPaymentInfo.course_list != null) {
            // With five courses the expand row is shown and only the first two are listed; tapping
            // it lists all five, and tapping again goes back to two. With two or fewer, all are
            // listed and the expand row is hidden.
            if (mPaymentInfo.course_list.size() > 2) {
                get(R.id.fl_show).setVisibility(View.VISIBLE);
                for(int i = 0; i < 2; ++i){
                    mData.add(mPaymentInfo.course_list.get(i));
                }
            } else {
                get(R.id.fl_show).setVisibility(View.GONE);
                mData.addAll(mPaymentInfo.course_list);
            }
            mAdapter.setNewData(mData);
        }

        // pay_money is passed with 100 to NumberUtils.deciMal before being inserted into the price
        // template.
        setViewText(R.id.tv_total_price, MessageFormat.format(getString(R.string.expert_hall_price),
                String.valueOf(NumberUtils.deciMal(mPaymentInfo.pay_money, 100))));
        if(mPaymentInfo.is_have_card == 1){
            get(R.id.ll_garden).setVisibility(View.VISIBLE);
            // An empty card_name leaves whatever tv_garden already shows.
            if(!TextUtils.isEmpty(mPaymentInfo.card_name)){
                setViewText(R.id.tv_garden, mPaymentInfo.card_name);
            }
        } else {
            get(R.id.ll_garden).setVisibility(View.GONE);
        }

        // A chosen coupon's name takes priority; otherwise, with coupon_count 3 the
        // available-count text shows 3, and with 0 the coupon text is left unchanged.
        if (TextUtils.isEmpty(coupon_name)) {
            if (mPaymentInfo.coupon_count > 0) {
                setViewText(R.id.tv_coupon, MessageFormat.format(getString(R.string.coupon_count),
                        String.valueOf(mPaymentInfo.coupon_count)));
            }
        } else {
            setViewText(R.id.tv_coupon, MessageFormat.format(getString(R.string.coupon_use), coupon_name));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                // 登录后加载数据
                getData();
            }
        } else if (requestCode == 1002){
            if (resultCode == RESULT_OK) {
                // Stored before getData so the refreshed summary is priced with the chosen coupon
                // and commit sends the same id.
                coupon_id = data.getStringExtra("coupon_id");
                coupon_name = data.getStringExtra("coupon_name");
                // 选择优惠券后
                getData();
            }
        } else if (requestCode == 1003){
            if (resultCode == RESULT_OK) {
                // An empty or missing name clears the garden text.
                String name = data.getStringExtra("name");
                if (!TextUtils.isEmpty(name)){
                    setViewText(R.id.tv_garden, name);
                } else {
                    setViewText(R.id.tv_garden, "");
                }
            }
        } else if (requestCode == 1004) {
            // Returning from the order page finishes this screen with RESULT_OK whatever result
            // that page set.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void onCommit() {
        if(mPaymentInfo == null){
            return;
        }
        // A positive amount goes to WeChat only when its radio button is checked; every other
        // state, including neither checked, goes to Alipay. Zero or less is settled through the
        // coupon order with no payment app.
        if(mPaymentInfo.pay_money > 0){
            if(rb_weixin.isChecked()) {
                payWeiXin();
            } else {
                payZFB();
            }
        } else {
            if(mvpPresenter != null)
                mvpPresenter.onCouponPayOrder(expert_id, 1, coupon_id, course_ids);
        }
    }

    private void payZFB() {
        getZFBOrder();
    }

    private void getZFBOrder() {
        List<PermissionHelper.PermissionType> permission = new ArrayList<>();
        permission.add(PermissionHelper.PermissionType.STORAGE);
        // Storage permission is requested under code 9 before the Alipay order is fetched; the
        // presenter call happens only in onGranted.
        PermissionHelper.requestPermissions(this, 9, permission,"购买课程", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                if (mvpPresenter != null) {
                    mvpPresenter.getZFBOrder(expert_id, course_ids, coupon_id);
                }
            }

            @Override
            public void onDenied() {
                showToast("需要存储权限才能继续操作");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to EasyPermissions; the PermissionHelper callbacks get it via super.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // Every requested permission name is passed on here, whatever its grant result.
        for (String permission : permissions ) {
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }

    private void paySuccess() {
        startActivityForResult(WebOrderActivity.
                newIntent(this, MessageFormat.format(getString(R.string.url_payment), mOrderID)), 1004);
    }

    @Override
    public void onGetZFBOrderResp(final ZFBOrder data) {
        if (data == null|| TextUtils.isEmpty(data.alipay_form)){
            return;
        }

        // Saved before payment starts so paySuccess can build the order URL once Alipay reports
        // back.
        mOrderID = data.order_id;

        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and the result is
        // delivered on the main thread before paySuccess starts an activity.
        Observable.unsafeCreate((Observable.OnSubscribe<Map<String, String>>) subscriber -> {
            PayTask alipay = new PayTask(CoursePaymentActivity.this);
            Map<String, String> result = alipay.payV2(data.alipay_form, true);
            subscriber.onNext(result);
            subscriber.onCompleted();
        })
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .map(map -> new PayResult(map))
            .subscribe(new Observer<PayResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(PayResult o) {
                    // Only the status string 9000 leads to the order page; any other status leaves
                    // the user on this screen with no message.
                    if ("9000".equals(o.getResultStatus())) {
                        paySuccess();
                    }
                }
            });
    }

    private void payWeiXin() {
        //判断是否有微信客户端
        MDApplication app = MDApplication.getInstance();
        // Stops before any order is created when the WeChat client is absent, so no WeChat order
        // is requested that could not be paid.
        if(!app.getWXAPI().isWXAppInstalled()) {
            showToast(getString(R.string.wx_install));
            return;
        }
        getWXOrder();
    }

    private void getWXOrder() {
        List<PermissionHelper.PermissionType> permission = new ArrayList<>();
        permission.add(PermissionHelper.PermissionType.STORAGE);

        PermissionHelper.requestPermissions(this, 9, permission,"购买课程", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                if (mvpPresenter != null) {
                    mvpPresenter.getWXOrder(expert_id, course_ids, coupon_id);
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
        if (data == null){
            return;
        }

        // Kept so wxPayCallBack can reach paySuccess with the right order id after WeChat returns.
        mOrderID = data.order_id;

        PayReq request = new PayReq();
        request.appId = data.appid;
        request.partnerId = data.partnerid;
        request.prepayId = data.prepayid;
        request.nonceStr = data.noncestr;
        request.timeStamp = data.timestamp;
        // The package value is fixed rather than taken from the server response; the other fields
        // are copied one to one.
        request.packageValue = "Sign=WXPay";
        request.sign = data.sign;
        MDApplication app = MDApplication.getInstance();
        app.getWXAPI().sendReq(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayCallBack(WXPayEvent msg) {
        // Only code 0 opens the order page; other codes are ignored here.
        if (msg.getCode() == 0) {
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
        // A null response shows a failure toast and leaves mOrderID unchanged.
        if (data == null) {
            showToast("支付失败");
            return;
        } else {
            mOrderID = data.order_id;
        }
        paySuccess();
    }

    @Override
    public void onGetOrderError() {
    }

    @Override
    public void onCouponPayOrderError() {

    }
}
