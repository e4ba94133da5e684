/*
 * Shows a live-stream calendar with one pager page per year/month entry returned by the presenter.
 * processLogic requests the entries. onGetCalendarResp stores them in mDataList, builds one
 * LiveCalendarFragment per entry, attaches the pager and tab strip, then jumps to the page for the
 * current month. The page listener reads mDataList to show the selected year in the title, so it
 * depends on that reply having arrived first.
 */
package com.brameno.mdyjh.ui.activity.live;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.live.LiveCalendar;
import com.brameno.mdyjh.model.live.LiveCalendarDataList;
import com.brameno.mdyjh.presenter.live.LiveCalendarPresenter;
import com.brameno.mdyjh.ui.adapter.live.LiveCalendarPagerAdapter;
import com.brameno.mdyjh.ui.fragment.LiveCalendarFragment;
import com.brameno.mdyjh.ui.view.xtablayout.XTabLayout;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.live.ILiveCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LiveCalendarActivity extends BaseMvpSlideActivity<LiveCalendarPresenter>
        implements ILiveCalendarView, View.OnClickListener {
    /**
     * Fragments are appended in mDataList order, so index i in both lists refers to the same
     * year/month; the pager adapter receives both.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private XTabLayout       mChannelLayout;
    private ViewPager        mViewPager;
    private List<LiveCalendar>  mDataList;

    public static Intent newIntent(Context context) {
        return new Intent(context, LiveCalendarActivity.class);
    }

    @Override
    protected LiveCalendarPresenter createPresenter() {
        return new LiveCalendarPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_live_calendar);
    }

    @Override
    protected void bindViews() {
        mChannelLayout = (XTabLayout) get(R.id.xl_channel);
        mViewPager = (ViewPager) get(R.id.view_pager);
    }

    @Override
    protected void processLogic() {
        if (null != mvpPresenter) {
            mvpPresenter.onGetCalendar();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position indexes mDataList directly, which holds only while the pager's pages
                // were built from that same list in onGetCalendarResp.
                setViewText(R.id.tv_title, mDataList.get(position).live_year + "年直播日历");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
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
    public void onGetCalendarResp(List<LiveCalendar> dataList) {
        if (null == dataList) {
            return;
        }
        // Kept in a field so the page-change listener can read the year for the title.
        mDataList = dataList;
        for (int i = 0; i < mDataList.size(); i++) {
            mFragments.add(LiveCalendarFragment.newInstance(mDataList.get(i).live_year, mDataList.get(i).live_month));
        }

        // Keeps up to seven pages on each side of the current one alive, so nearby months are not
        // rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(7);
        mViewPager.setAdapter(new LiveCalendarPagerAdapter(getSupportFragmentManager(), mFragments, mDataList));
        mChannelLayout.setupWithViewPager(mViewPager);

        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to compare with live_month; March gives 2 +
        // 1 = 3.
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        // The loop does not stop at a match, so the last matching entry wins. If nothing matches,
        // the pager stays on its first page. parseInt throws NumberFormatException if a year or
        // month is not numeric.
        for (int i = 0; i < mDataList.size(); i++) {
            if (curYear == Integer.parseInt(mDataList.get(i).live_year) && curMonth == Integer.parseInt(mDataList.get(i).live_month)) {
                mViewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onGetLiveCalendarDataResp(List<LiveCalendarDataList> dataList) {

    }

    @Override
    public void onError() {

    }
}
