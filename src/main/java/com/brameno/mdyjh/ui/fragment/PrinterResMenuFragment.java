/*
 * Builds a tabbed pager of resource categories. lazyLoad asks the presenter for the category menu,
 * and the reply creates one PrinterResFragment per menu entry, keyed by its material_id. The
 * fragments and menu entries go to the pager adapter, and the tab strip is then linked to the
 * pager. The back icon finishes the host activity, and the list and error callbacks do nothing
 * here.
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

public class PrinterResMenuFragment extends BaseMvpFragment<PrinterResPresenter> implements IPrinterResView {

    private XTabLayout mChannelLayout;
    private ViewPager mViewPage;

    private List<Fragment> mFragments = new ArrayList<>();
    private List<PrinterResMenu> mMenuList = new ArrayList<>();
    private PrinterResMenuPagerAdapter mMenuPagerAdapter;

    public static PrinterResMenuFragment newInstance(){
        return new PrinterResMenuFragment();
    }

    @Override
    protected PrinterResPresenter createPresenter() {
        return new PrinterResPresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_printer_res_menu, null);
    }

    @Override
    protected void bindViews(View v) {
        mChannelLayout = get(R.id.channel_tab);
        mViewPage = get(R.id.view_pager);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void setListener() {

        get(R.id.iv_back).setOnClickListener(v ->mContext.finish());
    }

    @Override
    protected void lazyLoad() {
        if (mvpPresenter != null){
            mvpPresenter.onGetPrinterResMenu();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onError() {

    }

    @Override
    public void onGetPrinterResMenuResp(List<PrinterResMenu> dataList) {
        // With a null menu the pager gets no adapter and no tabs are shown.
        if (dataList == null)
            return;
        mMenuList = dataList;
        // Fragments are added in menu order, so fragment i pairs with menu entry i in the pager
        // adapter.
        for(int i = 0; i < mMenuList.size(); i ++) {
            PrinterResFragment mPrinterSubFragment = PrinterResFragment.newInstance(mMenuList.get(i).material_id);
            mFragments.add(mPrinterSubFragment);
        }
        if (mMenuPagerAdapter == null)
            mMenuPagerAdapter = new PrinterResMenuPagerAdapter(getChildFragmentManager());
        mMenuPagerAdapter.setDatas(mFragments, mMenuList);

        mViewPage.setAdapter(mMenuPagerAdapter);
        // The offscreen limit equals the number of tabs, so the pager keeps every category page
        // alive after it is created, and each page's loaded list survives tab switches.
        mViewPage.setOffscreenPageLimit(mMenuList.size());
        mChannelLayout.setupWithViewPager(mViewPage);

    }

    @Override
    public void onGetPrinterResListResp(List<PrinterRes> dataList) {
    }

    @Override
    protected void processLogic() {
    }
}
