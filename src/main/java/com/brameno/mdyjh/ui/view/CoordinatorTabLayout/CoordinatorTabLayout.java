/*
 * Builds a collapsing header of toolbar, banner and tab strip by inflating
 * view_coordinatortablayout into itself, then keeps the tabs' look in step with how far the app
 * bar has collapsed. Two offset listeners on the app bar do this work. One fades in the tab
 * background as the bar scrolls. The other switches tab colors and the optional refresh view's
 * enabled flag at full expand or collapse, and records the state in appBarState. Tab selection
 * swaps in a colored TextView that reads appBarState, and tab and banner events go to single
 * caller-set listeners. Setters return this so calls can be chained.
 */
package com.brameno.mdyjh.ui.view.CoordinatorTabLayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.banner.Banner;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.ui.view.AppBarStateChangeListener;
import com.brameno.mdyjh.ui.view.CoordinatorTabLayout.listener.OnBannerClickListener;
import com.brameno.mdyjh.ui.view.CoordinatorTabLayout.listener.OnTabSelectedListener;
import com.brameno.mdyjh.ui.view.RoundGlideImageLoader;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class CoordinatorTabLayout extends CoordinatorLayout {
    private Context mContext;
    private Toolbar mToolbar;
    private AppBarLayout mAppBar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private TabLayout mTabLayout;
    private Banner mBannerView;
    private SwipeRefreshLayout mRefreshView;
    private List<String> mImageArray;
    private OnBannerClickListener mOnBannerClickListener;
    private OnTabSelectedListener mOnTabSelectedListener;
    /**
     * Last state reported by the app bar state listener; it starts as EXPANDED so a tab selected
     * before any scroll gets the expanded text color.
     */
    private AppBarStateChangeListener.State appBarState = AppBarStateChangeListener.State.EXPANDED;

    /**
     * Only stores the context: nothing is inflated and every view field stays null, and the
     * setters dereference those fields, so an instance built this way cannot use them.
     */
    public CoordinatorTabLayout(Context context) {
        super(context);
        mContext = context;
    }

    public CoordinatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // In the layout editor preview, inflation and tab styling are skipped and the view fields
        // stay null.
        if (!isInEditMode()) {
            initView(context);
            initWidget();
        }
    }

    public CoordinatorTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        if (!isInEditMode()) {
            initView(context);
            initWidget();
        }
    }

    private void initView(Context context) {
        // Attaches the inflated children directly to this CoordinatorLayout; the lookups that
        // follow depend on the ids in that layout.
        LayoutInflater.from(context).inflate(R.layout.view_coordinatortablayout, this, true);
        initToolbar();
        // initAppBar runs before mTabLayout is found; this works because its listeners read the
        // field only when they run, not when they are added.
        initAppBar();
        mCollapsingToolbarLayout = findViewById(R.id.collapsingtoolbarlayout);
        mTabLayout = findViewById(R.id.tabLayout);
        mBannerView = findViewById(R.id.banner);
    }

    private void initWidget() {
        // Uses the same colors the expanded state restores, so the tabs start in the expanded
        // look.
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.red_selected));
        mTabLayout.setTabTextColors(ColorStateList.valueOf(getResources().getColor(R.color.text_secondary)));
    }

    private void initAppBar() {
        mAppBar = findViewById(R.id.appbar);
        // Fades the tab strip background with the collapse: abs(offset) runs from 0 when expanded
        // to totalScrollRange when collapsed, so alpha runs from 0 to 255.
        mAppBar.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>) (appBarLayout, i) -> {
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            int abs = Math.abs(i);
            if (abs <= totalScrollRange) {
                // Example: a range of 300 and an offset of -150 give 150 / 300 * 255 = 127.5, cast
                // to 127. With a range of 0 the division is 0 / 0f = NaN, and casting NaN to int
                // gives alpha 0.
                mTabLayout.setBackgroundColor(Color.argb((int) (abs / (float) totalScrollRange * 255), 167, 158, 233));
            }
        });
        // Acts on states reported by AppBarStateChangeListener. Expanded restores the default tab
        // colors and enables pull-to-refresh, collapsed turns the tabs white and disables it, and
        // any other state also disables it, so refresh works only with the bar fully open.
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state, int verticalOffset) {
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.red_selected));
                    mTabLayout.setTabTextColors(ColorStateList.valueOf(getResources().getColor(R.color.text_secondary)));
                    // The selected tab's custom TextView is recolored by hand to match the new tab
                    // colors.
                    setSelectedTabTextColor(mContext.getResources().getColor(R.color.text_title));
                    if (null != mRefreshView) {
                        mRefreshView.setEnabled(true);
                    }
                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    mTabLayout.setSelectedTabIndicatorColor(Color.WHITE);
                    mTabLayout.setTabTextColors(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                    setSelectedTabTextColor(mContext.getResources().getColor(R.color.white));
                    if (null != mRefreshView) {
                        mRefreshView.setEnabled(false);
                    }
                } else {
                    if (null != mRefreshView) {
                        mRefreshView.setEnabled(false);
                    }
                }

                // Stored after the colors are applied so that onTabSelected picks the matching
                // text color for tabs selected later.
                appBarState = state;
            }
        });
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
    }

    private void setSelectedTabTextColor(int color) {
        // Does nothing when no tab is selected or the selected tab has no custom view; custom
        // views exist only between onTabSelected and onTabUnselected.
        TabLayout.Tab tab = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
        if (tab != null && tab.getCustomView() != null) {
            ((TextView) tab.getCustomView()).setTextColor(color);
        }
    }

    /**
     * Optional; once set, its enabled flag follows the app bar from the next state change on.
     */
    public CoordinatorTabLayout setRefreshView(SwipeRefreshLayout refreshView) {
        mRefreshView = refreshView;
        return this;
    }

    /**
     * Hands the URL list to the banner and starts it. Clicks go with their position to
     * mOnBannerClickListener, which is read at click time, so it may be registered before or after
     * this call.
     */
    public CoordinatorTabLayout setImageArray(List<String> imageArray) {
        mImageArray = imageArray;
        mBannerView.setImages(mImageArray)
                .setOffscreenPageLimit(3)
                .setBannerStyle(1)
                .setImageLoader(new RoundGlideImageLoader())
                .setOnBannerListener(position -> {
                    if (null != mOnBannerClickListener)
                        mOnBannerClickListener.onBannerClick(position);
                })
                .start();
        return this;
    }

    /**
     * Each call adds one more listener, so linking a pager twice would create custom views and
     * forward events twice per selection.
     */
    private void setupTabLayout() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A fresh TextView is inflated without a parent on every selection, colored for
                // the current appBarState and given the tab's text; it stands in for the tab's
                // label until the tab is unselected.
                TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_text_view, null, false);
                if (CoordinatorTabLayout.this.appBarState == AppBarStateChangeListener.State.COLLAPSED) {
                    textView.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    textView.setTextColor(mContext.getResources().getColor(R.color.text_title));
                }
                textView.setText(tab.getText());
                tab.setCustomView(textView);

                if (null != mOnTabSelectedListener)
                    mOnTabSelectedListener.onTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (null != mOnTabSelectedListener)
                    mOnTabSelectedListener.onTabUnselected(tab);
                // The custom view is cleared only after the callback, so the caller still sees it
                // in onTabUnselected.
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (null != mOnTabSelectedListener)
                    mOnTabSelectedListener.onTabReselected(tab);
            }
        });
    }

    public CoordinatorTabLayout setTabMode(int mode) {
        mTabLayout.setTabMode(mode);
        return this;
    }

    public CoordinatorTabLayout setupWithViewPager(ViewPager viewPager) {
        // The selection listener is added before linking the pager, so it is already in place for
        // any selection made while the tabs are populated.
        setupTabLayout();
        mTabLayout.setupWithViewPager(viewPager);
        return this;
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    public Banner getBannerView() {
        return mBannerView;
    }

    /**
     * Replaces any earlier listener rather than adding one; passing null stops banner clicks from
     * being forwarded.
     */
    public CoordinatorTabLayout addOnBannerClickListener(OnBannerClickListener listener) {
        this.mOnBannerClickListener = listener;
        return this;
    }

    /**
     * Single slot like the banner listener: a new listener replaces the old one, and null stops
     * tab events from being forwarded.
     */
    public CoordinatorTabLayout addOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.mOnTabSelectedListener = onTabSelectedListener;
        return this;
    }

    /**
     * Lets the content draw under a transparent status bar, then adds dip2px(10) to the toolbar's
     * current top margin; each call adds that amount again. Toolbar handling is skipped if it is
     * null.
     */
    public CoordinatorTabLayout setTranslucentStatusBar(Activity activity) {
        //设置状态栏背景透明
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        //设置全屏幕
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (null != mToolbar) {
            ViewGroup.MarginLayoutParams mlp = (MarginLayoutParams) mToolbar.getLayoutParams();
            mlp.setMargins(mlp.leftMargin, mlp.topMargin + DensityUtils.dip2px(10), mlp.rightMargin, mlp.bottomMargin);
        }
        return this;
    }

    /**
     * Sets the toolbar's top padding to half the status bar height, for example 48 >> 1 = 24, and
     * its other paddings to 0. Unlike setTranslucentStatusBar, this method does not check mToolbar
     * for null.
     */
    public CoordinatorTabLayout setTranslucentNavigationBar(Activity activity) {
        int statusBarHeight = SystemView.getStatusBarHeight(activity);
        mToolbar.setPadding(0, statusBarHeight >> 1, 0, 0);
        //需要设置这个flag才能调用setStatusBarColor来设置状态栏颜色
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //设置导航栏半透明
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        //设置状态栏颜色
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        return this;
    }
}
