/*
 * Shows a list of coupons for a given value id and payment type, and hands the one the user taps
 * back to the caller as an activity result. newIntent stores the launch values. processLogic reads
 * them and passes them to the presenter, but only after a login check. The presenter answers
 * through onGetCouponListResp, which swaps in the list that both the adapter and the item click
 * handler read. A login result for request 1001 runs the same fetch again.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.CouponInfo;
import com.brameno.mdyjh.presenter.CouponListPresenter;
import com.brameno.mdyjh.ui.adapter.CouponListAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.ICouponListView;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends BaseMvpSlideActivity<CouponListPresenter> implements ICouponListView, View.OnClickListener {
    private String value_id;
    private int payment_type;
    private RecyclerView recyclerView;
    private List<CouponInfo> mData = new ArrayList<>();
    private CouponListAdapter mAdapter;

    /**
     * The extra keys set here must match the ones read in processLogic. The type value becomes the
     * payment type sent with the coupon request.
     */
    public static Intent newIntent(Context context, String value_id, int type) {
        Intent intent = new Intent(context, CouponListActivity.class);
        intent.putExtra("value_id", value_id);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_coupon_list);
        TAG = "卡券列表";
    }

    @Override
    protected CouponListPresenter createPresenter() {
        return new CouponListPresenter(this);
    }

    @Override
    protected void bindViews() {
        recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CouponListAdapter(this, mData);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        value_id = intent.getStringExtra("value_id");
        // A missing type extra falls back to 1.
        payment_type = intent.getIntExtra("type", 1);
        // When the check fails, nothing is fetched yet. Loading resumes in onActivityResult once
        // request 1001 comes back with RESULT_OK.
        if (!UserUtils.checkLogin(this, 1001)) {
            return;
        }
        getData();
    }

    private void getData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetCouponList(value_id, payment_type);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        // Returns the tapped coupon as the extras coupon_id, coupon_name and coupon_type under
        // RESULT_OK, then closes. The position indexes mData, which onGetCouponListResp keeps
        // pointed at the list the adapter currently shows.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.putExtra("coupon_id", mData.get(position).id);
            intent.putExtra("coupon_name", mData.get(position).title);
            intent.putExtra("coupon_type", mData.get(position).type);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onError() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            getData();
        }
    }
    @Override
    public void onGetCouponListResp(List<CouponInfo> dataList) {
        // A null reply leaves the list already on screen in place.
        if (dataList == null) {
            return;
        }
        mData = dataList;
        mAdapter.setNewData(dataList);
    }

}
