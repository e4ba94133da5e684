/*
 * Shows a list of teaching channels next to a pager that holds one TeachChannelFragment per
 * channel. The channels are requested once in processLogic. The response picks the channel whose
 * id matches the optional "id" extra, or else index 0, marks it checked and builds the pager pages
 * in list order. Tapping a channel moves the checked flag and switches the pager page. mPosition
 * is the shared index that keeps the list and the pager in step.
 */
package com.brameno.mdyjh.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.TeachChannel;
import com.brameno.mdyjh.model.TeachSortInfo;
import com.brameno.mdyjh.presenter.HomeTeachPresenter;
import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;
import com.brameno.mdyjh.ui.adapter.TeachChannelAdapter;
import com.brameno.mdyjh.ui.fragment.TeachChannelFragment;
import com.brameno.mdyjh.ui.view.NoScrollViewPager;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IHomeTeachView;

import java.util.ArrayList;
import java.util.List;

public class HomeTeachActivity extends BaseMvpActivity<HomeTeachPresenter> implements IHomeTeachView, View.OnClickListener {

    private RecyclerView rv_channel;
    private NoScrollViewPager view_pager;
    private TeachChannelAdapter mChannelAdapter;
    private PagerFragmentAdapter mFgAdapter;
    private List<TeachChannel> mData = new ArrayList<>();
    /**
     * Index of the checked channel. Because pages are built in list order, it is also the pager
     * page index.
     */
    private int mPosition = 0;
    private String mId;
    private List<Fragment> mFragments = new ArrayList<>();

    public static Intent newIntent(Context mContext) {
        return new Intent(mContext, HomeTeachActivity.class);
    }

    public static Intent newIntent(Context mContext, String id) {
        Intent intent = new Intent(mContext, HomeTeachActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected HomeTeachPresenter createPresenter() {
        return new HomeTeachPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_home_teach);
    }

    @Override
    protected void bindViews() {
        mId = getIntent().getStringExtra("id");
        rv_channel = get(R.id.rv_channel);
        rv_channel.setLayoutManager(new LinearLayoutManager(this));
        mChannelAdapter = new TeachChannelAdapter(this, mData);
        rv_channel.setAdapter(mChannelAdapter);

        view_pager = get(R.id.view_pager);
    }

    @Override
    protected void processLogic() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetTeachChannel();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        mChannelAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the channel that is already checked does nothing.
            if (position == mPosition) {
                return;
            }
            // The old flag is cleared before the new one is set, so at most one channel stays
            // checked.
            mData.get(mPosition).is_checked = false;
            mChannelAdapter.notifyItemChanged(mPosition);

            mPosition = position;
            mData.get(mPosition).is_checked = true;
            mChannelAdapter.notifyItemChanged(mPosition);

            view_pager.setCurrentItem(position);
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
    public void onGetTeachChannelResp(List<TeachChannel> data_list) {
        // A null response leaves the list and pager as they were.
        if (data_list == null) {
            return;
        }
        mData = data_list;
        // The loop does not break, so with duplicate ids the last match wins. With no match,
        // mPosition keeps its current value, which starts at 0.
        if (!TextUtils.isEmpty(mId)) {
            for (int i = 0; i < mData.size(); i++) {
                TeachChannel item = mData.get(i);
                if (mId.equals(item.id)) {
                    mPosition = i;
                }
            }
        }
        // Guards the empty list, where index 0 would be out of range and nothing is checked.
        if (mData.size() > mPosition) {
            mData.get(mPosition).is_checked = true;
        }
        mChannelAdapter.setNewData(mData);

        // Pages are rebuilt from scratch on each response, one per channel and in the same order,
        // so page i shows channel i.
        mFragments.clear();
        for (int i = 0; i < mData.size(); i++) {
            TeachChannel item = mData.get(i);
            mFragments.add(TeachChannelFragment.newInstance(item.id));
        }
        mFgAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), mFragments);
        view_pager.setAdapter(mFgAdapter);
        // The offscreen limit equals the page count, so every page is kept alive once created
        // rather than being rebuilt when switching channels.
        view_pager.setOffscreenPageLimit(mFragments.size());
        view_pager.setCurrentItem(mPosition);
    }

    @Override
    public void onGetChannelDataResp(TeachSortInfo data) {

    }
}
