/*
 * Single-choice list of gardens for a province code, returning the tapped garden's id and name.
 * The code travels in the "province_code" extra, and processLogic passes it to the presenter.
 * onGetTrainDealerResp swaps the fetched list into both mData and the adapter. A row tap finishes
 * with "id" and "name" under RESULT_OK. Back finishes without setting a result.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.train.TrainGarden;
import com.brameno.mdyjh.presenter.train.TrainDealerPresenter;
import com.brameno.mdyjh.ui.adapter.train.TrainGardenAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainDealerView;

import java.util.ArrayList;
import java.util.List;

public class TrainDealerActivity extends BaseMvpSlideActivity<TrainDealerPresenter> implements
        ITrainDealerView, View.OnClickListener {
    private RecyclerView recyclerView;
    private TrainGardenAdapter mAdapter;
    /**
     * Starts empty so the adapter created in bindViews has a list before the response arrives.
     * Taps read this field, so it must track what the adapter shows.
     */
    private List<TrainGarden> mData = new ArrayList<>();

    public static Intent newInstance(Context context, String provinceCode) {
        Intent intent = new Intent(context, TrainDealerActivity.class);
        intent.putExtra("province_code", provinceCode);
        return intent;
    }

    @Override
    protected TrainDealerPresenter createPresenter() {
        return new TrainDealerPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_dealer);
    }

    @Override
    protected void bindViews() {
        recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TrainGardenAdapter(this, mData);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            String provinceCode = intent.getStringExtra("province_code");
            // No request is made when the intent is missing or the presenter was not created, and
            // the list then stays empty.
            if (mvpPresenter != null) {
                mvpPresenter.onGetTrainDealer(provinceCode);
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.putExtra("id", mData.get(position).id);
            intent.putExtra("name", mData.get(position).name);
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
    public void onGetTrainDealerResp(List<TrainGarden> dataList) {
        // A null list is ignored, so the rows already shown stay in place.
        if (null == dataList) {
            return;
        }
        mData = dataList;
        mAdapter.setNewData(mData);
    }
}
