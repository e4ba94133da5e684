/*
 * Shows one course series: a cover header sized from the screen width and a two-page pager, with a
 * course list fragment first and a web page fragment second. Loading requires a login. Request
 * code 1001 returns here, reloading on success and closing otherwise. The series-info response
 * fills the header text and builds the pager once, and the radio buttons and pager pages are kept
 * in step in both directions.
 */
package com.brameno.mdyjh.ui.activity.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.expert.ExpertHallCourse;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuy;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesInfo;
import com.brameno.mdyjh.presenter.open.OpenCourseSeriesPresenter;
import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;
import com.brameno.mdyjh.ui.fragment.OpenCourseSeriesFragment;
import com.brameno.mdyjh.ui.fragment.WebViewFragment;
import com.brameno.mdyjh.ui.view.dialog.ShareBottomDialog;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.open.IOpenCourseSeriesView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class OpenCourseSeriesActivity extends BaseMvpSlideActivity<OpenCourseSeriesPresenter>
        implements View.OnClickListener, IOpenCourseSeriesView {
    private ViewPager view_pager;
    private PagerFragmentAdapter mAdapter;
    private List<Fragment> mFragments = new ArrayList<>();
    private String series_id;
    private ExpertHallSeriesInfo mExpertHallSeriesInfo;

    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, OpenCourseSeriesActivity.class);
        intent.putExtra("series_id", id);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_open_course_series);
    }

    @Override
    protected OpenCourseSeriesPresenter createPresenter() {
        return new OpenCourseSeriesPresenter(this);
    }

    @Override
    protected void bindViews() {
        ViewGroup.LayoutParams layoutParams = get(R.id.fl_top).getLayoutParams();
        // Header height uses a 224:360 ratio of the screen width, so a 1080 width gives 1080 * 224
        // / 360 = 672.
        layoutParams.height = DensityUtils.getScreenWidth(mContext) * 224 / 360;
        get(R.id.fl_top).setLayoutParams(layoutParams);

        view_pager = get(R.id.view_pager);
        // A limit of 2 covers both pages, so neither fragment is destroyed when switching tabs.
        view_pager.setOffscreenPageLimit(2);
    }

    @Override
    protected void processLogic() {
        series_id = getIntent().getStringExtra("series_id");
        getData();
    }

    private void getData() {
        // If not logged in, nothing loads until onActivityResult sees code 1001 with RESULT_OK.
        if (!UserUtils.checkLogin(this, 1001)) {
            return;
        }
        if (mvpPresenter != null) {
            mvpPresenter.onGetSeriesInfo(series_id);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_share).setOnClickListener(this);
        get(R.id.rb_desc).setOnClickListener(this);
        get(R.id.rb_course).setOnClickListener(this);

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the course list and page 1 the description, matching the positions set
                // in onClick and the order the fragments are added.
                if (position == 0) {
                    ((RadioButton) get(R.id.rb_course)).setChecked(true);
                } else if (position == 1) {
                    ((RadioButton) get(R.id.rb_desc)).setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share://分享
                onShare();
                break;
            case R.id.rb_course:
                view_pager.setCurrentItem(0);
                break;
            case R.id.rb_desc:
                view_pager.setCurrentItem(1);
                break;
            default:
                break;
        }
        // Applied after every click, including back and share.
        UserUtils.disableView(v);
    }

    private void onShare() {
        // Share does nothing until series info has loaded.
        if (mExpertHallSeriesInfo == null) {
            return;
        }
        ShareBottomDialog.newInstance(this, mExpertHallSeriesInfo.share_url, mExpertHallSeriesInfo.share_title,
                mExpertHallSeriesInfo.share_image, mExpertHallSeriesInfo.share_desc, "", true,
                true, true, true, true, false).show();
    }

    @Override
    public void onGetSeriesInfoResp(ExpertHallSeriesInfo res) {
        if (res == null) {
            return;
        }
        mExpertHallSeriesInfo = res;
        Glide.with(this).load(mExpertHallSeriesInfo.cover_image_url).into(getImageView(R.id.iv_image));
        setViewText(R.id.tv_title, mExpertHallSeriesInfo.title);
        setViewText(R.id.tv_browse, MessageFormat.format(getString(R.string.study_num_is),
                mExpertHallSeriesInfo.sale_count));
        setViewText(R.id.tv_course_num, MessageFormat.format(getString(R.string.total_course_is),
                mExpertHallSeriesInfo.course_count));
        // The fragments and adapter are built only on the first response, so a later reload
        // refreshes the header text without recreating the pages.
        if (mAdapter == null) {
            mFragments.clear();
            mFragments.add(OpenCourseSeriesFragment.newInstance(series_id));
            mFragments.add(WebViewFragment.newInstance(mExpertHallSeriesInfo.course_href_url));
            mAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), mFragments);
            view_pager.setAdapter(mAdapter);
        }
    }

    @Override
    public void onGetSeriesCourseListResp(List<ExpertHallCourse> list) {

    }

    @Override
    public void onError() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login reloads the series info; a cancelled or failed login closes the
        // screen.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                getData();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckBuyResp(ExpertHallSeriesBuy data) {

    }

    @Override
    public void onCheckBuyResp(ExpertHallSeriesBuy data, String course_id, String video_id) {

    }
}
