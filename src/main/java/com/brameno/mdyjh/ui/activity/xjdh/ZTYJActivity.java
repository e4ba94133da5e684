/*
 * Builds a tabbed screen from a fixed list of nine tab titles, with one fragment per tab, shown in
 * a ViewPager and linked to a tab strip. processLogic fills mTabList and mFragments in matching
 * order, hands both to the pager adapter, then attaches the adapter and the tab strip to the
 * pager. It relies on bindViews having already set view_pager and xtb_channel. The back button
 * finishes the activity.
 */
package com.brameno.mdyjh.ui.activity.xjdh;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.model.xjdh.ZTYJTab;
import com.brameno.mdyjh.ui.adapter.TabPagerAdapter;
import com.brameno.mdyjh.ui.fragment.ZTYJAllFragment;
import com.brameno.mdyjh.ui.fragment.ZTYJFragment;
import com.brameno.mdyjh.ui.view.xtablayout.XTabLayout;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

//专题研究
public class ZTYJActivity  extends BaseSlideActivity implements View.OnClickListener {
    public List<ZTYJTab> mTabList = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private XTabLayout xtb_channel;
    private ViewPager view_pager;
    private TabPagerAdapter tabPagerAdapter;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_ztyj);
    }

    @Override
    protected void bindViews() {
        xtb_channel = get(R.id.xtb_channel);
        view_pager = get(R.id.view_pager);
    }

    @Override
    protected void processLogic() {
        mTabList.add(new ZTYJTab("全部"));
        mTabList.add(new ZTYJTab("音乐年会"));
        mTabList.add(new ZTYJTab("主会场"));
        mTabList.add(new ZTYJTab("一会场"));
        mTabList.add(new ZTYJTab("二会场"));
        mTabList.add(new ZTYJTab("三会场"));
        mTabList.add(new ZTYJTab("四会场"));
        mTabList.add(new ZTYJTab("五会场"));
        mTabList.add(new ZTYJTab("六会场"));
        // The first tab gets its own fragment with index -1. The loop then adds one fragment per
        // remaining tab, with indices 0 to size-2. With 9 titles it adds 8, so fragments and
        // titles both number 9 and stay paired by position.
        mFragments.add(ZTYJAllFragment.newInstance(-1));
        for (int i = 0; i < mTabList.size() - 1; i++) {
            mFragments.add(ZTYJFragment.newInstance(i));
        }
        if (tabPagerAdapter == null)
            tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabPagerAdapter.setDatas(mFragments, mTabList);
        view_pager.setAdapter(tabPagerAdapter);
        // A limit equal to the tab count (9) keeps every page's fragment alive once it is created,
        // so swiping between tabs does not tear pages down.
        view_pager.setOffscreenPageLimit(mTabList.size());
        xtb_channel.setupWithViewPager(view_pager);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
            finish();
        }
        UserUtils.disableView(v);
    }
}
