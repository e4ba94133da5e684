/*
 * Hosts three tab pages in a view pager and switches them only through the three tab buttons.
 * old_position tracks the current tab so onSelect can clear the previous button's selected state
 * and set the new one. The printer connection bar is visible only on the first tab.
 */
package com.brameno.mdyjh.ui.activity.print;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseActivity;
import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;
import com.brameno.mdyjh.ui.fragment.PrinterFamilyHomeFragment;
import com.brameno.mdyjh.ui.fragment.PrinterFamilyMineFragment;
import com.brameno.mdyjh.ui.fragment.PrinterFamilyResMenuFragment;
import com.brameno.mdyjh.ui.view.NoScrollViewPager;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrinterFamilyHomeActivity extends BaseActivity implements View.OnClickListener {
    private NoScrollViewPager viewPager;
    /**
     * Index of the current tab; it starts at 0, which bindViews marks selected.
     */
    private int old_position = 0;
    private PagerFragmentAdapter mAdapter;
    private List<Fragment> mFragments = new ArrayList<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, PrinterFamilyHomeActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_printer_family_home);
        TAG = "打印机主页";
    }

    @Override
    protected void bindViews() {
        viewPager = get(R.id.view_pager);
        // A limit of 3 exceeds the two other pages, so all three fragments stay alive while
        // switching tabs.
        viewPager.setOffscreenPageLimit(3);
        setSelect(old_position, true);
    }

    @Override
    protected void processLogic() {
        // The order here fixes the tab indices used by onClick and setSelect: 0 is the home
        // fragment, 1 the res menu fragment and 2 the mine fragment.
        mFragments.add(PrinterFamilyHomeFragment.newInstance());
        mFragments.add(PrinterFamilyResMenuFragment.newInstance());
        mFragments.add(PrinterFamilyMineFragment.newInstance());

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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_home:
                onSelect(0);
                break;
            case R.id.tv_material:
                onSelect(1);
                break;
            case R.id.tv_mine:
                onSelect(2);
                break;
        }
        UserUtils.disableView(view);
    }

    private void onSelect(int position) {
        // Tapping the current tab does nothing, so old_position and the selected states stay in
        // step.
        if (old_position == position) {
            return;
        }
        // The connection bar shows on tab 0 and is hidden on the others.
        if (position == 0) {
            get(R.id.ll_printer_connected).setVisibility(View.VISIBLE);
        } else {
            get(R.id.ll_printer_connected).setVisibility(View.GONE);
        }
        viewPager.setCurrentItem(position);
        setSelect(old_position, false);
        setSelect(position, true);
        old_position = position;
    }

    /**
     * Any position other than 0 or 1 maps to the mine button.
     */
    private void setSelect(int position, boolean is_select) {
        if (position == 0) {
            get(R.id.tv_home).setSelected(is_select);
        } else if (position == 1) {
            get(R.id.tv_material).setSelected(is_select);
        } else {
            get(R.id.tv_mine).setSelected(is_select);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
