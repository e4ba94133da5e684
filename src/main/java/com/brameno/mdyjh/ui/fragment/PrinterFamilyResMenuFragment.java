/*
 * Shows print resources as tabbed pages, with one child page per menu entry loaded by the
 * presenter. lazyLoad asks the presenter for the menu. The menu response builds one
 * PrinterResFragment per entry, keyed by material_id, passes the fragments and entries to the
 * pager adapter, and binds the tab bar to the pager. The resource-list and error callbacks do
 * nothing here.
 */
package com.brameno.mdyjh.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.print.PrinterRes;
import com.brameno.mdyjh.model.print.PrinterResMenu;
import com.brameno.mdyjh.presenter.print.PrinterResPresenter;
import com.brameno.mdyjh.ui.adapter.print.PrinterResMenuPagerAdapter;
import com.brameno.mdyjh.ui.view.xtablayout.XTabLayout;
import com.brameno.mdyjh.view.print.IPrinterResView;

import java.util.ArrayList;
import java.util.List;

public class PrinterFamilyResMenuFragment extends BaseMvpFragment<PrinterResPresenter> implements IPrinterResView {
    private XTabLayout mChannelLayout;
    private ViewPager mViewPage;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<PrinterResMenu> mMenuList = new ArrayList<>();
    private PrinterResMenuPagerAdapter mMenuPagerAdapter;

    public static PrinterFamilyResMenuFragment newInstance() {
        return new PrinterFamilyResMenuFragment();
    }

    @Override
    protected PrinterResPresenter createPresenter() {
        return new PrinterResPresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_printer_family_res_menu, null);
    }

    @Override
    protected void bindViews(View mNavContainerView) {
        mChannelLayout = (XTabLayout) get(R.id.channel_tab);
        mViewPage = (ViewPager) get(R.id.view_pager);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(view -> {
            mContext.finish();
        });
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void lazyLoad() {
        // If there is no presenter, no menu is requested and the pager stays empty.
        if (mvpPresenter != null) {
            mvpPresenter.onGetPrinterResMenu();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGetPrinterResMenuResp(List<PrinterResMenu> dataList) {
        // A null list leaves the pager unchanged, while an empty list still sets an adapter with
        // no pages.
        if (dataList == null) {
            return;
        }
        mMenuList = dataList;
        for (int i=0; i< mMenuList.size(); i++){
            // Fragment i pairs with menu entry i, since both lists go to the adapter in the same
            // order.
            PrinterResFragment fragment = PrinterResFragment.newInstance(mMenuList.get(i).material_id);
            mFragments.add(fragment);
        }
        if (mMenuPagerAdapter == null) {
            // Uses the child fragment manager because the pages live inside this fragment; the
            // adapter is created once and reused on later responses.
            mMenuPagerAdapter = new PrinterResMenuPagerAdapter(getChildFragmentManager());
        }
        mMenuPagerAdapter.setDatas(mFragments, mMenuList);
        mViewPage.setAdapter(mMenuPagerAdapter);
        // A limit equal to the page count keeps every created page alive instead of rebuilding it
        // on swipe; with 5 entries, all 5 pages stay in memory.
        mViewPage.setOffscreenPageLimit(mMenuList.size());
        mChannelLayout.setupWithViewPager(mViewPage);
    }

    @Override
    public void onGetPrinterResListResp(List<PrinterRes> dataList) {

    }

    @Override
    public void onError() {

    }
}
