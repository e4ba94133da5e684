/*
 * Shows a training list split into status tabs, and the tabs on offer depend on the logged-in
 * account's role. processLogic turns the role into a list of Channel entries, each holding a
 * status id and a tab label. It then creates one TrainListFragment per channel and gives both
 * lists to a ChannelPagerAdapter on the ViewPager, which the tab layout is linked to. bindViews
 * must run before processLogic, because processLogic uses the views it finds. For some roles the
 * add button is also shown, and it opens the training edit screen.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.model.Channel;
import com.brameno.mdyjh.ui.adapter.ChannelPagerAdapter;
import com.brameno.mdyjh.ui.fragment.TrainListFragment;
import com.brameno.mdyjh.ui.view.xtablayout.XTabLayout;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainListActivity extends BaseSlideActivity implements View.OnClickListener {

    private XTabLayout mChannelLayout;
    private ViewPager mViewPage;
    private List<Channel> mChannelList = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private ChannelPagerAdapter mChannelPagerAdapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, TrainListActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_list);
    }

    @Override
    protected void bindViews() {
        mChannelLayout = get(R.id.channel_tab);
        mViewPage = get(R.id.view_pager);
    }

    @Override
    protected void processLogic() {
        // Any role value not matched below gets only the single "全部" tab.
        int role = MDApplication.getInstance().getBasicUserInfo().account_role;
        // Tabs depend on the account role
        if (role == 3) {
            mChannelList.add(new Channel(String.valueOf(3), "待上报"));
            mChannelList.add(new Channel(String.valueOf(4), "已上报"));
            // Every branch ends with the "-1" channel, so the "全部" tab is always the last one.
            mChannelList.add(new Channel("-1", "全部"));
        } else if (role == 4) {
            mChannelList.add(new Channel(String.valueOf(1), "待提交"));
            mChannelList.add(new Channel(String.valueOf(7), "待审核"));
            mChannelList.add(new Channel(String.valueOf(2), "已提交"));
            mChannelList.add(new Channel("-1", "全部"));
            get(R.id.tv_add_train).setVisibility(View.VISIBLE);
        } else if(role == 6) {
            // Roles 4 and 6 get the same four statuses, but role 6 puts "已提交" before "待审核".
            mChannelList.add(new Channel(String.valueOf(1), "待提交"));
            mChannelList.add(new Channel(String.valueOf(2), "已提交"));
            mChannelList.add(new Channel(String.valueOf(7), "待审核"));
            mChannelList.add(new Channel("-1", "全部"));
            get(R.id.tv_add_train).setVisibility(View.VISIBLE);
        } else if (role == 7) {
            mChannelList.add(new Channel(String.valueOf(2), "待派单"));
            mChannelList.add(new Channel(String.valueOf(8), "已派单"));
            mChannelList.add(new Channel(String.valueOf(3), "待上报"));
            mChannelList.add(new Channel(String.valueOf(4), "已上报"));
            mChannelList.add(new Channel("-1", "全部"));
        } else if (role == 8) {
            mChannelList.add(new Channel(String.valueOf(6), "待审核"));
            mChannelList.add(new Channel(String.valueOf(3), "已审核"));
            mChannelList.add(new Channel("-1", "全部"));
        } else {
            mChannelList.add(new Channel("-1", "全部"));
        }

        for (int i = 0; i < mChannelList.size(); i++) {
            // The channel id is parsed back into an int for the fragment, for example "7" becomes
            // 7. Every id set above is numeric, so this parse does not throw.
            TrainListFragment fragment = TrainListFragment.newInstance(Integer.valueOf(mChannelList.get(i).id));
            mFragments.add(fragment);
        }
        // The adapter is created only once and reused whenever processLogic builds the lists.
        if (mChannelPagerAdapter == null) {
            mChannelPagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());
        }
        mChannelPagerAdapter.setDatas(mFragments, mChannelList);
        mViewPage.setAdapter(mChannelPagerAdapter);
        // Setting the limit to the tab count keeps every tab's fragment in memory. For example,
        // with five tabs each page keeps up to five neighbours on each side, so no page is torn
        // down when the user switches tabs.
        mViewPage.setOffscreenPageLimit(mChannelList.size());
        mChannelLayout.setupWithViewPager(mViewPage);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_add_train).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.tv_add_train) {
            onAddTrain();
        }
        UserUtils.disableView(v);
    }

    private void onAddTrain() {
        // Only roles 4 and 6 make the button that leads here visible.
        startActivity(TrainEditActivity.newInstance(mContext));
    }
}
