/*
 * Shows one teaching channel: a banner whose height is computed from the screen width, above a
 * list of sort groups loaded for the channel id. lazyLoad requests the channel data. The response
 * fills the list, picks a footer type by whether the list is empty, and shows the banner only when
 * it has a cover image URL. On error, a footer with a restart button sends the same request again.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.TeachChannel;
import com.brameno.mdyjh.model.TeachSortInfo;
import com.brameno.mdyjh.presenter.HomeTeachPresenter;
import com.brameno.mdyjh.ui.adapter.TeachSortAdapter;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IHomeTeachView;

import java.util.List;

public class TeachChannelFragment extends BaseMvpFragment<HomeTeachPresenter> implements
        IHomeTeachView, View.OnClickListener {
    private RecyclerView recycler_view;
    private String mID;
    private View mFooterView;

    private TeachSortAdapter mAdapter;
    /**
     * Starts as an empty object so bindViews can pass its sort_info to the adapter before any
     * response arrives.
     */
    private TeachSortInfo mData = new TeachSortInfo();

    public static TeachChannelFragment newInstance(String id) {
        TeachChannelFragment mTeachChannelFragment = new TeachChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        mTeachChannelFragment.setArguments(bundle);
        return mTeachChannelFragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater mInflater, ViewGroup container) {
        return mInflater.inflate(R.layout.fragment_teach_channel, null);
    }

    @Override
    protected void bindViews(View view) {
        double Proportion = 255 / 87.0;
        double ViewProportion = 9 / 7.0;

        ViewGroup.LayoutParams layoutParams = get(R.id.fl_header).getLayoutParams();
        // Screen width is divided by 9/7, 25dp is subtracted, and the rest is scaled by 87/255.
        // For example, a 1080px width with dip2px(25) = 75 gives 1080 / (9/7) = 840, then 840 - 75
        // = 765, then 765 / (255/87) = 261px.
        layoutParams.height = (int) ((DensityUtils.getScreenWidth(mContext) / ViewProportion -
                DensityUtils.dip2px(25)) / Proportion);
        get(R.id.fl_header).setLayoutParams(layoutParams);

        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new TeachSortAdapter(mContext, mData.sort_info);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.fl_header).setOnClickListener(this);
    }

    @Override
    protected HomeTeachPresenter createPresenter() {
        return new HomeTeachPresenter(this);
    }

    @Override
    protected void processLogic() {}

    @Override
    protected void lazyLoad() {
        mID = getArguments().getString("id");
        if(mvpPresenter != null) { mvpPresenter.onGetChannelData(mID); }
    }

    @Override
    public void onClick(final View v) {
        if(v.getId() == R.id.fl_header) {
            onClickSkip();
        }
        // Runs for every click handled by this listener, after the click itself is handled.
        UserUtils.disableView ( v );
    }

    public void onClickSkip () {
        if(mData != null) {
            int type = mData.banner_map.type;
        }
    }

    @Override
    public void onError() {
        // Installs footer type 3 and then wires its tv_restart button to retry.
        addFooterView(3);
        if(mFooterView != null) {
            mFooterView.findViewById(R.id.tv_restart).setOnClickListener(view -> {
                if(mvpPresenter != null) {
                    // Removes the error footer before retrying, so the next response installs its
                    // own footer.
                    if (mAdapter.getFooterLayoutCount() != 0 && mFooterView != null) {
                        mAdapter.removeAllFooterView();
                        mFooterView = null;
                    }
                    mvpPresenter.onGetChannelData(mID);
                }
            });
        }
    }

    @Override
    public void onGetChannelDataResp(TeachSortInfo data) {
        // A response without sort_info is ignored, keeping the current list, footer and banner.
        if(data != null && data.sort_info != null) {
            mData = data;

            mAdapter.setNewData(data.sort_info);

            // An empty list gets footer type 2, and a non-empty one gets type 1.
            if(mData.sort_info.size() == 0) {
                addFooterView(2);
            } else {
                addFooterView(1);
            }

            // The banner shows only with a non-empty cover URL, loaded by Glide with BitmapUtils'
            // round option; otherwise the header is hidden.
            if(mData.banner_map != null && !TextUtils.isEmpty(mData.banner_map.cover_img_url)) {
                get(R.id.fl_header).setVisibility(View.VISIBLE);
                Glide.with(mContext).load(mData.banner_map.cover_img_url).apply(BitmapUtils.getRoundOption(4))
                        .into(getImageView(R.id.iv_header));
            } else {
                get(R.id.fl_header).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetTeachChannelResp(List<TeachChannel> dataList) { }

    /**
     * Replaces any existing footer with a fresh one of the given type, so repeated responses never
     * stack footers.
     */
    private void addFooterView(int type) {
        if (mAdapter.getFooterLayoutCount() != 0 && mFooterView != null) {
            mAdapter.removeAllFooterView();
            mFooterView = null;
        }
        mFooterView = UserUtils.getFooterView(mContext, recycler_view, type);
        mAdapter.addFooterView(mFooterView, 0);
    }
}
