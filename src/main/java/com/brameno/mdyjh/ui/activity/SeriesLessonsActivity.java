/*
 * Shows a training series: it asks the presenter for the series details and for its channel list,
 * blurs the details' cover image into the header background, and builds one pager page per channel
 * behind a tab strip. The series id arrives as the "id" extra set by newIntent and is passed both
 * to the presenter and to every channel fragment. An app-bar listener shows, hides and offsets a
 * second title as the header expands or collapses. A null response from either request shows the
 * network-error toast.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.MyTrainDetails;
import com.brameno.mdyjh.model.train.TrainChannel;
import com.brameno.mdyjh.presenter.SeriesLessonsPresenter;
import com.brameno.mdyjh.ui.adapter.train.TrainChannelPagerAdapter;
import com.brameno.mdyjh.ui.fragment.MyTrainFragment;
import com.brameno.mdyjh.ui.fragment.ScrollViewWebFragment;
import com.brameno.mdyjh.ui.fragment.TrainPictureFragment;
import com.brameno.mdyjh.ui.fragment.TrainVideoFragment;
import com.brameno.mdyjh.ui.view.AppBarStateChangeListener;
import com.brameno.mdyjh.ui.view.xtablayout.XTabLayout;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.FastBlurUtil;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.ISeriesLessonsView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SeriesLessonsActivity extends BaseMvpSlideActivity<SeriesLessonsPresenter> implements
        ISeriesLessonsView,View.OnClickListener {

    private String mId;
    private List<TrainChannel>      mChannelList = new ArrayList<>();
    /**
     * Filled in channel order, one fragment per channel, and handed to the pager adapter together
     * with mChannelList.
     */
    private List<Fragment>          mFragments = new ArrayList<>();
    private TrainChannelPagerAdapter mChannelPagerAdapter;
    private XTabLayout              mChannelLayout;
    private ViewPager               view_pager;
    private AppBarLayout            mAppBarLayout;

    public static Intent newIntent(Context context, String id) {
        Intent intent =  new Intent(context, SeriesLessonsActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_series_lessons);
    }

    @Override
    protected SeriesLessonsPresenter createPresenter() {
        return new SeriesLessonsPresenter(this);
    }

    @Override
    protected void bindViews() {
        mAppBarLayout = get(R.id.appbar);
        mChannelLayout = get(R.id.channel_tab);
        view_pager = get(R.id.view_pager);
    }

    @Override
    protected void processLogic() {
        // Both requests use the series id; the details feed only the blurred background, and the
        // channels feed only the pager.
        mId = getIntent().getStringExtra("id");
        if (mvpPresenter != null) {
            mvpPresenter.onGetMyTrainDetails(mId);
            mvpPresenter.onGetMyTrainChannel(mId);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                // Expanded hides the second title and clears its top margin, and collapsed shows
                // it; any in-between state pushes it down by 50dp, converted to pixels by
                // DensityUtils, while the bar moves.
                if (state == State.EXPANDED) {
                    //展开状态
                    get(R.id.tv_title_2).setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) get(R.id.tv_title_2).
                            getLayoutParams();
                    params.setMargins(0, 0 , 0 , 0);
                    get(R.id.tv_title_2).setLayoutParams(params);
                }else if(state == State.COLLAPSED){
                    //折叠状态
                    get(R.id.tv_title_2).setVisibility(View.VISIBLE);
                }
                else{
                    //中间状态
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) get(R.id.tv_title_2).
                            getLayoutParams();
                    params.setMargins(0, DensityUtils.dip2px(50) , 0 , 0);
                    get(R.id.tv_title_2).setLayoutParams(params);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
        // Runs for every click after the back handling, passing the tapped view to
        // UserUtils.disableView.
        UserUtils.disableView(v);
    }

    /**
     * 加载模糊的背景图
     * @param cover_img_url 封面图地址
     */
    private void FastBlurBkg(String cover_img_url) {
        // Download errors and completion are ignored, so on failure the background stays as the
        // layout set it; on success the bitmap is blurred with the argument 10 and shown as the
        // cover background.
        BitmapUtils.downloadImage(cover_img_url, new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Bitmap bitmap) {
                Bitmap new_bitmap = FastBlurUtil.toBlur(bitmap, 10);
                getImageView(R.id.iv_cover_bkg).setImageBitmap(new_bitmap);
            }
        });
    }

    @Override
    public void onGetMyTrainDetailsResp(MyTrainDetails data) {
        // A null details object counts as a failed request and only shows the error toast.
        if (data == null) {
            onError();
        } else {
            FastBlurBkg(data.bg_cover_url);
        }
    }

    @Override
    public void onGetMyTrainChannelResp(List<TrainChannel> dataList) {
        if (dataList == null) {
            onError();
            return;
        }
        mChannelList = dataList;
        // Maps each channel's tab_id to a page type: 2 to video, 3 to pictures, 4 to my training,
        // and any other id to a web page.
        for (int i = 0; i < mChannelList.size(); i++) {
            int tab_id = mChannelList.get(i).tab_id;
            switch (tab_id) {
                case 2://培训视频
                    mFragments.add(TrainVideoFragment.newInstance(mId));
                    break;
                case 3://培训图片
                    mFragments.add(TrainPictureFragment.newInstance(mId));
                    break;
                case 4://我的培训
                    mFragments.add(MyTrainFragment.newInstance(mId));
                    break;
                default://其他频道显示网页详情
                    // The web page URL is the url_train_details string formatted with the series
                    // id as argument {0} and the current user's id as {1}.
                    String user_id = MDApplication.getInstance().getUserInfo().user_id;
                    String url = MessageFormat.format(getString(R.string.url_train_details), mId, user_id);
                    mFragments.add(ScrollViewWebFragment.newInstance(url));
                    break;
            }
        }
        // With no channels or no fragments, no adapter is attached and the pager stays empty.
        if (mChannelList.size() == 0 || mFragments.size() ==0) {
            return ;
        }
        // The adapter is created once and reused, and it receives the current fragment and channel
        // lists through setDatas.
        if (mChannelPagerAdapter == null) {
            mChannelPagerAdapter = new TrainChannelPagerAdapter(getSupportFragmentManager());
        }
        mChannelPagerAdapter.setDatas(mFragments, mChannelList);
        view_pager.setAdapter(mChannelPagerAdapter);
        // Setting the offscreen limit to the channel count keeps every channel fragment alive when
        // the user switches tabs.
        view_pager.setOffscreenPageLimit(mChannelList.size());
        mChannelLayout.setupWithViewPager(view_pager);
    }

    @Override
    public void onError() {
        showToast(getString(R.string.network_error));
    }
}
