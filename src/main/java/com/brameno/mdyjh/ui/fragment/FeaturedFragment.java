/*
 * Shows a scrolling home page of featured content: a banner carousel, up to six menu tiles, live
 * and expert cards, a resource list and a course list. The top sections live in a separately
 * inflated header view, which is attached as the header of the course list adapter inside
 * rv_course, so the whole page scrolls as one list. FeaturedPresenter loads the data, with a
 * progress dialog on the first lazy load and only the swipe spinner on pull-to-refresh. Each
 * response is stored in mData, and later clicks read from it. The host gets scroll-based alpha
 * values, banner colours and page jump requests through onScrollListener, tagged with the id
 * passed to newInstance.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.banner.Banner;
import com.bumptech.glide.Glide;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.FeaturedExpert;
import com.brameno.mdyjh.model.FeaturedLive;
import com.brameno.mdyjh.model.FeaturedMenu;
import com.brameno.mdyjh.model.FeaturedProduct;
import com.brameno.mdyjh.model.FeaturedStudy;
import com.brameno.mdyjh.model.HomeBanner;
import com.brameno.mdyjh.model.HomeFeatured;
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.presenter.FeaturedPresenter;
import com.brameno.mdyjh.ui.activity.expert.ExpertHallSeriesActivity;
import com.brameno.mdyjh.ui.activity.expert.ExpertHallSeriesListActivity;
import com.brameno.mdyjh.ui.activity.home.HomeResActivity;
import com.brameno.mdyjh.ui.activity.home.HomeTeachActivity;
import com.brameno.mdyjh.ui.activity.live.LiveCalendarActivity;
import com.brameno.mdyjh.ui.activity.live.LivePlayerActivity;
import com.brameno.mdyjh.ui.activity.mytrain.MyTrainDetailNewActivity;
import com.brameno.mdyjh.ui.activity.webview.WebShopActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.ui.adapter.RecommendCourseAdapter;
import com.brameno.mdyjh.ui.adapter.RecommendResAdapter;
import com.brameno.mdyjh.ui.view.RoundGlideImageLoader;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.TimeUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IFeaturedView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class FeaturedFragment extends BaseMvpFragment<FeaturedPresenter> implements IFeaturedView, View.OnClickListener {
    /**
     * Inflated in bindViews and never added to the fragment layout directly; initCourseList hands
     * it to the course adapter as its header, so every getHeader lookup depends on bindViews
     * having run first.
     */
    private View headerView;
    private RecyclerView rv_topic;
    private ProcessDialog loadingDialog;
    private SwipeRefreshLayout refresh_view;
    /**
     * Latest non-null presenter response; it stays null until the first one arrives, and a refresh
     * replaces it whole.
     */
    private HomeFeatured mData;
    private Banner banner;
    private RecyclerView rv_hc;
    private RecommendResAdapter mHcAdapter;
    private RecyclerView rv_course;
    private RecommendCourseAdapter mResAdapter;
    /**
     * Running sum of vertical scroll deltas of rv_course, used to derive the toolbar alpha; only
     * onScrolled changes it.
     */
    private int totalScrollY = 0;
    private onScrollListener mScrollListener;
    private String mId;

    /**
     * Passes the id through the arguments Bundle, so it survives fragment recreation; processLogic
     * reads it back into mId.
     */
    public static FeaturedFragment newInstance(String id) {
        FeaturedFragment fragment = new FeaturedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_featured, null);
    }

    /**
     * Unchecked generic cast: the caller's declared type must match the view in the header layout,
     * or a ClassCastException is thrown at the assignment.
     */
    private <E extends View> E getHeader(int id) {
        return headerView.findViewById(id);
    }

    @Override
    protected void bindViews(View view) {
        // The dialog is created here so showProgressDialog and dismissProgressDialog can work on
        // it; both skip the call while it is still null.
        loadingDialog = new ProcessDialog(mContext);
        headerView = getLayoutInflater().inflate(R.layout.fragment_featured_header, null, false);

        ViewGroup.LayoutParams layoutParams = getHeader(R.id.fl_banner).getLayoutParams();
        // Keeps the banner at a fixed 337:150 aspect ratio using integer arithmetic, e.g. a 1080
        // px wide screen gives 1080 * 150 / 337 = 480 px, with the remainder dropped.
        layoutParams.height = DensityUtils.getScreenWidth(mContext) * 150 / 337;
        getHeader(R.id.fl_banner).setLayoutParams(layoutParams);

        banner = getHeader(R.id.banner);
        refresh_view = get(R.id.refresh_view);

        // rv_topic and rv_hc sit inside the header while rv_course is in the fragment layout,
        // hence getHeader for the first two and get for the last.
        rv_topic = getHeader(R.id.rv_topic);
        rv_topic.setLayoutManager(new LinearLayoutManager(mContext));

        rv_hc = getHeader(R.id.rv_hc);
        rv_hc.setLayoutManager(new LinearLayoutManager(mContext));

        rv_course = get(R.id.rv_course);
        rv_course.setLayoutManager(new LinearLayoutManager(mContext));

    }

    @Override
    protected void setListener() {
        // Pull-to-refresh reloads through onGetData, which does not show the progress dialog
        // because the swipe layout shows its own spinner.
        refresh_view.setOnRefreshListener(this::onGetData);
        getHeader(R.id.tv_menu_hc).setOnClickListener(this);
        getHeader(R.id.tv_menu_teach).setOnClickListener(this);
        getHeader(R.id.tv_menu_md).setOnClickListener(this);
        getHeader(R.id.iv_title_1).setOnClickListener(this);
        getHeader(R.id.iv_title_2).setOnClickListener(this);
        getHeader(R.id.iv_title_3).setOnClickListener(this);
        getHeader(R.id.iv_title_4).setOnClickListener(this);
        getHeader(R.id.iv_title_5).setOnClickListener(this);
        getHeader(R.id.iv_title_6).setOnClickListener(this);
        getHeader(R.id.ll_study_1).setOnClickListener(this);
        getHeader(R.id.ll_study_2).setOnClickListener(this);
        getHeader(R.id.ll_live_more).setOnClickListener(this);
        getHeader(R.id.rl_live_1).setOnClickListener(this);
        getHeader(R.id.ll_live_2).setOnClickListener(this);
        getHeader(R.id.ll_shop_more).setOnClickListener(this);
        getHeader(R.id.iv_shop_image_1).setOnClickListener(this);
        getHeader(R.id.iv_shop_image_2).setOnClickListener(this);
        getHeader(R.id.iv_shop_image_3).setOnClickListener(this);
        getHeader(R.id.ll_expert_more).setOnClickListener(this);
        getHeader(R.id.ll_hc_more).setOnClickListener(this);
        getHeader(R.id.ll_course_more).setOnClickListener(this);
        getHeader(R.id.iv_expert_image).setOnClickListener(this);
        getHeader(R.id.ll_topic_more).setOnClickListener(this);
        get(R.id.iv_tips_close).setOnClickListener(this);
        get(R.id.tv_tips_more).setOnClickListener(this);
        // When a course item scrolls out of the list, every Jzvd player is released, so video from
        // an off-screen item does not keep playing.
        rv_course.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            // Called for each detached child, not only video items, so any item leaving the window
            // stops all playing videos.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd.releaseAllVideos();
            }
        });

        rv_course.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is signed, so scrolling back up lowers the sum; the three branches below
                // clamp the result into 0..255.
                totalScrollY += dy;

                if (mScrollListener != null) {
                    if (totalScrollY <= 0) {
                        mScrollListener.onScroll(mId, 255);
                    } else {
                        if (totalScrollY <= 200) {
                            // The factor 1.275 is 255 / 200, so alpha falls linearly to zero over
                            // the first 200 px, e.g. totalScrollY = 100 gives 255 - 127.5 = 127.5,
                            // truncated to 127.
                            mScrollListener.onScroll(mId, (int) (255f - totalScrollY * 1.275f));
                        } else {
                            mScrollListener.onScroll(mId, 0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Overloads the no-argument setListener hook; this one only stores the host callback, which
     * may stay null, and every use checks for that.
     */
    public void setListener(onScrollListener Listener) {
        mScrollListener = Listener;
    }

    @Override
    protected void processLogic() {
        // Requires arguments set by newInstance; mId is only used to tag the host callbacks.
        mId = getArguments().getString("id");
    }

    @Override
    protected FeaturedPresenter createPresenter() {
        return new FeaturedPresenter(this);
    }

    /**
     * Only the lazy first load shows the blocking dialog; onGetFeaturedDataResp or onError
     * dismisses it.
     */
    @Override
    protected void lazyLoad() {
        if (mvpPresenter != null) {
            showProgressDialog();
            mvpPresenter.onGetFeaturedData();
        }
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetFeaturedData();
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch below launches a screen or changes a view; ids that match no case fall
        // through to default and still reach disableView at the end.
        Log.d("FeaturedFragment", "Clicked view ID: " + v.getId());
        switch (v.getId()) {
            case R.id.tv_menu_hc:
            case R.id.ll_hc_more: {
                // The hc menu entry and its more link open the same resource list screen, with
                // category argument 5.
                startActivity(HomeResActivity.newIntent(mContext, "区角环创", String.valueOf(5)));
            }
            break;
            case R.id.tv_menu_teach:
            case R.id.ll_course_more: {
                startActivity(HomeTeachActivity.newIntent(mContext));
            }
            break;
            case R.id.tv_menu_md: {
                // The user id is substituted into the URL template from resources via
                // MessageFormat placeholders before it opens in a web view.
                String mdUrl = MessageFormat.format(getString(R.string.url_md_special), MDApplication.getInstance().getUserInfo().user_id);
                startActivity(WebViewNoRefreshActivity.newIntent(mContext, "星河项目", mdUrl));
            }
            break;
            //专题点击
            case R.id.iv_title_1: {
                // Tiles map to special_list positions 0 to 5; onClickMenu ignores any index past
                // the end of the list.
                onClickMenu(0);
            }
            break;
            case R.id.iv_title_2: {
                onClickMenu(1);
            }
            break;
            case R.id.iv_title_3: {
                onClickMenu(2);
            }
            break;
            case R.id.iv_title_4: {
                onClickMenu(3);
            }
            break;
            case R.id.iv_title_5: {
                onClickMenu(4);
            }
            break;
            case R.id.iv_title_6: {
                onClickMenu(5);
            }
            break;
            //培训
            case R.id.ll_study_1: {
                startActivity(MyTrainDetailNewActivity.newIntent(mContext, mData.training_map.training_id, 0));
            }
            break;
            case R.id.ll_study_2: {
                startActivity(WebViewNoRefreshActivity.newIntent(mContext, "", mData.training_map.course_map.click_url));
            }
            break;
            //预约直播点击
            case R.id.rl_live_1: {
                // Live cards check both mData and the live object, so clicks before the first
                // response, or when the section is empty, do nothing.
                if (mData != null && mData.notice_live != null) {
                    startActivity(LivePlayerActivity.newIntent(mContext, mData.notice_live.id));
                }
            }
            break;
            //直播点击
            case R.id.ll_live_2: {
                if (mData != null && mData.playback_live != null) {
                    startActivity(LivePlayerActivity.newIntent(mContext, mData.playback_live.id));
                }
            }
            break;
            //直播日历
            case R.id.ll_live_more: {
                startActivity(LiveCalendarActivity.newIntent(mContext));
            }
            break;
            //商城
            case R.id.ll_shop_more: {
                // The shop URL from the application goes through SystemUtils.addUrlStamp before it
                // opens.
                startActivity(WebShopActivity.newIntent(mContext, "", "", SystemUtils.addUrlStamp(
                        MDApplication.getInstance().getShopUrl())));
            }
            break;
            case R.id.iv_shop_image_1: {
                // Product images map to product_list positions 0 to 2 and are bounds-checked in
                // onClickProduct.
                onClickProduct(0);
            }
            break;
            case R.id.iv_shop_image_2: {
                onClickProduct(1);
            }
            break;
            case R.id.iv_shop_image_3: {
                onClickProduct(2);
            }
            break;
            //名师堂
            case R.id.ll_expert_more: {
                startActivity(ExpertHallSeriesListActivity.newIntent(mContext));
            }
            break;
            case R.id.iv_expert_image: {
                if (mData != null && mData.expert_map != null) {
                    startActivity(ExpertHallSeriesActivity.newIntent(mContext, mData.expert_map.expert_id));
                }
            }
            break;
            //直播提示
            case R.id.iv_tips_close: {
                get(R.id.ll_tips).setVisibility(View.GONE);
                // The tips bar is hidden at once, whatever the data; the presenter is told the
                // feed id only when feed data exists.
                if (mvpPresenter != null && mData != null && mData.feed_map != null) {
                    mvpPresenter.onCloseTips(mData.feed_map.feed_id);
                }
            }
            break;
            case R.id.tv_tips_more: {
                if (mData.feed_map != null) {
                    // Opening the feed also hides the tips bar and reports the feed id, the same
                    // as the close button.
                    startActivity(LivePlayerActivity.newIntent(mContext, mData.feed_map.feed_id));
                    get(R.id.ll_tips).setVisibility(View.GONE);
                    if (mvpPresenter != null) {
                        mvpPresenter.onCloseTips(mData.feed_map.feed_id);
                    }
                }
            }
            break;
            default:
                break;
        }

        // Runs after every click, matched or not, with the clicked view.
        UserUtils.disableView(v);
    }

    /**
     * Chooses the action from the entry's type code: 3 opens its click_url in a web view, 6 opens
     * the live player with resource_id, 4 asks the host to switch pages with resource_id, and any
     * other code does nothing.
     */
    private void onClickMenu(int index) {
        if (mData != null && mData.special_list != null && index < mData.special_list.size()) {
            // The index check above also covers a list shorter than six, e.g. three entries make
            // taps on tiles 4 to 6 do nothing.
            int code = mData.special_list.get(index).type;
            switch (code) {
                case 3: {
                    startActivity(WebViewNoRefreshActivity.newIntent(mContext, "", mData.special_list.get(index).click_url));
                }
                break;
                case 6: {
                    startActivity(LivePlayerActivity.newIntent(mContext, mData.special_list.get(index).resource_id));
                }
                break;
                case 4: {
                    if (mScrollListener != null) {
                        mScrollListener.onPager(mData.special_list.get(index).resource_id);
                    }
                }
                break;
            }
        }
    }

    /**
     * Opens the product page with the product's id and click_url; an index of 3 or more, or a null
     * list, does nothing.
     */
    private void onClickProduct(int index) {
        if (mData.product_list != null && index < mData.product_list.size()) {
            startActivity(WebShopActivity.newIntent(mContext, "", mData.product_list.get(index).id, mData.product_list.get(index).click_url));
        }
    }

    /**
     * The id must refer to a TextView in the header layout, since getHeader casts to the declared
     * type.
     */
    private void setHeaderViewText(int resID, String text) {
        TextView tv = getHeader(resID);
        tv.setText(text);
    }

    private void showProgressDialog() {
        if (loadingDialog != null) loadingDialog.show();
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void onGetFeaturedDataResp(HomeFeatured resp) {
        // The spinner is stopped before the null check, so both success and failure end the
        // pull-to-refresh animation.
        refresh_view.setRefreshing(false);
        if (null == resp) {
            onError();
        } else {
            // mData must be assigned before initBanner, because initBanner and its page listener
            // read colours from mData.polling_list.
            mData = resp;
            initBanner(resp.polling_list);
            initSkipMenu(mData.special_list);
            if (mData.notice_live != null || mData.playback_live != null) {
                getHeader(R.id.layout_live).setVisibility(View.VISIBLE);
                initLivePre(mData.notice_live);
                initLive(mData.playback_live);
            } else {
                getHeader(R.id.layout_live).setVisibility(View.GONE);
            }
            getHeader(R.id.layout_live).setVisibility(View.GONE);
            initStudy(null);
            initLivePre(null);
            initLive(null);
            initTopic();
            initExpert(mData.expert_map);
            initHCWorkList(mData.environ_list);
            initCourseList(mData.edu_list);

            // The tips bar shows only when feed_map exists and is_have_feed equals 1; any other
            // value hides it.
            if (mData.feed_map != null && mData.feed_map.is_have_feed == 1) {
                get(R.id.ll_tips).setVisibility(View.VISIBLE);
            } else {
                get(R.id.ll_tips).setVisibility(View.GONE);
            }
        }
        // Also dismisses the dialog after the null branch, although onError has already done so;
        // dismissing twice is harmless here.
        dismissProgressDialog();
    }

    private void initBanner(List<HomeBanner> dataList) {
        // An empty or null list returns early and leaves the banner showing whatever it had
        // before.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        List<String> images = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            images.add(dataList.get(i).cover_image_url);
        }

        // Reports the first slide's colour right away, with a leading '#', because the page change
        // listener only fires when the page changes.
        if (mScrollListener != null && !TextUtils.isEmpty(mData.polling_list.get(0).color)) {
            mScrollListener.onBanner(mId, "#" + mData.polling_list.get(0).color);
        }

        banner.setImages(images)
                .setBannerStyle(1)
                .setImageLoader(new RoundGlideImageLoader())
                .setOnBannerListener(position -> {
                    // dataList is the same list as mData.polling_list at setup time, so banner
                    // positions index it directly.
                    HomeBanner homeBanner = dataList.get(position);
                    UserUtils.gotoHomeBannerRes(mContext, homeBanner, 7);
                    UserUtils.onSaveUserClick(1, homeBanner.id);
                })
                .start();


        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mScrollListener != null) {
                    // Reads the colour by page position from mData, so a slide whose colour is
                    // empty sends no callback and the host keeps the previous colour.
                    String color = mData.polling_list.get(position).color;
                    if (!TextUtils.isEmpty(color)) {
                        mScrollListener.onBanner(mId, "#" + color);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only the first six entries get an image, one per fixed tile; extra entries are skipped, and
     * tiles past the list length are left as they are.
     */
    private void initSkipMenu(List<FeaturedMenu> dataList) {
        ImageView imageView;
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            if (i == 0) {
                imageView = getHeader(R.id.iv_title_1);
            } else if (i == 1) {
                imageView = getHeader(R.id.iv_title_2);
            } else if (i == 2) {
                imageView = getHeader(R.id.iv_title_3);
            } else if (i == 3) {
                imageView = getHeader(R.id.iv_title_4);
            } else if (i == 4) {
                imageView = getHeader(R.id.iv_title_5);
            } else if (i == 5) {
                imageView = getHeader(R.id.iv_title_6);
            } else {
                imageView = null;
            }

            if (imageView != null) {
                Glide.with(mContext).load(dataList.get(i).cover_img_url).apply(BitmapUtils.getRoundOption(3)).into(imageView);
            }
        }
    }

    /**
     * A null argument hides the whole study section; otherwise IsEmpty1 and IsEmpty2 decide
     * separately whether each of its two blocks is shown.
     */
    private void initStudy(FeaturedStudy data) {
        if (data == null) {
            getHeader(R.id.layout_study).setVisibility(View.GONE);
        } else {
            getHeader(R.id.layout_study).setVisibility(View.VISIBLE);
            if (data.IsEmpty1()) {
                getHeader(R.id.ll_study_1).setVisibility(View.GONE);
            } else {
                getHeader(R.id.ll_study_1).setVisibility(View.VISIBLE);
                Glide.with(mContext).load(data.bg_cover_url).apply(BitmapUtils.getRoundOption(4)).into((ImageView) getHeader(R.id.iv_study_image_1));
                setHeaderViewText(R.id.tv_study_title_1, data.title);
                // Appends the word for training to the begin date, and the course line is prefixed
                // with a label meaning training course.
                setHeaderViewText(R.id.tv_study_date, data.training_begin_date + "培训");
                setHeaderViewText(R.id.tv_study_course, "培训课程：" + data.getCourseName());
            }

            if (data.IsEmpty2()) {
                getHeader(R.id.ll_study_2).setVisibility(View.GONE);
            } else {
                getHeader(R.id.ll_study_2).setVisibility(View.VISIBLE);
                Glide.with(mContext).load(data.course_map.cover_img_url).apply(BitmapUtils.getRoundOption(2)).into((ImageView) getHeader(R.id.iv_study_image_2));
                setHeaderViewText(R.id.tv_study_title_2, data.course_map.title);
            }
        }
    }

    /**
     * Fills the upcoming live card; live_date is formatted as month, day, hour and minute with
     * Chinese unit characters.
     */
    private void initLivePre(FeaturedLive data) {
        if (data == null) {
            getHeader(R.id.rl_live_1).setVisibility(View.GONE);
        } else {
            getHeader(R.id.rl_live_1).setVisibility(View.VISIBLE);
            setHeaderViewText(R.id.tv_live_date_1, TimeUtils.milliTimeToShortString(data.live_date, "MM月dd日 HH点mm分"));
            setHeaderViewText(R.id.tv_live_title, data.title);
            setHeaderViewText(R.id.tv_live_desc, data.description);
            Glide.with(mContext).load(data.notice_image_url).apply(BitmapUtils.getRoundOption(4)).into((ImageView) getHeader(R.id.iv_live_image_1));
        }
    }

    private void initLive(FeaturedLive data) {
        if (data == null) {
            getHeader(R.id.ll_live_2).setVisibility(View.GONE);
        } else {
            getHeader(R.id.ll_live_2).setVisibility(View.VISIBLE);
            // feed_type 3 shows the label for live now; every other value shows the replay label.
            if (data.feed_type == 3) {
                setHeaderViewText(R.id.tv_live_status, "直播中");
            } else {
                setHeaderViewText(R.id.tv_live_status, "回放");
            }
            setHeaderViewText(R.id.tv_live_title_2, data.title);
            setHeaderViewText(R.id.tv_live_author, data.author);
            setHeaderViewText(R.id.tv_live_date_2, TimeUtils.milliTimeToShortString(data.live_date, "MM月dd日 HH点mm分") + "开播");
            Glide.with(mContext).load(data.notice_image_url).apply(BitmapUtils.getRoundOption(3)).into((ImageView) getHeader(R.id.iv_live_image_2));
            // The follow count goes through NumberUtils.getBrowse, then a suffix meaning
            // popularity is added.
            setHeaderViewText(R.id.tv_live_browse, NumberUtils.getBrowse(data.follow_num) + "人气");
        }
    }

    /**
     * Shows the shop card only for a non-empty list and loads at most three product images, one
     * per fixed slot, without rounding.
     */
    private void initProduct(List<FeaturedProduct> dataList) {
        if (dataList == null || dataList.size() == 0) {
            getHeader(R.id.cv_shop).setVisibility(View.GONE);
        } else {
            getHeader(R.id.cv_shop).setVisibility(View.VISIBLE);

            ImageView imageView;
            for (int i = 0; i < dataList.size(); i++) {
                if (i == 0) {
                    imageView = getHeader(R.id.iv_shop_image_1);
                } else if (i == 1) {
                    imageView = getHeader(R.id.iv_shop_image_2);
                } else if (i == 2) {
                    imageView = getHeader(R.id.iv_shop_image_3);
                } else {
                    imageView = null;
                }

                if (imageView != null) {
                    Glide.with(mContext).load(dataList.get(i).cover_img_url).into(imageView);
                }
            }
        }
    }

    /**
     * A null expert hides the card, which also makes the iv_expert_image click check in onClick
     * find nothing to open.
     */
    private void initExpert(FeaturedExpert data) {
        if (data == null) {
            getHeader(R.id.cv_expert).setVisibility(View.GONE);
        } else {
            getHeader(R.id.cv_expert).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(data.cover_img_url).apply(BitmapUtils.getRoundOption(4)).into((ImageView) getHeader(R.id.iv_expert_image));
        }
    }

    /**
     * Always hides the topic card, whatever the response holds.
     */
    private void initTopic() {
        getHeader(R.id.cv_topic).setVisibility(View.GONE);
    }

    /**
     * Builds a new adapter on each response; the click lambda captures this call's list, so
     * positions map to the data it was built with.
     */
    private void initHCWorkList(final List<HomeRes> dataList) {
        mHcAdapter = new RecommendResAdapter(mContext, dataList);
        rv_hc.setAdapter(mHcAdapter);
        mHcAdapter.setOnItemClickListener((adapter, view, position) -> UserUtils.gotoHomeDetails(mContext, 4, dataList.get(position)));
    }

    private void initCourseList(final List<HomeRes> dataList) {
        // The shared header view can belong to only one parent, so it must be detached from the
        // previous adapter before the new adapter takes it.
        if (mResAdapter != null) {
            mResAdapter.removeHeaderView(headerView);
        }

        // The course list is the outer scrolling list, so its adapter carries the header with all
        // the top sections.
        mResAdapter = new RecommendCourseAdapter(mContext, dataList);
        mResAdapter.setHeaderView(headerView);
        rv_course.setAdapter(mResAdapter);
        mResAdapter.setOnItemClickListener((adapter, view, position) -> UserUtils.gotoHomeDetails(mContext, 4, dataList.get(position)));

        // Adds the footer only when the new adapter has none, so at most one footer is present.
        if (mResAdapter.getFooterLayoutCount() == 0) {
            mResAdapter.addFooterView(getFooterView());
        }
    }

    private View getFooterView() {
        // Inflated against the list's parent without attaching, then its layout params are
        // replaced by the FrameLayout params below.
        View footerView = getLayoutInflater().inflate(R.layout.layout_recommend_footer, (ViewGroup) rv_course.getParent(), false);
        // Footer is 60 dp tall and full width, with 5 dp start and end margins and a 20 dp bottom
        // margin, all converted to pixels by DensityUtils.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(60f));
        params.setMarginStart(DensityUtils.dip2px(5f));
        params.setMarginEnd(DensityUtils.dip2px(5f));
        params.bottomMargin = DensityUtils.dip2px(20f);
        footerView.setLayoutParams(params);
        // Tapping the footer opens the same teaching screen as the course more link.
        footerView.setOnClickListener(v -> startActivity(HomeTeachActivity.newIntent(mContext)));
        return footerView;
    }

    @Override
    public void onError() {
        refresh_view.setRefreshing(false);
        dismissProgressDialog();
    }

    /**
     * Host callbacks: onScroll receives alpha from 0 to 255, onBanner receives a colour string
     * with a leading '#', and onPager receives the resource_id of a type 4 menu entry.
     */
    public interface onScrollListener {
        void onScroll(String id, int alpha);

        void onBanner(String id, String color);

        void onPager(String resourceId);
    }
}
