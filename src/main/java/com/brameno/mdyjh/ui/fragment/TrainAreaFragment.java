/*
 * Shows provinces, cities or districts as a single-choice list and passes the chosen entry's code
 * and name to an OnAreaChooseListener. Only type 1 loads provinces on its own, in processLogic;
 * cities and districts are loaded when a host calls getCity or getDistrict with a parent code.
 * Each presenter reply replaces the list and puts a "no limit" entry with an empty code at the
 * top. last_check remembers the selected row so that its highlight can be cleared when another row
 * is picked.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.train.TrainArea;
import com.brameno.mdyjh.presenter.train.TrainAreaPresenter;
import com.brameno.mdyjh.ui.adapter.train.TrainAreaAdapter;
import com.brameno.mdyjh.view.train.ITrainAreaView;

import java.util.ArrayList;
import java.util.List;

public class TrainAreaFragment extends BaseMvpFragment<TrainAreaPresenter> implements ITrainAreaView {
    private RecyclerView recyclerView;
    private TrainAreaAdapter mAdapter;
    private List<TrainArea> mData = new ArrayList<>();
    private OnAreaChooseListener mOnAreaChooseListener;

    /**
     * Index of the selected row, or -1 when nothing has been picked.
     */
    private int last_check = -1;

    public interface OnAreaChooseListener {
        void onChooseArea(String code, String name);
    }

    public static TrainAreaFragment newInstance(int type) {
        TrainAreaFragment fragment = new TrainAreaFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected TrainAreaPresenter createPresenter() {
        return new TrainAreaPresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_garden_area, null);
    }

    @Override
    protected void bindViews(View view) {
        recyclerView = get(R.id.rv_area);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new TrainAreaAdapter(mContext, mData);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions outside mData, such as a footer or header row, are ignored.
                if (position >= mData.size()) return;

                // The listener is told before the highlight changes, and the top "no limit" row
                // passes an empty code.
                if (mOnAreaChooseListener != null) {
                    mOnAreaChooseListener.onChooseArea(mData.get(position).code, mData.get(position).name);
                }

                // 数据被替换后旧的选中位置可能越界
                if (last_check != -1 && last_check < mData.size()) {
                    mData.get(last_check).is_selected = false;
                    mAdapter.notifyItemChanged(last_check);
                }

                // For example, tapping row 3 after row 1 clears row 1, marks row 3, and redraws
                // just those two rows.
                last_check = position;
                mData.get(last_check).is_selected = true;
                mAdapter.notifyItemChanged(last_check);
            }
        });
    }

    @Override
    protected void processLogic() {
        Bundle bundle = this.getArguments();
        // Without arguments nothing is loaded, and any type other than 1 waits for getCity or
        // getDistrict.
        if (bundle == null) return;
        int type = bundle.getInt("type");
        if (type == 1 && mvpPresenter != null) {
            mvpPresenter.onGetProvince();
        }
    }

    /**
     * Loads the cities under the given province code; the reply arrives in onGetTrainCityResp.
     */
    public void getCity(String province_code) {
        if (mvpPresenter != null) {
            mvpPresenter.onGetCity(province_code);
        }
    }

    /**
     * Loads the districts under the given city code; the reply arrives in onGetTrainDistrictResp.
     */
    public void getDistrict(String city_code) {
        if (mvpPresenter != null) {
            mvpPresenter.onGetDistrict(city_code);
        }
    }

    public void setOnAreaChooseListener(OnAreaChooseListener listener) {
        mOnAreaChooseListener = listener;
    }

    @Override
    public void onGetProvinceResp(List<TrainArea> mList) {
        // Replies that arrive before bindViews has built the adapter are dropped.
        if (mAdapter != null) {
            // mData takes the reply list so that click positions index the same rows the adapter
            // shows, including the inserted first entry.
            mData = mList;
            // The added entry has an empty code and the no-limit label, which shifts every real
            // area down by one position.
            mList.add(0, new TrainArea("", getString(R.string.text_no_limit)));
            mAdapter.setNewData(mList);
        }
    }

    @Override
    public void onGetTrainCityResp(List<TrainArea> mList) {
        if (mAdapter != null) {
            mData = mList;
            mList.add(0, new TrainArea("", getString(R.string.text_no_limit)));
            mAdapter.setNewData(mList);
        }
    }

    @Override
    public void onGetTrainDistrictResp(List<TrainArea> mList) {
        if (mAdapter != null) {
            mData = mList;
            mList.add(0, new TrainArea("", getString(R.string.text_no_limit)));
            mAdapter.setNewData(mList);
        }
    }

}
