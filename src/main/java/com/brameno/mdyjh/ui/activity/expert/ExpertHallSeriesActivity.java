/*
 * Shows one expert lecture series as a header plus a two-page pager, loading the series only after
 * a login check passes. The intent extra "series_id" is read in processLogic and used both for the
 * presenter request and for the course-list page. When the presenter returns the series info, the
 * header is filled and the pager gets its two pages: page 0 is the course list and page 1 is a web
 * page. The header radio buttons and the pager are kept in step in both directions. Request 1001
 * (login) and request 1002 (purchase) come back through onActivityResult to reload the series or
 * refresh the course list.
 */
package com.brameno.mdyjh.ui.activity.expert;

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
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuyNew;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesInfo;
import com.brameno.mdyjh.presenter.expert.ExpertHallSeriesPresenter;
import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;
import com.brameno.mdyjh.ui.fragment.ExpertHallSeriesFragment;
import com.brameno.mdyjh.ui.fragment.WebViewFragment;
import com.brameno.mdyjh.ui.view.dialog.ShareBottomDialog;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.expert.IExpertHallSeriesView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ExpertHallSeriesActivity extends BaseMvpSlideActivity<ExpertHallSeriesPresenter>
        implements View.OnClickListener, IExpertHallSeriesView {

    private ViewPager view_pager;
    /**
     * Read from the intent in processLogic; it is reused for the series request, the course-list
     * page and the purchase screen.
     */
    private String series_id;
    /**
     * Stays null until the first non-null series response, so sharing does nothing before then.
     */
    private ExpertHallSeriesInfo mExpertHallSeriesInfo;
    private PagerFragmentAdapter mAdapter;
    /**
     * Always holds exactly two pages once a response arrives: the course list at index 0 and the
     * web description at index 1.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    public static Intent newIntent(Context context, String series_id) {
        Intent intent = new Intent(context, ExpertHallSeriesActivity.class);
        intent.putExtra("series_id", series_id);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_expert_hall_series);
        TAG = "专家讲堂目录";
    }

    @Override
    protected ExpertHallSeriesPresenter createPresenter() {
        return new ExpertHallSeriesPresenter(this);
    }

    @Override
    protected void bindViews() {
        ViewGroup.LayoutParams layoutParams = get(R.id.fl_top).getLayoutParams();
        // Keeps the header at a 360:224 ratio of the screen width, for example 1080 * 224 / 360 =
        // 672 px; multiplying before dividing avoids losing precision in integer division.
        layoutParams.height = DensityUtils.getScreenWidth(mContext) * 224 / 360;
        get(R.id.fl_top).setLayoutParams(layoutParams);
        view_pager = get(R.id.view_pager);
        // With only two pages, a limit of 2 keeps both fragments alive while the user swipes
        // between them.
        view_pager.setOffscreenPageLimit(2);
    }

    @Override
    protected void processLogic() {
        series_id = getIntent().getStringExtra("series_id");
        getData();
    }

    private void getData() {
        // When this returns false, nothing is requested here; request code 1001 matches the branch
        // in onActivityResult that reloads on RESULT_OK and closes the screen otherwise.
        if( !UserUtils.checkLogin(this, 1001) ){
            return;
        }
        if( mvpPresenter != null ){
            mvpPresenter.onGetExpertHallSeriesInfo(series_id);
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
                // Mirrors onClick's mapping (rb_course to page 0, rb_desc to page 1), so a swipe
                // also updates the checked tab.
                if( position == 0 ){
                    RadioButton rb_course = get(R.id.rb_course);
                    rb_course.setChecked(true);
                }else if( position == 1 ){
                    RadioButton rb_desc = get(R.id.rb_desc);
                    rb_desc.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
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
        // Runs after every click, whichever branch was taken.
        UserUtils.disableView(v);
    }

    private void onShare(){
        // Series info is not loaded yet
        if (mExpertHallSeriesInfo == null) {
            return;
        }
        ShareBottomDialog.newInstance(this, mExpertHallSeriesInfo.share_url,
                mExpertHallSeriesInfo.share_title, mExpertHallSeriesInfo.share_image,
                mExpertHallSeriesInfo.share_desc, "", true, true, true,
                true, true, false).show();
    }

    @Override
    public void onGetExpertHallSeriesInfoResp(ExpertHallSeriesInfo expertHallSeriesInfo) {
        if (expertHallSeriesInfo == null) {
            return;
        }
        // Stored before the pages are built so that sharing has data from this point on.
        mExpertHallSeriesInfo = expertHallSeriesInfo;
        Glide.with(ExpertHallSeriesActivity.this).load(mExpertHallSeriesInfo.cover_image_url)
                .into(getImageView(R.id.iv_image));
        setViewText(R.id.tv_title, mExpertHallSeriesInfo.title);
        setViewText(R.id.tv_browse, MessageFormat.format(getString(R.string.study_num_is), mExpertHallSeriesInfo.sale_count));
        setViewText(R.id.tv_course_num, MessageFormat.format(getString(R.string.total_course_is), mExpertHallSeriesInfo.course_count));
        // Cleared first so a repeat response, such as the reload after login, rebuilds the two
        // pages instead of appending more.
        mFragments.clear();
        ExpertHallSeriesFragment expertHallSeriesFragment = ExpertHallSeriesFragment.newInstance(series_id);
        // A buy check reported by the course-list page goes through the same path as the
        // presenter's response, with an empty video id.
        expertHallSeriesFragment.setOnBuyListener((expertHallSeriesBuy, course_id)->{
            onCheckBuyRespNew(expertHallSeriesBuy, course_id, "");
        });
        mFragments.add(expertHallSeriesFragment);
        // The web page shows the series' course_href_url as the second page.
        mFragments.add(WebViewFragment.newInstance(mExpertHallSeriesInfo.course_href_url));
        mAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), mFragments);
        view_pager.setAdapter(mAdapter);
    }

    @Override
    public void onGetExpertHallSeriesCourseListResp(List<ExpertHallCourse> list) {

    }

    @Override
    public void onCheckBuyResp(ExpertHallSeriesBuy expertHallSeriesBuy) {
        // Any value other than 1 counts as not bought and opens the purchase screen; on RESULT_OK,
        // request 1002 refreshes the course list.
        if( expertHallSeriesBuy.is_buy != 1 ){
            Intent intent = ExpertCourseBuyActivity.newIntent(this, series_id, "");
            startActivityForResult(intent, 1002);
        }
    }

    @Override
    public void onCheckBuyRespNew(ExpertHallSeriesBuyNew expertHallSeriesBuyNew,
                                  String course_id, String video_id) {
        if( expertHallSeriesBuyNew.is_buy != 1 ){
            Intent intent = ExpertCourseBuyActivity.newIntent(this, series_id, course_id);
            startActivityForResult(intent, 1002);
        }
    }

    @Override
    public void onError() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                getData();
            } else {
                finish();
            }
        }else if( requestCode == 1002 ){
            if (resultCode == RESULT_OK) {
                ExpertHallSeriesFragment fragment = (ExpertHallSeriesFragment)
                        getSupportFragmentManager().findFragmentByTag(PagerFragmentAdapter.getFragmentName(0L));
                if (fragment != null) {
                    fragment.onStartRefresh();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
