/*
 * Shows teaching material in tabs, one per course channel, after a leading "all" tab. On start it
 * asks the presenter for channels. The channel response builds the Channel list and creates one
 * VipMaterialFragment per channel from its id. It passes both lists to a ChannelPagerAdapter and
 * binds the tab layout to the pager. The material-list callback does nothing here; each fragment
 * receives only its channel id.
 */
package com.brameno.mdyjh.ui.activity.vip;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.Channel;
import com.brameno.mdyjh.model.TeachMaterial;
import com.brameno.mdyjh.model.TeachMaterialChannel;
import com.brameno.mdyjh.presenter.vip.VipMaterialPresenter;
import com.brameno.mdyjh.ui.adapter.ChannelPagerAdapter;
import com.brameno.mdyjh.ui.fragment.VipMaterialFragment;
import com.brameno.mdyjh.ui.view.xtablayout.XTabLayout;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.vip.IVipMaterialView;

import java.util.ArrayList;
import java.util.List;

public class VipMaterialActivity extends BaseMvpSlideActivity<VipMaterialPresenter> implements IVipMaterialView, View.OnClickListener {
    private XTabLayout mChannelLayout;
    private ViewPager mViewPage;
    private ChannelPagerAdapter mChannelPagerAdapter;
    private List<Channel> mChannelList = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, VipMaterialActivity.class);
    }

    @Override
    protected VipMaterialPresenter createPresenter() {
        return new VipMaterialPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_vip_material);
    }

    @Override
    protected void bindViews() {
        mChannelLayout = get(R.id.channel_tab);
        mViewPage = get(R.id.view_pager);
    }

    @Override
    protected void processLogic() {
        if (mvpPresenter != null) {
            mvpPresenter.getMaterialChannel();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
        UserUtils.disableView(view);
    }

    @Override
    public void onGetVipMaterialListResp(List<TeachMaterial> response) {

    }

    @Override
    public void onGetVipMaterialChannelResp(List<TeachMaterialChannel> response) {
        // A null response leaves the screen without tabs, while an empty list still produces the
        // single "all" tab.
        if (response == null) {
            return;
        }
        // The "all" tab comes first and carries an empty id, which its fragment receives as its
        // channel id.
        mChannelList.add(new Channel("", "全部"));
        for (int index = 0; index < response.size(); index++) {
            Channel channel = new Channel(response.get(index).course_id, response.get(index).course_name);
            mChannelList.add(channel);
        }
        // Fragments are created in channel order, so tab i and page i refer to the same channel.
        for (int i = 0; i < mChannelList.size(); i++) {
            VipMaterialFragment fragment = VipMaterialFragment.newInstance(mChannelList.get(i).id);
            mFragments.add(fragment);
        }
        // The adapter is created once and reused on later responses.
        if (mChannelPagerAdapter == null) {
            mChannelPagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());
        }
        mChannelPagerAdapter.setDatas(mFragments, mChannelList);
        mViewPage.setAdapter(mChannelPagerAdapter);
        // The limit equals the tab count, so every page stays within the retained range and is not
        // recreated when the user switches tabs.
        mViewPage.setOffscreenPageLimit(mChannelList.size());
        mChannelLayout.setupWithViewPager(mViewPage);
    }
}
