/*
 * Hosts three fragments (home, resource menu and mine) in a pager that is switched by three tab
 * views. bindViews marks tab 0 as selected before processLogic fills the fragment list and
 * attaches the adapter. onSelect moves the pager, shifts the selected state from old_position to
 * the tapped tab, and shows the printer-connected bar only on tab 0. On destroy the activity is
 * unregistered from the default EventBus.
 */
package com.brameno.mdyjh.ui.activity.print;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseActivity;
import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;
import com.brameno.mdyjh.ui.fragment.PrinterHomeFragment;
import com.brameno.mdyjh.ui.fragment.PrinterMineFragment;
import com.brameno.mdyjh.ui.fragment.PrinterResMenuFragment;
import com.brameno.mdyjh.ui.view.NoScrollViewPager;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrinterHomeActivity extends BaseActivity implements View.OnClickListener{
    private NoScrollViewPager viewPager;
    private PagerFragmentAdapter mAdapter;
    /**
     * Index of the selected tab, starting at 0; onSelect returns early when the tapped tab equals
     * it, so re-tapping does nothing.
     */
    private int old_position = 0;
    private List<Fragment> mFragments = new ArrayList<>();

    public static Intent newIntent(final Context context) {
        return new Intent(context, PrinterHomeActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_printer_home);
    }

    @Override
    protected void bindViews() {
        viewPager = (NoScrollViewPager) get(R.id.view_pager);
        // With three pages, a limit of 3 keeps every fragment alive when switching tabs.
        viewPager.setOffscreenPageLimit(3);
        setSelect(old_position, true);
    }

    @Override
    protected void processLogic() {
        mFragments.add(PrinterHomeFragment.newInstance());
        mFragments.add(PrinterResMenuFragment.newInstance());
        mFragments.add(PrinterMineFragment.newInstance());

        mAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_home).setOnClickListener(this);
        get(R.id.tv_material).setOnClickListener(this);
        get(R.id.tv_mine).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_home) {
            onSelect(0);
        } else if (id == R.id.tv_material) {
            onSelect(1);
        } else if (id == R.id.tv_mine) {
            onSelect(2);
        }
        UserUtils.disableView(v);
    }

    private void onSelect(final int position) {
        if (old_position == position) return;
        if(position == 0){
            get(R.id.ll_printer_connected).setVisibility(View.VISIBLE);
        }else{
            get(R.id.ll_printer_connected).setVisibility(View.GONE);
        }
        viewPager.setCurrentItem(position);
        // The old tab is deselected before the new one is selected; setSelect maps any position
        // other than 0 or 1 to the mine tab.
        setSelect(old_position, false);
        setSelect(position, true);
        old_position = position;
    }

    private void setSelect(final int position, final boolean is_select){
        if (position == 0) {
            get(R.id.tv_home).setSelected(is_select);
        } else if (position == 1) {
            get(R.id.tv_material).setSelected(is_select);
        } else {
            get(R.id.tv_mine).setSelected(is_select);
        }
    }

    @Override
    public void onDestroy(){
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
