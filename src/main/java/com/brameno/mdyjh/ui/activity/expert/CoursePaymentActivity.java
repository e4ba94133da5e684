/*
 * Builds and pays an order for one or more expert courses. processLogic reads the expert id and
 * the comma-joined course ids, runs the login check, and then asks the presenter for the order.
 * onGetOrderResp fills in the course list, the total, the card row and the coupon label. The
 * commit button picks a path by pay_money: WeChat or Alipay when it is positive, a coupon order
 * otherwise. Each path stores the returned order id in mOrderID and ends in paySuccess, which
 * opens the order web page; when that page returns, this screen closes with RESULT_OK.
 */
package com.brameno.mdyjh.ui.activity.expert;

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
import com.brameno.mdyjh.ui.activity.CouponListActivity;
import com.brameno.mdyjh.ui.activity.vip.VipCardChooseActivity;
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

/**
 * 专家课程购买
 */
public class CoursePaymentActivity extends BaseMvpSlideActivity<CoursePaymentPresenter> implements ICoursePaymentView, View.OnClickListener {
    /**
     * Sent as the expert id to the presenter and to the coupon list; ExpertCourseBuyActivity fills
     * it with a series id.
     */
    private String expert_id;
    /**
     * Comma-separated course ids, as built by ExpertCourseBuyActivity.onPay, sent unchanged in
     * every order request.
     */
    private String course_ids;
    /**
     * Both start empty and are replaced together when the coupon screen returns RESULT_OK;
     * coupon_id goes into every order request, and a non-empty coupon_name takes over the coupon
     * label.
     */
    private String coupon_id = "", coupon_name = "";
    private RadioButton rb_weixin, rb_zfb;
    private RecyclerView recyclerView;
    private ExpertBuyAdapter mAdapter;
    /**
     * Last order from onGetOrderResp; it stays null until the first response, so onCommit and the
     * expand control have nothing to work with before then.
     */
    private ExpertPayment mPaymentInfo;
    /**
     * Order id from whichever order response came last; paySuccess formats it into the order page
     * URL.
     */
    private String mOrderID = "";
    /**
     * Rows shown by the adapter: either the first two courses or all of them, rebuilt in place by
     * onGetOrderResp and onDoShow.
     */
    public List<ExpertBuyCourse> mData = new ArrayList<>();

    /**
     * The extra keys must match the ones read in processLogic.
     */
    public static Intent newIntent(Context context, String expert_id, String course_ids) {
        Intent intent = new Intent(context, CoursePaymentActivity.class);
        intent.putExtra("expert_id", expert_id);
        intent.putExtra("course_ids", course_ids);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_course_payment);
        // Registered here so wxPayCallBack can receive WeChat pay events; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        TAG = "专家讲堂购买";
    }

    @Override
    protected CoursePaymentPresenter createPresenter() {
        return new CoursePaymentPresenter(this);
    }

    @Override
    protected void bindViews() {
        recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ExpertBuyAdapter(this, mData);
        recyclerView.setAdapter(mAdapter);

        rb_weixin = get(R.id.rb_weixin);
        rb_zfb = get(R.id.rb_zfb);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        expert_id = intent.getStringExtra("expert_id");
        course_ids = intent.getStringExtra("course_ids");
        // Request code 1001 links to onActivityResult: when login is needed, the order loads only
        // after the login screen returns RESULT_OK.
        if (!UserUtils.checkLogin(this, 1001)) {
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
        get(R.id.rb_weixin).setOnClickListener(this);
        get(R.id.rb_zfb).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fl_do_show:
                onDoShow();
                break;
            case R.id.tv_coupon:
                // The chosen coupon comes back as request 1002 with coupon_id and coupon_name
                // extras.
                startActivityForResult(CouponListActivity.newIntent(this, expert_id, 1), 1002);
                break;
            // The two pay buttons are kept exclusive by hand: checking one clears the other.
            case R.id.rb_weixin:
                rb_zfb.setChecked(false);
                break;
            case R.id.rb_zfb:
                rb_weixin.setChecked(false);
                break;
            case R.id.tv_commit:
                //支付
                onCommit();
                break;
            // The chosen card comes back as request 1003 and only changes the label text.
            case R.id.tv_garden:
                //园所
                startActivityForResult(VipCardChooseActivity.newIntent(this), 1003);
                break;
            default:
                break;
        }

        UserUtils.disableView(v);
    }

    /**
     * Switches between the full list and the first two rows, and tv_show's selected state records
     * which one is on screen. When it is unselected, a tap expands to every course; when it is
     * selected, a tap cuts back to the first two. The control is visible only when onGetOrderResp
     * found more than two courses.
     */
    private void onDoShow() {
        TextView view  = get(R.id.tv_show);
        Drawable drawable;
        if (!view.isSelected()) {
            view.setSelected(true);
            view.setText("收起");
            drawable = mContext.getResources().getDrawable(R.mipmap.md_yjh_sq);
            mData.clear();
            mData.addAll(mPaymentInfo.course_list);
        } else {
            view.setSelected(false);
            view.setText("展示完整信息");
            drawable = mContext.getResources().getDrawable(R.mipmap.md_yjh_zswzxx);
            mData.clear();
            for (int i = 0; i < 2; ++i) {
                mData.add(mPaymentInfo.course_list.get(i));
            }
        }
        // setCompoundDrawables needs explicit bounds, so they are set from the drawable's minimum
        // size before the drawable is attached on the right.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, drawable, null);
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
        if (mPaymentInfo.course_list != null) {
            // Lists longer than two start collapsed and show the expand control; for example, five
            // courses show rows 0 and 1 until fl_do_show is tapped.
            if (mPaymentInfo.course_list.size() > 2) {
                get(R.id.fl_show).setVisibility(View.VISIBLE);
                for (int i = 0; i < 2; ++i) {
                    mData.add(mPaymentInfo.course_list.get(i));
                }
            } else {
                get(R.id.fl_show).setVisibility(View.GONE);
                mData.addAll(mPaymentInfo.course_list);
            }
            mAdapter.setNewData(mData);
        }

        // pay_money goes through NumberUtils.deciMal with 100 before it is formatted into the
        // price string.
        setViewText(R.id.tv_total_price, MessageFormat.format(getString(R.string.expert_hall_price), String.valueOf(NumberUtils.deciMal(mPaymentInfo.pay_money, 100))));

        // The card row appears only when is_have_card is 1; an empty card_name leaves the current
        // label text in place.
        if (mPaymentInfo.is_have_card == 1) {
            get(R.id.ll_garden).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mPaymentInfo.card_name)) {
                setViewText(R.id.tv_garden, mPaymentInfo.card_name);
            }
        } else {
            get(R.id.ll_garden).setVisibility(View.GONE);
        }

        // A chosen coupon name wins; otherwise the label shows the available count, and a count of
        // zero leaves the label unchanged.
        if (TextUtils.isEmpty(coupon_name)) {
            if (mPaymentInfo.coupon_count > 0) {
                setViewText(R.id.tv_coupon, MessageFormat.format(getString(R.string.coupon_count), String.valueOf(mPaymentInfo.coupon_count)));
            }
        } else {
            setViewText(R.id.tv_coupon, MessageFormat.format(getString(R.string.coupon_use), coupon_name));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes are 1001 login, 1002 coupon choice, 1003 card choice and 1004 order page; the
        // first two reload the order so the price and coupon reflect the change.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                getData();
            }
        } else if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                coupon_id = data.getStringExtra("coupon_id");
                coupon_name = data.getStringExtra("coupon_name");
                getData();
            }
        } else if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                String name = data.getStringExtra("name");
                if (!TextUtils.isEmpty(name)) {
                    setViewText(R.id.tv_garden, name);
                } else {
                    setViewText(R.id.tv_garden, "");
                }
            }
        } else if (requestCode == 1004) {
            // The order page closes this screen with RESULT_OK whatever result code it returned,
            // which also lets ExpertCourseBuyActivity finish.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void onCommit() {
        if (mPaymentInfo == null) {
            return;
        }
        // A positive amount needs a real payment: WeChat when its button is checked, Alipay in
        // every other case. Zero or less places the order through onCouponPayOrder instead.
        if (mPaymentInfo.pay_money > 0) {
            if (rb_weixin.isChecked()) {
                payWeiXin();
            } else {
                payZFB();
            }
        } else {
            if (mvpPresenter != null) {
                mvpPresenter.onCouponPayOrder(expert_id, 1, coupon_id, course_ids);
            }
        }
    }

    private void payZFB() {
        List<PermissionHelper.PermissionType> types = new ArrayList<>();
        types.add(PermissionHelper.PermissionType.STORAGE);
        // Storage permission is asked first, and the Alipay order is requested only once it is
        // granted; the answer arrives in onGetZFBOrderResp.
        PermissionHelper.requestPermissions(this, 9, types,
                "购买课程", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (mvpPresenter != null) {
                            mvpPresenter.getZFBOrder(expert_id, course_ids, coupon_id);
                        }
                    }
                    @Override
                    public void onDenied() {
                        showToast("需要存储权限才能完成支付");
                    }
                });
    }

    private void paySuccess() {
        // Used by all three pay paths once they hold an order id; request 1004 makes the page's
        // return finish this screen.
        String url = MessageFormat.format(getString(R.string.url_payment), mOrderID);
        startActivityForResult(WebOrderActivity.newIntent(this, url), 1004);
    }

    @Override
    public void onGetZFBOrderResp(final ZFBOrder data) {
        // Without a form string there is nothing to hand to Alipay, so the method ends before
        // mOrderID changes.
        if (data == null || TextUtils.isEmpty(data.alipay_form)) {
            return;
        }
        mOrderID = data.order_id;
        final String orderInfo = data.alipay_form;   // 订单信息

        // payV2 blocks while the Alipay screen runs, so it runs on a new thread; observeOn sits
        // before map, so PayResult is built and handled on the main thread.
        Observable.unsafeCreate((Observable.OnSubscribe<Map<String, String>>) subscriber -> {
            PayTask alipay = new PayTask(CoursePaymentActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            subscriber.onNext(result);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).map(PayResult::new).subscribe(new Observer<PayResult>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
            @Override
            public void onNext(PayResult o) {
                // Only a result status of "9000" moves on to the order page; any other status is
                // dropped without a message.
                if ("9000".equals(o.getResultStatus())) {
                    paySuccess();
                }
            }
        });
    }

    private void payWeiXin() {
        // Stops before the permission request when WeChat is not installed.
        if (!MDApplication.getInstance().getWXAPI().isWXAppInstalled()) {
            showToast(getString(R.string.wx_install));
            return;
        }
        List<PermissionHelper.PermissionType> types = new ArrayList<>();
        types.add(PermissionHelper.PermissionType.STORAGE);
        PermissionHelper.requestPermissions(this, 9, types,
                "购买课程", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (mvpPresenter != null) {
                            mvpPresenter.getWXOrder(expert_id, course_ids, coupon_id);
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
        if (data == null) {
            return;
        }
        mOrderID = data.order_id;
        // The fields are copied straight from the server's order and packageValue is a fixed
        // literal. The pay result does not come back here but through wxPayCallBack.
        PayReq request = new PayReq();
        request.appId = data.appid;
        request.partnerId = data.partnerid;
        request.prepayId = data.prepayid;
        request.nonceStr = data.noncestr;
        request.timeStamp = data.timestamp;
        request.packageValue = "Sign=WXPay";
        request.sign = data.sign;
        MDApplication.getInstance().getWXAPI().sendReq(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayCallBack(WXPayEvent msg) {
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to EasyPermissions first, then each requested permission is passed to
        // PermissionHelper.handlePermissionDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }

    @Override
    public void onCouponPayOrderResp(Order data) {
        // A null order shows a toast and the screen stays open.
        if (data == null) {
            showToast("支付失败");
            return;
        }
        mOrderID = data.order_id;
        paySuccess();
    }

    @Override
    public void onGetOrderError() {
    }

    @Override
    public void onCouponPayOrderError() {
    }
}
